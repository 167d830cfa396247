/*
 * Robolectric tests of MainActivity cover login, startup with a saved session and logout. Login
 * taps LoginFragment's network buttons, found by their tag. Startup loads the user into
 * UserManager and the accounts into SocialCheckManager, then restores the account selection that
 * Authentication saved. Logout empties the token and the account list and ends the session on the
 * server. These singletons outlive each activity, so every later step in a test depends on what
 * the earlier step left in them.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.gcm.QuickstartPreferences;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.model.ResultUserMe;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UserManager;
import com.fenvedor.postcron.view.fragment.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final StandIn standIn = new StandIn();

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void logsInWithANetworkAndRegistersThePushToken() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no token yet, the container holds LoginFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        // PostcronApplication.getContext() returns this activity while it is running.
        assertTrue(PostcronApplication.getContext() == activity);

        // The view tagged "Twitter" starts the Twitter login.
        activity.findViewById(android.R.id.content).findViewWithTag("Twitter").performClick();
        await(() -> activity.isFinishing());
        String token = Authentication.getInstance().getToken();
        // The token kept by Authentication must belong to the Twitter user on the server.
        assertEquals("ana.tw@example.com", standIn.server.user(token).email);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The push token is registered asynchronously; the preference flag marks that it was sent.
        await(() -> PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        assertFalse(Authentication.getInstance().getTokenGcm().isEmpty());

        // A second activity built with the token already present shows the pager and no login
        // fragment.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, next.get().findViewById(R.id.pager).getVisibility());
        assertTrue(next.get().getSupportFragmentManager().findFragmentById(R.id.container) == null);
        // The controller is driven to destroy so the activity is torn down before the test ends.
        next.pause().stop().destroy();
    }

    @Test
    public void refusedLoginShowsTheError() throws Exception {
        // Stopping the server first makes the login request fail.
        standIn.server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(android.R.id.content).findViewWithTag("Facebook").performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.error_generic), message.getText().toString());
        // A failed login leaves the token empty.
        assertTrue(Authentication.getInstance().getToken().isEmpty());
    }

    @Test
    public void mainScreenLoadsUserAndSavedSelectionThenLogsOut() throws Exception {
        String session = standIn.login("facebook", "fb-token-ana", 1);
        // An empty ResultUserMe is set first, so the email check below proves the activity
        // reloaded the user.
        UserManager.getInstance().setUserMe(new ResultUserMe());
        standIn.connect("facebook", "fb-token-ana", "profile", "fb-1001");
        standIn.connect("facebook", "fb-token-ana", "page", "fb-2001");
        // The activity is destroyed at once, and the wait that follows shows its loads still fill
        // the singletons.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        await(() -> SocialCheckManager.getInstance().getGroupAccountsList().size() == 1);
        assertEquals("ana@example.com", UserManager.getInstance().getUserMe().getEmail());
        // No saved selection: the first account alone is selected.
        assertEquals("[Ana Lopez]", names());

        // Unchecking the profile and checking the page changes the selection before it is saved.
        SocialCheckManager.getInstance().setCheckFalseAccount(0);
        SocialCheckManager.getInstance().setCheckTrueAccount(1);
        Authentication.getInstance().saveSetectionSocial();
        // clearAll empties the manager, so the next activity must rebuild the list and restore the
        // saved pick.
        SocialCheckManager.getInstance().clearAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        await(() -> SocialCheckManager.getInstance().getGroupAccountsList().size() == 1);
        assertEquals("[Ana's Bakery]", names());

        // Logout is triggered through the options menu with a RoboMenuItem carrying the logout id.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        await(() -> activity.isFinishing());
        assertTrue(Authentication.getInstance().getToken().isEmpty());
        assertTrue(SocialCheckManager.getInstance().getAccList().isEmpty());
        assertEquals(null, standIn.server.user(session));
        controller.pause().stop().destroy();
    }

    /**
     * Returns the checked accounts' names in list form, e.g. "[Ana Lopez]".
     */
    private static String names() {
        List<String> names = new ArrayList<>();
        for (Accounts accounts : SocialCheckManager.getInstance().getAccountOnlyChecked()) names.add(accounts.getName());
        return names.toString();
    }
}
