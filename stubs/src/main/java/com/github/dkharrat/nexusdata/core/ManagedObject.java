// Stand-in for nexusdata's ManagedObject (the library is not served): attribute values kept by name.
package com.github.dkharrat.nexusdata.core;

import java.util.HashMap;
import java.util.Map;

public class ManagedObject {

    private final Map<String, Object> values = new HashMap<>();

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }
}
