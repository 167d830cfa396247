/*
 * Tests the per-account publishing settings screen, reached as a user does. The test logs in,
 * connects a page, and taps the settings icon on its row in SocialMediaAccountsActivity; the
 * intent that tap starts builds PredefinedPublishingTimeActivity. The tests add and delete
 * publishing times for one day or all seven, and check that a failed delete brings the row back
 * and that the loader clears when every request fails. They also connect and disconnect the link
 * shortener through OAuthActivity using a real HTTP redirect, and turn off the watermark. What the
 * server stored is read back through the session or through DataSourceFactory with the session
 * token.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PredefinedPublishingTimeActivityTest {

    /**
     * A fresh session for each test instance; stop() ends it after every test.
     */
    private final StandIn session = new StandIn();

    @After
    public void stop() {
        session.stop();
    }

    /** Opens the account's settings from its row in SocialMediaAccountsActivity, as the user does. */
    private PredefinedPublishingTimeActivity open() {
        // Logging in on plan 2 and connecting a page is what gives the accounts list a row 0 to
        // open.
        session.login("facebook", "fb-token-ana", 2);
        session.connect("facebook", "fb-token-ana", "page", "fb-2001");
        SocialMediaAccountsActivity accounts = StandIn.fromMenu(R.id.menu_social_media_accounts, SocialMediaAccountsActivity.class);
        final ListView list = accounts.findViewById(R.id.content_add_account_media);
        StandIn.await(() -> list.getAdapter() != null);
        // The settings icon on row 0 only records a started intent under Robolectric. That intent
        // is replayed to build the settings activity.
        StandIn.click(StandIn.row(list, 0).findViewById(R.id.imageViewSocialAccountChecka));
        final PredefinedPublishingTimeActivity activity = Robolectric.buildActivity(PredefinedPublishingTimeActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        // The loader turning GONE marks the account's settings as loaded, after which the title
        // holds the page's name.
        StandIn.await(() -> activity.findViewById(R.id.rrloadInfoTime).getVisibility() == View.GONE);
        assertEquals("Ana's Bakery", ((TextView) activity.findViewById(R.id.tvtitle)).getText().toString());
        return activity;
    }

    private String shortener(String id) {
        // Reads an account's shortener settings straight from the data layer, waiting on the
        // callback through StandIn.call. This lets tests check what the server stored as raw JSON
        // text.
        return StandIn.call(cb -> DataSourceFactory.getInstance().getShortener(id, session.token, cb));
    }

    private static String text(PredefinedPublishingTimeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addsAPickedTimeToTheDayThenDeletesIt() {
        PredefinedPublishingTimeActivity activity = open();
        // rr3 selects a day tab, shown later as Wednesday. rrtime opens the time picker fragment,
        // which is found by its tag.
        StandIn.click(activity.findViewById(R.id.rr3));
        StandIn.click(activity.findViewById(R.id.rrtime));
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(14, 5));
        // Setting 14:05 on the picker and pressing OK fills the form with 2:05 pm.
        StandIn.click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok));
        assertEquals("2:05 pm", text(activity, R.id.tvtime));

        // Adding sends the chosen day and time to the server; the row appears only after the
        // answer, hence the await.
        StandIn.click(activity.findViewById(R.id.rraddtime));
        final ListView times = activity.findViewById(R.id.listTimes);
        StandIn.await(() -> times.getAdapter().getCount() == 1);
        View row = StandIn.row(times, 0);
        // The row prints minutes without padding, so 14:05 reads as 2:5 pm, unlike the form's 2:05
        // pm.
        assertEquals("Wednesday 2:5 pm", ((TextView) row.findViewById(R.id.textday)).getText() + " "
                + ((TextView) row.findViewById(R.id.texttime)).getText());

        // The delete removes the row at once, before the server answers, so the count is already 0
        // right after the click.
        StandIn.click(row.findViewById(R.id.imagendelete));
        assertEquals(0, times.getAdapter().getCount());
        // Once the server has deleted it, the day's tab no longer shows it either.
        StandIn.await(() -> {
            // Each poll clicks the tab again, so the list is rebuilt from fetched data rather than
            // from the local removal.
            activity.findViewById(R.id.rr3).performClick();
            return times.getAdapter().getCount() == 0;
        });
    }

    @Test
    public void failedDeleteBringsTheTimeBack() {
        PredefinedPublishingTimeActivity activity = open();
        // textAddAllDay picks all seven days, so a single add creates the time on each of them.
        StandIn.click(activity.findViewById(R.id.textAddAllDay));
        StandIn.click(activity.findViewById(R.id.rraddtime));
        final ListView times = activity.findViewById(R.id.listTimes);
        StandIn.await(() -> times.getAdapter().getCount() == 1);
        session.server.stop();
        // With the server stopped, the row vanishes immediately and then returns once the failed
        // delete has answered.
        StandIn.row(times, 0).findViewById(R.id.imagendelete).performClick();
        assertEquals(0, times.getAdapter().getCount());
        StandIn.await(() -> times.getAdapter().getCount() == 1);
    }

    @Test
    public void addsATimeToAllSevenDays() {
        PredefinedPublishingTimeActivity activity = open();
        StandIn.click(activity.findViewById(R.id.textAddAllDay));
        StandIn.click(activity.findViewById(R.id.rraddtime));
        final ListView times = activity.findViewById(R.id.listTimes);
        StandIn.await(() -> times.getAdapter().getCount() == 1);
        // rr7 is the seventh tab, labelled S in text17. It also shows the one time that was added
        // for all days.
        StandIn.click(activity.findViewById(R.id.rr7));
        assertEquals(1, times.getAdapter().getCount());
        assertEquals("S", text(activity, R.id.text17));

        // Offline, every add and the refresh fail: the loader still goes once all have answered.
        session.server.stop();
        StandIn.click(activity.findViewById(R.id.rraddtime));
        StandIn.await(() -> activity.findViewById(R.id.rrloadInfoTime).getVisibility() == View.GONE);
    }

    @Test
    public void connectsTheShortenerThroughItsSignInThenDisconnects() throws Exception {
        PredefinedPublishingTimeActivity activity = open();
        // The shortener account name stays hidden until the shortener is connected.
        assertEquals(View.GONE, activity.findViewById(R.id.nameto).getVisibility());
        // btnBitly starts OAuthActivity. Its intent carries the account id under id, which is used
        // below to read the shortener settings.
        StandIn.click(activity.findViewById(R.id.btnBitly));
        Intent started = shadowOf(activity).getNextStartedActivity();
        final OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, started).setup().get();
        final WebView webView = oauth.findViewById(R.id.webViewOAuth);
        // The web view loads the sign-in page after setup, so the test waits until a URL has been
        // loaded.
        StandIn.await(() -> shadowOf(webView).getLastLoadedUrl() != null);

        // The browser's part: the shortener's sign-in page redirects back with the token.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be handed to the
        // WebViewClient as a browser would.
        authorize.setInstanceFollowRedirects(false);
        assertEquals(302, authorize.getResponseCode());
        // The client claims the redirect URL by returning true and finishes OAuthActivity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, authorize.getHeaderField("Location")));
        assertTrue(oauth.isFinishing());

        // Back on the settings screen, the account name appears and the button switches to its
        // disconnect text. The server stores the shortener as enabled under that same name.
        StandIn.await(() -> activity.findViewById(R.id.nameto).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.disconnect_to_bit), text(activity, R.id.tvConnectBitly));
        String id = started.getStringExtra("id");
        assertTrue(shortener(id).contains("\"enabled\":true"));
        assertTrue(shortener(id).contains("\"account_shortener\":\"" + text(activity, R.id.nameto) + "\""));

        // bottomAlways turns shortening off; the change is awaited on the server as enabled false.
        StandIn.click(activity.findViewById(R.id.bottomAlways));
        StandIn.await(() -> shortener(id).contains("\"enabled\":false"));

        // Pressing btnBitly while connected disconnects, which hides the name and stores connected
        // false.
        StandIn.click(activity.findViewById(R.id.btnBitly));
        StandIn.await(() -> activity.findViewById(R.id.nameto).getVisibility() == View.GONE);
        assertTrue(shortener(id).contains("\"connected\":false"));
    }

    @Test
    public void deletesTheWatermark() {
        final PredefinedPublishingTimeActivity activity = open();
        // The watermark delete button starts enabled and turns disabled once the delete has
        // answered. After that, the account JSON holds a watermark whose enable is false.
        assertTrue(activity.findViewById(R.id.buttomWatermak).isEnabled());
        StandIn.click(activity.findViewById(R.id.buttomWatermak));
        StandIn.await(() -> !activity.findViewById(R.id.buttomWatermak).isEnabled());
        assertTrue(session.accounts().contains("\"watermark\":{\"enable\":false"));
    }
}
