/*
 * Robolectric tests that run SuggestionsActivity against the API reached through DataSourceFactory
 * with the session's token. Each test first seeds keywords or influencers with direct API calls,
 * then opens the activity with a "body" extra, which is either a button name or a JSON object with
 * keyword and influencer lists. Edits to the tag fields are checked by reading the stored keywords
 * back through keywords(). Waits use StandIn.await on a view state, such as a button or field
 * becoming enabled, a loader hiding, or a row count.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.call;
import static com.fenvedor.postcron.StandIn.click;
import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.KeyInflu;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own session with profile 2
     * selected, and stop() ends it afterwards.
     */
    private final StandIn session = new StandIn().withSelectedProfile(2);
    private final DataSourceFactory api = DataSourceFactory.getInstance();

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Returns only once btnGetRS is enabled, so every test starts from the point where that button
     * is usable.
     */
    private SuggestionsActivity open(String body) {
        SuggestionsActivity activity = Robolectric.buildActivity(SuggestionsActivity.class, new Intent().putExtra("body", body)).setup().get();
        await(() -> activity.btnGetRS.isEnabled());
        return activity;
    }

    private List<String> keywords() {
        // Reads the saved keywords from the API rather than from the screen: call returns the
        // response body as a string, which Gson maps onto KeyInflu.
        return new Gson().fromJson(call(cb -> api.getKeywords(session.token, cb)), KeyInflu.class).getResult();
    }

    @Test
    public void addsAndDeletesKeywordsAndRefusesAnInvalidInfluencer() {
        // Seeded before opening, so the field starts with the stored tag followed by the ", "
        // separator.
        call(cb -> api.newKeywords(session.token, "bread", cb));
        SuggestionsActivity activity = open("btnOne");
        assertEquals("bread, ", activity.tagEdtKeywords.getText().toString());

        // The trailing ", " ends the tag. The field is enabled again once the activity has dealt
        // with the new tag, and only then is the API read back.
        activity.tagEdtKeywords.append("coffee, ");
        await(() -> activity.tagEdtKeywords.isEnabled());
        assertEquals(List.of("bread", "coffee"), keywords());
        // Replacing the whole text drops "bread", so the activity must delete it. The wait polls
        // the API until only one keyword is left.
        activity.tagEdtKeywords.setText("coffee, ");
        await(() -> keywords().size() == 1);
        assertEquals(List.of("coffee"), keywords());

        // A name containing spaces and "!" is rejected with a toast, and the field is emptied.
        activity.tagEditUserNameSu1.append("not a name!, ");
        await(() -> activity.tagEditUserNameSu1.isEnabled());
        assertEquals(activity.getString(R.string.cg_influencers_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.tagEditUserNameSu1.getText().toString());
    }

    @Test
    public void eleventhKeywordIsRefusedHere() {
        // The loop stores ten keywords, k0 to k9. The lambda cannot capture the changing i, so
        // each value is copied into a local first.
        for (int i = 0; i < 10; i++) {
            String keyword = "k" + i;
            call(cb -> api.newKeywords(session.token, keyword, cb));
        }
        SuggestionsActivity activity = open("btnOne");
        // An eleventh tag gets the limit dialog instead of an API call. The API still holds ten
        // keywords, and the field still ends with "k9, ", so k10 was taken back out of it.
        activity.tagEdtKeywords.append("k10, ");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog);
        assertEquals(activity.getString(R.string.cg_keywords_limit), message.getText().toString());
        assertEquals(10, keywords().size());
        assertTrue(activity.tagEdtKeywords.getText().toString().endsWith("k9, "));
    }

    @Test
    public void showsRecommendationsForTheBodyAndTellsTheGalleryToReloadOnBack() {
        call(cb -> api.newInfluencers(session.token, "@citylights", cb));
        // The body names one keyword and no influencers. The first results give four rows, and
        // after btnGetRS the count reaches ten.
        SuggestionsActivity activity = open("{\"keywords\":[\"pastry\"],\"influencers\":[]}");
        await(() -> activity.rbsrecomendation.getCount() == 4);

        click(activity.findViewById(R.id.btnGetRS));
        await(() -> activity.rbsrecomendation.getCount() == 10);
        // A one-element array lets the anonymous receiver set a flag that the test can read
        // afterwards.
        final boolean[] reload = {false};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reload[0] = true;
            }
        }, new IntentFilter("LoadTags"));
        // The back button must send "LoadTags" and finish the activity, without showing the
        // no-content panel.
        click(activity.findViewById(R.id.imageButtonBackSugg));
        assertTrue(reload[0]);
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.rrNocontentListSugerenc.getVisibility());
    }

    @Test
    public void deletedTagsLeaveTheSearchAndASearchWithoutMatchesDropsTheRows() {
        call(cb -> api.newKeywords(session.token, "pastry", cb));
        call(cb -> api.newInfluencers(session.token, "@citylights", cb));
        SuggestionsActivity activity = open("btnTwo");
        // Clearing the influencer field removes the seeded influencer, leaving only the keyword
        // for the search.
        activity.tagEditUserNameSu1.setText("");
        await(() -> activity.listInf.isEmpty());
        click(activity.findViewById(R.id.btnGetRS));
        await(() -> activity.rbsrecomendation.getCount() == 4);

        // Deleting the last keyword reloads an empty list, which is no new tag.
        activity.tagEdtKeywords.setText("");
        await(() -> activity.listkeys.isEmpty());
        // "zzzz" is now the only stored keyword, so the next search has no matches. The four
        // earlier rows must be cleared and the no-content panel shown.
        activity.tagEdtKeywords.append("zzzz, ");
        await(() -> activity.tagEdtKeywords.isEnabled());
        assertEquals(List.of("zzzz"), keywords());
        click(activity.findViewById(R.id.btnGetRS));
        await(() -> activity.rrloadSu1Activity.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.rrNocontentListSugerenc.getVisibility());
        assertEquals(0, activity.rbsrecomendation.getCount());
    }

    @Test
    public void offlineTheLoaderHidesAndTheKeywordFieldStaysUsable() {
        SuggestionsActivity activity = open("{\"keywords\":[],\"influencers\":[]}");
        await(() -> activity.rbsrecomendation.getCount() == 10);
        // With the server stopped, the next-page request that scrollToEnd sets off fails, and the
        // loader must still hide.
        session.server.stop();
        StandIn.scrollToEnd(activity.rbsrecomendation);
        await(() -> activity.rrloadSu1Activity.getVisibility() == View.GONE);

        // The keyword save also fails: the generic error dialog appears and the field is enabled
        // again.
        activity.tagEdtKeywords.append("rye, ");
        await(() -> activity.tagEdtKeywords.isEnabled());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog);
        assertEquals(activity.getString(R.string.error_generic), message.getText().toString());

        // Opened while the server is still down, the activity must hide its loader and leave the
        // keyword field usable.
        SuggestionsActivity reopened = Robolectric.buildActivity(SuggestionsActivity.class, new Intent().putExtra("body", "btnOne")).setup().get();
        await(() -> reopened.rrloadSu1Activity.getVisibility() == View.GONE);
        assertTrue(reopened.tagEdtKeywords.isEnabled());
    }

    @Test
    public void aRecommendedLinkWhosePageHasNoImagesIsPostedWithoutPicture() {
        SuggestionsActivity activity = open("{\"keywords\":[\"mill\"],\"influencers\":[]}");
        await(() -> activity.rbsrecomendation.getCount() == 4);
        // Tapping the add area of the first recommendation posts its link. That row's page has no
        // images, so the stored post has a name but a null picture.
        click(StandIn.row(activity.rbsrecomendation, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadSu1Activity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        assertEquals("Mill open day", post.getName());
        assertNull(post.getPicture());
    }
}
