/*
 * Shows and edits the user's account settings: email, time zone and current plan, with an option
 * to cancel the subscription. Loading is a chain of three requests (user, then payments, then time
 * zones), and each step starts from the previous step's success. The overlay rrloadInfo is shown
 * when the chain starts and hidden when the last step finishes or any step fails. The list field
 * collects spinner labels across those steps, and the chosen spinner entry sets timeZone, which
 * imageButtonOK reads to build the JSON body for editUserMe. A successful cancel runs the whole
 * chain again.
 */
package com.fenvedor.postcron.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.fenvedor.postcron.network.model.Plan;
import com.fenvedor.postcron.network.model.Plans;
import com.fenvedor.postcron.network.model.ResultTimeZones;
import com.fenvedor.postcron.network.model.ResultUserMe;
import com.fenvedor.postcron.network.model.TimeZones;
import com.fenvedor.postcron.network.model.UserMe;
import com.fenvedor.postcron.network.model.UserTimeZone;
import com.fenvedor.postcron.util.TextValidators;
import com.fenvedor.postcron.view.control.UserManager;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingActivity extends AppCompatActivity
{
    /**
     * View fields are filled by ButterKnife.bind in onCreate, through the generated binder, and
     * stay null until then.
     */
    @BindView(R.id.spinnerTimeZone)
    Spinner spinnerTimeZone;
    @BindView(R.id.editTextYourEMail)
    EditText editTextYourEMail;
    @BindView(R.id.textViewCurrentPlan)
    TextView textViewCurrentPlan;
    @BindView(R.id.relativeCancel)
    RelativeLayout relativeCancel;
    /**
     * Loading overlay, shown while requests run and hidden by every success end and every failure
     * callback.
     */
    @BindView(R.id.rrloadInfoACCS)
    RelativeLayout rrloadInfo;
    @BindView(R.id.rrContentAccountSeting)
    RelativeLayout rrContentAccountSeting;
    /**
     * Time zones from the last time zone response; spinner position p maps to index p-1 here.
     */
    private List<ResultTimeZones> resultTimeZones;
    private ResultUserMe resultUserMe;
    /**
     * Time zone picked in the spinner, or null when entry 0 (the current zone) is selected, in
     * which case no time_zone_id is sent.
     */
    private ResultTimeZones timeZone;
    private static final String TAG = AccountSettingActivity.class.getSimpleName();
    /**
     * Spinner labels: entry 0 is the user's current zone, and the fetched zones follow in response
     * order.
     */
    private List<String> list = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        // Binding must come before initUI, because initUI and the callbacks use the bound views.
        ButterKnife.bind(this);
        PostcronApplication.setContext(AccountSettingActivity.this);
        initUI();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBack)
    public void pressButtonBack(View view)
    {
        // The header back button behaves the same as the system back action.
        onBackPressed();
    }

    @OnClick(R.id.relativeLayoutFuture)
    public void relativeLayoutFuture(View view)
    {
        Intent intent = new Intent(this, PlanAndPricingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.relativeCancel)
    public void relativeCancel(View view)
    {
        // The overlay is shown before the request, and both callbacks hide it again.
        rrloadInfo.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().cancelSubscription(Authentication.getInstance().getToken(),
                new ApiCallBack()
        {
            @Override
            public void success(Object result)
            {
                Log.d(TAG, "cancelSubscription: " + result.toString());
                rrloadInfo.setVisibility(View.GONE);
                // On success the screen reloads, so the plan text and the cancel row reflect the
                // new state.
                loadUser();
            }

            @Override
            public void failure(Object result)
            {
                rrloadInfo.setVisibility(View.GONE);
                Log.e(TAG, "Error cancelSubscription: " + result.toString());
                // The failure payload is first read as ErrorApi JSON. If it is not valid JSON, the
                // raw text is shown instead; a payload without errors gets the generic message.
                Gson gson = new GsonBuilder().create();
                try
                {
                    // Gson returns null for an empty payload, so the result is checked before
                    // getErrors is called.
                    ErrorApi error=gson.fromJson(result.toString(),ErrorApi.class);
                    Errors errors=error != null ? error.getErrors() : null;
                    showDialog(errors != null ? "Code: "+ errors.getCode() + " - " + errors.getMessage() : getString(R.string.error_generic));
                }
                catch (JsonSyntaxException e1)
                {
                    showDialog(result.toString());
                }
            }
        });
    }

    private void showDialog(String text)
    {
        // The dialog_generic layout is used as the custom view, and the true flag wraps it in a
        // scroll view.
        MaterialDialog dialog=new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_generic,true)
                .build();
        dialog.show();
        // The text and button are looked up inside the dialog's custom view, not in the activity
        // layout.
        TextView textViewDialog=(TextView)dialog.getCustomView().findViewById(R.id.textViewDialog);
        textViewDialog.setText(text);
        Button buttonCameraOK=(Button)dialog.getCustomView().findViewById(R.id.buttonCameraOK);
        buttonCameraOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }

    private void loadUser()
    {
        // The overlay is hidden here, but initUI shows it again at once for the reload.
        rrloadInfo.setVisibility(View.GONE);
        Toast toast = Toast.makeText(AccountSettingActivity.this,
                getString(R.string.cancel_subscription),
                Toast.LENGTH_SHORT);
        toast.show();
        initUI();
    }

    @OnClick(R.id.imageButtonOK)
    public void imageButtonOK(View view)
    {
        // The overlay is shown first, and each validation branch that stops early hides it again.
        rrloadInfo.setVisibility(View.VISIBLE);
        String  email = editTextYourEMail.getText().toString();
        String  body ="{";
        if(email.isEmpty())
        {
            Toast toast = Toast.makeText(AccountSettingActivity.this,
                    getString(R.string.The_email_address_is_required),
                    Toast.LENGTH_SHORT);
            toast.show();
            rrloadInfo.setVisibility(View.GONE);
        }
        else
        {
            if(!TextValidators.isValidEmail(email))
            {
                rrloadInfo.setVisibility(View.GONE);
                Toast toast = Toast.makeText(AccountSettingActivity.this,
                        getString(R.string.error_invalid_email),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
            else
            {
                // timeZone is null while spinner entry 0 is selected, so only the email is sent
                // and the time zone stays as it is.
                if(timeZone!=null)
                {
                    body = body + "\"time_zone_id\":" + timeZone.getId() + ",\"email\":\""
                            + editTextYourEMail.getText() + "\"}";
                }
                else
                {
                    body =body + "\"email\":\"" + editTextYourEMail.getText() + "\"}";
                }
                DataSourceFactory.getInstance().editUserMe(Authentication.getInstance().getToken(),
                        body,
                        new ApiCallBack()
                        {
                    @Override
                    public void success(Object result)
                    {
                        rrloadInfo.setVisibility(View.GONE);
                        Log.d(TAG, "Result editUserMe: " + result.toString());
                        // The screen closes once the edit is saved; a failed edit stays on screen.
                        finish();
                    }

                    @Override
                    public void failure(Object result)
                    {
                        rrloadInfo.setVisibility(View.GONE);
                        Log.e(TAG, "Error editUserMe: " + result.toString());
                        // Unlike a cancel failure, an edit failure shows only the generic message
                        // and does not parse the server error.
                        showDialog(getString(R.string.error_generic));
                    }
                });
            }
        }
    }

    private void initUI()
    {
        // The overlay stays visible until loadTimesZones finishes or one of the chained requests
        // fails.
        rrloadInfo.setVisibility(View.VISIBLE);
        loadUserInfo();
    }

    private void loadUserInfo()
    {
        DataSourceFactory.getInstance().getUsersMe(Authentication.getInstance().getToken(),
                new ApiCallBack()
        {
            @Override
            public void success(Object result)
            {
                Gson gson = new GsonBuilder().create();
                UserMe userMe = gson.fromJson(result.toString(), UserMe.class);
                // The user result is kept in a field because loadPlan compares its plan id against
                // the payment plans.
                resultUserMe = userMe.getResult();
                UserManager.getInstance().setUserMe(resultUserMe);

                editTextYourEMail.setText(resultUserMe.getEmail());
                UserTimeZone userTimeZone = userMe.getResult().getTimeZone();
                // Clearing keeps labels from piling up when initUI runs again after a cancel.
                list.clear();
                // The label form (GMT<offset>) <name> (<abbreviation>) matches the one
                // loadTimesZones builds, so the current zone reads like the other entries.
                list.add("(GMT" + userTimeZone.getOffset() + ") " + userTimeZone.getName() + " (" + userTimeZone.getAbbreviation() + ")");
                // The plan request starts only after the user data has arrived.
                loadPlan();
            }

            @Override
            public void failure(Object result)
            {
                // A failure ends the chain here, so the plan and time zone requests do not run.
                rrloadInfo.setVisibility(View.GONE);
            }
        });

    }


    private void loadPlan()
    {
        DataSourceFactory.getInstance().getPayments(Authentication.getInstance().getToken(),
                new ApiCallBack()
        {
            @Override
            public void success(Object result)
            {
                Gson gson = new GsonBuilder().create();
                Plans plans = gson.fromJson(result.toString(), Plans.class);
                List<Plan> resultPlans = plans.getResult();
                Plan resultPlansObjAux=null;
                boolean status=false;
                // Every plan is checked. If several ids match, the last match wins, and status
                // records whether any plan matched.
                for(int i = 0; i < resultPlans.size(); i++)
                {
                    Plan resultPlansObj = resultPlans.get(i);
                    resultUserMe.getTimeZone().getId();

                    if(resultPlansObj.getId().equals(resultUserMe.getPlan().getId()))
                    {
                        resultPlansObjAux=resultPlansObj;
                        status=true;
                    }
                }
                // With no matching plan, the free plan text is shown and the cancel row is hidden.
                if(status)
                {
                    textViewCurrentPlan.setText(resultPlansObjAux.getName());
                }
                else
                {
                    textViewCurrentPlan.setText(getResources().getText(R.string.plan_free));
                    relativeCancel.setVisibility(View.GONE);
                }
                // The time zone request starts only after the plan step succeeds.
                loadTimesZones();
            }

            @Override
            public void failure(Object result)
            {
                rrloadInfo.setVisibility(View.GONE);
            }
        });
    }

    private void loadTimesZones()
    {
        DataSourceFactory.getInstance().getTimeZones(Authentication.getInstance().getToken(),
                new ApiCallBack()
        {
            @Override
            public void success(Object result)
            {
                Gson gson = new GsonBuilder().create();
                TimeZones timeZones = gson.fromJson(result.toString(), TimeZones.class);
                resultTimeZones = timeZones.getResult();

                // Fetched zones are appended after entry 0. For example, spinner position 3
                // selects resultTimeZones.get(2).
                for(int i=0; i<resultTimeZones.size(); i++)
                {
                    ResultTimeZones resultTimeZonesObj = resultTimeZones.get(i);
                    list.add("(GMT" + resultTimeZonesObj.getOffset() + ") " + resultTimeZonesObj.getName() + " (" + resultTimeZonesObj.getAbbreviation() + ")");
                }
                // A new adapter over list is set on every load, replacing the one from any earlier
                // run.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinner_item, list);
                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                spinnerTimeZone.setAdapter(dataAdapter);

                spinnerTimeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Entry 0 is the user's current time zone, the rest follow resultTimeZones
                        if(position==0)
                        {
                            timeZone=null;
                        }
                        else
                        {
                            timeZone=resultTimeZones.get(position-1);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                });
                // On the full success path, the overlay is hidden only here, at the end of the
                // chain.
                rrloadInfo.setVisibility(View.GONE);
            }

            @Override
            public void failure(Object result)
            {
                rrloadInfo.setVisibility(View.GONE);
            }
        });
    }
}
