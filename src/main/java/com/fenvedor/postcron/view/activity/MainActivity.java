/*
 * Chooses between two states by the saved session token. Without one, only the login fragment
 * shows and all other setup is skipped. With one, it builds four pager pages and runs a chain of
 * calls: user, then accounts, then account groups, then a LoadSocialList broadcast. Login goes
 * from a network button through SocialCore to the API, saves the returned token, registers for
 * push and restarts the activity. Logout clears local state whatever the API answers and restarts
 * the same way.
 */
package com.fenvedor.postcron.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.gcm.QuickstartPreferences;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.AccountsResponse;
import com.fenvedor.postcron.network.model.ErrorApi;
import com.fenvedor.postcron.network.model.GroupAccountResponse;
import com.fenvedor.postcron.network.model.ResultAccounts;
import com.fenvedor.postcron.network.model.ResultGroupAccount;
import com.fenvedor.postcron.network.model.UserMe;
import com.fenvedor.postcron.social.SocialCore;
import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.fenvedor.postcron.util.ErrorHandler;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.GroupAccount;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UserManager;
import com.fenvedor.postcron.view.fragment.CreatePostFragment;
import com.fenvedor.postcron.view.fragment.LoginFragment;
import com.fenvedor.postcron.view.fragment.PostsFragment;
import com.fenvedor.postcron.view.fragment.TabFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: the login screen while no session token is saved, else the main screen, whose pages
 * are the composer, the content gallery and the post lists.
 */
public class MainActivity extends BaseActivity {

