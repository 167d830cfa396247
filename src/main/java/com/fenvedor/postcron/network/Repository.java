/*
 * Declares the app's remote API as asynchronous calls grouped by area: user, accounts, posts,
 * teams, keyword and influencer searches, feeds, shorteners, watermarks, notifications, publish
 * times, payments and albums. Every method returns void and takes an ApiCallBack as its last
 * parameter, so callers get results only through success or failure. All but getURLRedirect take a
 * token, but its position varies: some calls put it first and others after ids or bodies, so
 * arguments must follow each signature exactly. Limits and page numbers travel as strings.
 */
package com.fenvedor.postcron.network;

public interface Repository {

    /*
    * ********************************************************************************************
    * User
    * ********************************************************************************************
    * */

    public void login(String social_network, String token, ApiCallBack mApiCallBack);

    /**
     * Needs nothing but the token; the result arrives through the callback like every other call
     * here.
     */
    public void logout(String token, ApiCallBack mApiCallBack);

    /**
     * source and query precede token; search takes the same three in that order and adds limit and
     * page.
     */
    public void searchUser(String source, String query, String token, ApiCallBack mApiCallBack);

    /**
     * Registers this device for push messages with its device id, a description and its push token.
     */
    public void registrationPushNotification(String token, String device_id, String description, String notification_token, ApiCallBack mApiCallBack);

    /**
     * Takes only the token; editUserMe adds a body after it.
     */
    public void getUsersMe(String token, ApiCallBack mApiCallBack);

    /**
     * body is the request body, already serialized as JSON.
     */
    public void editUserMe(String token, String body, ApiCallBack mApiCallBack);

    public void getTimeZones(String token, ApiCallBack mApiCallBack);

