/*
 * Lists the user's social accounts without offering selection changes. onCreate binds the views
 * and starts getListAccount, which shows an overlay and fetches accounts. It turns each into an
 * Accounts entry in the shared SocialCheckManager, using the same selection rules as
 * SocialAccountActivity. loadList then attaches the adapter and hides the overlay. On failure the
 * overlay is hidden and no adapter is set.
 */
package com.fenvedor.postcron.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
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
import com.fenvedor.postcron.network.model.ResultAccounts;
import com.fenvedor.postcron.view.adapters.SocialMediaAccountListAdapter;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UserManager;

import java.util.List;

public class SocialMediaAccountsActivity extends AppCompatActivity {

    @BindView(R.id.content_add_account_media)
    ListView content_add_account;

    @BindView(R.id.rrloadSocialMediaAccountActivity)
    RelativeLayout rrloadSocialMediaAccountActivity;


    private SocialMediaAccountListAdapter socialMediaAccountListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media_accounts);

        ButterKnife.bind(this);
        PostcronApplication.setContext(this);
        initUI();
    }

    private void initUI() {

        // The UI is built only after the accounts request succeeds; see loadList.
        getListAccount();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @OnClick(R.id.imageButtomBackAddAcc)
    public void imageButtomBackAddAcc(View v) {
        onBackPressed();
    }



    /**
     * Both shared lists are reset on success, but only accounts are refilled; the group list is
     * left empty.
     */
    private void getListAccount() {

        rrloadSocialMediaAccountActivity.setVisibility(View.VISIBLE);

        // Cleared before the request and again on success, so a repeat load does not add
        // duplicates.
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
                    // This activity does not request the user itself, so UserManager must already
                    // hold one.
                    accounts.setUser_id(UserManager.getInstance().getUserMe().getId());
                    // An empty saved string selects only the first account. Otherwise ids matching
                    // a comma-separated part are selected, for example "12,30" selects 12 and 30.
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
                    SocialCheckManager.getInstance().addAccount(accounts);
                }

                // The adapter is created only after the shared account list is filled.
                loadList();
            }

            @Override
            public void failure(Object result) {
                rrloadSocialMediaAccountActivity.setVisibility(View.GONE);
            }


        });

    }

    /**
     * Builds the adapter, removes dividers so rows sit flush, attaches it, and then hides the
     * overlay.
     */
    private void loadList(){
        socialMediaAccountListAdapter = new SocialMediaAccountListAdapter(this);

        content_add_account.setDivider(null);
        content_add_account.setDividerHeight(0);

        content_add_account.setAdapter(socialMediaAccountListAdapter);

        rrloadSocialMediaAccountActivity.setVisibility(View.GONE);
    }

}
