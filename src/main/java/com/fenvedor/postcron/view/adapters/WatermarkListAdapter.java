/*
 * Fills a list with one row per account that SocialCheckManager reports as checked. It asks the
 * manager for that list again on every call instead of keeping a copy, so count, items and rows
 * follow the manager's current state after each redraw. Each row shows the account photo with a
 * border coloured by network, an album button for some Facebook account types, and a watermark
 * control. How that control looks and what a click on it does depend on the account's watermark
 * data and on whether the signed-in user's plan includes watermarks. Without the feature, a click
 * logs an upgrade event and opens an upgrade dialog; with it, a choice dialog turns the account's
 * default watermark on or off, changes the shared account object, calls the server and redraws the
 * list.
 */
package com.fenvedor.postcron.view.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.appevents.AppEventsLogger;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.view.activity.AlbumActivity;
import com.fenvedor.postcron.view.activity.PlanAndPricingActivity;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UserManager;
import com.squareup.picasso.Picasso;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a View.OnClickListener so a view tagged with an Integer position can open the
 * watermark choice dialog; the rows built in getView attach their own anonymous listeners.
 */
public class WatermarkListAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = WatermarkListAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    /**
     * Used to inflate rows, read resources, start activities and build dialogs. Android dialogs
     * need a window, so this has to be a context that can show one, such as an Activity.
     */
    private Context context;
    /**
     * Facebook app-events logger created once per adapter and shared by every upgrade-prompt click
     * handler.
     */
    private AppEventsLogger logger;
    /**
     * Row position of the watermark control clicked last, taken from that control's tag. The
     * dialog buttons read it back when tapped. There is one field for the whole adapter, so
     * opening the dialog from another row replaces the value.
     */
    private Integer index;

    /**
     * Keeps the context and builds the event logger from it; no account data is read here, only
     * later in the list calls.
     */
    public WatermarkListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        logger = AppEventsLogger.newLogger(this.context);
    }

    @Override
    public int getCount() {
        // Reads the manager's checked list on each call, so an empty list gives zero rows and a
        // change to it shows once notifyDataSetChanged runs.
        return SocialCheckManager.getInstance().getAccountOnlyChecked().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the manager's own Accounts object, not a copy. position must lie in 0 to
        // getCount() minus one, or the list lookup throws.
        return SocialCheckManager.getInstance().getAccountOnlyChecked().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the account's hashCode, so two accounts can share an id. BaseAdapter reports
        // hasStableIds as false by default, so the list does not depend on these ids being unique
        // or fixed.
        return SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).hashCode();
    }

    /**
     * Builds a fresh row on every call and does not reuse convertView, so a new row never keeps
     * listeners, images or tags from an earlier one. Every field is looked up again through the
     * manager by position instead of being held in a local.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("WatermarkListAdapter","getView GroupAccount: " + SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).toString());
        // Passing parent with false gives the row the parent's layout params without attaching it,
        // because the AdapterView adds the returned view itself.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_createpost_watermark, parent, false);
        final CircularImageView circularImageViewSocial = (CircularImageView)  view.findViewById(R.id.circularImageViewSocialWatermark);
        ImageView imageButtomWaterMark = (ImageView) view.findViewById(R.id.imageButtomWaterMark);
        ImageView imageViewUpAndDownWaterMark = (ImageView) view.findViewById(R.id.imageViewUpAndDownWaterMark);
        ImageView imageViewCornerWaterMark = (ImageView) view.findViewById(R.id.imageViewCornerWaterMark);
        TextView textViewaterMark = (TextView) view.findViewById(R.id.textViewaterMark);
        ImageView btnGallery = (ImageView) view.findViewById(R.id.btnGallery);

        RelativeLayout customButtomWaterMark = (RelativeLayout) view.findViewById(R.id.customButtomWaterMark);

        // The adapter's own onClick casts a view's tag to Integer, so any view handed to it has to
        // carry the row position in this form.
        imageButtomWaterMark.setTag(position);

        // The album button is for Facebook accounts only. Profile, page and group accounts show it
        // and open AlbumActivity; events hide it. Any other Facebook account type keeps the
        // layout's default visibility and gets no listener.
        if(SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getSocialNetworkType().equals("facebook")){
            if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getAccountType().equals("profile")){
                btnGallery.setVisibility(View.VISIBLE);
                btnGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // position is captured as final, so the id is read at tap time from
                            // whichever account then sits at that position. If the lookup or the
                            // launch throws, the catch ends the tap and the user stays on the
                            // current screen.
                            Intent intent = new Intent(context, AlbumActivity.class);
                            Log.d(TAG,"account_id: " + SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getId());
                            intent.putExtra("account_id", SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getId());
                            context.startActivity(intent);
                        }catch (Exception e) {

                        }
                    }
                });
            }else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getAccountType().equals("page")){
                btnGallery.setVisibility(View.VISIBLE);
                btnGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, AlbumActivity.class);
                            Log.d(TAG,"account_id: " + SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getId());
                            intent.putExtra("account_id", SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getId());
                            context.startActivity(intent);
                        }catch (Exception e){

                        }
                    }
                });
            }else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getAccountType().equals("event")){
                // Event accounts get no album button and no listener.
                btnGallery.setVisibility(View.GONE);
            }else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getAccountType().equals("group")) {
                btnGallery.setVisibility(View.VISIBLE);
                btnGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, AlbumActivity.class);
                            Log.d(TAG,"account_id: " + SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getId());
                            intent.putExtra("account_id", SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getId());
                            context.startActivity(intent);
                        } catch (Exception e){}
                    }
                });
            }
        }else {
            // Accounts on any network other than Facebook never show the album button.
            btnGallery.setVisibility(View.GONE);
        }

        // Three watermark cases follow: no watermark object, enabled, and present but disabled.
        // Only an enabled watermark with a plan that includes the feature gets the green or gray
        // styling and the choice dialog.
        if(SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getWatermark() !=null) {
            if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getWatermark().getEnable()) {
                // The chain from getUserMe to getWatermarkEnabled requires the signed-in user and
                // its plan to be loaded before any row is drawn. Without the feature, the row
                // keeps the layout's default look and the control leads to the upgrade prompt.
                if (!UserManager.getInstance().getUserMe().getPlan().getFeatures().getWatermarkEnabled()) {
                    customButtomWaterMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same event name goes to three analytics services: Intercom with
                            // an empty property map, Mixpanel, and the Facebook logger.
                            Map<String, Object> eventData = new HashMap<>();
                            Intercom.client().logEvent("ShowedUpgradeWatermark", eventData);
                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
                            mixpanel.track("ShowedUpgradeWatermark");
                            logger.logEvent("ShowedUpgradeWatermark");

                            // setContentView has to run before the findViewById calls below, or
                            // they would find no views in the dialog.
                            final Dialog d = new Dialog(context, R.style.com_facebook_auth_dialog);
                            d.setContentView(R.layout.custom_dialog_watermark);
                            d.show();

                            Button upgradeButton = (Button) d.findViewById(R.id.upgradewa);
                            upgradeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opening the pricing screen does not dismiss the dialog, so
                                    // it is still showing when the user comes back.
                                    Intent intent = new Intent(context, PlanAndPricingActivity.class);
                                    context.startActivity(intent);
                                }
                            });

                            ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialogwa);
                            closeDialoglim.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    d.dismiss();
                                }
                            });

                        }
                    });
                } else {
                    // isDefault picks between two looks. True shows the green icon, the green
                    // "watermark" text and green arrows; false shows gray assets with the "add
                    // watermark" text. Both show the up-and-down arrow.
                    if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getWatermark().getIsDefault()) {
                        imageButtomWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_icon_settings_green));
                        textViewaterMark.setText(context.getResources().getText(R.string.watermark));
                        textViewaterMark.setTextColor(context.getResources().getColor(R.color.avocado_green));
                        imageViewUpAndDownWaterMark.setVisibility(View.VISIBLE);
                        imageViewUpAndDownWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.up_and_down_green));
                        imageViewCornerWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.corner_green));
                    } else {
                        imageButtomWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_icon_settings));
                        textViewaterMark.setTextColor(context.getResources().getColor(R.color.brownish_grey));
                        textViewaterMark.setText(context.getResources().getText(R.string.add_watermark));
                        imageViewUpAndDownWaterMark.setVisibility(View.VISIBLE);
                        imageViewUpAndDownWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.up_and_down_gray));
                        imageViewCornerWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.corner_gray));
                    }
                    // The listener finds its row through this tag, not through the captured
                    // position. For example, tapping the control in row 2 sets index to 2, and the
                    // dialog buttons then act on the account at position 2.
                    customButtomWaterMark.setTag(position);

                    customButtomWaterMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            final MaterialDialog dialog;

                            // Stored in the shared field, which the Active and Inactive buttons
                            // read when tapped, not when the dialog opens.
                            index = (Integer) view.getTag();

                            // customView with true places dialog_watermark inside a scroll view in
                            // the MaterialDialog.
                            dialog = new MaterialDialog.Builder(context)
                                    .customView(R.layout.dialog_watermark, true)
                                    .build();

                            dialog.show();

                            TextView textViewWatermarkActive = (TextView) dialog.getCustomView().findViewById(R.id.textViewWatermarkActive);
                            textViewWatermarkActive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The account and its old flag are captured before the change,
                                    // so a failed call restores the object it changed, even if the
                                    // list has shifted by the time the reply arrives. For example,
                                    // the old flag is false, it is set to true, and a failure sets
                                    // it back to false.
                                    final Integer index = WatermarkListAdapter.this.index;
                                    final Accounts account = SocialCheckManager.getInstance().getAccountOnlyChecked().get(index);
                                    final Boolean isDefault = account.getWatermark().getIsDefault();
                                    // The local account is changed before the server call, and the
                                    // row is redrawn at once without waiting for a reply. On
                                    // failure the local flag is set back and the row redrawn.
                                    SocialCheckManager.getInstance().getAccountOnlyChecked().get(index).getWatermark().setIsDefault(true);
                                    // Arguments are the account id as a string, the current auth
                                    // token and the new flag; true here turns the default
                                    // watermark on.
                                    DataSourceFactory.getInstance().editWatermark(String.valueOf(SocialCheckManager.getInstance().getAccountOnlyChecked().get(index).getId()), Authentication.getInstance().getToken(), true, new ApiCallBack() {
                                        @Override
                                        public void success(Object result) {
                                            // On success nothing else is needed, because the local
                                            // flag and the row already show the new state.
                                            Log.d(TAG, "Result Watermark: " + result.toString());
                                        }

                                        @Override
                                        public void failure(Object result) {
                                            Log.e(TAG, "Error Watermark: " + result.toString());
                                            // Restores the captured object and redraws, so the row
                                            // returns to its earlier colours and text.
                                            account.getWatermark().setIsDefault(isDefault);
                                            WatermarkListAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    WatermarkListAdapter.this.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });

                            TextView textViewWatermarkInActive = (TextView) dialog.getCustomView().findViewById(R.id.textViewWatermarkInActive);
                            textViewWatermarkInActive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Same capture as the Active button: the local account and old
                                    // flag let a failed call undo the change on the right object.
                                    final Integer index = WatermarkListAdapter.this.index;
                                    final Accounts account = SocialCheckManager.getInstance().getAccountOnlyChecked().get(index);
                                    final Boolean isDefault = account.getWatermark().getIsDefault();
                                    // Same order as the activate path: local flag first, server
                                    // call second, redraw third. A failed call sets the local
                                    // flag back as it was.
                                    SocialCheckManager.getInstance().getAccountOnlyChecked().get(index).getWatermark().setIsDefault(false);
                                    // The only difference from the Active call is false as the
                                    // flag, which turns the account's default watermark off.
                                    DataSourceFactory.getInstance().editWatermark(String.valueOf(SocialCheckManager.getInstance().getAccountOnlyChecked().get(index).getId()), Authentication.getInstance().getToken(), false, new ApiCallBack() {
                                        @Override
                                        public void success(Object result) {
                                            Log.d(TAG, "Result Watermark: " + result.toString());
                                        }

                                        @Override
                                        public void failure(Object result) {
                                            Log.e(TAG, "Error Watermark: " + result.toString());
                                            // Sets the flag back to its value before the tap, for
                                            // example true again after a failed switch to false.
                                            account.getWatermark().setIsDefault(isDefault);
                                            WatermarkListAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                    WatermarkListAdapter.this.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });

                            // Cancel only closes the dialog: no flag changes, no server call, and
                            // index keeps the last row's position.
                            TextView textViewWatermarkCancel = (TextView) dialog.getCustomView().findViewById(R.id.textViewWatermarkCancel);
                            textViewWatermarkCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            } else {
                // A present but disabled watermark gets gray styling with no arrow. When the plan
                // does include watermarks, no listener is attached in this branch, so a tap on the
                // control does nothing.
                textViewaterMark.setTextColor(context.getResources().getColor(R.color.brownish_grey));
                imageViewCornerWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.corner_gray));
                imageButtomWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_icon_settings));
                imageViewUpAndDownWaterMark.setVisibility(View.GONE);

                // This upgrade handler matches the one for enabled watermarks; both log the same
                // event name and open the same dialog layout.
                if (!UserManager.getInstance().getUserMe().getPlan().getFeatures().getWatermarkEnabled()) {
                    customButtomWaterMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> eventData = new HashMap<>();
                            Intercom.client().logEvent("ShowedUpgradeWatermark", eventData);
                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
                            mixpanel.track("ShowedUpgradeWatermark");
                            logger.logEvent("ShowedUpgradeWatermark");

                            final Dialog d = new Dialog(context, R.style.com_facebook_auth_dialog);
                            d.setContentView(R.layout.custom_dialog_watermark);
                            d.show();

                            Button upgradeButton = (Button) d.findViewById(R.id.upgradewa);
                            upgradeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, PlanAndPricingActivity.class);
                                    context.startActivity(intent);
                                }
                            });

                            ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialogwa);
                            closeDialoglim.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    d.dismiss();
                                }
                            });

                        }
                    });
                }
            }
        } else {
            // An account with no watermark object gets the same gray look as a disabled one. Its
            // upgrade handler also sends a separate ShowedUpgrade event tagged with the watermark
            // feature.
            textViewaterMark.setTextColor(context.getResources().getColor(R.color.brownish_grey));
            imageViewCornerWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.corner_gray));
            imageButtomWaterMark.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_icon_settings));
            imageViewUpAndDownWaterMark.setVisibility(View.GONE);

            if (!UserManager.getInstance().getUserMe().getPlan().getFeatures().getWatermarkEnabled()) {
                customButtomWaterMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> eventData = new HashMap<>();
                        Intercom.client().logEvent("ShowedUpgradeWatermark", eventData);
                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
                        mixpanel.track("ShowedUpgradeWatermark");
                        // JSONObject.put declares a checked JSONException. A failure here only
                        // skips the ShowedUpgrade event; the dialog still opens.
                        try {
                            JSONObject props = new JSONObject();
                            props.put("feature", "watermark");
                            mixpanel.track("ShowedUpgrade", props);
                        } catch (JSONException e) {
                            Log.e(TAG, "Unable to add properties to JSONObject", e);
                        }
                        logger.logEvent("ShowedUpgradeWatermark");

                        // Same upgrade dialog as the other two branches: Upgrade opens the pricing
                        // screen and the close icon dismisses.
                        final Dialog d = new Dialog(context, R.style.com_facebook_auth_dialog);
                        d.setContentView(R.layout.custom_dialog_watermark);
                        d.show();

                        Button upgradeButton = (Button) d.findViewById(R.id.upgradewa);
                        upgradeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PlanAndPricingActivity.class);
                                context.startActivity(intent);
                            }
                        });

                        ImageView closeDialoglim = (ImageView) d.findViewById(R.id.closeDialogwa);
                        closeDialoglim.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                d.dismiss();
                            }
                        });

                    }
                });
            }
        }

        // The photo is loaded only when it is neither null nor empty, so a row without one keeps
        // the layout's default image and border. Picasso loads the photo in the background and
        // sets it on the view when it arrives.
        if(SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getPhoto() !=null && !SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getPhoto().isEmpty()) {

            Picasso.with(context).load(SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getPhoto()).into(circularImageViewSocial);

            // The border colour follows the network name. Any network not listed here keeps the
            // view's default border colour.
            if(SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getSocialNetworkType().equals("facebook")){
                circularImageViewSocial.setBorderColor(view.getResources().getColor(R.color.denim_blue));
            }else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getSocialNetworkType().equals("twitter")){
                circularImageViewSocial.setBorderColor(view.getResources().getColor(R.color.dark_sky_blue));
            }else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getSocialNetworkType().equals("google")){
                circularImageViewSocial.setBorderColor(view.getResources().getColor(R.color.rusty_red));
            }else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getSocialNetworkType().equals("linkedin")){
                circularImageViewSocial.setBorderColor(view.getResources().getColor(R.color.nice_blue));
            }else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getSocialNetworkType().equals("pinterest")){
                circularImageViewSocial.setBorderColor(view.getResources().getColor(R.color.lipstick));
            }else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(position).getSocialNetworkType().equals("instagram")){
                circularImageViewSocial.setBorderColor(view.getResources().getColor(R.color.cocoa));
            }

        }

        return view;
    }


    /**
     * Reads the clicked view's tag into index and shows the same choice dialog as the rows.
     * Neither choice sends a server call or changes an account. A view without an Integer tag
     * fails the cast or leaves index null.
     */
    @Override
    public void onClick(View view) {
        index = (Integer) view.getTag();

        final MaterialDialog dialog;

        dialog = new MaterialDialog.Builder(context)
                    .customView(R.layout.dialog_watermark, true)
                    .build();

        dialog.show();

        TextView textViewWatermarkActive = (TextView) dialog.getCustomView().findViewById(R.id.textViewWatermarkActive);
        textViewWatermarkActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice just closes the dialog.
                dialog.dismiss();
            }
        });

        // Dismisses the dialog like the Active choice, without touching the account's watermark
        // flag.
        TextView textViewWatermarkInActive = (TextView) dialog.getCustomView().findViewById(R.id.textViewWatermarkInActive);
        textViewWatermarkInActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
