/*
 * Robolectric tests for YoutubeActivity with a session that has profile 2 selected. They search,
 * page through results by scrolling to the end, and post a video, then read the stored post back
 * through session.posts(false). They also cover a search with no results and a page request that
 * fails after the server stops.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.row;
import static com.fenvedor.postcron.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.model.PostResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {

    private final StandIn session = new StandIn().withSelectedProfile(2);

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void searchPagesOnAndPostsAVideoAsItsScrapedLink() {
        // The activity is built with no extras, and a search starts only when the search button is
        // tapped.
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        activity.editTextYoutube.setText("food");
        click(activity.findViewById(R.id.buttomSearchYoutube));
        StandIn.await(() -> activity.rbsYoutubesocialgallery.getCount() == 10);
        // Scrolling to the end loads the next page, which adds one row, taking the count from 10
        // to 11.
        StandIn.scrollToEnd(activity.rbsYoutubesocialgallery);
        StandIn.await(() -> activity.rbsYoutubesocialgallery.getCount() == 11);

        View video = row(activity.rbsYoutubesocialgallery, 0);
        // Video rows show a play button.
        assertEquals(View.VISIBLE, video.findViewById(R.id.btnPlay).getVisibility());
        click(video.findViewById(R.id.relativeLayoutAddSocialGallery));
        StandIn.await(() -> activity.rrloadYoutubeActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        assertEquals("link", post.getType());
        assertEquals("Best coffee in town", post.getName());
        // The link is a scraped link under the server's "/s/" path, built by replacing
        // "/api/v2.0/" in the API URL, so a base ending in "/api/v2.0/" becomes one ending in
        // "/s/".
        assertTrue(post.getLink().startsWith(session.server.getUrl().replace("/api/v2.0/", "/s/")));
    }

    @Test
    public void aSearchWithoutResultsDropsTheEarlierRowsAndAFailedPageHidesTheLoader() {
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        activity.editTextYoutube.setText("food");
        click(activity.findViewById(R.id.buttomSearchYoutube));
        StandIn.await(() -> activity.rbsYoutubesocialgallery.getCount() == 10);
        // A search with no results must clear the ten rows already shown, not keep them.
        activity.editTextYoutube.setText("zzzz");
        click(activity.findViewById(R.id.buttomSearchYoutube));
        StandIn.await(() -> activity.rrloadYoutubeActivity.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.rrNocontentListYoutube.getVisibility());
        assertEquals(0, activity.rbsYoutubesocialgallery.getCount());

        activity.editTextYoutube.setText("food");
        click(activity.findViewById(R.id.buttomSearchYoutube));
        StandIn.await(() -> activity.rbsYoutubesocialgallery.getCount() == 10);
        // After a new ten-row search, the server is stopped, so the next-page request fails and
        // the loader must hide anyway.
        session.server.stop();
        StandIn.scrollToEnd(activity.rbsYoutubesocialgallery);
        StandIn.await(() -> activity.rrloadYoutubeActivity.getVisibility() == View.GONE);
    }

    @Test
    public void aVideoWhosePageHasNoImagesIsPostedWithoutPicture() {
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        activity.editTextYoutube.setText("mill");
        click(activity.findViewById(R.id.buttomSearchYoutube));
        // The "mill" search gives one video, whose page has no images, so the post is stored with
        // a null picture.
        StandIn.await(() -> activity.rbsYoutubesocialgallery.getCount() == 1);
        click(row(activity.rbsYoutubesocialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        StandIn.await(() -> activity.rrloadYoutubeActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        assertEquals("Mill open day", post.getName());
        assertNull(post.getPicture());
    }
}
