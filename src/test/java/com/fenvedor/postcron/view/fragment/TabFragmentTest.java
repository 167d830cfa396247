/*
 * Robolectric tests of the main screen's content tab, TabFragment. Keywords and influencers saved
 * through the data source fill its two fields, its buttons and items start the matching
 * activities, and a LoadTags broadcast reloads the tags. A user on plan 1 gets an upgrade dialog
 * instead of suggestions. open() sets the user's plan on the server, builds MainActivity, turns to
 * the page titled with the content string and waits for the loaded plan and an enabled suggestions
 * button. Tests then click the fragment's fields directly and read the intents Robolectric
 * records.
 */
package com.fenvedor.postcron.view.fragment;

import static com.fenvedor.postcron.StandIn.await;
import static com.fenvedor.postcron.StandIn.call;
import static com.fenvedor.postcron.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.ResultUserMe;
import com.fenvedor.postcron.view.activity.FlickrActivity;
import com.fenvedor.postcron.view.activity.InstagramActivity;
import com.fenvedor.postcron.view.activity.MainActivity;
import com.fenvedor.postcron.view.activity.PinterestActivity;
import com.fenvedor.postcron.view.activity.PlanAndPricingActivity;
import com.fenvedor.postcron.view.activity.RssActivity;
import com.fenvedor.postcron.view.activity.SuggestionsActivity;
import com.fenvedor.postcron.view.activity.YoutubeActivity;
import com.fenvedor.postcron.view.control.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own StandIn.
     */
    private final StandIn standIn = new StandIn();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void login() {
        standIn.login("facebook", "fb-token-ana", 1);
        // Set empty before open() runs; open() treats a non-null getPlan() as the sign that the
        // user has loaded.
        UserManager.getInstance().setUserMe(new ResultUserMe());
    }

    @After
    public void stop() {
        // controller is set only once open() has run.
        if (controller != null) controller.pause().stop().destroy();
        standIn.stop();
    }

    /** The main screen of a user on the plan, turned to its content page once the user is loaded. */
    private TabFragment open(int plan) {
        // Set before the activity is built, so the user loaded at start already has this plan.
        standIn.server.user(standIn.token).plan = plan;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // No break, so if several titles matched, the last one would win.
            if (main.getString(R.string.content).equals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
        // The tab exists only once its page is made, and the suggestions button is enabled after
        // loading.
        await(() -> UserManager.getInstance().getUserMe().getPlan() != null && page() != null && page().btnGetContentRecommen.isEnabled());
        return page();
    }

    private TabFragment page() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Returns the first TabFragment whose view exists, or null while none does.
            if (fragment instanceof TabFragment && fragment.getView() != null) return (TabFragment) fragment;
        }
        return null;
    }

    private String started() {
        // Pops the next recorded intent, so each call sees a newer start.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheTagsOpensEachSourceAndReloadsOnLoadTags() {
        String token = Authentication.getInstance().getToken();
        call(cb -> DataSourceFactory.getInstance().newKeywords(token, "bread", cb));
        call(cb -> DataSourceFactory.getInstance().newInfluencers(token, "@citylights", cb));
        TabFragment tab = open(2);
        // Each tag is shown followed by ", ", so one keyword gives "bread, ".
        assertEquals("bread, ", tab.tagsEditText.getText().toString());
        assertEquals("@citylights, ", tab.edtusers.getText().toString());

        click(tab.btnGetContentRecommen);
        Intent suggestions = shadowOf(main).getNextStartedActivity();
        assertEquals(SuggestionsActivity.class.getName(), suggestions.getComponent().getClassName());
        // The suggestions body lists both saved tags as JSON.
        assertEquals("{\"keywords\":[\"bread\"],\"influencers\":[\"@citylights\"]}", suggestions.getStringExtra("body"));
        click(tab.edtusers);
        assertEquals("btnTwo", shadowOf(main).getNextStartedActivity().getStringExtra("body"));

        // The bulk-file button shows the social panel and hides the suggestions panel.
        click(tab.btnBulkFile);
        assertEquals(View.VISIBLE, tab.rrSocial.getVisibility());
        assertEquals(View.GONE, tab.rrSuggestions.getVisibility());
        // Items and screens are paired by index: each click must start the screen at the same
        // position.
        int[] items = {R.id.rssItem, R.id.flickrItem, R.id.youtubeItem, R.id.pinterestItem, R.id.istagramItem};
        Class<?>[] screens = {RssActivity.class, FlickrActivity.class, YoutubeActivity.class, PinterestActivity.class, InstagramActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(tab.getView().findViewById(items[i]));
            assertEquals(screens[i].getName(), started());
        }

        call(cb -> DataSourceFactory.getInstance().newKeywords(token, "coffee", cb));
        // After the broadcast the new keyword follows the earlier one: "bread, coffee, ".
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("LoadTags"));
        await(() -> tab.tagsEditText.getText().toString().equals("bread, coffee, "));
    }

    @Test
    public void freePlanGetsTheUpgradeDialogInPlaceOfSuggestions() {
        TabFragment tab = open(1);
        click(tab.tagsEditText);
        // On this plan, tapping the tags field opens a dialog whose upgrade item starts
        // PlanAndPricingActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.upgradelin));
        assertEquals(PlanAndPricingActivity.class.getName(), started());
        // Null here means the tap started no other activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
