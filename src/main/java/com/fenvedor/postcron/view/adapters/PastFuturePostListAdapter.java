/*
 * Builds the rows of a one-section list of social-network posts, in a past or future mode that is
 * fixed when the adapter is created. getRowView reads each PostResult from the shared list and
 * fills a newly inflated row with these parts: a draft banner, a publish-status dot or editing
 * controls, the date and time, content laid out by post type ("link", "photo" or "status"), and
 * the account avatar with its network icon. Each clickable view carries a MyTag snapshot of its
 * row. The click handlers turn that tag into one of three things: an EditTextActivity launch, a
 * QuickAction popup, or a local broadcast with action "ShowDelay" whose "message" extra names the
 * request. Deleting edits the list at once and puts the post back if the server call fails, and
 * binding the last row broadcasts a request for the next page.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.MultipleImage;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.util.RBQuickAction.ActionItem;
import com.fenvedor.postcron.util.RBQuickAction.QuickAction;
import com.fenvedor.postcron.util.RockBoxGridView;
import com.fenvedor.postcron.view.activity.EditTextActivity;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTime;

/**
 * Always reports one section with no header, so a row number passed in by the section machinery is
 * the same as an index into postResultList.
 */
public class PastFuturePostListAdapter extends SectionAdapter {

    /**
     * Log tag used only by the delete callbacks.
     */
    private final String TAG = PastFuturePostListAdapter.class.getSimpleName();
    /**
     * IDs for the read-only publish-status popup. They share values with ID_APPROVED and
     * ID_REPUBLISH, but the two sets go into different QuickAction instances, so no single
     * listener ever has to tell them apart.
     */
    private static final int ID_NOT_PUBLISHED = 1;
    private static final int ID_PUBLISHED = 2;
    /**
     * IDs for the row menu built in createPopUp, where onItemClick dispatches on them. ID_APPROVED
     * and ID_DRAFT both lead to changeDraft, so both send the same "draft" broadcast.
     */
    private static final int ID_APPROVED = 1;
    private static final int ID_REPUBLISH = 2;
    private static final int ID_MULTIPLY = 3;
    private static final int ID_DELETE = 4;
    private static final int ID_VIEW_POST = 5;
    private static final int ID_DRAFT = 6;

    /**
     * The row menu built by the latest createPopUp call; a new one replaces it each time a menu
     * icon is tapped.
     */
    private QuickAction quickAction;
    private LayoutInflater mInflater;
    /**
     * The caller's list, held by reference and not copied. Deletes and restores made here change
     * the caller's list too, and every MyTag index points into it.
     */
    private List<PostResult> postResultList;
    private Context context;
    /**
     * Fixed at construction. True gives the past layout (status dot, republish and view menu);
     * false gives the future layout (editable texts, date broadcast, full menu, upload control).
     */
    private boolean isPast;
    /**
     * Tag of the row whose menu was opened last. The popup item listener reads this field when an
     * item is picked, so opening another row's menu redirects the action to that row.
     */
    private MyTag myTag;
    /**
     * These text-view fields are reassigned on every getRowView call, so they always point at the
     * views of the row bound last. Click handlers do not rely on them; they read the row's MyTag
     * from the clicked view.
     */
    private TextView textViewTowTextFuturePost;
    private TextView textViewTreeTextFuturePost;
    /**
     * Grid adapter of the row bound last; replaced whenever a row with an image is bound.
     */
    private ItemImagePastFutureAdapter itemImagePastFutureAdapter;
    private TextView textViewTextFuturePost;

    /**
     * The list is kept by reference and isPast stays fixed for the adapter's lifetime. Switching
     * between past and future needs a new adapter.
     */
    public PastFuturePostListAdapter(Context context, List<PostResult> postResultList, boolean isPast) {
        mInflater = LayoutInflater.from(context);
        this.postResultList = postResultList;
        this.context = context;
        this.isPast = isPast;
    }

    @Override
    public int numberOfSections() {
        return 1;
    }

