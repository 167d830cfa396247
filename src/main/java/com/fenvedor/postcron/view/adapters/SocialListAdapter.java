/*
 * Shows the accounts that SocialCheckManager reports as checked, as one section of rows, each with
 * an avatar, a network badge icon and, for some account types, initials. numberOfRows, getRowView
 * and getRowItem each fetch getAccountOnlyChecked() again from the singleton, so what is drawn
 * follows the manager's state at the moment of each call. getRowView picks the avatar, border
 * colour and badge by network type and then account type, and uses getTitle for the initials.
 * Tapping any row opens SocialAccountActivity.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.view.activity.SocialAccountActivity;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SocialListAdapter extends SectionAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Overwritten with the manager's current checked list on every getRowView call; it keeps no
     * data of its own between calls.
     */
    private List<Accounts> mItems;

    /**
     * No list is passed in; the rows always come from SocialCheckManager.
     */
    public SocialListAdapter(final Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int numberOfSections() {
        return 1;
    }

    /**
     * Only section 0 has rows, and their count is the size of the checked list at call time; any
     * other section reports 0.
     */
    @Override
    public int numberOfRows(int section) {
        int numberOfRows = 0;
        if (section == 0) {
            List<Accounts> accountsList = SocialCheckManager.getInstance().getAccountOnlyChecked();
            numberOfRows = accountsList.size();
        }
        return numberOfRows;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    /**
     * Returns false for every section, section 0 included, so no section header is drawn.
     */
    @Override
    public boolean hasSectionHeaderView(int section) {
        boolean hasSectionHeaderView = false;
        if (section == 0) {
            hasSectionHeaderView = false;
        }
        return hasSectionHeaderView;
    }

    @Override
    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    /**
     * A fresh layout is inflated on every call and convertView is ignored, so a row never inherits
     * state from another row, such as a visible textViewSocial or an earlier Picasso image.
     */
    @Override
    public View getRowView(int section, final int row, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final View view = inflater.inflate(R.layout.item_social, parent, false);
        final RelativeLayout conteinerItem = (RelativeLayout) view.findViewById(R.id.conteinerItem);
        // The click handler is on the row container and starts the activity with no extras, so
        // every row opens the same screen.
        conteinerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SocialAccountActivity.class);
                context.startActivity(intent);
            }
        });
        CircularImageView circularImageViewSocial = (CircularImageView) view.findViewById(R.id.circularImageViewSocial);
        ImageView imageViewSocial = (ImageView) view.findViewById(R.id.imageViewSocial);

        // Only section 0 is filled in; for any other section the freshly inflated layout is
        // returned as it is.
        if (section == 0) {
            List<Accounts> accountsList = SocialCheckManager.getInstance().getAccountOnlyChecked();

            mItems = accountsList;
            // Network and account types are matched as exact, case-sensitive strings; a value that
            // matches no branch leaves the layout's default images.
            if (mItems.get(row).getSocialNetworkType().equals("facebook")) {
                if (mItems.get(row).getAccountType().equals("profile")) {
                    // A photo counts only if it is non-null and non-empty; Picasso then loads it
                    // into the circular view, and otherwise the orange drawable fills it.
                    if (mItems.get(row).getPhoto() != null && !mItems.get(row).getPhoto().isEmpty()) {
                        Picasso.with(context).load(mItems.get(row).getPhoto()).into(circularImageViewSocial);
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_person_on));
                } else if (mItems.get(row).getAccountType().equals("page")) {
                    if (mItems.get(row).getPhoto() != null && !mItems.get(row).getPhoto().isEmpty()) {
                        Picasso.with(context).load(mItems.get(row).getPhoto()).into(circularImageViewSocial);
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_page_on));
                } else if (mItems.get(row).getAccountType().equals("event")) {
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    // For example, the name "Summer Music Fest" shows as "SMF".
                    textViewSocialWithText.setText(getTitle(mItems.get(row).getName()));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_event));
                } else if (mItems.get(row).getAccountType().equals("group")) {
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    textViewSocialWithText.setText(getTitle(mItems.get(row).getName()));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_group_on));
                }
            } else if (mItems.get(row).getSocialNetworkType().equals("twitter")) {
                if (mItems.get(row).getPhoto() != null && !mItems.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mItems.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_t_on));
            } else if (mItems.get(row).getSocialNetworkType().equals("google")) {
                if (mItems.get(row).getPhoto() != null && !mItems.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mItems.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_g_on));
            } else if (mItems.get(row).getSocialNetworkType().equals("linkedin")) {
                if (mItems.get(row).getPhoto() != null && !mItems.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mItems.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                // The LinkedIn badge depends on the account type; any type other than profile or
                // page gets the avatar and border but no badge.
                if (mItems.get(row).getAccountType().equals("profile")) {
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_person_on));
                } else if (mItems.get(row).getAccountType().equals("page")) {
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_page_on));
                }
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
            }  else if (mItems.get(row).getSocialNetworkType().equals("pinterest")) {
                if (mItems.get(row).getPhoto() != null && !mItems.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mItems.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    TextView textViewSocialWithText = (TextView) view.findViewById(R.id.textViewSocial);
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    textViewSocialWithText.setText(getTitle(mItems.get(row).getName()));
                }
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_p_on));
            }  else if (mItems.get(row).getSocialNetworkType().equals("instagram")) {
                if (mItems.get(row).getPhoto() != null && !mItems.get(row).getPhoto().isEmpty()) {
                    Picasso.with(context).load(mItems.get(row).getPhoto()).into(circularImageViewSocial);
                } else {
                    circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_i_on));
            }
        }
        return view;
    }

    /**
     * Returns the Accounts object at this row of the current checked list, or null for any section
     * other than 0.
     */
    @Override
    public Object getRowItem(int section, int row) {
        if (section == 0) {
            List<Accounts> accountsList = SocialCheckManager.getInstance().getAccountOnlyChecked();
            return accountsList.get(row);
        } else {
            return null;
        }
    }

    /**
     * Builds up to four initials from the words of the given text.
     */
    public String getTitle(String text) {
        // Built up by appending the first character of each word.
        String textFinal = "";
        // Splits on single spaces. Runs of spaces give empty words, whose substring(0, 1) throws
        // and is swallowed, so they add nothing. A null text throws NullPointerException here, and
        // nothing catches it.
        String[] arrayText = text.split(" ");
        for (String anArrayText : arrayText) {
            try {
                // Takes the first UTF-16 char of the word, so a character outside the BMP
                // contributes only half of its surrogate pair.
                textFinal += anArrayText.substring(0, 1);
            } catch (Exception e) {

            }
        }
        // Keeps only the first four initials; for example "A B C D E" gives "ABCDE" and then
        // "ABCD". Because the length is already over 4, the substring call here does not throw.
        if (textFinal.length() > 4) {
            try {
                textFinal = textFinal.substring(0, 4);
            } catch (Exception e) {

            }
        }

        return textFinal;

    }

}
