// Stand-in for the Mixpanel SDK (the real SDK is not used here): events queue until flush() writes them to the log.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {

    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();
    private final String token;
    private final List<String> queue = new ArrayList<>();

    private MixpanelAPI(String token) {
        this.token = token;
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI(token);
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    public synchronized void track(String eventName) {
        queue.add(eventName);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        queue.add(eventName + " " + properties);
    }

    /**
     * Only this call empties the queue, while Mixpanel also flushes on its own timer.
     */
    public synchronized void flush() {
        for (String event : queue) {
            Log.i("MixpanelAPI", token + ": " + event);
        }
        queue.clear();
    }
}
