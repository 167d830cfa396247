/*
 * Tests CustomGalleryActivity in its single and multiple pick modes. Before each test, Images is
 * registered under the MediaStore authority so that image queries return three fixed paths, and
 * the app is granted image read permission. Each test opens the activity with an action intent,
 * taps grid cells by position and reads the result through Robolectric's activity shadow. A single
 * pick returns the tapped path at once; a multiple pick toggles a cell on each tap and returns the
 * selected paths when OK is pressed.
 */
package com.fenvedor.postcron.util.rbscustomgallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.fenvedor.postcron.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    /** The device's media store, holding three images. */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The uri, columns, selection and order are ignored, and each query returns the same three
         * rows in this order, so grid positions 0, 1 and 2 hold c.jpg, b.jpg and a.png.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : new String[]{"/sdcard/DCIM/c.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.png"}) cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * Writes are not supported here: they return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void deviceImages() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Images());
        // Runs before open, so the permission is in place when setup starts the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    private CustomGalleryActivity open(String action) {
        // setup takes the activity through create, start and resume, so the grid has its adapter
        // before any tap.
        return Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(action)).setup().get();
    }

    private void tap(CustomGalleryActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridGallery);
        // The cell is built fresh from the adapter with no view to reuse, then passed to
        // performItemClick with the position also used as the id, which calls the grid's item
        // click listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void pickHandsBackTheTappedImage() {
        CustomGalleryActivity activity = open(Action.ACTION_PICK);
        tap(activity, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/b.jpg", shadowOf(activity).getResultIntent().getStringExtra("single_path"));
    }

    @Test
    public void multiplePickHandsBackTheSelectedImagesOnOk() {
        CustomGalleryActivity activity = open(Action.ACTION_MULTIPLE_PICK);
        tap(activity, 0);
        tap(activity, 1);
        tap(activity, 2);
        tap(activity, 1);
        activity.findViewById(R.id.btnGalleryOk).performClick();
        // Taps on 0, 1 and 2 select all three, and the second tap on 1 clears b.jpg, leaving c.jpg
        // and a.png in grid order.
        assertArrayEquals(new String[]{"/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.png"}, shadowOf(activity).getResultIntent().getStringArrayExtra("all_path"));
    }
}
