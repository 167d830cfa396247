/*
 * Keeps the views in step with the draft held by PostManager and the choices held by
 * SocialCheckManager and AlbumsManager. Typing refreshes the character counter and may scrape a
 * link, which turns the draft into a link post. Picked images upload one progress row each and
 * join the draft as PostItems, and loadImages picks how they show and sets the post type. Each
 * publish button runs fillPost for its action and then sendPost; scheduling first asks for a date
 * and a time. Local broadcasts registered in onViewCreated and removed in onDestroyView refresh
 * the screen or clear it, as does a successful send.
 */
package com.fenvedor.postcron.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.ImageUploader;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.ErrorApi;
import com.fenvedor.postcron.network.model.Media;
import com.fenvedor.postcron.network.model.ResultScraper;
import com.fenvedor.postcron.network.model.Scraper;
import com.fenvedor.postcron.util.ErrorHandler;
import com.fenvedor.postcron.util.RBSTwitterUtilities.RBSTwitterValidator;
import com.fenvedor.postcron.util.RockBoxGridView;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.util.TextToURLString;
import com.fenvedor.postcron.util.rbscustomgallery.Action;
import com.fenvedor.postcron.view.activity.EditTextActivity;
import com.fenvedor.postcron.view.adapters.ItemImageWithTextAdapter;
import com.fenvedor.postcron.view.adapters.ItemSingleImagePostAdapter;
import com.fenvedor.postcron.view.adapters.SocialListAdapter;
import com.fenvedor.postcron.view.adapters.WatermarkListAdapter;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.ContentGallerySinglePostManager;
import com.fenvedor.postcron.view.control.Post.AlbumsManager;
import com.fenvedor.postcron.view.control.Post.ConstantPostAction;
import com.fenvedor.postcron.view.control.Post.ConstantPostMultipleImageType;
import com.fenvedor.postcron.view.control.Post.ConstantPostType;
import com.fenvedor.postcron.view.control.Post.NewPostParameter;
import com.fenvedor.postcron.view.control.Post.PostMultipleImages;
import com.fenvedor.postcron.view.control.Post.Value;
import com.fenvedor.postcron.view.control.PostItem;
import com.fenvedor.postcron.view.control.PostLinkManager;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.ScraperObject;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UploadControl;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The post composer: the message with its counter, a link preview, images, the selected accounts
 * with their watermark and album, and publishing now, at a chosen date and time or at the
 * accounts' predefined times. The draft lives in PostManager.
 */
public class CreatePostFragment extends BaseFragment implements ItemSingleImagePostAdapter.OnShareClickedListener {

    private static final String TAG = CreatePostFragment.class.getSimpleName();
    /**
     * Request code of the image picker; onActivityResult ignores results with any other code.
     */
    private static final int PICK_IMAGES = 1;
    /**
     * Used by checkSocialLimit only when a LinkedIn account is checked and no Twitter or Pinterest
     * account is.
     */
    private final int LINKEDIN_LIMIT = 700;
    /**
     * Used by checkSocialLimit when a Pinterest account is checked and no Twitter account is.
     */
    private final int PINTEREST_LIMIT = 500;

