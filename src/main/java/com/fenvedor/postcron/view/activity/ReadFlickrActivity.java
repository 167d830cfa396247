/*
 * Shows a paged list of gallery items from a remote Flickr read and turns a tapped item into a
 * post, or hands it to another screen. onCreate binds the views, reads the "id" extra and calls
 * initUI. initUI fetches the first page and sets an end-of-list scroll trigger that appends later
 * pages. ShareClicked fills the shared PostManager parameter and posts photos directly, sends
 * videos and links through the scraper first, or hands edit taps to other screens by broadcast.
 * All network results arrive through ApiCallBack, and the loading overlay rrloadFLiActivity is
 * shown before each request and hidden in most callbacks.
 */
package com.fenvedor.postcron.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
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
import com.fenvedor.postcron.network.model.Pagination;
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

public class ReadFlickrActivity extends AppCompatActivity implements ItemSocialGalleryAdapter.OnShareClickedListener {
    //Debugger
    private static final String TAG = RssFeedActivity.class.getSimpleName();
    /**
     * Page size sent with every read request, passed as a string.
     */
    private final String LIMIT = "10";
    //Values
    private final int LASTITEMFINAL = 10;
    @BindView(R.id.rbsflisacialgallery)
    RockBoxListView rbsflisacialgallery;
    @BindView(R.id.rrloadFLiActivity)
    RelativeLayout rrloadFLiActivity;
    @BindView(R.id.rrNocontentListFLi)
    RelativeLayout rrNocontentListFLi;
    /**
     * Gallery id from the launching intent, sent with every page request.
     */
    private String id;
    /**
     * The same list object is handed to the adapter, and later pages are appended to it in place.
     */
    private List<ResultSearch> resultSearches;
    /**
     * Starts as an empty Pagination, so onScroll can call getNext before the first response
     * arrives.
     */
    private Pagination pagination = new Pagination();
    /**
     * List position that triggers the next page request; it starts at 10 and grows by 10 after
     * each trigger.
     */
    private int finalLastItemList = LASTITEMFINAL;
    /**
     * Counts successful extra-page loads and is only ever incremented.
     */
    private Integer currentpage = 1;
    private ItemSocialGalleryAdapter itemSocialGalleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_flickr);

        ButterKnife.bind(this);
        // Registers this activity as the application-wide context, which ErrorHandler later
        // receives through PostcronApplication.getContext.
        PostcronApplication.setContext(this);
        // getExtras is dereferenced directly, so the activity must be started with extras that
        // include "id".
        id = getIntent().getExtras().getString("id");
        initUI();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBackFLi)
    public void imageButtonBackFLi(View view) {
        onBackPressed();
    }

    private void initUI() {
        rrloadFLiActivity.setVisibility(View.VISIBLE);
        // The first request always asks for page "1", and later pages use the value returned in
        // pagination.
        DataSourceFactory.getInstance().readFlickr(id, Authentication.getInstance().getToken(), LIMIT, "1",
                new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Log.d(TAG, "ReadRss result:" + result.toString());
                        Gson gson = new GsonBuilder().create();
                        Search search = gson.fromJson(result.toString(), Search.class);
                        // Stores the server's pagination so that the scroll listener can read
                        // getNext for the following page.
                        pagination = search.getPagination();
                        resultSearches = search.getResult();
                        loadListFlickr(resultSearches);
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "Error ReadRss:" + result.toString());
                        // On failure, only the overlay is hidden: no adapter is set and the
                        // no-content view is not shown.
                        rrloadFLiActivity.setVisibility(View.GONE);
                    }
                });

        rbsflisacialgallery.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Counts the items shown up to the bottom of the screen; for example,
                // firstVisibleItem 4 with 6 visible gives 10, which matches the first threshold.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == finalLastItemList) {
                    Log.d(TAG, " " + pagination.toString());
                    if (pagination.getNext() != null) {
                        rrloadFLiActivity.setVisibility(View.VISIBLE);
                        // Requests the page number the server reported as next, converted to a
                        // string.
                        DataSourceFactory.getInstance().readFlickr(id, Authentication.getInstance().getToken(), LIMIT, pagination.getNext().toString(),
                                new ApiCallBack() {
                                    @Override
                                    public void success(Object result) {
                                        currentpage = currentpage + 1;
                                        Gson gson = new GsonBuilder().create();
                                        Search search = gson.fromJson(result.toString(), Search.class);
                                        // Appends to the list the adapter already holds, so
                                        // notifyDataSetChanged is enough to show the new rows.
                                        resultSearches.addAll(search.getResult());
                                        pagination = search.getPagination();
                                        itemSocialGalleryAdapter.notifyDataSetChanged();
                                        rrloadFLiActivity.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void failure(Object result) {
                                        Log.d(TAG, "ERROR" + result.toString());
                                        rrloadFLiActivity.setVisibility(View.GONE);
                                        // Puts the threshold back, so the next scroll to the end
                                        // asks for this page again.
                                        finalLastItemList = finalLastItemList - LASTITEMFINAL;
                                    }
                                });

                    }
                    // Moves even when no request was sent, so each multiple of 10 triggers at most
                    // once; a failed request moves it back.
                    finalLastItemList = finalLastItemList + LASTITEMFINAL;
                }
            }
        });

    }

    /**
     * Hides the overlay, then either attaches a new adapter over the fetched list or shows the
     * empty-state view when the first page has no items.
     */
    private void loadListFlickr(List<ResultSearch> resultSearches) {
        rrloadFLiActivity.setVisibility(View.GONE);
        if (resultSearches.size() > 0) {
            rrNocontentListFLi.setVisibility(View.GONE);
            // The adapter is created only here, on the first page, and later pages reuse it.
            itemSocialGalleryAdapter = new ItemSocialGalleryAdapter(ReadFlickrActivity.this, resultSearches);
            rbsflisacialgallery.setAdapter(itemSocialGalleryAdapter);
            // Taps on an item's share or edit controls come back to ShareClicked with the item's
            // index.
            itemSocialGalleryAdapter.setOnShareClickedListener(ReadFlickrActivity.this);
        } else {
            rrNocontentListFLi.setVisibility(View.VISIBLE);
        }
        rrloadFLiActivity.setVisibility(View.GONE);

    }


    private void close() {
        finish();
    }

    @Override
    public void ShareClicked(Integer index, Integer action) {
        rrloadFLiActivity.setVisibility(View.VISIBLE);
        clearInf();
        if (resultSearches.get(index) != null) {
            if (ItemSocialGalleryAdapter.ACTION_ADD==action) {

                if (resultSearches.get(index).getMedia().getType().equals("photo")) {

                    // Targets every social account id that SocialCheckManager holds.
                    PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());
                    PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.PHOTO.toString());
                    PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());
                    // The message is the title if present, otherwise the description; if both are
                    // null, the message stays as clearInf left it.
                    if (resultSearches.get(index).getMedia().getTitle() != null)
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getTitle());
                    else if (resultSearches.get(index).getMedia().getDescription() != null) {
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getDescription());
                    }
                    if (resultSearches.get(index).getMedia().getImage() != null) {
                        // The image URL is passed as both the first and third argument of the post
                        // item.
                        PostManager.getInstance().getListPostItem().add(new PostItem(resultSearches.get(index).getMedia().getImage(), "", resultSearches.get(index).getMedia().getImage()));
                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultSearches.get(index).getMedia().getImage());
                    } else {
                        // Without an image, the photo post becomes a status post with no picture.
                        PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.STATUS.toString());
                        PostManager.getInstance().getNewPostParameter().setPost_picture(null);
                    }

                    sendPost();

                } else if (resultSearches.get(index).getMedia().getType().equals("video")) {
                    // Videos and links are scraped first, and the post is built from the scrape
                    // result.
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                } else if (resultSearches.get(index).getMedia().getType().equals("link")) {
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }
            }  else if (ItemSocialGalleryAdapter.ACTION_EDIT==action) {
                // Stores the media where another screen can pick it up, then broadcasts
                // "closefliActivity".
                ContentGallerySinglePostManager.getInstance().setMedia(resultSearches.get(index).getMedia());
                Intent intent = new Intent("closefliActivity");
                intent.putExtra("message", "close");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                Handler handler = new Handler();
                // After 500 ms, it broadcasts "LoadSocialList" with "fromGallery" and then
                // finishes this activity, so the receivers get the close broadcast before the load
                // broadcast.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("LoadSocialList");
                        intent.putExtra("message", "fromGallery");
                        LocalBroadcastManager.getInstance(ReadFlickrActivity.this.getApplicationContext()).sendBroadcast(intent);
                        close();
                    }
                }, 500);
            }
        }
    }

    //SCRAPE LINK AND SEND AS POST
    private void loadLinkFromGallery(String url) {
        Log.i(TAG, "loadLinkFromGallery URL: " + url);
        ScraperObject scraperObject = new ScraperObject();
        scraperObject.setUrl(url);
        scraperObject.setShort_url(true);

        // The scraper request carries the URL, with short_url set, as the ScraperObject's string
        // form.
        DataSourceFactory.getInstance().getScraper(scraperObject.toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.i(TAG, "Success ScraperResult: " + result.toString());
                PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());
                PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.LINK.toString());
                PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());
                Gson gson = new GsonBuilder().create();
                Scraper scraper = gson.fromJson(result.toString(), Scraper.class);
                ResultScraper resultScraper = scraper.getResult();
                Log.d(TAG, "ResultScraper: " + resultScraper);
                // The message is the scraped title and URL joined by one space.
                PostManager.getInstance().getNewPostParameter().setPost_message(resultScraper.getTitle() + " " + resultScraper.getUrl());
                // Uses the first scraped image; a page without images posts the link without one.
                PostManager.getInstance().getNewPostParameter().setPost_picture(resultScraper.getImages().isEmpty() ? null : resultScraper.getImages().get(0));
                PostManager.getInstance().getNewPostParameter().setPost_link(resultScraper.getUrl());
                PostManager.getInstance().getNewPostParameter().setPost_link_description(resultScraper.getDescription());
                PostManager.getInstance().getNewPostParameter().setPost_link_name(resultScraper.getTitle());
                sendPost();
            }

            @Override
            public void failure(Object result) {
                rrloadFLiActivity.setVisibility(View.GONE);
                Log.i(TAG, "Failure ScraperResult: " + result.toString());
            }
        });
    }

    //SEND POST METHOD
    private void sendPost() {
        Log.d(TAG, "SENDPOST GALLERY: " + PostManager.getInstance().getNewPostParameter().toString());
        // Sends the shared NewPostParameter in its string form, so every field set before this
        // call is included.
        DataSourceFactory.getInstance().createPost(PostManager.getInstance().getNewPostParameter().toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                rrloadFLiActivity.setVisibility(View.GONE);
                Log.d(TAG, "RESULT SEND POST: " + result.toString());

                // Success is recognised only when the raw response exactly equals the given JSON
                // text; any other body shows an error dialog and leaves the built parameter in
                // place.
                if (!result.toString().equals("{\"status\":\"success\"}")) {
                    showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x5");
                } else {
                    clearInf();
                }
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "ERROR SEND POST: " + result.toString());
                // Every failure path first resets the shared post state, then shows a dialog whose
                // code suffix (x1 to x4) marks which branch ran.
                clearInf();
                Gson gson = new GsonBuilder().create();
                try {
                    rrloadFLiActivity.setVisibility(View.GONE);
                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);

                    if (error != null && error.getErrors() != null) {
                        Errors errors = error.getErrors();
                        if(errors.getCode() != null){
                            // When the server returns a code, the message comes from ErrorHandler
                            // for that code, followed by the code and "x1".
                            showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(),PostcronApplication.getContext()) + "\n\n Code: "+errors.getCode().toString()+"x1");
                        }else{
                            showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x2");
                        }
                    } else {
                        showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x3");
                    }

                } catch (JsonSyntaxException e) {
                    rrloadFLiActivity.setVisibility(View.GONE);
                    showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x4");
                }
            }
        });
    }

    //CLEAR ALL INF
    private void clearInf() {
        PostManager.getInstance().getListPostItem().clear();
        NewPostParameter newPostParameterAux = new NewPostParameter();
        newPostParameterAux.setPost_action(ConstantPostAction.AUTO.toString());
        newPostParameterAux.setPost_type(ConstantPostType.STATUS.toString());
        PostManager.getInstance().setNewPostParameter(newPostParameterAux);
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "ShowDelay");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showDialog(String text) {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_generic, true)
                .build();

        // The dialog is shown before its custom view is searched, and the text and OK button are
        // then looked up inside that view.
        dialog.show();

        TextView textViewDialog = (TextView) dialog.getCustomView().findViewById(R.id.textViewDialog);

        textViewDialog.setText(text);

        Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);

        buttonCameraOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button only cancels the dialog and takes no other action.
                dialog.cancel();
            }
        });
    }

}
