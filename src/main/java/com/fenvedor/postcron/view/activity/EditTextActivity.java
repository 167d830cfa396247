/*
 * Lets the user edit one piece of post text and hands the result back when OK is pressed. The
 * "from" extra picks the mode: some modes only prefill the field,
 * "textViewTextMessageCreateFuture" also checks the text against one named network's limit, and
 * with no "from" the text of a PostManager list item is checked against the checked accounts'
 * limit. checkSocialLimit sets the network flags and the counter once, and a TextWatcher then
 * reuses those flags to refresh the counter and isCorrectText on each change. On OK the text goes
 * out as a local "ShowDelay" broadcast or into a manager singleton, and the screen closes unless
 * an over-limit dialog is shown.
 */
package com.fenvedor.postcron.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.util.RBSTwitterUtilities.RBSTwitterValidator;
import com.fenvedor.postcron.view.control.Post.ConstantPostType;
import com.fenvedor.postcron.view.control.PostLinkManager;
import com.fenvedor.postcron.view.control.PostManager;
import com.fenvedor.postcron.view.control.SocialCheckManager;

public class EditTextActivity extends AppCompatActivity {

    private final String TAG = EditTextActivity.class.getSimpleName();

    @BindView(R.id.editTextFromEdit) EditText editTextFromEdit;
    @BindView(R.id.textViewLimit) TextView TextViewLimitTextCreatePost;

    /**
     * Choose which limit the text watcher applies. checkSocialLimit sets them before the watcher
     * is attached, and when all are false the watcher leaves the counter untouched.
     */
    private boolean isTwitter = false;
    private boolean isPinerest = false;
    private boolean isLinkedin = false;

    /**
     * Starts true, so text is accepted on OK until a limit check finds it too long.
     */
    private boolean isCorrectText = true;

    /**
     * Character limits for the plain length checks. TWITTER_LIMIT is only quoted in the dialog,
     * because Twitter length comes from RBSTwitterValidator.
     */
    private final int LINKEDIN_LIMIT = 700;
    private final int PINTEREST_LIMIT = 500;
    private final int  TWITTER_LIMIT = 280;

    /**
     * Defaults to 0 when the "index" extra is missing. It selects the PostManager list item when
     * from is null, and otherwise it is just echoed back in the broadcast.
     */
    private int indexObject;
    private String from;
    private String post_id;

