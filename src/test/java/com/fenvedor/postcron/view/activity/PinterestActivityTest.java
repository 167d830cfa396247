package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.row;
import static com.fenvedor.postcron.StandIn.click;
import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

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

    private PinterestActivity search(String query) {
        PinterestActivity activity = Robolectric.buildActivity(PinterestActivity.class).setup().get();
        activity.editTextPinterest.setText(query);
        click(activity.findViewById(R.id.buttomSearchPinterest));
        return activity;
    }

    @Test
    public void searchPagesOnAndPostsAPinNow() {
        session = new StandIn().withSelectedProfile(2);
        PinterestActivity activity = search("food");
        await(() -> activity.rbsPinterestsocialgallery.getCount() == 10);
        StandIn.scrollToEnd(activity.rbsPinterestsocialgallery);
        await(() -> activity.rbsPinterestsocialgallery.getCount() == 11);

        click(row(activity.rbsPinterestsocialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadPinterestActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        assertEquals("photo", post.getType());
        assertEquals("Rustic bread board", post.getMessage());
    }

    @Test
    public void freePlanGetsTheUpgradeDialog() {
        session = new StandIn().withSelectedProfile(1);
        PinterestActivity activity = search("food");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.upgradelin));
        assertEquals(PlanAndPricingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, activity.rbsPinterestsocialgallery.getCount());
    }
}
