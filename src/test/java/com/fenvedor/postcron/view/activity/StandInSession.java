package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.UserMe;
import com.fenvedor.postcron.view.control.UserManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import standin.api.ApiServer;

/** The API stand-in for one test: logs stand-in identities in and waits for the app's calls. */
class StandInSession {
    final ApiServer server = ApiServer.start(0);

    StandInSession() {
        System.setProperty("postcron.api", server.getUrl());
        // ButterKnife turns every click off until the main looper runs its re-enable post; a test that
        // ended on a click leaves it off, since Robolectric drops the queued post between tests.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the main screen, picks the menu item and starts the screen it asks for, which must be type. */
    static <T extends Activity> T fromMenu(int itemId, Class<T> type) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onOptionsItemSelected(new RoboMenuItem(itemId));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks, then idles the main looper so the next click is not debounced. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through DataSourceFactory with a Facebook identity's token, saves the session token,
     * puts the user on the plan (test hook) and loads the user into UserManager as the main screen does.
     */
    ApiServer.User login(String facebookToken, int plan) {
        final String[] token = new String[1];
        DataSourceFactory.getInstance().login("facebook", facebookToken, new ApiCallBack() {
            @Override
            public void success(Object result) {
                try {
                    token[0] = new JSONObject(result.toString()).getJSONObject("result").getString("token");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void failure(Object result) {
                throw new IllegalStateException(result.toString());
            }
        });
        waitFor(() -> token[0] != null);
        Authentication.getInstance().saveToken(token[0]);
        ApiServer.User user = server.user(token[0]);
        user.plan = plan;
        final boolean[] loaded = new boolean[1];
        DataSourceFactory.getInstance().getUsersMe(token[0], new ApiCallBack() {
            @Override
            public void success(Object result) {
                UserManager.getInstance().setUserMe(new Gson().fromJson(result.toString(), UserMe.class).getResult());
                loaded[0] = true;
            }

            @Override
            public void failure(Object result) {
                throw new IllegalStateException(result.toString());
            }
        });
        waitFor(() -> loaded[0]);
        return user;
    }

    /** Idles the main looper, where Fuel's worker threads post their answers, until done holds. */
    static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