    private String socialNetworkType;
    private String postType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        // Must run before any use of editTextFromEdit or TextViewLimitTextCreatePost, since those
        // fields are filled by this bind.
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);

        // The intent must carry extras, because getString is called on this bundle without a null
        // check.
        Bundle extras = getIntent().getExtras();
        from = extras.getString("from");
        Log.d(TAG, "FROM: " +from);
        // A null "from" means the text of a PostManager list item is being edited, handled in the
        // else branch below.
        if (extras.getString("from") != null) {
            if (extras.getString("from").equals("textViewTreeTextFuturePost")) {
                editTextFromEdit.setText(extras.getString("text"));
            }
            else if (extras.getString("from").equals("textViewTextTitleCreatePostLink")) {
                editTextFromEdit.setText(extras.getString("text"));
            }
            else if (extras.getString("from").equals("textViewTextTitleCreateFuture")) {
                editTextFromEdit.setText(extras.getString("text"));
                // These modes keep index and post_id only so pressImageButtonOK can send them back
                // with the edited text.
                indexObject = getIntent().getIntExtra("index",0);
                post_id = extras.getString("post_id");
            }
            else if (extras.getString("from").equals("textViewTextCreateFuture")) {
                editTextFromEdit.setText(extras.getString("text"));
                indexObject = getIntent().getIntExtra("index",0);
                post_id = extras.getString("post_id");
            }
            else if (extras.getString("from").equals("textViewTextMessageCreateFuture")) {
                editTextFromEdit.setText(extras.getString("text"));
                indexObject = getIntent().getIntExtra("index",0);
                post_id = extras.getString("post_id");
                // Both values must be read before checkSocialLimit(socialNetworkType), which calls
                // equals on the type and reads postType for the Twitter photo check.
                socialNetworkType = extras.getString("SocialNetworkType");
                postType = extras.getString("postType");

                checkSocialLimit(socialNetworkType);

                // Attached after setText, so the prefill does not fire it; the initial counter
                // state comes from checkSocialLimit just above.
                editTextFromEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        int currentLength = s.toString().length();
                        if (isTwitter) {
                            // Uses the postType extra to decide the photo case, so that extra must
                            // be non-null whenever the network is Twitter.
                            boolean isPhoto = postType.equals(ConstantPostType.PHOTO.toString());
                            // The validator's result is shown as is, and a negative value marks
                            // the text as too long.
                            TextViewLimitTextCreatePost.setText("" +  RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto));
                            if (RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto) < 0) {
                                isCorrectText = false;
                                setColorRed();
                            } else {
                                isCorrectText = true;
                                setColorGray();
                            }
                        } else {
                            // Example: 520 characters against the Pinterest limit of 500 shows -20
                            // and sets isCorrectText false; 480 characters shows 20 with the grey
                            // colour.
                            if (isPinerest) {
                                if (editTextFromEdit.getText().length() > PINTEREST_LIMIT) {
                                    isCorrectText = false;
                                    setColorRed();
                                } else {
                                    isCorrectText = true;
                                    setColorGray();
                                }
                                TextViewLimitTextCreatePost.setText("" + (PINTEREST_LIMIT - currentLength));
                            } else {
                                // For 650 characters the counter reads 700 - 650 = 50. When no
                                // flag is set, neither the counter nor isCorrectText changes.
                                if (isLinkedin) {
                                    if (editTextFromEdit.getText().length() > LINKEDIN_LIMIT) {
                                        isCorrectText = false;
                                        setColorRed();
                                    } else {
                                        isCorrectText = true;
                                        setColorGray();
                                    }
                                    TextViewLimitTextCreatePost.setText("" + (LINKEDIN_LIMIT - currentLength));
                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        else {
            // The text comes from the PostManager list item at this index, so the list must
            // already hold an item there.
            indexObject = getIntent().getIntExtra("index",0);
            editTextFromEdit.setText(PostManager.getInstance().getListPostItem().get(indexObject).getItemText());

            // The no-argument overload derives the limit from the checked accounts rather than
            // from an extra.
            checkSocialLimit();

            editTextFromEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int currentLength = s.toString().length();
                    if (isTwitter) {
                        // Unlike the other mode, the photo case here comes from PostManager's new
                        // post parameter, not from an extra.
                        boolean isPhoto = PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString());
                        TextViewLimitTextCreatePost.setText("" +  RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto));
                        if (RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto) < 0) {
                            isCorrectText = false;
                            setColorRed();
                        } else {
                            isCorrectText = true;
                            setColorGray();
                        }
                    } else {
                        if (isPinerest) {
                            if (editTextFromEdit.getText().length() > PINTEREST_LIMIT) {
                                isCorrectText = false;
                                setColorRed();
                            } else {
                                isCorrectText = true;
                                setColorGray();
                            }
                            TextViewLimitTextCreatePost.setText("" + (PINTEREST_LIMIT - currentLength));
                        } else {
                            if (isLinkedin) {
                                if (editTextFromEdit.getText().length() > LINKEDIN_LIMIT) {
                                    isCorrectText = false;
                                    setColorRed();
                                } else {
                                    isCorrectText = true;
                                    setColorGray();
                                }
                                TextViewLimitTextCreatePost.setText("" + (LINKEDIN_LIMIT - currentLength));
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }

    }//FIN ONCREATE

    /**
     * Marks the counter as over the limit with the R.color.lipstick colour. setColorGray restores
     * the normal colour.
     */
    private void setColorRed() {
        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
    }

    private void setColorGray() {
        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
    }

    @OnClick(R.id.imageButtonOK)
    public void pressImageButtonOK (View view) {

        // Every path broadcasts with this action, and the "message" extra tells receivers which
        // edit it carries.
        Intent intent = new Intent("ShowDelay");

        if (from != null ) {
            if (from.equals("textViewTreeTextFuturePost")) {
                intent.putExtra("message", "changeTextDetaLink");
                Log.d (TAG, ""+editTextFromEdit.getText().toString());
                // The link manager is updated before the broadcast, so receivers that read it see
                // the new detail text.
                PostLinkManager.getInstance().setDetail(editTextFromEdit.getText().toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            else if (from.equals("textViewTextTitleCreatePostLink")) {
                intent.putExtra("message", "changeTitleDetaLink");
                Log.d (TAG, ""+editTextFromEdit.getText().toString());
                PostLinkManager.getInstance().setTitle(editTextFromEdit.getText().toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            else if (from.equals("textViewTextTitleCreateFuture")) {
                // index, post_id and text are sent back so the receiver can tell which item
                // changed and apply the new text itself.
                intent.putExtra("message", "textViewTextTitleCreateFuture");
                intent.putExtra("index",indexObject);
                intent.putExtra("post_id", post_id);
                intent.putExtra("text",editTextFromEdit.getText().toString());
                Log.d (TAG, ""+editTextFromEdit.getText().toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            else if (from.equals("textViewTextCreateFuture")) {
                intent.putExtra("message", "textViewTextCreateFuture");
                intent.putExtra("index",indexObject);
                intent.putExtra("post_id", post_id);
                intent.putExtra("text",editTextFromEdit.getText().toString());
                Log.d (TAG,""+editTextFromEdit.getText().toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            else if (from.equals("textViewTextMessageCreateFuture")) {
                Log.d(TAG, "postType: " + postType + " isCorrectText: " + isCorrectText);
                // Only text that passed the last limit check is broadcast. Otherwise a dialog is
                // shown for the current network.
                if (isCorrectText) {
                    intent.putExtra("message", "textViewTextMessageCreateFuture");
                    intent.putExtra("index",indexObject);
                    intent.putExtra("post_id", post_id);
                    intent.putExtra("text",editTextFromEdit.getText().toString());
                    Log.d (TAG, ""+editTextFromEdit.getText().toString());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                } else {
                    // Returning here skips onBackPressed, so the screen stays open for the user to
                    // shorten the text.
                    if (socialNetworkType.equals("twitter")) {
                        showDialog("The description can not exceed (" + TWITTER_LIMIT + ") characters, please reduce the length of your description to schedule");
                        return;
                    } else {
                        if (socialNetworkType.equals("pinterest")) {
                            showDialog("The description can not exceed (" + PINTEREST_LIMIT + ") characters, please reduce the length of your description to schedule");
                            return;
                        } else {
                            if (socialNetworkType.equals("linkedin")) {
                                showDialog("The description can not exceed (" + LINKEDIN_LIMIT + ") characters, please reduce the length of your description to schedule");
                                return;
                            }
                        }
                    }
                }
            }
        }
        else {
            // LocalBroadcastManager.sendBroadcast delivers asynchronously on the main thread, so
            // receivers run after this method returns and see the list item already updated on the
            // next line.
            intent.putExtra("message","changeText");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            PostManager.getInstance().getListPostItem().get(indexObject).setItemText(editTextFromEdit.getText().toString());
        }

        // Closes the screen after any branch that did not return early.
        onBackPressed();
    }

    /**
     * The custom view exists only after build, and it is read here after show. Its OK button just
     * cancels the dialog.
     */
    private void showDialog(String text) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_generic, true)
                .build();
        dialog.show();
        TextView textViewDialog = (TextView) dialog.getCustomView().findViewById(R.id.textViewDialog);
        textViewDialog.setText(text);
        Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
        buttonCameraOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

           /**
            * Closes without sending anything, so the edit is dropped.
            */
           @OnClick(R.id.imageButtonBack)
    public void pressButtonBack(View view) {
        onBackPressed();
    }

    /**
     * Only delegates to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // muestra los caracteres restantes segun las cuentas marcadas (prioridad: twitter, pinterest, linkedin)
    private void checkSocialLimit() {
        // Count checked accounts per network; any other network type is ignored.
        int auxTwiter = 0;
        int auxPinterest = 0;
        int auxLinkedin = 0;
        String textEdit = editTextFromEdit.getText().toString();
        for (int i = 0; i < SocialCheckManager.getInstance().getAccountOnlyChecked().size(); i++) {
            if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(i).getSocialNetworkType().equals("twitter")) {
                auxTwiter++;
            } else {
                if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(i).getSocialNetworkType().equals("pinterest")) {
                    auxPinterest++;
                } else if (SocialCheckManager.getInstance().getAccountOnlyChecked().get(i).getSocialNetworkType().equals("linkedin")) {
                    auxLinkedin++;
                }
            }
        }

        // Example: one Twitter and two LinkedIn accounts checked gives Twitter, so the counter
        // shows the validator's value instead of 700 minus the length.
        if (auxTwiter > 0) {
            isTwitter = true;
            // The photo case comes from PostManager's new post parameter, which must have a
            // non-null post type here.
            boolean isPhoto = PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString());
            TextViewLimitTextCreatePost.setText("" +  RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto));
            if (RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto) < 0) {
                isCorrectText = false;
                TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));

            } else {
                try {
                isCorrectText = true;
                TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                } catch (Exception e) {

                }
            }

            // The counter is shown only for the networks handled here and is hidden when none is
            // checked.
            TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
        }
        else {
            if (auxPinterest > 0) {
                if (auxTwiter > 0) {
                    boolean isPhoto = PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString());
                    TextViewLimitTextCreatePost.setText("" +  RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto));
                    if (RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto) < 0) {
                        isCorrectText = false;
                        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
                    } else {
                        isCorrectText = true;
                        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                    }

                    TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
                    isTwitter = true;
                    isPinerest = false;
                    isLinkedin = false;

                } else {
                    // Pinterest wins over LinkedIn: with one Pinterest and three LinkedIn accounts
                    // checked, the 500 limit applies.
                    if (textEdit.length() > PINTEREST_LIMIT) {
                        isCorrectText = false;
                        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
                    } else {
                        isCorrectText = true;
                        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                    }
                    // Remaining characters, e.g. 500 - 120 = 380. Over the limit this value goes
                    // negative.
                    TextViewLimitTextCreatePost.setText("" + (PINTEREST_LIMIT - editTextFromEdit.getText().length()));
                    TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
                    isPinerest = true;
                    isTwitter = false;
                    isLinkedin = false;
                }
            }
            else {
                if (auxLinkedin > 0) {
                    if (auxTwiter > 0) {
                        boolean isPhoto = PostManager.getInstance().getNewPostParameter().getPost_type().equals(ConstantPostType.PHOTO.toString());
                        TextViewLimitTextCreatePost.setText("" + RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto));
                        if (RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto) < 0) {
                            isCorrectText = false;
                            TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
                        } else {
                            isCorrectText = true;
                            TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                        }

                        TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
                        isTwitter = true;
                        isPinerest = false;
                        isLinkedin = false;

                    } else if (auxPinterest > 0){
                        if (textEdit.length() > PINTEREST_LIMIT) {
                            isCorrectText = false;
                            TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
                        } else {
                            isCorrectText = true;
                            TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                        }
                        TextViewLimitTextCreatePost.setText("" + (PINTEREST_LIMIT - editTextFromEdit.getText().length()));
                        TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
                        isPinerest = true;
                        isTwitter = false;
                        isLinkedin = false;
                    } else {
                        // Reached with only LinkedIn accounts among the three types, e.g. 710
                        // characters shows -10 and sets isCorrectText false.
                        if (textEdit.length() > LINKEDIN_LIMIT) {
                            isCorrectText = false;
                            TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
                        } else {
                            isCorrectText = true;
                            TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                        }
                        TextViewLimitTextCreatePost.setText("" + (LINKEDIN_LIMIT - editTextFromEdit.getText().length()));
                        TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
                        isPinerest = false;
                        isTwitter = false;
                        isLinkedin = true;
                    }
                } else {
                    // No relevant account is checked: the counter is hidden and every flag
                    // cleared, so isCorrectText keeps its earlier value.
                    TextViewLimitTextCreatePost.setVisibility(View.GONE);
                    isTwitter = false;
                    isPinerest = false;
                    isLinkedin = false;
                }
            }
        }
    }

    /**
     * Same counter setup, but the network comes from the given type name instead of counting
     * checked accounts. socialNetworkType must be non-null, and for Twitter postType must already
     * be set.
     */
    private void checkSocialLimit(String socialNetworkType) {
        String textEdit = editTextFromEdit.getText().toString();
        if (socialNetworkType.equals("twitter")) {
            isTwitter = true;
            // Here a photo post is detected from the postType extra, not from PostManager.
            boolean isPhoto = postType.equals(ConstantPostType.PHOTO.toString());
            TextViewLimitTextCreatePost.setText("" + RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto));
            if (RBSTwitterValidator.getTweetLength(editTextFromEdit.getText().toString(), isPhoto) < 0) {
                TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
                isCorrectText = false;
            }
            else {
                try {
                    isCorrectText = true;
                    TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                } catch (Exception e) {

                }
            }

            TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
        }
        else {
            if (socialNetworkType.equals("pinterest")) {
                if (textEdit.length() > PINTEREST_LIMIT) {
                    isCorrectText = false;
                    TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
                } else {
                    isCorrectText = true;
                    TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                }
                // Example: 300 characters shows 500 - 300 = 200 in the grey colour.
                TextViewLimitTextCreatePost.setText("" + (PINTEREST_LIMIT - editTextFromEdit.getText().length()));
                TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
                isPinerest = true;
                isTwitter = false;
                isLinkedin = false;
            }
            else {
                if (socialNetworkType.equals("linkedin")) {
                    if (textEdit.length() > LINKEDIN_LIMIT) {
                        isCorrectText = false;
                        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.lipstick));
                    } else {
                        isCorrectText = true;
                        TextViewLimitTextCreatePost.setTextColor(getResources().getColor(R.color.pinkish_grey_ea));
                    }
                    // Example: 720 characters shows 700 - 720 = -20, and isCorrectText stays false
                    // until the text is shortened.
                    TextViewLimitTextCreatePost.setText("" + (LINKEDIN_LIMIT - editTextFromEdit.getText().length()));
                    TextViewLimitTextCreatePost.setVisibility(View.VISIBLE);
                    isPinerest = false;
                    isTwitter = false;
                    isLinkedin = true;
                }
                else {
                    // Any other network name hides the counter. With all flags false, the watcher
                    // then changes nothing.
                    TextViewLimitTextCreatePost.setVisibility(View.GONE);
                    isTwitter = false;
                    isPinerest = false;
                    isLinkedin = false;
                }
            }
        }
    }

}
