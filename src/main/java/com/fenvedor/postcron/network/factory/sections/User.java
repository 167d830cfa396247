/*
 * Reads and updates the current user through users/me/ with Fuel, sending the caller's token and
 * returning the reply text or the error body to apiCallBack asynchronously.
 */
package com.fenvedor.postcron.network.factory.sections;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.factory.Api;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Client for the current user's endpoint.
 */
public class User {

    /**
     * GET with only the token header; the caller parses the reply text itself.
     */
    public void getUsersMe(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "users/me/")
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

    /**
     * body is the caller's JSON, sent unchanged, e.g. {"time_zone_id":5,"email":"a@b.c"}.
     */
    public void editUserMe(String token, String body, final ApiCallBack apiCallBack) {

        // The Content-Type header marks body as JSON, and the token header is the same one
        // getUsersMe sends.
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // Same path as getUsersMe, but PUT instead of GET turns the read into an update. The body
        // goes out as UTF-8 with no check or change, so any field the caller leaves out is simply
        // not sent.
        Fuel.put(Api.url() + "users/me/")
                .header(header)
                .body(body, Charset.forName("UTF-8"))
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // The caller gets the error body decoded with the platform charset;
                        // fuelError is dropped.
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }
}
