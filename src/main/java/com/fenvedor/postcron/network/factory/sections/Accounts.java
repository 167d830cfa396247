/*
 * Wraps each accounts endpoint in one method that sends an asynchronous Fuel request and forwards
 * the outcome to an ApiCallBack. Every method builds its own header map carrying the session token
 * and appends its path to Api.url(), which is read afresh on each call. Methods that send a body
 * use UTF-8 JSON with a JSON Content-Type. success receives the response text unchanged; failure
 * receives the response body bytes as a String, and the FuelError is dropped. No state is kept
 * between calls, so one instance can serve any number of requests in any order.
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
 * Client for the accounts endpoints: the user's social accounts and, per account, its
 * predefined publishing times, watermark, link shortener and albums.
 */
public class Accounts {

    /**
     * Lists the user's accounts with GET accounts/; only the token header is sent, and the JSON
     * text reaches apiCallBack.success without being parsed here.
     */
    public void getAccounts(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        // A new map per call, so headers from one request never carry into another.
        header.put("token", token);

        // Fuel runs the request off the calling thread and reports through the Handler later, so
        // this method returns before either callback fires.
        Fuel.get(Api.url() + "accounts/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        // s is the raw response body; parsing is left to the callback.
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // Callers see the server's error body, not fuelError's message; new String
                        // decodes the bytes with the platform default charset, and an empty body
                        // gives an empty string.
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    /**
     * Same flow as getAccounts, against accounts/groups/.
     */
    public void getGroupAccount(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "accounts/groups/")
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
     * Adds the social account with this uuid. As in SocialAccounts, the social network's own token
     * travels in the "social-token" header.
     */
    public void newAccount(String token, String socialtoken, String social_network, String type, String uuid_social, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);
        // social-token travels next to the session token; both are plain header values.
        header.put("social-token", socialtoken);

        // JSONObject.quote adds the surrounding quotes and escapes inner quotes and backslashes,
        // keeping the body valid JSON; social_network n, type t and uuid 7 give
        // {"social_network":"n","type":"t","uuid":"7"}.
        String body = "{\"social_network\":" + JSONObject.quote(social_network) + ",\"type\":" + JSONObject.quote(type) + ",\"uuid\":" + JSONObject.quote(uuid_social) + "}";

        // The UTF-8 charset passed to body decides how non-ASCII values are encoded on the wire.
        Fuel.post(Api.url() + "accounts/")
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

    /**
     * Removes one account with DELETE accounts/{id}/; id goes into the path as given, so 42 gives
     * accounts/42/ and a null id gives accounts/null/.
     */
    public void deleteAccount(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.delete(Api.url() + "accounts/" + id + "/")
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
     * Reads one account's publishing times from accounts/{account}/predefined-times/.
     */
    public void getPredefinedPublishTime(String account, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "accounts/" + account + "/predefined-times/")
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
     * body is the caller's JSON, sent unchanged, e.g. {"hour":9,"min":30,"day":1}.
     */
    public void addPredefinedPublishTime(String account, String body, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // POST on the same path the read uses adds a time; the body is not checked here, and
        // whatever the server answers comes back through apiCallBack.
        Fuel.post(Api.url() + "accounts/" + account + "/predefined-times/")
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

    /**
     * id is the publishing time, account the account it belongs to.
     */
    public void deletePredefinedPublishTime(String id, String account, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        // Both ids go into the path, account first: account 5 and id 3 give
        // accounts/5/predefined-times/3/; both are plain Strings, so swapped arguments address
        // another resource without any error here.
        Fuel.delete(Api.url() + "accounts/" + account + "/predefined-times/" + id + "/")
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
     * PUT to accounts/{id}/watermark/ sets the is_default flag.
     */
    public void editWatermark(String id, String token, boolean is_default, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // The boolean is concatenated as a bare literal, giving {"is_default":true} or
        // {"is_default":false}, so no quoting is needed.
        String body = "{\"is_default\":" + is_default + "}";

        Fuel.put(Api.url() + "accounts/" + id + "/watermark/")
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

    /**
     * DELETE on the same watermark path; no body or Content-Type is sent.
     */
    public void deleteWatermark(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.delete(Api.url() + "accounts/" + id + "/watermark/")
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
     * Reads the shortener settings of account id.
     */
    public void getShortener(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "accounts/" + id + "/shortener/")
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

    public void editShortener(String id, String token, boolean enable, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // Built like the watermark body: enable false gives {"enabled":false}; this PUT and
        // editAddShortener's POST share the accounts/{id}/shortener/ path.
        String body = "{\"enabled\":" + enable + "}";

        Fuel.put(Api.url() + "accounts/" + id + "/shortener/")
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

    /**
     * Reads the url-redirect sub-path under the account's shortener.
     */
    public void getURLShortener(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "accounts/" + id + "/shortener/url-redirect/")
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
     * Connects the shortener account whose access_token the OAuth flow returned and sets it enabled
     * or not.
     */
    public void editAddShortener(String id, String access_token, String token, boolean enable, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // access_token is quoted and escaped like the newAccount values while enable stays a bare
        // literal: abc and true give {"access_token":"abc","enabled":true}.
        String body = "{\"access_token\":" + JSONObject.quote(access_token) + ",\"enabled\":" + enable + "}";

        Fuel.post(Api.url() + "accounts/" + id + "/shortener/")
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

    /**
     * DELETE on accounts/{id}/shortener/, the path the read, the PUT and the POST also use.
     */
    public void deleteShortener(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.delete(Api.url() + "accounts/" + id + "/shortener/")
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
     * Lists account id's albums; like the other reads here it sends only the token header.
     */
    public void getAlbums(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "accounts/" + id + "/albums/")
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
