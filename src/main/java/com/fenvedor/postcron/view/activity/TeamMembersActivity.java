/*
 * Builds one list from two requests in a fixed order. loadTeamMembers clears items and fetches the
 * members; its success adds type-0 entries and calls loadTeams, which adds type-1 entries and only
 * then sets a new ListTeamMembersAdapter. The rrloadInfo overlay goes up at the start of a load or
 * an invite and comes down at every end of the chain. invite checks the email and sends it, and on
 * success it reloads the whole list. A refused invite shows the message ErrorHandler maps from the
 * error code, or the raw reply when that is not JSON.
 */
package com.fenvedor.postcron.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fenvedor.postcron.util.ErrorHandler;
import com.fenvedor.postcron.util.HeaderListView;
import com.fenvedor.postcron.util.TextValidators;
import com.fenvedor.postcron.view.adapters.ListTeamMembersAdapter;
import com.fenvedor.postcron.view.control.TeamMemberObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Team screen: the members of my team (type 0) and the teams I am part of (type 1), loaded one
 * after the other and shown in the two sections of ListTeamMembersAdapter, plus an invite box.
 */
public class TeamMembersActivity extends AppCompatActivity {
    private static final String TAG = TeamMembersActivity.class.getSimpleName();
    private HeaderListView listTeamMembers;
    private EditText editTextInviteEmail;
    private RelativeLayout rrloadInfo;
    /**
     * Filled by both requests, and this same list instance is passed to each new adapter.
     */
    private ArrayList<TeamMemberObject> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_members);
        PostcronApplication.setContext(this);
        listTeamMembers = (HeaderListView) findViewById(R.id.listTeamMembers);
        editTextInviteEmail = (EditText) findViewById(R.id.editTextInviteEmail);
        rrloadInfo = (RelativeLayout) findViewById(R.id.rrloadInfo);
        findViewById(R.id.imageButtonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.buttonInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
        loadTeamMembers();
    }

    private void loadTeamMembers() {
        rrloadInfo.setVisibility(View.VISIBLE);
        // Clearing before the request keeps a reload after an invite from adding the rows a second
        // time.
        items.clear();
        DataSourceFactory.getInstance().getTeamMembers(Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                addItems(result, 0);
                // Teams are requested only after the members arrive, which puts every type-0 entry
                // ahead of the type-1 entries.
                loadTeams();
            }

            @Override
            public void failure(Object result) {
                // The chain stops here: teams are not requested and no adapter is set.
                rrloadInfo.setVisibility(View.GONE);
                Log.e(TAG, "Error getTeamMembers: " + result.toString());
            }
        });
    }

    private void loadTeams() {
        DataSourceFactory.getInstance().getTeams(Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                addItems(result, 1);
                // A fresh adapter is set only once both parts are in items.
                listTeamMembers.setAdapter(new ListTeamMembersAdapter(TeamMembersActivity.this, items));
                rrloadInfo.setVisibility(View.GONE);
            }

            @Override
            public void failure(Object result) {
                // Members already added to items are not shown, since the adapter is set only on
                // this success.
                rrloadInfo.setVisibility(View.GONE);
                Log.e(TAG, "Error getTeams: " + result.toString());
            }
        });
    }

    /**
     * Reads {"result":[{"id","first_name","last_name","email"}]}; for a team the person is its owner.
     */
    private void addItems(Object result, int type) {
        try {
            // A JSONException ends the whole pass but keeps the entries already added. For
            // example, if the third entry has no "email", the first two stay. A reply without
            // "result" adds nothing, and the caller's chain still goes on.
            JSONArray array = new JSONObject(result.toString()).getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                items.add(new TeamMemberObject(o.getString("id"), o.getString("first_name"),
                        o.getString("last_name"), o.getString("email"), type));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error reading team members: " + e.getMessage());
        }
    }

    private void invite() {
        String email = editTextInviteEmail.getText().toString();
        // The empty case is tested first so that it gets its own message rather than the
        // invalid-email one.
        if (email.isEmpty()) {
            Toast.makeText(this, getString(R.string.The_email_address_is_required), Toast.LENGTH_SHORT).show();
        } else if (!TextValidators.isValidEmail(email)) {
            Toast.makeText(this, getString(R.string.error_invalid_email), Toast.LENGTH_SHORT).show();
        } else {
            rrloadInfo.setVisibility(View.VISIBLE);
            DataSourceFactory.getInstance().newTeamMembers(email, Authentication.getInstance().getToken(), new ApiCallBack() {
                @Override
                public void success(Object result) {
                    editTextInviteEmail.setText("");
                    // Clears the box and reloads both lists from scratch, and the reload shows the
                    // overlay again.
                    loadTeamMembers();
                }

                @Override
                public void failure(Object result) {
                    rrloadInfo.setVisibility(View.GONE);
                    Log.e(TAG, "Error newTeamMembers: " + result.toString());
                    Gson gson = new GsonBuilder().create();
                    try {
                        ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                        // Only the error code is used; ErrorHandler turns it into the text shown.
                        showDialog(ErrorHandler.getErrorMessageByCode(error.getErrors().getCode(), TeamMembersActivity.this));
                    } catch (JsonSyntaxException e) {
                        showDialog(result.toString());
                    }
                }
            });
        }
    }

    private void showDialog(String text) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_generic, true)
                .build();
        dialog.show();
        ((TextView) dialog.getCustomView().findViewById(R.id.textViewDialog)).setText(text);
        Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
        buttonCameraOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
