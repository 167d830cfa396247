package com.fenvedor.postcron.network;

/**
 * Remote API operations. Every call reports its outcome through the ApiCallBack instead of a
 * return value, and token is the session token. Argument order is not the same across methods, so
 * check each signature before calling.
 */
public interface Repository {

    /*
    * ********************************************************************************************
    * User
    * ********************************************************************************************
    * */

    public void login(String method, String token, ApiCallBack mApiCallBack);

    public void logout(String token, ApiCallBack mApiCallBack);

    public void searchUser(String query, String token, String page, ApiCallBack mApiCallBack);

    /**
     * Registers this device for push messages using the device token, device id and platform.
     */
    public void registrationPushNotification(String token, String device_token, String device_id, String platform, ApiCallBack mApiCallBack);

    public void getUsersMe(String token, ApiCallBack mApiCallBack);

    /**
     * jsonBody is the request body, already serialized as JSON.
     */
    public void editUserMe(String jsonBody, String token, ApiCallBack mApiCallBack);

    public void getTimeZones(String token, ApiCallBack mApiCallBack);

    public void getGroupAccount(String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Account
    * ********************************************************************************************
    * */

    public void getAccounts(String token, ApiCallBack mApiCallBack);

    /**
     * Token comes first here, followed by the account type, brand and the social network
     * credentials.
     */
    public void newAccount(String token, String type, String brand_id, String access_token, String consume_key, ApiCallBack mApiCallBack);

    /**
     * account_id comes before token here, the reverse of most methods.
     */
    public void deleteAccount(String account_id, String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Posts
    * ********************************************************************************************
    * */

    public void multiplyPost(String token, String jsonBody, String account_id, ApiCallBack mApiCallBack);

    /**
     * jsonBody is the post, already serialized as JSON.
     */
    public void createPost(String token, String jsonBody, ApiCallBack mApiCallBack);

    /**
     * domain comes before token. start_date, limit and page are all passed as strings.
     */
    public void getPastPost(String domain, String token, String start_date, String limit, String page, ApiCallBack mApiCallBack);

    /**
     * Same argument order as getPastPost.
     */
    public void getFuturePost(String domain, String token, String start_date, String limit, String page, ApiCallBack mApiCallBack);

    /**
     * post_id comes before token. MyGcmListenerService passes the id from the push payload and
     * parses the result as a SinglePost.
     */
    public void getSinglePost(String post_id, String token, ApiCallBack mApiCallBack);

    /**
     * Here token comes first and post_id second, the opposite of getSinglePost.
     */
    public void deletePost(String token, String post_id, ApiCallBack mApiCallBack);

    /**
     * post_id comes last, after the JSON body.
     */
    public void editPost(String token, String jsonBody, String post_id, ApiCallBack mApiCallBack);


    /*
   * ********************************************************************************************
   * Friendship
   * ********************************************************************************************
   * */

    public void outTeamMember(String token, String member_id, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Social
    * ********************************************************************************************
    * */


    public void getRecommendations(String token, String query, String lang, String limit, ApiCallBack mApiCallBack);

    /**
     * limit is passed as a string, like the other paging arguments.
     */
    public void search(String token, String query, String lang, String searcdType, String limit, ApiCallBack mApiCallBack);

    /**
     * page is passed as a string.
     */
    public void getSocialAccounts(String token, String type, String query, String page, ApiCallBack mApiCallBack);

    public void getTeams(String token, ApiCallBack mApiCallBack);

    public void getTeamMembers(String token, ApiCallBack mApiCallBack);

    public void newTeamMembers(String token, String email, ApiCallBack mApiCallBack);

    public void deleteTeamMembers(String token, String member_id, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Searches
    * ********************************************************************************************
    * */

    public void getKeywords(String token, ApiCallBack mApiCallBack);

    public void newKeywords(String token, String method, ApiCallBack mApiCallBack);

    public void deleteKeywords(String token, String keyword_id, ApiCallBack mApiCallBack);

    public void getInfluencers(String token, ApiCallBack mApiCallBack);

    public void newInfluencers(String token, String twitter_id, ApiCallBack mApiCallBack);

    /**
     * The first parameter is named accounttoken but takes the same position as token elsewhere.
     */
    public void deleteInfluencers(String accounttoken, String influencer_id, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Feeds
    * ********************************************************************************************
    * */

    public void getRss(String domain, String token, String hash, ApiCallBack mApiCallBack);

    public void newRss(String token, String rss, String hash, ApiCallBack mApiCallBack);

    public void readRss(String token, String email, ApiCallBack mApiCallBack);

    public void deleteRss(String token, String description, ApiCallBack mApiCallBack);

    public void readFlickr(String token, String hash, String template, String feed_hash, ApiCallBack mApiCallBack);


    /*
   * ********************************************************************************************
   * Shorteners
   * ********************************************************************************************
   * */

    public void getScraper(String token, String url, ApiCallBack mApiCallBack);

    public void getShortener(String token, String type, ApiCallBack mApiCallBack);

    public void editShortener(String token, String type, boolean enabled, ApiCallBack mApiCallBack);

    public void getURLShortener(String token, String email, ApiCallBack mApiCallBack);

    public void editAddShortener(String token, String method, String url, boolean args, ApiCallBack mApiCallBack);

    public void deleteShortener(String token, String method, ApiCallBack mApiCallBack);

    public void getURLRedirect(String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Watermarks
    * ********************************************************************************************
    * */

    public void editWatermark(String token, String method, boolean id, ApiCallBack mApiCallBack);

    public void deleteWatermark(String token, String watermark_id, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Notifications
    * ********************************************************************************************
    * */

    public void getNotifications(String token, String account_id, String page, ApiCallBack mApiCallBack);

    public void readNotificacions(String token, String notification_id, ApiCallBack mApiCallBack);

    public void deleteNotificactions(String token, String notification_id, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Payments
    * ********************************************************************************************
    * */

    public void getPredefinedPublishTime(String token, String account_id, ApiCallBack mApiCallBack);

    /**
     * account_id comes before token, unlike most methods.
     */
    public void addPredefinedPublishTime(String account_id, String token, String time, ApiCallBack mApiCallBack);

    /**
     * Same argument order as addPredefinedPublishTime: account_id, then token.
     */
    public void deletePredefinedPublishTime(String account_id, String token, String hh_mm, ApiCallBack mApiCallBack);

    public void getPaymentsCreditCard(String token, ApiCallBack mApiCallBack);

    public void addPaymentsCreditCard(String token, String body, ApiCallBack mApiCallBack);

    public void deletePaymentsCreditCard(String token, String mCreditCardId, ApiCallBack mApiCallBack);

    public void editPaymentsCreditCard(String token, String body, boolean credirCardToken, ApiCallBack mApiCallBack);

    public void getPayments(String token, ApiCallBack mApiCallBack);

    /**
     * body is the request body and planId names the plan.
     */
    public void selectPayment(String token, String body, String planId, ApiCallBack mApiCallBack);

    public void cancelSubscription(String token, ApiCallBack mApiCallBack);


    /*
    * ********************************************************************************************
    * Album
    * ********************************************************************************************
    * */

    public void getAlbums(String token, String accountId, ApiCallBack mApiCallBack);
}
