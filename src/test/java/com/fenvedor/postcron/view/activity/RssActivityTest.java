/*
 * Tests RssActivity for a StandIn session on profile 2, whose server also serves feed and page
 * files outside the API path. One test walks adding a feed through its checks: a missing address,
 * a page that is not a feed, and then a valid feed. It then opens the feed and deletes it. The
 * other test seeds 12 feeds and checks that paging still works after a delete. Each change is
 * confirmed by reading the stored feeds back through DataSourceFactory.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.row;
import static com.fenvedor.postcron.StandIn.click;
import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.Rss;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RssActivityTest {

    private final StandIn session = new StandIn().withSelectedProfile(2);

    @After
    public void stop() {
        session.stop();
    }

    private String text(int id) {
        // Reads one text view of the latest dialog by id. The required-field dialog and the error
        // dialog keep their text under different ids.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private int feedsStored() {
        // Fetches the feed list through the data layer with the arguments 10 and 1, parses it with
        // Gson and counts the feeds that request returns.
        return new Gson().fromJson(StandIn.call(cb -> DataSourceFactory.getInstance().getRss(session.token, "10", "1", cb)), Rss.class)
                .getResult().size();
    }

    @Test
    public void addsAFeedRefusingAMissingOrInvalidAddressThenOpensAndDeletesIt() {
        RssActivity activity = Robolectric.buildActivity(RssActivity.class).setup().get();
        // An empty account shows the no-content view once the first load has answered.
        await(() -> activity.rrNocontentListRss.getVisibility() == View.VISIBLE);
        // Removing the API path from the server URL leaves the site root, under which the test
        // feeds and pages are served.
        String site = session.server.getUrl().replace("/api/v2.0/", "");
        activity.editTextRssName.setText("Bakery");
        // With a name but no address, the add is refused with the required-channel dialog, and no
        // wait is needed before reading it.
        click(activity.findViewById(R.id.relativeLayoutAddRSS));
        assertEquals(activity.getString(R.string.cg_channel_required_title), text(R.id.contentDialogTitleerror));

        // A page that exists but is not a feed is rejected only after the server answers, with the
        // url_not_valid message.
        activity.editTextRssUri.setText(site + "/pages/none.html");
        click(activity.findViewById(R.id.relativeLayoutAddRSS));
        await(() -> activity.rrloadRssActivity.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.url_not_valid), text(R.id.textViewDialog));

        activity.editTextRssUri.setText(site + "/feeds/bakery.xml");
        // A valid feed adds one row under the given name, clears the address field and is stored
        // on the server.
        click(activity.findViewById(R.id.relativeLayoutAddRSS));
        await(() -> activity.rbslvRss.getCount() == 1);
        View feed = row(activity.rbslvRss, 0);
        assertEquals("Bakery", ((TextView) feed.findViewById(R.id.txtNameRss)).getText().toString());
        assertEquals("", activity.editTextRssUri.getText().toString());
        assertEquals(1, feedsStored());

        // Tapping the name starts RssFeedActivity. The bin on the same row then deletes the feed
        // from both the list and the server.
        click(feed.findViewById(R.id.rrRssName));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(RssFeedActivity.class.getName(), read.getComponent().getClassName());
        click(feed.findViewById(R.id.rrRssBinn));
        await(() -> activity.rrloadRssActivity.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.rrNocontentListRss.getVisibility());
        assertEquals(0, feedsStored());
    }

    @Test
    public void afterADeleteTheNextPageStillLoads() {
        String feed = session.server.getUrl().replace("/api/v2.0/", "") + "/feeds/bakery.xml";
        // Twelve feeds are created directly through the data layer, two more than the first screen
        // shows.
        for (int i = 0; i < 12; i++) {
            String name = "Feed " + i;
            StandIn.call(cb -> DataSourceFactory.getInstance().newRss(session.token, name, feed, cb));
        }
        RssActivity activity = Robolectric.buildActivity(RssActivity.class).setup().get();
        await(() -> activity.rbslvRss.getCount() == 10);
        // One of the 10 shown feeds is deleted. Scrolling must still fetch a next page, and the
        // count returning to 10 shows that the delete did not stop paging.
        click(row(activity.rbslvRss, 0).findViewById(R.id.rrRssBinn));
        await(() -> activity.rrloadRssActivity.getVisibility() == View.GONE);
        StandIn.scrollToEnd(activity.rbslvRss);
        await(() -> activity.rbslvRss.getCount() == 10);
    }
}
