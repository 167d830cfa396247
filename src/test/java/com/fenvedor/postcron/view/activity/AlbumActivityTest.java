package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandInUser;
import com.fenvedor.postcron.view.control.Post.AlbumsManager;
import com.fenvedor.postcron.view.control.PostManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private StandInUser user;

    @After
    public void stop() {
        user.server.stop();
    }

    private AlbumActivity pick(String accountId, int row) throws InterruptedException {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("account_id", accountId)).setup().get();
        ListView albums = activity.findViewById(R.id.rbsAlbum);
        StandInUser.await(() -> albums.getAdapter() != null);
        albums.getAdapter().getView(row, null, albums).findViewById(R.id.contentAlbum).performClick();
        activity.findViewById(R.id.imageButtonOKAlbum).performClick();
        return activity;
    }

    @Test
    public void chosenAlbumGoesIntoThePostAndAnotherOfTheSameAccountReplacesIt() throws Exception {
        user = new StandInUser("facebook", "fb-token-ana");
        String page = user.connect("facebook", "fb-token-ana", "page", "fb-2001");
        String profile = user.connect("facebook", "fb-token-ana", "profile", "fb-1001");

        assertTrue(pick(page, 0).isFinishing());
        pick(profile, 1);
        assertEquals("fb-al-3,fb-al-2", PostManager.getInstance().getNewPostParameter().getAlbums());

        AlbumActivity again = pick(page, 1);
        ListView albums = again.findViewById(R.id.rbsAlbum);
        assertEquals(View.VISIBLE, albums.getAdapter().getView(1, null, albums).findViewById(R.id.deleteAlbum).getVisibility());
        assertEquals("fb-al-2,fb-al-4", AlbumsManager.getInstance().getStringIDAlbums());
        assertEquals("fb-al-2,fb-al-4", PostManager.getInstance().getNewPostParameter().getAlbums());
    }
}
