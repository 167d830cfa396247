/*
 * Starts a Pinterest login through the PDK and reports the result to a CallbackSocial. It
 * configures a client from the activity and app ID, connects it, turns on debug mode, and requests
 * four permission scopes. The response goes to onSucces and the exception goes to onError, each
 * after being logged.
 */
package com.fenvedor.postcron.social.socialnetwork.pinterest;

import android.app.Activity;
import android.util.Log;

import com.pinterest.android.pdk.PDKCallback;
import com.pinterest.android.pdk.PDKClient;
import com.pinterest.android.pdk.PDKException;
import com.pinterest.android.pdk.PDKResponse;
import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to manage the login of the pinterest SDK
 */

public class PinterestCore {

    private static final String appID = "YOUR_PINTEREST_APP_ID"; //Id for pinterest console

    private Activity activity;

    public PinterestCore() {
    }

    public void logIn(final CallbackSocial callbackSocial, Activity activity, PDKClient client) {
        this.activity = activity;
        // The login uses the client configured here from the activity and app ID, not the one
        // passed in.
        client = PDKClient.configureInstance(activity, appID);
        client.onConnect(activity);
        client.setDebugMode(true);
        //escopos
        List<String> scopes = new ArrayList<String>();
        scopes.add("read_public");
        scopes.add("write_public");
        scopes.add("read_relationships");
        scopes.add("write_reationships");

        //Iniciando a autenticação.
        client.login(activity, scopes, new PDKCallback() {
            @Override
            public void onSuccess(PDKResponse response) {
                // Inside the anonymous callback, getClass() names the callback class, so this log
                // tag differs from PinterestCore.
                Log.d(getClass().getName(), response.getData().toString());
                callbackSocial.onSucces(response);

            }

            @Override
            public void onFailure(PDKException exception) {
                Log.e(getClass().getName(), exception.getDetailMessage());
                callbackSocial.onError(exception);

            }
        });
    }


}