    @BindView(R.id.imageViewLinkPreviousImage) ImageView imageViewLinkPreviousImage;
    @BindView(R.id.imageViewLinkNexImage) ImageView imageViewLinkNexImage;
    @BindView(R.id.editTextCreatePost) EditText editTextCreatePost;
    @BindView(R.id.textViewTreeTextFuturePost) TextView textViewTreeTextFuturePost;
    @BindView(R.id.textViewTextTitleCreatePostLink) TextView textViewTextTitleCreatePostLink;
    @BindView(R.id.textViewLinkCreatePostLink) TextView textViewLinkCreatePostLink;
    @BindView(R.id.carouselViewFuturePost) ImageView carouselViewFuturePost;
    @BindView(R.id.rootCreatePostLayout) RelativeLayout rootCreatePostLayout;
    /**
     * Its radioButtonPublisherEveri choice makes fillPost mark the post as delayed, but only while
     * linearLayoutDelay shows.
     */
    @BindView(R.id.radioGropublish) RadioGroup radioGroupublish;
    /**
     * Minutes of delay that fillPost sends when the delayed option is chosen; an empty field is
     * sent as 0.
     */
    @BindView(R.id.editTextDelayCreatePost) EditText editTextDelayCreatePost;
    @BindView(R.id.linearLayoutButton) LinearLayout linearLayoutButton;
    /**
     * Visible only while more than one account is checked, as updateAccounts sets it.
     */
    @BindView(R.id.linearLayoutDelay) LinearLayout linearLayoutDelay;
    /**
     * Shows the characters left for the most limited checked network, turning red below zero.
     */
    @BindView(R.id.TextViewLimitTextCreatePost) TextView TextViewLimitTextCreatePost;
    @BindView(R.id.imageViewDelayCreatePost) ImageView imageViewDelayCreatePost;
    /**
     * This list and the other two sit inside the composer's scroll view, so fitHeight sets their
     * heights by hand.
     */
    @BindView(R.id.contentListView) RockBoxListView contentListView;
    @BindView(R.id.contentListViewWithText) RockBoxListView contentListViewWithText;
    @BindView(R.id.contentListViewWatermark) RockBoxListView contentListViewWatermark;
    @BindView(R.id.includeControlWatermark) View includeControlWatermark;
    @BindView(R.id.imageViewStatusViewWatermark) ImageView imageViewStatusViewWatermark;
    /**
     * Shows several images that go out as one post.
     */
    @BindView(R.id.contentGridView) RockBoxGridView contentGridView;
    /**
     * Holds one progress row per running upload; rows leave it through
     * UploadProgressViewHolder.remove.
     */
    @BindView(R.id.container) LinearLayout container;
    /**
     * The link preview box; while it is visible, typing starts no new scrape.
     */
    @BindView(R.id.rrContentLinck) RelativeLayout rrContentLinck;
    @BindView(R.id.buttomSchedule) Button buttomSchedule;
    @BindView(R.id.ButtonPostNow) Button ButtonPostNow;
    @BindView(R.id.ButtonPredefined) Button ButtonPredefined;
    @BindView(R.id.imageViewCloseLink) ImageView imageViewCloseLink;
    /**
     * Covers the screen while sendPost waits for the server.
     */
    @BindView(R.id.rrgifLoad) RelativeLayout rrgifLoad;
    @BindView(R.id.gifLoad) View gifLoad;
    @BindView(R.id.gifLoadB) View gifLoadB;
    @BindView(R.id.imageViewDelImagePostLink) ImageView imageViewDelImagePostLink;
    @BindView(R.id.conteinerSingleImage) RelativeLayout conteinerSingleImage;
    @BindView(R.id.imageViewCreatePost) ImageView imageViewCreatePost;
    /**
     * Loading overlay of the link preview, shown during a scrape.
     */
    @BindView(R.id.rrloadInfoPYF) RelativeLayout rrloadInfoPYF;
    /**
     * This icon and text_error are shown together by showError and hidden together when a post
     * passes fillPost or the composer is cleared.
     */
    @BindView(R.id.warning_error) ImageView warning_error;
    @BindView(R.id.text_error) TextView text_error;
    /**
     * Picks one image to add to the link preview's images instead of to the draft.
     */
    @BindView(R.id.rrUploadAnotherImagePostLink) RelativeLayout rrUploadAnotherImagePostLink;
    @BindView(R.id.imageButtonAddPicture) View imageButtonAddPicture;

    private SocialListAdapter socialListAdapter;
    private WatermarkListAdapter watermarkListAdapter;
    /**
     * Rebuilt by every loadImages call; the receiver notifies it when an image's text changes.
     */
    private ItemImageWithTextAdapter itemImageWithTextAdapter;
    /**
     * SIMPLE_POST sends every image in one post, MULTIPLE_POST sends one post per image with its
     * own text. It is set by the dialog in onActivityResult and reset by clearComposer.
     */
    private String multipleImageType = ConstantPostMultipleImageType.SIMPLE_POST.toString();
    /**
     * Uploads still running; each removes itself on success, failure or cancel, and onDestroyView
     * cancels the rest.
     */
    private final List<UploadProgressViewHolder> uploads = new ArrayList<>();

    /** The last address sent to the scraper, so that typing on does not scrape it again. */
    private String scrapedUrl;
    /**
     * Candidate images of the scraped link; an image uploaded for the link is put at the front.
     */
    private List<String> linkImages = new ArrayList<>();
    /**
     * Index into linkImages of the image on show, kept in range by showLinkImage.
     */
    private int linkImageIndex;
    /**
     * The chosen link image; fillPost uses it as the post's picture only when the draft holds no
     * images.
     */
    private String linkPicture;

    /** The string of the exceeded character limit, 0 while the text fits. */
    private int limitError;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_create_post;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapters are created before updateAccounts at the end of this method notifies them
        // and sizes their lists.
        socialListAdapter = new SocialListAdapter(getActivity());
        contentListView.setAdapter(socialListAdapter);
        watermarkListAdapter = new WatermarkListAdapter(getActivity());
        contentListViewWatermark.setAdapter(watermarkListAdapter);

