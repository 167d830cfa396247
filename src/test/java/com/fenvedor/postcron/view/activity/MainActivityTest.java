package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.gcm.QuickstartPreferences;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UserManager;
import com.fenvedor.postcron.view.fragment.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("postcron.api", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void logsInWithANetworkAndRegistersThePushToken() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        assertTrue(PostcronApplication.getContext() == activity);

        activity.findViewById(android.R.id.content).findViewWithTag("Twitter").performClick();
        await(() -> activity.isFinishing());
        String token = Authentication.getInstance().getToken();
        assertEquals("ana.tw@example.com", server.user(token).email);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        await(() -> PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        assertFalse(Authentication.getInstance().getTokenGcm().isEmpty());

        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, next.get().findViewById(R.id.pager).getVisibility());
        assertTrue(next.get().getSupportFragmentManager().findFragmentById(R.id.container) == null);
        next.pause().stop().destroy();
    }

    @Test
    public void refusedLoginShowsTheError() throws Exception {
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(android.R.id.content).findViewWithTag("Facebook").performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.error_generic), message.getText().toString());
        assertTrue(Authentication.getInstance().getToken().isEmpty());
    }

    private String session;

    private void connect(String uuid) throws InterruptedException {
        final boolean[] done = {false};
        DataSourceFactory.getInstance().newAccount(session, "fb-token-ana", "facebook", uuid.startsWith("fb-1") ? "profile" : "page", uuid, new ApiCallBack() {
            @Override public void success(Object object) { done[0] = true; }
            @Override public void failure(Object object) { throw new AssertionError(object); }
        });
        await(() -> done[0]);
    }

    @Test
    public void mainScreenLoadsUserAndSavedSelectionThenLogsOut() throws Exception {
        DataSourceFactory.getInstance().login("facebook", "fb-token-ana", new ApiCallBack() {
            @Override public void success(Object object) { session = object.toString().replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"); }
            @Override public void failure(Object object) { throw new AssertionError(object); }
        });
        await(() -> session != null);
        connect("fb-1001");
        connect("fb-2001");
        Authentication.getInstance().saveToken(session);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        await(() -> SocialCheckManager.getInstance().getGroupAccountsList().size() == 1);
        assertEquals("ana@example.com", UserManager.getInstance().getUserMe().getEmail());
        // No saved selection: the first account alone is selected.
        assertEquals("[Ana Lopez]", names());

        SocialCheckManager.getInstance().setCheckFalseAccount(0);
        SocialCheckManager.getInstance().setCheckTrueAccount(1);
        Authentication.getInstance().saveSetectionSocial();
        SocialCheckManager.getInstance().clearAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        await(() -> SocialCheckManager.getInstance().getGroupAccountsList().size() == 1);
        assertEquals("[Ana's Bakery]", names());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        await(() -> activity.isFinishing());
        assertTrue(Authentication.getInstance().getToken().isEmpty());
        assertTrue(SocialCheckManager.getInstance().getAccList().isEmpty());
        assertEquals(null, server.user(session));
        controller.pause().stop().destroy();
    }

    private static String names() {
        List<String> names = new ArrayList<>();
        for (Accounts accounts : SocialCheckManager.getInstance().getAccountOnlyChecked()) names.add(accounts.getName());
        return names.toString();
    }
}
