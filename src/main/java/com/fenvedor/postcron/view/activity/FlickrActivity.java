/*
 * Lets the user search content from the "flickr" source by photo or by people and turn a chosen
 * photo result into a post. Two tabs set isPhoto and restyle their headers. The search button or a
 * tab switch captures the query into searchText and calls searchPhoto or searchPeopel, whose
 * callbacks parse the JSON with Gson and hand the rows to loadListFlickr or loadListFlickrPeople.
 * Scrolling the photo list fetches further pages through the shared pagination, scroll threshold
 * and page counter. A share or edit click on a row fills the shared PostManager parameters,
 * possibly through the link scraper, and then sends the post or passes the media back by local
 * broadcast.
 */
package com.fenvedor.postcron.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.fenvedor.postcron.network.model.ResultSearchUser;
import com.fenvedor.postcron.network.model.Scraper;
import com.fenvedor.postcron.network.model.Search;
import com.fenvedor.postcron.network.model.SearchUser;
import com.fenvedor.postcron.util.ErrorHandler;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.view.adapters.ItemSearchUserAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the gallery adapter's share listener, so row clicks arrive in ShareClicked with the
 * row index and an action code.
 */
public class FlickrActivity extends AppCompatActivity implements ItemSocialGalleryAdapter.OnShareClickedListener {


    private static final String TAG = FlickrActivity.class.getSimpleName();
    /**
     * Bound fields are not private because the binder assigns them directly. They are set by
     * ButterKnife.bind in onCreate, so they can only be used after that call.
     */
    @BindView(R.id.rbsFlickrsocialgalleryPeople)
    RockBoxListView rbsFlickrsocialgalleryPeople;
    @BindView(R.id.relativeLayoutPeople)
    RelativeLayout relativeLayoutPeople;
    @BindView(R.id.relativeLayoutPhoto)
    RelativeLayout relativeLayoutPhoto;
    @BindView(R.id.rbsFlickrsocialgallery)
    RockBoxListView rbsFlickrsocialgallery;
    @BindView(R.id.rrloadFlickrActivity)
    RelativeLayout rrloadFlickrActivity;
    @BindView(R.id.rrNocontentListFlickr)
    RelativeLayout rrNocontentListFlickr;
    @BindView(R.id.textViewPhoto)
    TextView textViewPhoto;
    @BindView(R.id.textViewPeople)
    TextView textViewPeople;
    /**
     * Rebuilt on every fresh photo search, and notified by the paging callback when more rows are
     * appended to resultSearches.
     */
    private ItemSocialGalleryAdapter itemSocialGalleryAdapter;

    /**
     * Records the active tab; the search button reads it to choose between a photo search and a
     * people search. It starts true, matching the photo tab's initial selection.
     */
    private boolean isPhoto = true;
    @BindView(R.id.editTextFlickr)
    EditText editTextFlickr;

    private ItemSearchUserAdapter itemSearchUserAdapter;
    /**
     * Source name sent with every search request and every user-search request.
     */
    private final String SOURCE = "flickr";

    /**
     * Closes the activity when a local broadcast with action "closefliActivity" carries the extra
     * message "close"; any other message is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("message").equals("close")) {
                finish();
            }
        }
    };
    /**
     * Query shared by the first-page search, the people search and every later page request.
     * Scrolling therefore keeps fetching the query that was last submitted, not whatever the field
     * holds now.
     */
    private String searchText;
    /**
     * Rows of the photo list. The same list object is handed to the adapter, so appending pages to
     * it and notifying the adapter grows the list. ShareClicked reads rows from it by index.
     */
    private List<ResultSearch> resultSearches;
    /**
     * Page size sent with every photo request. LASTITEMFINAL uses the same step of 10 rows to
     * advance the scroll threshold.
     */
    private final String LIMIT = "10";
    /**
     * Starts empty and is replaced by the pagination of each photo response; its next page number
     * and page count drive the scroll loader.
     */
    private Pagination pagination = new Pagination();
    private final int LASTITEMFINAL = 10;
    /**
     * Row count at which the next page is requested: 10 after a fresh search, 20 once the second
     * page has been asked for, and so on.
     */
    private int finalLastItemList = LASTITEMFINAL;
    /**
     * Counts successful page loads since the last fresh search; paging stops once it is greater
     * than pagination.getPages().
     */
    private Integer currentpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout. initUI must come after binding because it uses the bound fields.
        setContentView(R.layout.activity_flickr);
        ButterKnife.bind(this);
        // Stores this activity as the application-wide context; the plan dialogs below are built
        // on that context.
        PostcronApplication.setContext(this);

