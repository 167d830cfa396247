package com.fenvedor.postcron.social.socialnetwork.instagram;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.fenvedor.postcron.view.activity.OAuthActivity;
import com.google.gson.JsonParser;

/**
 * Class to manage the login of Instagram, which signs in through the web: the API's sign-in
 * address opens in OAuthActivity, and the access token of its redirect comes back as the
 * "registerSocial" broadcast.
 */
public class InstagramCore {

    private CallbackSocial callbackSocial;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            callbackSocial.onSucces(intent.getStringExtra("access_token"));
        }
    };

    public InstagramCore() {
    }

    /**
     * The token reaches callbackSocial as onSucces with the token itself; a refused sign-in address
     * reaches onError with the API's answer. A new login replaces one left unfinished.
     */
    public void logIn(final CallbackSocial callbackSocial, final Activity activity) {
        this.callbackSocial = callbackSocial;
        DataSourceFactory.getInstance().getURLRedirect("instagram", new ApiCallBack() {
            @Override
            public void success(Object result) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
                LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("registerSocial"));
                String url = JsonParser.parseString(result.toString()).getAsJsonObject().getAsJsonObject("result").get("url").getAsString();
                activity.startActivity(new Intent(activity, OAuthActivity.class).putExtra("social_network", "instagram").putExtra("url", url));
            }

            @Override
            public void failure(Object result) {
                callbackSocial.onError(result);
            }
        });
    }
}
