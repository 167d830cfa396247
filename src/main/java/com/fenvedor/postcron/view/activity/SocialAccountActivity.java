/*
 * Lets the user choose which social accounts are selected, using lists kept in the shared
 * SocialCheckManager. onCreate shows a loading overlay and fetches the current user. On success
 * the chain runs getListAccount, then getGroupAccounts, then initUI, which hides the overlay and
 * attaches the list adapter; any failure hides the overlay and stops the chain. Selection is
 * seeded from a comma-separated id string held by Authentication. The OK button asks
 * Authentication to save the selection and broadcasts LoadSocialList; back instead restores the
 * saved selection before closing. A local reloadList broadcast reruns the account and group load.
 */
package com.fenvedor.postcron.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.AccountsResponse;
import com.fenvedor.postcron.network.model.GroupAccountResponse;
import com.fenvedor.postcron.network.model.ResultAccounts;
import com.fenvedor.postcron.network.model.ResultGroupAccount;
import com.fenvedor.postcron.network.model.UserMe;
import com.fenvedor.postcron.util.HeaderListView;
import com.fenvedor.postcron.view.adapters.SocialAccountAdapter;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.GroupAccount;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SocialAccountActivity extends AppCompatActivity {

    @BindView(R.id.rockBoxListViewSocialAccountRNSaaaa)
    HeaderListView rockBoxListViewSocialAccountRNSaaaa;

    @BindView(R.id.rladdnewaccount)
    RelativeLayout rladdnewaccount;

    @BindView(R.id.rrloadSelectecAccountActivity)
    RelativeLayout rrloadSelectecAccountActivity;

    private SocialAccountAdapter socialAccountAdapter;
    /**
     * Reruns the account and group load when a broadcast's message extra equals reloadList, which
     * is the action this receiver is registered for.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if (message.equals("reloadList")) {
                getListAccount();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_account);
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);

        // Stays registered until onDestroy, so reloads still arrive while an activity started from
        // here, such as the add-account screen, is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("reloadList"));

        // The overlay stays up until the user, account and group requests have all succeeded; each
        // failure callback hides it.
        rrloadSelectecAccountActivity.setVisibility(View.VISIBLE);

        // The user must be stored before getListAccount runs, because each account copies the user
        // id. If this call fails, nothing else loads and the overlay is hidden.
        DataSourceFactory.getInstance().getUsersMe(Authentication.getInstance().getToken(),new ApiCallBack() {

            @Override
            public void success(Object result) {
                Gson gson = new GsonBuilder().create();

                UserMe userMe = gson.fromJson(result.toString(),UserMe.class);

                // Stored in the UserManager singleton rather than a field, because getListAccount
                // reads the user id from there.
                UserManager.getInstance().setUserMe(userMe.getResult());

                getListAccount();
            }

            @Override
            public void failure(Object result) {
                rrloadSelectecAccountActivity.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Rebuilds the shared account list from the server and then chains to getGroupAccounts. It
     * needs UserManager to already hold the user, because every account copies that user's id.
     */
    private void getListAccount() {

        // Cleared before the request and again on success, together with the group list, so
        // repeated reloads replace the lists instead of adding duplicates.
        SocialCheckManager.getInstance().clearAccList();

        DataSourceFactory.getInstance().getAccounts(Authentication.getInstance().getToken(),new ApiCallBack() {

            @Override
            public void success(Object result) {

                SocialCheckManager.getInstance().clearAccList();
                SocialCheckManager.getInstance().clearGroupAccountsList();

                Gson gson = new GsonBuilder().create();
                AccountsResponse accountsResponse = gson.fromJson(result.toString(),AccountsResponse.class);

                List<ResultAccounts> resultAccounts = accountsResponse.getResult();

                for (int i = 0; i < resultAccounts.size(); i++) {
                    ResultAccounts resultAccountsAux = resultAccounts.get(i);
                    Accounts accounts = new Accounts();
                    accounts.setId(resultAccountsAux.getId());
                    accounts.setAccountType(resultAccountsAux.getAccountType());
                    accounts.setName(resultAccountsAux.getName());
                    accounts.setPhoto(resultAccountsAux.getPhoto());
                    accounts.setWatermark(resultAccountsAux.getWatermark());
                    accounts.setSocialNetworkType(resultAccountsAux.getSocialNetworkType());
                    accounts.setUser_id(UserManager.getInstance().getUserMe().getId());
                    // When the saved string is empty, only the first account is selected: for
                    // accounts A, B, C only A. Otherwise the string is split on commas and an
                    // account is selected when its id equals a part, so saved "12,30" selects ids
                    // 12 and 30. In that branch an unmatched account's flag is not set here.
                    String idsSocial = Authentication.getInstance().getSetectionSocial();
                    if (idsSocial.equals("")) {
                        if (i == 0) {
                            accounts.setSelected(true);
                        } else {
                            accounts.setSelected(false);
                        }
                    } else {
                        String[] splits = idsSocial.split(",");
                        System.out.println("splits.size: " +splits.length);
                        for (String id : splits) {
                            System.out.println(id);
                            if (accounts.getId().equals(id)) {
                                accounts.setSelected(true);
                            }
                        }

                    }
                    // Accounts are added in server order, which is the order the adapter later
                    // receives.
                    SocialCheckManager.getInstance().addAccount(accounts);
                }

                // Groups load only after the accounts are stored, and the UI is built only after
                // the groups load.
                getGroupAccounts();
            }

            @Override
            public void failure(Object result) {
                rrloadSelectecAccountActivity.setVisibility(View.GONE);
            }


        });

    }


    /**
     * Confirms the choice. It asks Authentication to save the selection, broadcasts LoadSocialList
     * so another screen can reload its list, then closes. The message extra is fixed text.
     */
    @OnClick(R.id.rrOKANA)
    public void rrOKANA(View v){
        Authentication.getInstance().saveSetectionSocial();
        Intent intent = new Intent("LoadSocialList");
        // add data
        intent.putExtra("message", "---------This is my message!-------------");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }


    @OnClick(R.id.imageButtonBack)
    public void pressButtonBack(View v) {
        onBackPressed();
    }

    /**
     * Adds each server group to the shared group list, all unselected, then builds the UI. It must
     * run after getListAccount's success, because that callback clears the group list first.
     */
    public void getGroupAccounts() {
        DataSourceFactory.getInstance().getGroupAccount(Authentication.getInstance().getToken(),new ApiCallBack() {

            @Override
            public void success(Object result) {
                Gson gson = new GsonBuilder().create();
                GroupAccountResponse groupAccountResponse = gson.fromJson(result.toString(),GroupAccountResponse.class);

                List<ResultGroupAccount> resultGroupAccounts = groupAccountResponse.getResult();

                for (int i = 0; i < resultGroupAccounts.size(); i++) {
                    ResultGroupAccount resultGroupAccountAux = resultGroupAccounts.get(i);
                    GroupAccount groupAccount = new GroupAccount();
                    groupAccount.setAccountIds(resultGroupAccountAux.getAccountIds());
                    groupAccount.setName(resultGroupAccountAux.getName());
                    groupAccount.setId(resultGroupAccountAux.getId());
                    groupAccount.setSelected(false);

                    SocialCheckManager.getInstance().addGroupAccount(groupAccount);
                }
                initUI();

            }

            @Override
            public void failure(Object result) {
                rrloadSelectecAccountActivity.setVisibility(View.GONE);
            }


        });

    }

    /**
     * Hides the overlay and attaches a new adapter only after both shared lists are filled.
     * Dividers are removed so rows sit flush.
     */
    private void initUI() {
        this.rrloadSelectecAccountActivity.setVisibility(View.GONE);
        socialAccountAdapter = new SocialAccountAdapter(this);
        rockBoxListViewSocialAccountRNSaaaa.getListView().setDivider(null);
        rockBoxListViewSocialAccountRNSaaaa.getListView().setDividerHeight(0);
        rockBoxListViewSocialAccountRNSaaaa.setAdapter(socialAccountAdapter);
    }

    /**
     * Leaving without confirming discards unsaved changes. Each account is first deselected, then
     * reselected by the same rules used when loading, so with saved "12", an account 30 that the
     * user checked ends up unchecked. The list keeps its order, and afterwards the activity closes
     * normally.
     */
    @Override
    public void onBackPressed() {
        // The copy is needed because the shared list is cleared next and refilled while this loop
        // walks it.
        List<Accounts> resultAccounts = new ArrayList<>(SocialCheckManager.getInstance().getAccList());
        SocialCheckManager.getInstance().clearAccList();

        for (int i = 0; i < resultAccounts.size(); i++) {
            String idsSocial = Authentication.getInstance().getSetectionSocial();
            if (idsSocial.equals("")) {
                if (i == 0) {
                    resultAccounts.get(i).setSelected(true);
                } else {
                    resultAccounts.get(i).setSelected(false);
                }
            } else {
                resultAccounts.get(i).setSelected(false);
                String[] splits = idsSocial.split(",");
                System.out.println("splits.size: " +splits.length);
                for (String id : splits) {
                    System.out.println(id);
                    if (resultAccounts.get(i).getId().equals(id)) {
                        resultAccounts.get(i).setSelected(true);
                    }
                }

            }
            SocialCheckManager.getInstance().addAccount(resultAccounts.get(i));
        }
        super.onBackPressed();
    }

    /**
     * Opens the add-account screen after hiding the overlay; the reloadList broadcast can then
     * refresh this list.
     */
    @OnClick(R.id.imageViewAddAccount)
    public void imageViewAddAccount(View v) {
        this.rrloadSelectecAccountActivity.setVisibility(View.GONE);
        Intent intent = new Intent(this, SocialAddNewAccountActivity.class);
        startActivity(intent);
    }

    /**
     * Does exactly what imageViewAddAccount does, for the add-account row.
     */
    @OnClick(R.id.rladdnewaccount)
    public void rladdnewaccount(View v) {
        this.rrloadSelectecAccountActivity.setVisibility(View.GONE);
        Intent intent = new Intent(this, SocialAddNewAccountActivity.class);
        startActivity(intent);
    }

}
