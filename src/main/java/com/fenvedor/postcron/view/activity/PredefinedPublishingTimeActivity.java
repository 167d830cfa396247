/*
 * Shows and edits one account's predefined publishing times, split by weekday, together with that
 * account's link-shortener and watermark settings. onCreate takes the account id from the intent
 * and calls initListTime, which labels the seven day buttons and then calls loadMoreInfo to show
 * day 1's entries and fetch the shortener state. The day buttons are enabled only when that last
 * request succeeds. resultPredefinedPublishTimes keeps every day's entries; each day button
 * filters it into a fresh adapter and stores its day in dayNumberAux for rraddtime. Server replies
 * come back through ApiCallBack, and a local broadcast completes the shortener connection.
 */
package com.fenvedor.postcron.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fenvedor.postcron.network.model.PredefinedPublishTime;
import com.fenvedor.postcron.network.model.ResultPredefinedPublishTime;
import com.fenvedor.postcron.network.model.ResultShortene;
import com.fenvedor.postcron.network.model.Shortene;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.view.adapters.PredefinedPublishingTimeAdapter;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every adapter created here registers this activity as its OnShareClickedListener, so
 * ShareClicked receives the callbacks from whichever adapter is current.
 */
public class PredefinedPublishingTimeActivity extends AppCompatActivity implements PredefinedPublishingTimeAdapter.OnShareClickedListener {

    /**
     * The views below are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tvtitle)
    TextView tvtitle;

    @BindView(R.id.rr1)
    RelativeLayout rr1;
    @BindView(R.id.rr2)
    RelativeLayout rr2;
    @BindView(R.id.rr3)
    RelativeLayout rr3;
    @BindView(R.id.rr4)
    RelativeLayout rr4;
    @BindView(R.id.rr5)
    RelativeLayout rr5;
    @BindView(R.id.rr6)
    RelativeLayout rr6;
    @BindView(R.id.rr7)
    RelativeLayout rr7;

    @BindView(R.id.text11)
    TextView text11;

    @BindView(R.id.text12)
    TextView text12;

    @BindView(R.id.text13)
    TextView text13;

    @BindView(R.id.text14)
    TextView text14;

    @BindView(R.id.text15)
    TextView text15;

    @BindView(R.id.text16)
    TextView text16;
    @BindView(R.id.text17)
    TextView text17;
    @BindView(R.id.buttomAddToAllDay)
    ImageView buttomAddToAllDay;

    @BindView(R.id.bottomAlways)
    ImageView bottomAlways;

    @BindView(R.id.tvtime)
    TextView tvtime;

    @BindView(R.id.listTimes)
    RockBoxListView listTimes;

    @BindView(R.id.rrloadInfoTime)
    RelativeLayout rrloadInfo;

    @BindView(R.id.rrcontent)
    RelativeLayout rrcontent;

    @BindView(R.id.buttomWatermak)
    RelativeLayout buttomWatermak;

    @BindView(R.id.connectto)
    TextView connectto;

    @BindView(R.id.nameto)
    TextView nameto;

    @BindView(R.id.btnBitly)
    RelativeLayout btnBitly;

    @BindView(R.id.tvConnectBitly)
    TextView tvConnectBitly;

    /**
     * When true, rraddtime sends the chosen time to all seven days instead of only dayNumberAux.
     * It starts false and is flipped by both textAddAllDay and buttomAddToAllDay.
     */
    private boolean isAddToAllDay = false;
    /**
     * Mirrors the server's shortener enabled flag. It is set from the replies in loadMoreInfo and
     * mMessageReceiver, and flipped locally just before setShortener sends the new value.
     */
    private boolean isAdlways = false;
    /**
     * Taken from the intent extra "id". It is used to load times, to delete the shortener and for
     * OAuthActivity, while the other requests use account.getId().
     */
    private String id;
    /**
     * Looked up from id in onCreate. When it is null, the watermark button is shown faded and
     * disabled.
     */
    private Accounts account;

    /**
     * Scratch value that the day-filter loops overwrite with each parsed day number. After a loop
     * it holds the last entry's day.
     */
    private Integer dayNumber =1;
    /**
     * The day from 1 to 7 last chosen with a day button. The default of 1 matches the day-1 list
     * that loadMoreInfo shows first.
     */
    private Integer dayNumberAux =1;

