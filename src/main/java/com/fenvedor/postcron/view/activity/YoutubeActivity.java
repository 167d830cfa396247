/*
 * Lets the user search a remote source for media, scroll through the results in pages, and turn a
 * chosen result into a post or hand it to the post editor. The search button fetches page 1 into
 * resultSearches and builds the list adapter; scrolling to a threshold fetches the page named by
 * the last pagination and appends it to that list. ShareClicked fills the shared PostManager's
 * NewPostParameter, directly for photos or from a scraper request for videos and links, and
 * sendPost submits it; clearInf resets that shared state. The rrloadYoutubeActivity overlay is
 * shown while these requests run.
 */
package com.fenvedor.postcron.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fenvedor.postcron.view.control.UserManager;

import java.util.List;

/**
 * Registered as the adapter's share listener in loadYoutube, so add and edit taps on a row arrive
 * at ShareClicked with the row index.
 */
public class YoutubeActivity extends AppCompatActivity implements ItemSocialGalleryAdapter.OnShareClickedListener{

    private static final String TAG = YoutubeActivity.class.getCanonicalName();
    /**
     * Passed as the first argument to both search requests to pick the source.
     */
    private final String SOURCE     = "youtube";

    @BindView(R.id.editTextYoutube) EditText editTextYoutube;
    @BindView(R.id.rbsYoutubesocialgallery) RockBoxListView rbsYoutubesocialgallery;
    @BindView(R.id.rrloadYoutubeActivity) RelativeLayout rrloadYoutubeActivity;
    @BindView(R.id.rrNocontentListYoutube) RelativeLayout rrNocontentListYoutube;

    private ItemSocialGalleryAdapter itemSocialGalleryAdapter;
    private List<ResultSearch> resultSearches;

