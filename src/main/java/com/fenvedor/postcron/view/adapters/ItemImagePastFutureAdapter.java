/*
 * Binds a grid of image cells for one post, drawn differently for drafts, past posts and other
 * posts. Each bind shows a loading overlay and then loads the item's thumbnail through Picasso, or
 * its full image when there is no thumbnail. The overlay is hidden when the load ends. For posts
 * that are not past, on accounts of other types than google, pinterest or instagram, a delete icon
 * sends a local broadcast naming the post and its index. The cell at position 3 can show a count
 * of further images.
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
import com.fenvedor.postcron.network.model.MultipleImage;
import com.fenvedor.postcron.network.model.PostResult;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.GrayscaleTransformation;

public class ItemImagePastFutureAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MultipleImage> mItems;
    private Context context;
    /**
     * Count of images beyond those in the grid. The cell at position 3 shows it as "+ n" when it
     * is above zero.
     */
    private int more;
    private boolean isPast;
    private boolean isDraft;
    private int columns;
    /**
     * Index of this post, sent with the delete broadcast. It is fixed for the adapter, not per
     * cell.
     */
    private int index;
    private String post_id;
    private PostResult postResult;

    public ItemImagePastFutureAdapter(Context context, List<MultipleImage> objects, int more, boolean isDraft, boolean isPast, int columns, int index, String post_id, PostResult postResult) {
        mInflater = LayoutInflater.from(context);
        this.mItems = objects;
        this.context = context;
        this.more = more;
        this.isPast = isPast;
        this.isDraft = isDraft;
        this.columns = columns;
        this.index = index;
        this.post_id = post_id;
        this.postResult = postResult;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the items' hashCode values, so equal items share an id.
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
        return getItem(position).hashCode();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1; // all items the same
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_image_post_pastfuture, parent, false);
        }

        final ImageView imageSocial = (ImageView) convertView.findViewById(R.id.imageViewCreatePost);
        final ImageView imageButtomDeleteItem = (ImageView) convertView.findViewById(R.id.imageButtomDeleteItem);
        final TextView textViewMore = (TextView) convertView.findViewById(R.id.textViewMore);
        final RelativeLayout rrContentLinckNumber = (RelativeLayout) convertView.findViewById(R.id.rrContentLinckNumber);
        final RelativeLayout rrloadInfoPYF = (RelativeLayout) convertView.findViewById(R.id.rrloadInfoPYF);
        // The overlay is shown at every bind so a recycled cell doesn't look loaded. If the item
        // has neither a thumbnail nor an image, no load starts and the overlay stays up.
        rrloadInfoPYF.setVisibility(View.VISIBLE);

        // Drafts are drawn in grayscale at alpha 102 of 255 (40%), other posts in color at full
        // alpha 255. Alpha is set in each loading branch because a recycled cell keeps the last
        // value.
        if (isDraft) {
            if (mItems.get(position).getThumbnail() != null) {
                imageSocial.setImageAlpha(102);
                Picasso.with(context)
                        .load(mItems.get(position).getThumbnail())
                        .transform(new GrayscaleTransformation())
                        .into(imageSocial, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The loading overlay is hidden once the load ends, on success or
                                // error.
                                rrloadInfoPYF.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                rrloadInfoPYF.setVisibility(View.GONE);
                            }
                        });
            } else if (mItems.get(position).getImage() != null) {
                imageSocial.setImageAlpha(102);
                Picasso.with(context)
                        .load(mItems.get(position).getImage())
                        .transform(new GrayscaleTransformation())
                        .into(imageSocial, new Callback() {
                            @Override
                            public void onSuccess() {
                                rrloadInfoPYF.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                rrloadInfoPYF.setVisibility(View.GONE);
                            }
                        });
            }
        } else {
            if (mItems.get(position).getThumbnail() != null) {
                imageSocial.setImageAlpha(255);
                Picasso.with(context)
                        .load(mItems.get(position).getThumbnail())
                        .into(imageSocial, new Callback() {
                            @Override
                            public void onSuccess() {
                                rrloadInfoPYF.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                rrloadInfoPYF.setVisibility(View.GONE);
                            }
                        });
            } else if (mItems.get(position).getImage() != null) {
                imageSocial.setImageAlpha(255);
                Picasso.with(context)
                        .load(mItems.get(position).getImage())
                        .into(imageSocial, new Callback() {
                            @Override
                            public void onSuccess() {
                                rrloadInfoPYF.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                rrloadInfoPYF.setVisibility(View.GONE);
                            }
                        });
            }
        }
        // The delete icon is hidden for past posts. For other posts it is also hidden on google,
        // pinterest and instagram accounts; on any other account it is first hidden and then shown
        // on one cell chosen by the column count.
        if (isPast) {
            imageButtomDeleteItem.setVisibility(View.GONE);
        } else {
            // Reached only when isPast is false. It needs postResult to have an account with a
            // network type.
            if (postResult.getAccount().getSocialNetworkType().equals("google") || postResult.getAccount().getSocialNetworkType().equals("pinterest") || postResult.getAccount().getSocialNetworkType().equals("instagram")) {
                imageButtomDeleteItem.setVisibility(View.GONE);
            } else {
                imageButtomDeleteItem.setVisibility(View.GONE);
                // With 2 columns only position 1 shows the icon, and with 3 columns only position
                // 2. For example, columns 3 and position 1 leave it hidden. Any other column count
                // shows it on every cell.
                if (columns == 2) {
                    if (position == 1) {
                        imageButtomDeleteItem.setVisibility(View.VISIBLE);
                    }
                } else if (columns == 3) {
                    if (position == 2) {
                        imageButtomDeleteItem.setVisibility(View.VISIBLE);
                    }
                } else {
                    imageButtomDeleteItem.setVisibility(View.VISIBLE);
                }


                // deleteImage ignores the cell position: it always sends this adapter's post_id
                // and index, whichever cell was tapped.
                imageButtomDeleteItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImage();
                    }
                });
            }
        }
        // Only position 3 can show the "+ n" badge; for example, more = 4 sets "+ 4". Other
        // positions hide a badge left visible by a recycled cell.
        if (position == 3) {
            if (more > 0) {
                textViewMore.setText("+ " + more);
                rrContentLinckNumber.setVisibility(View.VISIBLE);
            }
        } else {
            if (rrContentLinckNumber.getVisibility() == View.VISIBLE) {
                rrContentLinckNumber.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    //delete image in future post
    private void deleteImage() {
        // Receivers registered with LocalBroadcastManager for the action "ShowDelay" get this. The
        // "message" extra names the request, and post_id with index identify the post.
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "deleteImageFuturePost");
        intent.putExtra("post_id", post_id);
        intent.putExtra("index", index);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
