/*
 * Lists the kinds of account a user can add for one network, with labels such as "Facebook Page",
 * and turns each label into a localized title, an icon, a text colour and a type tag. Tapping a
 * row starts ListNewAccountActivity with that tag as "type" and with the token and social_network
 * given to the constructor. The rows come from the list passed in; they are not derived from
 * social_network.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.view.activity.ListNewAccountActivity;

import java.util.ArrayList;

public class SocialListAddAccountAdapter extends BaseAdapter {
    private final String TAG = SocialListAddAccountAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Passed unchanged as the "token" extra on every click.
     */
    private String token;
    private ArrayList<String> mItems;
    /**
     * Passed unchanged as the "social_network" extra; rows from different networks can share a
     * type tag, and this extra tells them apart.
     */
    private String social_network;

    public SocialListAddAccountAdapter(final Context context, ArrayList<String> objects, String social_network, String token) {
        mInflater = LayoutInflater.from(context);
        mItems = objects;
        this.context = context;
        this.social_network = social_network;
        this.token = token;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the label's String hashCode, so duplicate labels share an id, and different
        // labels can collide.
        return getItem(position).hashCode();
    }

    /**
     * Three view types that all use the same layout; ListView only hands back a recycled view of
     * the same type, so rows are reused within positions that share a remainder mod 3.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 3 and 6 are type 0, and positions 1 and 4 are type 1.
        return position % 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, so each branch below must set the tag, title, icon and
        // colour; a label that matches no branch keeps whatever the recycled view last showed.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_social_add_account, parent, false);
        }
        ImageView imageViewSocialTypeAddAccount = (ImageView) convertView.findViewById(R.id.imageViewSocialTypeAddAccount);
        TextView textViewSocialAccountAddAccount = (TextView) convertView.findViewById(R.id.textViewSocialAccountAddAccount);
        RelativeLayout conteinerItemAdd = (RelativeLayout) convertView.findViewById(R.id.conteinerItemAdd);
        // Labels are exact, case-sensitive English keys, and the title shown comes from string
        // resources. The tag is the account type sent on click, and "profile" is shared by
        // Facebook, Twitter, LinkedIn and Instagram.
        if (mItems.get(position).equals("Facebook Profile")) {
            conteinerItemAdd.setTag("profile");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.facebook_profile));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.denim_blue));
        } else if (mItems.get(position).equals("Facebook Page")) {
            conteinerItemAdd.setTag("page");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.facebook_page));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.denim_blue));
        } else if (mItems.get(position).equals("Facebook Group")) {
            conteinerItemAdd.setTag("group");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.facebook_group));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy_2));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.denim_blue));
        } else if (mItems.get(position).equals("Facebook Event")) {
            conteinerItemAdd.setTag("event");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.facebook_event));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy_6));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.denim_blue));
        } else if (mItems.get(position).equals("Twitter Profile")) {
            conteinerItemAdd.setTag("profile");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.twitter_account));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy_4));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.dark_sky_blue));
        } else if (mItems.get(position).equals("Google Page")) {
            conteinerItemAdd.setTag("page");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.google_page));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy_5));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.rusty_red));
        } else if (mItems.get(position).equals("Linkedin Profile")) {
            conteinerItemAdd.setTag("profile");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.linkedIn_profile));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy_7));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.nice_blue));
        } else if (mItems.get(position).equals("Linkedin Page")) {
            conteinerItemAdd.setTag("page");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.linkedIn_page));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy_10));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.nice_blue));
        } else if (mItems.get(position).equals("Pinterest Board")) {
            conteinerItemAdd.setTag("board");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.pinterest_board));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy_9));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.lipstick));
        } else if (mItems.get(position).equals("Instagram Perfil")) {
            conteinerItemAdd.setTag("profile");
            textViewSocialAccountAddAccount.setText(context.getText(R.string.instagram_account));
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.group_copy_11));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.cocoa));
        }

        // The listener is set again on every bind and reads the tag from the clicked view at click
        // time, so it uses the current row's type and not one captured when the view was first
        // created.
        conteinerItemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the view's label matched no branch and the view was never bound before, the
                // tag is null and the "type" extra is null.
                String type = (String) v.getTag();
                Intent intent = new Intent(context, ListNewAccountActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("token", token);
                intent.putExtra("social_network", social_network);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
