package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.view.activity.GallerySession.row;
import static com.fenvedor.postcron.view.activity.StandInSession.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvedor.postcron.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {

    private final GallerySession session = new GallerySession(2);

    @After
    public void stop() {
        session.server.stop();
    }

    @Test
    public void searchPagesOnAndPostsAVideoAsItsScrapedLink() {
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        activity.editTextYoutube.setText("food");
        click(activity.findViewById(R.id.buttomSearchYoutube));
        StandInSession.waitFor(() -> activity.rbsYoutubesocialgallery.getCount() == 10);
        GallerySession.scrollToEnd(activity.rbsYoutubesocialgallery);
        StandInSession.waitFor(() -> activity.rbsYoutubesocialgallery.getCount() == 11);

        View video = row(activity.rbsYoutubesocialgallery, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.btnPlay).getVisibility());
        click(video.findViewById(R.id.relativeLayoutAddSocialGallery));
        StandInSession.waitFor(() -> activity.rrloadYoutubeActivity.getVisibility() == View.GONE);
        JsonObject post = session.posts().get(0).getAsJsonObject();
        assertEquals("link", post.get("type").getAsString());
        assertEquals("Best coffee in town", post.get("name").getAsString());
        assertTrue(post.get("link").getAsString().startsWith(session.server.getUrl().replace("/api/v2.0/", "/s/")));
    }
}
