/*
 * Shows the subscription plans fetched from the payments API and lets the user pick one to upgrade
 * to. onCreate disables the upgrade button, shows a loading overlay, logs a "ShowedPricing" event
 * and requests the plans. On success the JSON is parsed and the list is stored in resultPlans and
 * PlanManager. The spinner is filled with the monthly plan codes, and the button is enabled.
 * Picking a spinner item sets pos and shows that plan's price and limits, while the yearly
 * checkbox and its label flip isAnnually. The upgrade handler reads pos and isAnnually to choose a
 * plan id, then either warns that the user already has it or opens SubscribeActivity.
 */
package com.fenvedor.postcron.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.Plan;
import com.fenvedor.postcron.network.model.Plans;
import com.fenvedor.postcron.view.control.PlanManager;
import com.fenvedor.postcron.view.control.UserManager;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanAndPricingActivity extends AppCompatActivity {

    @BindView(R.id.tvSocialAccountNumber) TextView tvSocialAccountNumber;
    @BindView(R.id.tvSocialAccountNumber1) TextView tvSocialAccountNumber1;
    @BindView(R.id.spinnerTimeZone) Spinner spinnerTimeZone;

    @BindView(R.id.tvpricing) TextView tvpricing;
    @BindView(R.id.tvusd) TextView tvusd;
    @BindView(R.id.pricing) TextView pricing;
    @BindView(R.id.bottomAlways) ImageView bottomAlways;

    @BindView(R.id.rrloadInfo) RelativeLayout rrloadInfo;
    @BindView(R.id.btnUpgrade) RelativeLayout btnUpgrade;

    /**
     * Toggled by both the yearly checkbox and its label; it decides whether the upgrade uses the
     * plan's annual version id or its own id.
     */
    private boolean isAnnually = false;
    /**
     * Null until the payments call succeeds, then holds every returned plan, monthly and annual.
     */
    private List<Plan> resultPlans;
    /**
     * Index into resultPlans of the last spinner selection; it starts at 0, the first plan.
     */
    private int pos = 0;
    private final String TAG = PlanAndPricingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_and_pricing);
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);

        // disabled until the plans are loaded
        btnUpgrade.setEnabled(false);

        // The event is logged with an empty map, so no extra attributes go with it.
        Map<String, Object> eventData = new HashMap<>();
        Intercom.client().logEvent("ShowedPricing", eventData);

        //track ShowedPricing event to MixPanel using the sdk
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
        mixpanel.track("ShowedPricing");

        loadPlan();
        // The overlay covers the screen until the success callback hides it.
        rrloadInfo.setVisibility(View.VISIBLE);
    }

    private void loadPlan() {
        DataSourceFactory.getInstance().getPayments(Authentication.getInstance().getToken(),
                new ApiCallBack() {
                    @Override
                    public void success(Object result) {

                        Gson gson = new GsonBuilder().create();
                        // The raw result is turned into text and parsed as a Plans object, and its
                        // result list becomes the plan list shared with PlanManager.
                        Plans plans = gson.fromJson(result.toString(), Plans.class);
                        resultPlans = plans.getResult();
                        PlanManager.getInstance().setResultPlans(resultPlans);

                        List<String> planCodes = new ArrayList<>();
                        // This reads the first plan, so an empty result list throws here before
                        // the spinner is filled.
                        Log.d(TAG, "---: " + resultPlans.get(0).getPrice());
                        for (int i = 0; i < resultPlans.size(); i++) {
                            Plan resultPlansObj = resultPlans.get(i);
                            // Only plans whose payment frequency is exactly "monthly" get a
                            // spinner entry, and their codes are shown in upper case.
                            if(resultPlansObj.getPaymentFrecuency().equals("monthly"))
                                planCodes.add(resultPlansObj.getPlanCode().toUpperCase());
                        }
                        // Creating adapter for spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.spinner_item_two, planCodes) {

                            // The cast assumes spinner_item_two's root is a TextView; both the
                            // closed spinner and its dropdown rows are centered.
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setGravity(Gravity.CENTER);
                                return v;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                ((TextView) v).setGravity(Gravity.CENTER);
                                return v;
                            }
                        };


                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_item_two);

                        // attaching data adapter to spinner
                        spinnerTimeZone.setAdapter(dataAdapter);
                        spinnerTimeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // The price text is split on a literal dot, so a price of 19.99
                                // gives "19" as the whole part and "99" as the decimal part. The
                                // spinner position is used directly as an index into resultPlans.
                                String[] prices = resultPlans.get(position).getPrice().toString().split("\\.");
                                tvpricing.setText(prices[0]);
                                pricing.setText(prices[1]);
                                pos = position;

                                // The account and team-member limits of the same plan are shown
                                // next to its price.
                                tvSocialAccountNumber.setText(resultPlans.get(position).getFeatures().getAccountsLimit().toString());
                                tvSocialAccountNumber1.setText(resultPlans.get(position).getFeatures().getTeamMembersLimit().toString());

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // The upgrade button is usable only after the plan list exists.
                        btnUpgrade.setEnabled(true);
                        rrloadInfo.setVisibility(View.GONE);
                    }

                    // On failure nothing changes: the overlay stays visible and the upgrade button
                    // stays disabled.
                    @Override
                    public void failure(Object result) {
                    }
                });
    }

    @OnClick(R.id.imageButtonBack)
    public void imageButtonBack(View view) {
        onBackPressed();
    }

    /**
     * Flips isAnnually and swaps the tick image so that it matches the new value.
     */
    @OnClick(R.id.bottomAlways)
    public void bottomAlways(View view) {
        if(isAnnually){
            bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
            isAnnually = false;
        }else{
            bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
            isAnnually = true;
        }
    }


    /**
     * Has the same effect as tapping the checkbox, so the label and the image share one state.
     */
    @OnClick(R.id.labelYearly)
    public void labelYearly(View view) {
        if(isAnnually){
            bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
            isAnnually = false;
        }else{
            bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
            isAnnually = true;
        }
    }


    @OnClick(R.id.btnUpgrade)
    public void btnUpgrade(View view) {
        // With yearly checked, the selected plan's annual version id is used, otherwise its own
        // id.
        Integer idPlan;
        if(isAnnually)
            idPlan = resultPlans.get(pos).getAnnualVersionId();
        else
            idPlan = resultPlans.get(pos).getId();

        // If the chosen version has no id, the tap does nothing.
        if(idPlan!=null) {
            try {
                // Compares the chosen id with the plan of the signed-in user; if they match, a
                // notice is shown instead of opening checkout.
                if(UserManager.getInstance().getUserMe().getPlan().getId().equals(idPlan)){

                    final MaterialDialog dialog = new MaterialDialog.Builder(PlanAndPricingActivity.this)
                            .customView(R.layout.dialog_generic, true)
                            .build();
                    dialog.show();

                    // The text view and OK button are looked up inside the dialog's custom layout,
                    // so that layout must have both ids.
                    TextView textViewDialog = (TextView)dialog.getCustomView().findViewById(R.id.textViewDialog);
                    textViewDialog.setText(getString(R.string.error_already_have_same_plan));

                        Button buttonCameraOK= (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
                    buttonCameraOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                }else{
                    // Passes the selected index and the yearly flag as extras.
                    Intent intent = new Intent(this, SubscribeActivity.class);
                    intent.putExtra("pos", pos);
                    intent.putExtra("isAnnually", isAnnually);
                    startActivity(intent);
                }

            } catch (Exception e) {
            }
        }

    }



    @Override
    public void onBackPressed() {
        // Only calls the default back behaviour, which the back button handler also uses.
        super.onBackPressed();

    }
}
