/*
 * Requests the list of time zones from the backend with one asynchronous Fuel GET, authenticated
 * by the token header, and reports the result through the ApiCallBack.
 */
package com.fenvedor.postcron.network.factory.sections;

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

public class Timezones {
    /**
     * No query parameters or timestamp are added, so every call requests the same URL.
     */
    public void getTimeZones(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "timezones/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // As in SocialAccounts, failures pass the FuelError object rather than the
                        // response body.
                        apiCallBack.failure(fuelError);
                    }
                });

    }
}
