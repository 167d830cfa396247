/*
 * Tests RssFeedActivity on feeds served by tag from the session's server. read() registers a feed
 * through the data layer, passes its new id as the id extra, and waits for the loader to clear.
 * Posting an item sends a link post, which has no picture when the linked page has no images. Edit
 * finishes an open RssActivity at once. After a delay it broadcasts LoadSocialList, places the
 * item in ContentGallerySinglePostManager and finishes itself.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.row;
import static com.fenvedor.postcron.StandIn.click;
import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.NewRss;
import com.fenvedor.postcron.view.control.ContentGallerySinglePostManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RssFeedActivityTest {

    private final StandIn session = new StandIn().withSelectedProfile(2);

    @After
    public void stop() {
        session.stop();
    }

    private RssFeedActivity read(String tag) {
        // Replaces the API path with the feed path on the same server; for example, tag coffee
        // gives a URL ending in /feeds/coffee.xml.
        String url = session.server.getUrl().replace("/api/v2.0/", "/feeds/" + tag + ".xml");
        // Creates the feed and parses the new feed's id from the response with Gson.
        Integer id = new Gson().fromJson(StandIn.call(cb -> DataSourceFactory.getInstance().newRss(session.token, tag, url, cb)),
                NewRss.class).getResult().getId();
        // intValue() selects putExtra's int overload. A bare Integer would bind to the
        // Serializable overload, and the value would not be stored as an int extra.
        RssFeedActivity activity = Robolectric.buildActivity(RssFeedActivity.class, new Intent().putExtra("id", id.intValue())).setup().get();
        await(() -> activity.rrloadRssFeedActivity.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void readsTheFeedAndPostsAnItemAsItsScrapedLink() {
        RssFeedActivity activity = read("coffee");
        // The coffee feed has 3 items. Posting the first sends a link post named after that item.
        assertEquals(3, activity.rbsfeedsacialgallery.getCount());
        click(row(activity.rbsfeedsacialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadRssFeedActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        assertEquals("link", post.getType());
        assertEquals("Best coffee in town", post.getName());
    }

    @Test
    public void editClosesTheFeedListThenHandsTheItemToTheComposer() {
        // An RssActivity is opened first so the test can observe that edit finishes it.
        RssActivity feeds = Robolectric.buildActivity(RssActivity.class).setup().get();
        RssFeedActivity activity = read("night");
        final StringBuilder messages = new StringBuilder();
        // Collects the message extra of every LoadSocialList broadcast, in the order they arrive.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.append(intent.getStringExtra("message"));
            }
        }, new IntentFilter("LoadSocialList"));

        // Edit on row 1 finishes the feed list immediately, while this activity keeps running
        // until its delayed step runs.
        click(row(activity.rbsfeedsacialgallery, 1).findViewById(R.id.relativeLayoutEdit));
        assertTrue(feeds.isFinishing());
        assertFalse(activity.isFinishing());
        // Advancing the main looper by 500 ms runs the delayed step. That step sends fromGallery,
        // puts the second night item in the single-post manager and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("fromGallery", messages.toString());
        assertEquals("Night walk through the city", ContentGallerySinglePostManager.getInstance().getMedia().getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anItemWhosePageHasNoImagesIsPostedWithoutPicture() {
        // The mill feed's first item links to a page with no images, so the post goes out without
        // a picture.
        RssFeedActivity activity = read("mill");
        click(row(activity.rbsfeedsacialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadRssFeedActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        assertEquals("Mill open day", post.getName());
        assertNull(post.getPicture());
    }
}
