/*
 * Sends the three authentication requests to the backend at Api.url(): exchanging a social network
 * token for a session, ending a session, and fetching a redirect URL for a social network. Each
 * method builds a header map, starts one asynchronous Fuel request and returns at once. The result
 * reaches the caller only through the ApiCallBack passed in. No state is kept, so calls may come
 * in any order.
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

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class Auth {

    /**
     * The JSON body is built by hand, and JSONObject.quote escapes and wraps each value. For
     * example, social_network x and token a"b yield
     * {"social_network":"x","token":"a\"b","device":"android"}.
     */
    public void login(String social_network, String token, final ApiCallBack apiCallBack ) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");

        Log.d("Auth", "social_network: " + social_network);
        // The logged URL and the sent URL each read the clock separately, so their time values can
        // differ by a few milliseconds.
        Log.d("Auth", "URL: " + Api.url() + "auth/login/?time=" + Calendar.getInstance().getTime().getTime());

        // The time parameter is the current epoch time in milliseconds, so successive login URLs
        // differ.
        Fuel.post(Api.url() + "auth/login/?time=" + Calendar.getInstance().getTime().getTime())
                .header(header)
                .body("{\"social_network\":" + JSONObject.quote(social_network) + ",\"token\":" + JSONObject.quote(token) + ",\"device\":\"android\"}", Charset.forName("UTF-8"))
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    /**
     * The session token travels in a custom token header, and no body or Content-Type is sent.
     */
    public void logout(final String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.post(Api.url() + "auth/logout/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // Here the whole Response object is handed over instead of its body text,
                        // so the callback must accept that type.
                        apiCallBack.failure(response);
                    }
                });

    }

    public void getURLRedirect(String social_network, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");

        // social_network is appended to the query string as given, with no URL encoding.
        Fuel.get(Api.url() + "auth/url-redirect/?social_network=" + social_network)
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }
}