    /**
     * Parallel lists kept in step by addPage; the pager adapter reads both by position, so
     * titles.get(i) names pages.get(i).
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Stays null on the login branch, hence the null check in onDestroy.
     */
    private BroadcastReceiver fromGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostcronApplication.setContext(this);
        setContentView(R.layout.activity_main);
        // An empty token means signed out; returning here skips the pager, the receiver and the
        // user load.
        if (Authentication.getInstance().getToken().isEmpty()) {
            // Only on a first creation: after recreation the fragment manager restores
            // LoginFragment itself, and replacing it again would discard the restored one.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment()).commit();
            }
            return;
        }
        // The order of these calls fixes the page positions: 0 compose (which the gallery receiver
        // relies on), 1 content, 2 future posts, 3 past posts.
        addPage(new CreatePostFragment(), R.string.compose);
        addPage(new TabFragment(), R.string.content);
        addPage(PostsFragment.newInstance(false), R.string.future_posts);
        addPage(PostsFragment.newInstance(true), R.string.past_posts);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setVisibility(View.VISIBLE);
        // FragmentPagerAdapter calls getItem only for positions with no fragment already in the
        // fragment manager.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) { return pages.get(position); }
            @Override public int getCount() { return pages.size(); }
            @Override public CharSequence getPageTitle(int position) { return titles.get(position); }
        });
        // Content handed over from the gallery goes to the composer, the first page.
        fromGallery = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The LoadSocialList action also carries loadAccounts' own broadcast, whose
                // message is "LoadSocialList"; only "fromGallery" switches the page.
                if ("fromGallery".equals(intent.getStringExtra("message"))) pager.setCurrentItem(0);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(fromGallery, new IntentFilter("LoadSocialList"));
        loadUser();
    }

    @Override
    protected void onDestroy() {
        if (fromGallery != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(fromGallery);
        super.onDestroy();
    }

    private void addPage(Fragment page, int title) {
        pages.add(page);
        titles.add(getString(title));
    }

    /** The login buttons of fragment_login; each one's tag names its network. */
    public void onLogin(View button) {
        // The tag's text goes to SocialCore unchanged and is lower-cased only for the API login;
        // for example, "Instagram" becomes "instagram".
        final String network = (String) button.getTag();
        CallbackSocial callbackSocial = new CallbackSocial() {
            // What reaches onSucces differs by network: a token string for Instagram, an account
            // object for Google, an access-token object for LinkedIn. SocialCore.tokenOf turns it
            // into the token for the API.
            @Override public void onSucces(Object result) { login(network, SocialCore.tokenOf(result)); }
            @Override public void onError(Object error) { showError(error); }
            // A cancelled sign-in does nothing, and the login screen stays.
            @Override public void onCancel() {}
        };
        SocialCore.getInstance().login(network, callbackSocial, this);
    }

    private void login(final String network, String socialToken) {
        DataSourceFactory.getInstance().login(network.toLowerCase(), socialToken, new ApiCallBack() {
            @Override
            public void success(Object result) {
                try {
                    // Reads result.token from the JSON reply. Any parse problem shows the generic
                    // error and stops before the push registration and the restart.
                    Authentication.getInstance().saveToken(new JSONObject(result.toString()).getJSONObject("result").getString("token"));
                } catch (Exception e) {
                    showError(getString(R.string.error_generic));
                    return;
                }
                // Runs after saveToken, because registerPush sends the newly saved session token.
                registerPush();
                // The new MainActivity finds the saved token and builds the main screen.
                restart();
            }

            @Override
            public void failure(Object result) {
                showError(result);
            }
        });
    }

    private void showError(Object failure) {
        String message;
        try {
            // The failure is parsed as ErrorApi and its error code is mapped to a message.
            // Anything else, such as a plain string, a missing errors object or a null failure,
            // falls to the generic message. For example, the generic-error string passed from
            // login is not ErrorApi JSON, so it ends in the catch.
            message = ErrorHandler.getErrorMessageByCode(new Gson().fromJson(failure.toString(), ErrorApi.class).getErrors().getCode(), this);
        } catch (Exception e) {
            message = getString(R.string.error_generic);
        }
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /** Keeps the device's push token and sends it to the API. */
    private void registerPush() {
        final String tokenGcm;
        try {
            // On IOException, registration is skipped silently: nothing is saved or sent, and
            // SENT_TOKEN_TO_SERVER keeps its old value.
            tokenGcm = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
        } catch (IOException e) {
            return;
        }
        // Saved before the upload, so the push token is kept even if the API call fails.
        Authentication.getInstance().saveTokenGcm(tokenGcm);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PostcronApplication.getAppContext());
        DataSourceFactory.getInstance().registrationPushNotification(Authentication.getInstance().getToken(),
                InstanceID.getInstance(this).getId(), Build.MODEL, tokenGcm, new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        // The flag records whether the server accepted the token; a failure writes
                        // false.
                        preferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
                    }

                    @Override
                    public void failure(Object result) {
                        preferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
                    }
                });
    }

    private void restart() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes this instance, so Back does not return to the old state.
        finish();
    }

    private void loadUser() {
        final String token = Authentication.getInstance().getToken();
        DataSourceFactory.getInstance().getUsersMe(token, new ApiCallBack() {
            @Override
            public void success(Object result) {
                UserManager.getInstance().setUserMe(new Gson().fromJson(result.toString(), UserMe.class).getResult());
                // Accounts load only after the user is stored, because each account's user_id
                // comes from UserManager. Any failure in the chain silently stops it, so no
                // broadcast is sent.
                loadAccounts(token);
            }

            @Override public void failure(Object result) {}
        });
    }

    private void loadAccounts(final String token) {
        DataSourceFactory.getInstance().getAccounts(token, new ApiCallBack() {
            @Override
            public void success(Object result) {
                // Cleared first, so a reload does not add the accounts twice.
                SocialCheckManager.getInstance().clearAll();
                // Splitting an empty selection gives [""], so an empty first element means nothing
                // saved, and only index 0 is selected. With "12,40", accounts whose id is "12" or
                // "40" are selected.
                List<String> saved = Arrays.asList(Authentication.getInstance().getSetectionSocial().split(","));
                List<ResultAccounts> resultAccounts = new Gson().fromJson(result.toString(), AccountsResponse.class).getResult();
                for (int i = 0; i < resultAccounts.size(); i++) {
                    ResultAccounts resultAccount = resultAccounts.get(i);
                    Accounts accounts = new Accounts();
                    accounts.setId(resultAccount.getId());
                    accounts.setAccountType(resultAccount.getAccountType());
                    accounts.setName(resultAccount.getName());
                    accounts.setPhoto(resultAccount.getPhoto());
                    accounts.setWatermark(resultAccount.getWatermark());
                    accounts.setSocialNetworkType(resultAccount.getSocialNetworkType());
                    accounts.setUser_id(UserManager.getInstance().getUserMe().getId());
                    // As in SocialAccountActivity: the saved selection, or the first account.
                    accounts.setSelected(saved.get(0).isEmpty() ? i == 0 : saved.contains(accounts.getId()));
                    SocialCheckManager.getInstance().addAccount(accounts);
                }
                // Groups are fetched only after every account is added; if they fail,
                // LoadSocialList is never sent.
                DataSourceFactory.getInstance().getGroupAccount(token, new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        for (ResultGroupAccount resultGroupAccount : new Gson().fromJson(result.toString(), GroupAccountResponse.class).getResult()) {
                            GroupAccount groupAccount = new GroupAccount();
                            groupAccount.setAccountIds(resultGroupAccount.getAccountIds());
                            groupAccount.setName(resultGroupAccount.getName());
                            groupAccount.setId(resultGroupAccount.getId());
                            SocialCheckManager.getInstance().addGroupAccount(groupAccount);
                        }
                        Intent intent = new Intent("LoadSocialList");
                        intent.putExtra("message", "LoadSocialList");
                        // Tells listeners that SocialCheckManager now holds the accounts and
                        // groups; this activity's own receiver ignores this message.
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                    }

                    @Override public void failure(Object result) {}
                });
            }

            @Override public void failure(Object result) {}
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu while signed out.
        if (Authentication.getInstance().getToken().isEmpty()) return false;
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_account_settings) startActivity(new Intent(this, AccountSettingActivity.class));
        if (id == R.id.menu_plans) startActivity(new Intent(this, PlanAndPricingActivity.class));
        if (id == R.id.menu_credit_cards) startActivity(new Intent(this, CeditCardsActivity.class));
        if (id == R.id.menu_team_members) startActivity(new Intent(this, TeamMembersActivity.class));
        if (id == R.id.menu_select_accounts) startActivity(new Intent(this, SocialAccountActivity.class));
        if (id == R.id.menu_social_media_accounts) startActivity(new Intent(this, SocialMediaAccountsActivity.class));
        if (id == R.id.menu_logout) logout();
        if (id == R.id.menu_notifications) startActivity(new Intent(this, NotificationsActivity.class));
        return super.onOptionsItemSelected(item);
    }

    private void logout() {
        DataSourceFactory.getInstance().logout(Authentication.getInstance().getToken(), new ApiCallBack() {
            // Success goes through the same path, so local sign-out happens whatever the API
            // replies.
            @Override public void success(Object result) { failure(result); }

            @Override
            public void failure(Object result) {
                Authentication.getInstance().cleanToken();
                Authentication.getInstance().cleanSetectionSocial();
                SocialCheckManager.getInstance().clearAll();
                PostManager.resetIntance();
                // Once the token is cleared, restart creates a MainActivity that takes the login
                // branch.
                restart();
            }
        });
    }
}
