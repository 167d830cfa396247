/*
 * Robolectric tests of InstagramActivity type a query, press the search button and wait for either
 * the row count or the loader going GONE. Between them they cover paging by scrolling to the end,
 * posting a link, handing an item to the composer, failed requests and row recycling. A
 * LocalBroadcastManager receiver records the "message" extra of "LoadSocialList" broadcasts, which
 * shows how the composer is told where an item came from. The search helper waits on the loader,
 * so later assertions see a finished request whether it returned rows, none, or failed.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.row;
import static com.fenvedor.postcron.StandIn.await;
import static com.fenvedor.postcron.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.view.control.ContentGallerySinglePostManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstagramActivityTest {

    /**
     * A fresh StandIn with profile 2 is made for each test and stopped in stop().
     */
    private final StandIn session = new StandIn().withSelectedProfile(2);

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void searchPagesOnAndHandsAnItemToTheComposer() {
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        final List<String> messages = new ArrayList<>();
        // The receiver is registered before any click, so it catches the broadcast sent when the
        // item is handed on.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("LoadSocialList"));
        activity.editTextSearchInstagram.setText("food");
        click(activity.findViewById(R.id.buttomSearchInstagram));
        // The first page holds 10 rows; scrolling to the end requests the next page, which adds
        // the 11th "food" item.
        StandIn.await(() -> activity.rbsInstagramSocialGallery.getCount() == 10);
        StandIn.scrollToEnd(activity.rbsInstagramSocialGallery);
        StandIn.await(() -> activity.rbsInstagramSocialGallery.getCount() == 11);

        // Row 10 comes from the second page; its edit control broadcasts "fromGallery", sets the
        // item as the composer's media and finishes the activity.
        click(row(activity.rbsInstagramSocialGallery, 10).findViewById(R.id.relativeLayoutEdit));
        assertEquals("[fromGallery]", messages.toString());
        assertEquals("Closing time", ContentGallerySinglePostManager.getInstance().getMedia().getTitle());
        assertTrue(activity.isFinishing());
        // Handing an item to the composer records no post.
        assertEquals(0, session.posts(false).size());
    }

    /**
     * Waiting on the loader rather than a count lets this serve searches that end with zero rows
     * or with an error.
     */
    private static void search(InstagramActivity activity, String text) {
        activity.editTextSearchInstagram.setText(text);
        click(activity.findViewById(R.id.buttomSearchInstagram));
        await(() -> activity.rrloadInstagramActivity.getVisibility() == View.GONE);
    }

    @Test
    public void aLinkWithoutImagesIsPostedWithoutPictureAndAnEmptySearchTakesTheRowsAway() {
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        search(activity, "mill");
        // The add control of the "mill" row posts it as a link; it has no images, so the post has
        // no picture.
        click(row(activity.rbsInstagramSocialGallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadInstagramActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        assertEquals("link", post.getType());
        assertNull(post.getPicture());

        search(activity, "nothing");
        // An empty result removes the row left from "mill" rather than keeping it.
        assertEquals(0, activity.rbsInstagramSocialGallery.getCount());
    }

    @Test
    public void failedPageIsAskedAgainAndAFailedSearchShowsTheError() {
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        search(activity, "food");
        // With the server stopped, the next page request fails, and the wait shows that the loader
        // still hides.
        session.server.stop();
        StandIn.scrollToEnd(activity.rbsInstagramSocialGallery);
        await(() -> activity.rrloadInstagramActivity.getVisibility() == View.GONE);
        // A second scroll to the end shows the loader again, so the failed page is requested once
        // more rather than given up.
        StandIn.scrollToEnd(activity.rbsInstagramSocialGallery);
        assertEquals(View.VISIBLE, activity.rrloadInstagramActivity.getVisibility());

        // A new search with the server still stopped ends in a dialog showing the generic error
        // text.
        search(activity, "food");
        assertEquals(activity.getString(R.string.error_generic),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog)).getText().toString());
    }

    @Test
    public void aRecycledRowOfAnItemWithoutImageDropsTheOldPicture() {
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        search(activity, "food");
        // Row 0 of the "food" results is kept so it can be passed back below as a convertView.
        View recycled = row(activity.rbsInstagramSocialGallery, 0);
        // The row shows the food item's picture, as Picasso leaves it once loaded.
        ((ImageView) recycled.findViewById(R.id.imageItemSocialGallery)).setImageDrawable(new ColorDrawable(Color.RED));
        search(activity, "mill");
        // Calling getView with the old row as convertView reuses it as a ListView does. The "mill"
        // item has no image, so the adapter must clear the red drawable and hide the row's loader.
        View mill = activity.rbsInstagramSocialGallery.getAdapter().getView(0, recycled, activity.rbsInstagramSocialGallery);
        assertNull(((ImageView) mill.findViewById(R.id.imageItemSocialGallery)).getDrawable());
        assertEquals(View.GONE, mill.findViewById(R.id.rrloadInfoContentGallery).getVisibility());
    }
}
