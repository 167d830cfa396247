/*
 * Opens PlanAndPricingActivity from the menu for a StandIn user logged in on a given plan, chooses
 * a plan through the spinner's listener and presses upgrade. One test follows an annual upgrade
 * into SubscribeActivity and checks that the declined payment leaves the screen open. It also
 * checks that the user's plan and the loaded plan list are unchanged. The other test checks that
 * choosing the current plan shows an error and starts no activity.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.view.control.PlanManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PlanAndPricingActivityTest {
    /**
     * Created with each test instance, so every test has its own session; stop() ends it after
     * each test.
     */
    private final StandIn api = new StandIn();

    @After
    public void stop() {
        api.stop();
    }

    private PlanAndPricingActivity open() {
        // Waits for the upgrade button to become enabled, which this helper treats as the sign
        // that the plans have loaded.
        final PlanAndPricingActivity activity = StandIn.fromMenu(R.id.menu_plans, PlanAndPricingActivity.class);
        StandIn.await(() -> activity.findViewById(R.id.btnUpgrade).isEnabled());
        return activity;
    }

    private static void choose(PlanAndPricingActivity activity, int position) {
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerTimeZone);
        // Calls the spinner's item-selected listener directly, passing the position as both
        // position and id with a null view, because the listener is what reacts to a choice.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private static String dialogText() {
        // Reads the message text of the most recently shown dialog; a dialog must already have
        // been shown, or the dialog lookup gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.textViewDialog)).getText().toString();
    }

    @Test
    public void annualUpgradeIsRefusedUnpaid() {
        // Logs in on plan 1 and keeps the server-side user, so its plan can be checked after the
        // payment is refused.
        ApiServer.User user = api.server.user(api.login("facebook", "fb-token-ana", 1));
        PlanAndPricingActivity activity = open();
        // Position 1 shows a price of 29 and 5 social accounts. The yearly label then makes the
        // subscription screen show Business at USD 299.99 annually.
        choose(activity, 1);
        assertEquals("29", ((TextView) activity.findViewById(R.id.tvpricing)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.tvSocialAccountNumber1)).getText().toString());
        StandIn.click(activity.findViewById(R.id.labelYearly));
        StandIn.click(activity.findViewById(R.id.btnUpgrade));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), intent.getComponent().getClassName());
        final SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        assertEquals("Business", ((TextView) subscribe.findViewById(R.id.textViewPlanName)).getText().toString());
        assertEquals("USD 299.99 / annually", ((TextView) subscribe.findViewById(R.id.textViewPlanPrice)).getText().toString());

        StandIn.click(subscribe.findViewById(R.id.btnSubscribe));
        // The payment answer arrives later, so the test waits for a dialog before reading it.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Code: 1000 - Payment declined: billing is a stand-in here, the plan is unchanged", dialogText());
        assertFalse(subscribe.isFinishing());
        // After the decline the user is still on plan 1 and the plan manager still holds 6 plans.
        assertEquals(1, user.plan);
        assertEquals(6, PlanManager.getInstance().getResultPlans().size());
    }

    @Test
    public void samePlanShowsError() {
        // The user is logged in on plan 2. Position 0 is the plan the user already has, so upgrade
        // shows the same-plan error and starts nothing.
        api.login("facebook", "fb-token-ana", 2);
        PlanAndPricingActivity activity = open();
        choose(activity, 0);
        StandIn.click(activity.findViewById(R.id.btnUpgrade));
        assertEquals(activity.getString(R.string.error_already_have_same_plan), dialogText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
