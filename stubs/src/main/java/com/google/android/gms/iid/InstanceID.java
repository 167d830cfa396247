// Stand-in for Google Play services' InstanceID (Play services are not used here): push tokens made on the device.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * The app instance's id and its push tokens, kept in the app's preferences: the same sender and
 * scope get the same token until the app's data is cleared.
 */
public class InstanceID {

    private static final String PREFERENCES = "standin_instance_id";
    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getId() {
        return stored("id");
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        return stored("token|" + authorizedEntity + "|" + scope);
    }

    private synchronized String stored(String key) {
        String value = preferences.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, value).commit();
        }
        return value;
    }
}
