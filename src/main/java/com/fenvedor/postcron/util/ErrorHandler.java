/*
 * Turns a numeric error code into a localized message from the app's string resources. A single
 * switch maps each known code to one string resource. Any code it does not list, including zero or
 * negative values, falls back to the generic error text. The context is used only to look up the
 * strings.
 */
package com.fenvedor.postcron.util;

import android.content.Context;

import com.fenvedor.postcron.R;

public class ErrorHandler {

    /**
     * Every branch, default included, assigns errorMessage, so it is always set when the method
     * returns.
     */
    public static String getErrorMessageByCode(int errorCode, Context context) {
        String errorMessage;
        switch (errorCode) {
            // Codes 1006 and 1007 both give the same create-post message.
            case 1006:
                errorMessage = context.getString(R.string.error_create_post);
                break;
            case 1007:
                errorMessage = context.getString(R.string.error_create_post);
                break;
            case 1008:
                errorMessage = context.getString(R.string.error_post_datetime);
                break;
            case 1010:
                errorMessage = context.getString(R.string.error_limit_posts);
                break;
            case 1011:
                errorMessage = context.getString(R.string.error_limit_accounts);
                break;
            case 1012:
                errorMessage = context.getString(R.string.error_limit_team_members);
                break;
            case 1014:
                errorMessage = context.getString(R.string.error_limit_content_gallery);
                break;
            case 1015:
                errorMessage = context.getString(R.string.error_limit_instagram);
                break;
            case 1022:
                errorMessage = context.getString(R.string.error_predefined_time_duplicate);
                break;
            case 1023:
                errorMessage = context.getString(R.string.error_daily_limit_post_account);
                break;
            case 1026:
                errorMessage = context.getString(R.string.error_cg_limit_keywords);
                break;
            case 1029:
                errorMessage = context.getString(R.string.error_cg_limit_influencers);
                break;
            case 1030:
                errorMessage = context.getString(R.string.error_post_instagram);
                break;
            case 1031:
                errorMessage = context.getString(R.string.error_post_pinterest);
                break;
            case 1032:
                errorMessage = context.getString(R.string.error_post_multiple_images);
                break;
            // The three text length limits of 280, 500 and 700 characters each have their own
            // code, from 1033 to 1035.
            case 1033:
                errorMessage = context.getString(R.string.error_message_exceeded_280_characters);
                break;
            case 1034:
                errorMessage = context.getString(R.string.error_message_exceeded_500_characters);
                break;
            case 1035:
                errorMessage = context.getString(R.string.error_message_exceeded_700_characters);
                break;
            case 1036:
                errorMessage = context.getString(R.string.error_post_duplicate);
                break;
            // Codes 1037 to 1040 are post limits for one network or target each, kept apart from
            // the general post limit at 1010.
            case 1037:
                errorMessage = context.getString(R.string.error_post_limit_facebook_event);
                break;
            case 1038:
                errorMessage = context.getString(R.string.error_post_limit_facebook_group);
                break;
            case 1039:
                errorMessage = context.getString(R.string.error_post_limit_linkedin);
                break;
            case 1040:
                errorMessage = context.getString(R.string.error_post_limit_pinterest);
                break;
            // Gaps in the numbering go here and get the generic text. These are 1009, 1013, 1016
            // to 1021, 1024, 1025, 1027 and 1028.
            default:
                errorMessage = context.getString(R.string.error_generic);
        }
        return errorMessage;
    }
}