        // Unregistered in onDestroy, so the close request only reaches the activity while it
        // exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("closefliActivity"));

        initUI();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBackFli)
    public void imageButtonBackFli(View view) {
        // The back arrow behaves the same as the system back key.
        onBackPressed();
    }

    @OnClick(R.id.relativeLayoutPhoto)
    public void relativeLayoutPhoto(View view) {

        // Plan id 1 gets the upgrade dialog in place of a search; the people tab and the search
        // button use the same check and the same dialog.
        if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)) {

            // The dialog's upgrade button opens PlanAndPricingActivity and leaves the dialog
            // shown; only the close icon dismisses it.
            final Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
            d.setContentView(R.layout.custom_dialog_content_gallery);
            d.show();
            Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                    startActivity(intent);

                }
            });
            ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);
            closeDialoglim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });

        } else {


            // Both lists are hidden here; loadListFlickr shows the photo list again only when the
            // new search returns rows.
            isPhoto = true;
            rbsFlickrsocialgalleryPeople.setVisibility(View.GONE);
            rbsFlickrsocialgallery.setVisibility(View.GONE);

            // The selected tab gets the filled background and white text, and the other tab gets
            // the outlined background and orange text.
            relativeLayoutPeople.setBackground(getResources().getDrawable(R.drawable.button_border_orange));
            relativeLayoutPhoto.setBackground(getResources().getDrawable(R.drawable.button_border_background_orange));

            textViewPhoto.setTextColor(getResources().getColor(R.color.white));
            textViewPeople.setTextColor(getResources().getColor(R.color.pumpkin_orange));

            // When the field is empty, only the tab changes and the empty-state view is shown; no
            // request is sent.
            if (editTextFlickr.getText().toString().equals("")) {
                rrNocontentListFlickr.setVisibility(View.VISIBLE);
            } else {
                // The keyboard is closed through the clicked view's window token; a null view
                // skips this step.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                searchText = editTextFlickr.getText().toString();
                rrNocontentListFlickr.setVisibility(View.GONE);
                // The loading view stays up until the search callback hides it.
                rrloadFlickrActivity.setVisibility(View.VISIBLE);
                searchPhoto();
            }

        }
    }

    @OnClick(R.id.relativeLayoutPeople)
    public void relativeLayoutPeople(View view) {


        if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)) {

            final Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
            d.setContentView(R.layout.custom_dialog_content_gallery);
            d.show();
            Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                    startActivity(intent);

                }
            });
            ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);
            closeDialoglim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });

        } else {


            // Mirrors the photo tab: it sets isPhoto to false, swaps the two styles, and starts
            // searchPeopel when the field has text.
            isPhoto = false;
            rbsFlickrsocialgallery.setVisibility(View.GONE);
            rbsFlickrsocialgalleryPeople.setVisibility(View.GONE);
            relativeLayoutPeople.setBackground(getResources().getDrawable(R.drawable.button_border_background_aux_orange));
            relativeLayoutPhoto.setBackground(getResources().getDrawable(R.drawable.button_border_aux_orange));

            textViewPhoto.setTextColor(getResources().getColor(R.color.pumpkin_orange));
            textViewPeople.setTextColor(getResources().getColor(R.color.white));

            if (editTextFlickr.getText().toString().equals("")) {
                rrNocontentListFlickr.setVisibility(View.VISIBLE);
            } else {

                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                searchText = editTextFlickr.getText().toString();
                rrNocontentListFlickr.setVisibility(View.GONE);
                rrloadFlickrActivity.setVisibility(View.VISIBLE);
                searchPeopel();


            }
        }
    }

    @OnClick(R.id.buttomFlickrSearch)
    public void buttomFlickrSearch(View view) {

        if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)) {

            final Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
            d.setContentView(R.layout.custom_dialog_content_gallery);
            d.show();
            Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                    startActivity(intent);

                }
            });
            ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);
            closeDialoglim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });

        } else {
            // The query is captured here and on a tab switch; paging reuses it.
            searchText = editTextFlickr.getText().toString();
            // The loading view is shown before the empty check. In the empty branch it is hidden
            // again and a dialog asks for text instead.
            rrloadFlickrActivity.setVisibility(View.VISIBLE);
            if (!searchText.isEmpty()) {

                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }


                // Unlike a tab click, this shows the active tab's list right away, before the
                // results arrive.
                if (isPhoto) {
                    rbsFlickrsocialgalleryPeople.setVisibility(View.GONE);
                    rbsFlickrsocialgallery.setVisibility(View.VISIBLE);
                    searchPhoto();
                } else {
                    rbsFlickrsocialgallery.setVisibility(View.GONE);
                    rbsFlickrsocialgalleryPeople.setVisibility(View.VISIBLE);
                    searchPeopel();
                }
            } else {
                rrloadFlickrActivity.setVisibility(View.GONE);
                showDialog(getString(R.string.required_text));
            }
        }
    }


    /**
     * Starts with the empty-state view shown and installs the scroll pager on the photo list only;
     * the people list has no paging.
     */
    private void initUI() {


        rrNocontentListFlickr.setVisibility(View.VISIBLE);

        rbsFlickrsocialgallery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the loaded items is on screen
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example with 10-row pages: after a fresh search the threshold is 10. When rows 3
                // to 9 are on screen, 3 + 7 equals 10, so the next page is requested and the
                // threshold moves to 20. Later scroll events that sum to 10 then do nothing. The
                // test is for equality only.
                if (lastInScreen == finalLastItemList) {

                    // The page number sent comes from the last response's pagination, not from
                    // currentpage, which only limits how far paging goes.
                    if (currentpage <= pagination.getPages()) {
                        rrloadFlickrActivity.setVisibility(View.VISIBLE);
                        DataSourceFactory.getInstance().search(SOURCE,
                                searchText,
                                Authentication.getInstance().getToken(),
                                LIMIT, pagination.getNext().toString(),
                                new ApiCallBack() {
                                    @Override
                                    public void success(Object result) {

                                        // Appends to the list the adapter already holds, so
                                        // notifyDataSetChanged is enough to show the new rows. The
                                        // stored pagination moves on for the next request.
                                        currentpage++;

                                        Gson gson = new GsonBuilder().create();
                                        Search search = gson.fromJson(result.toString(), Search.class);
                                        resultSearches.addAll(search.getResult());
                                        pagination = search.getPagination();

                                        itemSocialGalleryAdapter.notifyDataSetChanged();

                                        rrloadFlickrActivity.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void failure(Object result) {
                                        // The threshold goes back so the page is asked again.
                                        rrloadFlickrActivity.setVisibility(View.GONE);
                                        // With a failed second page, a threshold of 20 drops back
                                        // to 10.
                                        finalLastItemList = finalLastItemList - LASTITEMFINAL;
                                        Log.d(TAG, "ERROR" + result.toString());
                                    }
                                });
                    }
                    // The threshold advances even when no request is sent, so onScroll calls
                    // during the request do not send it again.
                    finalLastItemList = finalLastItemList + LASTITEMFINAL;
                }
            }

        });

    }

    /**
     * Asks for users matching searchText; the response holds a single user object, not a list.
     */
    private void searchPeopel() {
        DataSourceFactory.getInstance().searchUser(SOURCE,
                searchText,
                Authentication.getInstance().getToken(),
                new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Gson gson = new GsonBuilder().create();
                        SearchUser searchUser = gson.fromJson(result.toString(), SearchUser.class);
                        ResultSearchUser resultSearchUser = searchUser.getResult();

                        // A found user is wrapped in a one-element list, so the people list shows
                        // at most one row per search. When no user is found, the empty-state view
                        // is shown.
                        if (resultSearchUser != null) {
                            rrNocontentListFlickr.setVisibility(View.GONE);
                            List<ResultSearchUser> searchUserList = new ArrayList<>();
                            searchUserList.add(resultSearchUser);
                            loadListFlickrPeople(searchUserList);
                        } else {
                            rrloadFlickrActivity.setVisibility(View.GONE);
                            rrNocontentListFlickr.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void failure(Object result) {
                        Gson gson = new GsonBuilder().create();

                        // Both status views are hidden first, so each branch below decides what to
                        // show.
                        try {
                            rrloadFlickrActivity.setVisibility(View.GONE);
                            rrNocontentListFlickr.setVisibility(View.GONE);

                            ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                            Errors errors = error.getErrors();

                            if (errors != null) {

                                // Error code 1024 is handled like an empty result: both lists are
                                // hidden and the empty-state view is shown, with no dialog.
                                if (errors.getCode().equals(1024)) {
                                    rbsFlickrsocialgallery.setVisibility(View.GONE);
                                    rbsFlickrsocialgalleryPeople.setVisibility(View.GONE);
                                    rrNocontentListFlickr.setVisibility(View.VISIBLE);
                                } else {
                                    // Any other code is turned into a message by ErrorHandler; a
                                    // body without an errors object gives the generic message.
                                    showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(),
                                            PostcronApplication.getContext()));
                                }

                            } else {
                                showDialog(getString(R.string.error_generic));
                            }

                        } catch (JsonSyntaxException e) {
                            // A body that is not valid JSON ends in the generic error dialog.
                            rrNocontentListFlickr.setVisibility(View.GONE);
                            showDialog(getString(R.string.error_generic));
                        }
                    }
                });
    }

    /**
     * A fresh photo search always requests page "1" and resets the scroll threshold and the page
     * counter. It then replaces resultSearches, and the adapter with it, on success.
     */
    private void searchPhoto() {
        // Resetting the threshold and the counter before the request makes the scroll pager start
        // again from 10 rows for the new query.
        finalLastItemList = LASTITEMFINAL;
        currentpage = 1;
        rrNocontentListFlickr.setVisibility(View.GONE);
        DataSourceFactory.getInstance().search(SOURCE,
                searchText,
                Authentication.getInstance().getToken(),
                LIMIT, "1",
                new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Gson gson = new GsonBuilder().create();
                        Search search = gson.fromJson(result.toString(), Search.class);
                        // Pagination is stored before the list is built, so the scroll pager sees
                        // the new page count and next page number.
                        pagination = search.getPagination();
                        rrloadFlickrActivity.setVisibility(View.GONE);
                        resultSearches = search.getResult();
                        loadListFlickr(resultSearches);
                    }

                    @Override
                    public void failure(Object result) {
                        // On failure the previous rows stay in the list.
                        Log.d(TAG, "ERROR" + result.toString());
                        rrloadFlickrActivity.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds a new adapter on every fresh search and registers this activity for share clicks. An
     * empty result takes the earlier rows away and shows the empty-state view instead.
     */
    private void loadListFlickr(List<ResultSearch> resultSearches) {
        rrloadFlickrActivity.setVisibility(View.GONE);
        if (resultSearches.size() > 0) {
            rbsFlickrsocialgallery.setVisibility(View.VISIBLE);
            itemSocialGalleryAdapter = new ItemSocialGalleryAdapter(this, resultSearches);
            rbsFlickrsocialgallery.setAdapter(itemSocialGalleryAdapter);
            // The listener is set on each new adapter, so share clicks keep reaching ShareClicked
            // after every search.
            itemSocialGalleryAdapter.setOnShareClickedListener(this);
            rrNocontentListFlickr.setVisibility(View.GONE);

        } else {
            rbsFlickrsocialgallery.setAdapter(null);
            rrNocontentListFlickr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new user adapter for each search and removes the row dividers; the empty branch
     * only shows the empty-state view.
     */
    private void loadListFlickrPeople(List<ResultSearchUser> resultSearches) {
        rrloadFlickrActivity.setVisibility(View.GONE);
        if (resultSearches.size() > 0) {
            rbsFlickrsocialgalleryPeople.setVisibility(View.VISIBLE);
            itemSearchUserAdapter = new ItemSearchUserAdapter(this, resultSearches);
            rbsFlickrsocialgalleryPeople.setAdapter(itemSearchUserAdapter);
            rbsFlickrsocialgalleryPeople.setDividerHeight(0);
            rbsFlickrsocialgalleryPeople.setDivider(null);
        } else {
            rrNocontentListFlickr.setVisibility(View.VISIBLE);
        }
    }


    /**
     * index is a position in resultSearches. ACTION_ADD builds and sends a post right away, and
     * ACTION_EDIT hands the media to ContentGallerySinglePostManager and closes the activity. Any
     * other action value changes nothing after the reset.
     */
    @Override
    public void ShareClicked(Integer index, Integer action) {
        rrloadFlickrActivity.setVisibility(View.VISIBLE);
        // clearInf runs first, so the new post starts from empty items and default parameters
        // rather than whatever was left in PostManager.
        clearInf();
        if (resultSearches.get(index) != null) {
            if (ItemSocialGalleryAdapter.ACTION_ADD == action) {
                if (resultSearches.get(index).getMedia().getType().equals("photo")) {
                    // The post goes to every id that SocialCheckManager returns, with the AUTO
                    // action.
                    PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());
                    PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.PHOTO.toString());
                    PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());

                    // The message is the media title, or the description if the title is null.
                    // When both are null, the message stays as clearInf left it.
                    if (resultSearches.get(index).getMedia().getTitle() != null) {
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getTitle());
                    } else if (resultSearches.get(index).getMedia().getDescription() != null) {
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getDescription());
                    }

                    // With an image, the image is added as a post item and set as the picture.
                    // Without one, the post falls back to a text-only STATUS post.
                    if (resultSearches.get(index).getMedia().getImage() != null) {
                        PostManager.getInstance().getListPostItem().add(new PostItem(resultSearches.get(index.intValue()).getMedia().getImage(),
                                "", resultSearches.get(index.intValue()).getMedia().getImage()));
                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultSearches.get(index).getMedia().getImage());
                    } else {
                        PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.STATUS.toString());
                        PostManager.getInstance().getNewPostParameter().setPost_picture(null);
                    }
                    sendPost();
                } else if (resultSearches.get(index).getMedia().getType().equals("video")) {
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());

                } else if (resultSearches.get(index).getMedia().getType().equals("link")) {
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }
            } else if (ItemSocialGalleryAdapter.ACTION_EDIT == action) {
                ContentGallerySinglePostManager.getInstance().setMedia(resultSearches.get(index).getMedia());

                // The "LoadSocialList" broadcast with the message "fromGallery" tells a listening
                // screen to read the stored media, and then the activity finishes.
                Intent intent = new Intent("LoadSocialList");
                intent.putExtra("message", "fromGallery");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            }
        }
    }

    /**
     * Sends the URL to the scraper with short_url set. On success it fills the shared post
     * parameters as a link post and sends it; on failure it only hides the loading view and logs.
     */
    private void loadLinkFromGallery(String url) {

        Log.i(TAG, "loadLinkFromGallery URL: " + url);

        ScraperObject scraperObject = new ScraperObject();
        scraperObject.setUrl(url);
        scraperObject.setShort_url(true);

        DataSourceFactory.getInstance().getScraper(scraperObject.toString(),
                Authentication.getInstance().getToken(),
                new ApiCallBack() {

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

                        // Example: a title T and a url U give the message "T U"; the same title
                        // and url are also used as the link name and the link.
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultScraper.getTitle() + " " + resultScraper.getUrl());
                        // Takes the first scraped image; a page without images posts none.
                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultScraper.getImages().isEmpty() ? null : resultScraper.getImages().get(0));
                        PostManager.getInstance().getNewPostParameter().setPost_link(resultScraper.getUrl());
                        PostManager.getInstance().getNewPostParameter().setPost_link_description(resultScraper.getDescription());
                        PostManager.getInstance().getNewPostParameter().setPost_link_name(resultScraper.getTitle());

                        sendPost();
                    }

                    @Override
                    public void failure(Object result) {
                        rrloadFlickrActivity.setVisibility(View.GONE);
                        Log.i(TAG, "Failure ScraperResult: " + result.toString());

                    }
                });
    }

    /**
     * Serialises the shared NewPostParameter with toString and posts it; the loading view is
     * hidden when either callback runs.
     */
    private void sendPost() {
        Log.d(TAG, "SENDPOST GALLERY: " + PostManager.getInstance().getNewPostParameter().toString());
        DataSourceFactory.getInstance().createPost(PostManager.getInstance().getNewPostParameter().toString(),
                Authentication.getInstance().getToken(),
                new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        rrloadFlickrActivity.setVisibility(View.GONE);
                        Log.d(TAG, "RESULT SEND POST: " + result.toString());
                        // Success is recognised only when the body equals {"status":"success"}
                        // exactly. Any other body shows the create-post error with code 0000x5 and
                        // leaves the parameters in place.
                        if (!result.toString().equals("{\"status\":\"success\"}")) {

                            showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x5");

                        } else {
                            clearInf();

                        }
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "ERROR SEND POST: " + result.toString());
                        // The parameters are reset before the error is read, so the next share
                        // starts from defaults even though this one failed.
                        clearInf();
                        Gson gson = new GsonBuilder().create();

                        try {
                            rrloadFlickrActivity.setVisibility(View.GONE);
                            ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                            // The code suffixes mark which path produced the dialog: x1 with a
                            // server code, x2 when errors has no code, x3 when there is no errors
                            // object, and x4 when the body is not JSON.
                            if (error != null && error.getErrors() != null) {
                                Errors errors = error.getErrors();
                                if (errors.getCode() != null) {
                                    showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(),
                                            PostcronApplication.getContext()) + "\n\n Code: " + errors.getCode().toString() + "x1");
                                } else {
                                    showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x2");
                                }
                            } else {
                                showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x3");
                            }
                        } catch (JsonSyntaxException e) {
                            rrloadFlickrActivity.setVisibility(View.GONE);
                            showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x4");
                        }
                    }
                });

    }

    /**
     * Empties the shared post items, installs a new NewPostParameter with the AUTO action and
     * STATUS type, and broadcasts "ShowDelay" to any local listener.
     */
    private void clearInf(){
        PostManager.getInstance().getListPostItem().clear();
        NewPostParameter newPostParameterAux = new NewPostParameter();
        newPostParameterAux.setPost_action(ConstantPostAction.AUTO.toString());
        newPostParameterAux.setPost_type(ConstantPostType.STATUS.toString());
        PostManager.getInstance().setNewPostParameter(newPostParameterAux);
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "ShowDelay");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Builds a MaterialDialog around dialog_generic, puts the text into textViewDialog, and lets
     * the OK button cancel the dialog.
     */
    private void showDialog(String text) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_generic, true)
                .build();
        dialog.show();
        TextView textViewDialog = (TextView) dialog.getCustomView().findViewById(R.id.textViewDialog);
        textViewDialog.setText(text);

        final Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);

        buttonCameraOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

}
