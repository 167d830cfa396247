/*
 * Fetches the accounts a user holds on one social network, filtered by type, with one asynchronous
 * Fuel GET whose result goes to the given ApiCallBack.
 */
package com.fenvedor.postcron.network.factory.sections;

import android.util.Log;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.factory.Api;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SocialAccounts {
    public void getSocialAccounts(String social_network, String type, String token, String social_token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);
        // The request carries both the session token and the social network's own token, in
        // separate headers.
        header.put("social-token", social_token);

        // Only the URL is logged, without headers, so neither token is written to the log.
        Log.d("SocialAccounts","URL= " + Api.url() + "social-accounts/?social_network=" + social_network + "&type=" + type);

        Fuel.get(Api.url() + "social-accounts/?social_network=" + social_network + "&type=" + type)
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // Failures hand over the FuelError itself instead of the response body
                        // text.
                        apiCallBack.failure(fuelError);
                    }
                });

    }
}
