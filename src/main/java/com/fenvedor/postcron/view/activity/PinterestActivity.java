/*
 * Searches Pinterest content through the shared data source and turns a chosen result into a post.
 * A search click checks the user's plan, then asks for the first page of ten results; success
 * replaces the list and pagination, and scrolling to the end of the loaded rows fetches the next
 * page and appends it. When a row's share action fires, a photo is posted at once, a video or link
 * goes through the scraper first and is then posted, and an edit hands the media to
 * ContentGallerySinglePostManager and closes the screen. The post being built lives in the
 * PostManager singleton's NewPostParameter, which clearInf resets before each share and after a
 * successful send.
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

public class PinterestActivity extends AppCompatActivity implements ItemSocialGalleryAdapter.OnShareClickedListener{

    private static final String TAG = PinterestActivity.class.getCanonicalName();
    @BindView(R.id.rbsPinterestsocialgallery)
    RockBoxListView rbsPinterestsocialgallery;
    @BindView(R.id.rrloadPinterestActivity)
    RelativeLayout rrloadPinterestActivity;
    @BindView(R.id.rrNocontentListPinterest)
    RelativeLayout rrNocontentListPinterest;
    @BindView(R.id.editTextPinterest)
    EditText editTextPinterest;

    private final String SOURCE = "pinterest";
    /**
     * LASTITEMFINAL matches LIMIT, so the scroll threshold in initUI moves forward by one page of
     * rows per fetch.
     */
    private final String LIMIT = "10";
    private final int LASTITEMFINAL = 10;

    /**
     * Replaced by each new search and appended to by each next page; ShareClicked reads it at the
     * row position the adapter reports.
     */
    private List<ResultSearch> resultSearches;
    private String searchText;
    private ItemSocialGalleryAdapter itemSocialGalleryAdapter;
    /**
     * Set before any search so onScroll has an object to call getNext on; each search response
     * replaces it.
     */
    private Pagination pagination = new Pagination();
    /**
     * Row count at which the next page is asked for: 10 after a new search, 20 after the first
     * next-page request, and so on.
     */
    private int finalLastItemList = LASTITEMFINAL;
    private Integer currentpage = 1;

    /**
     * Initialization of the activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since the binder finds the annotated views by id
        // in it. initUI then uses the bound list view. The application context is set to this
        // activity because the dialogs and intents below take their context from
        // PostcronApplication.getContext().
        setContentView(R.layout.activity_pinterest);

        /**
         * Bind views
         */
        ButterKnife.bind(this);

        /**
         * Set Context
         */
        PostcronApplication.setContext(this);

        /**
         * Loading variables
         */
        initUI();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @OnClick(R.id.imageButtonBackFli)
    public void imageButtonBackFli(View view){
        // The header back button takes the same path as the system back key.
        onBackPressed();
    }

    @OnClick(R.id.buttomSearchPinterest)
    public void buttomSearchPinterest(View view){

        // Users whose plan id is 1 get an upgrade dialog instead of a search; its button opens
        // PlanAndPricingActivity and the close icon dismisses it.
        if(UserManager.getInstance().getUserMe().getPlan().getId().equals(1)){
            final Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
            d.setContentView(R.layout.custom_dialog_content_gallery);
            d.show();
            Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                    startActivity(intent);
                }
            });

            ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);

            closeDialoglim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
        }else{

            // The loading overlay shows and the empty-state view hides before the request. Every
            // path below hides the overlay again: success through loadListPinterest, failure, or
            // empty text.
            rrloadPinterestActivity.setVisibility(View.VISIBLE);
            rrNocontentListPinterest.setVisibility(View.GONE);

            searchText = editTextPinterest.getText().toString();

            // The keyboard is hidden using the clicked view's window token; with a null view this
            // step is skipped.
            if(view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if(!searchText.isEmpty()) {

                // The threshold goes back to one page because the new results replace the old list
                // rather than extend it.
                finalLastItemList = LASTITEMFINAL;

                // Asks for page "1" with LIMIT results; the token is read from Authentication on
                // each call.
                DataSourceFactory.getInstance().search(SOURCE, searchText,
                        Authentication.getInstance().getToken(), LIMIT, "1", new ApiCallBack() {
                            @Override
                            public void success(Object result) {

                                Gson gson = new GsonBuilder().create();
                                Search search = gson.fromJson(result.toString(), Search.class);
                                // The list and the pagination are both replaced, so later
                                // scrolling continues from this search's pages.
                                resultSearches = search.getResult();
                                pagination = search.getPagination();

                                loadListPinterest(resultSearches);

                            }

                            @Override
                            public void failure(Object result) {
                                Log.e(TAG, "ERROR SEND POST: " + result.toString());
                                Gson gson = new GsonBuilder().create();
                                rrloadPinterestActivity.setVisibility(View.GONE);
                                // The failure body is parsed as ErrorApi. A known code is mapped
                                // through ErrorHandler. An empty body, a body without errors, or
                                // one that is not valid JSON, gets the generic message.
                                try {
                                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                                    Errors errors = error != null ? error.getErrors() : null;
                                    if (errors != null) {
                                        showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(), PostcronApplication.getContext()));
                                    } else {
                                        showDialog(getString(R.string.error_generic));
                                    }
                                } catch (JsonSyntaxException e1) {
                                    showDialog(getString(R.string.error_generic));
                                }

                            }
                        });
            }else{
                rrloadPinterestActivity.setVisibility(View.GONE);
                showDialog(getString(R.string.required_text));
            }
        }
    }

    private void initUI(){
        rbsPinterestsocialgallery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            /**
             * Loads the next page of results when the end of the list is reached
             * @param view
             * @param firstVisibleItem
             * @param visibleItemCount
             * @param totalItemCount
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // With ten rows loaded and the threshold at 10, a first visible row of 4 and 6
                // visible rows give 10, which requests pagination.getNext(). The test is equality,
                // so it fires only when the end of the visible rows lands exactly on the
                // threshold.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == finalLastItemList) {
                    if(pagination.getNext()!=null){
                        rrloadPinterestActivity.setVisibility(View.VISIBLE);
                        DataSourceFactory.getInstance().search(SOURCE, searchText,
                                Authentication.getInstance().getToken(), LIMIT, pagination.getNext().toString(), new ApiCallBack() {
                                    @Override
                                    public void success(Object result) {

                                        currentpage++;
                                        Gson gson = new GsonBuilder().create();
                                        Search search = gson.fromJson(result.toString(), Search.class);
                                        // New rows are appended to the existing list and the
                                        // adapter is told to redraw; pagination moves on to the
                                        // page after this one.
                                        resultSearches.addAll(search.getResult());
                                        pagination = search.getPagination();
                                        itemSocialGalleryAdapter.notifyDataSetChanged();
                                        rrloadPinterestActivity.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void failure(Object result) {
                                        // The threshold goes back so the page is asked again.
                                        rrloadPinterestActivity.setVisibility(View.GONE);
                                        finalLastItemList -= LASTITEMFINAL;
                                        Log.d(TAG,"ERROR"+ result.toString());
                                    }
                                });
                    }

                    // The threshold advances even when there is no next page. With 10 rows it
                    // becomes 20, which the visible end can't reach, so the check stops firing on
                    // the same rows.
                    finalLastItemList += LASTITEMFINAL;
                }
            }
        });

    }

    /**
     * Show popup
     * @param text
     */
    private void showDialog(String text){
        // Builds a MaterialDialog around the shared layout, fills in its text and makes its OK
        // button cancel it; the inner views are looked up after show.
        MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_generic, true).build();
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
     * Load the list that was brought by the server
     */
    private void loadListPinterest(List<ResultSearch> resultSearches){
        // A fresh adapter is created per search. An empty result takes the earlier rows away and
        // shows the no-content view instead.
        rrloadPinterestActivity.setVisibility(View.GONE);

        if(resultSearches.size()>0) {
            // Only a non-empty result gets an adapter, and this activity registers as its share
            // listener so ShareClicked receives that adapter's row actions.
            this.itemSocialGalleryAdapter = new ItemSocialGalleryAdapter(this, resultSearches);
            this.rbsPinterestsocialgallery.setAdapter(itemSocialGalleryAdapter);
            itemSocialGalleryAdapter.setOnShareClickedListener(this);
        }else{
            rbsPinterestsocialgallery.setAdapter(null);
            rrNocontentListPinterest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ShareClicked(Integer index, Integer action) {
        // The overlay shows for every action. clearInf then resets the shared post so no field
        // from an earlier share carries over into this one.
        rrloadPinterestActivity.setVisibility(View.VISIBLE);

        clearInf();

        // index is the row position passed by the adapter.
        if(resultSearches.get(index) != null) {

            if (ItemSocialGalleryAdapter.ACTION_ADD == action) {
                // A photo is posted at once with action AUTO to every page id from
                // SocialCheckManager. The message is the title, else the description, else left
                // unset.
                if(resultSearches.get(index).getMedia().getType().equals("photo")){
                    PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());

                    PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.PHOTO.toString());

                    PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());

                    if(resultSearches.get(index).getMedia().getTitle() != null){
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getTitle());
                    }else if(resultSearches.get(index).getMedia().getDescription() != null){
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getDescription());
                    }

                    // With an image, the image is added to PostManager's item list and used as the
                    // picture. Without one, the post falls back to a STATUS post with no picture.
                    if(resultSearches.get(index).getMedia().getImage() != null) {
                        PostManager
                                .getInstance()
                                .getListPostItem()
                                .add(new
                                        PostItem(resultSearches.get(index).getMedia().getImage(), ""
                                        , resultSearches.get(index).getMedia().getImage()));

                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultSearches.get(index).getMedia().getImage());
                    }else{
                        PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.STATUS.toString());
                        PostManager.getInstance().getNewPostParameter().setPost_picture(null);
                    }

                    sendPost();

                }else if(resultSearches.get(index).getMedia().getType().equals("video")){
                    // Videos and links are not posted directly; their URL goes through the
                    // scraper, whose callback builds a LINK post.
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());

                }else if(resultSearches.get(index).getMedia().getType().equals("link")){
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }
            } else if (ItemSocialGalleryAdapter.ACTION_EDIT == action) {

                // The media is handed over through the ContentGallerySinglePostManager singleton
                // rather than the intent; the broadcast carries only the fromGallery marker.
                ContentGallerySinglePostManager.getInstance().setMedia(resultSearches.get(index).getMedia());

                Intent intent = new Intent("LoadSocialList");
                intent.putExtra("message", "fromGallery");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                finish();

            }
        }

    }

    private void loadLinkFromGallery(String url){
        Log.i(TAG,"loadLinkFromGallery URL: " + url);
        ScraperObject scraperObject = new ScraperObject();
        scraperObject.setUrl(url);
        // The request asks for a shortened URL and is sent as the ScraperObject's string form.
        scraperObject.setShort_url(true);
        DataSourceFactory.getInstance().getScraper(scraperObject.toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.i(TAG,"Success ScraperResult: " + result.toString());

                // These fields are set only in the callback, after the clearInf in ShareClicked,
                // so they build on the freshly reset parameter.
                PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());
                PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.LINK.toString());
                PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());

                Gson gson = new GsonBuilder().create();
                Scraper scraper = gson.fromJson(result.toString(), Scraper.class);
                ResultScraper resultScraper = scraper.getResult();
                Log.d(TAG,"ResultScraper: " + resultScraper);
                // The message is the scraped title and URL joined by one space, so a title "Cats"
                // and a url "u" give "Cats u".
                PostManager.getInstance().getNewPostParameter().setPost_message(
                        resultScraper.getTitle() + " " + resultScraper.getUrl()
                );
                // The first scraped image, if the page has any, is the picture.
                PostManager.getInstance().getNewPostParameter().setPost_picture(resultScraper.getImages().isEmpty() ? null : resultScraper.getImages().get(0));
                PostManager.getInstance().getNewPostParameter().setPost_link(resultScraper.getUrl());
                PostManager.getInstance().getNewPostParameter().setPost_link_description(resultScraper.getDescription());
                PostManager.getInstance().getNewPostParameter().setPost_link_name(resultScraper.getTitle());

                sendPost();

            }

            @Override
            public void failure(Object result) {
                // Only the overlay is hidden. No dialog is shown, and the parameter stays as
                // clearInf left it.
                rrloadPinterestActivity.setVisibility(View.GONE);
                Log.i(TAG,"Failure ScraperResult: " + result.toString());
            }
        });
    }

    /**
     * Send the post to the server
     */
    private void sendPost(){
        Log.d(TAG,"SENDPOST GALLERY: " +PostManager.getInstance().getNewPostParameter().toString());

        // The whole NewPostParameter is sent in its string form.
        DataSourceFactory.getInstance().createPost(PostManager.getInstance().getNewPostParameter().toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                rrloadPinterestActivity.setVisibility(View.GONE);
                Log.d(TAG,"RESULT SEND POST: " +result.toString());
                // Success is judged by comparing the body text to exactly {"status":"success"}.
                // Any other body, even one with different spacing, shows the error dialog with
                // suffix 0000x5.
                if(result.toString().equals("{\"status\":\"success\"}")){
                    clearInf();
                }else{
                    showDialog(getString(R.string.error_create_post) +"\n\n Code: 0000x5");
                }

            }

            @Override
            public void failure(Object result) {
                Log.e(TAG,"ERROR SEND POST: " +result.toString());
                // On failure the shared post is reset before the error is reported, so a retry
                // starts from the defaults.
                clearInf();
                Gson gson = new GsonBuilder().create();
                try {
                    rrloadPinterestActivity.setVisibility(View.GONE);
                    // The suffix shows which branch produced the message: x1 carries the server's
                    // error code, x2 an errors object with no code, x3 a body without errors, and
                    // x4 a body that is not valid JSON.
                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                    if(error != null && error.getErrors() != null){
                        Errors errors = error.getErrors();
                        if(errors.getCode() != null){
                            showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(), PostcronApplication.getContext()) +"\n\n Code: " +errors.getCode().toString()+"x1");
                        }else{
                            showDialog(getString(R.string.error_create_post)+"\n\n Code: 0000x2");
                        }
                    }else{
                        showDialog(getString(R.string.error_create_post)+"\n\n Code: 0000x3");
                    }
                }catch (JsonSyntaxException e1){
                    rrloadPinterestActivity.setVisibility(View.GONE);
                    showDialog(getString(R.string.error_create_post)+"\n\n Code: 0000x4");
                }

            }
        });
    }

    /**
     * Clean the variables when the post is sent
     */
    private void clearInf(){

        // Empties the pending post items and replaces the parameter with a fresh one that defaults
        // to the CALENDAR action and the STATUS type.
        PostManager.getInstance().getListPostItem().clear();
        NewPostParameter newPostParameterAux =  new NewPostParameter();
        newPostParameterAux.setPost_action(ConstantPostAction.CALENDAR.toString());
        newPostParameterAux.setPost_type(ConstantPostType.STATUS.toString());
        PostManager.getInstance().setNewPostParameter(newPostParameterAux);

        // A ShowDelay broadcast follows every reset, including the one at the start of each share.
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "ShowDelay");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
