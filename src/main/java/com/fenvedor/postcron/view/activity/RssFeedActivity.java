/*
 * Shows the RSS items read for an id in a gallery list and turns a tapped item into a post or
 * hands it to the post editor. onCreate reads the id and initUI requests the feed; the callback
 * parses the JSON into ResultSearch entries, which loadListRssFeed shows or replaces with an
 * empty-state view. ShareClicked either fills the shared PostManager parameter and calls sendPost
 * for photos, scrapes videos and links through loadLinkFromGallery before sending, or stores the
 * media for editing and broadcasts before closing. The loader overlay is shown before network work
 * and hidden from the callbacks.
 */
package com.fenvedor.postcron.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.ErrorApi;
import com.fenvedor.postcron.network.model.Errors;
import com.fenvedor.postcron.network.model.ResultScraper;
import com.fenvedor.postcron.network.model.ResultSearch;
import com.fenvedor.postcron.network.model.Scraper;
import com.fenvedor.postcron.network.model.Search;
import com.fenvedor.postcron.util.ErrorHandler;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.view.adapters.ItemSocialGalleryAdapter;
import com.fenvedor.postcron.view.control.ContentGallerySinglePostManager;
import com.fenvedor.postcron.view.control.Post.ConstantPostAction;
import com.fenvedor.postcron.view.control.Post.ConstantPostType;
import com.fenvedor.postcron.view.control.Post.NewPostParameter;
import com.fenvedor.postcron.view.control.PostItem;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.ScraperObject;
import com.fenvedor.postcron.view.control.SocialCheckManager;

import java.util.List;

/**
 * Class used for display after search of rss user
 */

public class RssFeedActivity extends AppCompatActivity implements ItemSocialGalleryAdapter.OnShareClickedListener{
    private static final String TAG = RssFeedActivity.class.getSimpleName();

    /**
     * These three views are bound by ButterKnife in onCreate and are null until then.
     */
    @BindView(R.id.rbsfeedsacialgallery)
    RockBoxListView rbsfeedsacialgallery;
    @BindView(R.id.rrloadRssFeedActivity)
    RelativeLayout rrloadRssFeedActivity;
    @BindView(R.id.rrNocontentListRssFeed)
    RelativeLayout rrNocontentListRssFeed;


