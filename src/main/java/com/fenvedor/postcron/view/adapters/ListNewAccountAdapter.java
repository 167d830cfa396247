/*
 * Feeds a sectioned list of social accounts to a SectionAdapter subclass. Section 0 holds one row
 * per SocialAccountObject from the constructor's list, and section 1 is declared but always has
 * zero rows. Each row view is inflated fresh and styled by the account's network and type: an
 * avatar from Picasso or a placeholder, a network icon, colours, and for some kinds an initials
 * badge built by getTitle. A check mark shows when the account is selected. Tapping a row sends a
 * local "selectAccount" broadcast carrying the account's network, uuid, type and row index.
 * getRowItem and deleteAccount work on the list held by the SocialCheckManager singleton, not on
 * the constructor's list.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.view.control.SocialAccountObject;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListNewAccountAdapter extends SectionAdapter {

    private final String TAG = ListNewAccountAdapter.class.getSimpleName();

    private Context context;

    LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference; numberOfRows and getRowView read it by row index.
     */
    List<SocialAccountObject> resultSocialAccounts;

    public ListNewAccountAdapter(Context context, List<SocialAccountObject> objects) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        resultSocialAccounts = objects;
    }


    @Override
    public int numberOfSections() {

        // Two sections are reported, but numberOfRows gives section 1 no rows, so only section 0
        // ever produces account rows.
        return 2;
    }


    @Override
    public int numberOfRows(int section) {

        // Any section other than 0 falls through the switch and keeps this zero.
        int numberOfRows = 0;

        switch (section) {
            case 0:
                numberOfRows = resultSocialAccounts.size();

                break;

        }

        return numberOfRows;
    }


    @Override
    public int getSectionHeaderViewTypeCount() {
        // A single header layout type, matching the 0 that getSectionHeaderItemViewType returns
        // for every section.
        return 1;
    }


    @Override
    public boolean hasSectionHeaderView(int section) {

        // No case sets this to true, so every section, including 0, reports that it has no header.
        boolean hasSectionHeaderView = false;

        switch (section) {
                case 0:

                    hasSectionHeaderView = false;

                    break;

        }

        return hasSectionHeaderView;
    }


    @Override
    public int getSectionHeaderItemViewType(int section) {

        return 0;
    }


    /**
     * Builds one account row. convertView is ignored and a new layout is inflated on every call,
     * so no state from another row can leak in, and each branch below sets only the parts its kind
     * of account needs.
     */
    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_social_media_account, parent , false);
        CircularImageView circularImageViewSocial = (CircularImageView) view.findViewById(R.id.circularImageViewSocialAccount);
        RelativeLayout contet_item_social = (RelativeLayout) view.findViewById(R.id.contet_item_social);
        ImageView imageViewSocial = (ImageView) view.findViewById(R.id.imageViewSocialTypeAddAccount);
        ImageView imageViewSocialAccountCheck = (ImageView) view.findViewById(R.id.imageViewSocialAccountCheck);
        TextView textViewSocialAccount = (TextView) view.findViewById(R.id.textViewSocialAccount);
        ImageView imageViewSocialAccountChecka = (ImageView) view.findViewById(R.id.imageViewSocialAccountChecka);
        // This second check image is hidden on every row and is never shown again below.
        imageViewSocialAccountChecka.setVisibility(View.GONE);

        switch (section) {
            case 0:

                // The check mark uses the group_6 drawable and appears only for accounts whose
                // selected flag is true.
                if (resultSocialAccounts.get(row).getSelected()) {
                    imageViewSocialAccountCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.group_6));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                } else {
                    imageViewSocialAccountCheck.setVisibility(View.GONE);
                }

                // Logs the row index and the account's toString on every bind, so scrolling a long
                // list produces two debug lines per row.
                Log.d(TAG, "Result Social Accounts Row: " + row);
                Log.d(TAG, "Result Social Accounts: " + resultSocialAccounts.get(row).toString());


                // Names over 20 characters are cut to 20 and followed by "...". A 25-character
                // name shows as 23 characters, while a name of exactly 20 is left whole.
                if(resultSocialAccounts.get(row).getName().length() > 20){

                    textViewSocialAccount.setText(resultSocialAccounts.get(row).getName().substring(0,20) + "...");

                }else{

                    textViewSocialAccount.setText(resultSocialAccounts.get(row).getName());

                }

                // Network names are matched as exact lowercase strings. An unmatched network keeps
                // only the check mark, the name and the click handler.
                if (resultSocialAccounts.get(row).getSocial().equals("facebook")) {

                    // Facebook profiles and pages load an avatar, while events and groups always
                    // get the placeholder plus an initials badge. Any other Facebook type gets no
                    // avatar, colour or icon.
                    if(resultSocialAccounts.get(row).getType().equals("profile")) {

                        // An image is loaded only when the URL is non-null and non-empty;
                        // otherwise the orange placeholder is shown.
                        if(resultSocialAccounts.get(row).getImage() != null && !resultSocialAccounts.get(row).getImage().isEmpty()){

                            Picasso.with(context).load(resultSocialAccounts.get(row).getImage()).into(circularImageViewSocial);

                        }else{

                            circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));

                        }

                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_person_on));

                    }else if(resultSocialAccounts.get(row).getType().equals("page")){

                        if(resultSocialAccounts.get(row).getImage() != null && !resultSocialAccounts.get(row).getImage().isEmpty()){

                            Picasso.with(context).load(resultSocialAccounts.get(row).getImage()).into(circularImageViewSocial);

                        }else{

                            circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));

                        }

                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_page_on));

                    }else if(resultSocialAccounts.get(row).getType().equals("event")){

                        // textViewSocial is the initials badge, looked up only in the branches
                        // that make it visible.
                        TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.colorPrimary));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.colorPrimary));

                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));

                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_event));

                        textViewSocialWithText.setVisibility(View.VISIBLE);

                        // The badge shows at most four initials taken from the account name;
                        // getTitle has a worked example.
                        textViewSocialWithText.setText(getTitle(resultSocialAccounts.get(row).getName()));

                    }else if(resultSocialAccounts.get(row).getType().equals("group")){

                        TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.colorPrimary));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.colorPrimary));

                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));

                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_group_on));

                        textViewSocialWithText.setVisibility(View.VISIBLE);

                        textViewSocialWithText.setText(getTitle(resultSocialAccounts.get(row).getName()));

                    }


                } else if (resultSocialAccounts.get(row).getSocial().equals("twitter")) {

                    // Twitter and Google rows follow the same steps: an avatar or the placeholder,
                    // then the green border and shadow, blue text and the network's icon.
                    if(resultSocialAccounts.get(row).getImage() != null && !resultSocialAccounts.get(row).getImage().isEmpty()){

                        Picasso.with(context).load(resultSocialAccounts.get(row).getImage()).into(circularImageViewSocial);

                    }else{

                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));

                    }


                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_t_on));

                } else if (resultSocialAccounts.get(row).getSocial().equals("google")) {

                    if(resultSocialAccounts.get(row).getImage() != null && !resultSocialAccounts.get(row).getImage().isEmpty()){

                        Picasso.with(context).load(resultSocialAccounts.get(row).getImage()).into(circularImageViewSocial);

                    }else{

                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));

                    }


                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_g_on));

                } else if (resultSocialAccounts.get(row).getSocial().equals("linkedin")) {

                    if(resultSocialAccounts.get(row).getImage() != null && !resultSocialAccounts.get(row).getImage().isEmpty()){

                        Picasso.with(context).load(resultSocialAccounts.get(row).getImage()).into(circularImageViewSocial);

                    }else{

                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));

                    }

                    // LinkedIn types other than "profile" and "page" get an avatar but keep the
                    // layout's default colours and icon.
                    if(resultSocialAccounts.get(row).getType().equals("profile")){

                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_person_on));

                    }else if(resultSocialAccounts.get(row).getType().equals("page")){

                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_page_on));

                    }

                    } else if (resultSocialAccounts.get(row).getSocial().equals("pinterest")) {
                    // For Pinterest, a null image shows the placeholder with an initials badge,
                    // while an empty string shows the placeholder alone because the inner check
                    // catches it.
                    if(resultSocialAccounts.get(row).getImage() != null){

                        if (resultSocialAccounts.get(row).getImage() != null && !resultSocialAccounts.get(row).getImage().isEmpty()) {

                            Picasso.with(context).load(resultSocialAccounts.get(row).getImage()).into(circularImageViewSocial);

                        } else {

                            circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));

                        }

                    }else{

                        TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                        textViewSocialWithText.setVisibility(View.VISIBLE);
                        textViewSocialWithText.setText(getTitle(resultSocialAccounts.get(row).getName()));
                    }


                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_p_on));

                } else if (resultSocialAccounts.get(row).getSocial().equals("instagram")) {

                    // Instagram checks only for null, so any non-null value, including an empty
                    // string, is passed to Picasso. A null image gets the placeholder and an
                    // initials badge.
                    if(resultSocialAccounts.get(row).getImage() != null){

                        Picasso.with(context).load(resultSocialAccounts.get(row).getImage()).into(circularImageViewSocial);

                    }else{

                        TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                        textViewSocialWithText.setVisibility(View.VISIBLE);
                        textViewSocialWithText.setText(getTitle(resultSocialAccounts.get(row).getName()));

                    }

                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_i_on));

                }

                // The account object rides on the view's tag so the click handler reads the
                // account this view was built for.
                contet_item_social.setTag(resultSocialAccounts.get(row));

                contet_item_social.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SocialAccountObject socialAccountObject = (SocialAccountObject) v.getTag();

                        // The broadcast goes through LocalBroadcastManager, so it stays inside the
                        // app; the action and the "message" extra both carry "selectAccount".
                        Intent intent = new Intent("selectAccount");
                        intent.putExtra("message", "selectAccount");
                        intent.putExtra("social_network", socialAccountObject.getSocial());
                        intent.putExtra("uuid_social", socialAccountObject.getUuid());
                        intent.putExtra("type", socialAccountObject.getType());
                        // The row index is captured when the view is built. It names the account's
                        // position in section 0 at that moment.
                        intent.putExtra("index", row);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    }
                });

                break;

        }

        return view;
    }


    /**
     * Returns null for every section except 0.
     */
    @Override
    public Object getRowItem(int section, int row) {

        Object item = null;

        switch (section) {
            case 0:

                // The row is looked up in SocialCheckManager's shared list, so row numbers here
                // index that list rather than resultSocialAccounts.
                item = SocialCheckManager.getInstance().getAccList().get(row);

                break;
        }

        return item;
    }


    /**
     * Only type 0 exists, so a header is always inflated fresh and convertView is not reused.
     * Section 0 is titled with the account-selection string and section 1 with the group-accounts
     * string.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (getSectionHeaderItemViewType(section) == 0) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.header_section_list_account, parent , false);


            switch (section) {

                case 0:

                    TextView titleHeader = (TextView) rowView.findViewById(R.id.title_header);
                    titleHeader.setText(context.getResources().getText(R.string.select_one_or_more_accounts));

                    break;

                case 1:

                    TextView groupHeader = (TextView) rowView.findViewById(R.id.title_header);
                    groupHeader.setText(context.getResources().getText(R.string.group_accounts));

                    break;

            }


        }

        return rowView;
    }


    /**
     * Row taps are handled by the per-row click listener in getRowView, and this override does
     * nothing.
     */
    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {


    }

    /**
     * Builds an initials badge from the first letter of each space-separated word, keeping at most
     * four. For example, "Green Valley Hiking Club Members" gives "GVHCM", which is then cut to
     * "GVHC". A null text throws at split, which is not inside the try blocks.
     */
    public String getTitle(String text) {

        String textFinal = "";

        String arrayText[] = text.split(" ");
        for( int i = 0; i < arrayText.length; i++) {
            try {
                // Double or leading spaces make empty words. substring(0, 1) throws on these, and
                // the catch skips them, so "A  B" gives "AB".
                textFinal = textFinal + arrayText[i].substring(0, 1);
            } catch (Exception e) {

            }
        }

        // Only the first four initials are kept; a result of four or fewer characters is returned
        // as is.
        if(textFinal.length() > 4) {
            try {
                textFinal = textFinal.substring(0, 4);

            } catch (Exception e) {

            }
        }

        return textFinal;
    }


    /**
     * Removes the account at the given index from the shared SocialCheckManager list and refreshes
     * the list. An index outside that list throws IndexOutOfBoundsException before the refresh
     * happens.
     */
    private void deleteAccount(int index){

        SocialCheckManager.getInstance().getAccList().remove(index);
        notifyDataSetChanged();
    }



    /**
     * Plain holder pairing an id and a title with an index, with getters and setters for each
     * field.
     */
    protected class MyTag {
        String id;
        String title;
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
