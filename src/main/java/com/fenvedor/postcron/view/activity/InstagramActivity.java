/*
 * Searches a social gallery for Instagram content and turns a chosen item into a post. The search
 * button sends the typed text to the search API with a page size of 10, and the first page fills
 * the list. Scrolling to each multiple of ten rows requests the next page named by the pagination
 * data and appends it. Tapping an item either builds a post at once and sends it through
 * createPost, or hands the media to another screen by local broadcast and closes this one. Photos
 * are posted directly, while videos and links go through the link scraper first. The post being
 * built lives in the shared PostManager singleton, which clearInf resets before each share and
 * after each send.
 */
package com.fenvedor.postcron.view.activity;

import android.app.Dialog;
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

public class InstagramActivity extends AppCompatActivity implements ItemSocialGalleryAdapter.OnShareClickedListener {
    private static final String TAG = InstagramActivity.class.getCanonicalName();

    /**
     * Source name sent with every search request, for the first page and for later pages alike.
     */
    private final String SOURCE = "instagram";
    /**
     * Page size, passed to the search API as a string; LASTITEMFINAL must match it so the scroll
     * threshold lines up with page boundaries.
     */
    private final String LIMIT = "10";
    private final int LASTITEMFINAL = 10;
    /**
     * Rows of the current search: each new search replaces the list, each loaded page grows it,
     * and ShareClicked reads it by index.
     */
    private List<ResultSearch> resultSearches;
    /**
     * Starts empty and is replaced by the pagination block of each search response; its next value
     * decides whether scrolling loads more.
     */
    private Pagination pagination = new Pagination();
    /**
     * Scroll position at which the next page is requested; each new search resets it to 10, and
     * each threshold hit moves it by 10.
     */
    private int finalLastItemList = LASTITEMFINAL;
    /**
     * Text of the last submitted search; scroll paging reuses it, so later pages follow that
     * search even if the field has been edited since.
     */
    private String searchText;
    private Integer currentpage = 1;