    public void getGroupAccount(String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Account
    * ********************************************************************************************
    * */

    public void getAccounts(String token, ApiCallBack mApiCallBack);

    /**
     * Token comes first here, followed by the social network's own token, the network, the account
     * type and the account's uuid.
     */
    public void newAccount(String token, String socialtoken, String social_network, String type, String uuid_social, ApiCallBack mApiCallBack);

    /**
     * The account's id comes before token here.
     */
    public void deleteAccount(String id, String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Posts
    * ********************************************************************************************
    * */

    public void multiplyPost(String post_id, String body, String token, ApiCallBack mApiCallBack);

    /**
     * body is the post, already serialized as JSON.
     */
    public void createPost(String body, String token, ApiCallBack mApiCallBack);

    /**
     * token comes before account_id. past_posts, limit and page are all passed as strings.
     */
    public void getPastPost(String token, String account_id, String past_posts, String limit, String page, ApiCallBack mApiCallBack);

    /**
     * Parameters match getPastPost in type and order, past_posts included, so the two calls differ
     * only in method name.
     */
    public void getFuturePost(String token, String account_id, String past_posts, String limit, String page, ApiCallBack mApiCallBack);

    /**
     * The push listener calls this with the post id from the push data and the stored session
     * token, then parses the success result's text as SinglePost JSON.
     */
    public void getSinglePost(String post_id, String token, ApiCallBack mApiCallBack);

    /**
     * id comes before token, as in getSinglePost.
     */
    public void deletePost(String id, String token, ApiCallBack mApiCallBack);

    /**
     * post_id comes first, before the JSON body and token.
     */
    public void editPost(String post_id, String body, String token, ApiCallBack mApiCallBack);


    /*
   * ********************************************************************************************
   * Friendship
   * ********************************************************************************************
   * */

    public void outTeamMember(String team_id, String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Social
    * ********************************************************************************************
    * */


    public void getRecommendations(String token, String body, String limit, String page, ApiCallBack mApiCallBack);

    /**
     * Same source, query and token order as searchUser, followed by limit and page as strings.
     */
    public void search(String source, String query, String token, String limit, String page, ApiCallBack mApiCallBack);

    /**
     * social_token is the social network's own token.
     */
    public void getSocialAccounts(String social_network, String type, String token, String social_token, ApiCallBack mApiCallBack);

    /**
     * Token only; no team id is passed, unlike outTeamMember, which takes team_id first.
     */
    public void getTeams(String token, ApiCallBack mApiCallBack);

    public void getTeamMembers(String token, ApiCallBack mApiCallBack);

    /**
     * The email to add goes before the token.
     */
    public void newTeamMembers(String email, String token, ApiCallBack mApiCallBack);

    /**
     * Like every delete call in this interface, the identifier comes before the token.
     */
    public void deleteTeamMembers(String id, String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Searches
    * ********************************************************************************************
    * */

    public void getKeywords(String token, ApiCallBack mApiCallBack);

    /**
     * Token comes first and keywords second, the reverse of deleteKeywords below; both pass
     * keywords as a single string.
     */
    public void newKeywords(String token, String keywords, ApiCallBack mApiCallBack);

    public void deleteKeywords(String keywords, String token, ApiCallBack mApiCallBack);

    /**
     * Token only, like getKeywords.
     */
    public void getInfluencers(String token, ApiCallBack mApiCallBack);

    public void newInfluencers(String token, String influencers, ApiCallBack mApiCallBack);

    /**
     * influencers comes before token, unlike newInfluencers.
     */
    public void deleteInfluencers(String influencers, String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Feeds
    * ********************************************************************************************
    * */

    public void getRss(String token, String limit, String page, ApiCallBack mApiCallBack);

    /**
     * Token first, then the feed's name and url as separate strings.
     */
    public void newRss(String token, String name, String url, ApiCallBack mApiCallBack);

    /**
     * id before token; readRss and deleteRss take the same two strings.
     */
    public void readRss(String id, String token, ApiCallBack mApiCallBack);

    public void deleteRss(String id, String token, ApiCallBack mApiCallBack);

    /**
     * id and token, then limit and page strings for paging, the same tail as getRss.
     */
    public void readFlickr(String id, String token, String limit, String page, ApiCallBack mApiCallBack);


    /*
   * ********************************************************************************************
   * Shorteners
   * ********************************************************************************************
   * */

    public void getScraper(String body, String token, ApiCallBack mApiCallBack);

    /**
     * id before token; getURLShortener has the identical signature.
     */
    public void getShortener(String id, String token, ApiCallBack mApiCallBack);

    /**
     * The enable flag comes after the token, as in editAddShortener.
     */
    public void editShortener(String id, String token, boolean enable, ApiCallBack mApiCallBack);

    public void getURLShortener(String id, String token, ApiCallBack mApiCallBack);

    /**
     * Carries two tokens: access_token right after id, then token; swapping them still compiles,
     * since both are strings.
     */
    public void editAddShortener(String id, String access_token, String token, boolean enable, ApiCallBack mApiCallBack);

    public void deleteShortener(String id, String token, ApiCallBack mApiCallBack);

    /**
     * The only call here without a token; it takes just social_network.
     */
    public void getURLRedirect(String social_network, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Watermarks
    * ********************************************************************************************
    * */

    public void editWatermark(String id, String token, boolean is_default, ApiCallBack mApiCallBack);

    /**
     * id before token, with no flag, unlike editWatermark.
     */
    public void deleteWatermark(String id, String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Notifications
    * ********************************************************************************************
    * */

    public void getNotifications(String token, String limit, String page, ApiCallBack mApiCallBack);

    /**
     * notification_id goes before the token, as with deleteNotificactions.
     */
    public void readNotificacions(String notification_id, String token, ApiCallBack mApiCallBack);

    public void deleteNotificactions(String id, String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Payments
    * ********************************************************************************************
    * */

    public void getPredefinedPublishTime(String account, String token, ApiCallBack mApiCallBack);

    /**
     * account and body come before token.
     */
    public void addPredefinedPublishTime(String account, String body, String token, ApiCallBack mApiCallBack);

    /**
     * id names the publishing time and account its account; both come before token.
     */
    public void deletePredefinedPublishTime(String id, String account, String token, ApiCallBack mApiCallBack);

    /**
     * Token only; the add, delete and edit card calls below all put their card argument before the
     * token.
     */
    public void getPaymentsCreditCard(String token, ApiCallBack mApiCallBack);

    public void addPaymentsCreditCard(String body, String token, ApiCallBack mApiCallBack);

    public void deletePaymentsCreditCard(String creditCard, String token, ApiCallBack mApiCallBack);

    /**
     * is_default follows the token, matching the order in editWatermark.
     */
    public void editPaymentsCreditCard(String creditCard, String token, boolean is_default, ApiCallBack mApiCallBack);

    /**
     * Token only, like cancelSubscription below.
     */
    public void getPayments(String token, ApiCallBack mApiCallBack);

    /**
     * plan_code names the plan and payment_frequency how often it is paid.
     */
    public void selectPayment(String plan_code, String payment_frequency, String token, ApiCallBack mApiCallBack);

    public void cancelSubscription(String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Album
    * ********************************************************************************************
    * */

    public void getAlbums(String id, String token, ApiCallBack mApiCallBack);
}
