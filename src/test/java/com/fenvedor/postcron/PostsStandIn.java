package com.fenvedor.postcron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.AccountsResponse;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.model.PostsResponse;
import com.fenvedor.postcron.network.model.SinglePost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.api.ApiServer;

/**
 * Tests of the posts and notifications screens: the API stand-in with a saved session of a user
 * who has one Facebook page connected, and posts made through DataSourceFactory.
 */
public class PostsStandIn {

    public final DataSourceFactory api = DataSourceFactory.getInstance();
    public final ApiServer server = ApiServer.start(0);
    public final String token;
    public final String accountId;

    public PostsStandIn() {
        System.setProperty("postcron.api", server.getUrl());
        token = new Gson().fromJson(ok(cb -> api.login("facebook", "fb-token-ana", cb)), JsonObject.class)
                .getAsJsonObject("result").get("token").getAsString();
        ok(cb -> api.newAccount(token, "fb-token-ana", "facebook", "page", "fb-2001", cb));
        accountId = new Gson().fromJson(ok(cb -> api.getAccounts(token, cb)), AccountsResponse.class).getResult().get(0).getId();
        Authentication.getInstance().saveToken(token);
    }

    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Makes one call, waits for it and answers the body of its success. */
    public static String ok(Consumer<ApiCallBack> call) {
        final Object[] out = new Object[2];
        call.accept(new ApiCallBack() {
            @Override
            public void success(Object object) {
                out[1] = object;
                out[0] = "success";
            }

            @Override
            public void failure(Object object) {
                out[1] = object;
                out[0] = "failure";
            }
        });
        await(() -> out[0] != null);
        assertEquals(String.valueOf(out[1]), "success", out[0]);
        return out[1].toString();
    }

    /** A post scheduled at secondsFromNow (a few seconds back makes a published one). */
    public void post(String message, String picture, long secondsFromNow) {
        JsonObject body = new JsonObject();
        body.addProperty("post_action", "calendar");
        body.addProperty("post_type", picture == null ? "status" : "photo");
        body.addProperty("post_pages", accountId);
        body.addProperty("post_message", message);
        body.addProperty("post_picture", picture);
        body.addProperty("post_time", System.currentTimeMillis() / 1000 + secondsFromNow);
        ok(cb -> api.createPost(body.toString(), token, cb));
    }

    public List<PostResult> posts(boolean past) {
        return new Gson().fromJson(ok(cb -> api.getPastPost(token, "", String.valueOf(past), "100", "1", cb)), PostsResponse.class).getResult();
    }

    public PostResult post(String id) {
        return new Gson().fromJson(ok(cb -> api.getSinglePost(id, token, cb)), SinglePost.class).getResult();
    }

    public void stop() {
        System.clearProperty("postcron.api");
        server.stop();
    }
}