        // Toggles the watermark list and turns its arrow 180 degrees while open. fitHeight runs
        // after the visibility change because it skips lists that are hidden.
        includeControlWatermark.setOnClickListener(v -> {
            boolean show = contentListViewWatermark.getVisibility() != View.VISIBLE;
            contentListViewWatermark.setVisibility(show ? View.VISIBLE : View.GONE);
            imageViewStatusViewWatermark.setRotation(show ? 180 : 0);
            fitHeight(contentListViewWatermark);
        });
        editTextCreatePost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is recomputed on every change, including setText calls made by this
                // class.
                checkSocialLimit();
                // A link is looked up once it is complete: pasted whole, or followed by more text.
                String text = s.toString();
                // Only the first address found in the text is considered.
                List<String> urls = TextToURLString.textToURLString(text);
                if (!urls.isEmpty() && !urls.get(0).equals(scrapedUrl) && rrContentLinck.getVisibility() != View.VISIBLE
                        && PostManager.getInstance().getListPostItem().isEmpty()
                        && (count > 1 || text.indexOf(urls.get(0)) + urls.get(0).length() < text.length())) {
                    loadLink(urls.get(0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The from extra names the view being edited; the receiver applies title and description
        // changes it finds in PostLinkManager.
        textViewTreeTextFuturePost.setOnClickListener(v -> editText("textViewTreeTextFuturePost", textViewTreeTextFuturePost));
        textViewTextTitleCreatePostLink.setOnClickListener(v -> editText("textViewTextTitleCreatePostLink", textViewTextTitleCreatePostLink));
        // The arrows step one image back or forward; showLinkImage wraps, so going back from the
        // first image shows the last.
        imageViewLinkPreviousImage.setOnClickListener(v -> showLinkImage(linkImageIndex - 1));
        imageViewLinkNexImage.setOnClickListener(v -> showLinkImage(linkImageIndex + 1));
        imageViewCloseLink.setOnClickListener(v -> closeLink());
        // The single image is the only item, so a tap on it deletes position 0.
        conteinerSingleImage.setOnClickListener(v -> ShareClicked(0));

        // Registered here and unregistered in onDestroyView, so the receivers act only while the
        // fragment has its views.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(showDelayReceiver, new IntentFilter("ShowDelay"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loadSocialListReceiver, new IntentFilter("LoadSocialList"));
        // A draft handed over with its message (a post to republish) shows it.
        editTextCreatePost.setText(PostManager.getInstance().getNewPostParameter().getPost_message());
        // loadImages runs before updateAccounts so the post type is set when the Twitter counter
        // reads it.
        loadImages();
        updateAccounts();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(showDelayReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loadSocialListReceiver);
        // Cancels uploads still running so none of them adds a row or an image after the views are
        // gone.
        for (UploadProgressViewHolder upload : uploads) {
            upload.uploader.cancel();
        }
        uploads.clear();
        super.onDestroyView();
    }

    /**
     * Composer messages of "ShowDelay"; the posts list's messages on the same action are not for
     * this screen.
     */
    private final BroadcastReceiver showDelayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            NewPostParameter newPostParameter = PostManager.getInstance().getNewPostParameter();
            // Only these four messages are handled; any other message on this action changes
            // nothing here.
            if ("ShowDelay".equals(message)) {
                // A content gallery sent its post and emptied the draft.
                clearComposer();
            } else if ("changeText".equals(message)) {
                // An image's text changed, so its row may change height and the list is resized
                // after the refresh.
                itemImageWithTextAdapter.notifyDataSetChanged();
                fitHeight(contentListViewWithText);
            } else if ("changeTextDetaLink".equals(message)) {
                // The edited description goes to both the preview and the draft so they agree.
                textViewTreeTextFuturePost.setText(PostLinkManager.getInstance().getDetail());
                newPostParameter.setPost_link_description(PostLinkManager.getInstance().getDetail());
            } else if ("changeTitleDetaLink".equals(message)) {
                // The edited title goes to both the preview and the draft so they agree.
                textViewTextTitleCreatePostLink.setText(PostLinkManager.getInstance().getTitle());
                newPostParameter.setPost_link_name(PostLinkManager.getInstance().getTitle());
            }
        }
    };

