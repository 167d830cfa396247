/*
 * Registers a local receiver for "addAccount" on create and removes it on destroy. Each broadcast
 * stores the network key in type and passes it to SocialCore.login, with this activity in both
 * remaining arguments. onSucces reads the token from the result through SocialCore.tokenOf and
 * opens SelectNewSocialAccountActivity. onError logs the failure and may show a toast, and
 * onCancel does nothing.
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
import android.widget.Toast;

import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.social.SocialCore;
import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.fenvedor.postcron.view.adapters.SocialListNewAccountAdapter;

import java.util.ArrayList;
import java.util.Arrays;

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

    /**
     * The key is kept in the field because onSucces and onError get no network back. A second tap
     * before the first login answers replaces it, so that result is labelled with the later key.
     */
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
        // Unregistering before super.onDestroy means no later tap reaches a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private void login(String type) {
        SocialCore.getInstance().login(type, this, this);
    }

    @Override
    public void onSucces(Object result) {
        Intent intent = new Intent(this, SelectNewSocialAccountActivity.class);
        // Holds whichever key the last broadcast stored.
        intent.putExtra("from", type);
        intent.putExtra("token", SocialCore.tokenOf(result));
        startActivity(intent);
    }

    @Override
    public void onError(Object error) {
        Log.e(TAG, "Login " + type + ": " + error);
        // Facebook reports a cancel as an empty error.
        if (!"".equals(error)) {
            Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A cancelled login shows nothing and leaves the list open for another choice.
     */
    @Override
    public void onCancel() {
    }
}
