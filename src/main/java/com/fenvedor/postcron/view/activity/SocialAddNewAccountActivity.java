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
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.social.SocialCore;
import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.fenvedor.postcron.view.adapters.SocialListNewAccountAdapter;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pinterest.android.pdk.PDKResponse;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Lists the networks an account can be connected from. A row's "addAccount" broadcast logs in to
 * that network, and its access token goes to SelectNewSocialAccountActivity as "token", with the
 * network key as "from".
 */
public class SocialAddNewAccountActivity extends AppCompatActivity implements CallbackSocial {

    private static final String TAG = SocialAddNewAccountActivity.class.getSimpleName();

    /**
     * Network key of the login under way, as SocialListNewAccountAdapter tags its rows.
     */
    private String type;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            type = intent.getStringExtra("type");
            login(type);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_add_new_account);
        PostcronApplication.setContext(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("addAccount"));

        ListView listSocialNetworks = (ListView) findViewById(R.id.listSocialNetworks);
        listSocialNetworks.setDivider(null);
        listSocialNetworks.setDividerHeight(0);
        listSocialNetworks.setAdapter(new SocialListNewAccountAdapter(this,
                new ArrayList<>(Arrays.asList("Facebook", "Twitter", "Google", "Linkedin", "Pinterest", "Instagram"))));

        findViewById(R.id.imageButtonBackAddNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private void login(String type) {
        switch (type) {
            case "facebook":
                SocialCore.getInstance().login(SocialCore.SocialIdentifier.Facebook, this, this, CallbackManager.Factory.create());
                break;
            case "google":
                SocialCore.getInstance().login(SocialCore.SocialIdentifier.Google, this, this, new GoogleApiClient.Builder(this).build());
                break;
            case "twitter":
                SocialCore.getInstance().login(SocialCore.SocialIdentifier.Twitter, this, this, new TwitterAuthClient());
                break;
            case "linkedin":
                SocialCore.getInstance().login(SocialCore.SocialIdentifier.Linkedin, this, this, null);
                break;
            case "pinterest":
                SocialCore.getInstance().getPinterestCore().logIn(this, this, null);
                break;
            case "instagram":
                SocialCore.getInstance().login(SocialCore.SocialIdentifier.Instagram, this, this, null);
                break;
        }
    }

    @Override
    public void onSucces(Object result) {
        Intent intent = new Intent(this, SelectNewSocialAccountActivity.class);
        intent.putExtra("from", type);
        intent.putExtra("token", tokenOf(result));
        startActivity(intent);
    }

    /**
     * The network's access token in what its SDK hands back on a login.
     */
    private static String tokenOf(Object result) {
        if (result instanceof LoginResult) return ((LoginResult) result).getAccessToken().getToken();
        if (result instanceof Result) return ((TwitterSession) ((Result) result).data).getAuthToken().token;
        if (result instanceof GoogleSignInAccount) return ((GoogleSignInAccount) result).getIdToken();
        if (result instanceof PDKResponse) return (String) ((Map) ((PDKResponse) result).getData()).get("access_token");
        return ((com.linkedin.platform.AccessToken) result).getValue();
    }

    @Override
    public void onError(Object error) {
        Log.e(TAG, "Login " + type + ": " + error);
        // Facebook reports a cancel as an empty error.
        if (!"".equals(error)) {
            Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
    }
}
