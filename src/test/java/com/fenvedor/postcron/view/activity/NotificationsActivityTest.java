/*
 * Robolectric tests run NotificationsActivity against the session's server. setUp logs in and
 * connects a page, published() posts pictures to that page, and notes() reads the notifications
 * straight through DataSourceFactory to compare with what the list shows. open() builds the
 * activity from an optional intent, stores its controller and waits for the expected row count.
 * tearDown destroys that controller, so every test must open an activity. A test that builds
 * another one must assign it to the field so that it is the one torn down. The list first shows 10
 * rows, so 11 notifications make a second page.
 */
package com.fenvedor.postcron.view.activity;

import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.model.Notifications;
import com.fenvedor.postcron.network.model.ResultNotificacions;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    private StandIn standIn;
    private String page;
    /**
     * Set by open() or by direct assignment; tearDown calls it unchecked, so it must not be null
     * when a test ends.
     */
    private ActivityController<NotificationsActivity> controller;

    @Before
    public void setUp() {
        standIn = new StandIn();
        standIn.login("facebook", "fb-token-ana", 1);
        // The id of the connected page is kept because every post in these tests goes to it.
        page = standIn.connect("facebook", "fb-token-ana", "page", "fb-2001");
    }

    @After
    public void tearDown() {
        // The activity is torn down before the session stops.
        controller.pause().stop().destroy();
        standIn.stop();
    }

    /** Published posts with a picture each; the stand-in notifies each one. */
    private void published(int count) {
        for (int i = 1; i <= count; i++) {
            // Each post gets a picture served by the session's own server, at the port it listens
            // on.
            standIn.post(page, "Post " + i, "http://127.0.0.1:" + standIn.server.getPort() + "/images/c13584.png", -5);
        }
        standIn.posts(true);
    }

    private List<ResultNotificacions> notes() {
        // StandIn.call returns the JSON of the notifications request, which Gson parses into
        // Notifications.
        return new Gson().fromJson(StandIn.call(cb -> DataSourceFactory.getInstance().getNotifications(standIn.token, "100", "1", cb)), Notifications.class).getResult();
    }

    private ListView open(Intent intent, int rows) {
        // Kept in the field so tearDown destroys this activity.
        controller = Robolectric.buildActivity(NotificationsActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.rockBoxListViewNotificarion);
        // Waiting for the adapter and then for exactly the given count makes sure the load has
        // finished.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void listPagesToTheEndAndDeletesANotification() {
        standIn.server.user(standIn.token).plan = 2;
        published(11);
        ListView list = open(null, 10);
        // The first row shows the reminder text for publishing to Instagram.
        assertEquals(controller.get().getString(R.string.It_s_time_to_publish_your_post_to_instagram),
                ((TextView) list.getChildAt(0).findViewById(R.id.textViewTextNotification)).getText().toString());

        // Selecting row 9, the last of the first page, is enough to load page 2.
        list.setSelection(9);
        await(() -> list.getAdapter().getCount() == 11);
        // Deleting row 0 removes it from both the list and the server, as notes() shows with 10
        // left.
        list.getChildAt(0).findViewById(R.id.imageViewBinNotifications).performClick();
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, notes().size());
    }

    @Test
    public void theReloadAfterAFailedPictureLoadStartsPagingOver() {
        standIn.server.user(standIn.token).plan = 2;
        for (int i = 1; i <= 11; i++) {
            // These posts point at an image that fails to load, which sets off the reload this
            // test checks.
            standIn.post(page, "Post " + i, "http://127.0.0.1:" + standIn.server.getPort() + "/images/gone.png", -5);
        }
        standIn.posts(true);
        ListView list = open(null, 10);
        StandIn.scrollToEnd(list);
        await(() -> list.getAdapter().getCount() == 11);
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // With the Instagram package installed, Next tries the share path instead of the install
        // prompt.
        shadowOf(controller.get().getPackageManager()).installPackage(instagram);
        list.getChildAt(0).findViewById(R.id.linearLayoutNotifications).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        // Picasso retries the picture after a delay before it gives up.
        await(() -> {
            // Idling the main looper inside the wait gives Picasso's delayed retry time to run and
            // fail.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Back to 10 rows means the reload started again at the first page; the scroll after
            // it shows that paging works from there.
            return list.getAdapter().getCount() == 10;
        });
        StandIn.scrollToEnd(list);
        await(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void failedLoadsHideTheLoader() {
        standIn.server.user(standIn.token).plan = 2;
        published(11);
        ListView list = open(null, 10);
        View load = controller.get().findViewById(R.id.rrloadNotification);
        // With the server stopped after the first page, the next page fails: the loader first
        // shows, then must hide.
        standIn.server.stop();
        StandIn.scrollToEnd(list);
        assertEquals(View.VISIBLE, load.getVisibility());
        await(() -> load.getVisibility() == View.GONE);

        controller.pause().stop().destroy();
        // A new activity built with the server down fails its first load and must hide its loader
        // too.
        controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        View reload = controller.get().findViewById(R.id.rrloadNotification);
        await(() -> reload.getVisibility() == View.GONE);
    }

    @Test
    public void deletesAnsweredLaterRemoveTheirOwnRowsAndFailuresCloseTheLoader() {
        published(3);
        ListView list = open(null, 3);
        list.getChildAt(0).findViewById(R.id.imageViewBinNotifications).performClick();
        // Two deletes are sent back to back; each reply must remove its own row, leaving the one
        // still on the server.
        list.getChildAt(1).findViewById(R.id.imageViewBinNotifications).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(notes().get(0).getId(), ((ResultNotificacions) list.getAdapter().getItem(0)).getId());

        // With the server down, a failed delete and a failed open each hide the loader and leave
        // the row in place.
        standIn.server.stop();
        View loader = controller.get().findViewById(R.id.rrloadNotification);
        list.getChildAt(0).findViewById(R.id.imageViewBinNotifications).performClick();
        await(() -> loader.getVisibility() == View.GONE);
        list.getChildAt(0).findViewById(R.id.linearLayoutNotifications).performClick();
        await(() -> loader.getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void readNotificationPreviewsThePostThenSharesItToInstagram() {
        published(1);
        ListView list = open(null, 1);
        list.getChildAt(0).findViewById(R.id.linearLayoutNotifications).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Opening a notification marks it read on the server.
        assertTrue(notes().get(0).getIsRead());

        // Preview: "don't show again", then Next; without the Instagram app an install prompt follows.
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.textNomostrarCarterNoti).performClick();
        preview.findViewById(R.id.btnNext).performClick();
        // "Don't show again" sets Authentication's Instagram pop-up flag, and Next without the app
        // shows the install dialog.
        assertTrue(Authentication.getInstance().isInstagramPopUp());
        MaterialDialog install = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.install_instagram), ((TextView) install.getCustomView().findViewById(R.id.textViewDialog)).getText().toString());
        install.findViewById(R.id.buttonCameraOK).performClick();

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(controller.get().getPackageManager()).installPackage(instagram);
        // After Instagram is installed, the second tap is awaited until an activity starts.
        list.getChildAt(0).findViewById(R.id.linearLayoutNotifications).performClick();
        await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser intent does.
        Intent share = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        // The image is shared through the app's FileProvider authority.
        assertEquals("com.fenvedor.postcron.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The post's message is copied to the clipboard for pasting.
        assertEquals("Post 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openedFromThePushMarksItReadAndPreviewsThePost() {
        published(1);
        ResultNotificacions note = notes().get(0);
        // The push intent carries both the post id and the notification id.
        Intent push = new Intent().putExtra("post_id", note.getData().getPost().getId()).putExtra("notification_id", note.getId());
        open(push, 1);
        // Opened from a push, the activity previews the post and marks the notification read.
        await(() -> ShadowDialog.getLatestDialog() != null && notes().get(0).getIsRead());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnNext) != null);
    }
}