    /**
     * Hour and minute in 24-hour form from the time picker. Both stay 0 until a time is picked, so
     * adding before picking sends 0 and 0.
     */
    private Integer hour = 0;
    private Integer minutes = 0;
    private PredefinedPublishingTimeAdapter predefinedPublishingTimeAdapter;

    /**
     * Answers received so far for one all-day add batch. Both refresh callbacks set it back to 0.
     */
    private int count = 0;
    /**
     * Every entry for every day, as last returned by the server. It is replaced on each refetch
     * and trimmed by ShareClicked, and all day filters read from it.
     */
    private List<ResultPredefinedPublishTime> resultPredefinedPublishTimes;
    private static final String TAG = PredefinedPublishingTimeActivity.class.getSimpleName();


    /**
     * Whether a shortener account is connected. btnBitly uses it to choose between disconnecting
     * and opening OAuthActivity.
     */
    private boolean isConnceted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predefined_publishing_time);
        // Must run before any @BindView field is used. setContentView has to come first so the ids
        // can be found.
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);

        // Receiver BroadCast
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mMessageReceiver, new IntentFilter("registerShortener"));

        // The day handlers filter resultPredefinedPublishTimes, which is null until the first
        // load. So the buttons stay disabled until loadMoreInfo's shortener request succeeds.
        rr1.setEnabled(false);
        rr2.setEnabled(false);
        rr3.setEnabled(false);
        rr4.setEnabled(false);
        rr5.setEnabled(false);
        rr6.setEnabled(false);
        rr7.setEnabled(false);

        // Without extras nothing is loaded, and id and account stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            String title = extras.getString("title");
            if (title != null) {
                // Example: a 20-character title shows its first 15 characters plus "...", 18 in
                // all. A title of 15 characters or fewer is shown whole.
                if (title.length() > 15) {
                    tvtitle.setText(title.substring(0, 15) + "...");
                } else {
                    tvtitle.setText(title);
                }
            }
            // The request is asynchronous. The watermark check below runs before any time entry
            // has arrived.
            initListTime(id);

            //Con el id que se pasa se verifica eñ watrmark
            account = SocialCheckManager.getInstance().getAccount(id);
            // The watermark button is usable only when the account exists, has a watermark and
            // that watermark is enabled. Every other case gets the faded background and is
            // disabled.
            if (account != null) {
                if (account.getWatermark() != null) {
                    if (account.getWatermark().getEnable()) {
                        buttomWatermak.setBackground(getResources().getDrawable(R.drawable.button_border_background_dark_gray));
                        buttomWatermak.setEnabled(true);
                    } else {
                        buttomWatermak.setBackground(getResources().getDrawable(R.drawable.button_border_background_dark_gray_alpha));
                        buttomWatermak.setEnabled(false);
                    }
                } else {
                    buttomWatermak.setBackground(getResources().getDrawable(R.drawable.button_border_background_dark_gray_alpha));
                    buttomWatermak.setEnabled(false);
                }
            } else {
                buttomWatermak.setBackground(getResources().getDrawable(R.drawable.button_border_background_dark_gray_alpha));
                buttomWatermak.setEnabled(false);
            }

        }
    }

    /**
     * Fetches every time entry for id and stores the list in resultPredefinedPublishTimes. It then
     * sets each day label to the first character of that day's name and calls loadMoreInfo.
     */
    private void initListTime(String id) {
        DataSourceFactory.getInstance().getPredefinedPublishTime(id, Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Gson gson = new GsonBuilder().create();
                // The reply is read through toString and parsed with Gson into
                // PredefinedPublishTime.
                PredefinedPublishTime predefinedPublishTime = gson.fromJson(result.toString(), PredefinedPublishTime.class);
                resultPredefinedPublishTimes = predefinedPublishTime.getResult();
                for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
                    ResultPredefinedPublishTime resultPredefinedPublishTime = resultPredefinedPublishTimes.get(i);
                    // The day number arrives as a string from "1" to "7". Any other value sets no
                    // label, and several entries for the same day just write the same label again.
                    switch (resultPredefinedPublishTime.getDayNumber()) {
                        case "1":
                            text11.setText(getFirstCharacter(resultPredefinedPublishTime.getDay()));
                            break;
                        case "2":
                            text12.setText(getFirstCharacter(resultPredefinedPublishTime.getDay()));
                            break;
                        case "3":
                            text13.setText(getFirstCharacter(resultPredefinedPublishTime.getDay()));
                            break;
                        case "4":
                            text14.setText(getFirstCharacter(resultPredefinedPublishTime.getDay()));
                            break;
                        case "5":
                            text15.setText(getFirstCharacter(resultPredefinedPublishTime.getDay()));
                            break;
                        case "6":
                            text16.setText(getFirstCharacter(resultPredefinedPublishTime.getDay()));
                            break;
                        case "7":
                            text17.setText(getFirstCharacter(resultPredefinedPublishTime.getDay()));
                            break;
                    }
                }
                // Chained here so the day-1 list and the shortener request run only after the full
                // list is stored.
                loadMoreInfo();
            }
            // A failure does nothing. loadMoreInfo is never reached, so the day buttons stay
            // disabled.
            @Override
            public void failure(Object result) {
            }
        });
    }

    /**
     * Shows day 1's entries, then loads the shortener state and unlocks the day buttons. The
     * all-day add refresh calls it too, so after that add the list shows day 1 again.
     */
    private void loadMoreInfo() {
        List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            // Integer.valueOf parses the day string. A non-numeric value throws
            // NumberFormatException.
            Integer dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
            if (dayNumber == 1) {
                resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
            }
        }
        // A new adapter is built on every refresh instead of updating the old one. This activity
        // is registered as its share listener each time.
        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);

        listTimes.setAdapter(predefinedPublishingTimeAdapter);

        // get Shortener
        DataSourceFactory.getInstance().getShortener(account.getId(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, "Result getShortener: " + result.toString());
                Gson gson = new GsonBuilder().create();
                Shortene shortene = gson.fromJson(result.toString(), Shortene.class);

                ResultShortene resultShortene = shortene.getResult();
                // Enabled shows the tick icon and sets isAdlways to true. Otherwise the icon is
                // the empty one and the flag is false.
                if (resultShortene.getEnabled()) {
                    bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
                    isAdlways = true;
                } else {
                    bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
                    isAdlways = false;
                }

                // When connected, connectto is shown, the button takes the disconnect text and the
                // dark background, and nameto is shown only if a name came back. When not
                // connected, only the flag is reset and the views keep their layout state.
                if (resultShortene.getConnected()) {
                    isConnceted = true;
                    connectto.setVisibility(View.VISIBLE);
                    tvConnectBitly.setText(getString(R.string.disconnect_to_bit));
                    btnBitly.setBackground(getResources().getDrawable(R.drawable.button_border_background_dark_gray));

                    if (resultShortene.getAccountShortener() != null) {
                        nameto.setText(resultShortene.getAccountShortener());
                        nameto.setVisibility(View.VISIBLE);
                    }
                } else {
                    isConnceted = false;
                }
                // This is the one place the day buttons are enabled. It needs both the time list
                // and the shortener state to have loaded.
                rr1.setEnabled(true);
                rr2.setEnabled(true);
                rr3.setEnabled(true);
                rr4.setEnabled(true);
                rr5.setEnabled(true);
                rr6.setEnabled(true);
                rr7.setEnabled(true);

                rrloadInfo.setVisibility(View.GONE);
            }

            @Override
            public void failure(Object result) {
                // On failure only the overlay is hidden. The day buttons stay disabled, so day
                // switching is unavailable.
                rrloadInfo.setVisibility(View.GONE);
                Log.e(TAG, "Error getShortener: " + result.toString());
            }
        });


    }

    // Btn Bitly
    @OnClick(R.id.btnBitly)
    public void btnBitly(View view) {
        // When connected, the shortener is deleted using id. Success undoes the connected look: it
        // hides connectto and nameto, restores the connect text and sets the orange background.
        if (isConnceted) {
            DataSourceFactory.getInstance().deleteShortener(id, Authentication.getInstance().getToken(), new ApiCallBack() {
                @Override
                public void success(Object result) {
                    isConnceted = false;
                    connectto.setVisibility(View.GONE);
                    tvConnectBitly.setText(getString(R.string.connect_to_bit));
                    btnBitly.setBackground(getResources().getDrawable(R.drawable.button_blackground_orange));

                    nameto.setVisibility(View.GONE);
                }

                @Override
                public void failure(Object result) {
                    // A failed delete only logs, so isConnceted stays true and the view is
                    // unchanged.
                    Log.e(TAG, "ERROR: DeleteShortener: " + result.toString());
                }
            });
        } else {
            // When not connected, OAuthActivity is opened with id and no request is sent here. The
            // connection is completed later in mMessageReceiver when an access_token arrives. A
            // null id does nothing.
            if (id != null) {
                Intent intent = new Intent(this, OAuthActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }
    }

    /**
     * Registered in onCreate for "registerShortener" and removed in onDestroy. Intents without
     * access_token are ignored. With one, it sends editAddShortener with enable set to true and
     * applies the reply the same way loadMoreInfo does, but leaves the day buttons alone.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String access_token = intent.getStringExtra("access_token");
            if (access_token != null) {
                rrloadInfo.setVisibility(View.VISIBLE);
                // The received token is sent along with the user's own auth token, so the server
                // links the shortener to account id.
                DataSourceFactory.getInstance().editAddShortener(id, access_token, Authentication.getInstance().getToken(), true,
                        new ApiCallBack() {
                            @Override
                            public void success(Object result) {
                                Log.d(TAG, "editAddShortener result: " + result.toString());
                                Gson gson = new GsonBuilder().create();
                                Shortene shortene = gson.fromJson(result.toString(), Shortene.class);
                                ResultShortene resultShortene = shortene.getResult();
                                if (resultShortene.getEnabled()) {
                                    bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
                                    isAdlways = true;
                                } else {
                                    bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
                                    isAdlways = false;
                                }

                                if (resultShortene.getConnected()) {
                                    isConnceted = true;
                                    connectto.setVisibility(View.VISIBLE);
                                    tvConnectBitly.setText(getString(R.string.disconnect_to_bit));
                                    btnBitly.setBackground(getResources().getDrawable(R.drawable.button_border_background_dark_gray));

                                    if (resultShortene.getAccountShortener() != null) {
                                        nameto.setText(resultShortene.getAccountShortener());
                                        nameto.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    isConnceted = false;
                                }

                                rrloadInfo.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(Object result) {
                                // A failure only hides the overlay. Nothing is logged and the
                                // flags keep their previous values.
                                rrloadInfo.setVisibility(View.GONE);
                            }
                        });
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. Without it, LocalBroadcastManager would keep this
        // receiver, which refers to the activity, after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    // Btn Back
    @OnClick(R.id.imageButtonBack)
    public void imageButtonBack(View view) {
        // The back icon behaves exactly like the system back key by going through onBackPressed.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only delegates. It gives one place to change back handling for both the icon and the
        // key.
        super.onBackPressed();
    }

    // Delete Watermark
    @OnClick(R.id.buttomWatermak)
    public void buttomWatermak(View view) {
        // The overlay stays up during the delete. Success fades and disables the button, the same
        // state onCreate uses when there is no enabled watermark. Failure leaves it enabled so the
        // user can try again.
        rrloadInfo.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().deleteWatermark(account.getId(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                rrloadInfo.setVisibility(View.GONE);
                buttomWatermak.setBackground(getResources().getDrawable(R.drawable.button_border_background_dark_gray_alpha));
                buttomWatermak.setEnabled(false);
            }

            @Override
            public void failure(Object result) {
                rrloadInfo.setVisibility(View.GONE);
                Log.e(TAG, "Error deleteWatermark: " + result.toString());
            }
        });
    }

    // Add to all Days
    @OnClick(R.id.textAddAllDay)
    public void textAddAllDay(View view) {
        // The label and the icon share the same toggle, and a click on either flips isAddToAllDay
        // and swaps the tick icon. Nothing is sent until rraddtime runs.
        if (isAddToAllDay) {
            buttomAddToAllDay.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
            isAddToAllDay = false;
        } else {
            buttomAddToAllDay.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
            isAddToAllDay = true;
        }
    }

    @OnClick(R.id.buttomAddToAllDay)
    public void buttomAddToAllDay(View view) {
        // Same toggle as textAddAllDay. Both must stay identical, or the label and icon would
        // disagree about the flag.
        if (isAddToAllDay) {
            buttomAddToAllDay.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
            isAddToAllDay = false;
        } else {
            buttomAddToAllDay.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
            isAddToAllDay = true;
        }
    }

    // Add Time
    @OnClick(R.id.rraddtime)
    public void rraddtime(View view) {
        // The overlay stays visible until the final list refresh or a failure hides it. In the
        // all-day branch that is after all seven answers.
        rrloadInfo.setVisibility(View.VISIBLE);
        if (isAddToAllDay) {
            // Seven requests are sent without waiting for each other, and their callbacks may
            // finish in any order. They share the count field, and only the seventh answer,
            // success or failure, triggers the refresh.
            for (int i = 1; i <= 7; i++) {
                // The JSON body is built by string concatenation. Example: hour 9, minutes 30 and
                // day 3 give {"hour":9,"min":30,"day":3}, and i runs from 1 to 7.
                String body = "{\"hour\":" + hour +
                        ",\"min\":" + minutes +
                        ",\"day\":" + i + "}";

                DataSourceFactory.getInstance().addPredefinedPublishTime(account.getId(), body, Authentication.getInstance().getToken(), new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        count++;
                        // Example: after six answers count is 6. The seventh brings it to 7 and
                        // starts the single refetch of all days.
                        if (count == 7) {
                            //get last Time
                            DataSourceFactory.getInstance().getPredefinedPublishTime(account.getId(), Authentication.getInstance().getToken(), new ApiCallBack() {
                                @Override
                                public void success(Object result) {
                                    Gson gson = new GsonBuilder().create();
                                    PredefinedPublishTime predefinedPublishTime = gson.fromJson(result.toString(), PredefinedPublishTime.class);
                                    // The full list is replaced so every day filter sees the seven
                                    // new entries.
                                    resultPredefinedPublishTimes = predefinedPublishTime.getResult();
                                    Set<String> titleSet = new HashSet<String>();
                                    for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
                                        ResultPredefinedPublishTime resultPredefinedPublishTime = resultPredefinedPublishTimes.get(i);
                                        titleSet.add(resultPredefinedPublishTime.getDay());
                                    }
                                    // loadMoreInfo rebuilds the day-1 list and fetches the
                                    // shortener state again, so the shortener request repeats
                                    // after each all-day add.
                                    loadMoreInfo();

                                    rrloadInfo.setVisibility(View.GONE);
                                    // Reset so the next all-day batch counts from zero again. The
                                    // failure branch does the same.
                                    count = 0;
                                }

                                @Override
                                public void failure(Object result) {
                                    rrloadInfo.setVisibility(View.GONE);
                                    count = 0;
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "Error addPredefinedPublishTime: " + result.toString());
                        // A failed day still counts as answered, so the refresh runs after all seven.
                        success(result);
                    }
                });
            }
        } else {
            // In the single-day branch the time goes to dayNumberAux, the day last tapped, which
            // defaults to day 1.
            String body = "{\"hour\":" + hour +
                    ",\"min\":" + minutes +
                    ",\"day\":" + dayNumberAux + "}";
            Log.d(TAG, "BODY: " + body);
            DataSourceFactory.getInstance().addPredefinedPublishTime(account.getId(), body, Authentication.getInstance().getToken(), new ApiCallBack() {
                @Override
                public void success(Object result) {
                    //get last Time
                    DataSourceFactory.getInstance().getPredefinedPublishTime(account.getId(), Authentication.getInstance().getToken(), new ApiCallBack() {
                        @Override
                        public void success(Object result) {
                            Log.d(TAG, "RESULT BODY: " + result.toString());
                            Gson gson = new GsonBuilder().create();
                            PredefinedPublishTime predefinedPublishTime = gson.fromJson(result.toString(), PredefinedPublishTime.class);
                            // The full list is replaced here as well, so switching days later
                            // shows the new entry.
                            resultPredefinedPublishTimes = predefinedPublishTime.getResult();

                            List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
                            for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
                                dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
                                // Only entries for dayNumberAux are kept for the list. The
                                // dayNumber field is overwritten as the loop runs.
                                if (dayNumberAux == dayNumber) {
                                    resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
                                }
                            }
                            // updateList also hides the overlay, which ends this branch's loading
                            // state.
                            updateList(resultPredefinedPublishT);
                        }

                        @Override
                        public void failure(Object result) {
                            rrloadInfo.setVisibility(View.GONE);
                            Log.e(TAG, "Error getPredefinedPublishTime: " + result.toString());
                        }
                    });

                }

                @Override
                public void failure(Object result) {
                    // If the add itself fails, the overlay is hidden, no refetch happens and the
                    // list is left as it was.
                    rrloadInfo.setVisibility(View.GONE);
                    Log.e(TAG, "Error afuera addPredefinedPublishTime: " + result.toString());
                }
            });
        }
    }

    /**
     * Puts the given entries in a new adapter, registers this activity for share clicks and hides
     * the overlay. It does not touch the full list.
     */
    private void updateList(List<ResultPredefinedPublishTime> resultPredefinedPublishT) {
        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);
        listTimes.setAdapter(predefinedPublishingTimeAdapter);
        rrloadInfo.setVisibility(View.GONE);
    }

    // Shortener
    @OnClick(R.id.tvshorter)
    public void tvshorter(View view) {
        // The icon and isAdlways are flipped before the server answers, and setShortener sends the
        // new value. A failure there only logs, so the local state is not rolled back.
        if (isAdlways) {
            bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
            isAdlways = false;
            setShortener(false);
        } else {
            bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
            isAdlways = true;
            setShortener(true);
        }
    }

    @OnClick(R.id.bottomAlways)
    public void bottomAlways(View view) {
        // Same toggle as tvshorter, so a tap on either the label or the icon changes the setting.
        if (isAdlways) {
            bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_notick));
            isAdlways = false;
            setShortener(false);
        } else {
            bottomAlways.setImageDrawable(getResources().getDrawable(R.drawable.postdelay_tick));
            isAdlways = true;
            setShortener(true);
        }
    }

    /**
     * Sends the enabled flag for account.getId(). The overlay is shown while the request is
     * pending, and the reply body is not read.
     */
    private void setShortener(boolean enable) {
        rrloadInfo.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().editShortener(account.getId(), Authentication.getInstance().getToken(), enable, new ApiCallBack() {
            @Override
            public void success(Object result) {
                rrloadInfo.setVisibility(View.GONE);
            }

            @Override
            public void failure(Object result) {
                rrloadInfo.setVisibility(View.GONE);
                Log.e(TAG, "Error Result: " + result.toString());
            }
        });
    }

    // Time Picker
    @OnClick(R.id.rrtime)
    public void rrtime(View view) {
        // The picker opens at the current hour and minute. The false argument asks for 12-hour
        // mode.
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        // hour and minutes keep the 24-hour values that rraddtime sends. hourAux
                        // exists only for the label.
                        hour = hourOfDay;
                        minutes = minute;
                        int hourAux = hourOfDay;
                        // Hours 13 to 23 become 1 to 11, 0 and 24 become 12, and 1 to 12 pass
                        // through. Example: 14 becomes 2.
                        if (hourOfDay == 13) {
                            hourAux = 1;
                        } else if (hourOfDay == 14) {
                            hourAux = 2;
                        } else if (hourOfDay == 15) {
                            hourAux = 3;
                        } else if (hourOfDay == 16) {
                            hourAux = 4;
                        } else if (hourOfDay == 17) {
                            hourAux = 5;
                        } else if (hourOfDay == 18) {
                            hourAux = 6;
                        } else if (hourOfDay == 19) {
                            hourAux = 7;
                        } else if (hourOfDay == 20) {
                            hourAux = 8;
                        } else if (hourOfDay == 21) {
                            hourAux = 9;
                        } else if (hourOfDay == 22) {
                            hourAux = 10;
                        } else if (hourOfDay == 23) {
                            hourAux = 11;
                        } else if (hourOfDay == 0 || hourOfDay == 24) {
                            hourAux = 12;
                        }

                        // A one-digit minute gets a leading zero. Example: 14:05 shows "2:05 pm"
                        // and 9:30 shows "9:30 am", with am or pm taken from the picker's isAM.
                        if (1 == String.valueOf(minutes).length()) {
                            if (view.getTime().isAM()) {
                                tvtime.setText(hourAux + ":0" + minute + " am");
                            } else {
                                tvtime.setText(hourAux + ":0" + minute + " pm");
                            }
                        } else {
                            if (view.getTime().isAM()) {
                                tvtime.setText(hourAux + ":" + minute + " am");
                            } else {
                                tvtime.setText(hourAux + ":" + minute + " pm");
                            }
                        }
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false

        );
        tpd.setAccentColor(Color.parseColor("#ff7700"));
        // Shown through the framework fragment manager under the tag "Timepickerdialog".
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    //Dias
    @OnClick(R.id.rr1)
    public void rr1(View view) {
        // Highlights day 1, records it in dayNumberAux for rraddtime and shows day 1's entries
        // from the full list. The list is always loaded by now, because this button is disabled
        // until loadMoreInfo succeeds.
        selectedIndexDay(1);
        dayNumberAux = 1;
        List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
            // The int literal forces dayNumber to unbox, so this compares the day values
            // themselves.
            if (1 == dayNumber) {
                resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
            }
        }
        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);

        listTimes.setAdapter(predefinedPublishingTimeAdapter);
    }

    @OnClick(R.id.rr2)
    public void rr2(View view) {
        // The day-2 form of rr1. The order of these two calls does not matter, since
        // selectedIndexDay does not read dayNumberAux.
        dayNumberAux = 2;
        selectedIndexDay(2);
        List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
            if (2 == dayNumber) {
                resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
            }
        }

        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);

        listTimes.setAdapter(predefinedPublishingTimeAdapter);
    }

    @OnClick(R.id.rr3)
    public void rr3(View view) {
        // Day 3. It follows the same steps as rr1: record the day, highlight it, filter and set a
        // new adapter.
        dayNumberAux = 3;
        selectedIndexDay(3);
        List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
            if (3 == dayNumber) {
                resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
            }
        }

        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);

        listTimes.setAdapter(predefinedPublishingTimeAdapter);
    }

    @OnClick(R.id.rr4)
    public void rr4(View view) {
        // Day 4. It follows the same steps as rr1, filtering the full list by day 4.
        dayNumberAux = 4;
        selectedIndexDay(4);
        List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
            if (4 == dayNumber) {
                resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
            }
        }
        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);

        listTimes.setAdapter(predefinedPublishingTimeAdapter);
    }

    @OnClick(R.id.rr5)
    public void rr5(View view) {
        // Day 5. It follows the same steps as rr1, filtering the full list by day 5.
        dayNumberAux = 5;
        selectedIndexDay(5);
        List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
            if (5 == dayNumber) {
                resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
            }
        }
        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);

        listTimes.setAdapter(predefinedPublishingTimeAdapter);
    }

    @OnClick(R.id.rr6)
    public void rr6(View view) {
        // Day 6. It follows the same steps as rr1, filtering the full list by day 6.
        dayNumberAux = 6;
        selectedIndexDay(6);
        List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
            if (6 == dayNumber) {
                resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
            }
        }
        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);

        listTimes.setAdapter(predefinedPublishingTimeAdapter);
    }

    @OnClick(R.id.rr7)
    public void rr7(View view) {
        // Day 7. It follows the same steps as rr1, filtering the full list by day 7.
        dayNumberAux = 7;
        selectedIndexDay(7);
        List<ResultPredefinedPublishTime> resultPredefinedPublishT = new ArrayList<>();
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            dayNumber = Integer.valueOf(resultPredefinedPublishTimes.get(i).getDayNumber());
            if (7 == dayNumber) {
                resultPredefinedPublishT.add(resultPredefinedPublishTimes.get(i));
            }
        }
        predefinedPublishingTimeAdapter = new PredefinedPublishingTimeAdapter(this, resultPredefinedPublishT, account.getId());
        predefinedPublishingTimeAdapter.setOnShareClickedListener(this);

        listTimes.setAdapter(predefinedPublishingTimeAdapter);
    }

    /**
     * For an index from 1 to 7, that day's label turns white and its button orange, while all six
     * others get grey text and the plain background. Any other index changes nothing, and no state
     * is stored here.
     */
    private void selectedIndexDay(int index) {
        if (1 == index) {
            text11.setTextColor(getResources().getColor(R.color.white));
            text12.setTextColor(getResources().getColor(R.color.brownish_grey));
            text13.setTextColor(getResources().getColor(R.color.brownish_grey));
            text14.setTextColor(getResources().getColor(R.color.brownish_grey));
            text15.setTextColor(getResources().getColor(R.color.brownish_grey));
            text16.setTextColor(getResources().getColor(R.color.brownish_grey));
            text17.setTextColor(getResources().getColor(R.color.brownish_grey));

            rr1.setBackground(getResources().getDrawable(R.drawable.button_predefined_time_orange));
            rr2.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr3.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr4.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr5.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr6.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr7.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
        } else if (2 == index) {
            text11.setTextColor(getResources().getColor(R.color.brownish_grey));
            text12.setTextColor(getResources().getColor(R.color.white));
            text13.setTextColor(getResources().getColor(R.color.brownish_grey));
            text14.setTextColor(getResources().getColor(R.color.brownish_grey));
            text15.setTextColor(getResources().getColor(R.color.brownish_grey));
            text16.setTextColor(getResources().getColor(R.color.brownish_grey));
            text17.setTextColor(getResources().getColor(R.color.brownish_grey));

            rr1.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr2.setBackground(getResources().getDrawable(R.drawable.button_predefined_time_orange));
            rr3.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr4.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr5.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr6.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr7.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
        } else if (3 == index) {
            text11.setTextColor(getResources().getColor(R.color.brownish_grey));
            text12.setTextColor(getResources().getColor(R.color.brownish_grey));
            text13.setTextColor(getResources().getColor(R.color.white));
            text14.setTextColor(getResources().getColor(R.color.brownish_grey));
            text15.setTextColor(getResources().getColor(R.color.brownish_grey));
            text16.setTextColor(getResources().getColor(R.color.brownish_grey));
            text17.setTextColor(getResources().getColor(R.color.brownish_grey));

            rr1.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr2.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr3.setBackground(getResources().getDrawable(R.drawable.button_predefined_time_orange));
            rr4.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr5.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr6.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr7.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));

        } else if (4 == index) {
            text11.setTextColor(getResources().getColor(R.color.brownish_grey));
            text12.setTextColor(getResources().getColor(R.color.brownish_grey));
            text13.setTextColor(getResources().getColor(R.color.brownish_grey));
            text14.setTextColor(getResources().getColor(R.color.white));
            text15.setTextColor(getResources().getColor(R.color.brownish_grey));
            text16.setTextColor(getResources().getColor(R.color.brownish_grey));
            text17.setTextColor(getResources().getColor(R.color.brownish_grey));

            rr1.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr2.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr3.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr4.setBackground(getResources().getDrawable(R.drawable.button_predefined_time_orange));
            rr5.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr6.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr7.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
        } else if (5 == index) {
            text11.setTextColor(getResources().getColor(R.color.brownish_grey));
            text12.setTextColor(getResources().getColor(R.color.brownish_grey));
            text13.setTextColor(getResources().getColor(R.color.brownish_grey));
            text14.setTextColor(getResources().getColor(R.color.brownish_grey));
            text15.setTextColor(getResources().getColor(R.color.white));
            text16.setTextColor(getResources().getColor(R.color.brownish_grey));
            text17.setTextColor(getResources().getColor(R.color.brownish_grey));

            rr1.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr2.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr3.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr4.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr5.setBackground(getResources().getDrawable(R.drawable.button_predefined_time_orange));
            rr6.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr7.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
        } else if (6 == index) {
            text11.setTextColor(getResources().getColor(R.color.brownish_grey));
            text12.setTextColor(getResources().getColor(R.color.brownish_grey));
            text13.setTextColor(getResources().getColor(R.color.brownish_grey));
            text14.setTextColor(getResources().getColor(R.color.brownish_grey));
            text15.setTextColor(getResources().getColor(R.color.brownish_grey));
            text16.setTextColor(getResources().getColor(R.color.white));
            text17.setTextColor(getResources().getColor(R.color.brownish_grey));

            rr1.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr2.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr3.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr4.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr5.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr6.setBackground(getResources().getDrawable(R.drawable.button_predefined_time_orange));
            rr7.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
        } else if (7 == index) {
            text11.setTextColor(getResources().getColor(R.color.brownish_grey));
            text12.setTextColor(getResources().getColor(R.color.brownish_grey));
            text13.setTextColor(getResources().getColor(R.color.brownish_grey));
            text14.setTextColor(getResources().getColor(R.color.brownish_grey));
            text15.setTextColor(getResources().getColor(R.color.brownish_grey));
            text16.setTextColor(getResources().getColor(R.color.brownish_grey));
            text17.setTextColor(getResources().getColor(R.color.white));

            rr1.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr2.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr3.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr4.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr5.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr6.setBackground(getResources().getDrawable(R.drawable.button_predefined_time));
            rr7.setBackground(getResources().getDrawable(R.drawable.button_predefined_time_orange));
        }
    }

    /**
     * Called by the current adapter with an entry id. It drops matching entries from the full list
     * so later day filters leave them out, but it rebuilds no adapter and sends no request itself.
     */
    @Override
    public void ShareClicked(String index) {
        for (int i = 0; i < resultPredefinedPublishTimes.size(); i++) {
            if (resultPredefinedPublishTimes.get(i).getId().equals(index)) {
                resultPredefinedPublishTimes.remove(i);
            }
        }
    }

    /**
     * Returns only the first character as a string, for example "F" from "Friday". text must be
     * non-null and non-empty, because an empty string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    @NonNull
    private String getFirstCharacter(String text) {
        return text.substring(0, 1);
    }
}
