/*
 * Shows one grid cell per PostItem in the list it was given. The list is kept by reference, so the
 * cell count follows whatever the owner does to it. getView inflates or reuses a cell and shows
 * the cell's loading overlay. It then has Picasso load the item's image, hiding the overlay once
 * it arrives, and binds the delete icon to the listener given through setOnShareClickedListener,
 * passing the cell's position.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.view.control.PostItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid adapter for the images of a post that goes out once with all of them. Each cell's delete
 * icon reports its position to the listener.
 */
public class ItemSingleImagePostAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and used for every cell that has to be inflated.
     */
    private LayoutInflater mInflater;
    /**
     * The caller's own list, not a copy; getCount and getView read it on each call.
     */
    private List<PostItem> mItems;
    private Context context;
    /**
     * Must be set before any delete icon is tapped, because onClick calls it directly.
     */
    private OnShareClickedListener mCallback;

    public ItemSingleImagePostAdapter(Context context, List<PostItem> objects) {
        this.mInflater = LayoutInflater.from(context);
        this.mItems = objects;
        this.context = context;
    }

    public void setOnShareClickedListener(OnShareClickedListener callback) {
        mCallback = callback;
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
        // The id comes from the item's hashCode rather than from its position.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The grid hands back recycled cells, and only a missing one is inflated, so everything
        // below is set again on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_image_post, parent, false);
        }
        ImageView imageViewCreatePost = (ImageView) convertView.findViewById(R.id.imageViewCreatePost);
        ImageView imageButtomDeleteItem = (ImageView) convertView.findViewById(R.id.imageButtomDeleteItem);
        final RelativeLayout rrloadInfoPYF = (RelativeLayout) convertView.findViewById(R.id.rrloadInfoPYF);

        // Shown again on every bind because a recycled cell may still have it hidden from its
        // previous image; only onSuccess hides it, so a failed load leaves it showing.
        rrloadInfoPYF.setVisibility(View.VISIBLE);
        Picasso.with(context).load(mItems.get(position).getItemImage()).into(imageViewCreatePost, new Callback() {
            @Override
            public void onSuccess() {
                rrloadInfoPYF.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
        // A fresh listener on each bind captures this call's position and replaces the one a
        // recycled cell held. Tapping the third cell, for example, reports 2.
        imageButtomDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.ShareClicked(position);
            }
        });
        return convertView;
    }

    public interface OnShareClickedListener {
        /**
         * The composer unboxes this with intValue() so that List.remove takes it as an index, not
         * as an object.
         */
        void ShareClicked(Integer position);
    }
}
