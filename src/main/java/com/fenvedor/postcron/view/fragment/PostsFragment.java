/*
 * Shows one page of posts, past or future, for the selected social accounts, ten at a time, and
 * carries out the row actions that arrive as local broadcasts. onViewCreated reads the isPast
 * argument, wires the adapter to postResultList, registers two receivers and loads page one;
 * onDestroyView unregisters them. postResultList is shared with the adapter: loadPosts replaces
 * its contents, nextPage appends to it, and editPost swaps one row by id. The loading flag keeps
 * page requests from overlapping. An image pick starts in the receiver and finishes in
 * onActivityResult, joined by uploadPostId and the "from" tag in UploadControl.
 */
package com.fenvedor.postcron.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.ImageUploader;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.ErrorApi;
import com.fenvedor.postcron.network.model.MultipleImage;
import com.fenvedor.postcron.network.model.Pagination;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.model.PostsResponse;
import com.fenvedor.postcron.network.model.SinglePost;
import com.fenvedor.postcron.util.ErrorHandler;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.util.rbscustomgallery.Action;
import com.fenvedor.postcron.view.activity.RepublishPostActivity;
import com.fenvedor.postcron.view.adapters.PastFuturePostListAdapter;
import com.fenvedor.postcron.view.control.Post.NewPostParameter;
import com.fenvedor.postcron.view.control.PostItem;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UploadControl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One page of the main screen: the past or the future posts of the selected accounts, paged. It
 * carries out the row actions PastFuturePostListAdapter broadcasts on "ShowDelay" (and the text
 * edits EditTextActivity sends back), for the posts of its own list only.
 */
public class PostsFragment extends BaseFragment {

    private static final String TAG = PostsFragment.class.getSimpleName();
    /**
     * Argument key: newInstance writes it and onViewCreated reads it, so the flag comes back when
     * the system recreates the fragment from its arguments.
     */
    private static final String IS_PAST = "isPast";
    /**
     * Request code for the image pick; onActivityResult ignores every result that carries another
     * code.
     */
    private static final int PICK_IMAGE = 300;
    /**
     * Page size, sent as a string to both the past and future endpoints.
     */
    private final String LIMIT = "10";

    private RockBoxListView listViewPosts;
    private TextView textNoPosts;
    private RelativeLayout rrloadPosts;

    private boolean isPast;
    /**
     * This same list object is handed to the adapter, so it is only changed in place (clear,
     * addAll, set) and followed by notifyDataSetChanged, never reassigned.
     */
    private List<PostResult> postResultList = new ArrayList<>();
    private PastFuturePostListAdapter adapter;
    /**
     * Replaced by each page response; nextPage reads the next page number from it.
     */
    private Pagination pagination = new Pagination();
    /**
     * Set when a page request starts and cleared in both of its callbacks; editPost, multiply and
     * republish do not touch it.
     */
    private boolean loading = false;
    /**
     * The post whose image pick is in flight; it is read only after the upload succeeds, so a
     * later pick overwrites it.
     */
    private String uploadPostId;

    public static PostsFragment newInstance(boolean isPast) {
        PostsFragment fragment = new PostsFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_PAST, isPast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_posts;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the adapter is built, because the adapter takes the flag too.
        isPast = getArguments().getBoolean(IS_PAST);
        listViewPosts = (RockBoxListView) view.findViewById(R.id.listViewPosts);
        textNoPosts = (TextView) view.findViewById(R.id.textNoPosts);
        rrloadPosts = (RelativeLayout) view.findViewById(R.id.rrloadPosts);

        // An Activity, because the adapter builds dialogs and pop-up menus on its context.
        adapter = new PastFuturePostListAdapter(getActivity(), postResultList, isPast);
        listViewPosts.setAdapter(adapter);

        // Registered only once the views exist and unregistered in onDestroyView, because the
        // handlers touch rrloadPosts and the list.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(postsReceiver, new IntentFilter("ShowDelay"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, new IntentFilter("LoadSocialList"));
        loadPosts();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so no broadcast reaches this fragment
        // after its views are gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(postsReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
        super.onDestroyView();
    }

