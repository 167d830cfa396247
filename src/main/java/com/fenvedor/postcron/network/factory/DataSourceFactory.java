/*
 * Implements Repository by passing each call, with its arguments in the same order, to one of
 * eleven section objects, which are grouped by API area. Results never come back as return values:
 * every method is void, and replies reach the caller through the ApiCallBack handed on to the
 * section. The class keeps no state besides its section instances, which are created once along
 * with the singleton. Callers go through getInstance(), and each Repository method maps to exactly
 * one section method.
 */
package com.fenvedor.postcron.network.factory;

import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.Repository;
import com.fenvedor.postcron.network.factory.sections.Accounts;
import com.fenvedor.postcron.network.factory.sections.Auth;
import com.fenvedor.postcron.network.factory.sections.ContentGallery;
import com.fenvedor.postcron.network.factory.sections.Payments;
import com.fenvedor.postcron.network.factory.sections.Posts;
import com.fenvedor.postcron.network.factory.sections.PushNotification;
import com.fenvedor.postcron.network.factory.sections.Scraper;
import com.fenvedor.postcron.network.factory.sections.SocialAccounts;
import com.fenvedor.postcron.network.factory.sections.TeamMembers;
import com.fenvedor.postcron.network.factory.sections.Timezones;
import com.fenvedor.postcron.network.factory.sections.User;

public class DataSourceFactory implements Repository {

    /**
     * Eager singleton. The implicit default constructor is public, so new DataSourceFactory()
     * would build a second, separate set of section objects.
     */
    private static DataSourceFactory ourInstance = new DataSourceFactory();

    /**
     * Section fields are set at construction and never reassigned, so every call through
     * getInstance() reaches the same section instances.
     */
    private Accounts account = new Accounts();
    private Auth auth = new Auth();
    private Posts posts = new Posts();
    private Timezones timezones = new Timezones();
    private User user = new User();
    private Payments payments = new Payments();
    private Scraper scraper = new Scraper();
    private SocialAccounts socialAccounts = new SocialAccounts();
    private TeamMembers teamMembers = new TeamMembers();
    private PushNotification pushNotification = new PushNotification();
    private ContentGallery contentGallery = new ContentGallery();

    public static DataSourceFactory getInstance() {
        return ourInstance;
    }

    /**
     * Login passes the social network name and that network's token to Auth. The outcome is
     * delivered only through apiCallBack.
     */
    @Override
    public void login(String social_network, String token, ApiCallBack apiCallBack) {
        auth.login(social_network,token,apiCallBack);
    }

    @Override
    public void logout(String token, ApiCallBack apiCallBack) {
        auth.logout(token,apiCallBack);
    }

    @Override
    public void getAccounts(String token, ApiCallBack apiCallBack) {
        account.getAccounts(token,apiCallBack);
    }

    @Override
    public void getGroupAccount(String token, ApiCallBack apiCallBack) {
        account.getGroupAccount(token, apiCallBack);
    }

    /**
     * Token comes first here and uuid_social last before the callback. Every argument is a String,
     * so the compiler cannot catch a swapped pair.
     */
    @Override
    public void newAccount( String token, String socialtoken, String social_network, String type, String uuid_social, ApiCallBack apiCallBack) {
        account.newAccount(token, socialtoken, social_network, type, uuid_social,apiCallBack);
    }

    @Override
    public void getTimeZones(String token, ApiCallBack apiCallBack) {
        timezones.getTimeZones(token, apiCallBack);
    }

    @Override
    public void getUsersMe(String token, ApiCallBack apiCallBack) {
        user.getUsersMe(token,apiCallBack);
    }

    @Override
    public void getPayments(String token, ApiCallBack apiCallBack) {
        payments.getPayments(token, apiCallBack);
    }

    /**
     * The body comes before the token here, while editUserMe takes the token before the body.
     * Callers have to follow each method's own order.
     */
    @Override
    public void createPost( String body, String token, ApiCallBack apiCallBack) {
        posts.createPost(body, token, apiCallBack);
    }

    @Override
    public void deletePost(String id, String token, ApiCallBack apiCallBack) {
        posts.deletePost(id, token, apiCallBack);
    }

    /**
     * The String parameter named account shadows the Accounts field. this.account is needed to
     * reach the section, because a bare account would mean the String.
     */
    @Override
    public void getPredefinedPublishTime(String account, String token, ApiCallBack apiCallBack) {
        this.account.getPredefinedPublishTime(account, token, apiCallBack);
    }

    @Override
    public void addPredefinedPublishTime(String account, String body, String token, ApiCallBack apiCallBack) {
        this.account.addPredefinedPublishTime(account, body, token, apiCallBack);
    }

    /**
     * The entry id comes before the account id, and this.account again picks the section over the
     * parameter.
     */
    @Override
    public void deletePredefinedPublishTime(String id, String account, String token, ApiCallBack apiCallBack) {
        this.account.deletePredefinedPublishTime(id, account, token, apiCallBack);
    }

    @Override
    public void deleteAccount(String id, String token, ApiCallBack apiCallBack) {
        account.deleteAccount(id, token, apiCallBack);
    }

