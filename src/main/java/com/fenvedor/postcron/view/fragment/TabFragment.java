/*
 * Shows a two-tab screen whose tab buttons swap panels. It loads the user's keywords and then
 * influencers into two tag editors, and opens SuggestionsActivity or one of five source activities
 * when the user taps. onViewCreated registers a local receiver for "LoadTags" and calls initUI.
 * initUI disables the recommendation button, sets up both editors and starts loadKeywords. The
 * keyword success callback chains to loadInfluencers, and that success enables the button and
 * hides the loading overlay. createBody serialises the two lists held in fields into the JSON
 * extra sent to SuggestionsActivity. Editor taps, editor focus and the recommendation button all
 * check the user's plan first and show an upgrade dialog when its id is 1.
 */
package com.fenvedor.postcron.view.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.KeyInflu;
import com.fenvedor.postcron.view.activity.FlickrActivity;
import com.fenvedor.postcron.view.activity.InstagramActivity;
import com.fenvedor.postcron.view.activity.PinterestActivity;
import com.fenvedor.postcron.view.activity.PlanAndPricingActivity;
import com.fenvedor.postcron.view.activity.RssActivity;
import com.fenvedor.postcron.view.activity.SuggestionsActivity;
import com.fenvedor.postcron.view.activity.YoutubeActivity;
import com.fenvedor.postcron.view.control.UserManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mabbas007.tagsedittext.TagsEditText;

public class TabFragment extends BaseFragment implements TagsEditText.TagsEditListener, View.OnClickListener {

    private static final String TAG = TabFragment.class.getSimpleName();
    @BindView(R.id.btnSuggestions)
    RelativeLayout btnSuggestions;
    @BindView(R.id.btnSocial)
    RelativeLayout btnSocial;
    @BindView(R.id.btnBulkFile)
    RelativeLayout btnBulkFile;
    @BindView(R.id.textBulkFile)
    TextView textBulkFile;
    @BindView(R.id.textSocial)
    TextView textSocial;
    @BindView(R.id.textSuggestions)
    TextView textSuggestions;
    @BindView(R.id.rrSuggestions)
    RelativeLayout rrSuggestions;
    @BindView(R.id.rrSocial)
    RelativeLayout rrSocial;
    @BindView(R.id.tagsEditText)
    TagsEditText tagsEditText;
    @BindView(R.id.btnGetContentRecommen)
    RelativeLayout btnGetContentRecommen;

    @BindView(R.id.rrloadSuActivity)
    RelativeLayout rrloadSuActivity;

    @BindView(R.id.componetFocus)
    RelativeLayout componetFocus;

    private boolean isEnable = false;

    /**
     * edtusers is the influencer tag editor, bound from the id tagEditUserName.
     */
    @BindView(R.id.tagEditUserName)
    TagsEditText edtusers;


    /**
     * Both lists start empty in onViewCreated and are replaced by the lists parsed from the
     * keyword and influencer responses; createBody reads both.
     */
    private List<String> listkeys, listInf;

    // Handler for received Intents for the "LoadTags" event
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isEnable = false;
            // Each "LoadTags" broadcast reruns initUI, which disables the recommendation button
            // again and refetches both lists.
            initUI();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides any soft keyboard shown for this view's window, so the screen opens without it.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) PostcronApplication.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The receiver is registered here and unregistered in onDestroyView, so one registration
        // exists for each created view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("LoadTags"));

