package com.fenvedor.postcron.social;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.fenvedor.postcron.social.socialnetwork.facebook.FacebookCore;
import com.fenvedor.postcron.social.socialnetwork.google.GoogleCore;
import com.fenvedor.postcron.social.socialnetwork.instagram.InstagramCore;
import com.fenvedor.postcron.social.socialnetwork.linkedin.LinkedinCore;
import com.fenvedor.postcron.social.socialnetwork.pinterest.PinterestCore;
import com.fenvedor.postcron.social.socialnetwork.twitter.TwitterCore;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Process-wide entry point that routes a login request to the core for the chosen network.
 */
public class SocialCore {

    private String TAG = "SocialCore";

    /**
     * Built eagerly when the class loads, so all six cores exist before any getter runs and no
     * getter returns null.
     */
    private static SocialCore ourInstance = new SocialCore();

    private FacebookCore facebookCore;
    private GoogleCore googleCore;
    private TwitterCore twitterCore;
    private PinterestCore pinterestCore;
    private LinkedinCore linkedinCore;
    private InstagramCore instagramCore;


    public static SocialCore getInstance() {
        return ourInstance;
    }

    public FacebookCore getFacebookCore() {
        return facebookCore;
    }

    /**
     * Setters are private, so only this class can replace a core; outside code shares the same
     * instances.
     */
    private void setFacebookCore(FacebookCore facebookCore) {
        this.facebookCore = facebookCore;
    }

    public GoogleCore getGoogleCore() {
        return googleCore;
    }

    private void setGoogleCore(GoogleCore googleCore) {
        this.googleCore = googleCore;
    }

    public TwitterCore getTwitterCore() {
        return twitterCore;
    }

    private void setTwitterCore(TwitterCore twitterCore) {
        this.twitterCore = twitterCore;
    }

    public LinkedinCore getLinkedinCore() {
        return linkedinCore;
    }

    private void setLinkedinCore(LinkedinCore linkedinCore) {
        this.linkedinCore = linkedinCore;
    }

    public PinterestCore getPinterestCore() {
        return pinterestCore;
    }

    private void setPinterestCore(PinterestCore pinterestCore) {
        this.pinterestCore = pinterestCore;
    }


    public InstagramCore getInstagramCore() {
        return instagramCore;
    }

    private void setInstagramCore(InstagramCore instagramCore) {
        this.instagramCore = instagramCore;
    }

    private SocialCore() {

        this.facebookCore = new FacebookCore();
        this.googleCore = new GoogleCore();
        this.twitterCore = new TwitterCore();
        this.pinterestCore = new PinterestCore();
        this.linkedinCore = new LinkedinCore();
        this.instagramCore = new InstagramCore();
    }


    /**
     * mCallback must be the type the chosen network expects: CallbackManager for Facebook,
     * GoogleApiClient for Google, TwitterAuthClient for Twitter. Any other type throws
     * ClassCastException, and a null passes the cast. Linkedin ignores mCallback. A null
     * socialIdentifier throws NullPointerException at the switch, before any case or log.
     */
    public void login(SocialIdentifier socialIdentifier, CallbackSocial callbackSocial, AppCompatActivity activity, Object mCallback) {

        switch (socialIdentifier) {
            case Facebook:
                Log.i(TAG, "Facebook Identifier -Login-");
                facebookCore.logIn(callbackSocial, activity, (CallbackManager) mCallback);
                break;
            case Google:
                Log.i(TAG, "Google Identifier -Login-");
                googleCore.logIn(callbackSocial, activity, (GoogleApiClient) mCallback);
                break;
            case Twitter:
                Log.i(TAG, "Twitter Identifier -Login-");
                twitterCore.logIn(callbackSocial, activity, (TwitterAuthClient) mCallback);
                break;
            case Linkedin:
                Log.i(TAG, "Linkedin Identifier -Login-");
                linkedinCore.logIn(activity, callbackSocial);
                break;
            case Pinterest:
                Log.i(TAG, "Pinterest Identifier -Login-");

                break;
            case Instagram:
                Log.i(TAG, "Instagram Identifier -Login-");

                break;
            // Every enum constant has a case, so this branch runs only if a constant is added
            // later without one.
            default:
                break;
        }
    }

    /**
     * Constant order sets ordinal values; reordering changes any stored ordinals.
     */
    public enum SocialIdentifier {
        Facebook, Google, Twitter, Linkedin, Pinterest, Instagram;
    }

}
