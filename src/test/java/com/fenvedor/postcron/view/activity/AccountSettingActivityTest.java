/*
 * Tests AccountSettingActivity against StandIn's server. Each test logs a user in with a plan
 * number and keeps that user's server-side User record, so the email or plan can be checked after
 * the screen acts. open goes through the menu and waits for the rrloadInfoACCS loader to hide
 * before reading any field. Saving finishes the screen after a successful request and keeps it
 * open when the request fails; a malformed email is stopped with a toast and never reaches the
 * server. Cancelling drops the plan to 1 and hides the cancel row, and with the server stopped
 * both actions show the generic error dialog.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    private final StandIn api = new StandIn();

    @After
    public void stop() {
        api.stop();
    }

    private AccountSettingActivity open() {
        final AccountSettingActivity activity = StandIn.fromMenu(R.id.menu_account_settings, AccountSettingActivity.class);
        // The loader going to GONE marks that the screen's data has arrived and its fields are
        // filled, so every test reads views only after this wait.
        StandIn.await(() -> activity.findViewById(R.id.rrloadInfoACCS).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void savesEmailAndTimeZone() {
        // login returns a token that server.user resolves to the stored User, whose fields are
        // read after the screen saves.
        ApiServer.User user = api.server.user(api.login("facebook", "fb-token-ana", 1));
        AccountSettingActivity activity = open();
        assertEquals("ana@example.com", ((EditText) activity.findViewById(R.id.editTextYourEMail)).getText().toString());
        assertEquals("Free", ((TextView) activity.findViewById(R.id.textViewCurrentPlan)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeCancel).getVisibility());

        Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerTimeZone);
        // The label at position 3 is kept so that the reopened screen can be checked for it.
        String chosen = (String) spinner.getItemAtPosition(3);
        // The spinner's listener is called directly with position 3, as if the user had picked it,
        // so the activity holds that choice when OK is pressed.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 3, 3);
        ((EditText) activity.findViewById(R.id.editTextYourEMail)).setText("ana.new@example.com");
        StandIn.click(activity.findViewById(R.id.imageButtonOK));
        // The save runs in the background; the screen finishes once it succeeds, and by then the
        // server's email has changed.
        StandIn.await(activity::isFinishing);
        assertEquals("ana.new@example.com", user.email);

        Spinner again = (Spinner) open().findViewById(R.id.spinnerTimeZone);
        // On reopening, the saved time zone sits at position 0, so the spinner lists the current
        // zone first.
        assertEquals(chosen, again.getItemAtPosition(0));
    }

    @Test
    public void invalidEmailIsNotSent() {
        ApiServer.User user = api.server.user(api.login("facebook", "fb-token-ana", 1));
        AccountSettingActivity activity = open();
        ((EditText) activity.findViewById(R.id.editTextYourEMail)).setText("ana.example.com");
        StandIn.click(activity.findViewById(R.id.imageButtonOK));
        // The check runs before any request: the toast shows error_invalid_email, the screen stays
        // open and the server keeps the old email.
        assertEquals(activity.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("ana@example.com", user.email);
    }

    @Test
    public void cancelsSubscription() {
        ApiServer.User user = api.server.user(api.login("facebook", "fb-token-ana", 3));
        AccountSettingActivity activity = open();
        TextView plan = (TextView) activity.findViewById(R.id.textViewCurrentPlan);
        assertEquals("Business", plan.getText().toString());

        StandIn.click(activity.findViewById(R.id.relativeCancel));
        // No confirmation step is involved. The plan label turning to Free marks the end of the
        // request, after which the server holds plan 1.
        StandIn.await(() -> plan.getText().toString().equals("Free"));
        assertEquals(1, user.plan);
        assertEquals(View.GONE, activity.findViewById(R.id.relativeCancel).getVisibility());

        StandIn.click(activity.findViewById(R.id.relativeLayoutFuture));
        assertEquals(PlanAndPricingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failuresShowTheErrorAndKeepTheScreen() {
        ApiServer.User user = api.server.user(api.login("facebook", "fb-token-ana", 3));
        AccountSettingActivity activity = open();
        // Stopping the server after the screen has loaded makes the next requests fail, and the
        // dialog then shows error_generic.
        api.server.stop();
        StandIn.click(activity.findViewById(R.id.relativeCancel));
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.error_generic),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog)).getText().toString());

        // Clears the recorded dialog so that the next wait needs a new dialog instead of finding
        // the first one.
        ShadowDialog.reset();
        ((EditText) activity.findViewById(R.id.editTextYourEMail)).setText("ana.new@example.com");
        StandIn.click(activity.findViewById(R.id.imageButtonOK));
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(activity.isFinishing());
        assertEquals("ana@example.com", user.email);

        // A screen opened while the server is down must still hide its loader once the load fails.
        View load = Robolectric.buildActivity(AccountSettingActivity.class).setup().get().findViewById(R.id.rrloadInfoACCS);
        StandIn.await(() -> load.getVisibility() == View.GONE);
    }
}
