package com.fenvedor.postcron.gcm;

import static com.fenvedor.postcron.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.Notifications;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.view.activity.NotificationsActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /**
     * Built fresh in setUp and stopped in tearDown, so each test gets its own server, port and
     * session token.
     */
    private StandIn standIn;
    /**
     * Id of the connected page account, as answered by connect; posts are made on it.
     */
    private String page;

    @Before
    public void setUp() {
        standIn = new StandIn();
        // Must come before connect, which sends the token that login stores in standIn.
        standIn.login("facebook", "fb-token-ana", 1);
        page = standIn.connect("facebook", "fb-token-ana", "page", "fb-2001");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void pushAboutAPublishedPostNotifiesAndOpensTheNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        standIn.post(page, "Time for Instagram", "http://127.0.0.1:" + standIn.server.getPort() + "/images/c13584.png", -5);
        PostResult post = standIn.posts(true).get(0);
        // Takes the first of up to ten notifications on page one as the one the post raised.
        String noteId = new Gson().fromJson(StandIn.call(cb -> DataSourceFactory.getInstance().getNotifications(standIn.token, "10", "1", cb)), Notifications.class).getResult().get(0).getId();
        // Final so the anonymous receiver can add each broadcast's message extra to it.
        final List<String> messages = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("LoadSocialList"));

        // A launcher that takes badge counts.
        ResolveInfo launcher = new ResolveInfo();
        // The same fake home activity answers both the home lookup and the badge-update lookup, so
        // the device appears to have a launcher that takes badge counts.
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.home";
        launcher.activityInfo.name = "com.example.home.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);

        // What the push host hands the service: the message data as the start Intent's extras.
        Intent push = new Intent(app, MyGcmListenerService.class)
                .putExtra("from", "sender")
                .putExtra("data", "{\"notification_id\":\"" + noteId + "\",\"unread_count\":3,\"post_id\":\"" + post.getId() + "\",\"user_id\":\"u1\"}");
        // Flags 0 and start id 1; the second push uses start id 2.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to ten seconds, idling the main looper, because the service's work ends on
        // callbacks posted there.
        await(() -> shadowOf(manager).size() == 1);
        assertEquals("[notification]", messages.toString());
        // The badge Intent is expected to be the first broadcast the application sent.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        // The push's unread_count of 3 should come back as the badge_count extra.
        assertEquals(3, badge.getIntExtra("badge_count", 0));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The saved Intent is the one the PendingIntent wraps, i.e. what tapping the notification
        // would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post.getId(), open.getStringExtra("post_id"));
        assertEquals(noteId, open.getStringExtra("notification_id"));

        // A second post's notification opens that post, and the first one still opens its own.
        standIn.post(page, "Time for Instagram again", "http://127.0.0.1:" + standIn.server.getPort() + "/images/c13584.png", -5);
        // Relies on the newest past post coming first in the list.
        String second = standIn.posts(true).get(0).getId();
        String secondNote = new Gson().fromJson(StandIn.call(cb -> DataSourceFactory.getInstance().getNotifications(standIn.token, "10", "1", cb)), Notifications.class).getResult().get(0).getId();
        // Copies the first push so "from" carries over, replacing only the data extra.
        Robolectric.buildService(MyGcmListenerService.class, new Intent(push)
                .putExtra("data", "{\"notification_id\":\"" + secondNote + "\",\"unread_count\":4,\"post_id\":\"" + second + "\",\"user_id\":\"u1\"}")).create().startCommand(0, 2);
        // A count of two shows the second notification was added beside the first, not in its
        // place.
        await(() -> shadowOf(manager).size() == 2);
        List<String> opened = new ArrayList<>();
        for (Notification each : shadowOf(manager).getAllNotifications()) {
            opened.add(shadowOf(each.contentIntent).getSavedIntent().getStringExtra("post_id"));
        }
        // Checked with contains because the manager's order of notifications is not asserted.
        assertTrue(opened.contains(post.getId()) && opened.contains(second));
    }
}
