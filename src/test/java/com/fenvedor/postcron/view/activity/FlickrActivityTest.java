/*
 * Robolectric tests drive FlickrActivity and ReadFlickrActivity through their views. Each test
 * types into the search box and clicks buttons or row children with StandIn.click. Every
 * asynchronous step is then awaited with StandIn.await, until an adapter reaches a given count or
 * the loader turns GONE. The outcome is then read from one of three places: the posts that
 * session.posts(false) returns, the intent started for a person's photos, or the media held by the
 * ContentGallerySinglePostManager singleton.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.row;
import static com.fenvedor.postcron.StandIn.click;
import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlickrActivityTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own StandIn with
     * profile 2 selected.
     */
    private final StandIn session = new StandIn().withSelectedProfile(2);

    @After
    public void stop() {
        // @After runs even when the test fails, so the session is stopped after every test.
        session.stop();
    }

    @Test
    public void searchesPhotosThenPeopleAndOpensAPersonsPhotos() {
        FlickrActivity activity = Robolectric.buildActivity(FlickrActivity.class).setup().get();
        activity.editTextFlickr.setText("bread");
        click(activity.findViewById(R.id.buttomFlickrSearch));
        // The wait ends only at exactly 3 rows, so the "bread" photo search has finished before
        // the people tab is tapped.
        await(() -> activity.rbsFlickrsocialgallery.getCount() == 3);

        // The people tab searches the query in the box: no one is called "bread".
        click(activity.findViewById(R.id.relativeLayoutPeople));
        // The loader turning GONE marks the end of the people search; only then is the empty-list
        // view checked.
        await(() -> activity.rrloadFlickrActivity.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.rrNocontentListFlickr.getVisibility());

        activity.editTextFlickr.setText("marta");
        click(activity.findViewById(R.id.buttomFlickrSearch));
        // The people tab was chosen last, so the search button now fills the people list rather
        // than the photo list, with one match for "marta".
        await(() -> activity.rbsFlickrsocialgalleryPeople.getCount() == 1);
        View person = row(activity.rbsFlickrsocialgalleryPeople, 0);
        assertEquals("Marta Ruiz", ((TextView) person.findViewById(R.id.textViewTextPeopleOne)).getText().toString());
        // Tapping the user area of the row starts ReadFlickrActivity with the person's id in the
        // "id" extra.
        click(person.findViewById(R.id.contentFlickUser));
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadFlickrActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("fl-u1", photos.getStringExtra("id"));
    }

    @Test
    public void postsAPersonsPhotoNowAndHandsAnotherToTheComposer() {
        FlickrActivity search = Robolectric.buildActivity(FlickrActivity.class).setup().get();
        // Building ReadFlickrActivity straight from an intent with id "fl-u1" skips the search;
        // that person has 2 photos.
        ReadFlickrActivity activity = Robolectric.buildActivity(ReadFlickrActivity.class, new Intent().putExtra("id", "fl-u1")).setup().get();
        await(() -> activity.rbsflisacialgallery.getCount() == 2);
        // The add control posts the photo at once, and the loader hiding marks the end of the
        // request.
        click(row(activity.rbsflisacialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadFLiActivity.getVisibility() == View.GONE);
        // The post carries the photo's title as its message and a picture URL ending in the
        // photo's image path.
        PostResult post = session.posts(false).get(0);
        assertEquals("Sourdough at dawn", post.getMessage());
        assertTrue(post.getPicture().endsWith("/images/c8a165.png"));

        // The edit control of the second row hands that photo to the composer instead of posting
        // it.
        click(row(activity.rbsflisacialgallery, 1).findViewById(R.id.relativeLayoutEdit));
        assertTrue(search.isFinishing());
        // Advancing the main looper by 500 ms runs the tasks posted with a delay up to then,
        // before the composer's media and the finishing state are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Flour and hands", ContentGallerySinglePostManager.getInstance().getMedia().getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTabSearchesTheTypedQueryAndALinkWithoutImagesIsPostedWithoutPicture() {
        FlickrActivity activity = Robolectric.buildActivity(FlickrActivity.class).setup().get();
        activity.editTextFlickr.setText("mill");
        // Tapping the photo tab, not the search button, also runs the typed query "mill", which
        // yields one row.
        click(activity.findViewById(R.id.relativeLayoutPhoto));
        await(() -> activity.rbsFlickrsocialgallery.getCount() == 1);
        click(row(activity.rbsFlickrsocialgallery, 0).findViewById(R.id.relativeLayoutAddSocialGallery));
        // The loader hiding, not a count, marks that the post request has ended.
        await(() -> activity.rrloadFlickrActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        // A "mill" result posts as type "link" and carries no picture.
        assertEquals("link", post.getType());
        assertNull(post.getPicture());

        activity.editTextFlickr.setText("nothing");
        click(activity.findViewById(R.id.buttomFlickrSearch));
        await(() -> activity.rrloadFlickrActivity.getVisibility() == View.GONE);
        // A query with no matches leaves 0 rows, not the 1 row left from "mill".
        assertEquals(0, activity.rbsFlickrsocialgallery.getCount());
    }

    @Test
    public void aPersonsLinkWhosePageHasNoImagesIsPostedWithoutPicture() {
        // Person "fl-u3" has 3 items; the third, at index 2, is a link whose page has no images.
        ReadFlickrActivity activity = Robolectric.buildActivity(ReadFlickrActivity.class, new Intent().putExtra("id", "fl-u3")).setup().get();
        await(() -> activity.rbsflisacialgallery.getCount() == 3);
        click(row(activity.rbsflisacialgallery, 2).findViewById(R.id.relativeLayoutAddSocialGallery));
        await(() -> activity.rrloadFLiActivity.getVisibility() == View.GONE);
        PostResult post = session.posts(false).get(0);
        // The post keeps the item's title as its name even though it has no picture.
        assertEquals("Mill open day", post.getName());
        assertNull(post.getPicture());
    }
}
