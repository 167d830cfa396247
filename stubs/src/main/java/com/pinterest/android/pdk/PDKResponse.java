// Stand-in for the Pinterest PDK's PDKResponse (the real PDK is not used here).
package com.pinterest.android.pdk;

import java.util.Map;

public class PDKResponse {

    private final Map<String, String> data;

    public PDKResponse(Map<String, String> data) {
        this.data = data;
    }

    /**
     * After a login: {"access_token": token}.
     */
    public Object getData() {
        return data;
    }
}
