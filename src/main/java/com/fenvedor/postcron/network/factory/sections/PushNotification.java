/*
 * Sends the notification requests of the API with Fuel: registering a device's push token,
 * fetching a page of notifications, deleting one and marking one read. Each method builds a header
 * map with the caller's token, adds a JSON Content-Type only when it sends a body, and fires an
 * asynchronous request at a path under Api.url(). Results reach the caller only through
 * apiCallBack: the reply text on success, the raw reply body on failure. No state is kept between
 * calls, so the methods can be called in any order.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Client for the notifications endpoints.
 */
public class PushNotification {

    /**
     * Registers this device's push token for the user.
     */
    public void registrationPushNotification(String token, String device_id, String description, String notification_token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // JSONObject.quote escapes each value and wraps it in quotes, so a device_id of ab"c is
        // sent as "ab\"c" and cannot break the JSON; platform is always the fixed value android.
        String body = "{\"device_id\":" + JSONObject.quote(device_id) + ",\"description\":" + JSONObject.quote(description) + ",\"notification_token\":" + JSONObject.quote(notification_token) + ",\"platform\":\"android\"}";

        // responseString returns at once and the handler below runs later, when the reply or error
        // arrives, so no code after this call can rely on the result.
        Fuel.post(Api.url() + "notifications/devices/")
                .header(header)
                .body(body, Charset.forName("UTF-8"))
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // The caller gets the error body decoded with the platform's default
                        // charset, not fuelError, so a reply such as an ErrorApi JSON can be
                        // parsed from that text.
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    public void getNotifications(String token, String limit, String page, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        // limit and page are appended as given, and time is the current time in milliseconds, so
        // limit 20 and page 2 give notifications/?limit=20&page=2&time=<ms> and no two calls a
        // millisecond apart share a URL.
        Fuel.get(Api.url() + "notifications/?limit=" + limit + "&page=" + page + "&time=" + Calendar.getInstance().getTime().getTime())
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

    public void deleteNotificactions(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        // DELETE on notifications/<id>/, the same path that readNotificacions updates with PUT;
        // only the HTTP method tells the two apart.
        Fuel.delete(Api.url() + "notifications/" + id + "/")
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
     * Marks the notification with this id read.
     */
    public void readNotificacions(String notification_id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        String body = "{\"is_read\":true}";

        Fuel.put(Api.url() + "notifications/" + notification_id + "/")
                .header(header)
                .body(body, Charset.forName("UTF-8"))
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
