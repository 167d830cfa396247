/*
 * Feeds a two-section selectable list of social accounts. Section 0 shows the individual accounts
 * from SocialCheckManager's account list and section 1 the group accounts from its group list,
 * each under its own header. The shared SocialCheckManager singleton is the only store of rows and
 * selection flags: every count, item and row view is read from it on each call, and nothing is
 * cached here. A row click changes flags in that singleton, keeping individual and group choices
 * apart, then calls notifyDataSetChanged so each row is rebuilt from the new flags. Row views show
 * the flag through colours, a check mark and on or off network icons, and load remote photos
 * through Picasso, greyed out when not selected.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.GroupAccount;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.GrayscaleTransformation;

/**
 * Positions are given as a section plus a row within that section, not as one flat index. Only
 * sections 0 and 1 exist; any other section number yields zero rows, no header and a null item.
 */
public class SocialAccountAdapter extends SectionAdapter {

    /**
     * Log tag built from the class name and used for the group click log; row building logs under
     * a separate literal tag.
     */
    private final String TAG = SocialAccountAdapter.class.getSimpleName();

    /**
     * Held for the adapter's whole life and used on every row and header build for the layout
     * inflater, for resources, and as Picasso's context.
     */
    private Context context;

    /**
     * Only stores the context. The data always comes from SocialCheckManager, so no list is passed
     * in and no snapshot is taken.
     */
    public SocialAccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fixed at two even when either list is empty; an empty section then has zero rows but still
     * reports a header.
     */
    public int numberOfSections() {
        return 2;
    }

    /**
     * Reads the list size fresh on each call, so the count follows the manager's lists on the next
     * redraw. Example: three accounts and one group give 3 for section 0, 1 for section 1, and 0
     * for section 2 or -1.
     */
    public int numberOfRows(int section) {
        int numberOfRows = 0;
        if (section == 0) {
            numberOfRows = SocialCheckManager.getInstance().getAccList().size();
        } else if (section == 1) {
            numberOfRows = SocialCheckManager.getInstance().getGroupAccountsList().size();
        }
        return numberOfRows;
    }

    /**
     * True for sections 0 and 1 whatever their row counts, and false for any other section number;
     * the two branches give the same answer.
     */
    public boolean hasSectionHeaderView(int section) {
        boolean hasSectionHeaderView = false;
        if (section == 0) {
            hasSectionHeaderView = true;
        } else if (section == 1) {
            hasSectionHeaderView = true;
        }
        return hasSectionHeaderView;
    }

    /**
     * One header layout serves both sections, which matches getSectionHeaderItemViewType returning
     * 0 for every section.
     */
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    /**
     * Always 0, so getSectionHeaderView always takes its inflating branch.
     */
    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    /**
     * Returns an Accounts for section 0 and a GroupAccount for section 1, so callers must check
     * the type before casting; any other section returns null. The row must be within the list
     * size, since List.get throws IndexOutOfBoundsException otherwise.
     */
    public Object getRowItem(int section, int row) {
        return section == 0 ? SocialCheckManager.getInstance().getAccList().get(row)
                : (section == 1 ? SocialCheckManager.getInstance().getGroupAccountsList().get(row) : null);
    }