    /**
     * Set by the feed callback and also used as adapter data; ShareClicked indexes into it with
     * the tapped position, so it must be loaded before any share click.
     */
    private List<ResultSearch> resultSearches;
    private ItemSocialGalleryAdapter itemSocialGalleryAdapter;
    /**
     * Feed id from the launching intent's "id" extra; the intent must carry extras, and a missing
     * key reads as 0.
     */
    private int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_feed);
        // Binding must follow setContentView so the ids resolve in the inflated layout, and must
        // precede initUI, which touches the bound views.
        ButterKnife.bind(this);
        // Stores this activity as the application context, which sendPost's error path later reads
        // back through PostcronApplication.getContext().
        PostcronApplication.setContext(this);

        id = getIntent().getExtras().getInt("id");
        initUI();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBackRssF)
    public void imageButtonBackRssF(View view){
        onBackPressed();
    }

    private void initUI() {
        //init loader
        rrloadRssFeedActivity.setVisibility(View.VISIBLE);

        // The id goes out as a string with the current auth token; only the callbacks below
        // continue the flow.
        DataSourceFactory.getInstance().readRss(String.valueOf(id), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, "ReadRss result:" + result.toString());
                Gson gson = new GsonBuilder().create();
                // The response text is parsed with Gson into Search, and its result list becomes
                // both the field and the adapter's data.
                Search search = gson.fromJson(result.toString(), Search.class);
                resultSearches = search.getResult();
                loadListRssFeed(resultSearches);

            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error ReadRss:" + result.toString());
                rrloadRssFeedActivity.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the loader, then shows either the filled list with this activity as share listener or
     * the empty-state view; a feed with 0 items leaves only rrNocontentListRssFeed visible.
     */
    private void loadListRssFeed(List<ResultSearch> resultSearches) {
        rrloadRssFeedActivity.setVisibility(View.GONE);
        if (resultSearches.size() > 0){
            rrNocontentListRssFeed.setVisibility(View.GONE);
            itemSocialGalleryAdapter = new ItemSocialGalleryAdapter(this, resultSearches);
            rbsfeedsacialgallery.setAdapter(itemSocialGalleryAdapter);
            itemSocialGalleryAdapter.setOnShareClickedListener(this);

        }else{
            rrNocontentListRssFeed.setVisibility(View.VISIBLE);
        }
        rrloadRssFeedActivity.setVisibility(View.GONE);

    }
    private void close() {
        finish();
    }
    /**
     * index is the position in resultSearches and action one of the adapter's ACTION constants;
     * clearInf runs first so each share starts from an empty item list and a fresh AUTO/STATUS
     * parameter, whatever an earlier share left behind.
     */
    @Override
    public void ShareClicked(Integer index, Integer action) {
        //loader
        rrloadRssFeedActivity.setVisibility(View.VISIBLE);
        //clear info
        clearInf();
        if (resultSearches.get(index) != null) {
            if (ItemSocialGalleryAdapter.ACTION_ADD == action) {
                //verify if the post type is photo
                if (resultSearches.get(index).getMedia().getType().equals("photo")) {
                    // Photos are posted at once to every id SocialCheckManager returns, with the
                    // title preferred over the description as message.
                    PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());
                    PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.PHOTO.toString());
                    PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());
                    if (resultSearches.get(index).getMedia().getTitle() != null) {
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getTitle());
                    } else if (resultSearches.get(index).getMedia().getDescription() != null){
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getDescription());
                    }
                    // An item without an image falls back to a STATUS post with no picture,
                    // overriding the PHOTO type set above.
                    if (resultSearches.get(index).getMedia().getImage() != null) {
                        PostManager.getInstance().getListPostItem().add(new PostItem(resultSearches.get(index).getMedia().getImage(), "", resultSearches.get(index).getMedia().getImage()));
                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultSearches.get(index).getMedia().getImage());
                    } else {
                        PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.STATUS.toString());
                        PostManager.getInstance().getNewPostParameter().setPost_picture(null);
                    }

                    sendPost();
                    //verify if the post type is video
                } else if (resultSearches.get(index).getMedia().getType().equals("video")) {
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                } else if (resultSearches.get(index).getMedia().getType().equals("link")) {
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }
            } else if (ItemSocialGalleryAdapter.ACTION_EDIT == action) {
                //add the media
                ContentGallerySinglePostManager.getInstance().setMedia(resultSearches.get(index).getMedia());

                //close activity
                Intent closeIntent = new Intent("closeRssFeedActivity");
                closeIntent.putExtra("message", "close");
                LocalBroadcastManager.getInstance(this).sendBroadcast(closeIntent);

                //delay
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                //send broadcast
                                Intent intent = new Intent("LoadSocialList");
                                intent.putExtra("message", "fromGallery");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                close();
                            }
                        }, 500);
            }
        }
    }

    /**
     * Method to manage each post Link from the gallery
     * @param url url of the link
     */
    private void loadLinkFromGallery(String url) {
        Log.i(TAG, "loadLinkFromGallery URL: " + url);

        // The scrape request body is the ScraperObject's string form with short_url set.
        ScraperObject scraperObject = new ScraperObject();
        scraperObject.setUrl(url);
        scraperObject.setShort_url(true);

        DataSourceFactory.getInstance().getScraper(scraperObject.toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.i(TAG, "Success ScraperResult: " + result.toString());

                // A successful scrape turns the item into an AUTO LINK post to every id
                // SocialCheckManager returns.
                PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());
                PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.LINK.toString());
                PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());

                Gson gson = new GsonBuilder().create();
                Scraper scraper = gson.fromJson(result.toString(), Scraper.class);
                ResultScraper resultScraper = scraper.getResult();

                Log.d(TAG, "ResultScraper: " + resultScraper);

                // The message is title and URL joined by a space, e.g. title "News" and url "u"
                // give "News u"; the title also becomes the link name.
                PostManager.getInstance().getNewPostParameter().setPost_message(resultScraper.getTitle() + " " + resultScraper.getUrl());
                // The first scraped image is used as the picture; a page without images posts the
                // link without one.
                PostManager.getInstance().getNewPostParameter().setPost_picture(resultScraper.getImages().isEmpty() ? null : resultScraper.getImages().get(0));
                PostManager.getInstance().getNewPostParameter().setPost_link(resultScraper.getUrl());
                PostManager.getInstance().getNewPostParameter().setPost_link_description(resultScraper.getDescription());
                PostManager.getInstance().getNewPostParameter().setPost_link_name(resultScraper.getTitle());

                sendPost();
            }

            @Override
            public void failure(Object result) {
                // On scrape failure only the loader is hidden; no dialog is shown and the
                // parameter reset by ShareClicked stays as is.
                rrloadRssFeedActivity.setVisibility(View.GONE);
                Log.i(TAG, "Failure ScraperResult: " + result.toString());
            }
        });
    }

    /**
     * Method to create post
     */
    private void sendPost() {
        // Whatever the caller left in PostManager's NewPostParameter is serialized and sent to
        // createPost as is.
        Log.d(TAG, "SENDPOST GALLERY: " + PostManager.getInstance().getNewPostParameter().toString());
        DataSourceFactory.getInstance().createPost(PostManager.getInstance().getNewPostParameter().toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                rrloadRssFeedActivity.setVisibility(View.GONE);
                Log.d(TAG, "RESULT SEND POST: " + result.toString());

                // Only the exact body {"status":"success"} clears the post data; any other body
                // reaching success shows an error dialog and keeps the parameter until the next
                // share resets it.
                if (result.toString().equals("{\"status\":\"success\"}")) {
                    //clear data
                    clearInf();
                } else {
                    showDialog(RssFeedActivity.this.getString(R.string.error_create_post) + "\n\n Code: 0000x5");
                }
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "ERROR SEND POST: " + result.toString());
                //clear
                clearInf();
                Gson gson = new GsonBuilder().create();
                try {

                    rrloadRssFeedActivity.setVisibility(View.GONE);
                    // A failure body with an error code gets its message from ErrorHandler for
                    // that code; without a code or an errors object a generic create-post message
                    // is shown, each branch appending its own code text.
                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);

                    if (error != null && error.getErrors() != null) {
                        Errors errors = error.getErrors();
                        if (errors.getCode() != null) {
                            showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(), PostcronApplication.getContext()) + "\n\n Code: " + errors.getCode().toString() + "x1");

                        } else {
                            showDialog(RssFeedActivity.this.getString(R.string.error_create_post) + "\n\n Code: 0000x2");

                        }
                    } else {
                        showDialog(RssFeedActivity.this.getString(R.string.error_create_post) + "\n\n Code: 0000x3");
                    }
                } catch (JsonSyntaxException e) {
                    // A failure body that is not valid JSON ends here with the generic message.
                    rrloadRssFeedActivity.setVisibility(View.GONE);
                    showDialog(RssFeedActivity.this.getString(R.string.error_create_post) + "\n\n Code: 0000x4");
                }
            }
        });

    }
    /**
     * Resets the shared post state to an empty item list and a new AUTO/STATUS parameter, then
     * broadcasts ShowDelay for receivers outside this activity.
     */
    private void clearInf(){

        PostManager.getInstance().getListPostItem().clear();
        NewPostParameter newPostParameterAux = new NewPostParameter();
        newPostParameterAux.setPost_action(ConstantPostAction.AUTO.toString());
        newPostParameterAux.setPost_type(ConstantPostType.STATUS.toString());
        PostManager.getInstance().setNewPostParameter(newPostParameterAux);

        //prepare the broadcast
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "ShowDelay");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
    /**
     * Method used to show dialog in activity
     * @param message message to display in the dialog
     */
    private void showDialog(String message) {
        // The dialog is shown before its custom view is searched, and the OK button only cancels
        // it.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_generic, true)
                .build();
        dialog.show();

        TextView textViewDialog = ((TextView) dialog.getCustomView().findViewById(R.id.textViewDialog));
        textViewDialog.setText(message);


        Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
        buttonCameraOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }



}
