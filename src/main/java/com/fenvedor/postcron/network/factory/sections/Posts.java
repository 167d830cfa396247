/*
 * Wraps the posts endpoints in methods that each fire one asynchronous Fuel request with the
 * session token header and report through an ApiCallBack: the response text on success, the
 * response body as a String on failure. Writes send the caller's JSON unchanged as a UTF-8 body
 * with a JSON Content-Type; the class builds no JSON of its own. Post ids go into the path as
 * given, and the listing call builds its query string by plain concatenation. No state is kept
 * between calls.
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

/**
 * Client for the posts endpoints.
 */
public class Posts {

    /**
     * body is NewPostParameter's JSON, sent unchanged. The callers compare the success text with
     * {"status":"success"}.
     */
    public void createPost(String body, String token, final ApiCallBack apiCallBack) {

        // Fresh headers per call; Content-Type marks the body as JSON.
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // success forwards the text as Fuel decoded it, with no trimming or parsing, so nothing
        // here normalises it before the callers' comparison.
        Fuel.post(Api.url() + "posts/")
                .header(header)
                .body(body, Charset.forName("UTF-8"))
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // The error body as text; fuelError itself is not passed on.
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    public void deletePost(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        // DELETE posts/{id}/; id 12 gives posts/12/.
        Fuel.delete(Api.url() + "posts/" + id + "/")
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

    public void multiplyPost(String post_id, String body, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // POST to posts/{post_id}/multiply/ with the caller's JSON body, unchanged.
        Fuel.post(Api.url() + "posts/" + post_id + "/multiply/")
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
     * GET posts/{post_id}/ returns one post's JSON, passed on unparsed.
     */
    public void getSinglePost(String post_id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "posts/" + post_id + "/")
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

    public void editPost(String post_id, String body, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // PUT sends the caller's JSON to the same path getSinglePost reads.
        Fuel.put(Api.url() + "posts/" + post_id + "/")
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
     * One page of an account's posts; past_posts chooses past or future ones.
     */
    public void getPost(String token, String account_id, String past_posts, String limit, String page, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        // Values are appended as given, without URL encoding, so they must already be query-safe;
        // time is the current epoch milliseconds, so repeated calls with equal arguments still get
        // distinct URLs. Account 5, past_posts 1, limit 10 and page 2 give
        // posts/?account_id=5&past_posts=1&limit=10&page=2&time= followed by that number.
        Fuel.get(Api.url() + "posts/?account_id=" + account_id + "&past_posts=" + past_posts + "&limit=" + limit + "&page=" + page + "&time=" + Calendar.getInstance().getTime().getTime())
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
