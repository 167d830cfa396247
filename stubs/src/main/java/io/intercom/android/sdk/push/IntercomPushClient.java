// Stand-in for the Intercom SDK's IntercomPushClient (the real SDK is not used here).
package io.intercom.android.sdk.push;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class IntercomPushClient {

    /**
     * Intercom's pushes carry "receiver": "intercom_sdk".
     */
    public boolean isIntercomPush(Bundle data) {
        return data != null && "intercom_sdk".equals(data.getString("receiver"));
    }

    public void handlePush(Application application, Bundle data) {
        Log.i("IntercomPushClient", "push " + data);
    }
}
