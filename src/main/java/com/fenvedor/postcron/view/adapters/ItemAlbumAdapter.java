/*
 * Shows a list of albums as rows, each with a name and a delete icon, and marks one album as
 * selected. getView binds each row from the AlbumObject list and colors it by that item's selected
 * flag. Tapping a row runs selected, which clears every flag, flips the tapped one, passes that
 * album to the listener and redraws the list. The adapter keeps the list it was given rather than
 * a copy, so the objects' flags are the state shared between taps and redraws.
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
import com.fenvedor.postcron.view.control.AlbumObject;

import java.util.List;

public class ItemAlbumAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<AlbumObject> mItems;
    private Context context;
    /**
     * Set through setOnShareClickedListener. It must be set before any row is tapped, because
     * selected calls it with no null check.
     */
    private OnShareClickedListener mCallback;

    public ItemAlbumAdapter(Context context, List<AlbumObject> objects) {
        mInflater = LayoutInflater.from(context);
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
        // Ids come from the item's hashCode, not from its position.
        return mItems.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is. Both branches below reset the icon and the text
        // color, so the row doesn't keep the previous album's look.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_album, parent, false);
        }

        final TextView albumname = (TextView) convertView.findViewById(R.id.albumname);
        final ImageView deleteAlbum = (ImageView) convertView.findViewById(R.id.deleteAlbum);
        final RelativeLayout contentAlbum = (RelativeLayout) convertView.findViewById(R.id.contentAlbum);

        albumname.setText(mItems.get(position).getName());
        contentAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               selected(position);
            }
        });

        if (mItems.get(position).isSelected()) {
            deleteAlbum.setVisibility(View.VISIBLE);
            albumname.setTextColor(context.getResources().getColor(R.color.avocado_green));
        } else {
            deleteAlbum.setVisibility(View.GONE);
            albumname.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }

        return convertView;
    }

    private void selected(int pos) {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setSelected(false);
        }
        // The loop clears every flag first, so this toggle flips the tapped item's flag as it
        // reads after that clearing.
        mItems.get(pos).setSelected(!mItems.get(pos).isSelected());
        mCallback.ShareClicked(mItems.get(pos));
        // Redrawing runs getView again for the visible rows, which reapplies the icon and colors
        // from the new flags.
        notifyDataSetChanged();
    }


    public interface OnShareClickedListener {
        void ShareClicked(AlbumObject album);
    }
}