    /**
     * Copies the post identified by post_id using the given body, handled by the Posts section.
     */
    @Override
    public void multiplyPost(String post_id, String body, String token, ApiCallBack apiCallBack) {
        posts.multiplyPost(post_id, body, token, apiCallBack);
    }

    @Override
    public void getSinglePost(String post_id, String token, ApiCallBack apiCallBack) {
        posts.getSinglePost(post_id, token, apiCallBack);
    }

    @Override
    public void editPost(String post_id, String body, String token, ApiCallBack apiCallBack) {
        posts.editPost(post_id, body, token, apiCallBack);
    }

    /**
     * Sends both the app token and the network's own social_token to SocialAccounts, together with
     * the network and type.
     */
    @Override
    public void getSocialAccounts(String social_network, String type, String token, String social_token, ApiCallBack apiCallBack) {
        socialAccounts.getSocialAccounts(social_network, type, token, social_token, apiCallBack);
    }

    /**
     * Watermark, shortener and album calls all go to the Accounts section, each keyed by an
     * account id.
     */
    @Override
    public void editWatermark(String id, String token, boolean is_default, ApiCallBack apiCallBack) {
        account.editWatermark(id, token, is_default, apiCallBack);
    }

    @Override
    public void deleteWatermark(String id, String token, ApiCallBack apiCallBack) {
        account.deleteWatermark(id, token, apiCallBack);
    }

    @Override
    public void getShortener(String id, String token, ApiCallBack apiCallBack) {
        account.getShortener(id, token, apiCallBack);
    }

    @Override
    public void editShortener(String id, String token, boolean enable, ApiCallBack apiCallBack) {
        account.editShortener(id, token, enable, apiCallBack);
    }

    /**
     * Team calls go to TeamMembers: inviting by email, removing by id, and listing members and
     * teams.
     */
    @Override
    public void newTeamMembers(String email, String token, ApiCallBack apiCallBack) {
        teamMembers.newTeamMembers(email, token, apiCallBack);
    }

    @Override
    public void deleteTeamMembers(String id, String token, ApiCallBack apiCallBack) {
        teamMembers.deleteTeamMembers(id, token, apiCallBack);
    }

    @Override
    public void getTeamMembers(String token, ApiCallBack apiCallBack) {
        teamMembers.getTeamMembers(token, apiCallBack);
    }

    @Override
    public void getTeams(String token, ApiCallBack apiCallBack) {
        teamMembers.getTeams(token, apiCallBack);
    }

    @Override
    public void editUserMe(String token, String body, ApiCallBack apiCallBack) {
        user.editUserMe(token, body, apiCallBack);
    }

    /**
     * Registers the device for push notifications, passing the device id, a description and the
     * notification token to PushNotification.
     */
    @Override
    public void registrationPushNotification(String token, String device_id, String description, String notification_token, ApiCallBack apiCallBack) {
        pushNotification.registrationPushNotification(token, device_id, description, notification_token, apiCallBack);
    }

    /**
     * The credit card list, add, delete and default calls all go to Payments. Deleting and editing
     * identify the card by the creditCard string.
     */
    @Override
    public void getPaymentsCreditCard(String token, ApiCallBack apiCallBack) {
        payments.getPaymentsCreditCard(token, apiCallBack);
    }

    @Override
    public void addPaymentsCreditCard(String body, String token, ApiCallBack apiCallBack) {
        payments.addPaymentsCreditCard(body,token,apiCallBack);
    }

    @Override
    public void deletePaymentsCreditCard(String creditCard, String token, ApiCallBack apiCallBack) {
        payments.deletePaymentsCreditCard(creditCard, token, apiCallBack);
    }

    @Override
    public void editPaymentsCreditCard(String creditCard, String token, boolean is_default, ApiCallBack apiCallBack) {
        payments.editPaymentsCreditCard(creditCard, token, is_default, apiCallBack);
    }

    /**
     * Plan changes and cancellation go to Payments. Plan code and frequency are forwarded as plain
     * strings.
     */
    @Override
    public void selectPayment(String plan_code, String payment_frequency, String token, ApiCallBack apiCallBack) {
        payments.selectPayment(plan_code, payment_frequency, token, apiCallBack);
    }

    @Override
    public void cancelSubscription(String token, ApiCallBack apiCallBack) {
        payments.cancelSubscription(token, apiCallBack);
    }

    /**
     * Content search passes limit and page through as Strings, unchanged. Any parsing or checking
     * happens in ContentGallery or beyond.
     */
    @Override
    public void search(String source, String query, String token,String limit, String page, ApiCallBack apiCallBack) {
        contentGallery.search(source,query,token,limit,page,apiCallBack);
    }

    @Override
    public void deleteRss(String id, String token, ApiCallBack apiCallBack) {
        contentGallery.deleteRss(id, token, apiCallBack);
    }

    /**
     * The RSS calls create, list with paging, read and delete feeds in ContentGallery. Here the
     * token is the first argument.
     */
    @Override
    public void newRss(String token, String name, String url, ApiCallBack apiCallBack) {
        contentGallery.newRss(token, name, url, apiCallBack);
    }