    private final BroadcastReceiver loadSocialListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Accounts may have been checked or unchecked elsewhere, so the lists, the delay block
            // and the counter are refreshed.
            updateAccounts();
            // A gallery item comes with the same broadcast, marked by the "fromGallery" message.
            if ("fromGallery".equals(intent.getStringExtra("message"))) {
                loadFromGallery(ContentGallerySinglePostManager.getInstance().getMedia());
            }
        }
    };

    /**
     * A content gallery item handed to the composer replaces the draft: a photo becomes the
     * post's image with its title as the message, a video or link becomes a link preview.
     */
    private void loadFromGallery(Media media) {
        // Drops any open preview and every image first, so the gallery item replaces the draft's
        // content.
        closeLink();
        PostManager.getInstance().getListPostItem().clear();
        // equals is called on the media type, so a null type throws here.
        if (media.getType().equals("photo")) {
            // The title is preferred, with the description used when there is no title.
            editTextCreatePost.setText(media.getTitle() != null ? media.getTitle() : media.getDescription());
            if (media.getImage() != null) {
                // The image address also fills the third field, where an upload passes the file
                // name.
                PostManager.getInstance().getListPostItem().add(new PostItem(media.getImage(), "", media.getImage()));
            }
            loadImages();
        } else {
            // loadImages runs on the emptied list first, turning a PHOTO draft back into STATUS.
            // The setText that follows fires the TextWatcher with count > 1, so the address is
            // scraped into a preview unless it is the one last scraped.
            loadImages();
            editTextCreatePost.setText(media.getTitle() != null ? media.getTitle() + " " + media.getUrl() : media.getUrl());
        }
    }

    private void updateAccounts() {
        socialListAdapter.notifyDataSetChanged();
        watermarkListAdapter.notifyDataSetChanged();
        fitHeight(contentListView);
        fitHeight(contentListViewWatermark);
        // The delay choice only matters when posts go to more than one account.
        linearLayoutDelay.setVisibility(SocialCheckManager.getInstance().getAccountOnlyChecked().size() > 1 ? View.VISIBLE : View.GONE);
        checkSocialLimit();
    }

    /**
     * Counter of the characters left for the most limited checked network: Twitter, then
     * Pinterest, then LinkedIn; hidden when none of them is checked.
     */
    private void checkSocialLimit() {
        // Any one checked account of a network is enough to set that network's flag.
        boolean twitter = false, pinterest = false, linkedin = false;
        for (Accounts account : SocialCheckManager.getInstance().getAccountOnlyChecked()) {
            twitter |= account.getSocialNetworkType().equals("twitter");
            pinterest |= account.getSocialNetworkType().equals("pinterest");
            linkedin |= account.getSocialNetworkType().equals("linkedin");
        }
        String text = editTextCreatePost.getText().toString();
        int left, limit;
        if (twitter) {
            // The Twitter count depends on whether the post carries a photo, so the post type must
            // be current before this runs.
            boolean isPhoto = PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString());
            // The validator's result is used directly as the count of characters left.
            left = RBSTwitterValidator.getTweetLength(text, isPhoto);
            limit = R.string.error_message_exceeded_280_characters;
        } else if (pinterest) {
            // With 510 characters, left is -10: the counter turns red and limitError takes the
            // 500-character message, so fillPost refuses the post.
            left = PINTEREST_LIMIT - text.length();
            limit = R.string.error_message_exceeded_500_characters;
        } else if (linkedin) {
            left = LINKEDIN_LIMIT - text.length();
            limit = R.string.error_message_exceeded_700_characters;
        } else {
            TextViewLimitTextCreatePost.setVisibility(View.GONE);
            limitError = 0;
            return;
        }
        TextViewLimitTextCreatePost.setText("" + left);
        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(left < 0 ? R.color.lipstick : R.color.pinkish_grey_ea));
        TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
        // A count of exactly 0 still passes; only a negative count blocks the post.
        limitError = left < 0 ? limit : 0;
    }

    /** A list inside the composer's scroll view takes the height of all its rows while it shows. */
    private void fitHeight(ListView listView) {
        // Hidden lists are skipped, so callers run this again after showing a list.
        if (listView.getVisibility() != View.VISIBLE) return;
        ListAdapter adapter = listView.getAdapter();
        // Rows are measured against the screen width so text wraps as it will on screen.
        int width = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        // Builds every row, with no recycling, just to measure it.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Dividers only fall between rows: three rows of 50 px with a 2 px divider give 154.
            height += row.getMeasuredHeight() + (i > 0 ? listView.getDividerHeight() : 0);
        }
        listView.getLayoutParams().height = height;
        listView.requestLayout();
    }

    private void editText(String from, TextView textView) {
        Intent intent = new Intent(getActivity(), EditTextActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("text", textView.getText().toString());
        startActivity(intent);
    }

    private void loadLink(String url) {
        // Recorded before the request, so further typing with the same address does not scrape it
        // again, even if this scrape fails.
        scrapedUrl = url;
        rrContentLinck.setVisibility(View.VISIBLE);
        rrloadInfoPYF.setVisibility(View.VISIBLE);
        ScraperObject scraperObject = new ScraperObject();
        scraperObject.setUrl(url);
        scraperObject.setShort_url(false);
        DataSourceFactory.getInstance().getScraper(scraperObject.toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                // A reply that arrives after the view is gone is dropped.
                if (getView() == null) return;
                rrloadInfoPYF.setVisibility(View.GONE);
                ResultScraper resultScraper = new GsonBuilder().create().fromJson(result.toString(), Scraper.class).getResult();
                // PostLinkManager keeps the title and description so the text editor and the
                // receiver work on the same values.
                PostLinkManager.getInstance().setTitle(resultScraper.getTitle());
                PostLinkManager.getInstance().setDetail(resultScraper.getDescription());
                NewPostParameter newPostParameter = PostManager.getInstance().getNewPostParameter();
                // The draft becomes a link post with the scraped address, title and description.
                newPostParameter.setPost_type(ConstantPostType.LINK.toString());
                newPostParameter.setPost_link(resultScraper.getUrl());
                newPostParameter.setPost_link_name(resultScraper.getTitle());
                newPostParameter.setPost_link_description(resultScraper.getDescription());
                textViewTextTitleCreatePostLink.setText(resultScraper.getTitle());
                textViewTreeTextFuturePost.setText(resultScraper.getDescription());
                textViewLinkCreatePostLink.setText(resultScraper.getUrl());
                // Copied so that adding an uploaded image later does not touch the reply's own
                // list.
                linkImages = new ArrayList<>(resultScraper.getImages());
                // Shows the first image, or clears the picture when the page offered none.
                showLinkImage(0);
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Scraper: " + result);
                if (getView() == null) return;
                rrloadInfoPYF.setVisibility(View.GONE);
                // The preview box closes, but scrapedUrl keeps the address, so the same address is
                // not tried again until clearComposer.
                rrContentLinck.setVisibility(View.GONE);
            }
        });
    }

    /** Shows the link's image at index, wrapping around; it becomes the post's picture. */
    private void showLinkImage(int index) {
        // With no candidates the picture is cleared instead.
        if (linkImages.isEmpty()) {
            imageViewDelImagePostLink(imageViewDelImagePostLink);
            return;
        }
        // Wraps in both directions: with 4 images, index -1 gives 3 and index 4 gives 0. This
        // holds for any index from -size up, which the arrows never go below.
        linkImageIndex = (index + linkImages.size()) % linkImages.size();
        linkPicture = linkImages.get(linkImageIndex);
        carouselViewFuturePost.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(linkPicture).into(carouselViewFuturePost);
    }

    @OnClick(R.id.imageViewDelImagePostLink)
    void imageViewDelImagePostLink(View view) {
        // With linkPicture null, a link post with no images goes out without a picture.
        linkPicture = null;
        carouselViewFuturePost.setImageDrawable(null);
        // INVISIBLE keeps the image's space so the preview does not jump.
        carouselViewFuturePost.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears every link field of the draft and PostLinkManager, and turns only a LINK post back
     * into STATUS; PHOTO is left alone. scrapedUrl is kept.
     */
    private void closeLink() {
        rrContentLinck.setVisibility(View.GONE);
        linkImages = new ArrayList<>();
        linkPicture = null;
        PostLinkManager.getInstance().setTitle(null);
        PostLinkManager.getInstance().setDetail(null);
        NewPostParameter newPostParameter = PostManager.getInstance().getNewPostParameter();
        newPostParameter.setPost_link(null);
        newPostParameter.setPost_link_name(null);
        newPostParameter.setPost_link_description(null);
        if (newPostParameter.getPost_type().equals(ConstantPostType.LINK.toString())) {
            newPostParameter.setPost_type(ConstantPostType.STATUS.toString());
        }
    }

    @OnClick(R.id.rrUploadAnotherImagePostLink)
    void rrUploadAnotherImagePostLink(View view) {
        // Picks a single image, which goes to the link's candidate images.
        pickImages(Action.ACTION_PICK, "createPostLink");
    }

    @OnClick(R.id.imageButtonAddPicture)
    void imageButtonAddPicture(View view) {
        // Picks several images, which go into the draft.
        pickImages(Action.ACTION_MULTIPLE_PICK, "createPost");
    }

    private void pickImages(String action, String from) {
        // The origin is kept in UploadControl across the trip to the picker and read back in
        // onActivityResult.
        UploadControl.getInstance().setFrom(from);
        startActivityForResult(new Intent(action), PICK_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGES || resultCode != Activity.RESULT_OK || data == null) return;
        // The multiple picker returns "all_path", the single picker "single_path".
        String[] paths = data.getStringArrayExtra("all_path");
        if (paths == null) {
            paths = new String[]{data.getStringExtra("single_path")};
        }
        String from = UploadControl.getInstance().getFrom();
        // Counts images already in the draft plus those still uploading.
        int before = PostManager.getInstance().getListPostItem().size() + uploads.size();
        // The question comes only when the count first goes past one. With 1 image, picking 2 more
        // asks; with 2 images, picking 1 more keeps the earlier choice. The dialog does not hold
        // back the uploads, which start at once.
        if (from.equals("createPost") && before <= 1 && before + paths.length > 1) {
            // Several images go out either as one post holding them all or as one post each.
            new MaterialDialog.Builder(getActivity())
                    .items(getString(R.string.one_post_all_images), getString(R.string.one_post_per_image))
                    .itemsCallback((dialog, itemView, position, text) -> {
                        // The first item sends all images in one post, the second one post per
                        // image; loadImages then switches between grid and list.
                        multipleImageType = (position == 0 ? ConstantPostMultipleImageType.SIMPLE_POST : ConstantPostMultipleImageType.MULTIPLE_POST).toString();
                        loadImages();
                    })
                    .show();
        }
        for (String path : paths) {
            // Set on each pass, so only the last path stays in UploadControl.
            UploadControl.getInstance().setFullPath(path);
            upload(path, from);
        }
    }

    private void upload(String path, final String from) {
        // One progress row per image, shown in container until the upload ends.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_upload_progress, container, false);
        final UploadProgressViewHolder holder = new UploadProgressViewHolder(row, path);
        container.addView(row);
        uploads.add(holder);
        // The file's name becomes the PostItem's name.
        final String fileName = new File(path).getName();
        holder.uploader.upload(Authentication.getInstance().getToken(), new ImageUploader.Listener() {
            @Override
            public void progress(int percent) {
                // Callbacks that arrive after the view is gone are dropped.
                if (getView() == null) return;
                holder.progressBar.setProgress(percent);
            }

            @Override
            public void success(String url) {
                if (getView() == null) return;
                // The progress row goes before the result is shown, whichever target the image
                // has.
                holder.remove();
                if (from.equals("createPostLink")) {
                    // An image uploaded for the link goes to the front and is shown at once.
                    linkImages.add(0, url);
                    showLinkImage(0);
                } else {
                    // Any other upload joins the draft, and loadImages redraws and resets the post
                    // type.
                    PostManager.getInstance().getListPostItem().add(new PostItem(url, "", fileName));
                    loadImages();
                }
            }

            @Override
            public void failure(String message) {
                Log.e(TAG, "Upload: " + message);
                if (getView() == null) return;
                holder.remove();
                // The user sees the failure; the row has already gone.
                showError(getString(R.string.upload_failed));
            }
        });
    }

    /**
     * Shows the draft's images: one in conteinerSingleImage, several in the grid (one post) or in
     * the list with a text each (one post per image).
     */
    private void loadImages() {
        List<PostItem> items = PostManager.getInstance().getListPostItem();
        // New adapters on the same shared list each time, so both the grid and the list show the
        // current items.
        ItemSingleImagePostAdapter itemSingleImagePostAdapter = new ItemSingleImagePostAdapter(getActivity(), items);
        itemSingleImagePostAdapter.setOnShareClickedListener(this);
        contentGridView.setAdapter(itemSingleImagePostAdapter);
        itemImageWithTextAdapter = new ItemImageWithTextAdapter(getActivity(), items);
        itemImageWithTextAdapter.setOnShareClickedListener(this);
        contentListViewWithText.setAdapter(itemImageWithTextAdapter);

        boolean each = multipleImageType.equals(ConstantPostMultipleImageType.MULTIPLE_POST.toString());
        // 0 items show nothing, 1 shows the single image, and more than 1 show the grid for one
        // post or the list for one post per image.
        conteinerSingleImage.setVisibility(items.size() == 1 ? View.VISIBLE : View.GONE);
        contentGridView.setVisibility(items.size() > 1 && !each ? View.VISIBLE : View.GONE);
        contentListViewWithText.setVisibility(items.size() > 1 && each ? View.VISIBLE : View.GONE);
        // Only resizes when the list is visible; fitHeight skips it otherwise.
        fitHeight(contentListViewWithText);
        if (items.size() == 1) {
            Picasso.with(getActivity()).load(items.get(0).getItemImage()).into(imageViewCreatePost);
        }
        NewPostParameter newPostParameter = PostManager.getInstance().getNewPostParameter();
        if (!items.isEmpty()) {
            // Images replace any link preview; closeLink runs before the type becomes PHOTO so its
            // LINK-to-STATUS reset does not undo it.
            closeLink();
            newPostParameter.setPost_type(ConstantPostType.PHOTO.toString());
        } else if (newPostParameter.getPost_type().equals(ConstantPostType.PHOTO.toString())) {
            newPostParameter.setPost_type(ConstantPostType.STATUS.toString());
        }
        // The Twitter counter depends on the post type just set.
        checkSocialLimit();
    }

    /** Delete tapped on an image of the draft. */
    @Override
    public void ShareClicked(Integer position) {
        // intValue makes List.remove take an index, not look for an equal object.
        PostManager.getInstance().getListPostItem().remove(position.intValue());
        loadImages();
    }

    void onRadioButtonClicked(RadioButton radioButton) {
        // The delay field can be edited only while the delayed option is chosen.
        editTextDelayCreatePost.setEnabled(radioButton.getId() == R.id.radioButtonPublisherEveri);
    }

    @OnClick(R.id.ButtonPostNow)
    void buttonPostNow(View view) {
        if (fillPost(ConstantPostAction.NOW)) sendPost();
    }

    @OnClick(R.id.ButtonPredefined)
    void buttonPredefined(View view) {
        if (fillPost(ConstantPostAction.AUTO)) sendPost();
    }

    @OnClick(R.id.buttomSchedule)
    void buttomSchedule(View view) {
        // The draft is checked before the pickers open, so an error shows with no dialogs.
        if (!fillPost(ConstantPostAction.CALENDAR)) return;
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.newInstance((datePicker, year, month, day) -> {
            // The time picker opens only after a date is picked, starting at the current hour and
            // minute on a 24-hour clock.
            TimePickerDialog.newInstance((timePicker, hour, minute, second) -> {
                // Seconds are set to 0; month is 0-based, as Calendar expects.
                calendar.set(year, month, day, hour, minute, 0);
                // post_time is in whole seconds since the epoch, taken from the millisecond value.
                PostManager.getInstance().getNewPostParameter().setPost_time(calendar.getTimeInMillis() / 1000);
                sendPost();
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
                    .show(getActivity().getFragmentManager(), "TimePickerDialog");
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Checks the draft and fills NewPostParameter for the action; false, with the reason shown,
     * when the post can't go out.
     */
    private boolean fillPost(ConstantPostAction action) {
        // Ids of the checked accounts as one string; an empty string means no account is checked.
        String pages = SocialCheckManager.getInstance().getAllIdSocial();
        String message = editTextCreatePost.getText().toString();
        List<PostItem> items = PostManager.getInstance().getListPostItem();
        NewPostParameter newPostParameter = PostManager.getInstance().getNewPostParameter();
        // Errors are tried in order: no account, then no content, then an exceeded limit. Text,
        // any image or a link each count as content.
        int error = pages.isEmpty() ? R.string.select_one_or_more_accounts
                : message.trim().isEmpty() && items.isEmpty() && newPostParameter.getPost_link() == null ? R.string.required_text
                : limitError;
        if (error != 0) {
            showError(getString(error));
            return false;
        }
        warning_error.setVisibility(View.GONE);
        text_error.setVisibility(View.GONE);

        newPostParameter.setPost_action(action.toString());
        newPostParameter.setPost_pages(pages);
        newPostParameter.setPost_message(message);
        // One image gives the picture, several give none because they travel in
        // post_multiple_images, and no images give the link's picture.
        newPostParameter.setPost_picture(items.size() == 1 ? items.get(0).getItemImage() : items.isEmpty() ? linkPicture : null);
        // Cleared first, so a list from an earlier attempt with more images does not linger.
        newPostParameter.setPost_multiple_images(null);
        if (items.size() > 1) {
            PostMultipleImages postMultipleImages = new PostMultipleImages();
            postMultipleImages.setType(multipleImageType);
            for (PostItem item : items) {
                Value value = new Value();
                value.setImage(item.getItemImage());
                // Per-image messages are sent only when each image is a post of its own.
                if (multipleImageType.equals(ConstantPostMultipleImageType.MULTIPLE_POST.toString())) {
                    value.setMessage(item.getItemText());
                }
                postMultipleImages.getValues().add(value);
            }
            newPostParameter.setPost_multiple_images(postMultipleImages);
        }
        String albums = AlbumsManager.getInstance().getStringIDAlbums();
        // With no albums chosen, null is sent in place of an empty string.
        newPostParameter.setAlbums(albums.isEmpty() ? null : albums);
        // Delayed only while the delay block shows, that is with more than one account checked,
        // and the delayed option is chosen.
        boolean delayed = linearLayoutDelay.getVisibility() == View.VISIBLE
                && radioGroupublish.getCheckedRadioButtonId() == R.id.radioButtonPublisherEveri;
        newPostParameter.setDelayed(delayed);
        if (delayed) {
            String minutes = editTextDelayCreatePost.getText().toString();
            // An empty field is sent as 0 minutes.
            newPostParameter.setDelay_time(minutes.isEmpty() ? 0 : Integer.parseInt(minutes));
        }
        return true;
    }

    private void sendPost() {
        rrgifLoad.setVisibility(View.VISIBLE);
        Log.d(TAG, "SENDPOST: " + PostManager.getInstance().getNewPostParameter().toString());
        DataSourceFactory.getInstance().createPost(PostManager.getInstance().getNewPostParameter().toString(),
                Authentication.getInstance().getToken(), new ApiCallBack() {
                    @Override
                    public void success(Object result) {
                        if (getView() == null) return;
                        rrgifLoad.setVisibility(View.GONE);
                        // Only this exact reply counts as success; any other reply shows the
                        // generic error.
                        if (result.toString().equals("{\"status\":\"success\"}")) {
                            // The draft and the albums are reset first so that clearComposer shows
                            // a fresh draft.
                            PostManager.resetIntance();
                            AlbumsManager.getInstance().getAlbumObjects().clear();
                            clearComposer();
                            Toast.makeText(getActivity(), R.string.post_sent, Toast.LENGTH_SHORT).show();
                        } else {
                            showError(getString(R.string.error_create_post));
                        }
                    }

                    @Override
                    public void failure(Object result) {
                        Log.e(TAG, "SENDPOST: " + result);
                        if (getView() == null) return;
                        rrgifLoad.setVisibility(View.GONE);
                        String message = getString(R.string.error_create_post);
                        try {
                            // The body is read for an error code to look up a message; a body that
                            // cannot be parsed keeps the generic message.
                            ErrorApi error = new Gson().fromJson(result.toString(), ErrorApi.class);
                            if (error != null && error.getErrors() != null && error.getErrors().getCode() != null) {
                                message = ErrorHandler.getErrorMessageByCode(error.getErrors().getCode(), PostcronApplication.getContext());
                            }
                        } catch (JsonSyntaxException e) {
                            Log.e(TAG, "SENDPOST: " + e);
                        }
                        showError(message);
                    }
                });
    }

    private void showError(String message) {
        warning_error.setVisibility(View.VISIBLE);
        text_error.setVisibility(View.VISIBLE);
        text_error.setText(message);
    }

    /** Empties the composer to match a fresh draft in PostManager. */
    private void clearComposer() {
        // closeLink runs first so the draft's link fields are gone before the views are reset.
        closeLink();
        // Cleared so the same address can be scraped again in a new post.
        scrapedUrl = null;
        multipleImageType = ConstantPostMultipleImageType.SIMPLE_POST.toString();
        editTextCreatePost.setText("");
        warning_error.setVisibility(View.GONE);
        text_error.setVisibility(View.GONE);
        // The emptied draft hides the image views and resets the post type, and updateAccounts
        // then refreshes the lists and the counter.
        loadImages();
        updateAccounts();
    }

    /**
     * One image being uploaded: its name, thumbnail and progress, and a cancel button.
     */
    class UploadProgressViewHolder {
        @BindView(R.id.uploadTitle) TextView uploadTitle;
        @BindView(R.id.imageProgress) ImageView imageProgress;
        @BindView(R.id.uploadProgress) ProgressBar progressBar;

        /**
         * The row this upload added to container, removed by remove().
         */
        private final View row;
        /**
         * One uploader per image, so each can be cancelled on its own.
         */
        final ImageUploader uploader;

        UploadProgressViewHolder(View row, String path) {
            this.row = row;
            ButterKnife.bind(this, row);
            File file = new File(path);
            // The uploader is built from the same file whose name and thumbnail the row shows.
            uploader = new ImageUploader(file);
            uploadTitle.setText(file.getName());
            Picasso.with(getActivity()).load(file).fit().centerCrop().into(imageProgress);
        }

        @OnClick(R.id.cancelUploadButton)
        void onCancelUploadClick(View view) {
            // Stops the upload and drops its row and entry in uploads at once.
            uploader.cancel();
            remove();
        }

        void remove() {
            // Called on cancel, success and failure, so each upload leaves both container and
            // uploads exactly once.
            container.removeView(row);
            uploads.remove(this);
        }
    }
}
