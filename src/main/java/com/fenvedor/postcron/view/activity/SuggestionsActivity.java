/*
 * Lets the user keep two server-side tag lists, keywords and influencers, and fetch paged
 * recommendations built from them, then turn a chosen recommendation into a post or hand it to the
 * post editor. Start-up is a chain: keywords load, then influencers, and only then is the request
 * button enabled. The intent's "body" extra either picks which tag field gets focus ("btnOne" or
 * "btnTwo") or, for any other value, is sent unchanged as the first recommendation request. The
 * isEdit flag, the confirmed lists listkeys and listInf, and the shared PostManager singleton hold
 * the state that the tag listeners, scroll pager and posting callbacks read and write. Other
 * screens are told of changes through local broadcasts.
 */
package com.fenvedor.postcron.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fenvedor.postcron.network.model.KeyInflu;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mabbas007.tagsedittext.TagsEditText;

/**
 * Registered as the adapter's share listener in loadRecome, so the Add and Edit buttons in result
 * rows arrive at ShareClicked.
 */
public class SuggestionsActivity extends AppCompatActivity implements ItemSocialGalleryAdapter.OnShareClickedListener {

    private static final String TAG = SuggestionsActivity.class.getSimpleName();

    @BindView(R.id.tagEdtKeywords)
    TagsEditText tagEdtKeywords;
    @BindView(R.id.tagEditUserNameSu1)
    TagsEditText tagEditUserNameSu1;
    /**
     * Loading overlay, shown while requests run and hidden in their callbacks.
     */
    @BindView(R.id.rrloadSu1Activity)
    RelativeLayout rrloadSu1Activity;
    @BindView(R.id.rbsrecomendation)
    RockBoxListView rbsrecomendation;

    /**
     * Gates both tag listeners. While it is false, tag changes are ignored, so programmatic
     * setTags calls (initial fill, reload after a delete, reverting after an error) send no create
     * or delete requests. It becomes true once influencers load, keywords reload or a list load
     * fails.
     */
    boolean isEdit = false;

    /**
     * LIMIT is the page size sent to the server and LASTITEMFINAL is the same count as an int,
     * used to step the scroll threshold; if they differed, the threshold would no longer fall at
     * the end of each page.
     */
    private final String LIMIT = "10";
    private final int LASTITEMFINAL = 10;
    /**
     * Replaced by every recommendation response; its next value decides whether scrolling fetches
     * more. The empty initial object stands until the first response arrives.
     */
    private Pagination pagination = new Pagination();
    /**
     * Number of visible-through items at which the next page is requested: 10, then 20, 30 and so
     * on.
     */
    private int finalLastItemList = LASTITEMFINAL;
    private ItemSocialGalleryAdapter itemSocialGalleryAdapter;
    /**
     * The adapter holds this same list, so next pages are appended to it in place and then shown
     * through notifyDataSetChanged.
     */
    private List<ResultSearch> resultSearches;
    private Integer currentpage = 1;

