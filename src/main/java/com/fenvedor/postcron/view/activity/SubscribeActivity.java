/*
 * Resolves the chosen plan from PlanManager's list in onCreate, shows its name and price, and
 * wires the subscribe button. subscribe sends the plan code and frequency to selectPayment and, on
 * success, chains into loadUser, which reloads the user before closing. The rrloadInfo overlay
 * stays up across both requests and is hidden on each way out. A refused payment is read as
 * ErrorApi for a code and message, and the raw reply is shown instead when it is not JSON.
 */
package com.fenvedor.postcron.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fenvedor.postcron.network.model.UserMe;
import com.fenvedor.postcron.view.control.PlanManager;
import com.fenvedor.postcron.view.control.UserManager;

import java.util.List;

/**
 * Shows the plan picked on PlanAndPricingActivity and subscribes to it. "pos" indexes the plan list
 * kept in PlanManager; with "isAnnually" the plan is the one whose id is that plan's
 * annualVersionId. After a successful subscription the user is reloaded into UserManager and the
 * screen closes; a refused one is shown in dialog_generic.
 */
public class SubscribeActivity extends AppCompatActivity {
    private static final String TAG = SubscribeActivity.class.getSimpleName();
    private RelativeLayout rrloadInfo;
    /**
     * The plan after the annual swap, if any; subscribe charges this one.
     */
    private Plan plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        PostcronApplication.setContext(this);
        rrloadInfo = (RelativeLayout) findViewById(R.id.rrloadInfo);

        List<Plan> plans = PlanManager.getInstance().getResultPlans();
        // "pos" defaults to 0, so an intent without it shows the first plan; it must index
        // PlanManager's current list.
        plan = plans.get(getIntent().getIntExtra("pos", 0));
        if (getIntent().getBooleanExtra("isAnnually", false)) {
            Integer annualId = plan.getAnnualVersionId();
            // The loop does not stop at a match, so when several plans share the annual id the
            // last one wins. With no match, or a null annualVersionId, the plan picked by "pos"
            // stays.
            for (Plan p : plans) {
                if (p.getId().equals(annualId)) {
                    plan = p;
                }
            }
        }
        ((TextView) findViewById(R.id.textViewPlanName)).setText(plan.getName());
        ((TextView) findViewById(R.id.textViewPlanPrice)).setText(
                getString(R.string.plan_price, plan.getPrice().toString(), plan.getPaymentFrecuency()));

        findViewById(R.id.imageButtonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSubscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });
    }

    private void subscribe() {
        rrloadInfo.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().selectPayment(plan.getPlanCode(), plan.getPaymentFrecuency(),
                Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, "selectPayment: " + result.toString());
                // The payment reply is only logged, and its content plays no part in what follows.
                loadUser();
            }

            @Override
            public void failure(Object result) {
                rrloadInfo.setVisibility(View.GONE);
                Log.e(TAG, "Error selectPayment: " + result.toString());
                Gson gson = new GsonBuilder().create();
                try {
                    // For example, an ErrorApi whose errors carry code 12 and message "Card
                    // declined" is shown as "Code: 12 - Card declined". A reply that is not JSON
                    // raises JsonSyntaxException and is shown as it came.
                    ErrorApi error = gson.fromJson(result.toString(), ErrorApi.class);
                    Errors errors = error.getErrors();
                    showDialog("Code: " + errors.getCode() + " - " + errors.getMessage());
                } catch (JsonSyntaxException e) {
                    showDialog(result.toString());
                }
            }
        });
    }

    /**
     * Keeps the new plan in UserManager, so plan checks elsewhere see it, then closes.
     */
    private void loadUser() {
        DataSourceFactory.getInstance().getUsersMe(Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                // The reply is read with Gson into UserMe, and only its result is stored.
                UserMe userMe = new GsonBuilder().create().fromJson(result.toString(), UserMe.class);
                UserManager.getInstance().setUserMe(userMe.getResult());
                rrloadInfo.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void failure(Object result) {
                rrloadInfo.setVisibility(View.GONE);
                Log.e(TAG, "Error getUsersMe: " + result.toString());
                // Closes even when the reload fails, leaving UserManager with the user as it was
                // before the payment.
                finish();
            }
        });
    }

    /**
     * The dialog's single button only cancels it and leaves the screen as it is.
     */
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
