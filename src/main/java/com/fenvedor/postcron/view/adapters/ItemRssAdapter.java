/*
 * Lists RSS feeds by name. Each row has an area that opens the feed and one that removes it.
 * Opening starts RssFeedActivity with the feed's id. The remove area passes the id as text to the
 * listener and then redraws the list. Both listeners read the row position from the view tag set
 * at bind time.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.model.ResultRss;
import com.fenvedor.postcron.view.activity.RssFeedActivity;

import java.util.List;

public class ItemRssAdapter extends BaseAdapter {
    private final static String TAG = ItemRssAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    private List<ResultRss> mItems;
    private Context context;
    /**
     * Must be set before a remove tap, since it is called with no null check.
     */
    OnShareClickedListener mCallback;

    public ItemRssAdapter(Context context, List<ResultRss> objects) {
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
        return mItems.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_rss, parent, false);
        }
        RelativeLayout rrRssName = (RelativeLayout) convertView.findViewById(R.id.rrRssName);
        RelativeLayout rrRssBinn = (RelativeLayout) convertView.findViewById(R.id.rrRssBinn);
        TextView txtNameRss = (TextView) convertView.findViewById(R.id.txtNameRss);
        // The name is set only for non-null items, so a null entry keeps the name left from the
        // recycled row.
        if (mItems.get(position) != null) {
            txtNameRss.setText(mItems.get(position).getName());
        }



        rrRssName.setTag(position);
        rrRssName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                // Taps on a null entry do nothing.
                if (mItems.get(pos) != null ) {
                    Intent intent = new Intent(context, RssFeedActivity.class);
                    intent.putExtra("id", mItems.get(pos).getId());
                    context.startActivity(intent);
                }
            }
        });


        rrRssBinn.setTag(position);
        rrRssBinn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Integer pos = (Integer) v.getTag();
                if (mItems.get(pos) != null ) {
                    // The id is passed as getId().toString(). notifyDataSetChanged redraws the
                    // rows from mItems, the caller's own list, so changes the listener makes to
                    // that list show at once.
                    mCallback.ShareClicked(mItems.get(pos).getId().toString());
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    public interface OnShareClickedListener {
        void ShareClicked(String id);
    }
}
