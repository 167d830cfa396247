/*
 * Lists the user's accounts on one social network that are not yet connected, lets the user tick
 * several, and connects the ticked ones one request at a time. onCreate reads the token, network
 * and type extras, then initUI fetches accounts and keeps unconnected ones in socialA for loadList
 * to show. Row taps arrive as local "selectAccount" broadcasts that toggle a row and add it to or
 * drop it from the socialAdd queue. The OK button starts checkAddAccount, which sends the queue
 * head to addAccount; a success pops it and repeats, and a failure clears the queue and may show
 * an upgrade dialog.
 */
package com.fenvedor.postcron.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.ErrorApi;
import com.fenvedor.postcron.network.model.Errors;
import com.fenvedor.postcron.network.model.ResultSocialAccount;
import com.fenvedor.postcron.network.model.SocialAccount;
import com.fenvedor.postcron.view.adapters.ListNewAccountAdapter;
import com.fenvedor.postcron.view.control.SocialAccountObject;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListNewAccountActivity extends AppCompatActivity {

    /**
     * Copied from the launching intent's extras in onCreate; social_token goes with both the fetch
     * and the connect request.
     */
    private String social_network;
    private String social_token;
    private  String type;

    @BindView(R.id.content_add_account)
    ListView content_add_account;

    @BindView(R.id.rrLoading)
    RelativeLayout rrLoading;

    @BindView(R.id.contentDialogAccount)
    RelativeLayout contentDialog;
    @BindView(R.id.contentDialogAccountIns)
    RelativeLayout contentDialogAccountIns;
    @BindView(R.id.textNocontentList)
    TextView textNocontentList;

    /**
     * Null until the first successful fetch and rebuilt on each one; its positions match the list
     * rows and the "index" sent with each selection broadcast.
     */
    private List<SocialAccountObject> socialA;
    /**
     * Queue of picked accounts in tap order, holding the same objects as socialA; checkAddAccount
     * always sends the entry at position 0.
     */
    private List<SocialAccountObject> socialAdd = new ArrayList<>();
    private ListNewAccountAdapter listNewAccountAdapter;

    private final String TAG = ListNewAccountActivity.class.getSimpleName();
    private MixpanelAPI mixpanel;
    private AppEventsLogger logger;

    @Override
    protected void onDestroy() {
        // Sends any queued analytics events before the screen goes away, then stops taking
        // selection broadcasts.
        mixpanel.flush();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits this receiver to the "selectAccount" action; the "message"
            // extra is checked as well.
            if (intent.getStringExtra("message").equals("selectAccount")) {
                // A broadcast with no "index" extra falls back to 0 and so toggles the first row.
                final Integer index = intent.getIntExtra("index", 0);
                if (socialA != null && socialA.size() > 0) {
                    try {
                        if (socialA.get(index) != null) {
                            try {
                                // The queue is updated from the old flag before the flag is
                                // flipped: tapping row 2 twice first queues it and sets it true,
                                // then dequeues it and sets it false.
                                if (!socialA.get(index).getSelected()) {
                                    socialAdd.add(socialA.get(index));
                                } else {
                                    socialAdd.remove(socialA.get(index));
                                }

                                if (socialA.get(index) != null) {
                                    socialA.get(index).setSelected(!socialA.get(index).getSelected());
                                }
                            } catch (IndexOutOfBoundsException e) {
                                Log.e(TAG, e.getMessage());
                            }

                        }
                        // Redraws the rows so the adapter shows the changed flag.
                        listNewAccountAdapter.notifyDataSetChanged();
                    } catch (IndexOutOfBoundsException e) {
                        // An index past the end of socialA is only logged; neither the queue nor
                        // any flag changes.
                        Log.e(TAG, e.getMessage());
                    }
                }

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_new_account);
        // Must run right after setContentView, because initUI and the click handlers use the bound
        // fields.
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

       logger = AppEventsLogger.newLogger(this);
        // Registered here and removed in onDestroy; selection taps received before the fetch
        // finishes are ignored because socialA is still null or empty.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("selectAccount"));

        // Assumes the intent carries extras.
        social_token = getIntent().getExtras().getString("token");
        social_network = getIntent().getExtras().getString("social_network");
        type = getIntent().getExtras().getString("type");


        initUI();
    }

    @OnClick(R.id.closeDialogIns)
    public void closeDialogIns(View view) {
        contentDialogAccountIns.setVisibility(View.GONE);
    }

    @OnClick(R.id.closeDialog)
    public void closeDialog(View view) {
        contentDialog.setVisibility(View.GONE);
    }

    @OnClick(R.id.upgrade)
    public void upgrade(View view) {
        Intent intent = new Intent(this, PlanAndPricingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.upgradeIns)
    public void upgradeIns(View view) {
        Intent intent = new Intent(this, PlanAndPricingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.imageButtonOKNA)
    public void imageButtonOKNA(View view) {
        checkAddAccount();
    }

    private void initUI() {
        // The loading overlay stays up until loadList or the failure callback hides it.
        rrLoading.setVisibility(View.VISIBLE);
    DataSourceFactory.getInstance().getSocialAccounts(social_network,type, Authentication.getInstance().getToken(),social_token,new ApiCallBack(){
        @Override
        public void success(Object result) {
            final Gson gson = new GsonBuilder().create();
            // The callback result is turned into text and parsed as JSON into SocialAccount.
            final SocialAccount socialAccount = gson.fromJson(result.toString(), SocialAccount.class);
            final List<ResultSocialAccount> resultSocialAccount = socialAccount.getResult();
            socialA = new ArrayList<>();
            Log.d(TAG, "ResultSocialAccount Size: " + resultSocialAccount.size());
            int i = 0;

                for (i = 0; i < resultSocialAccount.size(); i++) {
                    Log.d(TAG, "resultSocialAccount: " + resultSocialAccount.get(i).toString());
                    SocialAccountObject socialAccountAux = new SocialAccountObject();
                    // Only accounts whose connected flag is false are listed: five results with
                    // two already connected give three rows.
                    if (!resultSocialAccount.get(i).getConnected()) {
                        // The network comes from this screen's extra, not from the result, and
                        // every row starts unselected.
                        socialAccountAux.setSocial(social_network);
                        socialAccountAux.setName(resultSocialAccount.get(i).getName());
                        socialAccountAux.setImage(resultSocialAccount.get(i).getImage());
                        socialAccountAux.setUuid(resultSocialAccount.get(i).getUuid());
                        socialAccountAux.setType(resultSocialAccount.get(i).getType());
                        socialAccountAux.setSelected(false);
                        socialA.add(socialAccountAux);
                    }
                }
                Log.d(TAG, "socialA Size: " + socialA.size());

                for (i = 0; i < socialA.size(); i++) {
                    Log.d(TAG, "SocialA: " + socialA.get(i).toString());
                }
                // socialA is fully built before loadList shows it.
                loadList();
        }

        @Override
        public void failure(Object result) {
            // A failed fetch keeps whatever list was shown before and only hides the overlay.
            rrLoading.setVisibility(View.GONE);
            Log.e(TAG, "ERROR SOCIAL ACCOUNT: " + result.toString());
        }
    });
    }

    private void loadList() {
        // An empty result hides the list and shows the no-content text in its place.
        if (socialA.size() > 0) {
            textNocontentList.setVisibility(View.GONE);
            // A new adapter is made on every load, so rows always reflect the latest socialA.
            listNewAccountAdapter = new ListNewAccountAdapter(this, socialA);
            content_add_account.setDivider(null);
            content_add_account.setDividerHeight(0);
            content_add_account.setAdapter(listNewAccountAdapter);
        } else {
            content_add_account.setVisibility(View.GONE);
            textNocontentList.setVisibility(View.VISIBLE);
        }
        rrLoading.setVisibility(View.GONE);
    }

    private void checkAddAccount() {
        if (socialAdd.size() > 0) {
            // Only the head is sent; the others wait until its success callback pops it.
            if (socialAdd.get(0) != null) {
                rrLoading.setVisibility(View.VISIBLE);
                addAccount(socialAdd.get(0).getSocial(), socialAdd.get(0).getUuid(), socialAdd.get(0).getType());
            }
        } else {
            // An empty queue ends the sequence: other screens are told to reload and this list is
            // fetched again, which drops the accounts just connected.
            rrLoading.setVisibility(View.GONE);
            sendReloadList();
            initUI();
        }
    }

    private void addAccount(String social_networkA, String uuid_socialA, String typeaA) {
        DataSourceFactory.getInstance().newAccount(Authentication.getInstance().getToken(), social_token, social_networkA, typeaA, uuid_socialA, new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, "Result Acoount: " + result.toString());
                Log.d(TAG, "socialAdd size: " + socialAdd.size());
                // Logged once for each account connected.
                logger.logEvent("ConnectAccount");
                if (socialAdd.size() >= 0) {
                    try {
                        // Popping the head and calling checkAddAccount again sends the next pick:
                        // three picks make three requests, then the empty-queue reload.
                        socialAdd.remove(0);
                    } catch (Exception e) {
                    }
                    checkAddAccount();
                } else {
                    sendReloadList();
                    initUI();
                }

            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error Acoount: " + result.toString());
                rrLoading.setVisibility(View.GONE);
                // The reload shows every row unselected, so no pick stays queued.
                socialAdd.clear();
                final Gson gson = new GsonBuilder().create();
                // If the error body cannot be parsed, the exception is swallowed and no dialog
                // appears, but the reload below still runs.
                try {
                    final ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                    final Errors errors = error != null ? error.getErrors() : null;
                    if (errors != null) {
                        // Code 1015 opens the Instagram upgrade dialog and code 1011 the
                        // account-limit dialog, each with its own events; any other code shows
                        // nothing.
                        if (errors.getCode().equals(1015)) {
                            Map<String, Object> eventData = new HashMap<String, Object>();
                            Intercom.client().logEvent("ShowedUpgradeInstagram", eventData);
                            mixpanelTrack(1);
                            contentDialogAccountIns.setVisibility(View.VISIBLE);
                        }  else if (errors.getCode().equals(1011)) {
                            Map<String, Object> eventData = new HashMap<String, Object>();
                            Intercom.client().logEvent("ShowedUpgradeAccountLimit", eventData);
                            contentDialog.setVisibility(View.VISIBLE);
                            mixpanelTrack(2);
                        }
                    }
                } catch (Exception ex) {
                }
                // The list is fetched again behind any dialog that was just shown.
                sendReloadList();
                initUI();
            }
        });
    }

    /**
     * Code 1 logs the Instagram upgrade events and every other value logs the account-limit ones;
     * both also send "ShowedUpgrade" with a feature property that tells the two apart.
     */
    private void mixpanelTrack(int code) {
        if(code == 1) {
            mixpanel.track("ShowedUpgradeInstagram");
      logger.logEvent("ShowedUpgradeInstagram");
            try {
                JSONObject props = new JSONObject();
                props.put("feature", "instagram");
                mixpanel.track("ShowedUpgrade", props);
            } catch (JSONException e) {
                Log.e(TAG, "Unable to add properties to JSONObject", e);
            }
        } else {
            mixpanel.track("ShowedUpgradeAccountLimit");
      logger.logEvent("ShowedUpgradeAccountLimit");
            try {
                JSONObject props = new JSONObject();
                props.put("feature", "limit_accounts");
                mixpanel.track("ShowedUpgrade", props);
            } catch (JSONException e) {
                Log.e(TAG, "Unable to add properties to JSONObject", e);
            }
        }

    }

    private void sendReloadList() {
        // Other screens listening for "reloadList" refresh their account lists when this arrives.
        Intent intent = new Intent("reloadList");
        intent.putExtra("message", "reloadList");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends the same reload broadcast as sendReloadList() before leaving, so the previous screen
     * refreshes even when nothing was added.
     */
    @OnClick(R.id.imageButtomBackAddAcc)
    public void imageButtomBackAddAcc(View view) {
        Intent intent = new Intent("reloadList");
        intent.putExtra("message", "reloadList");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        onBackPressed();
    }
}
