/*
 * Maps each payments endpoint to one method that fires an asynchronous Fuel request and passes the
 * outcome to an ApiCallBack, keeping no state between calls. Each call makes a fresh header map
 * with the session token, adds a JSON Content-Type when it sends a UTF-8 body, and builds the
 * address from Api.url() at call time. success gets the response text unchanged; failure gets the
 * response body bytes turned into a String, with the FuelError dropped. Credit cards are addressed
 * by an id placed in the path, while the subscription calls use one fixed path.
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
import org.json.JSONObject;

/**
 * Client for the payments endpoints: plans, credit cards and the subscription.
 */
public class Payments {

    /**
     * Reads the plan list from payments/plans/; the text goes to success unparsed.
     */
    public void getPayments(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "payments/plans/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // The caller receives the server's error body, decoded with the platform
                        // default charset; an empty body yields an empty string.
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    /**
     * Lists the stored cards from payments/credit-cards/.
     */
    public void getPaymentsCreditCard(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "payments/credit-cards/")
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
     * body is the caller's JSON with the card token, sent unchanged.
     */
    public void addPaymentsCreditCard(String body, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // POST to the card collection; body is not checked here, and whatever the server answers
        // comes back through apiCallBack.
        Fuel.post(Api.url() + "payments/credit-cards/")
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

    public void deletePaymentsCreditCard(String creditCard, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        // creditCard is the card id, placed in the path as given: c1 gives
        // payments/credit-cards/c1/.
        Fuel.delete(Api.url() + "payments/credit-cards/" + creditCard + "/")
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

    public void editPaymentsCreditCard(String creditCard, String token, boolean is_default, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // is_default goes in as a bare literal, so true gives {"is_default":true}; the PUT targets
        // the card's own path.
        String body = "{\"is_default\":" + is_default + "}";

        Fuel.put(Api.url() + "payments/credit-cards/" + creditCard + "/")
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

    public void selectPayment(String plan_code, String payment_frequency, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // Both values are quoted and escaped with JSONObject.quote: plan p1 and frequency m give
        // {"plan_code":"p1","payment_frequency":"m"}, sent by POST to payments/subscription/.
        String body = "{\"plan_code\":" + JSONObject.quote(plan_code) + ",\"payment_frequency\":" + JSONObject.quote(payment_frequency) + "}";

        Fuel.post(Api.url() + "payments/subscription/")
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

    public void cancelSubscription(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        // DELETE on the same fixed path selectPayment posts to; no body, id or Content-Type is
        // sent.
        Fuel.delete(Api.url() + "payments/subscription/")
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