    /**
     * Tags the server has confirmed. The tag listeners compare the fields against these lists to
     * tell an addition from a deletion, and the load methods replace them wholesale.
     */
    List<String> listkeys = new ArrayList<>();
    List<String> listInf = new ArrayList<>();
    /**
     * Raw "body" extra from the intent, either a focus marker or a request body; see initUI and
     * loadInfluencers.
     */
    String newBody = "";
    @BindView(R.id.btnGetRS)
    RelativeLayout btnGetRS;
    /**
     * Empty-state view, shown only when the first page comes back empty.
     */
    @BindView(R.id.rrNocontentListSugerenc)
    RelativeLayout rrNocontentListSugerenc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        // Must come before initUI, which uses every bound field.
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);
        // Read before initUI because initUI and loadInfluencers switch on it.
        newBody = getIntent().getExtras().getString("body");
        initUI();
    }

    @Override
    public void onBackPressed() {
        // Sent before the activity finishes, so receivers of "LoadTags" can reload tags the user
        // may have changed. imageButtonBackSugg routes through here too, so both ways out send it.
        Intent mIntent = new Intent("LoadTags");
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBackSugg)
    public void imageButtonBackSugg(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btnGetRS)
    public void btnGetRS(View view) {
        // The keyboard is hidden only when a view is supplied, since its window token is needed.
        if (view != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(SuggestionsActivity.this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Any value other than 0 builds the body from the current tag lists.
        loadRecommendent(1);
    }



    /**
     * Fetches the first page of recommendations. When from is 0 it sends the intent's body; any
     * other value sends createBody's JSON. It always asks for page "1" with LIMIT and resets the
     * threshold to 10, so paging restarts from the top. On success the parsed Search supplies both
     * the list and the pagination before loadRecome shows the list. On failure the overlay and the
     * empty view are hidden and the old results stay.
     */
    private void loadRecommendent(int from) {
        rrloadSu1Activity.setVisibility(View.VISIBLE);
        finalLastItemList = LASTITEMFINAL;
        String body = "";

        if (from==0){
            body = newBody;
        }else{
            body = createBody();
        }
        // Clears any earlier empty state before the new request.
        rrNocontentListSugerenc.setVisibility(View.GONE);
        DataSourceFactory.getInstance().getRecommendations(
                Authentication.getInstance().getToken(), body, LIMIT, "1", new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Log.d(TAG, " Result Recommendations: " + result.toString());
                        Gson gson = new GsonBuilder().create();
                        Search search = gson.fromJson(result.toString(), Search.class);
                        resultSearches = search.getResult();
                        pagination = search.getPagination();
                        loadRecome(resultSearches);
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, " ERROR Recommendations:  " + result.toString());
                        rrloadSu1Activity.setVisibility(View.GONE);
                        rrNocontentListSugerenc.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds the request JSON by hand from the confirmed lists. For example, keywords
     * ["art","food"] and no influencers give {"keywords":["art","food"],"influencers":[]}. With
     * empty lists both arrays are empty.
     */
    private String createBody(){

        String keywords = "";
        String inf = "";

        for (int i =0;i<listkeys.size();i++){
            if (i==0){
                keywords = "\""+listkeys.get(i)+"\"";
            }else{
                keywords = keywords + "," + "\""+listkeys.get(i)+"\"";
            }
        }

        for (int i =0;i<listInf.size();i++){
            if (i==0){
                inf = "\""+listInf.get(i)+"\"";
            }else{
                inf = inf + "," + "\""+listInf.get(i)+"\"";
            }
        }

        return "{"+
                "\"keywords\":["+
                keywords+
                "],"+
                "\"influencers\":["+
                inf+
                "]}";

    }
    /**
     * Joins tags with commas and no spaces: ["a","b","c"] gives "a,b,c", and an empty list gives
     * "".
     */
    private String getTagsString(List<String> listTags) {
        String r = "";
        for (int i = 0; i < listTags.size(); i++) {
            if (i == 0) {
                r = r + listTags.get(i);
            } else {
                r = r + "," + listTags.get(i);
            }
        }
        return r;
    }

    private void showToast(String message) {
        Toast.makeText(SuggestionsActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets up paging and both tag fields, applies the focus marker, and starts the keyword then
     * influencer load chain. The request button stays disabled until that chain reaches
     * loadInfluencers' success.
     */
    private void initUI() {

        btnGetRS.setEnabled(false);
        // A fixed suggestion list that backs the autocomplete of both tag fields.
        String[] tags = {"RockBoxStudios", "Postcron", "Facebook", "Twitter", "Linkedin", "Google", "Pinterest"};

        rbsrecomendation.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Count of items through the bottom of the screen; for example, first visible 3
                // with 7 visible gives 10, which matches the first threshold.
                int lastItem = firstVisibleItem + visibleItemCount;
                // Exact match only, so each threshold fires once. The threshold advances even when
                // there is no next page, so further scrolling does not retry; a failed request
                // moves it back.
                if (lastItem == finalLastItemList) {
                    Log.d(TAG, " " + pagination.toString());
                    if (pagination.getNext() != null) {
                        rrloadSu1Activity.setVisibility(View.VISIBLE);
                        // Next pages always use createBody, even when the first page was fetched
                        // with the intent's body, and the page value comes from the server's next
                        // field.
                        DataSourceFactory.getInstance().getRecommendations(Authentication.getInstance().getToken(), createBody(), LIMIT, pagination.getNext().toString(), new ApiCallBack() {
                            @Override
                            public void success(Object result) {
                                currentpage = currentpage + 1;
                                Gson gson = new GsonBuilder().create();
                                Search search = gson.fromJson(result.toString(), Search.class);
                                // Appending keeps the earlier pages on screen; a new first page
                                // from loadRecommendent replaces them.
                                resultSearches.addAll(search.getResult());
                                pagination = search.getPagination();
                                itemSocialGalleryAdapter.notifyDataSetChanged();
                                rrloadSu1Activity.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(Object result) {
                                Log.d(TAG, "ERROR" + result.toString());
                                rrloadSu1Activity.setVisibility(View.GONE);
                                // Puts the threshold back, so the next scroll to the end asks
                                // for this page again.
                                finalLastItemList = finalLastItemList - LASTITEMFINAL;
                            }
                        });
                    }
                    // Advanced right away, before the response arrives, so further scroll events
                    // at the same position send no duplicate request.
                    finalLastItemList = finalLastItemList + LASTITEMFINAL;
                }
            }
        });

        tagEdtKeywords.setTagsListener(new TagsEditText.TagsEditListener() {
            @Override
            public void onTagsChanged(Collection<String> collection) {
                if (isEdit){
                    // Fewer tags than confirmed means a deletion; for example, confirmed [a,b,c]
                    // with field [a,c] leaves {b} as removed. Equal or larger counts take the
                    // addition branch.
                    if (listkeys.size()>collection.size()){

                        List<String> newTags = new ArrayList<String>(collection);
                        Set<String> newTagSet = new HashSet<String>();
                        newTagSet.addAll(newTags);
                        Set<String> removedTags = new HashSet<String>();
                        removedTags.addAll(listkeys);
                        removedTags.removeAll(newTagSet);
                        // Only the first removed tag the set yields gets a delete request; the
                        // counter still runs over the rest for the log.
                        int i =0;for(String element : removedTags) {
                            Log.d(TAG, i + " - element setWithTags: " + element);
                            if (i==0){
                                DataSourceFactory.getInstance().deleteKeywords(element, Authentication.getInstance().getToken(), new ApiCallBack() {
                                    @Override
                                    public void success(Object result) {
                                        Log.d(TAG, "Result deleteKeywords: " + result.toString());
                                        // Listening is switched off before the reload because
                                        // loadKeywords calls setTags; loadKeywords(0) turns it
                                        // back on.
                                        isEdit = false;
                                        loadKeywords(0);
                                    }

                                    @Override
                                    public void failure(Object result) {
                                        Log.e(TAG, "Error deleteKeywords: " + result.toString());
                                    }
                                });
                            }
                            i++;
                        }
                    }else{
                        // At most 10 confirmed keywords. For example, with 9 confirmed, a tenth is
                        // sent; with 10 confirmed, an eleventh is reverted below.
                        if (listkeys.size()<10){
                            // The newest tag is taken to be the last one in the field. The field
                            // stays disabled until the server answers, so two additions cannot
                            // overlap.
                            final List<String> newTags = new ArrayList<String>(collection);
                            tagEdtKeywords.setEnabled(false);
                            DataSourceFactory.getInstance().newKeywords(Authentication.getInstance().getToken(), newTags.get(newTags.size() - 1), new ApiCallBack() {
                                @Override
                                public void success(Object result) {
                                    Log.d(TAG, "Result newKeywords: " + result.toString());
                                    // The confirmed list grows only once the server accepts, which
                                    // keeps it usable for reverting.
                                    listkeys.add(newTags.get(newTags.size() - 1));
                                    tagEdtKeywords.setEnabled(true);
                                }

                                @Override
                                public void failure(Object result) {
                                    Log.e(TAG, "Error newKeywords: " + result.toString());
                                    Gson gson = new GsonBuilder().create();
                                    tagEdtKeywords.setEnabled(true);
                                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                                    if (error != null && error.getErrors()!=null) {
                                        Errors errors = error.getErrors();
                                        if (errors.getCode()!=null){
                                            // For code 1025 the field is silently reset to the
                                            // confirmed list; other codes show the message
                                            // ErrorHandler maps them to.
                                            if (errors.getCode().equals(1025)){
                                                isEdit = false;
                                                // isEdit is dropped around setTags so that the
                                                // revert does not trigger this listener again.
                                                tagEdtKeywords.setTags(listkeys.toArray(new String[listkeys.size()]));
                                                isEdit = true;
                                            } else {
                                                showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(), PostcronApplication.getContext()));
                                            }
                                        } else {
                                            showDialog(getString(R.string.error_generic));
                                        }
                                    } else {
                                        showDialog(getString(R.string.error_generic));
                                    }
                                }
                            });
                        }else{
                            // Restores the 10 confirmed keywords, removing the one just typed,
                            // before showing the limit dialog.
                            isEdit = false;
                            tagEdtKeywords.setTags(listkeys.toArray(new String[listkeys.size()]));
                            showDialog(getString(R.string.cg_keywords_limit));
                            isEdit = true;
                        }
                    }
                }
            }

            @Override
            public void onEditingFinished() {

            }
        });
        // Spaces are allowed inside a tag, and the fixed suggestions appear after one typed
        // character.
        tagEdtKeywords.setTagsWithSpacesEnabled(true);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tags);
        tagEdtKeywords.setAdapter(adapter);
        tagEdtKeywords.setThreshold(1);

        tagEditUserNameSu1.setTagsListener(new TagsEditText.TagsEditListener() {
            @Override
            public void onTagsChanged(Collection<String> collection) {
                if (isEdit){
                    // Same flow as for keywords, except that a deletion drops the name from the
                    // confirmed list instead of reloading it from the server.
                    if (listInf.size()>collection.size()){

                        List<String> newTags = new ArrayList<String>(collection);
                        Set<String> newTagSet = new HashSet<String>();
                        newTagSet.addAll(newTags);
                        Set<String> removedTags = new HashSet<String>();
                        removedTags.addAll(listInf);
                        removedTags.removeAll(newTagSet);
                        int i =0;for(String element : removedTags) {
                            Log.d(TAG, i + " - element setWithTags: " + element);
                            if (i==0){
                                DataSourceFactory.getInstance().deleteInfluencers(element, Authentication.getInstance().getToken(), new ApiCallBack() {
                                    @Override
                                    public void success(Object result) {
                                        Log.d(TAG, "Result deleteKeywords: " + result.toString());
                                        // Removes the deleted name locally on success, without the
                                        // server reload that keywords use.
                                        listInf.remove(element);
                                        rrloadSu1Activity.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void failure(Object result) {
                                        Log.e(TAG, "Error deleteKeywords: " + result.toString());
                                        rrloadSu1Activity.setVisibility(View.GONE);
                                    }
                                });
                            }
                            i++;
                        }
                    }else{
                        // Same 10-item limit as keywords, counted against listInf.
                        if (listInf.size()<10){
                            final List<String> newTags = new ArrayList<String>(collection);
                            rrloadSu1Activity.setVisibility(View.VISIBLE);
                            tagEditUserNameSu1.setEnabled(false);
                            // Sends only the newest name. The field is disabled and the overlay
                            // shown until the answer arrives.
                            DataSourceFactory.getInstance().newInfluencers(Authentication.getInstance().getToken(), newTags.get(newTags.size() - 1), new ApiCallBack() {
                                @Override
                                public void success(Object result) {
                                    Log.d(TAG, "Result newInfluencers: " + result.toString());
                                    rrloadSu1Activity.setVisibility(View.GONE);
                                    listInf.add(newTags.get(newTags.size() - 1));
                                    tagEditUserNameSu1.setEnabled(true);
                                }

                                @Override
                                public void failure(Object result) {
                                    Log.e(TAG, "Error newInfluencers: " + result.toString());
                                    rrloadSu1Activity.setVisibility(View.GONE);
                                    Gson gson = new GsonBuilder().create();
                                    tagEditUserNameSu1.setEnabled(true);
                                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                                    if (error != null && error.getErrors()!=null) {
                                        Errors errors = error.getErrors();
                                        if (errors.getCode()!=null) {
                                            // Code 1028 reverts and shows the server's own
                                            // message; 1027 reverts and shows a local string;
                                            // other codes show ErrorHandler's text in a dialog.
                                            if (errors.getCode().equals(1028)) {
                                                isEdit = false;
                                                tagEditUserNameSu1.setTags(listInf.toArray(new String[listInf.size()]));
                                                showToast(errors.getMessage());
                                                isEdit = true;
                                            } else {
                                                if (errors.getCode().equals(1027)) {
                                                    // Any exception while reverting or showing the toast
                                                    // is discarded.
                                                    try {
                                                        isEdit = false;
                                                        tagEditUserNameSu1.setTags(listInf.toArray(new String[listInf.size()]));
                                                        Toast.makeText(PostcronApplication.getContext(), getString(R.string.cg_influencers_invalid), Toast.LENGTH_LONG).show();
                                                        isEdit = true;
                                                    } catch (Exception e) {
                                                        //Do nothing
                                                    }
                                                } else {
                                                    showDialog(ErrorHandler.getErrorMessageByCode(errors.getCode(), PostcronApplication.getContext()));
                                                }
                                            }
                                        } else {
                                            showDialog(getString(R.string.error_generic));
                                        }
                                    } else {
                                        showDialog(getString(R.string.error_generic));
                                    }
                                }
                            });
                        }else{
                            isEdit = false;
                            tagEditUserNameSu1.setTags(listInf.toArray(new String[listInf.size()]));
                            showDialog(getString(R.string.cg_Influencers_limit));
                            isEdit = true;
                        }
                    }
                }
            }

            @Override
            public void onEditingFinished() {
            }
        });

        tagEditUserNameSu1.setTagsWithSpacesEnabled(true);
        ArrayAdapter influencersAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tags);
        tagEditUserNameSu1.setAdapter(influencersAdapter);
        tagEditUserNameSu1.setThreshold(1);

        // Maps the focus markers to a field; any other body leaves focus as the layout set it.
        int pos = -1;
        switch (newBody){
            case "btnOne":
                pos = 0;
                break;
            case "btnTwo":
                pos = 1;
                break;
        }

        switch (pos){
            case 0:
                tagEdtKeywords.requestFocus();
                break;
            case 1:
                tagEditUserNameSu1.requestFocus();
                break;
        }

        // Starts the load chain with from 1, so influencers load after keywords.
        loadKeywords(1);

    }

    /**
     * Loads the confirmed keywords and shows them as tags. With from 0, used after a delete, it
     * finishes by re-enabling editing. With from 1, used at start-up, it continues with
     * loadInfluencers and leaves the overlay visible and isEdit false until that call finishes.
     */
    private void loadKeywords(final int from) {
        rrloadSu1Activity.setVisibility(View.VISIBLE);
        tagEdtKeywords.setEnabled(false);
        DataSourceFactory.getInstance().getKeywords(
                Authentication.getInstance().getToken(), new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Log.d(TAG, " Result Keywords " + result.toString());
                        Gson gson = new GsonBuilder().create();
                        KeyInflu keyInflu = gson.fromJson(result.toString(), KeyInflu.class);
                        listkeys = keyInflu.getResult();
                        // Safe from the listener because isEdit is false on both paths here: at
                        // start-up it has not yet been set, and the delete path clears it first.
                        tagEdtKeywords.setTags(keyInflu.getResult().toArray(new String[keyInflu.getResult().size()]));
                        if (from==0){
                            rrloadSu1Activity.setVisibility(View.GONE);
                            tagEdtKeywords.setEnabled(true);
                            isEdit = true;
                        }else {
                            tagEdtKeywords.setEnabled(true);
                            loadInfluencers();
                        }
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "Error loadKeywords: " + result.toString());
                        // Editing is enabled even on failure; the influencers are then never
                        // loaded and the request button stays disabled.
                        isEdit = true;
                        tagEdtKeywords.setEnabled(true);
                        rrloadSu1Activity.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Second step of the start-up chain. On success it fills the influencer field, enables the
     * request button and editing, and, unless the body was a focus marker, requests the first page
     * with the intent's body.
     */
    private void loadInfluencers() {
        DataSourceFactory.getInstance().getInfluencers(
                Authentication.getInstance().getToken(), new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Log.d(TAG, " Result Influencers: " + result.toString());
                        Gson gson = new GsonBuilder().create();
                        KeyInflu keyInflu = gson.fromJson(result.toString(), KeyInflu.class);
                        listInf = keyInflu.getResult();
                        tagEditUserNameSu1.setTags(keyInflu.getResult().toArray(new String[keyInflu.getResult().size()]));
                        // The only place the request button is enabled.
                        btnGetRS.setEnabled(true);
                        rrloadSu1Activity.setVisibility(View.GONE);
                        isEdit = true;
                        // Same marker mapping as initUI; only a body that is neither marker is
                        // sent as a request.
                        int pos = -1;
                        switch (newBody) {
                            case "btnOne":
                                pos = 0;
                                break;
                            case "btnTwo":
                                pos = 1;
                                break;
                        }
                        switch (pos) {
                            case 0:
                            case 1:
                                break;
                            default:
                                loadRecommendent(0);
                                break;
                        }
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "Error loadInfluencers: " + result.toString());
                        rrloadSu1Activity.setVisibility(View.GONE);
                        isEdit = true;
                    }
                });
    }

    /**
     * Shows the first page. A new adapter is created every time, so earlier results are dropped.
     * An empty result drops them too and shows the no-content view instead.
     */
    private void loadRecome(List<ResultSearch> resultSearches){
        // The overlay is hidden here rather than in loadRecommendent's success, so it stays up
        // until the list is set.
        rrloadSu1Activity.setVisibility(View.GONE);
        if (resultSearches.size()>0){
            itemSocialGalleryAdapter = new ItemSocialGalleryAdapter(this, resultSearches);
            rbsrecomendation.setAdapter(itemSocialGalleryAdapter);
            itemSocialGalleryAdapter.setOnShareClickedListener(this);
        }else{
            rbsrecomendation.setAdapter(null);
            rrNocontentListSugerenc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ShareClicked(Integer index, Integer action) {
        rrloadSu1Activity.setVisibility(View.VISIBLE);
        // Resets the shared post state first, so a new post never carries the picture or items of
        // an earlier one.
        clearInf();
        if (resultSearches.get(index) != null) {
            if (ItemSocialGalleryAdapter.ACTION_ADD == action) {
                if (resultSearches.get(index).getMedia().getType().equals("photo")) {
                    // The post goes to every social id SocialCheckManager returns.
                    PostManager.getInstance().getNewPostParameter().setPost_pages(SocialCheckManager.getInstance().getAllIdSocial());
                    PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.PHOTO.toString());
                    PostManager.getInstance().getNewPostParameter().setPost_action(ConstantPostAction.AUTO.toString());
                    // The title is preferred and the description is the fallback; if both are null
                    // the message stays as clearInf left it.
                    if (resultSearches.get(index).getMedia().getTitle()!=null){
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getTitle());
                    }else if (resultSearches.get(index).getMedia().getDescription()!=null){
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultSearches.get(index).getMedia().getDescription());
                    }
                    if (resultSearches.get(index).getMedia().getImage()!=null){
                        PostManager.getInstance().getListPostItem().add(
                                new PostItem(resultSearches.get(index).getMedia().getImage(), "", resultSearches.get(index).getMedia().getImage())
                        );
                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultSearches.get(index).getMedia().getImage());
                    } else {
                        PostManager.getInstance().getNewPostParameter().setPost_type(ConstantPostType.STATUS.toString());
                        PostManager.getInstance().getNewPostParameter().setPost_picture(null);
                    }
                    sendPost();
                }else if (resultSearches.get(index).getMedia().getType().equals("video")){
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }else if (resultSearches.get(index).getMedia().getType().equals("link")){
                    loadLinkFromGallery(resultSearches.get(index).getMedia().getUrl());
                }
            } else if (ItemSocialGalleryAdapter.ACTION_EDIT == action) {
                ContentGallerySinglePostManager.getInstance().setMedia(resultSearches.get(index).getMedia());
                Intent mIntent = new Intent("LoadSocialList");
                mIntent.putExtra("message", "fromGallery");
                LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
                finish();
            }
        }
    }

    /**
     * Asks the scraper service to read the URL, with shortening requested, then fills a link post
     * from the result and sends it. The post's message is the title and URL joined by a space, the
     * picture is the first scraped image or null when there are none, and the link fields come
     * from the same result. On failure only the overlay is hidden and nothing is posted.
     */
    private void loadLinkFromGallery(String url){
        Log.i(TAG, "loadLinkFromGallery URL: " + url);
        ScraperObject scraperObject = new ScraperObject();
        scraperObject.setUrl(url);
        scraperObject.setShort_url(true);
        DataSourceFactory.getInstance().getScraper(
                scraperObject.toString(),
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
                        Log.d(TAG, "ResultScraper: "+ resultScraper);
                        PostManager.getInstance().getNewPostParameter().setPost_message(resultScraper.getTitle() + " " + resultScraper.getUrl());
                        PostManager.getInstance().getNewPostParameter().setPost_picture(resultScraper.getImages().isEmpty() ? null : resultScraper.getImages().get(0));
                        PostManager.getInstance().getNewPostParameter().setPost_link(resultScraper.getUrl());
                        PostManager.getInstance().getNewPostParameter().setPost_link_description(resultScraper.getDescription());
                        PostManager.getInstance().getNewPostParameter().setPost_link_name(resultScraper.getTitle());
                        sendPost();
                    }

                    @Override
                    public void failure(Object result) {
                        rrloadSu1Activity.setVisibility(View.GONE);
                        Log.i(TAG, "Failure ScraperResult: " + result.toString());
                    }
                });
    }

    /**
     * Sends whatever PostManager currently holds, serialized through its toString. Each error
     * dialog ends with a code suffix that names its path: x1 a server error code, x2 an error with
     * no code, x3 no error object, x4 a body that is not JSON, and x5 a success reply with an
     * unexpected body.
     */
    private void sendPost() {
        Log.d(TAG, "SENDPOST GALLERY: " + PostManager.getInstance().getNewPostParameter().toString());
        DataSourceFactory.getInstance().createPost(
                PostManager.getInstance().getNewPostParameter().toString(),
                Authentication.getInstance().getToken(),
                new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        rrloadSu1Activity.setVisibility(View.GONE);
                        Log.d(TAG, "RESULT SEND POST: " + result.toString());
                        // Only this exact body counts as success; any other text, even with the
                        // same content spaced differently, shows the x5 dialog.
                        if (!result.toString().equals("{\"status\":\"success\"}")) {
                            showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x5");
                        } else {
                            clearInf();
                        }
                    }
                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "ERROR SEND POST: " + result.toString());
                        // The shared state is reset before the error is parsed, so a failed post
                        // is never retried with stale data.
                        clearInf();
                        Gson gson = new GsonBuilder().create();
                        try {
                            rrloadSu1Activity.setVisibility(View.GONE);
                            ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                            if (error!=null && error.getErrors() !=null){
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
                            rrloadSu1Activity.setVisibility(View.GONE);
                            showDialog(getString(R.string.error_create_post) + "\n\n Code: 0000x4");
                        }
                    }
                });
    }

    /**
     * Empties the shared item list and replaces the post parameters with a fresh auto-action
     * status post. It then broadcasts "ShowDelay" so that listeners can update their views.
     */
    private void clearInf() {
        PostManager.getInstance().getListPostItem().clear();
        NewPostParameter newPostParameterAux = new NewPostParameter();
        newPostParameterAux.setPost_action(ConstantPostAction.AUTO.toString());
        newPostParameterAux.setPost_type(ConstantPostType.STATUS.toString());
        PostManager.getInstance().setNewPostParameter(newPostParameterAux);
        Intent mIntent = new Intent("ShowDelay");
        mIntent.putExtra("message", "ShowDelay");
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * Builds a new dialog on every call, so repeated errors stack. The OK button closes only its
     * own dialog.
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

}
