/*
 * Tests the account picker SocialAccountActivity for a user who logs in on plan 1 with a Facebook
 * profile and page connected. Rows are toggled through performItemClick on the HeaderListView's
 * inner list, and checked() reads the resulting selection from SocialCheckManager. OK writes the
 * chosen ids, joined by commas, to Authentication, sends one LoadSocialList broadcast and
 * finishes. Back restores the selection that was last saved.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.util.HeaderListView;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.SocialCheckManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialAccountActivityTest {

    private final StandIn session = new StandIn();
    /**
     * Account ids returned by connect, compared against the selection saved in Authentication.
     */
    private String profile;
    private String page;

    @Before
    public void connect() {
        session.login("facebook", "fb-token-ana", 1);
        profile = session.connect("facebook", "fb-token-ana", "profile", "fb-1001");
        page = session.connect("facebook", "fb-token-ana", "page", "fb-2001");
        // SocialCheckManager is reached through getInstance(), so the state it holds is shared
        // across tests. Clearing it keeps one test's selection out of the next.
        SocialCheckManager.getInstance().clearAll();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Rows: 0 accounts header, 1 Ana Lopez, 2 Ana's Bakery, 3 groups header, 4 the Facebook group. */
    static ListView open(SocialAccountActivity activity) {
        // Waits until the adapter is set, which happens once the accounts have loaded. It then
        // returns the inner list so rows can be tapped by position.
        final ListView list = ((HeaderListView) activity.findViewById(R.id.rockBoxListViewSocialAccountRNSaaaa)).getListView();
        StandIn.await(() -> list.getAdapter() != null);
        return list;
    }

    private static void tap(ListView list, int position) {
        // Uses performItemClick so the list's item click listener runs, passing the position as
        // both position and id.
        list.performItemClick(StandIn.row(list, position), position, position);
    }

    private static String checked() {
        List<String> names = new ArrayList<>();
        // Builds text such as [Ana Lopez, Ana's Bakery] from the names of the checked accounts, in
        // the manager's order.
        for (Accounts accounts : SocialCheckManager.getInstance().getAccountOnlyChecked()) names.add(accounts.getName());
        return names.toString();
    }

    @Test
    public void togglesAccountsAndGroupsThenOkSavesTheSelection() {
        SocialAccountActivity activity = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        ListView list = open(activity);
        // With nothing saved, only the profile starts selected.
        assertEquals("[Ana Lopez]", checked());
        // Selecting the page and then deselecting the profile leaves only the page checked.
        tap(list, 2);
        tap(list, 1);
        assertEquals("[Ana's Bakery]", checked());
        // The last selected account stays selected.
        tap(list, 2);
        assertEquals("[Ana's Bakery]", checked());
        tap(list, 4);
        assertEquals("[Ana Lopez, Ana's Bakery]", checked());

        final List<String> messages = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("LoadSocialList"));
        // OK saves the profile id and the page id joined by a comma, sends exactly one
        // LoadSocialList broadcast and finishes the activity.
        StandIn.click(activity.findViewById(R.id.rrOKANA));
        assertEquals(profile + "," + page, Authentication.getInstance().getSetectionSocial());
        assertEquals(1, messages.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinterestBoardWithAnEmptyPhotoShowsItsInitials() {
        // The board is connected in addition to the Facebook accounts. It is entry 2 of the
        // manager's list and appears as row 3 on screen.
        session.connect("pinterest", "pi-token-ana", "board", "pi-2001");
        SocialAccountActivity activity = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        ListView list = open(activity);
        // The API may send an empty photo for a board.
        SocialCheckManager.getInstance().getAccList().get(2).setPhoto("");
        // With the photo emptied, the initials view is visible, and it stays visible after the row
        // is toggled and drawn again.
        assertEquals(View.VISIBLE, StandIn.row(list, 3).findViewById(R.id.textViewSocial).getVisibility());
        tap(list, 3);
        assertEquals("[Ana Lopez, Cakes]", checked());
        assertEquals(View.VISIBLE, StandIn.row(list, 3).findViewById(R.id.textViewSocial).getVisibility());
    }

    @Test
    public void backRestoresTheSavedSelection() {
        SocialAccountActivity first = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        tap(open(first), 2);
        tap(open(first), 1);
        // OK here saves only the page id.
        StandIn.click(first.findViewById(R.id.rrOKANA));
        assertEquals(page, Authentication.getInstance().getSetectionSocial());

        // A second activity starts from that saved selection, the page alone.
        SocialAccountActivity second = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        ListView list = open(second);
        assertEquals("[Ana's Bakery]", checked());
        tap(list, 1);
        assertEquals("[Ana Lopez, Ana's Bakery]", checked());
        // Back after checking the profile restores the saved selection. The manager keeps its 2
        // accounts, with only the page checked.
        StandIn.click(second.findViewById(R.id.imageButtonBack));
        assertEquals(2, SocialCheckManager.getInstance().getAccList().size());
        assertEquals("[Ana's Bakery]", checked());
        assertTrue(second.isFinishing());
    }

    @Test
    public void hidesTheLoaderWhenTheUserCantBeRead() {
        // With the server down before start, reading the user fails, and the loader must still be
        // hidden.
        session.server.stop();
        SocialAccountActivity activity = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        StandIn.await(() -> activity.rrloadSelectecAccountActivity.getVisibility() == View.GONE);
    }
}