        // The lists are created before initUI, so createBody has lists to iterate before any
        // response has replaced them.
        listkeys = new ArrayList<>();
        listInf = new ArrayList<>();
        isEnable = false;
        initUI();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated; after this, "LoadTags" broadcasts no
        // longer reach this fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_tab;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Selects the suggestions tab. It highlights this button, resets the borders and text colours
     * of the other two buttons, and shows rrSuggestions in place of rrSocial. Unlike btnBulkFile,
     * it triggers no reload.
     */
    @OnClick(R.id.btnSuggestions)
    public void btnSuggestions(View view) {

        btnSuggestions.setBackground(getActivity().getResources().getDrawable(R.drawable.button_border_background_orange));
        btnBulkFile.setBackground(getActivity().getResources().getDrawable(R.drawable.button_border_top_bottom_right));
        btnSocial.setBackground(getActivity().getResources().getDrawable(R.drawable.button_border_top_bottom));
        textSocial.setTextColor(getActivity().getResources().getColor(R.color.pumpkin_orange));
        textBulkFile.setTextColor(getActivity().getResources().getColor(R.color.pumpkin_orange));
        textSuggestions.setTextColor(getActivity().getResources().getColor(R.color.white));
        rrSocial.setVisibility(View.GONE);
        rrSuggestions.setVisibility(View.VISIBLE);

    }

    /**
     * Selects the second tab by highlighting btnBulkFile, showing rrSocial and hiding
     * rrSuggestions. It then refetches keywords and influencers through loadKeywords. Unlike
     * initUI, it does not disable the recommendation button first.
     */
    @OnClick(R.id.btnBulkFile)
    public void btnBulkFile(View view) {

        btnSuggestions.setBackground(getActivity().getResources().getDrawable(R.drawable.button_border_top_bottom_left));
        btnBulkFile.setBackground(getActivity().getResources().getDrawable(R.drawable.button_border_background_aux_orange));
        textBulkFile.setTextColor(getActivity().getResources().getColor(R.color.white));
        textSuggestions.setTextColor(getActivity().getResources().getColor(R.color.pumpkin_orange));
        rrSuggestions.setVisibility(View.GONE);
        rrSocial.setVisibility(View.VISIBLE);
        loadKeywords();
    }

    @Override
    public void onTagsChanged(Collection<String> tags) {
    }

    @Override
    public void onEditingFinished() {
    }

    /**
     * This handler and the four after it each start one source activity; any exception thrown
     * while starting it is caught, and the tap then has no further effect.
     */
    @OnClick(R.id.rssItem)
    public void rssItem(View view) {

        try {

            Intent intent = new Intent(getActivity(), RssActivity.class);
            startActivity(intent);


        } catch (Exception ex) {
        }
    }

    @OnClick(R.id.flickrItem)
    public void flickrItem(View view) {
        try {
            Intent intent = new Intent(getActivity(), FlickrActivity.class);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    @OnClick(R.id.youtubeItem)
    public void youtubeItem(View view) {
        try {
            Intent intent = new Intent(getActivity(), YoutubeActivity.class);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    @OnClick(R.id.pinterestItem)
    public void pinterestItem(View view) {
        try {
            Intent intent = new Intent(getActivity(), PinterestActivity.class);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    @OnClick(R.id.istagramItem)
    public void istagramItem(View view) {
        try {
            Intent intent = new Intent(getActivity(), InstagramActivity.class);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * With plan id 1, a dialog offers an upgrade. Otherwise focus moves to componetFocus, and
     * SuggestionsActivity starts with the JSON from createBody as its "body" extra. Exceptions,
     * for example a null anywhere in the user, plan and id chain, are logged and end the tap.
     */
    @OnClick(R.id.btnGetContentRecommen)
    public void btnGetContentRecommen(View view) {
        try {
            if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)) {
                // The dialog uses the upgrade layout: its upgradelin button opens
                // PlanAndPricingActivity and the closeDialoglim image dismisses it.
                Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
                d.setContentView(R.layout.custom_dialog_content_gallery);
                d.show();
                Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
                upgradeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                        startActivity(i);

                    }
                });
                ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);
                closeDialoglim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        d.dismiss();

                    }
                });

            } else {
                // Moving focus to componetFocus takes it off the tag editors, so their focus
                // listeners fire again the next time either editor gains focus.
                componetFocus.requestFocus();
                Intent intent = new Intent(PostcronApplication.getContext(), SuggestionsActivity.class);
                intent.putExtra("body", createBody());
                this.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error btnGetContentRecommen: " + e.toString());
        }


    }

