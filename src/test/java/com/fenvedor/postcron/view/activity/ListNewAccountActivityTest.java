/*
 * Robolectric tests walk the flow for adding social accounts one screen at a time: the chooser,
 * the network list, the web sign-in, the account-kind list and ListNewAccountActivity. Each screen
 * is built from the intent that the previous screen started. Logins, connected accounts and the
 * user's plan are set on the session's server beforehand. Results are read back through
 * session.accounts() and SocialCheckManager. connectFirst holds the steps every test repeats: wait
 * for the adapter, tap row 0, press OK. Each test then waits for the view its case should show:
 * the no-content text, the account-limit panel or the Instagram panel.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.view.control.SocialCheckManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ListNewAccountActivityTest {

    /**
     * A plain StandIn; each test logs in and connects its own accounts with login and connect.
     */
    private final StandIn session = new StandIn();

    @After
    public void stop() {
        session.stop();
    }

    /**
     * A row is tapped through the child view with the given id, which is where these tests expect
     * the click handler to be.
     */
    private static void tapRow(ListView list, int position, int id) {
        StandIn.click(StandIn.row(list, position).findViewById(id));
    }

    /** Picks the first account ListNewAccountActivity lists and connects it. */
    private static ListNewAccountActivity connectFirst(Intent intent) {
        // The intent's extras choose the network, the kind of account and the token the activity
        // lists accounts for.
        ListNewAccountActivity activity = Robolectric.buildActivity(ListNewAccountActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.content_add_account);
        // The adapter appears only after the accounts have loaded, so row 0 exists before it is
        // tapped.
        StandIn.await(() -> list.getAdapter() != null);
        tapRow(list, 0, R.id.contet_item_social);
        // The activity is returned without waiting, so each caller can wait for the view that fits
        // its own case.
        StandIn.click(activity.findViewById(R.id.imageButtonOKNA));
        return activity;
    }

    @Test
    public void connectsANewAccountFromTheChooser() {
        session.login("facebook", "fb-token-ana", 1);
        session.connect("facebook", "fb-token-ana", "profile", "fb-1001");
        SocialAccountActivity chooser = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        // The chooser is opened in the same way SocialAccountActivityTest opens it.
        SocialAccountActivityTest.open(chooser);
        StandIn.click(chooser.findViewById(R.id.rladdnewaccount));

        final SocialAddNewAccountActivity networks = Robolectric.buildActivity(SocialAddNewAccountActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // Row 1 of the network list leads to the Twitter login, as the "from" extra shows.
        tapRow((ListView) networks.findViewById(R.id.listSocialNetworks), 1, R.id.conteinerItemAdd);
        // The login intent is started asynchronously. peekNextStartedActivity leaves it in the
        // queue, so getNextStartedActivity can take it on the next line.
        StandIn.await(() -> shadowOf(networks).peekNextStartedActivity() != null);
        Intent login = shadowOf(networks).getNextStartedActivity();
        assertEquals("twitter", login.getStringExtra("from"));
        assertEquals("tw-token-ana", login.getStringExtra("token"));

        SelectNewSocialAccountActivity kinds = Robolectric.buildActivity(SelectNewSocialAccountActivity.class, login).setup().get();
        // Row 0 of the account kinds starts ListNewAccountActivity with the intent passed to
        // connectFirst.
        tapRow((ListView) kinds.findViewById(R.id.content_add_accountasnsa), 0, R.id.conteinerItemAdd);
        final ListNewAccountActivity accounts = connectFirst(shadowOf(kinds).getNextStartedActivity());
        // The no-content text turns VISIBLE once the picked account has been connected and removed
        // from the list.
        StandIn.await(() -> accounts.findViewById(R.id.textNocontentList).getVisibility() == View.VISIBLE);

        // "reloadList" brings the new account into the chooser.
        StandIn.await(() -> SocialCheckManager.getInstance().getAccList().size() == 2);
        // The new Twitter account is the second one, after the Facebook profile, and is named by
        // its handle.
        assertEquals("@analopez", SocialCheckManager.getInstance().getAccList().get(1).getName());
        assertTrue(session.accounts().contains("\"social_network_type\":\"twitter\""));
    }

    /**
     * Builds the intent ListNewAccountActivity reads, with network, kind and token extras, so the
     * earlier screens can be skipped.
     */
    private static Intent list(String network, String type, String token) {
        return new Intent().putExtra("social_network", network).putExtra("type", type).putExtra("token", token);
    }

    @Test
    public void theAccountLimitShowsItsUpgradePanel() {
        session.login("facebook", "fb-token-ana", 1);
        session.connect("facebook", "fb-token-ana", "profile", "fb-1001");
        session.connect("facebook", "fb-token-ana", "page", "fb-2001");
        // With a profile and two pages already connected, connecting a group hits the account
        // limit.
        session.connect("facebook", "fb-token-ana", "page", "fb-2002");

        final ListNewAccountActivity group = connectFirst(list("facebook", "group", "fb-token-ana"));
        StandIn.await(() -> group.findViewById(R.id.contentDialogAccount).getVisibility() == View.VISIBLE);
        // The general limit panel shows, not the Instagram one.
        assertEquals(View.GONE, group.findViewById(R.id.contentDialogAccountIns).getVisibility());
    }

    @Test
    public void aFailedConnectLeavesNoPickQueued() {
        session.login("facebook", "fb-token-ana", 1);
        session.connect("facebook", "fb-token-ana", "profile", "fb-1001");
        // A profile, a group and an event are connected, so the page picked below hits the limit
        // and the panel opens.
        session.connect("facebook", "fb-token-ana", "group", "fb-3001");
        session.connect("facebook", "fb-token-ana", "event", "fb-4001");
        final ListNewAccountActivity pages = connectFirst(list("facebook", "page", "fb-token-ana"));
        StandIn.await(() -> pages.findViewById(R.id.contentDialogAccount).getVisibility() == View.VISIBLE);
        final ListView list = pages.findViewById(R.id.content_add_account);
        // Both rows and a hidden loader are needed before the plan change, so the second pick
        // starts from a settled list.
        StandIn.await(() -> list.getAdapter().getCount() == 2 && pages.findViewById(R.id.rrLoading).getVisibility() == View.GONE);

        // Raising the user's plan to 2 lets the next connect through. Row 1 is "Corner Books", and
        // the check for "Bakery" shows that the refused first pick was not sent along with it.
        session.server.user(session.token).plan = 2;
        tapRow(list, 1, R.id.contet_item_social);
        StandIn.click(pages.findViewById(R.id.imageButtonOKNA));
        StandIn.await(() -> session.accounts().contains("Corner Books"));
        assertFalse(session.accounts().contains("Bakery"));
    }

    @Test
    public void connectsAnInstagramAccountThroughTheWebSignIn() throws Exception {
        session.login("facebook", "fb-token-ana", 1);
        final SocialAddNewAccountActivity networks = Robolectric.buildActivity(SocialAddNewAccountActivity.class).setup().get();
        // Row 5 of the network list leads to the Instagram sign-in, as the "from" extra below
        // shows.
        tapRow((ListView) networks.findViewById(R.id.listSocialNetworks), 5, R.id.conteinerItemAdd);
        StandIn.await(() -> shadowOf(networks).peekNextStartedActivity() != null);
        OAuthActivity signIn = Robolectric.buildActivity(OAuthActivity.class, shadowOf(networks).getNextStartedActivity()).setup().get();

        // The browser's part: the sign-in page redirects, and the WebView hands the redirect to its client.
        WebView web = signIn.findViewById(R.id.webViewOAuth);
        // The sign-in page is fetched with redirects turned off, so its Location header can be
        // handed to the WebView client, as the browser would.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        // Returning true means the client took the redirect itself; it then finishes the sign-in
        // screen and the network list starts the login.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
        assertTrue(signIn.isFinishing());
        StandIn.await(() -> shadowOf(networks).peekNextStartedActivity() != null);
        Intent login = shadowOf(networks).getNextStartedActivity();
        assertEquals("instagram", login.getStringExtra("from"));
        assertEquals("ig-token-ana", login.getStringExtra("token"));

        SelectNewSocialAccountActivity kinds = Robolectric.buildActivity(SelectNewSocialAccountActivity.class, login).setup().get();
        tapRow((ListView) kinds.findViewById(R.id.content_add_accountasnsa), 0, R.id.conteinerItemAdd);
        // The intent is kept so that the same account list can be connected again after the plan
        // changes.
        Intent accounts = shadowOf(kinds).getNextStartedActivity();
        final ListNewAccountActivity free = connectFirst(accounts);
        // Under the starting plan, the Instagram panel shows and no Instagram account is stored.
        StandIn.await(() -> free.findViewById(R.id.contentDialogAccountIns).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, free.findViewById(R.id.contentDialogAccount).getVisibility());
        assertFalse(session.accounts().contains("instagram"));

        session.server.user(session.token).plan = 2;
        // With plan 2, the same intent now connects the account and the list empties.
        final ListNewAccountActivity paid = connectFirst(accounts);
        StandIn.await(() -> paid.findViewById(R.id.textNocontentList).getVisibility() == View.VISIBLE);
        assertTrue(session.accounts().contains("\"social_network_type\":\"instagram\""));
    }
}