    /**
     * The selected accounts, a saved selection or a notification change what the list holds.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPosts();
        }
    };

    /**
     * Both lists and the composer hear every "ShowDelay" message: a list acts only on the posts it
     * holds, and the composer's messages name no post of either list.
     */
    private BroadcastReceiver postsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // "nextPage" and "viewPost" carry no post id, so they are handled before the id lookup
            // below.
            if ("nextPage".equals(message)) {
                nextPage();
                return;
            }
            if ("viewPost".equals(message)) {
                // Only past rows offer "view post".
                if (isPast) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("URL"))));
                }
                return;
            }
            String postId = intent.getStringExtra("post_id");
            // The lookup is the filter: a message about a post this list does not hold gives -1
            // and is dropped.
            int index = indexOfPost(postId);
            if (index < 0) {
                return;
            }
            // Read once; only the three text-edit cases use it.
            String text = intent.getStringExtra("text");
            switch (message) {
                case "changeDateTimePostPastFuture":
                    changeDateTime(postId, intent.getStringExtra("timestamp"));
                    break;
                case "draft":
                    // Sends the opposite of the row's current flag, so a draft (true) is sent as
                    // false and the reverse.
                    editPost(postId, "is_draft", new JsonPrimitive(!postResultList.get(index).getIsDraft()));
                    break;
                case "republish":
                    republish(postId);
                    break;
                case "multiply":
                    multiply(postId, intent.getStringExtra("account_id"));
                    break;
                case "uploadImageFuturePost":
                    // Kept in a field because the picked image arrives later, in onActivityResult,
                    // after this broadcast has returned.
                    uploadPostId = postId;
                    // Tags the pick so onActivityResult accepts only picks started from this list.
                    UploadControl.getInstance().setFrom("futurePost");
                    startActivityForResult(new Intent(Action.ACTION_PICK), PICK_IMAGE);
                    break;
                case "deleteImageFuturePost":
                    // An empty string is sent as the new picture, which removes the image from the
                    // post.
                    editPost(postId, "post_picture", new JsonPrimitive(""));
                    break;
                case "textViewTextTitleCreateFuture":
                    editPost(postId, "post_link_name", new JsonPrimitive(text));
                    break;
                case "textViewTextCreateFuture":
                    editPost(postId, "post_link_description", new JsonPrimitive(text));
                    break;
                case "textViewTextMessageCreateFuture":
                    editPost(postId, "post_message", new JsonPrimitive(text));
                    break;
            }
        }
    };

    /**
     * Linear scan by id that returns the first match, or -1 when the list is empty or holds no
     * such id; a null postId also gives -1, because equals(null) is false.
     */
    private int indexOfPost(String postId) {
        for (int i = 0; i < postResultList.size(); i++) {
            if (postResultList.get(i).getId().equals(postId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both lists share the token and the selected account ids; the past endpoint gets "true" and
     * the future endpoint "false", with the page number as a string.
     */
    private void getPosts(String page, ApiCallBack apiCallBack) {
        String token = Authentication.getInstance().getToken();
        String accounts = SocialCheckManager.getInstance().getAllIdSocial();
        if (isPast) {
            DataSourceFactory.getInstance().getPastPost(token, accounts, "true", LIMIT, page, apiCallBack);
        } else {
            DataSourceFactory.getInstance().getFuturePost(token, accounts, "false", LIMIT, page, apiCallBack);
        }
    }

    /**
     * Always asks for page "1" and replaces the whole list, so it serves both the first load and
     * every reload.
     */
    private void loadPosts() {
        loading = true;
        rrloadPosts.setVisibility(View.VISIBLE);
        getPosts("1", new ApiCallBack() {
            @Override
            public void success(Object result) {
                PostsResponse posts = new GsonBuilder().create().fromJson(result.toString(), PostsResponse.class);
                pagination = posts.getPagination();
                // Cleared and refilled rather than replaced, since the adapter holds this exact
                // list.
                postResultList.clear();
                postResultList.addAll(posts.getResult());
                adapter.notifyDataSetChanged();
                // The empty message depends only on a successful load; on failure the previous
                // rows and message stay as they were.
                textNoPosts.setVisibility(postResultList.isEmpty() ? View.VISIBLE : View.GONE);
                rrloadPosts.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error loadPosts: " + result.toString());
                rrloadPosts.setVisibility(View.GONE);
                loading = false;
            }
        });
    }

    /**
     * The adapter asks for the next page when it binds its last row; the other list hears it too,
     * so a list only pages when its own last row is on screen.
     */
    private void nextPage() {
        // Three guards: a request is in flight, there is no next page, or this list's last row is
        // not on screen. With 10 rows and last visible position 9, 9 < 9 is false, so paging goes
        // on; with last visible position 6 it returns.
        if (loading || pagination.getNext() == null || listViewPosts.getLastVisiblePosition() < postResultList.size() - 1) {
            return;
        }
        loading = true;
        getPosts(pagination.getNext().toString(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                PostsResponse posts = new GsonBuilder().create().fromJson(result.toString(), PostsResponse.class);
                pagination = posts.getPagination();
                // Appends, and the new pagination replaces the old one, so once a response has no
                // next page getNext is null and later calls stop at the guard.
                postResultList.addAll(posts.getResult());
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error nextPage: " + result.toString());
                loading = false;
            }
        });
    }

    /**
     * The row sends a timestamp in epoch seconds; a date picker and then a time picker both change
     * one shared Calendar, and only the time step sends the edit. Long.parseLong throws if the
     * timestamp is null or not a number.
     */
    private void changeDateTime(final String postId, String timestamp) {
        final Calendar calendar = Calendar.getInstance();
        // Seconds to milliseconds, e.g. 1500000000 becomes 1500000000000.
        calendar.setTimeInMillis(Long.parseLong(timestamp) * 1000);
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date changes here; hour and minute keep the old values until the time
                // picker sets them, and they also seed that picker.
                calendar.set(year, monthOfYear, dayOfMonth);
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds are zeroed; milliseconds are already zero, since the Calendar
                        // started from a whole-second timestamp.
                        calendar.set(Calendar.SECOND, 0);
                        // Epoch seconds, like the timestamp the row handed over.
                        editPost(postId, "post_time", new JsonPrimitive(calendar.getTimeInMillis() / 1000));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Sends one changed field; the server answers with the post as it now stands, which replaces
     * the post's row.
     */
    private void editPost(final String postId, String key, JsonPrimitive value) {
        // A one-key body, e.g. {"post_message":"Hi"}; the field name comes from the case that
        // called this.
        JsonObject body = new JsonObject();
        body.add(key, value);
        rrloadPosts.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().editPost(postId, body.toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                SinglePost singlePost = new GsonBuilder().create().fromJson(result.toString(), SinglePost.class);
                // Looked up again when the reply arrives, because a reload or a new page may have
                // moved the row in the meantime; if the post is gone, the reply is dropped.
                int index = indexOfPost(postId);
                if (index >= 0) {
                    postResultList.set(index, singlePost.getResult());
                    adapter.notifyDataSetChanged();
                }
                rrloadPosts.setVisibility(View.GONE);
            }

            @Override
            public void failure(Object result) {
                rrloadPosts.setVisibility(View.GONE);
                showError(result);
            }
        });
    }

    private void multiply(String postId, String accountId) {
        // The copy goes to the post's own account.
        JsonObject body = new JsonObject();
        // Body is {"post_pages": accountId}, with the account id the row sent in the broadcast.
        body.addProperty("post_pages", accountId);
        rrloadPosts.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().multiplyPost(postId, body.toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                // A reload brings in the new copy; loadPosts hides the spinner itself when it
                // finishes.
                loadPosts();
            }

            @Override
            public void failure(Object result) {
                rrloadPosts.setVisibility(View.GONE);
                showError(result);
            }
        });
    }

    /**
     * The post becomes the composer's draft, which the republish screen shows to be sent again.
     */
    private void republish(final String postId) {
        rrloadPosts.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().getSinglePost(postId, Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                rrloadPosts.setVisibility(View.GONE);
                PostResult post = new GsonBuilder().create().fromJson(result.toString(), SinglePost.class).getResult();
                // Clears any earlier composer state before the draft is filled.
                PostManager.resetIntance();
                NewPostParameter draft = PostManager.getInstance().getNewPostParameter();
                draft.setPost_type(post.getType());
                draft.setPost_message(post.getMessage());
                // Link posts keep their link fields; for other posts a multiple-image list wins
                // over a single picture, and each image becomes a PostItem with its URL in the
                // first and third slots and an empty second.
                if (post.getType().equals("link")) {
                    draft.setPost_link(post.getLink());
                    draft.setPost_link_name(post.getName());
                    draft.setPost_link_description(post.getDescription());
                    draft.setPost_picture(post.getPicture());
                } else if (post.getMultipleImages() != null) {
                    for (MultipleImage image : post.getMultipleImages()) {
                        PostManager.getInstance().getListPostItem().add(new PostItem(image.getImage(), "", image.getImage()));
                    }
                } else if (post.getPicture() != null) {
                    PostManager.getInstance().getListPostItem().add(new PostItem(post.getPicture(), "", post.getPicture()));
                }
                Intent intent = new Intent(getActivity(), RepublishPostActivity.class);
                // Tells the republish screen which post its draft came from.
                intent.putExtra("post_id", postId);
                startActivity(intent);
            }

            @Override
            public void failure(Object result) {
                rrloadPosts.setVisibility(View.GONE);
                showError(result);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code, a confirmed pick and the "futurePost" tag go on; a pick tagged
        // by another screen is ignored here.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || !"futurePost".equals(UploadControl.getInstance().getFrom())) {
            return;
        }
        // The picked path is also stored in UploadControl before the upload starts.
        String path = data.getStringExtra("single_path");
        UploadControl.getInstance().setFullPath(path);
        rrloadPosts.setVisibility(View.VISIBLE);
        // Upload progress is ignored; on success the returned URL becomes a post_picture edit,
        // whose callbacks hide the spinner.
        new ImageUploader(new File(path)).upload(Authentication.getInstance().getToken(), new ImageUploader.Listener() {
            @Override
            public void progress(int percent) {
            }

            @Override
            public void success(String url) {
                // Reads uploadPostId now, so the picture goes to the post chosen by the most
                // recent pick.
                editPost(uploadPostId, "post_picture", new JsonPrimitive(url));
            }

            @Override
            public void failure(String message) {
                rrloadPosts.setVisibility(View.GONE);
                showError(message);
            }
        });
    }

    /**
     * Takes an Object so both API error bodies and the uploader's message strings can be shown. If
     * the text parses as an ErrorApi, its code is mapped to a message; any RuntimeException, such
     * as bad JSON or missing errors, falls back to the raw text.
     */
    private void showError(Object result) {
        String text;
        try {
            ErrorApi error = new Gson().fromJson(result.toString(), ErrorApi.class);
            text = ErrorHandler.getErrorMessageByCode(error.getErrors().getCode(), getActivity());
        } catch (RuntimeException e) {
            text = result.toString();
        }
        // A dialog with one text line and one button, which closes it.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_generic, true).build();
        dialog.show();
        ((TextView) dialog.getCustomView().findViewById(R.id.textViewDialog)).setText(text);
        ((Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
