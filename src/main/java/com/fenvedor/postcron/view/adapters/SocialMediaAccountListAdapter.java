/*
 * Shows the accounts held in the shared SocialCheckManager list as rows of a two-section list,
 * styled by social network and account type. Row count, row items and row views all read that
 * singleton list when they are called, so any change to it elsewhere appears after the next
 * refresh. Each row stores a MyTag on its clickable views, and the click listeners read the
 * account id, name and position back from the view that was clicked. One tap target opens the
 * publishing-time screen for the account. The other asks for confirmation, then removes the
 * account locally and through DataSourceFactory, and undoes the removal if the request fails.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.view.activity.PredefinedPublishingTimeActivity;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.GroupAccount;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Only section 0 holds rows. Section 1 is counted and has header text but always reports zero
 * rows, so any view lookup for it falls through to an empty-row path.
 */
public class SocialMediaAccountListAdapter extends SectionAdapter {

    private final String TAG = SocialAccountAdapter.class.getSimpleName();
    List<GroupAccount> mGroup;
    /**
     * Reassigned to the singleton list each time a section-0 row is built, so it is the same list
     * object, not a snapshot taken when the adapter was created.
     */
    List<Accounts> mAccount;
    LayoutInflater mInflater;
    private Context context;

    /**
     * The context is kept because every row and header inflation, resource lookup, dialog,
     * activity start and local broadcast in this adapter goes through it.
     */
    public SocialMediaAccountListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int numberOfSections() {
        return 2;
    }

    @Override
    public int numberOfRows(int section) {
        // Section 0 returns the current size of the shared list, so a removal or reinsertion
        // changes the count on the next refresh. Every other section, including 1, returns 0.
        int number = 0;
        if (section == 0) {
            number = SocialCheckManager.getInstance().getAccList().size();
        }
        return number;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Both paths leave the value false, so no section reports a header view here, whatever
        // getSectionHeaderView would build.
        boolean hasSecion = false;
        if (section == 0) {
            hasSecion = false;
        }
        return hasSecion;
    }

    @Override
    public int getSectionHeaderItemViewType(int section) {
        // With a single header view type, getSectionHeaderView always takes its inflating branch.
        return 0;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. Each row therefore
        // starts from the layout's default visibility and images, and the network branches below
        // only change what they set.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_social_media_account,
                parent, false);
        final CircularImageView circularImageViewSocial = (CircularImageView) view.findViewById(R.id.circularImageViewSocialAccount);
        final ImageView imageViewSocial = (ImageView) view.findViewById(R.id.imageViewSocialTypeAddAccount);
        ImageView imageViewSocialAccountCheck = (ImageView) view.findViewById(R.id.imageViewSocialAccountCheck);
        TextView textViewSocialAccount = (TextView) view.findViewById(R.id.textViewSocialAccount);
        ImageView imageViewSocialAccountChecka = (ImageView) view.findViewById(R.id.imageViewSocialAccountChecka);
        RelativeLayout rrSocialAccountCheck = (RelativeLayout) view.findViewById(R.id.rrSocialAccountCheck);

