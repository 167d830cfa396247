/*
 * Robolectric tests of the main screen's lists of past and future posts. Each test seeds posts
 * through a StandIn that has logged in a user and connected one page. It then opens MainActivity
 * through list(), which waits until the wanted page shows the wanted number of rows, no Fuel
 * request is running and the main looper is idle. Tests act on rows through their views or their
 * popup menu and check both the row and what standIn reports. The first list() call builds
 * controller and activity, and tearDown destroys them.
 */
package com.fenvedor.postcron.view.fragment;

import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.model.SinglePost;
import com.github.kittinunf.fuel.core.Request;
import com.google.gson.Gson;
import com.fenvedor.postcron.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvedor.postcron.util.rbscustomgallery.Action;
import com.fenvedor.postcron.view.activity.EditTextActivity;
import com.fenvedor.postcron.view.activity.MainActivity;
import com.fenvedor.postcron.view.activity.RepublishPostActivity;
import com.fenvedor.postcron.view.control.PostManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PostsFragmentTest {

    private StandIn standIn;
    /**
     * Page id returned by connect; posts and predefined publish times are made against it.
     */
    private String page;
    /**
     * Set by the first list() call; tearDown dereferences it without a null check, so every test
     * here calls list() first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set by the receiver that list() registers when a LoadSocialList broadcast arrives; list()
     * waits for it so it never reads rows the reload would replace.
     */
    private boolean accountsLoaded;

    @Before
    public void setUp() {
        // JUnit makes a new instance per test, so each test gets its own logged-in user and
        // connected page.
        standIn = new StandIn();
        standIn.login("facebook", "fb-token-ana", 1);
        page = standIn.connect("facebook", "fb-token-ana", "page", "fb-2001");
    }

    @After
    public void tearDown() {
        // Its lists leave the broadcasts, which outlive the test.
        controller.pause().stop().destroy();
        standIn.stop();
    }

    /** The main screen's list of past or future posts, once it shows count rows. */
    private ListView list(boolean past, int count) {
        // Only the first call builds the activity; later calls reuse it and only re-select the
        // page and wait again.
        if (activity == null) {
            // Once it has the accounts, the main screen reloads its lists: rows shown before may be replaced.
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) { accountsLoaded = true; }
            }, new IntentFilter("LoadSocialList"));
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
        }
        // On the future page, the past page beside it is made as well.
        ViewPager pager = activity.findViewById(R.id.pager);
        // The future page is always selected, even when past is asked for; if several titles
        // matched, the last one would win.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.future_posts).equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
            }
        }
        // One-element arrays let the lambda store results, since it cannot assign captured locals.
        final ListView[] list = new ListView[1];
        final boolean[] loading = new boolean[1];
        await(() -> {
            for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Matches on the isPast argument and skips fragments whose view is not made yet;
                // if several matched, the last one's list is used.
                if (fragment instanceof PostsFragment && fragment.getArguments().getBoolean("isPast") == past && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.listViewPosts);
                    // While rrloadPosts is visible the fragment is still loading, so its adapter
                    // count is not final.
                    loading[0] = fragment.getView().findViewById(R.id.rrloadPosts).getVisibility() == View.VISIBLE;
                }
            }
            // All conditions must hold on the same pass. In the first test eleven future posts
            // exist, yet list(false, 10) waits for exactly 10 rows, the count shown before the
            // list loads more.
            return accountsLoaded && !loading[0] && list[0] != null && list[0].getAdapter().getCount() == count && settled();
        });
        return list[0];
    }

    /** No request is under way and no answer waits: the load begun before the accounts came may end after the later one. */
    private static boolean settled() {
        // Scans the stack of every live thread; any frame from Fuel's Request class (or a class
        // whose name extends it, such as an inner class) means a request is still running.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(Request.class.getName())) {
                    return false;
                }
            }
        }
        // With no request running, an idle main looper also means no answer is queued for
        // delivery.
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Opens the row's menu and picks the item shown with that text. */
    private static void menu(View row, int item) {
        // Past and future rows use the same menu-button id, so this works for both lists.
        row.findViewById(R.id.imageViewMenuItemPastPost).performClick();
        // Robolectric records the latest popup shown; its content view is expected to hold one
        // TextView per item.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String label = row.getContext().getString(item);
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Compares with the localized label, so item is a string resource id, not a menu id.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(label)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    private PostResult post(String id) {
        // Reads the post from the server through the app's data source, so assertions see the
        // stored state rather than the row; Gson parses the answer into SinglePost.
        return new Gson().fromJson(StandIn.call(cb -> DataSourceFactory.getInstance().getSinglePost(id, standIn.token, cb)), SinglePost.class).getResult();
    }

    private static String text(View row, int id) {
        // The cast means id must name a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void futurePostsPageOnTheirLastRowAndPastPostsShowTheirStatus() {
        // The long literal keeps day * 86400 in long arithmetic.
        for (int day = 1; day <= 11; day++) {
            standIn.post(page, "Day " + day, null, day * 86400L);
        }
        standIn.post(page, "Already out", null, -5);

        ListView past = list(true, 1);
        assertEquals("Already out", text(past.getChildAt(0), R.id.textViewTextFuturePost));
        // Only the past row shows the publisher marker; the future row checks that it is GONE.
        assertEquals(View.VISIBLE, past.getChildAt(0).findViewById(R.id.imageViewIsPublisher).getVisibility());

        ListView future = list(false, 10);
        assertEquals("Day 1", text(future.getChildAt(0), R.id.textViewTextFuturePost));
        assertEquals(View.GONE, future.getChildAt(0).findViewById(R.id.imageViewIsPublisher).getVisibility());
        // Selecting index 9, the last row shown, makes the list load the 11th post; the past list
        // must still have its single row, so paging one list leaves the other alone.
        future.setSelection(9);
        await(() -> future.getAdapter().getCount() == 11);
        assertEquals(1, past.getAdapter().getCount());
    }

    @Test
    public void failedDeleteBringsThePostBack() {
        standIn.post(page, "Fresh bread", null, 86400);
        ListView future = list(false, 1);
        // With the server stopped, the delete request fails.
        standIn.server.stop();
        menu(future.getChildAt(0), R.string.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmOK).performClick();
        // The row is removed at once, before any answer comes.
        assertEquals(0, future.getAdapter().getCount());
        // It comes back once the failure is handled.
        await(() -> future.getAdapter().getCount() == 1);
    }

    @Test
    public void draftAndDeleteFromTheRowMenu() {
        standIn.post(page, "Fresh bread", null, 86400);
        standIn.post(page, "Warm rolls", null, 2 * 86400);
        ListView future = list(false, 2);
        // Index 0 of the server's future posts is Fresh bread, the earlier one, which is also the
        // first row.
        String id = standIn.posts(false).get(0).getId();

        // Drafting and approving toggle both the row's draft band and isDraft on the server.
        menu(future.getChildAt(0), R.string.draft_title);
        await(() -> future.getChildAt(0).findViewById(R.id.relativeLayoutDraftFuturePost).getVisibility() == View.VISIBLE);
        assertTrue(post(id).getIsDraft());
        menu(future.getChildAt(0), R.string.approved);
        await(() -> future.getChildAt(0).findViewById(R.id.relativeLayoutDraftFuturePost).getVisibility() == View.GONE);
        assertFalse(post(id).getIsDraft());

        menu(future.getChildAt(0), R.string.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmOK).performClick();
        // The row goes at once (2 to 1), while the server copy goes later, so the test awaits it.
        assertEquals(1, future.getAdapter().getCount());
        await(() -> standIn.posts(false).size() == 1);
        assertEquals("Warm rolls", standIn.posts(false).get(0).getMessage());
    }

    @Test
    public void dateAndTimeChangeMovesThePostAndAPastOneIsRefused() {
        standIn.post(page, "Fresh bread", null, 86400);
        ListView future = list(false, 1);
        long before = standIn.posts(false).get(0).getDatetime().getTimestamp();
        String shown = text(future.getChildAt(0), R.id.textViewDatePastFuturePost);

        pickDate(future, before + 86400);
        // The stored time has no seconds. For example, before = 1000090 gives 1000090 / 60 * 60 =
        // 1000080, plus 86400 = 1086480.
        await(() -> standIn.posts(false).get(0).getDatetime().getTimestamp() == before / 60 * 60 + 86400);
        // The shown date must change as well.
        await(() -> !text(future.getChildAt(0), R.id.textViewDatePastFuturePost).equals(shown));

        // A day already past is refused with the datetime error dialog.
        pickDate(future, System.currentTimeMillis() / 1000 - 86400);
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(activity.getString(R.string.error_post_datetime), text(((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView(), R.id.textViewDialog));
    }

    /** Taps the first row's date and picks the day of epochSeconds, keeping the time. */
    private void pickDate(ListView future, long epochSeconds) {
        future.getChildAt(0).findViewById(R.id.textViewDatePastFuturePost).performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog date = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Calendar.getInstance uses the default time zone, so the day picked is the local day of
        // epochSeconds.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(epochSeconds * 1000);
        date.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Delivers the choice to the app's listener as if confirmed; that is what opens the time
        // picker awaited next.
        date.notifyOnDateListener();
        date.dismiss();
        await(() -> activity.getFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        TimePickerDialog time = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // The time picker is confirmed unchanged, so the post keeps its hour and minute.
        time.notifyOnDateListener();
        time.dismiss();
        // Waits until it is gone so the next action does not meet the dialog.
        await(() -> activity.getFragmentManager().findFragmentByTag("Timepickerdialog") == null);
    }

    @Test
    public void messageEditedInEditTextActivityIsSavedAndShown() {
        standIn.post(page, "Fresh bread", null, 86400);
        ListView future = list(false, 1);
        // Tapping the text starts EditTextActivity. Robolectric does not run it, so the test
        // builds it from the recorded intent.
        future.getChildAt(0).findViewById(R.id.textViewTextFuturePost).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.editTextFromEdit)).setText("Fresh bread at nine");
        editor.findViewById(R.id.imageButtonOK).performClick();

        // The new text must reach both the row on the main screen and the server.
        await(() -> text(future.getChildAt(0), R.id.textViewTextFuturePost).equals("Fresh bread at nine"));
        assertEquals("Fresh bread at nine", standIn.posts(false).get(0).getMessage());
    }

    @Test
    public void publishedPostOpensItsAddressAndIsRepublishedThroughTheComposer() {
        // The picture is served by the test server itself, on its own port.
        String picture = "http://127.0.0.1:" + standIn.server.getPort() + "/images/ff8800.png";
        standIn.post(page, "Already out", picture, -5);
        ListView past = list(true, 1);
        String url = standIn.posts(true).get(0).getUrlPost();

        menu(past.getChildAt(0), R.string.view_post);
        // The menu item starts its activity later, so the test waits for the intent first.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Viewing opens the post's own address from the server.
        assertEquals(url, view.getDataString());

        menu(past.getChildAt(0), R.string.republish);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent republish = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepublishPostActivity.class.getName(), republish.getComponent().getClassName());
        // Republishing fills the PostManager singleton before RepublishPostActivity starts, which
        // then shows its message and picture.
        assertEquals("Already out", PostManager.getInstance().getNewPostParameter().getPost_message());
        RepublishPostActivity screen = Robolectric.buildActivity(RepublishPostActivity.class, republish).setup().get();
        assertEquals("Already out", ((EditText) screen.findViewById(R.id.editTextCreatePost)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.conteinerSingleImage).getVisibility());
        assertEquals(picture, PostManager.getInstance().getListPostItem().get(0).getItemImage());
    }

    @Test
    public void multiplyCopiesThePostToTheAccountsNextPredefinedTime() {
        standIn.post(page, "Fresh bread", null, 3600);
        ListView future = list(false, 1);
        // The account has no predefined times yet.
        menu(future.getChildAt(0), R.string.multiply);
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(activity.getString(R.string.error_create_post), text(((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView(), R.id.textViewDialog));

        // Adds a 9:30 slot for each day value 1 through 7.
        for (int day = 1; day <= 7; day++) {
            String time = "{\"hour\":9,\"min\":30,\"day\":" + day + "}";
            StandIn.call(cb -> DataSourceFactory.getInstance().addPredefinedPublishTime(page, time, standIn.token, cb));
        }
        menu(future.getChildAt(0), R.string.multiply);
        await(() -> future.getAdapter().getCount() == 2);
        // Index 1 is the copy, the second future post on the server.
        assertEquals("Fresh bread", standIn.posts(false).get(1).getMessage());
    }

    @Test
    public void imagePickedForAFuturePostIsUploadedAndCanBeRemoved() throws Exception {
        standIn.post(page, "Fresh bread", null, 86400);
        ListView future = list(false, 1);
        // The upload area starts a picker whose action is Action.ACTION_PICK.
        future.getChildAt(0).findViewById(R.id.rrUpload).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Action.ACTION_PICK, pick.getAction());

        // A real 4x4 PNG on disk; the picker result passes its path in the single_path extra.
        File image = File.createTempFile("bread", ".png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        // Hands the result back as if the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", image.getPath()));
        await(() -> standIn.posts(false).get(0).getPicture() != null);
        // Once the picture is saved, the server gives the post the type photo.
        assertEquals("photo", standIn.posts(false).get(0).getType());
        await(() -> ((GridView) future.getChildAt(0).findViewById(R.id.imageViewFuturePost)).getChildCount() == 1);

        GridView images = future.getChildAt(0).findViewById(R.id.imageViewFuturePost);
        // The delete button on the image item clears both the server's picture and the row's grid.
        images.getChildAt(0).findViewById(R.id.imageButtomDeleteItem).performClick();
        await(() -> standIn.posts(false).get(0).getPicture() == null);
        await(() -> ((GridView) future.getChildAt(0).findViewById(R.id.imageViewFuturePost)).getChildCount() == 0);
    }
}
