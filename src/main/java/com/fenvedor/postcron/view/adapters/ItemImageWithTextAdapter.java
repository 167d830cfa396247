/*
 * Lists the items of a post being written, each with an image and its text, and shows a
 * remaining-characters counter for the social networks currently checked. For each row getView
 * sets the text and runs checkSocialLimit. That method reads the checked accounts from
 * SocialCheckManager, picks one network's limit, writes the counter and stores its choice in
 * adapter-wide flags. getView then loads the image with Picasso and wires the delete and edit
 * taps. A TextWatcher recomputes the counter from those flags on each text change. A tap on delete
 * sends the row position to the listener, and a tap on the text opens EditTextActivity.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.util.RBSTwitterUtilities.RBSTwitterValidator;
import com.fenvedor.postcron.view.activity.EditTextActivity;
import com.fenvedor.postcron.view.control.Post.ConstantPostType;
import com.fenvedor.postcron.view.control.PostItem;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemImageWithTextAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PostItem> mItems;
    private Context context;
    /**
     * Its type is ItemSingleImagePostAdapter's listener, not the interface at the end of this
     * file. It must be set before a delete tap, which calls it with no null check.
     */
    ItemSingleImagePostAdapter.OnShareClickedListener mCallback;
    /**
     * The counter shows the limit minus the text length, so it goes negative once the limit is
     * passed.
     */
    private final int LINKEDIN_LIMIT = 700;
    private final int PINTEREST_LIMIT = 500;
    private final int TWITTER_LIMIT = 140;
    /**
     * Holds the counter view of the row bound most recently. Each getView overwrites it, and every
     * TextWatcher writes through this field.
     */
    TextView textViewLimit;

    /**
     * Which network's rule the counter follows. checkSocialLimit sets these and every row's
     * TextWatcher reads them, so they are shared across rows rather than kept per row.
     */
    private boolean isTwitter = false;
    private boolean isPinerest = false;
    private boolean isLinkedin = false;

    public ItemImageWithTextAdapter(Context context, List<PostItem> objects) {
        this.mInflater = LayoutInflater.from(context);
        this.mItems = objects;
        this.context = context;
    }

    public void setOnShareClickedListener(ItemSingleImagePostAdapter.OnShareClickedListener callback) {
        mCallback = callback;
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
            convertView = mInflater.inflate(R.layout.item_image_text, parent, false);
        }

        final ImageView imageSocial = (ImageView) convertView.findViewById(R.id.imageViewPost);
        textViewLimit = (TextView) convertView.findViewById(R.id.textViewLimit);
        final ImageView imageButtomDeleteItem = (ImageView) convertView.findViewById(R.id.imageButtomDeleteItem);
        final TextView textViewCreatePostDeleteImage = (TextView) convertView.findViewById(R.id.textViewCreatePostDeleteImage);
        final RelativeLayout rrloadInfoPYF = (RelativeLayout) convertView.findViewById(R.id.rrloadInfoPYF);

        // The row's text is set first, so the counter below is computed from it.
        textViewCreatePostDeleteImage.setText(mItems.get(position).getItemText());
        //visible or gone based on checked social networks
        checkSocialLimit(textViewLimit, textViewCreatePostDeleteImage);

        // Only a successful load hides the overlay; on error it stays visible.
        Picasso.with(context)
                .load(mItems.get(position).getItemImage())
                .into(imageSocial, new Callback() {
                    @Override
                    public void onSuccess() {
                        rrloadInfoPYF.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError() {

                    }
                });


        // The tap reads the position from the tag set at this bind.
        imageButtomDeleteItem.setTag(position);
        imageButtomDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer) v.getTag();
                mCallback.ShareClicked(pos);
            }
        });

        // The plain tag holds the position. The watcher is stored under the
        // R.id.textViewCreatePostDeleteImage key, which is a separate tag slot, so the two never
        // overwrite each other.
        textViewCreatePostDeleteImage.setTag(position);
        textViewCreatePostDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer) v.getTag();
                // EditTextActivity receives only the row position, as "index".
                Intent intent = new Intent(context, EditTextActivity.class);
                intent.putExtra("index", pos);
                context.startActivity(intent);
            }
        });

        // This recomputes the counter on each text change, using the flags from the last
        // checkSocialLimit call. A recycled row's watcher from its earlier bind is replaced, not
        // kept beside it.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // currentLength counts the new text s. The Twitter branch below instead measures
                // the view's own text with RBSTwitterValidator.
                int currentLength = s.toString().length();
                if (isTwitter) {
                    boolean isMedia;
                    // A post of type PHOTO is passed to getTweetLength with isMedia set to true.
                    if (PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString()))
                        isMedia = true;
                    else
                        isMedia = false;

                    textViewLimit.setText("" + RBSTwitterValidator.getTweetLength(textViewCreatePostDeleteImage.getText().toString(), isMedia));
                    // A negative result from getTweetLength shows the counter in the lipstick
                    // color; zero or more shows it in grey.
                    if ((RBSTwitterValidator.getTweetLength(textViewCreatePostDeleteImage.getText().toString(), isMedia)) < 0) {
                        textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
                    } else
                        textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                } else if (isPinerest) {
                    // For example, 520 characters shows -20 in red.
                    if (textViewCreatePostDeleteImage.getText().length() > PINTEREST_LIMIT) {
                        textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
                    } else
                        textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                    textViewLimit.setText("" + (PINTEREST_LIMIT - (currentLength)));
                } else if (isLinkedin) {
                    // For example, 650 characters shows 50 in grey.
                    if (textViewCreatePostDeleteImage.getText().length() > LINKEDIN_LIMIT) {
                        textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
                    } else
                        textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                    textViewLimit.setText("" + (LINKEDIN_LIMIT - (currentLength)));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        textViewCreatePostDeleteImage.removeTextChangedListener((TextWatcher) textViewCreatePostDeleteImage.getTag(R.id.textViewCreatePostDeleteImage));
        textViewCreatePostDeleteImage.setTag(R.id.textViewCreatePostDeleteImage, textWatcher);
        textViewCreatePostDeleteImage.addTextChangedListener(textWatcher);
        return convertView;

    }

    //check if the social networks selected
    private void checkSocialLimit(TextView textViewLimit, TextView textViewCreatePostDeleteImage) {
        // Counts the checked accounts for each of the three network types. Accounts of any other
        // type add to none of the counts.
        int auxTwiter = 0, auxPinterest = 0, auxLinkedin = 0;
        String textEdit = textViewCreatePostDeleteImage.getText().toString();
        // getAccountOnlyChecked is called again for the loop test and for every comparison.
        for (int i = 0; i < SocialCheckManager.getInstance().getAccountOnlyChecked().size(); i++) {
            if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(i).getSocialNetworkType().equals("twitter")) {
                auxTwiter++;
            } else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(i).getSocialNetworkType().equals("pinterest")) {
                auxPinterest++;
            } else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(i).getSocialNetworkType().equals("linkedin")) {
                auxLinkedin++;
            }
        }

        // Twitter comes first, then Pinterest, then LinkedIn. Any checked Twitter account takes
        // this branch whatever else is checked, and one Pinterest plus one LinkedIn account give
        // the Pinterest limit.
        if (auxTwiter > 0) {
            // This branch sets only isTwitter; isPinerest and isLinkedin keep whatever the last
            // call left them. The watcher tests isTwitter first, so the Twitter rule is the one it
            // applies.
            isTwitter = true;
            boolean isMedia;
            if (PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString()))
                isMedia = true;
            else
                isMedia = false;

            // The counter text is whatever getTweetLength returns for the current text.
            textViewLimit.setText("" + RBSTwitterValidator.getTweetLength(textEdit, isMedia));
            //change color in limit
            if ((RBSTwitterValidator.getTweetLength(textEdit, isMedia)) < 0)
                textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
            else
                try {
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                } catch (Exception e) {

                }
            textViewLimit.setVisibility(View.VISIBLE);

        } else if (auxPinterest > 0) {
            if (auxTwiter > 0) {
                boolean isMedia;
                if (PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString()))
                    isMedia = true;
                else
                    isMedia = false;
                textViewLimit.setText("" + RBSTwitterValidator.getTweetLength(textEdit, isMedia));
                //change color in limit
                if ((RBSTwitterValidator.getTweetLength(textEdit, isMedia)) < 0)
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
                else try {
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                } catch (Exception e) {

                }
                textViewLimit.setVisibility(View.VISIBLE);
                isTwitter = true;
                isPinerest = false;
                isLinkedin = false;
            } else {
                //change color in limit
                if (textEdit.length() > PINTEREST_LIMIT) {
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
                } else
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                textViewLimit.setText("" + (PINTEREST_LIMIT - textEdit.length()));
                textViewLimit.setVisibility(View.VISIBLE);
                isPinerest = true;
                isTwitter = false;
                isLinkedin = false;
            }

        } else if (auxLinkedin > 0) {
            if (auxTwiter > 0) {
                boolean isMedia;
                if (PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString()))
                    isMedia = true;
                else
                    isMedia = false;

                textViewLimit.setText("" + RBSTwitterValidator.getTweetLength(textEdit, isMedia));
                //change color in limit
                if ((RBSTwitterValidator.getTweetLength(textEdit, isMedia)) < 0)
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
                else try {
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                } catch (Exception e) {

                }
                textViewLimit.setVisibility(View.VISIBLE);
                isTwitter = true;
                isPinerest = false;
                isLinkedin = false;
            } else if (auxPinterest > 0) {
                //change color in limit
                if (textEdit.length() > PINTEREST_LIMIT) {
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
                } else
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                // This case writes the remainder over the limit, so 480 characters gives "20/500",
                // not the bare number used elsewhere.
                textViewLimit.setText(PINTEREST_LIMIT - textEdit.length() + "/" + PINTEREST_LIMIT);
                textViewLimit.setVisibility(View.VISIBLE);
                isPinerest = true;
                isTwitter = false;
                isLinkedin = false;
            } else {
                //change color in limit
                if (textEdit.length() > LINKEDIN_LIMIT) {
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.lipstick));
                } else
                    textViewLimit.setTextColor(context.getResources().getColor(R.color.pinkish_grey_ea));
                textViewLimit.setText("" + (LINKEDIN_LIMIT - textEdit.length()));
                textViewLimit.setVisibility(View.VISIBLE);
                isPinerest = false;
                isTwitter = false;
                isLinkedin = true;
            }
        } else {
            // With no Twitter, Pinterest or LinkedIn account checked, the counter is hidden and
            // all three flags are cleared, so the TextWatcher changes nothing.
            textViewLimit.setVisibility(View.GONE);
            isTwitter = false;
            isPinerest = false;
            isLinkedin = false;
        }
    }

    public interface OnShareClickedListener {
        void ShareClicked(Integer position);
    }
}
