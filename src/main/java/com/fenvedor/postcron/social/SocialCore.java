/*
 * Routes social sign-in to one per-network core object and pulls the access token out of whatever
 * each SDK returns. A single instance, created at class load, builds all six cores in its
 * constructor; callers reach them through getInstance and the getters. The string overload of
 * login builds the client object each SDK needs and either passes it to the enum overload, which
 * casts it for that network's core, or calls the Pinterest or Instagram core directly. Results
 * come back through CallbackSocial, and tokenOf turns a success result into a token string.
 */
package com.fenvedor.postcron.social;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenvedor.postcron.social.socialnetwork.CallbackSocial;
import com.fenvedor.postcron.social.socialnetwork.facebook.FacebookCore;
import com.fenvedor.postcron.social.socialnetwork.google.GoogleCore;
import com.fenvedor.postcron.social.socialnetwork.instagram.InstagramCore;
import com.fenvedor.postcron.social.socialnetwork.linkedin.LinkedinCore;
import com.fenvedor.postcron.social.socialnetwork.pinterest.PinterestCore;
import com.fenvedor.postcron.social.socialnetwork.twitter.TwitterCore;
import com.linkedin.platform.AccessToken;
import com.pinterest.android.pdk.PDKResponse;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Map;

public class SocialCore {

    private String TAG = "SocialCore";

    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same cores
     * and their state.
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
     * Setters are private, so outside code can only read the cores built in the constructor.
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
     * Casts mCallback to what the chosen core needs: a CallbackManager for Facebook, a
     * GoogleApiClient for Google, a TwitterAuthClient for Twitter; any other type throws
     * ClassCastException. Linkedin ignores mCallback, and the Pinterest and Instagram cases only
     * log.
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
            default:
                break;
        }
    }

    /**
     * Logs in to the network named (in any case), handing each core what its SDK needs. Pinterest
     * logs in through its core, which configures its own client, and Instagram through its core's
     * web sign-in.
     */
    public void login(String network, CallbackSocial callbackSocial, AppCompatActivity activity) {
        // Lower-cases the name first, so "Facebook" and "FACEBOOK" both match; a null name throws
        // NullPointerException. Any unmatched name, "instagram" and misspellings alike, falls to
        // the default and starts the Instagram sign-in.
        switch (network.toLowerCase()) {
            case "facebook":
                login(SocialIdentifier.Facebook, callbackSocial, activity, CallbackManager.Factory.create());
                break;
            case "google":
                login(SocialIdentifier.Google, callbackSocial, activity, new GoogleApiClient.Builder(activity).build());
                break;
            case "twitter":
                login(SocialIdentifier.Twitter, callbackSocial, activity, new TwitterAuthClient());
                break;
            case "linkedin":
                // Linkedin's core takes no client object, so null is passed and never cast.
                login(SocialIdentifier.Linkedin, callbackSocial, activity, null);
                break;
            case "pinterest":
                // Calls the core directly, because the enum overload's Pinterest case only logs.
                pinterestCore.logIn(callbackSocial, activity, null);
                break;
            default:
                instagramCore.logIn(callbackSocial, activity);
        }
    }

    /**
     * The network's access token in what its SDK hands back on a login; Instagram's core hands the
     * token itself.
     */
    public static String tokenOf(Object result) {
        // The checks run in order and the first matching type decides: Facebook's LoginResult,
        // Twitter's Result wrapping a TwitterSession, a GoogleSignInAccount's ID token, a
        // PDKResponse whose data map holds "access_token", or a String returned unchanged.
        if (result instanceof LoginResult) return ((LoginResult) result).getAccessToken().getToken();
        if (result instanceof Result) return ((TwitterSession) ((Result) result).data).getAuthToken().token;
        if (result instanceof GoogleSignInAccount) return ((GoogleSignInAccount) result).getIdToken();
        // Gives null if the map has no "access_token" entry; data that is not a Map throws
        // ClassCastException.
        if (result instanceof PDKResponse) return (String) ((Map) ((PDKResponse) result).getData()).get("access_token");
        if (result instanceof String) return (String) result;
        // Anything else is cast to LinkedIn's AccessToken: another type throws ClassCastException,
        // and a null result fails every instanceof test and ends here with a NullPointerException.
        return ((AccessToken) result).getValue();
    }

    public enum SocialIdentifier {
        Facebook, Google, Twitter, Linkedin, Pinterest, Instagram;
    }

}
