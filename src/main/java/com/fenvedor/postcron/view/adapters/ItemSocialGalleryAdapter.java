/*
 * Binds search results to social gallery cards, each showing a media image, an optional title, an
 * author or date line, a description and a play badge for videos. A loading overlay covers each
 * card until Picasso reports that the image has loaded. Each card has edit and add buttons, and
 * both report the card's position through the OnShareClickedListener set by the caller. Views are
 * recycled through convertView, so every bind resets visibility and listeners for the current
 * item.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.model.ResultSearch;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemSocialGalleryAdapter extends BaseAdapter {

    private final String TAG = ItemSocialGalleryAdapter.class.getSimpleName();
    /**
     * Action codes sent as the second argument of ShareClicked; the edit button sends 1 and the
     * add button sends 2.
     */
    public static final Integer ACTION_EDIT = 1;
    public static final Integer ACTION_ADD = 2;
    private LayoutInflater mInflater;
    private List<ResultSearch> mItems ;

    /**
     * Set through setOnShareClickedListener; the two button handlers call it with no null check,
     * so it must be set before either button is tapped.
     */
    private OnShareClickedListener mCallback;

    private Context context;


    public ItemSocialGalleryAdapter(Context context, List<ResultSearch> objects) {
        mInflater = LayoutInflater.from(context);
        mItems = objects;
        this.context = context;
    }

    public void setOnShareClickedListener(OnShareClickedListener mCallback){
        this.mCallback = mCallback;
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
        // Ids are derived from hashCode, so items with equal hash codes share an id.
        return mItems.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when the list offers no view to recycle.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_socialgallery, parent, false);
        }

        ImageView imageItemSocialGallery = (ImageView) convertView.findViewById(R.id.imageItemSocialGallery);
        TextView textViewDateSocialGallery = (TextView) convertView.findViewById(R.id.textViewDateSocialGallery);
        TextView textViewTitleSocialGallery = (TextView) convertView.findViewById(R.id.textViewTitleSocialGallery);
        TextView textViewContentSocialGallery = (TextView) convertView.findViewById(R.id.textViewContentSocialGallery);
        RelativeLayout relativeLayoutEdit = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutEdit);
        RelativeLayout relativeLayoutAddSocialGallery = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutAddSocialGallery);
        ImageView btnPlay = (ImageView) convertView.findViewById(R.id.btnPlay);
        final RelativeLayout rrloadInfoContentGallery = (RelativeLayout) convertView.findViewById(R.id.rrloadInfoContentGallery);
        // The overlay is shown again on each bind so a recycled card reads as loading until its
        // new image arrives. onSuccess is the only place that hides it, so after an error it stays
        // visible.
        rrloadInfoContentGallery.setVisibility(View.VISIBLE);

        if(mItems.get(position).getMedia().getImage() != null){

            Picasso.with(context).load(mItems.get(position).getMedia().getImage()).into(imageItemSocialGallery, new Callback() {
                @Override
                public void onSuccess() {
                    rrloadInfoContentGallery.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Cancelling matters for recycled cards: an earlier load still aimed at this ImageView
            // would otherwise fill it after the image was cleared. With no image to wait for, the
            // overlay is hidden at once.
            Picasso.with(context).cancelRequest(imageItemSocialGallery);
            imageItemSocialGallery.setImageDrawable(null);
            rrloadInfoContentGallery.setVisibility(View.GONE);
        }

        if(mItems.get(position) != null){

            textViewContentSocialGallery.setText(mItems.get(position).getMedia().getDescription());


            // The title shows only when it is non-null and non-empty, and is hidden otherwise, so
            // an empty title takes up no space.
            if(mItems.get(position).getMedia().getTitle() != null && !mItems.get(position).getMedia().getTitle().isEmpty()){
                textViewTitleSocialGallery.setText(mItems.get(position).getMedia().getTitle());
                textViewTitleSocialGallery.setVisibility(View.VISIBLE);
            }else{
                textViewTitleSocialGallery.setVisibility(View.GONE);
            }

            // The author line wins over the date. Usernames longer than 20 characters are cut to
            // their first 20 and followed by "...", so a 26-character name shows 20 characters
            // plus the ellipsis.
            if(mItems.get(position).getAuthor() != null && !mItems.get(position).getAuthor().getUsername().isEmpty()) {

                if(mItems.get(position).getAuthor().getUsername().length() > 20){
                    textViewDateSocialGallery.setText(context.getString(R.string.by) + " " + mItems.get(position).getAuthor().getUsername().substring(0, 20) + "...");
                }else{
                    textViewDateSocialGallery.setText(context.getString(R.string.by) + " " + mItems.get(position).getAuthor().getUsername());
                }


                textViewDateSocialGallery.setVisibility(View.VISIBLE);
            } else {

                // With no usable author, the raw date string fills the same TextView, and the view
                // is hidden only when the date is null too.
                if (mItems.get(position).getDate() != null) {
                    textViewDateSocialGallery.setText(mItems.get(position).getDate());
                    textViewDateSocialGallery.setVisibility(View.VISIBLE);
                } else {
                    textViewDateSocialGallery.setVisibility(View.GONE);
                }

            }


            // The comparison is exact and case-sensitive, so only a type of "video" shows the play
            // badge.
            if(mItems.get(position).getMedia().getType().equals("video")){

                btnPlay.setVisibility(View.VISIBLE);

            }else{
                btnPlay.setVisibility(View.GONE);

            }
        }

        // The position is stored as a tag and read back at click time, so each click reports the
        // position this view was last bound to. It reaches the listener as the "option" argument.
        relativeLayoutEdit.setTag(position);
        relativeLayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer)v.getTag();
                mCallback.ShareClicked(pos, ACTION_EDIT);
            }
        });

        relativeLayoutAddSocialGallery.setTag(position);
        relativeLayoutAddSocialGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer)v.getTag();
                mCallback.ShareClicked(pos, ACTION_ADD);
            }
        });

        return convertView;
    }

    /**
     * Contract for the card buttons: the first argument is the card's position and the second is
     * ACTION_EDIT or ACTION_ADD.
     */
    public interface OnShareClickedListener {

        void ShareClicked(Integer option, Integer action);
    }


}