    /**
     * Tapping the keyword editor hides the keyboard and then applies the same plan check. In the
     * non-upgrade branch it sends the literal "btnOne" as the body extra instead of the JSON from
     * createBody.
     */
    @OnClick(R.id.tagsEditText)
    public void tagsEditText(View view) {

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) PostcronApplication.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        try {
            if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)) {
                Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
                d.setContentView(R.layout.custom_dialog_content_gallery);
                d.show();
                Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
                upgradeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                        startActivity(i);

                    }
                });
                ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);
                closeDialoglim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        d.dismiss();

                    }
                });

            } else {
                componetFocus.requestFocus();
                Intent intent = new Intent(PostcronApplication.getContext(), SuggestionsActivity.class);
                intent.putExtra("body", "btnOne");
                this.startActivity(intent);
            }
        } catch (Exception e) {
        }


    }

    /**
     * Follows the same flow as tagsEditText for the influencer editor, sending "btnTwo" as the
     * body extra.
     */
    @OnClick(R.id.tagEditUserName)
    public void tagEditUserName(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) PostcronApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        try {
            if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)) {
                Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
                d.setContentView(R.layout.custom_dialog_content_gallery);
                d.show();
                Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
                upgradeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                        startActivity(i);

                    }
                });
                ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);
                closeDialoglim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        d.dismiss();

                    }
                });

            } else {
                componetFocus.requestFocus();
                Intent intent = new Intent(PostcronApplication.getContext(), SuggestionsActivity.class);
                intent.putExtra("body", "btnTwo");
                this.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Resets the screen. It disables the recommendation button, installs focus listeners and
     * one-entry autocomplete adapters on both editors, and starts the keyword fetch. An exception
     * anywhere in this setup is caught and skips the remaining steps, including loadKeywords.
     */
    private void initUI() {

        // Only a successful influencer response in loadInfluencers sets the button enabled again,
        // so createBody runs on lists that both requests have filled.
        btnGetContentRecommen.setEnabled(false);


        // The only suggestion offered by the dropdowns of both editors.
        String[] tags = {"Sample Agency"};
        try {

            // When the influencer editor gains focus, this runs the same plan check as its click
            // handler; for other plans it opens SuggestionsActivity with "btnTwo". Losing focus
            // does nothing.
            edtusers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        if (hasFocus) {


                            if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)) {
                                Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
                                d.setContentView(R.layout.custom_dialog_content_gallery);
                                d.show();
                                Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
                                upgradeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent i = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                                        startActivity(i);

                                    }
                                });
                                ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);
                                closeDialoglim.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        d.dismiss();

                                    }
                                });

                            } else {

                                componetFocus.requestFocus();
                                Intent intent = new Intent(PostcronApplication.getContext(), SuggestionsActivity.class);
                                intent.putExtra("body", "btnTwo");
                                TabFragment.this.startActivity(intent);
                            }

                        }
                    } catch (Exception r) {

                    }
                }
            });


            edtusers.setTagsWithSpacesEnabled(true);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(PostcronApplication.getContext(),
                    android.R.layout.simple_dropdown_item_1line, tags);

            edtusers.setAdapter(adapter);
            // A threshold of 1 makes the dropdown appear after a single typed character.
            edtusers.setThreshold(1);

            // Focus listener for the keyword editor; it follows the click handler and passes
            // "btnOne".
            tagsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    try {
                        if (hasFocus) {


                            if (UserManager.getInstance().getUserMe().getPlan().getId().equals(1)) {
                                Dialog d = new Dialog(PostcronApplication.getContext(), R.style.com_facebook_auth_dialog);
                                d.setContentView(R.layout.custom_dialog_content_gallery);
                                d.show();
                                Button upgradeButton = (Button) d.findViewById(R.id.upgradelin);
                                upgradeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent i = new Intent(PostcronApplication.getContext(), PlanAndPricingActivity.class);
                                        startActivity(i);

                                    }
                                });
                                ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialoglim);
                                closeDialoglim.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        d.dismiss();

                                    }
                                });

                            } else {

                                componetFocus.requestFocus();

                                Intent intent = new Intent(PostcronApplication.getContext(), SuggestionsActivity.class);
                                intent.putExtra("body", "btnOne");
                                TabFragment.this.startActivity(intent);
                            }


                        }
                    } catch (Exception r) {


                    }
                }
            });

            tagsEditText.setTagsWithSpacesEnabled(true);
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(PostcronApplication.getContext(),
                    android.R.layout.simple_dropdown_item_1line, tags);

            tagsEditText.setAdapter(adapter2);
            tagsEditText.setThreshold(1);

            // Called last, so the listeners and adapters are in place before the editors receive
            // the fetched tags.
            loadKeywords();
        } catch (Exception ex) {
        }

    }

    private void loadKeywords() {
        // Shows the loading overlay. Either failure callback or the influencer success hides it,
        // so it stays visible across both chained requests.
        rrloadSuActivity.setVisibility(View.VISIBLE);
        // The response is handled as text: its toString output is parsed by Gson into KeyInflu,
        // whose result list becomes both listkeys and the keyword editor's tags.
        DataSourceFactory.getInstance().getKeywords(Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, " Result Keywords " + result.toString());
                Gson gson = new GsonBuilder().create();
                KeyInflu keyInflu = gson.fromJson(result.toString(), KeyInflu.class);
                listkeys = keyInflu.getResult();
                tagsEditText.setTags(keyInflu.getResult().toArray(new String[keyInflu.getResult().size()]));

                // Influencers are requested only after the keywords succeed, so a keyword failure
                // leaves listInf and the influencer editor as they were.
                loadInfluencers();

            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error loadKeywords: " + result.toString());
                rrloadSuActivity.setVisibility(View.GONE);
                isEnable = true;
            }
        });
    }

    private void loadInfluencers() {

        DataSourceFactory.getInstance().getInfluencers(Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, " Result Influencers: " + result.toString());
                Gson gson = new GsonBuilder().create();
                KeyInflu keyInflu = gson.fromJson(result.toString(), KeyInflu.class);
                listInf = keyInflu.getResult();
                edtusers.setTags(keyInflu.getResult().toArray(new String[keyInflu.getResult().size()]));
                // Only this callback enables the button, which happens once both lists have
                // loaded.
                btnGetContentRecommen.setEnabled(true);
                rrloadSuActivity.setVisibility(View.GONE);
                isEnable = true;
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error loadInfluencers: " + result.toString());
                rrloadSuActivity.setVisibility(View.GONE);
                isEnable = true;
            }
        });
    }

    // Escapes a value for use inside a JSON string literal
    private static String escapeJson(String value) {
        // Only backslashes and double quotes are escaped, and backslashes go first. For example,
        // a"b\ becomes a"b\\ and then a\"b\\; escaping quotes first would double the backslash
        // just added for the quote. String.valueOf turns a null element into the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds {"keywords":[...],"influencers":[...]} by quoting each list element and joining them
     * with commas in order. Keywords a and b"c with influencer x give
     * {"keywords":["a","b\"c"],"influencers":["x"]}, and an empty list gives [] for its entry.
     */
    private String createBody() {
        int i = 0;
        String keywords = "";
        // The first element is written without a leading comma and every later one is prefixed
        // with a comma, so no trailing comma is produced.
        for (i = 0; i < listkeys.size(); i++) {

            if (i == 0) {
                keywords = "\"" + escapeJson(listkeys.get(i)) + "\"";
            } else {
                keywords = keywords + ",\"" + escapeJson(listkeys.get(i)) + "\"";
            }

        }

        String inf = "";
        for (i = 0; i < listInf.size(); i++) {
            if (i == 0) {
                inf = "\"" + escapeJson(listInf.get(i)) + "\"";
            } else {
                inf = inf + ",\"" + escapeJson(listInf.get(i)) + "\"";
            }

        }


        return "{\"keywords\":[" + keywords + "],\"influencers\":[" + inf + "]}";
    }
}
