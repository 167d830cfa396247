/*
 * Shows the user's notifications in a paged list and, when opened for one post, marks its
 * notification read and helps share that post's picture to Instagram. onCreate binds views; if the
 * intent carries post_id it marks the notification read, either shares at once or first shows a
 * preview dialog, and broadcasts LoadSocialList; initUI always loads page one. Paging runs from
 * the scroll listener, which shares pagination, currentpage and finalLastItemList with initUI's
 * callback. Sharing goes sendPost, loadInfoForPost, shareIntagram: the post text goes to the
 * clipboard and the picture, downloaded by Picasso into CompanyLogoTarget, is saved and sent to
 * Instagram.
 */
package com.fenvedor.postcron.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.Notifications;
import com.fenvedor.postcron.network.model.Pagination;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.model.ResultNotificacions;
import com.fenvedor.postcron.network.model.SinglePost;
import com.fenvedor.postcron.util.RockBoxCheckApp;
import com.fenvedor.postcron.util.RockBoxClipboardManager;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.view.adapters.NotificationAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NotificationsActivity extends AppCompatActivity {

    private static final String TAG = NotificationsActivity.class.getSimpleName();

    @BindView(R.id.rockBoxListViewNotificarion)
    RockBoxListView rockBoxListViewNotificarion;

    @BindView(R.id.rrloadNotification)
    RelativeLayout rrloadNotification;

    @BindView(R.id.textNoNotification)
    TextView textNoNotification;

    private NotificationAdapter notificationAdapter;

    /**
     * Holds every loaded notification: replaced by page one in initUI and extended in place by
     * later pages; the adapter is built over this same list, so notifyDataSetChanged shows
     * appended items. It is null until the first successful load, and closerRrloadNotification
     * reads its size.
     */
    List<ResultNotificacions> resultNotificacionsesList;

    //New image Notification
    ImageView imageViewNotificationsPopUpD;
    ImageView bottomAlwaysIn;
    ImageLoader imageLoader;


    //Notification
    private String post_id;
    private String notification_id;
    /**
     * Ticked state of the dialog's don't-show-again control; if true when btnNext is pressed, the
     * opt-out is saved so later openings share without the preview.
     */
    private boolean isDialog = false;

    /**
     * Replaced by every successful page response; its page count bounds paging and its next value
     * is the page requested.
     */
    private Pagination pagination = new Pagination();
    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a field keeps it alive
     * until the bitmap arrives.
     */
    private CompanyLogoTarget target = new CompanyLogoTarget();
    /**
     * Item count the scroll listener waits for before asking for another page: 10 after page one,
     * 20 once the next request starts, and so on in steps of LASTITEMFINAL.
     */
    private int finalLastItemList = 10;
    /**
     * Counts successfully loaded pages; it grows in the paging success callback and starts over
     * when initUI loads page one again.
     */
    private Integer currentpage = 1;
    /**
     * Page size sent to the server; it equals LASTITEMFINAL so each threshold step is one page.
     */
    private final String LIMIT = "10";
    private final int LASTITEMFINAL = 10;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);
        imageLoader = ImageLoader.getInstance();

        // A post_id extra means the screen was opened for one post; without it just the list is
        // loaded.
        post_id = getIntent().getStringExtra("post_id");
        if (post_id != null) {
            notification_id = getIntent().getStringExtra("notification_id");
            Log.d(TAG, "notification_id: " + notification_id);
            // On success this reloads page one, which initUI at the end of onCreate also requests.
            setReadNotification();

            // Once the user has opted out of the preview, sharing starts right away; otherwise the
            // post's thumbnail is fetched and shown in the dialog first.
            if (Authentication.getInstance().isInstagramPopUp()) {
                sendPost(post_id);
            } else {
                DataSourceFactory.getInstance().getSinglePost(post_id, Authentication.getInstance().getToken(), new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Gson gson = new GsonBuilder().create();
                        SinglePost singlePost = gson.fromJson(result.toString(), SinglePost.class);
                        PostResult postResult = singlePost.getResult();
                        showDialogNotifications(postResult.getThumbnail());
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "Error OnCreates getSinglePost: " + result.toString());
                    }
                });
            }
            // Tells local receivers of LoadSocialList, with message "notification", that the
            // screen was reached for a post.
            Intent intent = new Intent("LoadSocialList");
            intent.putExtra("message", "notification");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }
        initUI();
    }

    /**
     * Builds the preview dialog: the thumbnail becomes visible only once Picasso loads it, the
     * tick and its label both toggle isDialog, and btnNext closes the dialog, shows the overlay,
     * stores the opt-out when ticked and starts sharing.
     */
    private void showDialogNotifications(String URL) {
        final Dialog d = new Dialog(this, R.style.com_facebook_auth_dialog);
        d.setContentView(R.layout.dialog_post_instagram);
        d.show();

        ImageView close_btn = d.findViewById(R.id.closeDialogInstagramPost);
        imageViewNotificationsPopUpD = d.findViewById(R.id.imageViewNotificationsPopUpD);

        Picasso picasso = Picasso.with(this);
        picasso.load(URL).into(imageViewNotificationsPopUpD, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                imageViewNotificationsPopUpD.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        // The image and the label below flip the same flag and icon, so either one acts as the
        // checkbox.
        bottomAlwaysIn = d.findViewById(R.id.bottomAlwaysIn);
        bottomAlwaysIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDialog) {
                    isDialog = false;
                    bottomAlwaysIn.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
                } else {
                    isDialog = true;
                    bottomAlwaysIn.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
                }
            }
        });

        TextView textNomostrarCarterNoti = d.findViewById(R.id.textNomostrarCarterNoti);
        textNomostrarCarterNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDialog) {
                    isDialog = false;
                    bottomAlwaysIn.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
                } else {
                    isDialog = true;
                    bottomAlwaysIn.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
                }
            }
        });

        Button btnNext = d.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // The overlay covers the wait while the post is fetched and its picture
                // downloaded.
                rrloadNotification.setVisibility(View.VISIBLE);
                Log.d(TAG, "post_id: " + post_id);
                if (isDialog) {
                    Authentication.getInstance().setInstagramPopUp();
                }
                if (post_id != null) {
                    sendPost(post_id);
                }
            }
        });
    }

    private void loadImage(String URL) {
        Picasso picasso = Picasso.with(this);
        picasso.load(URL).into(imageViewNotificationsPopUpD, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                imageViewNotificationsPopUpD.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBackNotification)
    public void imageButtonBackNotification(View view) {
        onBackPressed();
    }

    /**
     * Entry for choosing a post from outside: records post_id, which btnNext later reads, and
     * makes the same dialog-or-share choice as onCreate. It hides the overlay right away, before
     * any fetch returns, and expects resultNotificacionsesList to be loaded already.
     */
    public void checkDialog(String post_id) {
        this.post_id = post_id;

        if (Authentication.getInstance().isInstagramPopUp()) {
            sendPost(post_id);
        } else {
            DataSourceFactory.getInstance().getSinglePost(post_id, Authentication.getInstance().getToken(), new ApiCallBack() {
                @Override
                public void success(Object result) {
                    Gson gson = new GsonBuilder().create();
                    SinglePost singlePost = gson.fromJson(result.toString(), SinglePost.class);
                    PostResult postResult = singlePost.getResult();
                    showDialogNotifications(postResult.getThumbnail());
                }

                @Override
                public void failure(Object result) {

                }
            });
        }
        closerRrloadNotification();
    }

    public void openRrloadNotification() {
        rrloadNotification.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading overlay and shows the empty-state text when the list is empty; the list
     * must already be set, since its size is read.
     */
    public void closerRrloadNotification() {
        if (resultNotificacionsesList.size() > 0) {
            textNoNotification.setVisibility(View.GONE);
        } else {
            textNoNotification.setVisibility(View.VISIBLE);
        }
        rrloadNotification.setVisibility(View.GONE);
    }

    public void initUI() {

        openRrloadNotification();

        // Always requests page "1" and replaces pagination and the list, so paging starts over. On
        // failure the overlay is hidden.
        DataSourceFactory.getInstance().getNotifications(Authentication.getInstance().getToken(), LIMIT, "1", new ApiCallBack() {
            @Override
            public void success(Object result) {
                Gson gson = new GsonBuilder().create();
                Notifications notifications = gson.fromJson(result.toString(), Notifications.class);
                pagination = notifications.getPagination();
                resultNotificacionsesList = notifications.getResult();
                // Reset together with currentpage so the scroll listener counts from page one
                // again.
                finalLastItemList = LASTITEMFINAL;
                currentpage = 1;
                // An empty first page builds no adapter and only swaps the overlay for the
                // empty-state text.
                if (resultNotificacionsesList.size() > 0) {
                    textNoNotification.setVisibility(View.GONE);
                    loadNotifications(resultNotificacionsesList);
                } else {
                    rrloadNotification.setVisibility(View.GONE);
                    textNoNotification.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(Object result) {
                rrloadNotification.setVisibility(View.GONE);
                Log.e(TAG, "Error initUI getNotifications: " + result.toString());
            }
        });
    }

    /**
     * Builds a new adapter over the given list each time page one loads and installs a fresh
     * scroll listener that appends later pages to that same list.
     */
    private void loadNotifications(List<ResultNotificacions> resultNotificacionses) {

        closerRrloadNotification();

        notificationAdapter = new NotificationAdapter(this, resultNotificacionses);
        rockBoxListViewNotificarion.setAdapter(notificationAdapter);

        rockBoxListViewNotificarion.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible index; with 10 loaded, showing rows 3 to 9
                // gives 3 + 7 = 10.
                int lastItem = firstVisibleItem + visibleItemCount;
                // Load the next page once the end of the currently loaded items is reached
                if (lastItem == finalLastItemList) {
                    // A fetch is made only while fewer pages are loaded than the server has.
                    if (currentpage < pagination.getPages().intValue()) {
                        rrloadNotification.setVisibility(View.VISIBLE);

                        DataSourceFactory.getInstance().getNotifications(Authentication.getInstance().getToken(), LIMIT, pagination.getNext().toString(), new ApiCallBack() {
                            @Override
                            public void success(Object result) {
                                // Counted only on success, so a failed page is not treated as
                                // loaded and the pages check can allow it again.
                                currentpage++;

                                Gson gson = new GsonBuilder().create();
                                Notifications notifications = gson.fromJson(result.toString(), Notifications.class);
                                // The new pagination supplies next for the following request and a
                                // fresh page count.
                                pagination = notifications.getPagination();
                                resultNotificacionsesList.addAll(notifications.getResult());
                                notificationAdapter.notifyDataSetChanged();
                                rrloadNotification.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(Object result) {
                                // The threshold goes back so the page is asked again.
                                rrloadNotification.setVisibility(View.GONE);
                                finalLastItemList -= LASTITEMFINAL;
                                Log.d(TAG, "ERROR" + result.toString());
                            }
                        });
                    }
                    // Raised whether or not a request went out, and before any response, so
                    // repeated onScroll calls at the same position do not match again. Example: at
                    // threshold 10 with currentpage 1 and 3 pages, next is requested and the
                    // threshold becomes 20; a failure puts it back to 10.
                    finalLastItemList += LASTITEMFINAL;
                }
            }
        });
    }

    /**
     * Checks for the Instagram app first; without it a dialog asks the user to install it and
     * nothing is fetched, otherwise the post is fetched and shared.
     */
    private void sendPost(String post_id) {
        if (!RockBoxCheckApp.isAppInstalled(this, "com.instagram.android")) {
            rrloadNotification.setVisibility(View.GONE);
            final MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_generic, true).build();
            dialog.show();
            TextView textViewDialog = (TextView) dialog.getCustomView().findViewById(R.id.textViewDialog);
            textViewDialog.setText(R.string.install_instagram);
            Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
            buttonCameraOK.setOnClickListener(v -> {
                dialog.cancel();
            });
        } else {
            loadInfoForPost(post_id);
        }
    }

    private void loadInfoForPost(String post_id) {
        DataSourceFactory.getInstance().getSinglePost(post_id, Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Gson gson = new GsonBuilder().create();
                SinglePost singlePost = gson.fromJson(result.toString(), SinglePost.class);
                PostResult postResult = singlePost.getResult();
                shareIntagram(postResult);
            }
            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error loadInfoForPost getSinglePost: " + result.toString());
            }
        });
    }

    /**
     * Marks notification_id as read on the server, then reloads page one on success.
     */
    private void setReadNotification() {
        DataSourceFactory.getInstance().readNotificacions(notification_id,Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                initUI();
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error setReadNotification readNotificacions: " + result.toString());
            }
        });
    }

    /**
     * Writes the bitmap as a PNG under the app's external pictures directory and returns a content
     * URI from the app's FileProvider, or null if writing fails. The timestamped name gives every
     * share its own file; PNG is lossless, so the quality 90 has no effect.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // Handed to Instagram through the app's FileProvider; a file:// address may not leave
            // the app.
            bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * The caption reaches the clipboard before the picture loads, so the user can paste it in
     * Instagram; the picture goes to target, whose callbacks finish the share.
     */
    private void shareIntagram(PostResult postResult) {
        RockBoxClipboardManager rockBoxClipboardManager = new RockBoxClipboardManager();
        rockBoxClipboardManager.copyToClipboard(this, postResult.getMessage());
        Picasso.with(this).load(postResult.getPicture()).into(target);
    }

    private class CompanyLogoTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Reloads the list, then sends the saved image; setPackage limits the send to
            // Instagram and the read-permission flag lets it open the content URI.
            rrloadNotification.setVisibility(View.GONE);
            initUI();
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(i, "Share Image"));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On a failed download the overlay is hidden and the list reloaded, but nothing is
            // shared.
            rrloadNotification.setVisibility(View.GONE);
            initUI();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
