/*
 * Opens SocialMediaAccountsActivity from the menu with a profile and a page connected, and checks
 * the two rows. It then deletes the page: cancelling the confirmation keeps the page on the
 * server. Confirming removes it from the server, from the list and from SocialCheckManager.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.view.control.SocialCheckManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaAccountsActivityTest {

    private final StandIn session = new StandIn();

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void listsTheAccountsAndDeletesOneAfterConfirmation() {
        session.login("facebook", "fb-token-ana", 1);
        // The two connected accounts give list rows 0 and 1, with the page at row 1.
        session.connect("facebook", "fb-token-ana", "profile", "fb-1001");
        session.connect("facebook", "fb-token-ana", "page", "fb-2001");
        SocialMediaAccountsActivity activity = StandIn.fromMenu(R.id.menu_social_media_accounts, SocialMediaAccountsActivity.class);
        final ListView list = activity.findViewById(R.id.content_add_account_media);
        // The adapter is set once the accounts have loaded, and by then the loader is already
        // hidden.
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.rrloadSocialMediaAccountActivity).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = StandIn.row(list, 1);
        assertEquals("Ana's Bakery", ((TextView) row.findViewById(R.id.textViewSocialAccount)).getText().toString());

        StandIn.click(row.findViewById(R.id.rrSocialAccountCheck));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.would_you_like_to_delete_this_account),
                ((TextView) dialog.findViewById(R.id.textViewConfirm)).getText().toString());
        // Cancel closes the confirmation and leaves the account stored on the server.
        StandIn.click(dialog.findViewById(R.id.buttonConfirmCancel));
        assertTrue(session.accounts().contains("Ana's Bakery"));

        // Pressing the same row's control again opens a new confirmation; OK then deletes the
        // account, and the server-side removal is awaited.
        StandIn.click(row.findViewById(R.id.rrSocialAccountCheck));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmOK));
        StandIn.await(() -> !session.accounts().contains("Ana's Bakery"));
        // After the removal the list holds 1 row, and the manager's first account is the profile.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ana Lopez", SocialCheckManager.getInstance().getAccList().get(0).getName());
    }
}