        // Rows requested for any other section come back as the bare inflated layout with no data
        // or listeners.
        if (section == 0) {
            mAccount = SocialCheckManager.getInstance().getAccList();
            // The row position is stored with the id and name. The delete handler later uses it as
            // an index into the shared list, so it only matches while the list is unchanged since
            // this row was built. Each removal refreshes the adapter, which rebuilds the rows with
            // new positions.
            final MyTag myTag = new MyTag(mAccount.get(row).getId(), mAccount.get(row).getName(), row);

            imageViewSocialAccountChecka.setTag(myTag);
            imageViewSocialAccountChecka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final MyTag tag = (MyTag) v.getTag();

                    // Passes the account id and its full, untruncated name as "id" and "title"
                    // extras to the publishing-time screen.
                    Intent myIntent = new Intent(context, PredefinedPublishingTimeActivity.class);
                    myIntent.putExtra("id", tag.getId());
                    myIntent.putExtra("title", tag.getTitle());
                    context.startActivity(myIntent);
                }
            });
            // The same tag object goes on the whole row container, so a tap anywhere on it that
            // the check icon does not take opens the delete confirmation.
            rrSocialAccountCheck.setTag(myTag);
            rrSocialAccountCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final MyTag tag = (MyTag) v.getTag();

                    // A new confirmation dialog is built for each tap. Its buttons are looked up
                    // in the custom view after show(), and the text is set from the delete-account
                    // string.
                    final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_confirm,true).build();
                    dialog.show();

                    TextView textViewConfirm = (TextView) dialog.getCustomView().findViewById(R.id.textViewConfirm);
                    textViewConfirm.setText(R.string.would_you_like_to_delete_this_account);

                    Button buttonConfirmCancel = (Button) dialog.getCustomView().findViewById(R.id.buttonConfirmCancel);
                    buttonConfirmCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    Button buttonConfirmOK = (Button) dialog.getCustomView().findViewById(R.id.buttonConfirmOK);
                    // The tag is copied onto the OK button so its handler reads the row data from
                    // the button it receives, not from the outer listener's view.
                    buttonConfirmOK.setTag(tag);
                    buttonConfirmOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            final MyTag tags = (MyTag) v.getTag();
                            // The account object is fetched before the local removal so the
                            // failure callback still has it to put back.
                            final Accounts account = SocialCheckManager.getInstance().getAccList().get(tags.getIndex());
                            // The row is removed from the shared list and the adapter refreshed
                            // before the server request is sent. On success, a "LoadSocialList"
                            // local broadcast goes out. On failure the account is put back.
                            deleteAccount(tags.getIndex());
                            // The server call uses the account id, not the index, so the right
                            // account is deleted on the server even if local positions have since
                            // shifted.
                            DataSourceFactory.getInstance().deleteAccount(tags.getId(), Authentication.getInstance().getToken(), new ApiCallBack() {
                                @Override
                                public void success(Object result) {
                                    Log.d(TAG, "Result: " + result.toString());
                                    // The broadcast action and the "message" extra are both
                                    // "LoadSocialList". Receivers registered with
                                    // LocalBroadcastManager for that action get it, and the local
                                    // list is left as the removal made it.
                                    Intent intent = new Intent("LoadSocialList");
                                    intent.putExtra("message", "LoadSocialList");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }

                                @Override
                                public void failure(Object result) {
                                    // The insert position is clamped because the list may have
                                    // shrunk while the request ran. For example, an account
                                    // removed from index 5 while the list now holds 3 items is
                                    // appended at index 3, where add with an index past size would
                                    // throw IndexOutOfBoundsException.
                                    SocialCheckManager.getInstance().getAccList().add(Math.min(tags.getIndex(), SocialCheckManager.getInstance().getAccList().size()), account);
                                    notifyDataSetChanged();
                                }
                            });



                        }
                    });

                }
            });


            // Names longer than 20 characters are cut to 20 and given "...". A 25-character name
            // shows as 23 characters, and a name of exactly 20 is shown whole.
            if (mAccount.get(row).getName().length() > 20){
                textViewSocialAccount.setText(mAccount.get(row).getName().substring(0, 20) + "...");
            }else {
                textViewSocialAccount.setText(mAccount.get(row).getName());
            }

            // Styling depends on network type first, then account type. An unmatched network, or
            // an unmatched account type under facebook or linkedin, leaves the check icon, type
            // icon and avatar as the layout defines them.
            if (mAccount.get(row).getSocialNetworkType().equals("facebook")) {
                if (mAccount.get(row).getAccountType().equals("profile")) {
                    // A null or empty photo URL falls back to the orange drawable, and Picasso
                    // loads the image into the avatar only when a URL is present.
                    if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                        Picasso.with(context).load(mAccount.get(row).getPhoto()).into(circularImageViewSocial);
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    }

                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_person_on));
                } else if (mAccount.get(row).getAccountType().equals("page")) {
                    if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                        Picasso.with(context).load(mAccount.get(row).getPhoto()).into(circularImageViewSocial);
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_page_on));
                } else if (mAccount.get(row).getAccountType().equals("event")) {
                    // Event and group rows never load a photo. They always show the orange avatar
                    // with the name's initials drawn over it in the extra text view.
                    TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.colorPrimary));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.colorPrimary));
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_event));
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    textViewSocialWithText.setText(getTitle(mAccount.get(row).getName()));
                } else if (mAccount.get(row).getAccountType().equals("group")) {
                    TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.colorPrimary));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.colorPrimary));
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_group_on));
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    textViewSocialWithText.setText(getTitle(mAccount.get(row).getName()));
                }
            } else if (mAccount.get(row).getSocialNetworkType().equals("twitter")) {
                if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mAccount.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.dark_sky_blue));
                imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_t_on));
            } else if (mAccount.get(row).getSocialNetworkType().equals("google")) {
                if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mAccount.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.rusty_red));
                imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.rusty_red));
                imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_g_on));
            } else if (mAccount.get(row).getSocialNetworkType().equals("linkedin")) {
                if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mAccount.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                // The photo is handled before this check, so linkedin rows of any account type get
                // an avatar, but only profile and page rows get colors and a type icon.
                if (mAccount.get(row).getAccountType().equals("profile")) {
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.nice_blue));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.nice_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_person_on));
                } else if (mAccount.get(row).getAccountType().equals("page")) {
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.nice_blue));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.nice_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_page_on));
                }
            } else if (mAccount.get(row).getSocialNetworkType().equals("pinterest")) {
                // A null photo shows initials over the orange avatar. An empty but non-null photo
                // shows the orange avatar without initials.
                if (mAccount.get(row).getPhoto() != null) {
                    if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                        Picasso.with(context).load(mAccount.get(row).getPhoto()).into(circularImageViewSocial);
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    }
                } else {
                    TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    textViewSocialWithText.setText(getTitle(mAccount.get(row).getName()));
                }

                circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.lipstick));
                imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                textViewSocialAccount.setTextColor(view.getResources().getColor(R.color.lipstick));
                imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_p_on));
            } else if (mAccount.get(row).getSocialNetworkType().equals("instagram")) {
                // Unlike pinterest, instagram shows initials for both a null and an empty photo.
                if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mAccount.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    textViewSocialWithText.setText(getTitle(mAccount.get(row).getName()));
                }
                circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.cocoa));
                imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.cocoa));
                imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_i_on));
            }

        }

        // Section 0 rows always come back with both click listeners attached, whatever network
        // branch ran.
        return view;
    }

    @Override
    public Object getRowItem(int section, int row) {
        // Returns the live element from the shared list for section 0 and null for every other
        // section. A row past the end of the list throws IndexOutOfBoundsException.
        Object object = null;
        if (section == 0) {
            object = SocialCheckManager.getInstance().getAccList().get(row);
        }
        return object;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // With the header view type always 0, this branch always runs and a new header is
        // inflated, so the incoming convertView is replaced.
        if (getSectionHeaderItemViewType(section) == 0) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.header_section_list_account,
                    parent, false);
            // Sections other than 0 and 1 keep the header layout's default title text.
            switch (section) {
                case 0: {
                    TextView textViewTitle = (TextView) rowView.findViewById(R.id.title_header);
                    textViewTitle.setText(context.getResources().getText(R.string.select_one_or_more_accounts));
                    break;
                }
                case 1: {
                    TextView textViewTitle = (TextView) rowView.findViewById(R.id.title_header);
                    textViewTitle.setText(context.getResources().getText(R.string.group_accounts));
                    break;
                }
            }
        }
        return rowView;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section,
                               int row, long id) {
    }

    /** Builds up to four initials from the words of the given text. */
    public String getTitle(String text) {

        String textFinal = "";

        // Splitting on a single space yields empty strings where spaces repeat or lead, so "Book
        // Club" gives "Book", "" and "Club". A null text throws NullPointerException here, outside
        // any try.
        String arrayText[] = text.split(" ");
        for (String anArrayText : arrayText) {
            // An empty word makes substring(0, 1) throw, and the catch skips that word. "Book
            // Club" therefore gives "BC", and an empty text gives "".
            try {
                textFinal += anArrayText.substring(0, 1);
            } catch (Exception ex) {
            }
        }

        // Keeps only the first four initials, so "My Weekly Group Event Plan" becomes "MWGEP" and
        // then "MWGE". Shorter results are returned as they are.
        if (textFinal.length() > 4) {
            try {
                textFinal = textFinal.substring(0, 4);
            } catch (Exception ex) {
            }
        }

        return textFinal;
    }

    /**
     * Removes by position from the shared list and refreshes at once, so the row disappears before
     * the server answers. An index outside the list throws IndexOutOfBoundsException.
     */
    private void deleteAccount(int index) {
        SocialCheckManager.getInstance().getAccList().remove(index);
        notifyDataSetChanged();
    }

    /**
     * Holds the row data that listeners read back with View.getTag(): the account id for the
     * server and the extras, the name for the "title" extra, and the list position for local
     * removal and reinsertion.
     */
    protected class MyTag {

        String id, title;
        /**
         * The list position at the time the row was built. It is not updated when the list
         * changes, so only rebuilding the row keeps it current.
         */
        int index;

        public MyTag(String id, String title, int index) {
            this.id = id;
            this.title = title;
            this.index = index;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