    @BindView(R.id.rbsInstagramSocialGallery) RockBoxListView rbsInstagramSocialGallery;
    @BindView(R.id.editTextSearchInstagram) EditText editTextSearchInstagram;
    @BindView(R.id.rrloadInstagramActivity) RelativeLayout rrloadInstagramActivity;
    @BindView(R.id.rrNocontentListInstagram) RelativeLayout rrNocontentListInstagram;
    private ItemSocialGalleryAdapter itemSocialGalleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);
        ButterKnife.bind(this);
        // Stores this activity as the app-wide context; the upgrade dialog and the error-message
        // lookups below read it back.
        PostcronApplication.setContext(this);
        initUI();
     }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
      }
    @OnClick(R.id.imageButtonBackFli)
    public void imageButtonBackFli(View view) {
        onBackPressed();
    }

    @OnClick(R.id.buttomSearchInstagram)
    public void buttomSearchInstagram(View view) {
        // When the user's plan id equals 1, a dialog pointing to the pricing screen is shown
        // instead of running any search.
        if(UserManager.getInstance().getUserMe().getPlan().getId().equals(1))
        {
            // The upgrade button starts the pricing activity, and the close image dismisses the
            // dialog.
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
        }
        else
        {
            // The loader is shown and the no-content view hidden before the text is checked, so
            // each path below must hide the loader again.
            rrloadInstagramActivity.setVisibility(View.VISIBLE);
            rrNocontentListInstagram.setVisibility(View.GONE);
            searchText = editTextSearchInstagram.getText().toString();
            // The keyboard is hidden only when a view is passed in, since its window token is
            // needed.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (!searchText.isEmpty()) {

                // A new search restarts paging from the first threshold of 10 rows.
                finalLastItemList = LASTITEMFINAL;

                // Page "1" is requested explicitly here; later pages take their number from
                // pagination.getNext().
                DataSourceFactory.getInstance().search(SOURCE, searchText, Authentication.getInstance().getToken(), LIMIT, "1", new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Gson gson = new GsonBuilder().create();
                        Search search = gson.fromJson(result.toString(), Search.class);
                        // Pagination is replaced before the list is shown, so the scroll listener
                        // sees this search's next page.
                        pagination = search.getPagination();
                        resultSearches = search.getResult();
                        loadListIntagram(resultSearches);
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "ERROR SEND POST: " + result.toString());
                        Gson gson = new GsonBuilder().create();
                        rrloadInstagramActivity.setVisibility(View.GONE);

                        try {
                            // A body that is not JSON throws JsonSyntaxException and falls to the
                            // generic message below.
                            ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);

                            // An empty failure body, or one without an errors object, gets the
                            // generic message.
                            Errors errors = error != null ? error.getErrors() : null;

                            if (errors != null) {
                                // ErrorHandler maps the API error code to a message, using the
                                // app-wide context.
                                showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(), PostcronApplication.getContext()));
                            } else {
                                showDialog(getString(R.string.error_generic));
                            }
                        } catch (JsonSyntaxException e) {
                            showDialog(getString(R.string.error_generic));
                        }
                    }
                });
            } else {
                // Empty text sends no request; the loader is hidden again and the user is told
                // that text is required.
                rrloadInstagramActivity.setVisibility(View.GONE);
                showDialog(getString(R.string.required_text));
            }
        }

    }

    private void initUI() {
        // Paging is driven only by onScroll; changes of scroll state are ignored.
        rbsInstagramSocialGallery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // lastItem counts the rows up to and including the last visible one; for example,
                // first visible 4 with 6 visible gives 10.
                final int lastItem = firstVisibleItem + visibleItemCount;
                // Example: after a search the threshold is 10, so reaching 10 requests the next
                // page and moves the threshold to 20, and the following request waits until 20 is
                // reached.
                if (lastItem == finalLastItemList) {
                    // With no next page no request is made, but the threshold still advances
                    // below.
                    if (pagination.getNext() != null) {
                        rrloadInstagramActivity.setVisibility(View.VISIBLE);
                        DataSourceFactory.getInstance().search(SOURCE, searchText, Authentication.getInstance().getToken(), LIMIT, pagination.getNext().toString(), new ApiCallBack() {
                            @Override
                            public void success(Object result) {
                                // currentpage counts the pages loaded after the first.
                                currentpage = currentpage + 1;
                                Gson gson = new GsonBuilder().create();
                                Search search = gson.fromJson(result.toString(), Search.class);
                                // New rows are appended to resultSearches, the list passed to the
                                // adapter when the search loaded, and the adapter is then
                                // notified.
                                resultSearches.addAll(search.getResult());
                                // The new pagination block decides whether the next threshold
                                // triggers another request.
                                pagination = search.getPagination();
                                itemSocialGalleryAdapter.notifyDataSetChanged();
                                rrloadInstagramActivity.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(Object result) {
                                // The threshold goes back so that scrolling to the same position
                                // requests this page again.
                                rrloadInstagramActivity.setVisibility(View.GONE);
                                finalLastItemList = finalLastItemList - LASTITEMFINAL;
                                Log.d(TAG, "ERROR" + result.toString());
                            }
                        });
                    }
                    // Move the threshold so the next page is requested only once
                    finalLastItemList = finalLastItemList + LASTITEMFINAL;
                }
            }
        });


    }
    private void showDialog(String text) {
        // The text view and the OK button are looked up in the custom view; OK only cancels the
        // dialog, and no further action follows.
        final MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_generic, true).build();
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
     * Builds a fresh adapter for every search that returns items. An empty result takes the earlier
     * search's rows away and shows the no-content view.
     */
    private void loadListIntagram(List<ResultSearch> resultSearches) {
        rrloadInstagramActivity.setVisibility(View.GONE);
        // The adapter is rebuilt only here; later pages are appended to the list and shown by
        // notifying this adapter.
        if (resultSearches.size() > 0) {
            itemSocialGalleryAdapter = new ItemSocialGalleryAdapter(this, resultSearches);
            rbsInstagramSocialGallery.setAdapter(itemSocialGalleryAdapter);
            // Share taps on the rows come back to this activity through ShareClicked, with the row
            // index and the action.
            itemSocialGalleryAdapter.setOnShareClickedListener(this);
        } else {
            rbsInstagramSocialGallery.setAdapter(null);
            rrNocontentListInstagram.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a tap on an item's share controls; index must be a valid position in resultSearches.
     * The shared post parameters are reset first. ACTION_ADD then builds and sends a post from the
     * row's media. ACTION_EDIT instead passes the media to ContentGallerySinglePostManager,
     * broadcasts LoadSocialList with the message fromGallery, and closes this screen.
     */
    @Override
    public void ShareClicked(Integer index, Integer action) {

        rrloadInstagramActivity.setVisibility(View.VISIBLE);
        clearInf();

        if (resultSearches.get(index) != null) {

            if (ItemSocialGalleryAdapter.ACTION_ADD == action) {

                // A photo post goes to every social id from SocialCheckManager with the AUTO
                // action; its message is the title, else the description, else whatever the reset
                // left.
                if (resultSearches.get(index).getMedia().getType().equals("photo")) {
                    PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());
                    PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.PHOTO.toString());
                    PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());

                    if (resultSearches.get(index).getMedia().getTitle() != null) {
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getTitle());
                    } else if (resultSearches.get(index).getMedia().getDescription() != null) {
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getDescription());
                    }

                    // The image is both listed as a post item and set as the post picture; with no
                    // image, the post falls back to a STATUS post with no picture.
                    if (resultSearches.get(index).getMedia().getImage() != null) {
                        PostManager.getInstance().getListPostItem().add(new PostItem(resultSearches.get(index).getMedia().getImage(), "", resultSearches.get(index).getMedia().getImage()));
                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultSearches.get(index).getMedia().getImage());
                    } else {
                        PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.STATUS.toString());
                        PostManager.getInstance().getNewPostParameter().setPost_picture(null);
                    }

                    sendPost();
                }
                else if (resultSearches.get(index).getMedia().getType().equals("video")) {
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }
                else if (resultSearches.get(index).getMedia().getType().equals("link")) {
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }
            } else if (ItemSocialGalleryAdapter.ACTION_EDIT == action) {
                ContentGallerySinglePostManager.getInstance().setMedia(resultSearches.get(index).getMedia());
                Intent intent = new Intent("LoadSocialList");
                intent.putExtra("message", "fromGallery");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            }
        }
    }
    /**
     * Sends the URL to the scraper API with short_url set. On success it fills a LINK post from
     * the scraped page, addressed to every social id, and sends it. On failure only the loader is
     * hidden and nothing is posted.
     */
    private void loadLinkFromGallery(String url) {

        Log.i(TAG, "loadLinkFromGallery URL: " + url);

        final ScraperObject scraperObject = new ScraperObject();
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

                // The message joins the title and the URL with one space; for example, title
                // Sunset and url U give the message "Sunset U".
                PostManager.getInstance().getNewPostParameter().setPost_message(resultScraper.getTitle() + " " + resultScraper.getUrl());
                // Only the first scraped image is used; a page without images posts none.
                PostManager.getInstance().getNewPostParameter().setPost_picture(resultScraper.getImages().isEmpty() ? null : resultScraper.getImages().get(0));
                PostManager.getInstance().getNewPostParameter().setPost_link(resultScraper.getUrl());
                PostManager.getInstance().getNewPostParameter().setPost_link_description(resultScraper.getDescription());
                PostManager.getInstance().getNewPostParameter().setPost_link_name(resultScraper.getTitle());
                sendPost();

            }

            @Override
            public void failure(Object result) {
                rrloadInstagramActivity.setVisibility(View.GONE);
                Log.i(TAG, "Failure ScraperResult: " + result.toString());
            }

        });

    }

    /**
     * Posts whatever PostManager currently holds, serialized through the toString of
     * NewPostParameter, to createPost.
     */
    private void sendPost() {
        Log.d(TAG, "SENDPOST GALLERY: " + PostManager.getInstance().getNewPostParameter().toString());
        DataSourceFactory.getInstance().createPost(PostManager.getInstance().getNewPostParameter().toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                rrloadInstagramActivity.setVisibility(View.GONE);
                Log.d(TAG, "RESULT SEND POST: " + result.toString());
                // Only a body exactly equal to the status-success JSON text counts as success; any
                // other body, even a differently formatted success, shows the create-post error
                // and leaves the parameters as built.
                if (!result.toString().equals("{\"status\":\"success\"}")) {
                    showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x5");
                } else {
                    clearInf();
                }
            }

            @Override
            public void failure(Object result) {

                Log.e(TAG, "ERROR SEND POST: " + result.toString());
                // The parameters are reset before the error is shown, so a later share starts from
                // an empty post.
                clearInf();
                Gson gson = new GsonBuilder().create();
                try {
                    rrloadInstagramActivity.setVisibility(View.GONE);
                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                    // Each failure shape gets its own code suffix after the message: a known error
                    // code, an errors object without a code, no errors object, or a body that is
                    // not JSON.
                    if (error != null && error.getErrors() != null) {
                        Errors errors = error.getErrors();
                        if (errors.getCode() != null) {
                            showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(), PostcronApplication.getContext()) + "\n\n Code: " + errors.getCode().toString() + "x1");
                        } else {
                            showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x2");
                        }
                    } else {
                        showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x3");
                    }
                } catch (JsonSyntaxException e) {
                    rrloadInstagramActivity.setVisibility(View.GONE);
                    showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x4");
                }
            }
        });
    }
    /**
     * Resets the shared post state: it clears the item list, installs a fresh parameter object
     * with the AUTO action and STATUS type, and broadcasts ShowDelay to local receivers.
     * ShareClicked calls it before building a post, and sendPost calls it after a successful send
     * or any failure.
     */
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
}
