package com.fenvedor.postcron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.AccountsResponse;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.model.PostsResponse;
import com.fenvedor.postcron.network.model.ResultAccounts;
import com.fenvedor.postcron.network.model.UserMe;
import com.fenvedor.postcron.view.activity.MainActivity;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.Post.AlbumsManager;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import butterknife.internal.DebouncingOnClickListener;
import standin.api.ApiServer;

/**
 * The API stand-in for one test, with postcron.api pointing at it, the draft and the account
 * selection emptied, and a user logged in through DataSourceFactory when the test asks.
 */
public class StandIn {

    private static final DataSourceFactory api = DataSourceFactory.getInstance();
    public final ApiServer server = ApiServer.start(0);
    public String token;

    public StandIn() {
        System.setProperty("postcron.api", server.getUrl());
        enableClicks();
        PostManager.resetIntance();
        SocialCheckManager.getInstance().clearAll();
        AlbumsManager.getInstance().getAlbumObjects().clear();
    }

    public void stop() {
        System.clearProperty("postcron.api");
        server.stop();
    }

    /**
     * ButterKnife takes no click until a message on the main looper enables clicks again; a test
     * that ended before that message ran leaves them off for the next one.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in with the identity's social token, saves the session token, puts the user on the
     * plan (test hook) and loads the user into UserManager as the main screen does.
     */
    public String login(String network, String socialToken, int plan) {
        token = result(call(cb -> api.login(network, socialToken, cb))).get("token").getAsString();
        Authentication.getInstance().saveToken(token);
        server.user(token).plan = plan;
        UserManager.getInstance().setUserMe(new Gson().fromJson(call(cb -> api.getUsersMe(token, cb)), UserMe.class).getResult());
        return token;
    }

    /** Connects an account that the social token reaches and answers its id. */
    public String connect(String network, String socialToken, String type, String uuid) {
        return result(call(cb -> api.newAccount(token, socialToken, network, type, uuid, cb))).get("id").getAsString();
    }

    /**
     * Logs Ana in on the plan with her profile connected and selected as the main screen leaves it;
     * a gallery's posts "now" go out at the profile's next predefined time, one set for tomorrow.
     */
    public StandIn withSelectedProfile(int plan) {
        login("facebook", "fb-token-ana", plan);
        connect("facebook", "fb-token-ana", "profile", "fb-1001");
        ResultAccounts connected = new Gson().fromJson(accounts(), AccountsResponse.class).getResult().get(0);
        Accounts account = new Accounts();
        account.setId(connected.getId());
        account.setAccountType(connected.getAccountType());
        account.setName(connected.getName());
        account.setSocialNetworkType(connected.getSocialNetworkType());
        account.setSelected(true);
        int day = LocalDate.now(ZoneOffset.UTC).plusDays(1).getDayOfWeek().getValue();
        call(cb -> api.addPredefinedPublishTime(account.getId(), "{\"hour\":9,\"min\":30,\"day\":" + day + "}", token, cb));
        SocialCheckManager.getInstance().addAccount(account);
        return this;
    }

    /** The body of getAccounts: the user's connected accounts. */
    public String accounts() {
        return call(cb -> api.getAccounts(token, cb));
    }

    /** A post on the account scheduled at secondsFromNow (a few seconds back makes a published one). */
    public void post(String account, String message, String picture, long secondsFromNow) {
        JsonObject body = new JsonObject();
        body.addProperty("post_action", "calendar");
        body.addProperty("post_type", picture == null ? "status" : "photo");
        body.addProperty("post_pages", account);
        body.addProperty("post_message", message);
        body.addProperty("post_picture", picture);
        body.addProperty("post_time", System.currentTimeMillis() / 1000 + secondsFromNow);
        call(cb -> api.createPost(body.toString(), token, cb));
    }

    /** The user's past or future posts. */
    public List<PostResult> posts(boolean past) {
        return new Gson().fromJson(call(cb -> api.getPastPost(token, "", String.valueOf(past), "100", "1", cb)), PostsResponse.class).getResult();
    }

    private static JsonObject result(String body) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("result");
    }

    /** Makes one API call, waits for it and answers the body of its success. */
    public static String call(Consumer<ApiCallBack> request) {
        return answer(request, "success");
    }

    /** Makes one API call, waits for it and answers the body of its failure. */
    public static String fail(Consumer<ApiCallBack> request) {
        return answer(request, "failure");
    }

    private static String answer(Consumer<ApiCallBack> request, String expected) {
        final String[] out = new String[2];
        request.accept(new ApiCallBack() {
            @Override public void success(Object object) { out[1] = String.valueOf(object); out[0] = "success"; }
            @Override public void failure(Object object) { out[1] = String.valueOf(object); out[0] = "failure"; }
        });
        await(() -> out[0] != null);
        assertEquals(out[1], expected, out[0]);
        return out[1];
    }

    /** Idles the main looper, where Fuel's worker threads post their answers, until done holds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks, then idles the main looper so the next click is not debounced. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list as its adapter builds it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The user scrolls until the list's last row shows: the screens' paging listener hears it. */
    public static void scrollToEnd(ListView list) {
        shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
    }

    /** Opens the main screen, picks the menu item and starts the screen it asks for, which must be type. */
    public static <T extends Activity> T fromMenu(int itemId, Class<T> type) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onOptionsItemSelected(new RoboMenuItem(itemId));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
