package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.view.activity.GallerySession.row;
import static com.fenvedor.postcron.view.activity.StandInSession.click;
import static com.fenvedor.postcron.view.activity.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenvedor.postcron.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PinterestActivityTest {

    private GallerySession session;

    @After
    public void stop() {
        session.server.stop();
    }

    private PinterestActivity search(String query) {
        PinterestActivity activity = Robolectric.buildActivity(PinterestActivity.class).setup().get();
        activity.editTextPinterest.setText(query);
        click(activity.findViewById(R.id.buttomSearchPinterest));
        return activity;
    }

    @Test
    public void searchPagesOnAndPostsAPinNow() {
        session = new GallerySession(2);
        PinterestActivity activity = search("food");
        waitFor(() -> activity.rbsPinterestsocialgallery.getCount() == 10);
        GallerySession.scrollToEnd(activity.rbsPinterestsocialgallery);
        waitFor(() -> activity.rbsPinterestsocialgallery.getCount() == 11);

        click(row(activity.rbsPinterestsocialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        waitFor(() -> activity.rrloadPinterestActivity.getVisibility() == View.GONE);
        JsonObject post = session.posts().get(0).getAsJsonObject();
        assertEquals("photo", post.get("type").getAsString());
        assertEquals("Rustic bread board", post.get("message").getAsString());
    }

    @Test
    public void freePlanGetsTheUpgradeDialog() {
        session = new GallerySession(1);
        PinterestActivity activity = search("food");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.upgradelin));
        assertEquals(PlanAndPricingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, activity.rbsPinterestsocialgallery.getCount());
    }
}
