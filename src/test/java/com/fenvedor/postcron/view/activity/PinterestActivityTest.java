/*
 * Drives PinterestActivity under Robolectric against a StandIn session. Each test picks a selected
 * profile, types a query and taps search. It then waits on the gallery's row count or on the
 * loader's visibility, and checks what the session recorded. The tests cover paging, posting a pin
 * as a photo or as a link, the upgrade dialog on the free plan, a search with no results, and
 * requests that fail once the server is stopped.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.row;
import static com.fenvedor.postcron.StandIn.click;
import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.model.PostResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PinterestActivityTest {

    private StandIn session;

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Builds and fully sets up a fresh activity, then runs one search on it. Callers await the
     * outcome because the results arrive after the click returns.
     */
    private PinterestActivity search(String query) {
        PinterestActivity activity = Robolectric.buildActivity(PinterestActivity.class).setup().get();
        again(activity, query);
        return activity;
    }

    /**
     * Lets an existing activity search again by replacing the query text and tapping search, so
     * the rows and state from the earlier search are still present when it runs.
     */
    private static void again(PinterestActivity activity, String query) {
        activity.editTextPinterest.setText(query);
        click(activity.findViewById(R.id.buttomSearchPinterest));
    }

    @Test
    public void searchPagesOnAndPostsAPinNow() {
        // Profile 2 can post. Profile 1 in freePlanGetsTheUpgradeDialog gets the upgrade dialog
        // instead.
        session = new StandIn().withSelectedProfile(2);
        PinterestActivity activity = search("food");
        // The first page holds 10 pins. Scrolling to the end requests the next page, which adds
        // one more row and makes 11.
        await(() -> activity.rbsPinterestsocialgallery.getCount() == 10);
        StandIn.scrollToEnd(activity.rbsPinterestsocialgallery);
        await(() -> activity.rbsPinterestsocialgallery.getCount() == 11);

        // Tapping the add control on row 0 posts that pin now. The loader returning to GONE marks
        // the post request as answered.
        click(row(activity.rbsPinterestsocialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadPinterestActivity.getVisibility() == View.GONE);
        // The first recorded post is the one just made: a photo whose message is the pin's text.
        PostResult post = session.posts(false).get(0);
        assertEquals("photo", post.getType());
        assertEquals("Rustic bread board", post.getMessage());
    }

    @Test
    public void freePlanGetsTheUpgradeDialog() {
        session = new StandIn().withSelectedProfile(1);
        PinterestActivity activity = search("food");
        // The free plan shows the upgrade dialog. Its upgrade control starts
        // PlanAndPricingActivity, and the search loads no rows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.upgradelin));
        assertEquals(PlanAndPricingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, activity.rbsPinterestsocialgallery.getCount());
    }

    @Test
    public void aLinkWithoutImagesIsPostedWithoutPictureAndAnEmptySearchTakesTheRowsAway() {
        session = new StandIn().withSelectedProfile(2);
        // The query mill yields one result whose link has no images. It is therefore posted as a
        // link with no picture.
        PinterestActivity activity = search("mill");
        await(() -> activity.rbsPinterestsocialgallery.getCount() == 1);
        click(row(activity.rbsPinterestsocialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadPinterestActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        assertEquals("link", post.getType());
        assertNull(post.getPicture());

        // A second search on the same activity that finds nothing must clear the earlier row
        // rather than leave it in the gallery.
        again(activity, "nothing");
        await(() -> activity.rrloadPinterestActivity.getVisibility() == View.GONE);
        assertEquals(0, activity.rbsPinterestsocialgallery.getCount());
    }

    @Test
    public void failedPageIsAskedAgainAndAFailedSearchShowsTheError() {
        session = new StandIn().withSelectedProfile(2);
        PinterestActivity activity = search("food");
        await(() -> activity.rbsPinterestsocialgallery.getCount() == 10);
        // Stopping the server after the first page makes every later request fail.
        session.server.stop();
        StandIn.scrollToEnd(activity.rbsPinterestsocialgallery);
        // The failed page request hides the loader again. Scrolling once more shows it, which
        // proves the page is requested again rather than given up.
        await(() -> activity.rrloadPinterestActivity.getVisibility() == View.GONE);
        StandIn.scrollToEnd(activity.rbsPinterestsocialgallery);
        assertEquals(View.VISIBLE, activity.rrloadPinterestActivity.getVisibility());

        // With the server still down, a fresh search fails and the generic error text is shown in
        // the latest dialog.
        again(activity, "food");
        await(() -> activity.rrloadPinterestActivity.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.error_generic),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog)).getText().toString());
    }
}
