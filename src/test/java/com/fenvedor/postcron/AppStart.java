package com.fenvedor.postcron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvedor.postcron.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.api.ApiServer;

/**
 * The app's start on this machine (README): starts the API stand-in (on -Dport, else a free port),
 * points the app at it, launches the launcher Activity in Robolectric and prints
 * what each screen shows, with its dialog, popup, options menu and toasts. -Dtaps="Text one;Text two"
 * taps the views showing those texts in turn (a row's text goes to its list's item click, a drop-down's
 * opens it as a popup), or the options menu items with those titles (or in the dialog or popup showing),
 * following each Activity that a tap starts and going back, with its result, when one finishes; "row:N" taps row N of the
 * first list or grid, "id:NAME" the view with that id, "type:TEXT" types into the first text field
 * and "type:HINT=TEXT" into the one with that hint, "back" presses Back (closing a popup or dialog first) and
 * "web" follows the WebView's redirect; -Dshots=DIR writes a PNG of each screen.
 * The device's part: two images listed in the MediaStore, readable by the app.
 * Left out of `mvn test`; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final Application app = RuntimeEnvironment.getApplication();
    private static int toasts;

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("port", 0));
        System.setProperty("postcron.api", server.getUrl());
        System.out.println("== API stand-in at " + server.getUrl());
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        Deque<Activity> screens = new ArrayDeque<>();
        Map<Activity, IntentForResult> startedBy = new HashMap<>();
        screens.push(Robolectric.buildActivity(MainActivity.class).setup().get());
        show(screens.peek(), 0);
        String taps = System.getProperty("taps", "");
        int step = 0;
        for (String text : taps.isEmpty() ? new String[0] : taps.split(";")) {
            Activity activity = screens.peek();
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean dialogShowing = dialog != null && dialog.isShowing();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            View root = popup != null && popup.isShowing() ? popup.getContentView()
                    : dialogShowing ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            String typed = text.substring(text.indexOf(':') + 1);
            View view = find(root, wanted(activity, text, typed));
            View field = text.startsWith("type:") && typed.contains("=") ? find(root, hint(typed.substring(0, typed.indexOf('=')))) : null;
            if (field != null) {
                view = field;
                typed = typed.substring(typed.indexOf('=') + 1);
            }
            MenuItem item = menuItem(activity, text);
            System.out.println("== tap \"" + text + "\"" + (view == null && item == null && !text.equals("back") ? ": not on the screen" : ""));
            if (text.equals("back") && popup != null && popup.isShowing()) popup.dismiss();
            else if (text.equals("back") && dialogShowing) dialog.onBackPressed();
            else if (text.equals("back")) activity.onBackPressed();
            else if (view instanceof WebView) web((WebView) view);
            else if (view instanceof EditText && text.startsWith("type:")) ((EditText) view).setText(typed);
            else if (view instanceof AdapterView) itemClick((AdapterView<?>) view, Integer.parseInt(typed));
            else if (view != null) tap(view);
            else if (item != null) activity.onOptionsItemSelected(item);
            else break;
            idle();
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            ResolveInfo target = next == null ? null : app.getPackageManager().resolveActivity(next.intent, 0);
            if (next != null && target == null) System.out.println("== leaves the app: " + next.intent);
            if (target != null) {
                screens.push(Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), new Intent(next.intent)).setup().get());
                startedBy.put(screens.peek(), next);
            }
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                Activity done = screens.pop();
                IntentForResult request = startedBy.get(done);
                if (request.requestCode >= 0) {
                    shadowOf(screens.peek()).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
            screens.removeIf(Activity::isFinishing);
            if (screens.isEmpty()) {
                System.out.println("== the app closed");
                return;
            }
            show(screens.peek(), ++step);
        }
    }

    /** What a tap looks for: a list ("row:N"), a view by id ("id:NAME"), a text field, a WebView or a text. */
    private static Predicate<View> wanted(Activity activity, String text, String rest) {
        if (text.startsWith("row:")) return v -> v instanceof AbsListView;
        if (text.startsWith("id:")) return v -> v.getId() == activity.getResources().getIdentifier(rest, "id", activity.getPackageName());
        if (text.startsWith("type:")) return v -> v instanceof EditText;
        if (text.equals("web")) return v -> v instanceof WebView;
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    private static Predicate<View> hint(String hint) {
        return v -> v instanceof EditText && ((EditText) v).getHint() != null && hint.contentEquals(((EditText) v).getHint());
    }

    /** Clicks the nearest clickable view holding view (a drop-down is one); a list's row that isn't one goes to its item click. */
    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                itemClick(list, list.getPositionForView(view));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void itemClick(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    /** A browser's part: loads the WebView's address and hands the redirect to its client. */
    private static void web(WebView web) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        if (location != null && !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location)) web.loadUrl(location);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        idle();
        // A device draws the screen in frames, and drawing is what moves a scrolling pager on.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = root.getWidth() > 0 ? Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888) : null;
        if (bitmap != null) root.draw(new Canvas(bitmap));
        System.out.println("== screen " + step + ": " + activity.getClass().getSimpleName());
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("  [popup]");
            print(popup.getContentView());
        }
        Menu menu = options(activity);
        for (int i = 0; i < menu.size(); i++) System.out.println("  [menu] " + menu.getItem(i).getTitle());
        if (toasts < ShadowToast.shownToastCount()) System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        String dir = System.getProperty("shots");
        if (dir != null && bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(dir + "/screen" + step + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static Menu options(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static MenuItem menuItem(Activity activity, String text) {
        Menu menu = options(activity);
        for (int i = 0; i < menu.size(); i++) {
            if (text.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        }
        return null;
    }

    /** The first view showing that is wanted, depth first. */
    private static View find(View view, Predicate<View> wanted) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's MediaStore: it lists two small images, a red and a blue one, written on its start. */
    public static class DeviceImages extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            for (int color : new int[]{Color.RED, Color.BLUE}) {
                File file = new File(app.getCacheDir(), "image" + paths.size() + ".png");
                Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                paths.add(file.getPath());
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
