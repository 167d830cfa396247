/*
 * Calls the content-gallery endpoints of the backend: searching sources and users, reading, adding
 * and deleting RSS feeds, managing keywords and influencers, and fetching recommendations. Most
 * methods put the session token in a token header, start one asynchronous Fuel request and return
 * immediately, with the result delivered through the ApiCallBack. The keyword and influencer
 * deletes instead build a form-encoded DELETE with Apache HttpClient and run it on the calling
 * thread, so their callbacks fire before they return. No state is shared between calls. Failure
 * payloads differ by method: body text, the Response object in deleteRss, or an exception message.
 */
package com.fenvedor.postcron.network.factory.sections;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.factory.Api;
import com.fenvedor.postcron.network.HttpDeleteWithBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ContentGallery {

    /**
     * The URL is built by plain concatenation. For example, source s, query cats, limit 10 and
     * page 2 give content-gallery/search/s/?query=cats&limit=10&page=2&time=<epoch ms>. Arguments
     * are inserted as given, with no URL encoding, so callers pass values already safe in a URL.
     */
    public void search(String source, String query, String token, String limit, String page, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "content-gallery/search/" + source + "/?query=" + query + "&limit=" + limit + "&page=" + page + "&time=" + Calendar.getInstance().getTime().getTime())
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // The error body bytes are decoded with the platform default charset
                        // before being passed on.
                        apiCallBack.failure(new String(response.getData()));
                    }
                });
    }

    /**
     * This follows the same pattern as search, but against the users sub-path and without paging
     * parameters.
     */
    public void searchUser(String source, String query, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "content-gallery/search/" + source + "/users/?query=" + query + "&time=" + Calendar.getInstance().getTime().getTime())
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
     * id becomes a path segment; for example, id 7 requests content-gallery/rss/7/. No time
     * parameter is added here.
     */
    public void readRss(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "content-gallery/rss/" + id + "/")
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
     * Pages through one user's items on a fixed search source. id is a path segment, while limit
     * and page are query parameters.
     */
    public void readFlickr(String id, String token, String limit, String page, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "content-gallery/search/flickr/users/" + id + "/?limit=" + limit + "&page=" + page + "&time=" + Calendar.getInstance().getTime().getTime())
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
     * Lists the saved feeds page by page. limit and page are passed as strings, so any numeric
     * checks are left to the server.
     */
    public void getRss(String token, String limit, String page, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "content-gallery/rss/?limit=" + limit + "&page=" + page + "&time="+Calendar.getInstance().getTime().getTime())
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

    public void newRss(String token, String name, String url, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // JSONObject.quote escapes quotes and backslashes, so a name containing a double quote
        // still yields valid JSON such as {"name":"a\"b","url":"..."}.
        String body = "{\"name\":" + JSONObject.quote(name) + ",\"url\":" + JSONObject.quote(url) + "}";

        Fuel.post(Api.url() + "content-gallery/rss/")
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
     * The feed is deleted by path segment with no body, so Fuel's plain delete is enough here,
     * unlike the keyword and influencer deletes.
     */
    public void deleteRss(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.delete(Api.url() + "content-gallery/rss/" + id +"/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // The Response object is passed rather than its body text, so the callback
                        // receives a different type from most failure paths in this class.
                        apiCallBack.failure(response);
                    }
                });

    }

    public void getKeywords(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "content-gallery/keywords/")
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
     * body is sent verbatim as the JSON payload and the caller builds it, while paging and the
     * timestamp go in the query string.
     */
    public void getRecommendations(String token, String body, String limit, String page, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        Fuel.post(Api.url() + "content-gallery/recommendations/?limit=" + limit + "&page=" + page + "&time=" + Calendar.getInstance().getTime().getTime())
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

    public void newKeywords(String token, String keywords, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        // The single keyword string is quoted and wrapped as {"keyword":...}.
        String body = "{\"keyword\":" + JSONObject.quote(keywords) + "}";

        Fuel.post(Api.url() + "content-gallery/keywords/")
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
     * Sends the keyword as a form-encoded body on a DELETE request, blocking the calling thread
     * until the exchange ends. On API level 8 or lower the whole body is skipped and neither
     * callback runs. apiCallBack need not be final, because no inner class captures it.
     */
    public void deleteKeywords(String keyword, String token, ApiCallBack apiCallBack) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            // A permitAll thread policy lets this blocking network call run even on the main
            // thread without a StrictMode violation. The relaxed policy stays in force on that
            // thread after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // A new client is created on every call and not reused between requests.
            HttpClient client = new DefaultHttpClient();

            HttpDeleteWithBody httpDeleteWithBody = new HttpDeleteWithBody(Api.url() + "content-gallery/keywords/");
            httpDeleteWithBody.addHeader("Content-Type","application/x-www-form-urlencoded");
            httpDeleteWithBody.addHeader("token",token);

            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("keyword", keyword));
                // Form encoding turns keyword red car into the body keyword=red+car. An
                // UnsupportedEncodingException from this constructor is an IOException and lands
                // in the second catch.
                httpDeleteWithBody.setEntity(new UrlEncodedFormEntity(params));

                // Any completed exchange reaches success whatever its HTTP status, because the
                // status code is never checked.
                HttpResponse response = client.execute(httpDeleteWithBody);

                // success receives the response object's toString() description, not the entity
                // body.
                apiCallBack.success(response.toString());

                Log.d("Http DELETE Response:", response.toString());
            }
            catch (ClientProtocolException e) {
                // ClientProtocolException extends IOException, so this catch must come first to be
                // reachable.
                apiCallBack.failure(e.getMessage());
                e.printStackTrace();

            }
            catch (IOException e) {
                // Transport errors pass only the exception message, which may be null.
                apiCallBack.failure(e.getMessage());
            }
        }

    }

    /**
     * Fetches the saved influencers with only the token header; no paging or timestamp is added.
     */
    public void getInfluencers(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "content-gallery/influencers/")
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
     * Mirrors newKeywords, wrapping the single value as {"influencer":...}.
     */
    public void newInfluencers(String token, String influencer, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        String body = "{\"influencer\":" + JSONObject.quote(influencer) + "}";

        Fuel.post(Api.url() + "content-gallery/influencers/")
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
     * Uses the same synchronous flow as deleteKeywords, with the form field named influencer. It
     * also does nothing on API level 8 or lower.
     */
    public void deleteInfluencers(String influencer, String token, final ApiCallBack apiCallBack) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            // This is the same relaxation as in deleteKeywords, with the same lasting effect on
            // the calling thread's policy.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            HttpClient client = new DefaultHttpClient();

            HttpDeleteWithBody httpDeleteWithBody = new HttpDeleteWithBody(Api.url() + "content-gallery/influencers/");
            httpDeleteWithBody.addHeader("Content-Type","application/x-www-form-urlencoded");
            httpDeleteWithBody.addHeader("token",token);

            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("influencer", influencer));
                httpDeleteWithBody.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse response = client.execute(httpDeleteWithBody);

                // As with keywords, any HTTP status counts as success, and only the response's
                // toString() is passed on.
                apiCallBack.success(response.toString());

                Log.d("Http DELETE Response:", response.toString());
            }
            catch (ClientProtocolException e) {
                apiCallBack.failure(e.getMessage());
                e.printStackTrace();

            }
            catch (IOException e) {
                apiCallBack.failure(e.getMessage());
            }
        }

    }
}
