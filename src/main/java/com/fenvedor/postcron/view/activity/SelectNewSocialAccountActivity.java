/*
 * Lists the account kinds that can be added for the social network named in the "from" extra and
 * passes them, with that network and the "token" extra, to SocialListAddAccountAdapter, which
 * handles the selection itself. onCreate reads both extras before initUI builds the list; without
 * a "from" value a generic error dialog is shown instead.
 */
package com.fenvedor.postcron.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.view.adapters.SocialListAddAccountAdapter;

import java.util.ArrayList;

/**
 * Class used to Select new social account to add in my account Postcron
 * Using the token of social network
 *
 */

public class SelectNewSocialAccountActivity extends AppCompatActivity {
    private static final String TAG = SelectNewSocialAccountActivity.class.getSimpleName();

    @BindView(R.id.content_add_accountasnsa)
    ListView content_add_accountasnsa;
    /**
     * Filled only by initUI; an unrecognised network name leaves it empty, so the list shows no
     * rows.
     */
    private ArrayList<String> socialsAccounts = new ArrayList<String>();
    private SocialListAddAccountAdapter socialListAddAccountAdapter;
    private String type;
    /**
     * Handed unchanged to the adapter together with type.
     */
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_new_social_account);
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);
        // The intent must carry extras; a missing "from" key yields null and takes the error
        // branch in initUI.
        type = getIntent().getExtras().getString("from");
        accessToken = getIntent().getExtras().getString("token");
        initUI();
    }

    private void initUI() {
        if (type != null) {
            // Names are compared case-sensitively and each maps to fixed labels, e.g. "linkedin"
            // gives two rows, Linkedin Profile and Linkedin Page, while "facebook" gives four.
            if (type.equals("facebook")) {
                socialsAccounts.add("Facebook Profile");
                socialsAccounts.add("Facebook Page");
                socialsAccounts.add("Facebook Group");
                socialsAccounts.add("Facebook Event");

            } else if (type.equals("twitter")) {
                socialsAccounts.add("Twitter Profile");

            } else if (type.equals("google")){
                socialsAccounts.add("Google Page");

            } else if (type.equals("linkedin")){
                socialsAccounts.add("Linkedin Profile");
                socialsAccounts.add("Linkedin Page");

            } else if (type.equals("pinterest")){
                socialsAccounts.add("Pinterest Board");

            } else if (type.equals("instagram")){
                socialsAccounts.add("Instagram Perfil");

            }

            socialListAddAccountAdapter = new SocialListAddAccountAdapter(SelectNewSocialAccountActivity.this, socialsAccounts, type, accessToken);
            // Dividers are removed and their height set to 0 so the rows sit flush.
            content_add_accountasnsa.setDivider(null);
            content_add_accountasnsa.setDividerHeight(0);
            content_add_accountasnsa.setAdapter(socialListAddAccountAdapter);

        } else {
            //no type received
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_generic, true)
                    .build();
            dialog.show();
            TextView textViewDialog = ((TextView) dialog.getCustomView().findViewById(R.id.textViewDialog));
            textViewDialog.setText("An error occured try again!");

            Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
            buttonCameraOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtomBackAddAccasnsa)
    public void imageButtomBackAddAccasnsa(View view) {
        onBackPressed();
        finish();
    }

}