    @Override
    public void getRss(String token, String limit, String page, ApiCallBack apiCallBack) {
        contentGallery.getRss(token, limit, page, apiCallBack);
    }

    @Override
    public void readRss(String id, String token, ApiCallBack apiCallBack) {
        contentGallery.readRss(id, token, apiCallBack);
    }

    @Override
    public void searchUser(String source, String query, String token, ApiCallBack apiCallBack) {
        contentGallery.searchUser(source, query, token, apiCallBack);
    }

    /**
     * getURLShortener and getShortener are separate Accounts calls, both taking an account id and
     * the token.
     */
    @Override
    public void getURLShortener(String id, String token, ApiCallBack apiCallBack) {
        account.getURLShortener(id, token, apiCallBack);
    }

    /**
     * Takes two distinct tokens, access_token and token, which ContentGallery is not involved in;
     * both go to Accounts in this order.
     */
    @Override
    public void editAddShortener(String id, String access_token, String token, boolean enable, ApiCallBack apiCallBack) {
        account.editAddShortener(id, access_token, token, enable, apiCallBack);
    }

    @Override
    public void deleteShortener(String id, String token, ApiCallBack apiCallBack) {
        account.deleteShortener(id, token, apiCallBack);
    }

    @Override
    public void getAlbums(String id, String token, ApiCallBack apiCallBack) {
        account.getAlbums(id, token, apiCallBack);
    }

    /**
     * The only method here that takes no token. It needs just the network name to ask Auth for a
     * redirect URL.
     */
    @Override
    public void getURLRedirect(String social_network, ApiCallBack apiCallBack) {
        auth.getURLRedirect(social_network, apiCallBack);
    }

    /**
     * Reads the Flickr source identified by id through ContentGallery, with the same string paging
     * as the RSS reads.
     */
    @Override
    public void readFlickr(String id, String token, String limit, String page, ApiCallBack apiCallBack) {
        contentGallery.readFlickr(id, token, limit, page, apiCallBack);
    }

    @Override
    public void getKeywords(String token, ApiCallBack apiCallBack) {
        contentGallery.getKeywords(token, apiCallBack);
    }

    /**
     * Keyword and influencer values travel as single strings. On delete, the value comes before
     * the token, the reverse of the create methods.
     */
    @Override
    public void newKeywords(String token, String keywords, ApiCallBack apiCallBack) {
        contentGallery.newKeywords(token, keywords, apiCallBack);
    }

    @Override
    public void deleteKeywords(String keywords, String token, ApiCallBack apiCallBack) {
        contentGallery.deleteKeywords(keywords, token, apiCallBack);
    }

    @Override
    public void getInfluencers(String token, ApiCallBack apiCallBack) {
        contentGallery.getInfluencers(token, apiCallBack);
    }

    @Override
    public void newInfluencers(String token, String influencers, ApiCallBack apiCallBack) {
        contentGallery.newInfluencers(token, influencers, apiCallBack);
    }

    @Override
    public void deleteInfluencers(String influencers, String token, ApiCallBack apiCallBack) {
        contentGallery.deleteInfluencers(influencers,token,apiCallBack);
    }

    /**
     * Recommendations combine a request body with the limit and page strings.
     */
    @Override
    public void getRecommendations(String token, String body, String limit, String page, ApiCallBack apiCallBack) {
        contentGallery.getRecommendations(token, body, limit, page, apiCallBack);
    }

    /**
     * Leaves the team given by team_id. It is handled by TeamMembers like the other team calls.
     */
    @Override
    public void outTeamMember(String team_id, String token , ApiCallBack apiCallBack) {
        teamMembers.outTeamMember(team_id, token , apiCallBack);
    }

    /**
     * Notification listing, deletion and marking as read go to PushNotification. Reading
     * identifies the notification by notification_id.
     */
    @Override
    public void getNotifications(String token, String limit, String page, ApiCallBack apiCallBack) {
        pushNotification.getNotifications(token, limit, page, apiCallBack);
    }

    @Override
    public void deleteNotificactions(String id, String token, ApiCallBack apiCallBack) {
        pushNotification.deleteNotificactions(id , token, apiCallBack);
    }

    @Override
    public void readNotificacions(String notification_id, String token, ApiCallBack apiCallBack) {
        pushNotification.readNotificacions(notification_id, token, apiCallBack);
    }

    /**
     * getPastPost and getFuturePost forward the same arguments to posts.getPost. Which posts come
     * back depends only on the past_posts value the caller passes.
     */
    @Override
    public void getPastPost(String token, String account_id, String past_posts, String limit, String page, ApiCallBack apiCallBack) {
        posts.getPost(token,account_id,past_posts,limit,page,apiCallBack);
    }

    @Override
    public void getFuturePost(String token, String account_id, String past_posts, String limit, String page, ApiCallBack apiCallBack) {
        posts.getPost(token,account_id,past_posts,limit,page,apiCallBack);
    }

    /**
     * Sends the scrape request body, then the token, to the Scraper section.
     */
    @Override
    public void getScraper(String body,String token, ApiCallBack apiCallBack) {
        scraper.getScraper(body,token,apiCallBack);
    }

}
