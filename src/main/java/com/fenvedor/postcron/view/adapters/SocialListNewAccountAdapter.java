/*
 * Lists the social networks a user can add an account for. Each label gets a title, icon and
 * colour and is tagged with the network's lowercase key. A tap sends a local "addAccount"
 * broadcast carrying that key as "type" instead of starting an activity itself. The count, item
 * and id logic is the same as in the add-account adapter for a single network.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedor.postcron.R;

import java.util.ArrayList;

public class SocialListNewAccountAdapter extends BaseAdapter {
    private final String TAG = SocialListNewAccountAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<String> mItems;

    public SocialListNewAccountAdapter(final Context context, ArrayList<String> objects) {
        mInflater = LayoutInflater.from(context);
        mItems = objects;
        this.context = context;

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
        // The id is the label's hashCode, so duplicate labels share an id.
        return getItem(position).hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // Three view types over one layout; recycled views are passed back only within positions
        // of equal remainder mod 3, for example 1, 4 and 7.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are reused, so every branch resets the tag, text, icon and colour; a label
        // matching no branch keeps the recycled row's earlier content.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_social_add_account, parent, false);
        }
        ImageView imageViewSocialTypeAddAccount = (ImageView) convertView.findViewById(R.id.imageViewSocialTypeAddAccount);
        TextView textViewSocialAccountAddAccount = (TextView) convertView.findViewById(R.id.textViewSocialAccountAddAccount);
        RelativeLayout conteinerItemAdd = (RelativeLayout) convertView.findViewById(R.id.conteinerItemAdd);
        // Labels are exact, case-sensitive keys. The tags are the same lowercase spellings that
        // SocialListAdapter compares as network types.
        if (mItems.get(position).equals("Facebook")) {
            conteinerItemAdd.setTag("facebook");
            // The title is the hard-coded label itself, not a string resource, so it is not
            // localized.
            textViewSocialAccountAddAccount.setText("Facebook");
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.facebook_social));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.denim_blue));
        } else if (mItems.get(position).equals("Twitter")) {
            conteinerItemAdd.setTag("twitter");
            textViewSocialAccountAddAccount.setText("Twitter");
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.twitter_social));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.dark_sky_blue));
        } else if (mItems.get(position).equals("Google")) {
            conteinerItemAdd.setTag("google");
            textViewSocialAccountAddAccount.setText("Google");
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.google_social));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.rusty_red));
        } else if (mItems.get(position).equals("Linkedin")) {
            conteinerItemAdd.setTag("linkedin");
            textViewSocialAccountAddAccount.setText("Linkedin");
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.linkedin_social));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.nice_blue));
        } else if (mItems.get(position).equals("Pinterest")) {
            conteinerItemAdd.setTag("pinterest");
            textViewSocialAccountAddAccount.setText("Pinterest");
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.pinterest_social));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.lipstick));
        } else if (mItems.get(position).equals("Instagram")) {
            conteinerItemAdd.setTag("instagram");
            textViewSocialAccountAddAccount.setText("Instagram");
            imageViewSocialTypeAddAccount.setImageDrawable(context.getResources().getDrawable(R.drawable.instagram_social));
            textViewSocialAccountAddAccount.setTextColor(convertView.getResources().getColor(R.color.cocoa));
        }

        // Set again on each bind; the tag is read from the clicked view when the click happens, so
        // it matches the row as it is currently bound.
        conteinerItemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = (String) v.getTag();
                // The intent goes through LocalBroadcastManager, so only receivers registered in
                // this process for the action "addAccount" get it. The "message" extra is a fixed
                // string, and "type" carries the network key.
                Intent intent = new Intent("addAccount");
                intent.putExtra("message", "addAcount");
                intent.putExtra("type", type);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        return convertView;
    }

}