    /**
     * LIMIT is the page size sent with each search, and LASTITEMFINAL is the same number as an
     * int, used as the step for the scroll threshold below.
     */
    private final String LIMIT = "10";
    private final int LASTITEMFINAL = 10;
    private String searchText;
    /**
     * Holds the pagination of the last page received; its next value is the page requested on
     * scroll, and a null next means no more pages.
     */
    private Pagination pagination = new Pagination();
    /**
     * Visible item count that triggers the next page load; it starts at 10 and moves in steps of
     * 10, so loads fire at 10, 20, 30 and so on.
     */
    private int finalLastItemList = LASTITEMFINAL;
    private Integer currentpage    = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        // Binding must happen before initUI, which attaches a scroll listener to the bound list
        // view.
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);
        initUI();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBackFli)
    public void imageButtonBackFli(View view){
        onBackPressed();
    }


    private void initUI() {

        rbsYoutubesocialgallery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 3 as the first visible position and 7 rows visible, lastItem is
                // 10, which equals the starting threshold, so page 2 is requested and the
                // threshold moves to 20. The test is equality, so it fires only when the visible
                // end lands exactly on the threshold.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == finalLastItemList) {
                    // Reached the end of the loaded items: fetch the next page
                    Log.d(TAG, " " + pagination.toString());
                    if (pagination.getNext() != null) {
                        rrloadYoutubeActivity.setVisibility(View.VISIBLE);
                        // The page argument is the next value from the last response as a string;
                        // the query is the searchText saved by the last search.
                        DataSourceFactory.getInstance().search(SOURCE, searchText, Authentication.getInstance().getToken(), LIMIT, pagination.getNext().toString(), new ApiCallBack() {
                            @Override
                            public void success(Object result) {
                                currentpage++;

                                Gson gson = new GsonBuilder().create();
                                Search search = gson.fromJson(result.toString(), Search.class);
                                // New rows are appended to resultSearches rather than replacing
                                // it, so earlier rows and their indices in this list stay
                                // unchanged.
                                resultSearches.addAll(search.getResult());
                                // Replacing pagination here is what lets the next scroll ask for
                                // the following page; a null next on the last page stops further
                                // requests.
                                pagination = search.getPagination();
                                itemSocialGalleryAdapter.notifyDataSetChanged();
                                rrloadYoutubeActivity.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(Object result) {
                                Log.d(TAG, "ERROR" + result.toString());
                                rrloadYoutubeActivity.setVisibility(View.GONE);
                                // Puts the threshold back, so the next scroll to the end asks
                                // for this page again.
                                finalLastItemList = finalLastItemList - LASTITEMFINAL;
                            }

                        });
                    }
                    // Advances even when no request was sent, so one threshold crossing triggers
                    // at most one load; a failed request moves it back.
                    finalLastItemList = finalLastItemList+LASTITEMFINAL;
                }
            }
        });

    }




    /**
     * Shows a one-button dialog with the given text; the OK button only cancels it.
     */
    private void showDialog(String text) {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_generic, true)
                .build();
        dialog.show();
        TextView textViewDialog = (TextView) dialog.getCustomView().findViewById(R.id.textViewDialog);
        textViewDialog.setText(text);
        Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
        buttonCameraOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * An empty result shows the no-content placeholder and drops the rows of an earlier search.
     */
    private void loadYoutube(List<ResultSearch> resultSearches) {
        rrloadYoutubeActivity.setVisibility(View.GONE);
        // si media.size > 0 cargrar si no dejar el placeholder que dice no hay fotos asociadas a esta pagina
        if(resultSearches.size() > 0){
            // A new adapter is built for each non-empty first page, and this activity is set as
            // its share listener again because the listener belongs to that adapter.
            itemSocialGalleryAdapter = new ItemSocialGalleryAdapter(this, resultSearches);
            rbsYoutubesocialgallery.setAdapter(itemSocialGalleryAdapter);
            itemSocialGalleryAdapter.setOnShareClickedListener(this);

        }else{
            rbsYoutubesocialgallery.setAdapter(null);
            rrNocontentListYoutube.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.buttomSearchYoutube)
    public void buttomSearchYoutube(View view){

        // Users whose plan id is 1 get an upgrade dialog instead of a search; any other plan runs
        // the search.
        if(UserManager.getInstance().getUserMe().getPlan().getId().equals(1)){

            // Tapping upgrade starts PlanAndPricingActivity without dismissing this dialog; only
            // the close icon dismisses it.
            final Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
            d.setContentView(R.layout.custom_dialog_content_gallery);
            d.show();
            Button upgradeButton = (Button)d.findViewById(R.id.upgradelin);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent( PostcronApplication.getContext(), PlanAndPricingActivity.class);
                    startActivity(intent);
                }
            });

            // Set Close button
            ImageView closeDialoglim = (ImageView)d.findViewById(R.id.closeDialoglim);
            closeDialoglim.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    d.dismiss();
                }
            });

        }else{

            // The overlay is shown before the text check, so the empty-text branch below has to
            // hide it again.
            rrloadYoutubeActivity.setVisibility(View.VISIBLE);
            rrNocontentListYoutube.setVisibility(View.GONE);
            searchText = editTextYoutube.getText().toString();

            // Callers passing a null view skip hiding the keyboard.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if(!searchText.isEmpty()) {
                // Resets the scroll threshold for the new result set; pagination is only replaced
                // once the first page arrives.
                finalLastItemList = LASTITEMFINAL;
                // Always requests page 1, with the same page size as the scroll loads.
                DataSourceFactory.getInstance().search(SOURCE, searchText, Authentication.getInstance().getToken(), LIMIT, "1", new ApiCallBack() {
                    @Override
                    public void success(Object result) {

                        Log.d(TAG, " Result "+ result.toString());

                        Gson gson = new GsonBuilder().create();

                        Search search = gson.fromJson(result.toString(), Search.class);
                        // Replaces the list, so later page loads and ShareClicked index into the
                        // new results.
                        resultSearches = search.getResult();
                        pagination = search.getPagination();
                        loadYoutube(resultSearches);


                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "ERROR SEND POST: " + result.toString());

                        Gson gson = new GsonBuilder().create();

                        rrloadYoutubeActivity.setVisibility(View.GONE);

                        // An error body with code 1006 shows the required-text message, any other
                        // code shows its code and message, and a body that is not valid JSON shows
                        // the generic create-post error.
                        try {
                            ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                            Errors errors = error.getErrors();
                            if(errors.getCode().equals(1006)){
                                showDialog(getString(R.string.required_text));
                            }else{
                                showDialog("CODE: " + errors.getCode() + " - " + errors.getMessage());
                            }
                        } catch (JsonSyntaxException e) {
                            showDialog(getString(R.string.error_create_post));
                        }
                    }
                });

            }else{
                rrloadYoutubeActivity.setVisibility(View.GONE);
                showDialog(getString(R.string.required_text));
            }
        }
    }





    /**
     * Handles a tap on a row: ACTION_ADD posts the result right away, ACTION_EDIT hands its media
     * to the editor screen. clearInf runs first so no fields from an earlier post carry into this
     * one; photo, video and link are the only media types acted on.
     */
    @Override
    public void ShareClicked(Integer index, Integer action) {

        rrloadYoutubeActivity.setVisibility(View.VISIBLE);
        clearInf();
        // get throws for an index outside the list; this check only skips a null entry.
        if(resultSearches.get(index) != null) {

            if (ItemSocialGalleryAdapter.ACTION_ADD == action) {

                if (resultSearches.get(index).getMedia().getType().equals("photo")) {

                    PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());
                    PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.PHOTO.toString());
                    PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());

                    // The message prefers the title, falls back to the description, and is not set
                    // by this step when both are null.
                    if(resultSearches.get(index).getMedia().getTitle() != null){
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getTitle());
                    }else if(resultSearches.get(index).getMedia().getDescription() != null){
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getDescription());
                    }

                    // With an image the result is posted as a photo and also added to the post
                    // item list; without one the type drops back to STATUS and the picture is
                    // cleared, so a text-only post is sent.
                    if (resultSearches.get(index).getMedia().getImage() != null) {
                        PostManager.getInstance().getListPostItem().add(new PostItem(resultSearches.get(index).getMedia().getImage(), "", resultSearches.get(index).getMedia().getImage()));
                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultSearches.get(index).getMedia().getImage());

                    } else {
                        PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.STATUS.toString());
                        PostManager.getInstance().getNewPostParameter().setPost_picture(null);
                    }

                    sendPost();

                } else if(resultSearches.get(index).getMedia().getType().equals("video")) {
                    // Videos and links are posted as links: their URL is scraped first and the
                    // post is sent from the scraper callback.
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                } else if(resultSearches.get(index).getMedia().getType().equals("link")) {
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }

            } else if (ItemSocialGalleryAdapter.ACTION_EDIT == action) {

                // The broadcast carries only the 'fromGallery' message; the media itself is left
                // in ContentGallerySinglePostManager, and this activity then finishes.
                ContentGallerySinglePostManager.getInstance().setMedia(resultSearches.get(index).getMedia());

                Intent intent = new Intent("LoadSocialList");
                intent.putExtra("message", "fromGallery");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            }
        }
    }


    /**
     * Asks the scraper for the given URL with short_url set, then builds a LINK post from the
     * scraped title, URL, description and first image and submits it via sendPost. On failure only
     * the overlay is hidden and nothing is posted.
     */
    private void loadLinkFromGallery(String url) {

        Log.i(TAG, "loadLinkFromGallery URL: " + url);
        ScraperObject scraperObject = new ScraperObject();
        scraperObject.setUrl(url);
        scraperObject.setShort_url(true);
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
                // Example: a scraped title 'My clip' and URL 'u' give the message 'My clip u'.
                PostManager.getInstance().getNewPostParameter().setPost_message(resultScraper.getTitle() + " " + resultScraper.getUrl());
                // Takes the first scraped image; a page without images posts the link without one.
                PostManager.getInstance().getNewPostParameter().setPost_picture(resultScraper.getImages().isEmpty() ? null : resultScraper.getImages().get(0));
                PostManager.getInstance().getNewPostParameter().setPost_link(resultScraper.getUrl());
                PostManager.getInstance().getNewPostParameter().setPost_link_description(resultScraper.getDescription());
                PostManager.getInstance().getNewPostParameter().setPost_link_name(resultScraper.getTitle());
                sendPost();
            }

            @Override
            public void failure(Object result) {
                rrloadYoutubeActivity.setVisibility(View.GONE);
                Log.i(TAG, "Failure ScraperResult: " + result.toString());
            }
        });
    }


    /**
     * Submits the shared NewPostParameter in its string form with the auth token. The suffix after
     * 'Code:' in each error dialog tells which branch produced it: x1 a server code mapped by
     * ErrorHandler, x2 an error with no code, x3 no errors object, x4 a body that is not JSON, x5
     * an unexpected success body.
     */
    private void sendPost(){

        Log.d(TAG, "SENDPOST GALLERY: " + PostManager.getInstance().getNewPostParameter().toString());
        DataSourceFactory.getInstance().createPost(PostManager.getInstance().getNewPostParameter().toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                rrloadYoutubeActivity.setVisibility(View.GONE);
                Log.d(TAG, "RESULT SEND POST: " + result.toString());
                // Success requires the raw body to equal this exact string; any other body, even
                // one differing only in spacing, shows an error and leaves the filled post state
                // in place, since clearInf is skipped.
                if (!result.toString().equals("{\"status\":\"success\"}")) {
                    showDialog(getString(R.string.error_create_post)+"\n\n Code: 0000x5");
                } else {
                    clearInf();
                }
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "ERROR SEND POST: " + result.toString());
                // Clearing before parsing means the shared post state is reset on every failure,
                // whatever the body holds.
                clearInf();
                Gson gson = new GsonBuilder().create();
                try {
                    rrloadYoutubeActivity.setVisibility(View.GONE);
                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                    if(error != null && error.getErrors() != null) {
                        Errors errors = error.getErrors();
                        if(errors.getCode() != null) {

                            showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(), PostcronApplication.getContext())+"\n\n Code: "+errors.getCode().toString()+"x1");

                        }else{
                            showDialog(getString(R.string.error_create_post)+"\n\n Code: 0000x2");
                        }
                    }else{
                        showDialog(getString(R.string.error_create_post)+"\n\n Code: 0000x3");
                    }


                } catch (JsonSyntaxException e) {
                    rrloadYoutubeActivity.setVisibility(View.GONE);
                    showDialog(getString(R.string.error_create_post)+"\n\n Code: 0000x4");
                }

            }
        });
    }


    /**
     * Resets the shared post state: empties the post item list and swaps in a new NewPostParameter
     * preset to AUTO action and STATUS type, then broadcasts ShowDelay. ShareClicked calls it
     * before filling a post and sendPost after an outcome, so each new post starts from this
     * preset.
     */
    private void clearInf(){

        PostManager.getInstance().getListPostItem().clear();
        NewPostParameter newPostParameterAux = new NewPostParameter();
        newPostParameterAux.setPost_action(ConstantPostAction.AUTO.toString());
        newPostParameterAux.setPost_type(ConstantPostType.STATUS.toString());
        PostManager.getInstance().setNewPostParameter(newPostParameterAux);
        Intent intent = new Intent("ShowDelay");
        // You can also include some extra data.
        intent.putExtra("message", "ShowDelay");
        // LocalBroadcastManager delivers this only to receivers registered with it inside the app
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
