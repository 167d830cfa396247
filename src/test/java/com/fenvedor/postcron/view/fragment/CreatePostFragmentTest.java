/*
 * Robolectric tests for CreatePostFragment as it sits inside MainActivity. open() logs in at a
 * plan, connects accounts, waits for the account list and the composer page, then keeps the
 * fragment in composer. Tests drive it through its views, through singletons it reads
 * (SocialCheckManager, PostManager, UploadControl, ContentGallerySinglePostManager) and through
 * local broadcasts, and they run the main looper with idle() before asserting. Results are checked
 * through posts(), which fetches stored posts from the API and matches them by exact message.
 */
package com.fenvedor.postcron.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.Media;
import com.fenvedor.postcron.util.rbscustomgallery.Action;
import com.fenvedor.postcron.view.activity.AlbumActivity;
import com.fenvedor.postcron.view.activity.EditTextActivity;
import com.fenvedor.postcron.view.activity.MainActivity;
import com.fenvedor.postcron.view.activity.PlanAndPricingActivity;
import com.fenvedor.postcron.view.activity.SocialAccountActivity;
import com.fenvedor.postcron.view.control.ContentGallerySinglePostManager;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UploadControl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreatePostFragmentTest {

    /**
     * Each account string holds four space-separated parts, passed in order to connect.
     */
    private static final String PAGE = "facebook fb-token-ana page fb-2001";
    private static final String TWITTER = "twitter tw-token-ana profile tw-1001";

    /**
     * These fields are set only in open(), so every test must call open() before stop() runs.
     */
    private StandIn user;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CreatePostFragment composer;

    @After
    public void stop() {
        // Its pages' receivers outlive the test unless the screen is destroyed.
        controller.pause().stop().destroy();
        // The user is stopped only after the screen is destroyed.
        user.stop();
    }

    /** Ana's main screen on the given plan, with these accounts connected; the first is checked. */
    private void open(int plan, String... accounts) throws Exception {
        user = new StandIn();
        user.login("facebook", "fb-token-ana", plan);
        for (String account : accounts) {
            String[] a = account.split(" ");
            // A string with fewer than four parts throws ArrayIndexOutOfBoundsException here.
            user.connect(a[0], a[1], a[2], a[3]);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits until the accounts have loaded and the composer page has a view, then runs the
        // queued main-looper work so the page's setup is done.
        StandIn.await(() -> !SocialCheckManager.getInstance().getGroupAccountsList().isEmpty() && page() != null && page().getView() != null);
        idle();
        composer = page();
    }

    private CreatePostFragment page() {
        // Returns null until the composer page has been added, which the wait in open() relies on.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreatePostFragment) return (CreatePostFragment) fragment;
        }
        return null;
    }

    private static void idle() {
        // Runs the messages queued on the main looper, such as posted UI work and broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action, String message) {
        // Sends the local broadcast with a "message" extra, then runs the looper so the receivers
        // have handled it before returning.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action).putExtra("message", message));
        idle();
    }

    /** Checks one more account, as the accounts screen does. */
    private void check(int index) {
        // Marks the account at that index as checked in the shared singleton. The "LoadSocialList"
        // broadcast makes the page read the list again.
        SocialCheckManager.getInstance().setCheckTrueAccount(index);
        broadcast("LoadSocialList", "---------This is my message!-------------");
    }

    private void postNow(String text) {
        composer.editTextCreatePost.setText(text);
        composer.ButtonPostNow.performClick();
        // Returns once the page's loader hides, whether the post succeeded or failed.
        StandIn.await(() -> composer.rrgifLoad.getVisibility() == View.GONE);
    }

    /** The stored posts (past or future) that carry the message. */
    private List<JsonObject> posts(boolean past, String message) {
        // The past flag goes as "true" or "false". Messages are compared exactly, so any change to
        // spaces or line breaks stops a match.
        String body = StandIn.call(cb -> DataSourceFactory.getInstance().getPastPost(user.token, "", String.valueOf(past), "50", "1", cb));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("result")) {
            if (message.equals(post.getAsJsonObject().get("message").getAsString())) posts.add(post.getAsJsonObject());
        }
        return posts;
    }

    private String error() {
        // Gives null while the error view is hidden, so an assertion against an expected message
        // fails.
        return composer.text_error.getVisibility() == View.VISIBLE ? composer.text_error.getText().toString() : null;
    }

    @Test
    public void postNowGoesToEveryCheckedAccount() throws Exception {
        open(1, PAGE, TWITTER);
        check(1);
        // With two accounts checked the list has two rows and the delay row shows.
        assertEquals(2, composer.contentListView.getCount());
        assertEquals(View.VISIBLE, composer.linearLayoutDelay.getVisibility());
        // Tapping an account row starts SocialAccountActivity.
        composer.contentListView.getAdapter().getView(1, null, composer.contentListView).findViewById(R.id.conteinerItem).performClick();
        assertEquals(SocialAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        composer.editTextCreatePost.setText("Fresh bread today");
        // The counter counts down from 280: the text has 17 characters, so 280 − 17 = 263.
        assertEquals("263", composer.TextViewLimitTextCreatePost.getText().toString());
        postNow("Fresh bread today");
        StandIn.await(() -> composer.editTextCreatePost.getText().length() == 0);
        assertEquals(activity.getString(R.string.post_sent), ShadowToast.getTextOfLatestToast());
        // One stored post per checked account.
        assertEquals(2, posts(true, "Fresh bread today").size());
    }

    @Test
    public void imageTextCounterCountsItsOwnRowsText() throws Exception {
        open(1, TWITTER);
        pick(image("a.png"), image("b.jpg"));
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picking the second option in the dialog that follows the image pick turns the pictures
        // into rows that each have their own text, which empties the image container.
        choice.onItemSelected(choice, new View(activity), 1, choice.getItems().get(1), false);
        StandIn.await(() -> composer.container.getChildCount() == 0);
        ListView list = composer.contentListViewWithText;
        // Tapping the row's textViewCreatePostDeleteImage starts EditTextActivity for that row's
        // text, and the edited text is sent back with OK.
        StandIn.row(list, 1).findViewById(R.id.textViewCreatePostDeleteImage).performClick();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.editTextFromEdit)).setText("The second one");
        editor.findViewById(R.id.imageButtonOK).performClick();
        idle();
        View row = StandIn.row(list, 1);
        // The row's own counter counts only its text: "The second one" has 14 characters, so 280 −
        // 14 = 266.
        assertEquals("266", ((TextView) row.findViewById(R.id.textViewLimit)).getText().toString());
        // Scrolled away and back, the row's view is bound again and keeps one watcher.
        list.getAdapter().getView(0, row, list);
        list.getAdapter().getView(1, row, list);
        // Binding the same view again must not add a second TextWatcher.
        assertEquals(1, shadowOf((TextView) row.findViewById(R.id.textViewCreatePostDeleteImage)).getWatchers().size());
    }

    @Test
    public void scheduledPostGoesEveryThirtyMinutesFromTheChosenTime() throws Exception {
        open(1, PAGE, TWITTER);
        check(1);
        composer.editTextCreatePost.setText("Weekend opening hours");
        // Choosing radioButtonPublisherEveri lets the delay field set the gap between accounts,
        // here 30 minutes.
        composer.getView().findViewById(R.id.radioButtonPublisherEveri).performClick();
        idle();
        composer.editTextDelayCreatePost.setText("30");
        composer.buttomSchedule.performClick();
        idle();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date picker is found by its fragment tag and set to tomorrow. notifyOnDateListener
        // passes the choice on, and the time picker that follows is accepted as it opens.
        DatePickerDialog date = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        date.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.notifyOnDateListener();
        idle();
        ((TimePickerDialog) activity.getFragmentManager().findFragmentByTag("TimePickerDialog")).notifyOnDateListener();
        StandIn.await(() -> composer.editTextCreatePost.getText().length() == 0);

        List<JsonObject> posts = posts(false, "Weekend opening hours");
        long first = posts.get(0).getAsJsonObject("datetime").get("timestamp").getAsLong();
        // Timestamps are in seconds, so the second account's post lies 30 × 60 = 1800 after the
        // first.
        assertEquals(first + 30 * 60, posts.get(1).getAsJsonObject("datetime").get("timestamp").getAsLong());
        // Multiplying by 1000 turns the seconds into milliseconds. The first post must lie more
        // than 23 hours ahead, on the chosen next day.
        assertTrue(first * 1000 > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void predefinedTimeTakesTheAccountsNextSlot() throws Exception {
        open(1, PAGE);
        String account = SocialCheckManager.getInstance().getAllIdSocial();
        // Stores a 09:15 slot for the checked account. Predefined posting must take that slot's
        // time.
        StandIn.call(cb -> DataSourceFactory.getInstance().addPredefinedPublishTime(account, "{\"day\":1,\"hour\":9,\"min\":15}", user.token, cb));
        composer.editTextCreatePost.setText("Morning special");
        composer.ButtonPredefined.performClick();
        StandIn.await(() -> composer.editTextCreatePost.getText().length() == 0);
        JsonObject post = posts(false, "Morning special").get(0);
        assertTrue(post.getAsJsonObject("datetime").get("mysql_format").getAsString().endsWith(" 09:15:00"));
    }

    @Test
    public void refusesWithoutAccountsOrOverTheLimitAndShowsTheApisError() throws Exception {
        open(1, TWITTER, "pinterest pi-token-ana board pi-2001");
        // 290 'a' characters, made by replacing the NULs of a new char array, leave 280 − 290 =
        // −10.
        composer.editTextCreatePost.setText(new String(new char[290]).replace('\0', 'a'));
        assertEquals("-10", composer.TextViewLimitTextCreatePost.getText().toString());
        composer.ButtonPostNow.performClick();
        assertEquals(activity.getString(R.string.error_message_exceeded_280_characters), error());

        // Unchecking the only checked account leaves none, so posting is refused with a different
        // message.
        SocialCheckManager.getInstance().setCheckFalseAccount(0);
        broadcast("LoadSocialList", "LoadSocialList");
        composer.ButtonPostNow.performClick();
        assertEquals(activity.getString(R.string.select_one_or_more_accounts), error());

        // Checking the Pinterest board and posting gets an error from the API. The message is
        // shown, the text is kept and nothing is stored.
        check(1);
        postNow("A board without a pin");
        assertEquals(activity.getString(R.string.error_post_pinterest), error());
        assertEquals("A board without a pin", composer.editTextCreatePost.getText().toString());
        assertTrue(posts(true, "A board without a pin").isEmpty());
    }

    @Test
    public void linkInTheTextBringsItsPreviewWithAnEditedTitle() throws Exception {
        open(1, PAGE);
        // The page lives on the same server: "/api/v2.0/" in the API URL is replaced with the
        // page's path.
        String page = user.server.getUrl().replace("/api/v2.0/", "/pages/fl1.html");
        composer.editTextCreatePost.setText("Look " + page);
        // Typing a link loads its preview, and the wait ends when the page's title appears.
        StandIn.await(() -> composer.textViewTextTitleCreatePostLink.getText().toString().equals("Sourdough at dawn"));
        assertEquals(View.VISIBLE, composer.rrContentLinck.getVisibility());

        // Tapping the title opens the editor, and the edited title is what the post stores as its
        // name.
        composer.textViewTextTitleCreatePostLink.performClick();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.editTextFromEdit)).setText("Our sourdough");
        editor.findViewById(R.id.imageButtonOK).performClick();
        idle();
        assertEquals("Our sourdough", composer.textViewTextTitleCreatePostLink.getText().toString());

        postNow("Look " + page);
        JsonObject post = posts(true, "Look " + page).get(0);
        assertEquals("link", post.get("type").getAsString());
        assertEquals(page, post.get("link").getAsString());
        assertEquals("Our sourdough", post.get("name").getAsString());
        // After a successful post the link preview is hidden.
        assertEquals(View.GONE, composer.rrContentLinck.getVisibility());
    }

    private File image(String name) throws Exception {
        // Each image gets its own new temporary folder, so the same name can be used more than
        // once.
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return file;
    }

    /** Taps "add images" and hands the paths back as the picker would. */
    private void pick(File... files) {
        composer.imageButtonAddPicture.performClick();
        // The fragment must ask for a multiple pick for a result. The result sends the paths back
        // under "all_path".
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Action.ACTION_MULTIPLE_PICK, request.getAction());
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getPath();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
    }

    @Test
    public void imagesUploadAndGoOutAsOnePostEachWithTheirText() throws Exception {
        open(1, PAGE);
        pick(image("a.png"), image("b.jpg"));
        // Both picked images show in the container before the choice dialog is answered.
        assertEquals(2, composer.container.getChildCount());
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        choice.onItemSelected(choice, new View(activity), 1, choice.getItems().get(1), false);
        StandIn.await(() -> composer.container.getChildCount() == 0);
        assertEquals(View.VISIBLE, composer.contentListViewWithText.getVisibility());

        ListView list = composer.contentListViewWithText;
        StandIn.row(list, 1).findViewById(R.id.textViewCreatePostDeleteImage).performClick();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.editTextFromEdit)).setText("The \"second\" one \\o/");
        editor.findViewById(R.id.imageButtonOK).performClick();
        idle();

        // Quotes and backslashes go out as typed; a run of line breaks and tabs as one line feed.
        postNow("Two \"pictures\"\r\n\tC:\\bread");
        List<JsonObject> posts = posts(true, "Two \"pictures\"\nC:\\bread");
        // One post per image: the main text goes with the first and the edited text with the
        // second.
        posts.addAll(posts(true, "The \"second\" one \\o/"));
        assertEquals(2, posts.size());
        for (JsonObject post : posts) {
            // Each picture must have been uploaded to the server's "/uploads/" path.
            assertTrue(post.get("picture").getAsString().startsWith(user.server.getUrl().replace("/api/v2.0/", "/uploads/")));
        }
    }

    @Test
    public void cancelledUploadLeavesNoImage() throws Exception {
        open(1, PAGE);
        // The upload source is set before the result is passed straight to onActivityResult.
        UploadControl.getInstance().setFrom("createPost");
        composer.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{image("c.png").getPath()}));
        View row = composer.container.getChildAt(0);
        // Cancelling removes the row at once.
        row.findViewById(R.id.cancelUploadButton).performClick();
        assertEquals(0, composer.container.getChildCount());
        // The sleep and idle give any late upload callback time to run. It must not add a post
        // item or show the single-image view.
        Thread.sleep(500);
        idle();
        assertTrue(PostManager.getInstance().getListPostItem().isEmpty());
        assertEquals(View.GONE, composer.conteinerSingleImage.getVisibility());
    }

    @Test
    public void galleryItemFillsTheComposerUntilTheGalleryPostsItself() throws Exception {
        open(1, PAGE);
        String image = user.server.getUrl().replace("/api/v2.0/", "/images/e0b36a.png");
        // The gallery media is placed in its singleton and the pager moved away, so the
        // "fromGallery" broadcast has to bring the composer back into view.
        ContentGallerySinglePostManager.getInstance().setMedia(new Gson().fromJson(
                "{\"type\":\"photo\",\"title\":\"Croissant layers\",\"image\":\"" + image + "\"}", Media.class));
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        broadcast("LoadSocialList", "fromGallery");
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Croissant layers", composer.editTextCreatePost.getText().toString());
        assertEquals(View.VISIBLE, composer.conteinerSingleImage.getVisibility());
        // The post type is taken from the media's "type".
        assertEquals("photo", PostManager.getInstance().getNewPostParameter().getPost_type());

        PostManager.getInstance().getListPostItem().clear();
        // With the post items cleared, "ShowDelay" resets the composer text and hides the image.
        broadcast("ShowDelay", "ShowDelay");
        assertEquals("", composer.editTextCreatePost.getText().toString());
        assertEquals(View.GONE, composer.conteinerSingleImage.getVisibility());
    }

    private View watermarkRow() {
        // Opening the watermark control shows its list, and the first row holds the watermark
        // buttons.
        composer.includeControlWatermark.performClick();
        ListView list = composer.contentListViewWatermark;
        assertEquals(View.VISIBLE, list.getVisibility());
        return StandIn.row(list, 0);
    }

    @Test
    public void watermarkOnTheFreePlanOffersTheUpgradeAndTheAlbumButtonOpensAlbums() throws Exception {
        open(1, PAGE);
        View row = watermarkRow();
        // On the free plan, the custom watermark offers an upgrade, which starts
        // PlanAndPricingActivity.
        row.findViewById(R.id.customButtomWaterMark).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upgradewa).performClick();
        assertEquals(PlanAndPricingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.btnGallery).performClick();
        Intent albums = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), albums.getComponent().getClassName());
        // The album screen gets the checked accounts' ids as "account_id".
        assertEquals(SocialCheckManager.getInstance().getAllIdSocial(), albums.getStringExtra("account_id"));
    }

    @Test
    public void watermarkOnAPaidPlanIsSwitchedOnForTheAccount() throws Exception {
        open(2, PAGE);
        // On plan 2 the dialog instead turns the watermark on. The wait polls the accounts from
        // the API until one is marked as default.
        watermarkRow().findViewById(R.id.customButtomWaterMark).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.textViewWatermarkActive).performClick();
        StandIn.await(() -> user.accounts().contains("\"is_default\":true"));
    }
}
