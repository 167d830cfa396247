/*
 * Tests that choosing albums in AlbumActivity writes their ids into the shared post parameters.
 * pick opens the screen for one account id, waits for the album list, taps a row and confirms with
 * OK. Choices are kept per account in AlbumsManager and joined with commas into PostManager's
 * post, so a new pick for an account replaces that account's earlier album while other accounts'
 * albums stay.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.view.control.Post.AlbumsManager;
import com.fenvedor.postcron.view.control.PostManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private StandIn user;

    @After
    public void stop() {
        user.stop();
    }

    private AlbumActivity pick(String accountId, int row) {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("account_id", accountId)).setup().get();
        ListView albums = activity.findViewById(R.id.rbsAlbum);
        // The adapter is set only after the albums arrive, so rows can't be tapped before this
        // wait ends.
        StandIn.await(() -> albums.getAdapter() != null);
        StandIn.row(albums, row).findViewById(R.id.contentAlbum).performClick();
        activity.findViewById(R.id.imageButtonOKAlbum).performClick();
        return activity;
    }

    @Test
    public void chosenAlbumGoesIntoThePostAndAnotherOfTheSameAccountReplacesIt() throws Exception {
        user = new StandIn();
        user.login("facebook", "fb-token-ana", 1);
        String page = user.connect("facebook", "fb-token-ana", "page", "fb-2001");
        String profile = user.connect("facebook", "fb-token-ana", "profile", "fb-1001");

        assertTrue(pick(page, 0).isFinishing());
        pick(profile, 1);
        // The page's row 0 gives fb-al-3 and the profile's row 1 gives fb-al-2, joined in pick
        // order.
        assertEquals("fb-al-3,fb-al-2", PostManager.getInstance().getNewPostParameter().getAlbums());

        // Picking the page's row 1 drops its fb-al-3 and appends fb-al-4 after the profile's
        // fb-al-2, and the chosen row shows its delete button.
        AlbumActivity again = pick(page, 1);
        ListView albums = again.findViewById(R.id.rbsAlbum);
        assertEquals(View.VISIBLE, StandIn.row(albums, 1).findViewById(R.id.deleteAlbum).getVisibility());
        assertEquals("fb-al-2,fb-al-4", AlbumsManager.getInstance().getStringIDAlbums());
        assertEquals("fb-al-2,fb-al-4", PostManager.getInstance().getNewPostParameter().getAlbums());
    }
}
