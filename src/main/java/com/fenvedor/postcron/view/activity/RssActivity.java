/*
 * Shows the user's RSS feeds in a paged list, adds a feed from two text fields and removes a feed
 * when the adapter reports it. onCreate binds the views and registers a local broadcast receiver,
 * then initUI fetches the first page and installs a scroll listener that fetches later pages once
 * the visible end reaches finalLastItemList. The network callbacks, the scroll listener and
 * ShareClicked all share resultRssList, itemRssAdapter, pagination and finalLastItemList. The
 * adapter is created only when loadListRss receives a non-empty list.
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
import com.fenvedor.postcron.network.model.NewRss;
import com.fenvedor.postcron.network.model.Pagination;
import com.fenvedor.postcron.network.model.ResultNewRss;
import com.fenvedor.postcron.network.model.ResultRss;
import com.fenvedor.postcron.network.model.Rss;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.view.adapters.ItemRssAdapter;
import com.fenvedor.postcron.view.control.UserManager;

import java.util.ArrayList;
import java.util.List;

public class RssActivity extends AppCompatActivity implements ItemRssAdapter.OnShareClickedListener{

    private static final String TAG = RssActivity.class.getSimpleName();
    @BindView(R.id.rbslvRss) RockBoxListView rbslvRss;
    @BindView(R.id.rrloadRssActivity) RelativeLayout rrloadRssActivity;
    @BindView(R.id.rrNocontentListRss) RelativeLayout rrNocontentListRss;
    @BindView(R.id.editTextRssUri) EditText editTextRssUri;
    @BindView(R.id.editTextRssName) EditText editTextRssName;
    /**
     * Page size sent as text to every getRss call.
     */
    private final String LIMIT = "10";
    private final int LASTITEMFINAL = 10;
    /**
     * Replaced by each page response; a non-null getNext lets the scroll listener ask for another
     * page.
     */
    private Pagination pagination = new Pagination();
    private ItemRssAdapter itemRssAdapter;
    /**
     * Visible-end position that triggers the next page; it starts at the first page's size, and
     * a deleted feed takes one off it.
     */
    private int finalLastItemList = LASTITEMFINAL;
    /**
     * Counts loaded pages from 1; only the next-page success path raises it.
     */
    private Integer currentpage = 1;
    /**
     * Null until the first page arrives or a feed is added. Later pages and new feeds are appended
     * to it, and then notifyDataSetChanged is called on the adapter.
     */
    private List<ResultRss> resultRssList;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss);
        // Binding must come before initUI, which reads the bound views at once.
        ButterKnife.bind(this);
        // relativeLayoutAddRSS later builds its upgrade dialog and intent from
        // PostcronApplication.getContext(), so this activity is handed over here first.
        PostcronApplication.setContext(this);

        // Registra Broadcast cerrar
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("closeRssFeedActivity"));

        // Starts the first page load and installs paging; the views are bound and the receiver
        // registered by then.
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBack)
    public void pressButtonBack(View v){
        onBackPressed();
    }

    /**
     * Plan id 1 gets an upgrade dialog and nothing is sent. Otherwise the URL and then the name
     * must be non-empty, each with its own error dialog. Only when both are filled is newRss
     * called, with the loader shown until either callback hides it.
     */
    @OnClick(R.id.relativeLayoutAddRSS)
    public void relativeLayoutAddRSS(View view){

        if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)){

            final Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
            d.setContentView(R.layout.custom_dialog_content_gallery);
            d.show();

            Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens plan and pricing on top; the dialog stays open behind it.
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

            final String urlRss = editTextRssUri.getText().toString();
            final String nameRss = editTextRssName.getText().toString();

            // The clicked view's window token is what hideSoftInputFromWindow needs. The check
            // lets the method be called without a view.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // URL is checked before the name, so when both are empty only the URL message is
            // shown.
            if (urlRss.isEmpty()){
                final Dialog d = new Dialog(this, R.style.com_facebook_auth_dialog);
                d.setContentView(R.layout.custom_dialog_error);
                d.show();

                TextView contentDialogTitleerror = (TextView) d.findViewById(R.id.contentDialogTitleerror);
                contentDialogTitleerror.setText(R.string.cg_channel_required_title);

                TextView textDialogerror = (TextView) d.findViewById(R.id.textDialogerror);
                textDialogerror.setText(R.string.cg_channel_required_message);

                Button btnokerror = (Button) d.findViewById(R.id.btnokerror);
                btnokerror.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                ImageView closeDialogerror = (ImageView) d.findViewById(R.id.closeDialogerror);
                closeDialogerror.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
            }else{
                if (nameRss.isEmpty()){
                    final Dialog d = new Dialog(this, R.style.com_facebook_auth_dialog);
                    d.setContentView(R.layout.custom_dialog_error);
                    d.show();

                    TextView contentDialogTitleerror = (TextView) d.findViewById(R.id.contentDialogTitleerror);
                    contentDialogTitleerror.setText(R.string.cg_channel_name_required_title);

                    TextView textDialogerror = (TextView) d.findViewById(R.id.textDialogerror);
                    textDialogerror.setText(R.string.cg_channel_name_required_message);

                    Button btnokerror = (Button) d.findViewById(R.id.btnokerror);
                    btnokerror.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    ImageView closeDialogerror = (ImageView) d.findViewById(R.id.closeDialogerror);
                    closeDialogerror.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                }else{
                    rrloadRssActivity.setVisibility(View.VISIBLE);
                    DataSourceFactory.getInstance().newRss(Authentication.getInstance().getToken(),nameRss,urlRss, new ApiCallBack() {
                        @Override
                        public void success(Object result){
                            Log.d(TAG, "New RSS Result: "+result.toString());
                            // Inputs are cleared only on success, so after a failure the typed
                            // values remain for another try.
                            editTextRssUri.setText("");
                            editTextRssName.setText("");
                            rrloadRssActivity.setVisibility(View.GONE);

                            Gson gson = new GsonBuilder() .create();

                            // The response body is read as JSON through result's toString, and its
                            // id, name and url are copied into the ResultRss type the list holds.
                            NewRss newRss = gson.fromJson(result.toString(), NewRss.class);

                            ResultNewRss resultNewRss = newRss.getResult();

                            ResultRss resultRss = new ResultRss();
                            resultRss.setId(resultNewRss.getId());
                            resultRss.setName(resultNewRss.getName());
                            resultRss.setUrl(resultNewRss.getUrl());

                            // A non-empty list gets the new row appended and the adapter
                            // refreshed. An empty or absent list is replaced by a one-element list
                            // that loadListRss turns into a new adapter, which also hides the
                            // no-content view. For example, a user with no feeds opens the screen,
                            // so initUI leaves an empty list; the first add then takes the
                            // loadListRss branch.
                            if(resultRssList!=null){
                                if (resultRssList.size() > 0){
                                    resultRssList.add(resultRss);
                                    itemRssAdapter.notifyDataSetChanged();
                                }else{
                                    resultRssList = new ArrayList<>();
                                    resultRssList.add(resultRss);
                                    loadListRss(resultRssList);
                                }
                            }else{
                                resultRssList = new ArrayList<>();
                                resultRssList.add(resultRss);
                                loadListRss(resultRssList);
                            }

                        }
                        @Override
                        public void failure(Object result){
                            Log.e(TAG, "Error New RSS: "+result.toString());
                            rrloadRssActivity.setVisibility(View.GONE);

                            Gson gson = new GsonBuilder() .create();

                            // Error code 1007 maps to the localized invalid-URL text, and any
                            // other code is shown as "Code: n - message". A body that is not valid
                            // JSON is shown as it came.
                            try {
                                ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);

                                Errors errors = error.getErrors();

                                if (errors.getCode().equals(1007)){
                                    showDialogAux(getString(R.string.url_not_valid));
                                }else{
                                    showDialogAux("Code: "+errors.getCode()+" - "+errors.getMessage());
                                }
                            }catch (JsonSyntaxException e){
                                showDialogAux(result.toString());
                            }

                        }
                    });
                }
            }
        }


    }

    /**
     * Builds a one-button MaterialDialog over dialog_generic. The text and OK handler are set
     * after show, and OK cancels the dialog.
     */
    private void showDialogAux(String text){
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

    private void initUI() {

        rrloadRssActivity.setVisibility(View.VISIBLE);
        // First page: page "1" with LIMIT rows. Success replaces the list and pagination outright,
        // and failure only hides the loader, leaving the list null.
        DataSourceFactory.getInstance().getRss(Authentication.getInstance().getToken(), LIMIT, "1", new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, "Result rss: " + result.toString());

                Gson gson = new GsonBuilder() .create();

                Rss rss = gson.fromJson(result.toString(), Rss.class);

                resultRssList = rss.getResult();
                // Its next value decides whether the scroll listener requests more.
                pagination = rss.getPagination();

                // Empty results show the no-content view instead of an adapter.
                loadListRss(resultRssList);

                rrloadRssActivity.setVisibility(View.GONE);
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error rss: " + result.toString());
                rrloadRssActivity.setVisibility(View.GONE);
            }
        });

        // Installed right away, before the first page returns, so it reads pagination and
        // finalLastItemList as they stand at each scroll.
        rbslvRss.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem counts rows from the top through the last visible one. For example,
                // with 10 rows loaded and rows 3 to 9 on screen, 3 + 7 = 10 matches the starting
                // threshold of 10. The next page is requested and the threshold moves to 20.
                int lastItem = firstVisibleItem + visibleItemCount;
                // Exact match, so each threshold value triggers only on the callback where the
                // visible end sits on it.
                if (lastItem == finalLastItemList) {
                    if (pagination.getNext()!=null){
                        rrloadRssActivity.setVisibility(View.VISIBLE);
                        // The next page number from the last response is passed as text in place
                        // of "1".
                        DataSourceFactory.getInstance().getRss(Authentication.getInstance().getToken(),LIMIT,pagination.getNext().toString(), new ApiCallBack() {
                            @Override
                            public void success(Object result) {
                                currentpage = currentpage + 1;

                                Gson gson = new GsonBuilder() .create();

                                Rss rss = gson.fromJson(result.toString(), Rss.class);

                                // Appending keeps earlier rows and scroll position; the adapter is
                                // only told to redraw.
                                resultRssList.addAll(rss.getResult());
                                pagination = rss.getPagination();

                                itemRssAdapter.notifyDataSetChanged();

                                rrloadRssActivity.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(Object result) {
                                Log.d(TAG,"ERROR"+result.toString());
                                rrloadRssActivity.setVisibility(View.GONE);
                                // Puts the threshold back, so the next scroll to the end asks
                                // for this page again.
                                finalLastItemList = finalLastItemList - LASTITEMFINAL;
                            }
                        });
                    }
                    // Advanced outside the next-page check so a threshold is never hit twice. It
                    // must stay in step with LIMIT, because each page adds LIMIT rows; a deleted
                    // feed takes one row off, and ShareClicked lowers it by one for each.
                    finalLastItemList = finalLastItemList + LASTITEMFINAL;
                }
            }
        });

    }

    /**
     * A non-empty list gets a fresh adapter bound to it, with this activity as its delete listener
     * and dividers removed. An empty list only shows the no-content view and leaves any existing
     * adapter in place. The parameter shadows the field, and callers pass the field itself.
     */
    private void loadListRss(List<ResultRss> resultRssList) {

        if (resultRssList.size() > 0){
            rrNocontentListRss.setVisibility(View.GONE);

            itemRssAdapter = new ItemRssAdapter(RssActivity.this, resultRssList);
            itemRssAdapter.setOnShareClickedListener(RssActivity.this);

            rbslvRss.setDivider(null);
            rbslvRss.setDividerHeight(0);
            rbslvRss.setAdapter(itemRssAdapter);
        }else{
            rrNocontentListRss.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the feed from the local list first and then asks the server to delete it. The local
     * removal is kept whichever callback runs, and both callbacks only log and hide the loader.
     */
    @Override
    public void ShareClicked(String id) {

        rrloadRssActivity.setVisibility(View.VISIBLE);

        for (int i = 0; i < resultRssList.size(); i++){
            // Ids are compared as strings because the adapter reports them as text.
            if (resultRssList.get(i).getId().toString().equals(id)){
                resultRssList.remove(i);
                // For example, with 20 rows loaded and a threshold of 20, deleting one leaves 19
                // rows and a threshold of 19. The last row still triggers the next page.
                finalLastItemList = finalLastItemList - 1;
            }
        }

        // The no-content view follows the remaining count, so deleting the last feed shows it.
        if (resultRssList.size()>0){
            rrNocontentListRss.setVisibility(View.GONE);
        }else{
            rrNocontentListRss.setVisibility(View.VISIBLE);
        }

        // deleteRss takes the id before the token, the reverse of the other calls' order.
        DataSourceFactory.getInstance().deleteRss(id,Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, "DelRss result: "+result.toString());
                rrloadRssActivity.setVisibility(View.GONE);
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error DelRss: "+result.toString());
                rrloadRssActivity.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lets another screen close this one by sending the local broadcast "closeRssFeedActivity"
     * with message "close"; any other message is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            if (message.equals("close")) finish();
        }
    };
}
