/*
 * Shows user search results as rows of the item_people_flickr layout, each with an avatar loaded
 * by Picasso, a name, a username and a content count. Tapping a row opens ReadFlickrActivity for
 * that result. Row views are recycled through convertView, so every field is set on every bind to
 * replace what the previous row left behind. The list is the one handed to the constructor, read
 * by position in getCount, getItem and getView.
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

import com.mikhaellopez.circularimageview.CircularImageView;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.model.ResultSearchUser;
import com.fenvedor.postcron.view.activity.ReadFlickrActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemSearchUserAdapter extends BaseAdapter {

    private final String TAG = ItemSearchUserAdapter.class.getSimpleName();
    /**
     * Action codes passed as the second argument of OnShareClickedListener.ShareClicked;
     * ItemSocialGalleryAdapter declares the same two values.
     */
    public static final Integer ACTION_EDIT = 1;
    public static final Integer ACTION_ADD = 2;
    private LayoutInflater mInflater;
    /**
     * The caller's list is stored by reference, so later changes to it appear in the rows once the
     * adapter is told to refresh.
     */
    private List<ResultSearchUser> mItems ;

    private OnShareClickedListener mCallback;

    private Context context;


    public ItemSearchUserAdapter(Context context, List<ResultSearchUser> objects) {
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
        // The id comes from the item's hashCode, so two results with equal hash codes get the same
        // id, and a null entry throws here.
        return mItems.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is none to recycle; a recycled view still carries the
        // last row's image, texts and listener until they are overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_people_flickr, parent, false);
        }

        RelativeLayout contentFlickUser = (RelativeLayout) convertView.findViewById(R.id.contentFlickUser);
        final CircularImageView imageViewPeople = (CircularImageView) convertView.findViewById(R.id.imageViewPeople);
        TextView textViewTextPeopleOne = (TextView) convertView.findViewById(R.id.textViewTextPeopleOne);
        TextView textViewTextPeopleTwo = (TextView) convertView.findViewById(R.id.textViewTextPeopleTwo);
        TextView textViewTextPeopleTree = (TextView) convertView.findViewById(R.id.textViewTextPeopleTree);

        if(mItems.get(position) != null){

            if(mItems.get(position).getImage() != null){

                Picasso.with(context).load(mItems.get(position).getImage()).into(imageViewPeople, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                // The pending load is cancelled so that an earlier request aimed at this recycled
                // ImageView cannot finish later and cover the placeholder.
                Picasso.with(context).cancelRequest(imageViewPeople);
                imageViewPeople.setImageResource(R.drawable.gallery_close);
            }



            if(mItems.get(position).getName() != null){
                textViewTextPeopleOne.setText(mItems.get(position).getName());
            } else {
                // The text is cleared explicitly so a recycled row does not keep the previous
                // user's name.
                textViewTextPeopleOne.setText("");
            }

            if( mItems.get(position).getUsername() != null) {

                textViewTextPeopleTwo.setText(mItems.get(position).getUsername());

            } else {
                textViewTextPeopleTwo.setText("");
            }

            // The count is joined straight onto the string resource by concatenation, with no
            // separator added in code.
            textViewTextPeopleTree.setText(context.getString(R.string.content_available) + mItems.get(position).getCount());


            //Click profile
            contentFlickUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached again on every bind, so a recycled row opens the
                    // user at its current position; that user's uuid goes in the "id" extra.
                    Intent intent= new Intent(context,ReadFlickrActivity.class);
                    intent.putExtra("id", mItems.get(position).getUuid());
                    context.startActivity(intent);
                }
            });


        }

        return convertView;
    }

    /**
     * Callback contract with a row position or option first and one of the ACTION_ constants
     * second.
     */
    public interface OnShareClickedListener {

        void ShareClicked(Integer option, Integer action);
    }


}
