package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvedor.postcron.R;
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

    private final StandInSession session = new StandInSession();

    @After
    public void stop() {
        session.server.stop();
    }

    /** Opens the account's settings from its row in SocialMediaAccountsActivity, as the user does. */
    private PredefinedPublishingTimeActivity open() {
        session.login("fb-token-ana", 2);
        ConnectedAccounts.connect("fb-token-ana", "facebook", "page", "fb-2001");
        SocialMediaAccountsActivity accounts = StandInSession.fromMenu(R.id.menu_social_media_accounts, SocialMediaAccountsActivity.class);
        final ListView list = accounts.findViewById(R.id.content_add_account_media);
        StandInSession.waitFor(() -> list.getAdapter() != null);
        StandInSession.click(list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewSocialAccountChecka));
        final PredefinedPublishingTimeActivity activity = Robolectric.buildActivity(PredefinedPublishingTimeActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        StandInSession.waitFor(() -> activity.findViewById(R.id.rrloadInfoTime).getVisibility() == View.GONE);
        assertEquals("Ana's Bakery", ((TextView) activity.findViewById(R.id.tvtitle)).getText().toString());
        return activity;
    }

    private static String text(PredefinedPublishingTimeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addsAPickedTimeToTheDayThenDeletesIt() {
        PredefinedPublishingTimeActivity activity = open();
        StandInSession.click(activity.findViewById(R.id.rr3));
        StandInSession.click(activity.findViewById(R.id.rrtime));
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(14, 5));
        StandInSession.click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok));
        assertEquals("2:05 pm", text(activity, R.id.tvtime));

        StandInSession.click(activity.findViewById(R.id.rraddtime));
        final ListView times = activity.findViewById(R.id.listTimes);
        StandInSession.waitFor(() -> times.getAdapter().getCount() == 1);
        View row = times.getAdapter().getView(0, null, times);
        assertEquals("Wednesday 2:5 pm", ((TextView) row.findViewById(R.id.textday)).getText() + " "
                + ((TextView) row.findViewById(R.id.texttime)).getText());

        StandInSession.click(row.findViewById(R.id.imagendelete));
        assertEquals(0, times.getAdapter().getCount());
        // Once the server has deleted it, the day's tab no longer shows it either.
        StandInSession.waitFor(() -> {
            activity.findViewById(R.id.rr3).performClick();
            return times.getAdapter().getCount() == 0;
        });
    }

    @Test
    public void addsATimeToAllSevenDays() {
        PredefinedPublishingTimeActivity activity = open();
        StandInSession.click(activity.findViewById(R.id.textAddAllDay));
        StandInSession.click(activity.findViewById(R.id.rraddtime));
        final ListView times = activity.findViewById(R.id.listTimes);
        StandInSession.waitFor(() -> times.getAdapter().getCount() == 1);
        StandInSession.click(activity.findViewById(R.id.rr7));
        assertEquals(1, times.getAdapter().getCount());
        assertEquals("S", text(activity, R.id.text17));
    }

    @Test
    public void connectsTheShortenerThroughItsSignInThenDisconnects() throws Exception {
        PredefinedPublishingTimeActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.nameto).getVisibility());
        StandInSession.click(activity.findViewById(R.id.btnBitly));
        Intent started = shadowOf(activity).getNextStartedActivity();
        final OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, started).setup().get();
        final WebView webView = oauth.findViewById(R.id.webViewOAuth);
        StandInSession.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);

        // The browser's part: the shortener's sign-in page redirects back with the token.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        assertEquals(302, authorize.getResponseCode());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, authorize.getHeaderField("Location")));
        assertTrue(oauth.isFinishing());

        StandInSession.waitFor(() -> activity.findViewById(R.id.nameto).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.disconnect_to_bit), text(activity, R.id.tvConnectBitly));
        String id = started.getStringExtra("id");
        assertTrue(ConnectedAccounts.onServer(id).contains("\"enabled\":true"));
        assertTrue(ConnectedAccounts.onServer(id).contains("\"account_shortener\":\"" + text(activity, R.id.nameto) + "\""));

        StandInSession.click(activity.findViewById(R.id.bottomAlways));
        StandInSession.waitFor(() -> ConnectedAccounts.onServer(id).contains("\"enabled\":false"));

        StandInSession.click(activity.findViewById(R.id.btnBitly));
        StandInSession.waitFor(() -> activity.findViewById(R.id.nameto).getVisibility() == View.GONE);
        assertTrue(ConnectedAccounts.onServer(id).contains("\"connected\":false"));
    }

    @Test
    public void deletesTheWatermark() {
        final PredefinedPublishingTimeActivity activity = open();
        assertTrue(activity.findViewById(R.id.buttomWatermak).isEnabled());
        StandInSession.click(activity.findViewById(R.id.buttomWatermak));
        StandInSession.waitFor(() -> !activity.findViewById(R.id.buttomWatermak).isEnabled());
        assertTrue(ConnectedAccounts.onServer(null).contains("\"watermark\":{\"enable\":false"));
    }
}