    @Override
    public int numberOfRows(int section) {
        // Reads the live list size, so a delete or a failed-delete restore changes the row count
        // as soon as notifyDataSetChanged runs.
        return postResultList.size();
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {

        // A snapshot of the row taken at bind time, which later clicks use instead of the row
        // itself. The index is the row's position at binding; deletes call notifyDataSetChanged,
        // so rows rebind and get fresh indices. This line dereferences getAccount(), getDatetime()
        // and its timestamp, so all of them must be non-null for every post in the list.
        final MyTag myTag = new MyTag(postResultList.get(row).getId(), row, postResultList.get(row).getUrlPost(), postResultList.get(row).getAccount().getId(),
                postResultList.get(row).getIsDraft(), postResultList.get(row).getDatetime().getTimestamp().toString(), postResultList.get(row).getStatus(), postResultList.get(row).getAccount().getSocialNetworkType(), postResultList.get(row).getType());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;

        // A new row is inflated on every call and convertView is replaced. Every visibility,
        // enabled state and listener therefore starts from the layout defaults, and nothing set
        // for another row carries over.
        convertView = inflater.inflate(R.layout.item_past_future_post, parent, false);
        view = convertView;

        CircularImageView circularImageViewSocialPastFuturePost = (CircularImageView)view.findViewById(R.id.circularImageViewSocialPastFuturePost);
        ImageView imageViewSocialPastFuturePost = (ImageView)view.findViewById(R.id.imageViewSocialPastFuturePost);
        ImageView imageViewLinkPastFuturePost = (ImageView)view.findViewById(R.id.imageViewLinkPastFuturePost);
        RockBoxGridView imageViewFuturePost = (RockBoxGridView)view.findViewById(R.id.imageViewFuturePost);
        textViewTextFuturePost = (TextView)view.findViewById(R.id.textViewTextFuturePost);
        TextView textViewLinkPastFuturePost = (TextView)view.findViewById(R.id.textViewLinkPastFuturePost);
        textViewTowTextFuturePost = (TextView)view.findViewById(R.id.textViewTowTextFuturePost);
        textViewTreeTextFuturePost = (TextView)view.findViewById(R.id.textViewTreeTextFuturePost);
        TextView textViewDatePastFuturePost = (TextView)view.findViewById(R.id.textViewDatePastFuturePost);
        TextView textViewTimePastFuturePost = (TextView)view.findViewById(R.id.textViewTimePastFuturePost);
        RelativeLayout imageViewIsPublisher = (RelativeLayout)view.findViewById(R.id.imageViewIsPublisher);
        ImageView imageViewIsPublisherImage= (ImageView)view.findViewById(R.id.imageViewIsPublisherImage);
        final RelativeLayout rrUpload = (RelativeLayout)view.findViewById(R.id.rrUpload);
        TextView textAddChangeImage = (TextView)view.findViewById(R.id.textAddChangeImage);
        RelativeLayout relativeLayoutDraftFuturePost = (RelativeLayout)view.findViewById(R.id.relativeLayoutDraftFuturePost);

        // The status image is made visible in both modes, but in future mode its parent container
        // is hidden further down.
        imageViewIsPublisherImage.setVisibility(View.VISIBLE);

        // A draft post shows the banner; any other post hides it.
        if(postResultList.get(row).getIsDraft()){
            relativeLayoutDraftFuturePost.setVisibility(View.VISIBLE);
        }else{
            relativeLayoutDraftFuturePost.setVisibility(View.GONE);
        }


        // Past mode colors the status dot from the status string: "published" and "processing"
        // each get their own drawable, and any other value gets the third drawable. The status
        // must be non-null here because equals is called on it.
        if (isPast) {

            if(postResultList.get(row).getStatus().equals("published")){
                imageViewIsPublisherImage.setImageDrawable(context.getResources().getDrawable(R.drawable.noficaciones_circulo));
            }else if(postResultList.get(row).getStatus().equals("processing")){
                imageViewIsPublisherImage.setImageDrawable(context.getResources().getDrawable(R.drawable.circulo_amarillo));
            }else{
                imageViewIsPublisherImage.setImageDrawable(context.getResources().getDrawable(R.drawable.circulo_rojo));
            }
            // The raw status string is stored on the container so createPopUpPublisher can read it
            // back from the clicked view.
            imageViewIsPublisher.setTag(postResultList.get(row).getStatus());
            imageViewIsPublisher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPopUpPublisher(v);
                }
            });
        } else {

            // In future mode, a "google" account disables the link, title, description, status,
            // upload and draft views. Their listeners are still attached below, but a disabled
            // view does not deliver clicks. The date, time and message views are not in this group
            // and stay clickable.
            if(postResultList.get(row).getAccount().getSocialNetworkType().equals("google")){
                textViewLinkPastFuturePost.setEnabled(false);
                textViewTowTextFuturePost.setEnabled(false);
                textViewTreeTextFuturePost.setEnabled(false);
                imageViewIsPublisher.setEnabled(false);
                imageViewIsPublisherImage.setEnabled(false);
                rrUpload.setEnabled(false);
                relativeLayoutDraftFuturePost.setEnabled(false);
            }else{
                textViewLinkPastFuturePost.setEnabled(true);
                textViewTowTextFuturePost.setEnabled(true);
                textViewTreeTextFuturePost.setEnabled(true);
                imageViewIsPublisher.setEnabled(true);
                imageViewIsPublisherImage.setEnabled(true);
                rrUpload.setEnabled(true);
                relativeLayoutDraftFuturePost.setEnabled(true);
            }

            // One listener is shared by the date and time views. It reads the row from the view's
            // tag, so which of the two was tapped makes no difference.
            View.OnClickListener onClickListenerTime =new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    MyTag tag = (MyTag) v.getTag();
                    changeDate(tag);
                }
            };

            textViewDatePastFuturePost.setTag(myTag);
            textViewTimePastFuturePost.setTag(myTag);
            textViewDatePastFuturePost.setOnClickListener(onClickListenerTime);
            textViewTimePastFuturePost.setOnClickListener(onClickListenerTime);

            //Listener textViewTowTextFuturePost
            textViewTowTextFuturePost.setTag(myTag);
            // Opens the text editor for the title. "from" tells the editor which field it is
            // editing, and the current name is read from the list at click time through the tag
            // index, not captured at binding.
            textViewTowTextFuturePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTag mtag = (MyTag) v.getTag();
                    Intent i = new Intent(context, EditTextActivity.class);
                    i.putExtra("from","textViewTextTitleCreateFuture");
                    i.putExtra("text", (postResultList.get(mtag.getIndex()).getName()));
                    i.putExtra("index", mtag.getIndex());
                    i.putExtra("post_id", mtag.getId());
                    context.startActivity(i);
                }
            });

            //Listener textViewTreeTextFuturePost
            textViewTreeTextFuturePost.setTag(myTag);
            // Same editor launch for the description, with a different "from" key.
            textViewTreeTextFuturePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTag mtag = (MyTag) v.getTag();
                    Intent i = new Intent(context, EditTextActivity.class);
                    i.putExtra("from","textViewTextCreateFuture");
                    i.putExtra("text", postResultList.get(mtag.getIndex()).getDescription());
                    i.putExtra("index", mtag.getIndex());
                    i.putExtra("post_id", mtag.getId());
                    context.startActivity(i);
                }
            });

            //Listener textViewTextFuturePost
            textViewTextFuturePost.setTag(myTag);
            // Same editor launch for the message, adding the post type and network under
            // "postType" and "SocialNetworkType".
            textViewTextFuturePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTag mtag = (MyTag) v.getTag();
                    Intent i = new Intent(context, EditTextActivity.class);
                    i.putExtra("from","textViewTextMessageCreateFuture");
                    i.putExtra("text", postResultList.get(mtag.getIndex()).getMessage());
                    i.putExtra("index", mtag.getIndex());
                    i.putExtra("post_id", mtag.getId());
                    i.putExtra("postType", mtag.getType());
                    i.putExtra("SocialNetworkType", mtag.getSocialNetworkType());
                    context.startActivity(i);
                }
            });

            if(postResultList.get(row).getPicture() != null ||
                    postResultList.get(row).getPicture() != null ||
                    postResultList.get(row).getMultipleImages() == null){
            }

            // Future rows never show the publish-status container.
            imageViewIsPublisher.setVisibility(View.GONE);
        }

        //View Date and Time post Setup
        String fecha = postResultList.get(row).getDatetime().getMysqlFormat();
        // Parses the MySQL-style string as yyyy-MM-dd HH:mm:ss in the device's default time zone,
        // since no zone is set on the formatter. If parsing fails, the calendar keeps the current
        // time from getInstance, so the row shows the moment of binding instead of the post's
        // date.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            cal.setTime(sdf.parse(fecha));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed instant is wrapped in a Joda DateTime and then formatted twice: once as a
        // date with year and abbreviated month, and once as a time only.
        DateTime dateTime = new DateTime(cal.getTime());

        textViewDatePastFuturePost.setText(DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));
        textViewTimePastFuturePost.setText(DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH));

        //View Post Setup
        if(postResultList.get(row).getType().equals("link")){

            // Link posts: a picture, if present, becomes a one-item grid with the picture as its
            // thumbnail. For Pinterest or Instagram with a picture, future rows turn the upload
            // control into a transparent "replace image" overlay and past rows hide it. For other
            // networks with a picture, the upload control keeps its layout default.
            MultipleImage multipleImage = new MultipleImage();
            List<MultipleImage> multipleImageList = new ArrayList<MultipleImage>();

            if(postResultList.get(row).getPicture() != null){

                multipleImage.setThumbnail(postResultList.get(row).getPicture());
                multipleImageList.add(multipleImage);

                itemImagePastFutureAdapter = new ItemImagePastFutureAdapter(context, multipleImageList, 0, postResultList.get(row).getIsDraft(), isPast, 0, myTag.getIndex(), myTag.getId(), postResultList.get(row));
                imageViewFuturePost.setAdapter(itemImagePastFutureAdapter);

                if(postResultList.get(row).getAccount().getSocialNetworkType().equals("pinterest") || postResultList.get(row).getAccount().getSocialNetworkType().equals("instagram")){

                    if(isPast){
                        rrUpload.setVisibility(View.GONE);
                    }else{
                        textAddChangeImage.setText(R.string.replace_image);
                        rrUpload.setBackgroundColor(Color.TRANSPARENT);
                        rrUpload.setVisibility(View.VISIBLE);
                    }
                }

            }else{

                // A link with no picture shows the upload control only in future mode.
                if(isPast){
                    rrUpload.setVisibility(View.GONE);
                }else{
                    rrUpload.setVisibility(View.VISIBLE);
                }

            }


            // Link posts show the link icon, the description and the name; the photo and status
            // branches hide these views.
            imageViewLinkPastFuturePost.setVisibility(View.VISIBLE);

            textViewTreeTextFuturePost.setText(postResultList.get(row).getDescription());

            textViewTowTextFuturePost.setText(postResultList.get(row).getName());

            // The visible text prefers the caption and falls back to the link. The tag always
            // holds the link itself, so a click opens the link whichever text is shown.
            if(postResultList.get(row).getCaption() != null){
                textViewLinkPastFuturePost.setText(postResultList.get(row).getCaption());
            }else{
                textViewLinkPastFuturePost.setText(postResultList.get(row).getLink());
            }

            textViewLinkPastFuturePost.setTag(postResultList.get(row).getLink());
            // Opens the stored link with ACTION_VIEW, leaving it to whatever app on the device
            // handles that URI.
            textViewLinkPastFuturePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String urlLink = (String)v.getTag();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(urlLink));
                    context.startActivity(i);
                }

            });

        }else if(postResultList.get(row).getType().equals("photo")){

            // Photo posts hide the link icon, link text, title and description, leaving only the
            // message and the image grid.
            imageViewLinkPastFuturePost.setVisibility(View.GONE);
            textViewLinkPastFuturePost.setVisibility(View.GONE);
            textViewTreeTextFuturePost.setVisibility(View.GONE);
            textViewTowTextFuturePost.setVisibility(View.GONE);
            textViewLinkPastFuturePost.setVisibility(View.GONE);


            // Same replace-image rule as for link posts: Pinterest and Instagram rows get the
            // overlay in future mode and hide it in past mode; other networks keep the layout
            // default.
            if(postResultList.get(row).getAccount().getSocialNetworkType().equals("pinterest") || postResultList.get(row).getAccount().getSocialNetworkType().equals("instagram")){
                if(isPast){
                    rrUpload.setVisibility(View.GONE);
                }else{
                    textAddChangeImage.setText(R.string.replace_image);
                    rrUpload.setBackgroundColor(Color.TRANSPARENT);
                    rrUpload.setVisibility(View.VISIBLE);
                }
            }

            //SETUP ADAPTER WITH PICTURE_PREVIEW
            if(postResultList.get(row).getMultipleImages() != null) {

                // Takes at most the first four images and passes the remainder count as "more",
                // which can be negative. For example, 6 images give a list of 4 with more = 2; 3
                // images give 3 with more = -1; 1 image gives 1 with more = -4 + 1 = -3.
                List<MultipleImage> multipleImageList = new ArrayList<MultipleImage>();

                int more = postResultList.get(row).getMultipleImages().size() - 4;

                for (int i = 0; i < postResultList.get(row).getMultipleImages().size(); i++) {
                    if (i <= 3) {
                        multipleImageList.add(postResultList.get(row).getMultipleImages().get(i));
                    }
                }

                // Exactly three images get a three-column grid with 3 passed to the grid adapter;
                // every other count, including one, two and more than three, gets two columns with
                // 2 passed.
                if(postResultList.get(row).getMultipleImages().size() == 3){
                    itemImagePastFutureAdapter = new ItemImagePastFutureAdapter(context, multipleImageList, more, postResultList.get(row).getIsDraft(), isPast, 3, myTag.getIndex(), myTag.getId(), postResultList.get(row));
                    imageViewFuturePost.setNumColumns(3);
                }else{
                    itemImagePastFutureAdapter = new ItemImagePastFutureAdapter(context, multipleImageList, more, postResultList.get(row).getIsDraft(), isPast, 2, myTag.getIndex(), myTag.getId(), postResultList.get(row));
                    imageViewFuturePost.setNumColumns(2);
                }

                imageViewFuturePost.setAdapter(itemImagePastFutureAdapter);

               //SETUP ADAPTER WITH POST THUMBNAIL OR PICTURE
            }else{

                // Without a multiple-image list, the thumbnail is preferred and set as the item's
                // thumbnail. Otherwise the picture is set as the item's image. If neither exists,
                // the grid gets no adapter and shows nothing.
                MultipleImage multipleImage = new MultipleImage();
                List<MultipleImage> multipleImageList = new ArrayList<MultipleImage>();

                if(postResultList.get(row).getThumbnail() != null){

                    multipleImage.setThumbnail(postResultList.get(row).getThumbnail());
                    multipleImageList.add(multipleImage);

                    itemImagePastFutureAdapter = new ItemImagePastFutureAdapter(context, multipleImageList, 0, postResultList.get(row).getIsDraft(), isPast, 0, myTag.getIndex(), myTag.getId(), postResultList.get(row));
                    imageViewFuturePost.setAdapter(itemImagePastFutureAdapter);

                }else if(postResultList.get(row).getPicture() != null){

                    multipleImage.setImage(postResultList.get(row).getPicture());
                    multipleImageList.add(multipleImage);

                    itemImagePastFutureAdapter = new ItemImagePastFutureAdapter(context, multipleImageList, 0, postResultList.get(row).getIsDraft(), isPast, 0, myTag.getIndex(), myTag.getId(), postResultList.get(row));
                    imageViewFuturePost.setAdapter(itemImagePastFutureAdapter);

                }

            }

        }else if(postResultList.get(row).getType().equals("status")){

            // Status posts are text only: link, title and description views are hidden, and the
            // upload control appears only in future mode so an image can be added.
            imageViewLinkPastFuturePost.setVisibility(View.GONE);
            textViewLinkPastFuturePost.setVisibility(View.GONE);
            textViewTreeTextFuturePost.setVisibility(View.GONE);
            textViewTowTextFuturePost.setVisibility(View.GONE);
            textViewLinkPastFuturePost.setVisibility(View.GONE);


            if(isPast){
                rrUpload.setVisibility(View.GONE);
            }else{
                rrUpload.setVisibility(View.VISIBLE);
            }

        }


        // A null message leaves the layout's default text in place.
        if(postResultList.get(row).getMessage() != null){
            textViewTextFuturePost.setText(postResultList.get(row).getMessage());
        }

        //********  SETUP ALL ACTIONS ADD IMAGE *****************//
        rrUpload.setTag(myTag);
        // Every row, in either mode, gets the upload listener. In past mode the control is hidden
        // for link, photo and status posts, so it cannot be tapped there.
        rrUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTag tag = (MyTag) v.getTag();
                uploadImage(tag);
            }
        });

        // ********* SETUP MENU ITEM **************************//
        ImageView imageViewMenuItemPastPost = (ImageView)view.findViewById(R.id.imageViewMenuItemPastPost);
        // The menu icon carries the row's tag; createPopUp reads it back from the clicked view.
        imageViewMenuItemPastPost.setTag(myTag);
        imageViewMenuItemPastPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPopUp(v);
            }
        });

        //********* SETUP ICONS FOR-EACH SOCIAL NETWORK *****************/

        // FACEBOOK
        if(postResultList.get(row).getAccount().getSocialNetworkType().equals("facebook")){
            // Facebook: the account type picks the small network icon. Profiles and pages load the
            // account photo with Picasso when it is non-empty and otherwise show the orange
            // placeholder. Events and groups always show the placeholder with up to four initials
            // from getTitle drawn over it. Other account types leave the avatar as the layout sets
            // it.
            if (postResultList.get(row).getAccount().getAccountType().equals("profile")) {
                if (postResultList.get(row).getAccount().getPhoto() != null) {
                    if (!postResultList.get(row).getAccount().getPhoto().isEmpty()) {
                        Picasso.with(context).load(postResultList.get(row).getAccount().getPhoto()).into(circularImageViewSocialPastFuturePost);
                    } else {
                        circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    }
                } else {
                    circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                circularImageViewSocialPastFuturePost.setBorderColor(view.getResources().getColor(R.color.denim_blue));
                imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_person_on));
            } else if (postResultList.get(row).getAccount().getAccountType().equals("page")) {
                if (postResultList.get(row).getAccount().getPhoto() != null) {
                    if (!postResultList.get(row).getAccount().getPhoto().isEmpty()) {
                        Picasso.with(context).load(postResultList.get(row).getAccount().getPhoto()).into(circularImageViewSocialPastFuturePost);
                    } else {
                        circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    }
                } else {
                    circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
                circularImageViewSocialPastFuturePost.setBorderColor(view.getResources().getColor(R.color.denim_blue));
                imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_page_on));
            } else if (postResultList.get(row).getAccount().getAccountType().equals("event")) {
                circularImageViewSocialPastFuturePost.setShadowColor(context.getResources().getColor(R.color.colorPrimary));
                circularImageViewSocialPastFuturePost.setBorderColor(context.getResources().getColor(R.color.colorPrimary));
                circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                TextView textViewSocialWithText = (TextView)view.findViewById(R.id.textViewSocial);
                textViewSocialWithText.setVisibility(View.VISIBLE);
                textViewSocialWithText.setText(getTitle(postResultList.get(row).getAccount().getName()));
                imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_event));
            } else if (postResultList.get(row).getAccount().getAccountType().equals("group")) {
                circularImageViewSocialPastFuturePost.setShadowColor(context.getResources().getColor(R.color.colorPrimary));
                circularImageViewSocialPastFuturePost.setBorderColor(context.getResources().getColor(R.color.colorPrimary));
                circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                TextView textViewSocialWithText = (TextView)view.findViewById(R.id.textViewSocial);
                textViewSocialWithText.setVisibility(View.VISIBLE);
                textViewSocialWithText.setText(getTitle(postResultList.get(row).getAccount().getName()));
                imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_group_on));
            }

            // Twitter
        }else if(postResultList.get(row).getAccount().getSocialNetworkType().equals("twitter")){
            // Twitter: the photo when non-empty, otherwise the placeholder, with a
            // network-specific border and icon.
            if (postResultList.get(row).getAccount().getPhoto() != null) {
                if (!postResultList.get(row).getAccount().getPhoto().isEmpty()) {
                    Picasso.with(context).load(postResultList.get(row).getAccount().getPhoto()).into(circularImageViewSocialPastFuturePost);
                } else {
                    circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
            } else {
                circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
            }
            imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_t_on));
            circularImageViewSocialPastFuturePost.setBorderColor(view.getResources().getColor(R.color.dark_sky_blue));

            // Google
        }else if(postResultList.get(row).getAccount().getSocialNetworkType().equals("google")){
            // Google: same photo-or-placeholder rule; in future mode these rows also had their
            // editing controls disabled earlier in this method.
            if (postResultList.get(row).getAccount().getPhoto() != null) {
                if (!postResultList.get(row).getAccount().getPhoto().isEmpty()) {
                    Picasso.with(context).load(postResultList.get(row).getAccount().getPhoto()).into(circularImageViewSocialPastFuturePost);
                } else {
                    circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
            } else {
                circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
            }
            imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_g_on));
            circularImageViewSocialPastFuturePost.setBorderColor(view.getResources().getColor(R.color.rusty_red));

            // Linkedin
        }else if(postResultList.get(row).getAccount().getSocialNetworkType().equals("linkedin")){
            // LinkedIn: same photo rule. The icon depends on "profile" or "page", and any other
            // account type leaves the icon at its layout default.
            if (postResultList.get(row).getAccount().getPhoto() != null) {
                if (!postResultList.get(row).getAccount().getPhoto().isEmpty()) {
                    Picasso.with(context).load(postResultList.get(row).getAccount().getPhoto()).into(circularImageViewSocialPastFuturePost);
                } else {
                    circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
            } else {
                circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
            }
            circularImageViewSocialPastFuturePost.setBorderColor(view.getResources().getColor(R.color.nice_blue));
            if (postResultList.get(row).getAccount().getAccountType().equals("profile")){
                imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_person_on));
            }else if (postResultList.get(row).getAccount().getAccountType().equals("page")){
                imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_page_on));
            }

            //Pinterest
        }else if(postResultList.get(row).getAccount().getSocialNetworkType().equals("pinterest")){
            // Pinterest: with a photo value, the avatar gets the network border and shows the
            // photo, or the placeholder if the value is empty. With no photo value, it shows the
            // placeholder with the account's initials, as Facebook events and groups do. The
            // network icon is set in both cases.
            if (postResultList.get(row).getAccount().getPhoto() != null) {
                circularImageViewSocialPastFuturePost.setBorderColor(view.getResources().getColor(R.color.lipstick));

                if (postResultList.get(row).getAccount().getPhoto() != null){
                    if(!postResultList.get(row).getAccount().getPhoto().isEmpty()){
                        Picasso.with(context).load(postResultList.get(row).getAccount().getPhoto()).into(circularImageViewSocialPastFuturePost);
                    }else{
                        circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                    }
                }else{
                    circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
            } else {
                circularImageViewSocialPastFuturePost.setShadowColor(context.getResources().getColor(R.color.colorPrimary));
                circularImageViewSocialPastFuturePost.setBorderColor(context.getResources().getColor(R.color.colorPrimary));
                circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                TextView textViewSocialWithText = (TextView)view.findViewById(R.id.textViewSocial);
                textViewSocialWithText.setVisibility(View.VISIBLE);
                textViewSocialWithText.setText(getTitle(postResultList.get(row).getAccount().getName()));
            }

            imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_p_on));

            // Instagram
        }else if(postResultList.get(row).getAccount().getSocialNetworkType().equals("instagram")){
            // Instagram: photo-or-placeholder with its own border and icon. Networks not named in
            // this chain leave the avatar and icon at their layout defaults.
            if (postResultList.get(row).getAccount().getPhoto() != null) {
                if (!postResultList.get(row).getAccount().getPhoto().isEmpty()) {
                    Picasso.with(context).load(postResultList.get(row).getAccount().getPhoto()).into(circularImageViewSocialPastFuturePost);
                } else {
                    circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                }
            } else {
                circularImageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
            }
            circularImageViewSocialPastFuturePost.setBorderColor(view.getResources().getColor(R.color.cocoa));
            imageViewSocialPastFuturePost.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_i_on));
        }

        //********** REQUEST NEXT PAGE OF POSTS AT THE LAST ROW ************//
        if(row == numberOfRows(0) - 1){
            // When the last row is bound, for example row 19 of 20, a next-page broadcast is sent.
            // This happens every time that row is bound again, so scrolling back and forth near
            // the end can send it more than once.
            loadPagination();
        }
        return view;
    }

    @Override
    public Object getRowItem(int section, int row) {
        // Returns the PostResult at the row index; the section is ignored because there is only
        // one.
        return postResultList.get(row);
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        // One header view type is declared, but hasSectionHeaderView returns false for every
        // section, so no header is drawn.
        return 1;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Both paths return false, so section 0 and any other section have no header.
        if (section == 0)
            return false;
        return false;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Per-row snapshot stored as a view tag, so a listener can find its post's id, list index and
     * other fields from the clicked view alone. The index points into postResultList as it was
     * when the row was bound.
     */
    class MyTag {

        String id;
        String urlViewPost;
        String account_id;
        String timestamp;
        String status;
        String SocialNetworkType;
        String type;
        int index;
        boolean isDraft;

        /**
         * Parameter order is not field order: id, index, view URL, account id, draft flag,
         * timestamp, status, network, type. getRowView passes its values in exactly this order.
         */
        public MyTag(String id, int index, String urlViewPost, String account_id, boolean isDraft, String timestamp, String status, String SocialNetworkType, String type) {
            this.id = id;
            this.index = index;
            this.urlViewPost = urlViewPost;
            this.account_id = account_id;
            this.isDraft = isDraft;
            this.timestamp = timestamp;
            this.status = status;
            this.SocialNetworkType = SocialNetworkType;
            this.type = type;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrlViewPost() {
            return urlViewPost;
        }

        public void setUrlViewPost(String urlViewPost) {
            this.urlViewPost = urlViewPost;
        }

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public boolean isDraft() {
            return isDraft;
        }

        public void setDraft(boolean draft) {
            isDraft = draft;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getStatus() {
            return status;
        }

        public String getSocialNetworkType() {
            return SocialNetworkType;
        }

        public void setSocialNetworkType(String socialNetworkType) {
            SocialNetworkType = socialNetworkType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "MyTag{" +
                    "id='" + id + '\'' +
                    ", urlViewPost='" + urlViewPost + '\'' +
                    ", account_id='" + account_id + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", status='" + status + '\'' +
                    ", index=" + index +
                    ", isDraft=" + isDraft +
                    '}';
        }
    }

    /**
     * Builds and shows the row menu for the tapped icon, storing its tag in the shared field
     * first. Past rows get Republish, plus View post only when the status is "published". Future
     * rows get Approve when the post is a draft and Draft when it is not, followed by Republish,
     * Multiply and Delete.
     */
    private void createPopUp(View v){

        myTag = (MyTag) v.getTag();

        ActionItem republishItem = new ActionItem(ID_REPUBLISH, context.getResources().getString(R.string.republish), context.getResources().getDrawable(R.drawable.menu_replublish));
        ActionItem multiplyItem = new ActionItem(ID_MULTIPLY, context.getResources().getString(R.string.multiply), context.getResources().getDrawable(R.drawable.menu_multiply));
        ActionItem deleteItem = new ActionItem(ID_DELETE,  context.getResources().getString(R.string.delete), context.getResources().getDrawable(R.drawable.menu_delete));
        ActionItem viewPost = new ActionItem(ID_VIEW_POST,  context.getResources().getString(R.string.view_post), context.getResources().getDrawable(R.drawable.ojo_abierto));

        ActionItem approvedItem = new ActionItem(ID_APPROVED, context.getResources().getString(R.string.approved), context.getResources().getDrawable(R.drawable.menu_approved));
        ActionItem draft = new ActionItem(ID_DRAFT, context.getResources().getString(R.string.draft_title), context.getResources().getDrawable(R.drawable.draft));

        if(isPast){

            quickAction = new QuickAction(context, QuickAction.VERTICAL, 1);
            quickAction.addActionItem(republishItem);
            if(myTag.getStatus().equals("published")){
                quickAction.addActionItem(viewPost);
            }

        }else{
            quickAction = new QuickAction(context, QuickAction.VERTICAL, 0);

            if(myTag.isDraft){
               quickAction.addActionItem(approvedItem);
            }else{
                quickAction.addActionItem(draft);
            }

            quickAction.addActionItem(republishItem);
            quickAction.addActionItem(multiplyItem);
            quickAction.addActionItem(deleteItem);
        }

        // The listener reads the shared myTag field at click time instead of a local copy. Because
        // every open rebuilds the menu and resets that field, it matches the menu currently on
        // screen.
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                if (actionId == ID_APPROVED) {
                    changeDraft(myTag);
                }else if (actionId == ID_REPUBLISH) {
                    republishPost(myTag);
                }else if (actionId == ID_MULTIPLY) {
                    viewMultiply(myTag);
                } else if (actionId == ID_DELETE) {
                    deleteItem(myTag);
                } else if (actionId == ID_VIEW_POST) {
                    viewPost(myTag);
                } else if (actionId == ID_DRAFT) {
                    changeDraft(myTag);
                }

            }
        });

        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        quickAction.show(v);
    }

    /**
     * Shows a single label naming the row's status: "published", "processing", or not published
     * for any other value. No item listener is set, so the popup only displays. The status comes
     * from the tag set when a past row was bound, so it is the post's status at binding.
     */
    private void createPopUpPublisher(View v){

        String status = (String) v.getTag();

        ActionItem not_published = new ActionItem(ID_NOT_PUBLISHED, context.getString(R.string.not_published));
        ActionItem published = new ActionItem(ID_PUBLISHED, context.getString(R.string.published));
        ActionItem processing = new ActionItem(ID_PUBLISHED, context.getString(R.string.processing));

        QuickAction quickActionPublisher = new QuickAction(context, QuickAction.VERTICAL, 2);

        if(status.equals("published")){
            quickActionPublisher.addActionItem(published);
        }else if(status.equals("processing")){
            quickActionPublisher.addActionItem(processing);
        }else{
            quickActionPublisher.addActionItem(not_published);
        }

        quickActionPublisher.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        quickActionPublisher.show(v);

    }

    /**
     * Asks the "ShowDelay" receiver to change the post's date. It sends the timestamp string taken
     * at binding, along with the post id and list index, so the receiver can update the right list
     * entry.
     */
    private void changeDate(MyTag myTag) {
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "changeDateTimePostPastFuture");
        intent.putExtra("timestamp", myTag.getTimestamp());
        intent.putExtra("post_id", myTag.getId());
        intent.putExtra("index", myTag.getIndex());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sent for both the Approve and the Draft menu items; the message is "draft" in each case,
     * with the post id and index.
     */
    private void changeDraft(MyTag myTag) {
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "draft");
        intent.putExtra("post_id", myTag.getId());
        intent.putExtra("index", myTag.getIndex());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Asks for confirmation first. On OK the row is removed from the local list at once, and only
     * then is the server delete requested. If the request fails, the row is put back where it was.
     */
    private void deleteItem(final MyTag myTagAux){
        // Builds the confirm dialog from a custom layout and shows it before looking up its
        // buttons, which are read from that layout.
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_confirm, true).build();
        dialog.show();
        TextView textViewConfirm = (TextView)dialog.getCustomView().findViewById(R.id.textViewConfirm);
        textViewConfirm.setText(R.string.do_you_want_to_delete_this_post);
        Button buttonConfirmCancel = (Button)dialog.getCustomView().findViewById(R.id.buttonConfirmCancel);
        buttonConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        final Button buttonConfirmOK = (Button)dialog.getCustomView().findViewById(R.id.buttonConfirmOK);
        // The tag on the OK button is the same MyTag that was passed in; the handler reads it back
        // from the button.
        buttonConfirmOK.setTag(myTagAux);
        buttonConfirmOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final MyTag myTagAuxOne = (MyTag)v.getTag();
                // The post is read out before it is removed, so the failure callback still has the
                // object to reinsert.
                final PostResult postResult = postResultList.get(myTagAuxOne.getIndex());
                // Removes the row by the tag's index. This relies on the index still matching the
                // list, which holds because every local change calls notifyDataSetChanged and rows
                // rebind with fresh indices.
                deletePost(myTagAuxOne);
                dialog.dismiss();

                // Server delete with the current auth token. Success only logs, because the row is
                // already gone locally.
                DataSourceFactory.getInstance().deletePost(myTagAuxOne.getId(), Authentication.getInstance().getToken(), new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        Log.d(TAG, "RESULT DELETE POST FUTURE: " + result.toString());
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "ERROR DELETE POST FUTURE: " + result.toString());
                        // The reinsert position is clamped to the current size. For example,
                        // removing index 7 from 9 posts leaves 8, and min(7, 8) = 7 puts the post
                        // back in place. If other deletes meanwhile left only 5, min(7, 5) = 5
                        // appends it at the end instead of throwing.
                        postResultList.add(Math.min(myTagAuxOne.getIndex(), postResultList.size()), postResult);
                        notifyDataSetChanged();
                    }

                });
            }
        });
    }

    private void deletePost(MyTag myTag) {
        // Removes only the local entry and redraws; the server delete is handled in deleteItem.
        postResultList.remove(myTag.getIndex());
        notifyDataSetChanged();
    }

    /**
     * Sends just the post id under the "republish" message; no index is needed.
     */
    private void republishPost(MyTag myTag){
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "republish");
        intent.putExtra("post_id", myTag.getId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void viewPost(MyTag myTagAux){

        // A post without a view URL sends nothing, so the View post item does nothing for it.
        if(myTagAux.getUrlViewPost() != null){
            Intent intent = new Intent("ShowDelay");
            intent.putExtra("message", "viewPost");
            intent.putExtra("URL", myTagAux.getUrlViewPost());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Carries no extras; the receiver decides which page comes next.
     */
    private void loadPagination() {
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "nextPage");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Asks the receiver to pick an image for this post, passing the id and the list index so the
     * right row can be updated afterwards.
     */
    private void uploadImage(MyTag myTag) {
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "uploadImageFuturePost");
        intent.putExtra("post_id", myTag.getId());
        intent.putExtra("index", myTag.getIndex());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The only broadcast that includes the account id, along with the post id.
     */
    private void viewMultiply(MyTag myTag){
        Intent intent = new Intent("ShowDelay");
        intent.putExtra("message", "multiply");
        intent.putExtra("account_id", myTag.getAccount_id());
        intent.putExtra("post_id", myTag.getId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds up to four initials from a name. For example, "Blue River Hiking Club Members" gives
     * "BRHCM", which is cut to "BRHC"; "Book Club" gives "BC". The text must be non-null because
     * split is called on it.
     */
    public String getTitle(String text){

        String textFinal = "";
        // Splits on single spaces, so a leading space or two spaces in a row produce empty tokens.
        // substring(0, 1) throws on an empty token, and the catch skips that token without adding
        // a letter.
        String[] arrayText = text.split(" ");

        for (String anArrayText : arrayText) {
            try {
                textFinal += anArrayText.substring(0, 1);
            } catch (Exception e) {
            }
        }

        // Cuts the initials to the first four characters; shorter results are returned as they
        // are, and an empty name gives an empty string.
        if(textFinal.length() > 4) {
            try {
                textFinal = textFinal.substring(0, 4);
            } catch (Exception e) {
            }
        }
        return textFinal;
    }

}
