package com.fenvedor.postcron;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.view.control.Post.AlbumsManager;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.api.ApiServer;

/**
 * For the composer's tests: the API stand-in and a user logged in through the app's
 * DataSourceFactory, with the draft and the account selection emptied.
 */
public class StandInUser {

    public final ApiServer server = ApiServer.start(0);
    public final String token;

    public StandInUser(String network, String socialToken) throws Exception {
        enableClicks();
        System.setProperty("postcron.api", server.getUrl());
        PostManager.resetIntance();
        SocialCheckManager.getInstance().clearAll();
        AlbumsManager.getInstance().getAlbumObjects().clear();
        token = field(call(cb -> DataSourceFactory.getInstance().login(network, socialToken, cb)), "token");
        Authentication.getInstance().saveToken(token);
    }

    /**
     * ButterKnife takes no click until a message on the main looper enables clicks again; a test
     * that ended before that message ran leaves them off for the next one.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Connects an account that the social token reaches and answers its id. */
    public String connect(String network, String socialToken, String type, String uuid) throws InterruptedException {
        return field(call(cb -> DataSourceFactory.getInstance().newAccount(token, socialToken, network, type, uuid, cb)), "id");
    }

    private static String field(String body, String name) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("result").get(name).getAsString();
    }

    /** Calls the API through DataSourceFactory and answers the body of its success or failure. */
    public static String call(Consumer<ApiCallBack> request) throws InterruptedException {
        final String[] body = {null};
        request.accept(new ApiCallBack() {
            @Override public void success(Object object) { body[0] = object.toString(); }
            @Override public void failure(Object object) { body[0] = object.toString(); }
        });
        await(() -> body[0] != null);
        return body[0];
    }

    /** Runs the main looper until done holds: HTTP answers arrive from a worker thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
