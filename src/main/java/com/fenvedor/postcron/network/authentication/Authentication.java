/*
 * Keeps the app's login token, GCM token, an Instagram pop-up flag, and each user's social
 * selection and notification count in one private SharedPreferences file named
 * "PostcronPreferences", opened through PostcronApplication's context. Every method reopens that
 * file itself, so the methods can be called in any order and none depends on another having run
 * first. Writes use commit(), which blocks until the data is on disk. The per-user entries are
 * keyed by UserManager's current user id, so those methods need a loaded user.
 * cleanSetectionSocial wipes the whole file, not just one entry.
 */
package com.fenvedor.postcron.network.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.fenvedor.postcron.view.control.UserManager;

public class Authentication{

    /**
     * Eager singleton, created when the class loads. The constructor is still public, but any
     * extra instance reads and writes the same preferences file.
     */
    private static Authentication ourInstance = new Authentication();
    /**
     * Reassigned at the top of every method, so its earlier value is never relied on.
     */
    private SharedPreferences preferences;

    private final String PREFERENCE = "PostcronPreferences";
    private final String TOKEN = "token";
    private final String TOKENGCM = "tokengcm";
    private final String SOCIALSELECTION = "socialselection";
    private final String INTAGRAMPOPUP = "instagrampopup";

    public static Authentication getInstance() {
        return ourInstance;
    }

    public Authentication() {
    }

    public void saveToken(String token){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TOKEN, token);
        // commit() returns whether the write succeeded; that result is ignored here and in every
        // other writer.
        editor.commit();

    };

    public void cleanToken(){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Stores an empty string rather than removing the key, so getToken returns "" both after
        // this call and when nothing was ever saved.
        editor.putString(TOKEN, "");
        editor.commit();

    }

    public String getToken(){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        String token = preferences.getString(TOKEN, "");

        return token;
    };

    public void saveTokenGcm(String tokengcm){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TOKENGCM, tokengcm);
        editor.commit();

    };

    public String getTokenGcm(){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        String tokengcm = preferences.getString(TOKENGCM, "");

        return tokengcm;
    };

    public boolean isInstagramPopUp(){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        // Defaults to false until setInstagramPopUp has run; after that it stays true until
        // cleanSetectionSocial clears the file.
        boolean isPopUp = preferences.getBoolean(INTAGRAMPOPUP, false);

        return isPopUp;

    }

    public void setInstagramPopUp(){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(INTAGRAMPOPUP, true);
        editor.commit();

    }

    public void saveSetectionSocial(){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Log.d("Authentication","SAVE UserID: "+UserManager.getInstance().getUserMe().getId()+" AllIdSocial: "+SocialCheckManager.getInstance().getAllIdSocial());
        // The key is the bare user id with no prefix, and the value is SocialCheckManager's
        // combined id string. getUserMe() must be non-null here, or this line throws.
        editor.putString(UserManager.getInstance().getUserMe().getId(), SocialCheckManager.getInstance().getAllIdSocial());
        editor.commit();
    };

    public String getSetectionSocial(){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        // Reads the same key twice, once for the log and once to return; both reads give the same
        // value.
        Log.d("Authentication:",preferences.getString(UserManager.getInstance().getUserMe().getId(), ""));

        return  preferences.getString(UserManager.getInstance().getUserMe().getId(), "");
    };


    public void cleanSetectionSocial(){
        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // clear() removes every key in the file, not just the social selection. The token, GCM
        // token, pop-up flag and all users' notification counts go as well.
        editor.clear();
        editor.commit();
    }

    public void saveNotificationUser(int notification){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The key is "notification" followed by the user id, so user "42" gets the key
        // "notification42". Counts are kept separate for each user on the device.
        editor.putInt("notification"+UserManager.getInstance().getUserMe().getId(), notification);
        editor.commit();
    }

    public int getNotificactionUser(){

        preferences = PostcronApplication.getAppContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        // Returns 0 when no count has been saved for the current user.
        int notification = preferences.getInt("notification"+UserManager.getInstance().getUserMe().getId(), 0);

        return  notification;

    }

}
