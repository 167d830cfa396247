package com.fenvedor.postcron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvedor.postcron.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import standin.api.ApiServer;

/**
 * The app's start on this machine (README): starts the API stand-in (on -Dport, else a free port),
 * points the app at it, launches the launcher Activity in Robolectric and prints
 * what each screen shows. -Dtaps="Text one;Text two" taps the views showing those texts in turn,
 * or the options menu items with those titles (or in the dialog showing), following each Activity
 * that a tap starts and going back when one finishes; "type:TEXT" types into the first text field
 * and "back" presses Back; -Dshots=DIR writes a PNG of each screen.
 * Left out of `mvn test`; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("port", 0));
        System.setProperty("postcron.api", server.getUrl());
        System.out.println("== API stand-in at " + server.getUrl());
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(MainActivity.class).setup().get());
        show(screens.peek(), 0);
        String taps = System.getProperty("taps", "");
        int step = 0;
        for (String text : taps.isEmpty() ? new String[0] : taps.split(";")) {
            Activity activity = screens.peek();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            View view = find(root, text.startsWith("type:") ? null : text);
            MenuItem item = menuItem(activity, text);
            System.out.println("== tap \"" + text + "\"" + (view == null && item == null && !text.equals("back") ? ": not on the screen" : ""));
            while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (text.equals("back")) activity.onBackPressed();
            else if (view instanceof EditText) ((EditText) view).setText(text.substring(5));
            else if (view != null) view.performClick();
            else if (item != null) activity.onOptionsItemSelected(item);
            else break;
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            }
            screens.removeIf(Activity::isFinishing);
            show(screens.peek(), ++step);
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        idle();
        System.out.println("== screen " + step + ": " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView());
        }
        Menu menu = options(activity);
        for (int i = 0; i < menu.size(); i++) System.out.println("  [menu] " + menu.getItem(i).getTitle());
        String dir = System.getProperty("shots");
        View root = activity.getWindow().getDecorView();
        if (dir != null && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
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

    /** The view showing text, or with text null the first text field. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (text == null && view instanceof EditText) return view;
        if (text == null && view instanceof TextView) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
