/*
 * Turns incoming push messages into device notifications for a post. Messages that Intercom
 * recognizes go to its client; others carry a JSON string under the data key, from which the
 * service reads the notification, post and user ids and an unread count for the launcher badge. It
 * then fetches the post through DataSourceFactory with the stored session token. On success it
 * sends a local LoadSocialList broadcast and starts generatePictureStyleNotification, which
 * downloads the post picture on a background thread and posts a big-picture notification that
 * opens NotificationsActivity. A failed fetch only logs, so no notification appears.
 */
package com.fenvedor.postcron.gcm;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.model.SinglePost;
import com.fenvedor.postcron.view.activity.NotificationsActivity;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Channel id shared by the channel created in onPostExecute and the notification builder; both
     * must use the same id for the notification to land on that channel.
     */
    private static final String CHANNEL_ID = "posts";
    /**
     * One client per service instance, used only to detect and forward Intercom pushes in
     * onMessageReceived.
     */
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();

    int i = 0;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        // These defaults remain for any field not yet read when a parse error occurs, and are
        // still passed to sendNotification.
        String user_id = "";
        String post_id = "";
        String notification_id = "";
        // The shown text is always this resource string; the payload supplies ids and the count,
        // never the message text.
        String body = PostcronApplication.getAppContext().getString(R.string.It_s_time_to_publish_your_post_to_instagram);

        // Intercom pushes stop here, with no badge update and no post lookup.
        if (intercomPushClient.isIntercomPush(data)) {


            intercomPushClient.handlePush(getApplication(), data);


        }else {


            try {

                // The data entry holds the payload as a JSON string; if the key is absent,
                // Bundle.get returns null and toString throws, which the catch below absorbs.
                JSONObject dat = new JSONObject(data.get("data").toString());

                Log.d("Bundle Debug", "JSON: " + dat.toString());

                // Fields are read in this order, so a failure part way leaves later ones at their
                // defaults: with no unread_count, notification_id is set but post_id and user_id
                // stay empty.
                notification_id = dat.getString("notification_id");

                Log.d("Bundle Debug", " 1 notification_id: " + notification_id);

                int unread_count = dat.getInt("unread_count");

                post_id = dat.getString("post_id");
                user_id = dat.getString("user_id");


                // A positive count sets the launcher badge, so 3 unread shows 3; zero or below
                // clears the badge.
                if (unread_count > 0) {

                    boolean success = ShortcutBadger.applyCount(this, unread_count);

                    Log.d(TAG, " Add ShortcutBadger success: " + success);

                } else {
                    boolean success = ShortcutBadger.removeCount(this);

                    Log.d(TAG, " Remove ShortcutBadger success: " + success);

                }


            } catch (Exception e) {
                Log.d(TAG, e.getMessage());

            }


            // Runs whether or not parsing succeeded, with whatever ids were read before any error.
            sendNotification(body, post_id, user_id, notification_id);
        }
    }

    /**
     * Called from the success callback once the post is loaded. The local broadcast goes out first
     * so in-app listeners for LoadSocialList can refresh, then the notification is built
     * asynchronously from the loaded post's own id and picture URL rather than the post_id from
     * the push.
     */
    public void createNotification(String message, PostResult postResult, String user_id, String notification_id) {

        Log.d("Bundle Debug", " 3 notification_id: " + notification_id);

        Intent intent = new Intent("LoadSocialList");
        //put whatever data you want to send, if any
        intent.putExtra("message", "notification");
        //send broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Arguments follow the constructor order: context, post id, title, message, image URL,
        // notification id. The fixed title Postcron also becomes the channel name.
        new generatePictureStyleNotification(this, postResult.getId(), "Postcron", message, postResult.getPicture(), notification_id).execute();
    }

    /**
     * Loads the post referenced by the received GCM message and shows a notification for it.
     *
     * @param message GCM message received.
     */
    private void sendNotification(final String message, String post_id, final String user_id, final String notification_id) {

        Log.d("Bundle Debug", " 2 notification_id: " + notification_id);

        // The fetch is asynchronous, and the notification is created only inside success, so a
        // failed lookup leaves nothing but the error log.
        DataSourceFactory.getInstance().getSinglePost(post_id, Authentication.getInstance().getToken(), new ApiCallBack() {

            @Override
            public void success(Object result) {
                Gson gson = new GsonBuilder().create();
                // The result's text is parsed as JSON into SinglePost, and the post inside it
                // supplies the id and picture for the notification.
                SinglePost singlePost = gson.fromJson(result.toString(), SinglePost.class);
                PostResult postResult = singlePost.getResult();

                createNotification(message, postResult, user_id, notification_id);
            }

            @Override
            public void failure(Object result) {

                Log.e(TAG, "Error RepublisPost: " + result.toString());

            }
        });

    }


    /**
     * Downloads the picture off the main thread in doInBackground and builds the notification on
     * the main thread in onPostExecute. As a non-static inner class it reaches the service's
     * getSystemService and CHANNEL_ID. An AsyncTask instance can execute only once, so
     * createNotification makes a new one per notification.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private String title, message, imageUrl, notification_id, post_id;
        private Context mContext;


        /**
         * Parameter order differs from the field list: post_id is second and notification_id last.
         */
        public generatePictureStyleNotification(Context context, String post_id, String title, String message, String imageUrl, String notification_id) {
            super();
            mContext = context;
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
            this.notification_id = notification_id;
            this.post_id = post_id;

            Log.d("Bundle Debug", " 4 notification_id: " + notification_id);
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            try {
                // Opens the image URL over HTTP and decodes the response body straight into a
                // bitmap; a malformed URL or I/O error prints a stack trace and yields null.
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                return BitmapFactory.decodeStream(in);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Receives the downloaded bitmap, or null if the download failed, and runs on the main
         * thread.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            Log.d("Bundle Debug", " 5 notification_id: " + notification_id);

            Intent intent = new Intent(mContext, NotificationsActivity.class);

            intent.putExtra("post_id", post_id);
            intent.putExtra("notification_id", notification_id);
            // Tapping the notification opens NotificationsActivity with the post id and
            // notification id as extras; the notification id as request code keeps each
            // notification's own intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notification_id.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // The builder uses the default notification sound, though from Android 8 the channel's
            // settings govern sound.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 a notification shows only on a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel name shown in system settings is the title passed in; repeating the
                // call for an existing id keeps that channel.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            }

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(mContext, CHANNEL_ID)
                            .setSmallIcon(R.drawable.postcron_white)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);


            // The expanded view shows the post picture, with the title as its heading and the
            // message as summary.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(result);
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);


            notificationBuilder.setStyle(bigPictureStyle);

            Random randomGenerator = new Random();
            // nextInt(9999 - 1000) is nextInt(8999), giving 0 to 8998; adding 1000 yields an id
            // from 1000 to 9998, so successive notifications usually get distinct ids and do not
            // replace each other.
            int notificationId = randomGenerator.nextInt(9999 - 1000) + 1000;

            notificationManager.notify(notificationId, notificationBuilder.build());

        }


    }

}
