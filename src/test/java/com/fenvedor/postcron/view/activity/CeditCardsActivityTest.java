/*
 * Tests CeditCardsActivity's card list: adding cards through the dialog form, making one the
 * default, deleting after a confirmation, and the errors shown when a card or its save is refused.
 * Stripe.acceptsCards is a static flag that tests set to true when the card should be accepted;
 * left false, the dialog shows the decline text. stop resets the flag because a static value
 * outlives the test object. Each action waits for the rrloadInfoPay loader to hide before rows are
 * read, and a row's imageViewDefaultCard drawable is postdelay_tick for the default card and
 * postdelay_notick otherwise.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CeditCardsActivityTest {
    private final StandIn api = new StandIn();

    @After
    public void stop() {
        Stripe.acceptsCards = false;
        api.stop();
    }

    private CeditCardsActivity open() {
        final CeditCardsActivity activity = StandIn.fromMenu(R.id.menu_credit_cards, CeditCardsActivity.class);
        StandIn.await(() -> activity.findViewById(R.id.rrloadInfoPay).getVisibility() == View.GONE);
        return activity;
    }

    private static void addCard(CeditCardsActivity activity, String number) {
        StandIn.click(activity.findViewById(R.id.relativeLayoutAddCreditCard));
        // The form is the latest dialog shown, so it must be read right after the click that opens
        // it.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.editTextYourCard)).setText(number);
        ((EditText) form.findViewById(R.id.editMM)).setText("12");
        ((EditText) form.findViewById(R.id.editYYYY)).setText("2099");
        ((EditText) form.findViewById(R.id.editCVC)).setText("123");
        StandIn.click(form.findViewById(R.id.btnAddCreditCard));
        // The loader hides again once the save ends, whether it succeeded or failed, so the
        // callers' checks run after the outcome is known.
        StandIn.await(() -> activity.findViewById(R.id.rrloadInfoPay).getVisibility() == View.GONE);
    }

    private static View row(CeditCardsActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listcard);
        return StandIn.row(list, position);
    }

    private static int drawableOf(View row) {
        // Robolectric's drawable shadow records the resource id the image was built from, which
        // tells the tick from the no-tick.
        return shadowOf(((ImageView) row.findViewById(R.id.imageViewDefaultCard)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addsCardsMakesDefaultAndDeletes() {
        api.login("facebook", "fb-token-ana", 1);
        Stripe.acceptsCards = true;
        CeditCardsActivity activity = open();
        // With no saved cards, the empty-list view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rrNocontentList).getVisibility());
        addCard(activity, "4242424242424242");
        addCard(activity, "5555 5555 5555 4444");
        // The spaced number is accepted and shows only its last four digits after the mask, while
        // the first card added holds the default tick.
        assertEquals("**** 4444", ((TextView) row(activity, 1).findViewById(R.id.textViewCardNumber)).getText().toString());
        assertEquals(R.drawable.postdelay_tick, drawableOf(row(activity, 0)));

        StandIn.click(row(activity, 1).findViewById(R.id.llDefaultCard));
        // Tapping the second row's default area moves the tick to it once the server replies, and
        // the first row loses it.
        StandIn.await(() -> drawableOf(row(activity, 1)) == R.drawable.postdelay_tick);
        assertEquals(R.drawable.postdelay_notick, drawableOf(row(activity, 0)));

        StandIn.click(row(activity, 0).findViewById(R.id.imageViewDeleteCard));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmOK));
        // Deleting needs a confirmation in a dialog. The list drops to one row when the request
        // ends, and a reopened screen shows the remaining card as read from the server.
        StandIn.await(() -> ((ListView) activity.findViewById(R.id.listcard)).getAdapter().getCount() == 1);
        assertEquals("**** 4444", ((TextView) row(open(), 0).findViewById(R.id.textViewCardNumber)).getText().toString());
    }

    @Test
    public void declinedCardIsShownAndNotSaved() {
        api.login("facebook", "fb-token-ana", 1);
        CeditCardsActivity activity = open();
        addCard(activity, "4242424242424242");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With acceptsCards false the card is refused before any save, the dialog shows the
        // refusal text, and a reopened screen still has no cards.
        assertEquals("Your card was declined.", ((TextView) dialog.findViewById(R.id.textViewDialog)).getText().toString());
        assertEquals(View.VISIBLE, open().findViewById(R.id.rrNocontentList).getVisibility());
    }

    @Test
    public void aSaveThatFailsWithoutAnErrorBodyShowsTheGenericError() {
        api.login("facebook", "fb-token-ana", 1);
        Stripe.acceptsCards = true;
        CeditCardsActivity activity = open();
        // The server is stopped after the load, so the card is accepted but the save request fails
        // and the generic error text is shown.
        api.server.stop();
        addCard(activity, "4242424242424242");
        assertEquals(activity.getString(R.string.error_generic),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog)).getText().toString());
    }
}
