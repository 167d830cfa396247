/*
 * Tests EditTextActivity, which edits one piece of text and hands the result back either through
 * shared managers or as a local broadcast on ShowDelay. listen resets PostManager and the checked
 * accounts before each test and records every ShowDelay intent in sent, so a test can check the
 * announced message and its extras. Extras on the opening intent pick the target: index selects a
 * post item, from names the field being edited, and a checked Twitter account or SocialNetworkType
 * twitter brings the 280-character count shown in textViewLimit. ok presses OK and drains the main
 * looper so the broadcast has been delivered before the checks.
 */
package com.fenvedor.postcron.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.PostItem;
import com.fenvedor.postcron.view.control.PostLinkManager;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.SocialCheckManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {

    private final List<Intent> sent = new ArrayList<>();

    @Before
    public void listen() throws Exception {
        StandIn.enableClicks();
        // The managers are reached through getInstance and keep their state between tests, so they
        // are reset here to keep one test's items and accounts out of the next.
        PostManager.resetIntance();
        SocialCheckManager.getInstance().clearAll();
        // Each test registers its own receiver on the application's LocalBroadcastManager, feeding
        // this test's sent list.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("ShowDelay"));
    }

    private EditTextActivity open(Intent extras) {
        return Robolectric.buildActivity(EditTextActivity.class, extras).setup().get();
    }

    private void ok(EditTextActivity activity) {
        activity.findViewById(R.id.imageButtonOK).performClick();
        // LocalBroadcastManager delivers through the main looper, so idling it brings sent up to
        // date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageTextCountsForTheCheckedTwitterAccountAndGoesBackToItsItem() {
        Accounts twitter = new Accounts();
        twitter.setId("7");
        twitter.setSocialNetworkType("twitter");
        twitter.setSelected(true);
        SocialCheckManager.getInstance().addAccount(twitter);
        // The single item sits at index 0, matching the index extra passed to open.
        PostManager.getInstance().getListPostItem().add(new PostItem("http://127.0.0.1/a.png", "first", "a.png"));

        EditTextActivity activity = open(new Intent().putExtra("index", 0));
        TextView limit = activity.findViewById(R.id.textViewLimit);
        // The item's text first fills the editor, leaving 280 - 5 = 275. The new text is 44
        // characters, but its 40-character address counts as 23, so 280 - (4 + 23) = 253.
        assertEquals("275", limit.getText().toString());
        ((EditText) activity.findViewById(R.id.editTextFromEdit)).setText("see http://example.com/a-rather-long-address");
        // Every address counts as 23 characters.
        assertEquals("253", limit.getText().toString());

        ok(activity);
        assertEquals("see http://example.com/a-rather-long-address", PostManager.getInstance().getListPostItem().get(0).getItemText());
        assertEquals("changeText", sent.get(0).getStringExtra("message"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkTitleGoesToPostLinkManager() {
        // A from of textViewTextTitleCreatePostLink sends the result to PostLinkManager's title
        // instead of a post item, and text fills the editor first.
        EditTextActivity activity = open(new Intent().putExtra("from", "textViewTextTitleCreatePostLink").putExtra("text", "Old"));
        EditText edit = activity.findViewById(R.id.editTextFromEdit);
        assertEquals("Old", edit.getText().toString());
        edit.setText("New title");
        ok(activity);
        assertEquals("New title", PostLinkManager.getInstance().getTitle());
        assertEquals("changeTitleDetaLink", sent.get(0).getStringExtra("message"));
    }

    @Test
    public void futurePostMessageOverTwitterLimitIsRefused() {
        // new String(new char[290]) gives 290 NUL characters, replaced by 'a', so the count shows
        // 280 - 290 = -10.
        EditTextActivity activity = open(new Intent().putExtra("from", "textViewTextMessageCreateFuture")
                .putExtra("text", new String(new char[290]).replace('\0', 'a')).putExtra("index", 3).putExtra("post_id", "p9")
                .putExtra("SocialNetworkType", "twitter").putExtra("postType", "status"));
        assertEquals("-10", ((TextView) activity.findViewById(R.id.textViewLimit)).getText().toString());
        ok(activity);
        TextView dialogText = ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialog);
        // Over the limit, OK shows a dialog naming the 280 limit, the screen stays open and
        // nothing is broadcast.
        assertTrue(dialogText.getText().toString().contains("(280)"));
        assertFalse(activity.isFinishing());
        assertTrue(sent.isEmpty());

        ((EditText) activity.findViewById(R.id.editTextFromEdit)).setText("Shorter");
        ok(activity);
        // Once the text fits, the broadcast returns the field name as its message along with the
        // new text and the post_id and index it was opened with.
        assertEquals("textViewTextMessageCreateFuture", sent.get(0).getStringExtra("message"));
        assertEquals("Shorter", sent.get(0).getStringExtra("text"));
        assertEquals("p9", sent.get(0).getStringExtra("post_id"));
        assertEquals(3, sent.get(0).getIntExtra("index", 0));
        assertTrue(activity.isFinishing());
    }
}