    /**
     * Chooses the look of one row from its section, network type, account type, selection flag and
     * photo. Selected rows get an avocado_green border and shadow, a visible check mark,
     * denim_blue name text and the network's on icon. Unselected rows get brownish_grey, a hidden
     * check mark, colorAccent text and the off icon. A network or account type not matched below
     * leaves the inflated layout's defaults apart from the name.
     */
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call and convertView is not reused, so no colour,
        // visibility or image from an earlier row can carry over into this one.
        View view = inflater.inflate(R.layout.item_social_account, parent, false);
        CircularImageView circularImageViewSocial = (CircularImageView) view
                .findViewById(R.id.circularImageViewSocialAccount);
        ImageView imageViewSocial = (ImageView) view
                .findViewById(R.id.imageViewSocialTypeAddAccount);
        ImageView imageViewSocialAccountCheck = (ImageView) view
                .findViewById(R.id.imageViewSocialAccountCheck);
        TextView textViewSocialAccount = (TextView) view
                .findViewById(R.id.textViewSocialAccount);
        // Section 0 holds individual accounts. The list is read from the manager here rather than
        // taken from getRowItem, and the row index must be within its size.
        if (section == 0) {
            List<Accounts> mAccount = SocialCheckManager.getInstance().getAccList();
            textViewSocialAccount.setText(mAccount.get(row).getName());
            // Each build logs the row index and its selection flag under the SocialListA tag.
            Log.d("SocialListA", "Entre en " + row + " " + mAccount.get(row).isSelected() + " adapter");
            Log.d("SocialListA", "Entre en ADENTRO " + row + " " + mAccount.get(row).isSelected() + " adapter");
            // Network names are compared case-sensitively with equals, so a value spelled
            // "Facebook" matches no branch. A null network type would throw NullPointerException
            // here.
            if (mAccount.get(row).getSocialNetworkType().equals("facebook")) {
                // Facebook splits further by account type: profile and page show the account
                // photo, while event and group show initials instead of a photo.
                if (mAccount.get(row).getAccountType().equals("profile")) {
                    if (mAccount.get(row).isSelected()) {
                        // Photo rule shared by most branches: a non-null, non-empty photo URL is
                        // loaded into the circle by Picasso, and a null or empty one falls back to
                        // the orange drawable. The null check must come first so that isEmpty is
                        // never called on null.
                        if (mAccount.get(row).getPhoto() != null) {
                            if (!mAccount.get(row).getPhoto().isEmpty()) {
                                // Loaded in full colour because the row is selected; Picasso fills
                                // the circle once the image arrives.
                                Picasso.with(context).load(mAccount.get(row).getPhoto())
                                        .into(circularImageViewSocial);
                            } else {
                                circularImageViewSocial.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.orange));
                            }
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                        // Selected styling is applied whether or not a photo was found, so a
                        // fallback image still gets the green ring and check mark.
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_person_on));
                    } else {
                        // For an unselected row the photo rule is the same, but a loaded photo
                        // goes through GrayscaleTransformation so it appears grey; the orange
                        // fallback stays in colour.
                        if (mAccount.get(row).getPhoto() != null) {
                            if (!mAccount.get(row).getPhoto().isEmpty()) {
                                Picasso.with(context).load(mAccount.get(row).getPhoto())
                                        .transform(new GrayscaleTransformation())
                                        .into(circularImageViewSocial);
                            } else {
                                circularImageViewSocial.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.orange));
                            }
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                        // A grey ring, a hidden check mark and accent-coloured name text mark the
                        // account as not chosen.
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                        imageViewSocialAccountCheck.setVisibility(View.GONE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_person_off));
                    }
                } else if (mAccount.get(row).getAccountType().equals("page")) {
                    // A Facebook page follows the same photo and colour rules as a profile and
                    // differs only in its icons.
                    if (mAccount.get(row).isSelected()) {
                        if (mAccount.get(row).getPhoto() != null) {
                            if (!mAccount.get(row).getPhoto().isEmpty()) {
                                Picasso.with(context).load(mAccount.get(row).getPhoto())
                                        .into(circularImageViewSocial);
                            } else {
                                circularImageViewSocial.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.orange));
                            }
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_page_on));
                    } else {
                        if (mAccount.get(row).getPhoto() != null) {
                            if (!mAccount.get(row).getPhoto().isEmpty()) {
                                Picasso.with(context).load(mAccount.get(row).getPhoto())
                                        .transform(new GrayscaleTransformation())
                                        .into(circularImageViewSocial);
                            } else {
                                circularImageViewSocial.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.orange));
                            }
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                        imageViewSocialAccountCheck.setVisibility(View.GONE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_page_of));
                    }
                } else if (mAccount.get(row).getAccountType().equals("event")) {
                    // Event rows never load a photo. The text view inside the circle is looked up
                    // here because only these initial-showing branches use it.
                    TextView textViewSocialWithText = (TextView) view
                            .findViewById(R.id.textViewSocial);
                    if (mAccount.get(row).isSelected()) {
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        // Selected events show the orange drawable and unselected ones show
                        // oval_55_copy_2 in place of a photo.
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                        imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_event));
                    } else {
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.oval_55_copy_2));
                        imageViewSocialAccountCheck.setVisibility(View.GONE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_page_of));
                    }
                    // Placed after the selection branch so the initials from getTitle appear
                    // whatever the flag is.
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    textViewSocialWithText.setText(getTitle(mAccount.get(row).getName()));
                } else if (mAccount.get(row).getAccountType().equals("group")) {
                    // Facebook group accounts follow the event pattern, with their own on and off
                    // icons.
                    TextView textViewSocialWithText = (TextView) view
                            .findViewById(R.id.textViewSocial);
                    if (mAccount.get(row).isSelected()) {
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.orange));
                        imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_group_on));
                    } else {
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                        circularImageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.oval_55_copy_2));
                        imageViewSocialAccountCheck.setVisibility(View.GONE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_f_group_off));
                    }
                    textViewSocialWithText.setVisibility(View.VISIBLE);
                    textViewSocialWithText.setText(getTitle(mAccount.get(row).getName()));
                }
            } else if (mAccount.get(row).getSocialNetworkType().equals("twitter")) {
                // Twitter, Google and Instagram are not split by account type: any account of
                // these networks gets the photo rule and the network's on or off icon.
                if (mAccount.get(row).isSelected()) {
                    if (mAccount.get(row).getPhoto() != null) {
                        if (!mAccount.get(row).getPhoto().isEmpty()) {
                            Picasso.with(context).load(mAccount.get(row).getPhoto())
                                    .into(circularImageViewSocial);
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setShadowColor(context.getResources()
                            .getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources()
                            .getColor(R.color.avocado_green));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_t_on));
                } else {
                    if (mAccount.get(row).getPhoto() != null) {
                        if (!mAccount.get(row).getPhoto().isEmpty()) {
                            Picasso.with(context).load(mAccount.get(row).getPhoto())
                                    .transform(new GrayscaleTransformation())
                                    .into(circularImageViewSocial);
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                    imageViewSocialAccountCheck.setVisibility(View.GONE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_t_off));
                }
            } else if (mAccount.get(row).getSocialNetworkType().equals("google")) {
                // Google accounts use the same photo and colour rules as Twitter, with the Google
                // icons.
                if (mAccount.get(row).isSelected()) {
                    if (mAccount.get(row).getPhoto() != null) {
                        if (!mAccount.get(row).getPhoto().isEmpty()) {
                            Picasso.with(context).load(mAccount.get(row).getPhoto())
                                    .into(circularImageViewSocial);
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_g_on));
                } else {
                    if (mAccount.get(row).getPhoto() != null) {
                        if (!mAccount.get(row).getPhoto().isEmpty()) {
                            Picasso.with(context).load(mAccount.get(row).getPhoto())
                                    .transform(new GrayscaleTransformation())
                                    .into(circularImageViewSocial);
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                    imageViewSocialAccountCheck.setVisibility(View.GONE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_g_off));
                }
            } else if (mAccount.get(row).getSocialNetworkType().equals("linkedin")) {
                // LinkedIn handles only profile and page; any other account type keeps the layout
                // defaults except for the name.
                if (mAccount.get(row).getAccountType().equals("profile")) {
                    if (mAccount.get(row).isSelected()) {
                        if (mAccount.get(row).getPhoto() != null) {
                            if (!mAccount.get(row).getPhoto().isEmpty()) {
                                Picasso.with(context).load(mAccount.get(row).getPhoto())
                                        .into(circularImageViewSocial);
                            } else {
                                circularImageViewSocial.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.orange));
                            }
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_person_on));
                    } else {
                        if (mAccount.get(row).getPhoto() != null) {
                            if (!mAccount.get(row).getPhoto().isEmpty()) {
                                Picasso.with(context).load(mAccount.get(row).getPhoto())
                                        .transform(new GrayscaleTransformation())
                                        .into(circularImageViewSocial);
                            } else {
                                circularImageViewSocial.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.orange));
                            }
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                        imageViewSocialAccountCheck.setVisibility(View.GONE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_person_off));
                    }
                } else if (mAccount.get(row).getAccountType().equals("page")) {
                    if (mAccount.get(row).isSelected()) {
                        if (mAccount.get(row).getPhoto() != null) {
                            if (!mAccount.get(row).getPhoto().isEmpty()) {
                                Picasso.with(context).load(mAccount.get(row).getPhoto())
                                        .into(circularImageViewSocial);
                            } else {
                                circularImageViewSocial.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.orange));
                            }
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                        imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_page_on));
                    } else {
                        if (mAccount.get(row).getPhoto() != null) {
                            if (!mAccount.get(row).getPhoto().isEmpty()) {
                                Picasso.with(context).load(mAccount.get(row).getPhoto())
                                        .transform(new GrayscaleTransformation())
                                        .into(circularImageViewSocial);
                            } else {
                                circularImageViewSocial.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.orange));
                            }
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                        circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                        circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                        imageViewSocialAccountCheck.setVisibility(View.GONE);
                        textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_l_page_off));
                    }
                }
            } else if (mAccount.get(row).getSocialNetworkType().equals("pinterest")) {
                // Pinterest shows initials only when there is no photo, and its unselected
                // fallback is oval_55_copy_2 rather than orange.
                TextView textViewSocialWithText = (TextView) view
                        .findViewById(R.id.textViewSocial);
                if (mAccount.get(row).isSelected()) {
                    circularImageViewSocial.setShadowColor(context.getResources()
                            .getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources()
                            .getColor(R.color.avocado_green));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    // A null or empty photo shows the placeholder with the initials, as elsewhere.
                    if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                        Picasso.with(context).load(mAccount.get(row).getPhoto())
                                .into(circularImageViewSocial);
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.orange));
                        textViewSocialWithText.setVisibility(View.VISIBLE);
                        textViewSocialWithText.setText(getTitle(mAccount.get(row).getName()));
                    }
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_p_on));
                } else {
                    circularImageViewSocial.setBorderColor(context.getResources()
                            .getColor(R.color.brownish_grey));
                    circularImageViewSocial.setShadowColor(context.getResources()
                            .getColor(R.color.brownish_grey));
                    imageViewSocialAccountCheck.setVisibility(View.GONE);
                    // Null and empty are tested in one condition; && short-circuits, so isEmpty is
                    // never reached when the photo is null.
                    if (mAccount.get(row).getPhoto() != null && !mAccount.get(row).getPhoto().isEmpty()) {
                        Picasso.with(context).load(mAccount.get(row).getPhoto())
                                .transform(new GrayscaleTransformation())
                                .into(circularImageViewSocial);
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.oval_55_copy_2));
                        textViewSocialWithText.setVisibility(View.VISIBLE);
                        textViewSocialWithText.setText(getTitle(mAccount.get(row).getName()));
                    }
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_p_off));
                }
            } else if (mAccount.get(row).getSocialNetworkType().equals("instagram")) {
                // Instagram uses the same rules as Twitter and Google, with the Instagram icons.
                if (mAccount.get(row).isSelected()) {
                    if (mAccount.get(row).getPhoto() != null) {
                        if (!mAccount.get(row).getPhoto().isEmpty()) {
                            Picasso.with(context).load(mAccount.get(row).getPhoto())
                                    .into(circularImageViewSocial);
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.avocado_green));
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.avocado_green));
                    imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.denim_blue));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_i_on));
                } else {
                    if (mAccount.get(row).getPhoto() != null) {
                        if (!mAccount.get(row).getPhoto().isEmpty()) {
                            Picasso.with(context).load(mAccount.get(row).getPhoto())
                                    .transform(new GrayscaleTransformation())
                                    .into(circularImageViewSocial);
                        } else {
                            circularImageViewSocial.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.orange));
                        }
                    } else {
                        circularImageViewSocial.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.orange));
                    }
                    circularImageViewSocial.setBorderColor(context.getResources().getColor(R.color.brownish_grey));
                    circularImageViewSocial.setShadowColor(context.getResources().getColor(R.color.brownish_grey));
                    imageViewSocialAccountCheck.setVisibility(View.GONE);
                    textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    imageViewSocial.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_icon_i_off));
                }
            }
        } else if (section == 1) {
            // Section 1 holds group accounts. They never load a photo: the circle always shows
            // initials from getTitle.
            List<GroupAccount> mGroup = SocialCheckManager.getInstance().getGroupAccountsList();
            textViewSocialAccount.setText(mGroup.get(row).getName());
            // Selected groups use colorPrimary for the name, where selected individual accounts
            // use denim_blue.
            if (mGroup.get(row).isSelected()) {
                circularImageViewSocial.setShadowColor(context.getResources()
                        .getColor(R.color.avocado_green));
                circularImageViewSocial.setBorderColor(context.getResources()
                        .getColor(R.color.avocado_green));
                // The orange drawable is set directly, since groups have no photo path here.
                circularImageViewSocial.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.orange));
                TextView textViewSocialWithText = (TextView) view
                        .findViewById(R.id.textViewSocial);
                textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                textViewSocialWithText.setVisibility(View.VISIBLE);
                imageViewSocialAccountCheck.setVisibility(View.VISIBLE);
                textViewSocialWithText.setText(getTitle(mGroup.get(row).getName()));
                // Hidden in both states, so group rows carry no network badge.
                imageViewSocial.setVisibility(View.GONE);
            } else {
                // Unselected groups use colorAccent for the ring as well as for the name, where
                // unselected individual accounts use brownish_grey for the ring.
                circularImageViewSocial.setShadowColor(context.getResources()
                        .getColor(R.color.colorAccent));
                circularImageViewSocial.setBorderColor(context.getResources()
                        .getColor(R.color.colorAccent));
                circularImageViewSocial.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.oval_55_copy_2));
                TextView textViewSocialWithText = (TextView) view
                        .findViewById(R.id.textViewSocial);
                textViewSocialAccount.setTextColor(context.getResources().getColor(R.color.colorAccent));
                imageViewSocialAccountCheck.setVisibility(View.GONE);
                textViewSocialWithText.setVisibility(View.VISIBLE);
                textViewSocialWithText.setText(getTitle(mGroup.get(row).getName()));
                imageViewSocial.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Builds the header for a section. Because getSectionHeaderItemViewType always returns 0, a
     * new header is inflated on each call and convertView is replaced rather than reused.
     */
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (getSectionHeaderItemViewType(section) == 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.header_section_list_account, parent, false);
            // Only the title text differs between the two sections, and it comes from string
            // resources.
            switch (section) {
                case 0:
                    TextView textSectionTitle = (TextView) rowView
                            .findViewById(R.id.title_header);
                    textSectionTitle.setText(context.getResources()
                            .getText(R.string.select_one_or_more_accounts));
                    break;
                case 1:
                    TextView textSectionTitle2 = (TextView) rowView
                            .findViewById(R.id.title_header);
                    textSectionTitle2.setText(context.getResources()
                            .getText(R.string.group_accounts));
                    break;
                // Any other section keeps whatever title text the inflated layout holds.
                default:
                    break;
            }
        }
        return rowView;
    }

    /**
     * Toggles the selection for the clicked row in SocialCheckManager. Individual accounts and
     * group accounts exclude each other, because a click in one section first clears every flag in
     * the other. Several accounts may be chosen together, but only one group at a time.
     */
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
        if (section == 0) {
            // Choosing or dropping an individual account first drops any group choice.
            SocialCheckManager.getInstance().setGroupAccountUnChecked();
            // For an already selected account, it is unselected only when more than one account is
            // checked, so the last one stays. Example: with two checked, clicking one leaves one
            // checked; clicking that one again changes nothing.
            if (SocialCheckManager.getInstance().getAccList().get(row).isSelected()) {
                // at least one account must stay selected
                if (SocialCheckManager.getInstance().getAccountOnlyChecked().size() > 1) {
                    SocialCheckManager.getInstance().setCheckFalseAccount(row);
                }
            } else {
                // An unselected account is added to the current choice without touching the other
                // accounts.
                SocialCheckManager.getInstance().setCheckTrueAccount(row);
            }
        } else if (section == 1) {
            // All individual account flags are cleared first, so the branches below start with no
            // account chosen.
            SocialCheckManager.getInstance().setAccountUnChecked();
            if (SocialCheckManager.getInstance().getGroupAccountsList().get(row).isSelected()) {
                // Clicking the group that is already selected falls back to selecting the account
                // at index 0, the first row of section 0, so an account stays chosen.
                SocialCheckManager.getInstance().setCheckTrueAccount(0);
                // Only then is the group itself unselected, which leaves no group selected.
                SocialCheckManager.getInstance().setCheckFalseGroudAccount(row);
            } else {
                Log.d(TAG, "onRowItemClick GroupAccount: " + SocialCheckManager.getInstance().getGroupAccountsList().get(row).toString());
                // The clicked group is handed to checkedAccountFromGroupAccount. This runs after
                // setAccountUnChecked above, so any account flags it sets are not cleared during
                // this click.
                SocialCheckManager.getInstance().checkedAccountFromGroupAccount(SocialCheckManager.getInstance().getGroupAccountsList().get(row));
                // All group flags are cleared before the clicked one is set, so exactly one group
                // ends up selected.
                SocialCheckManager.getInstance().setGroupAccountUnChecked();
                SocialCheckManager.getInstance().setCheckTrueGroudAccount(row);
            }
        }
        // Called for every click, including one that changed nothing, so all rows are rebuilt from
        // the manager's current flags.
        notifyDataSetChanged();
    }

    /**
     * Builds up to four initials from a name: the first character of each space-separated word,
     * cut to four. Example: "Mi Grupo de Amigos Cercanos" gives "MGdAC", five characters, which is
     * cut to "MGdA". Letter case is kept as written.
     */
    public String getTitle(String text) {
        String textFinal = "";
        // Splitting on a single space yields empty words for leading or repeated spaces; trailing
        // empty words are dropped by String.split.
        String[] arrayText = text.split(" ");
        for (String anArrayText : arrayText) {
            // substring(0, 1) throws on an empty word, and the catch skips it. An empty name
            // therefore yields an empty string, while a null name fails earlier at split with
            // NullPointerException.
            try {
                textFinal += anArrayText.substring(0, 1);
            } catch (Exception ignored) {
            }
        }
        // Only names of five or more usable words are cut, keeping the initials to at most four
        // characters.
        if (textFinal.length() > 4) {
            try {
                textFinal = textFinal.substring(0, 4);
            } catch (Exception ignored) {
            }
        }
        return textFinal;
    }
}
