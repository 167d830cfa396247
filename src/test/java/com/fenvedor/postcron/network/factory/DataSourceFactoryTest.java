/*
 * Drives each group of DataSourceFactory requests (accounts, posting times, posts, profile,
 * payments, scraper, teams, notifications and keywords) through the app's shared factory against
 * the server held by StandIn. Each test logs in through StandIn to get a token and connects
 * accounts when it needs them. It then sends requests through call, whose response body text parse
 * turns into a model class with Gson, or through fail, whose error body is parsed as ErrorApi to
 * check the code. Writes are followed by reads, so each change is checked through the API itself
 * rather than through local state.
 */
package com.fenvedor.postcron.network.factory;

import static com.fenvedor.postcron.StandIn.call;
import static com.fenvedor.postcron.StandIn.fail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvedor.postcron.StandIn;
import com.fenvedor.postcron.network.model.AccountsResponse;
import com.fenvedor.postcron.network.model.CreditCards;
import com.fenvedor.postcron.network.model.ErrorApi;
import com.fenvedor.postcron.network.model.KeyInflu;
import com.fenvedor.postcron.network.model.Notifications;
import com.fenvedor.postcron.network.model.Plans;
import com.fenvedor.postcron.network.model.PostResult;
import com.fenvedor.postcron.network.model.PredefinedPublishTime;
import com.fenvedor.postcron.network.model.ResultAccounts;
import com.fenvedor.postcron.network.model.ResultNotificacions;
import com.fenvedor.postcron.network.model.ResultScraper;
import com.fenvedor.postcron.network.model.ResultUserMe;
import com.fenvedor.postcron.network.model.Scraper;
import com.fenvedor.postcron.network.model.SinglePost;
import com.fenvedor.postcron.network.model.UserMe;
import com.fenvedor.postcron.view.control.Post.NewPostParameter;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each section through DataSourceFactory against the API stand-in, which postcron.api points at. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceFactoryTest {

    /**
     * The factory comes from getInstance, the same entry point the app's screens use, rather than
     * being built for the test.
     */
    private final DataSourceFactory api = DataSourceFactory.getInstance();
    /**
     * JUnit builds a new test object for each test, so each test gets its own StandIn, ended by
     * stop below.
     */
    private final StandIn standIn = new StandIn();

    @After
    public void stop() {
        // Runs after every test, passing or failing, so one test's StandIn is ended before the
        // next test begins.
        standIn.stop();
    }

    /**
     * A default Gson is built on each call, so JSON keys must match the model's field names; keys
     * with no matching field are skipped and fields with no key keep their default values.
     */
    private static <T> T parse(String json, Class<T> type) {
        return new GsonBuilder().create().fromJson(json, type);
    }

    /**
     * The NewPostParameter's toString text becomes the first argument of createPost. The message
     * is fixed so later reads of posts and notifications can find it, and a null datetime is
     * passed through unchanged for posts published at once.
     */
    private String newPost(String pages, String action, String datetime) {
        NewPostParameter post = new NewPostParameter();
        post.setPost_action(action);
        post.setPost_type("status");
        post.setPost_pages(pages);
        post.setPost_message("Fresh bread at nine");
        post.setPost_datetime(datetime);
        return post.toString();
    }

    @Test
    public void accountsConnectUpToThePlanLimitAndKeepPublishingTimes() throws Exception {
        // The last argument is the plan id; plan 1 is the plan whose three-account limit is
        // checked below.
        String token = standIn.login("facebook", "fb-token-ana", 1);
        standIn.connect("facebook", "fb-token-ana", "page", "fb-1001");
        standIn.connect("facebook", "fb-token-ana", "page", "fb-2002");
        String bakery = standIn.connect("facebook", "fb-token-ana", "page", "fb-2001");

        // Accounts come back in connection order, so the page connected third is at index 2.
        List<ResultAccounts> accounts = parse(call(cb -> api.getAccounts(token, cb)), AccountsResponse.class).getResult();
        assertEquals(3, accounts.size());
        assertEquals("Ana's Bakery", accounts.get(2).getName());
        assertEquals("facebook", accounts.get(2).getSocialNetworkType());
        // The free plan holds three accounts; ListNewAccountActivity shows its panel on code 1011.
        assertEquals(Integer.valueOf(1011), parse(fail(cb -> api.newAccount(token, "fb-token-ana", "facebook", "group", "fb-3001", cb)), ErrorApi.class).getErrors().getCode());

        // The time is sent as raw JSON text. The read-back gives the day as the string "2" but min
        // as the number 30, so the model's field types differ.
        call(cb -> api.addPredefinedPublishTime(bakery, "{\"hour\":9,\"min\":30,\"day\":2}", token, cb));
        PredefinedPublishTime times = parse(call(cb -> api.getPredefinedPublishTime(bakery, token, cb)), PredefinedPublishTime.class);
        assertEquals("2", times.getResult().get(0).getDayNumber());
        assertEquals(Integer.valueOf(30), times.getResult().get(0).getMin());
        // Deleting needs both the time's own id and the account id; the following read expects an
        // empty list, not null.
        call(cb -> api.deletePredefinedPublishTime(times.getResult().get(0).getId(), bakery, token, cb));
        assertTrue(parse(call(cb -> api.getPredefinedPublishTime(bakery, token, cb)), PredefinedPublishTime.class).getResult().isEmpty());
    }

    @Test
    public void postsAreStoredReadAndDeleted() throws Exception {
        String token = standIn.login("facebook", "fb-token-ana", 1);
        String page = standIn.connect("facebook", "fb-token-ana", "page", "fb-2001");

        // Seven screens compare the success text with exactly this.
        assertEquals("{\"status\":\"success\"}", call(cb -> api.createPost(newPost(page, "calendar", "2099-05-01 09:00:00"), token, cb)));
        // Only the first result's id is needed, so the future-post list is read as a plain
        // JsonObject rather than a model.
        JsonObject future = parse(call(cb -> api.getFuturePost(token, page, "false", "10", "1", cb)), JsonObject.class);
        String id = future.getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsString();
        PostResult post = parse(call(cb -> api.getSinglePost(id, token, cb)), SinglePost.class).getResult();
        assertEquals("Fresh bread at nine", post.getMessage());
        // getMysqlFormat returns the datetime in the same yyyy-MM-dd HH:mm:ss form it was sent in.
        assertEquals("2099-05-01 09:00:00", post.getDatetime().getMysqlFormat());
        assertEquals("Ana's Bakery", post.getAccount().getName());

        call(cb -> api.deletePost(id, token, cb));
        // Once the post is deleted, the same single-post read fails with code 1002.
        assertEquals(Integer.valueOf(1002), parse(fail(cb -> api.getSinglePost(id, token, cb)), ErrorApi.class).getErrors().getCode());
        // A date time in the past is refused with the code the screens map to a message.
        assertEquals(Integer.valueOf(1008), parse(fail(cb -> api.createPost(newPost(page, "calendar", "2001-05-01 09:00:00"), token, cb)), ErrorApi.class).getErrors().getCode());
    }

    @Test
    public void userEditsEmailAndTimeZone() throws Exception {
        String token = standIn.login("facebook", "fb-token-ana", 1);
        // Both fields are sent in one body; the read-back also shows that the edit leaves the plan
        // id at 1.
        call(cb -> api.editUserMe(token, "{\"time_zone_id\":3,\"email\":\"ana.new@example.com\"}", cb));

        ResultUserMe me = parse(call(cb -> api.getUsersMe(token, cb)), UserMe.class).getResult();
        assertEquals("ana.new@example.com", me.getEmail());
        assertEquals(Integer.valueOf(3), me.getTimeZone().getId());
        assertEquals(Integer.valueOf(1), me.getPlan().getId());
    }

    @Test
    public void paymentsListPlansStoreCardsAndRefuseCancellingNoSubscription() throws Exception {
        String token = standIn.login("facebook", "fb-token-ana", 1);
        // The first plan's price in string form must contain a decimal point, so a price without
        // one would fail this check.
        assertTrue(parse(call(cb -> api.getPayments(token, cb)), Plans.class).getResult().get(0).getPrice().toString().contains("."));

        // The card is sent as a token in JSON. The read-back shows only its last four digits,
        // 4242, and the card is later deleted by the id taken from that list.
        call(cb -> api.addPaymentsCreditCard("{\"token\":\"tok_visa_4242\"}", token, cb));
        CreditCards cards = parse(call(cb -> api.getPaymentsCreditCard(token, cb)), CreditCards.class);
        assertEquals("4242", cards.getResult().get(0).getLast4());
        call(cb -> api.deletePaymentsCreditCard(cards.getResult().get(0).getId(), token, cb));
        assertTrue(parse(call(cb -> api.getPaymentsCreditCard(token, cb)), CreditCards.class).getResult().isEmpty());

        // AccountSettingActivity shows "Code: c - message" from this failure.
        ErrorApi refused = parse(fail(cb -> api.cancelSubscription(token, cb)), ErrorApi.class);
        // Only the presence of a code and a message is checked, not their values.
        assertNotNull(refused.getErrors().getCode());
        assertNotNull(refused.getErrors().getMessage());
    }

    @Test
    public void scraperReadsThePage() throws Exception {
        String token = standIn.login("facebook", "fb-token-ana", 1);
        // The page URL reuses the API server's host by swapping the /api/v2.0/ path for a page
        // path, so the scraper fetches the page from the same server.
        String url = standIn.server.getUrl().replace("/api/v2.0/", "/pages/fl1.html");

        // The request body is JSON text joined by hand, so the URL must not contain a quote;
        // short_url is sent as false.
        ResultScraper page = parse(call(cb -> api.getScraper("{\"url\":\"" + url + "\",\"short_url\":false}", token, cb)), Scraper.class).getResult();
        assertEquals("Sourdough at dawn", page.getTitle());
        assertFalse(page.getImages().isEmpty());
    }

    @Test
    public void teamMemberIsInvitedLeavesAndIsGone() throws Exception {
        // The two logins give two separate tokens: the invite and the member list use the
        // inviter's token, and leaving uses the invitee's.
        String ana = standIn.login("facebook", "fb-token-ana", 2);
        call(cb -> api.newTeamMembers("ben@example.com", ana, cb));
        // The member list is searched as raw text for the email address, so the email appearing in
        // any field passes.
        assertTrue(call(cb -> api.getTeamMembers(ana, cb)).contains("ben@example.com"));

        String ben = standIn.login("facebook", "fb-token-ben", 1);
        // The invitee's first team is taken as the one the invite added.
        String team = parse(call(cb -> api.getTeams(ben, cb)), JsonObject.class).getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsString();
        call(cb -> api.outTeamMember(team, ben, cb));
        // Leaving is checked from the inviter's side, where the email no longer appears in the
        // member list.
        assertFalse(call(cb -> api.getTeamMembers(ana, cb)).contains("ben@example.com"));
    }

    @Test
    public void publishedPostGivesANotificationThatIsReadAndDeleted() throws Exception {
        String token = standIn.login("facebook", "fb-token-ana", 1);
        String page = standIn.connect("facebook", "fb-token-ana", "page", "fb-2001");
        // Action now with a null datetime publishes at once, and that publication gives the
        // notification read below.
        call(cb -> api.createPost(newPost(page, "now", null), token, cb));

        // Page 1 with 10 per page; the post's notification is the first result.
        ResultNotificacions note = parse(call(cb -> api.getNotifications(token, "10", "1", cb)), Notifications.class).getResult().get(0);
        assertFalse(note.getIsRead());
        assertEquals("Fresh bread at nine", note.getData().getPost().getMessage());
        // Marking as read is checked by a fresh read, and deleting by a fresh read that finds the
        // list empty.
        call(cb -> api.readNotificacions(note.getId(), token, cb));
        assertTrue(parse(call(cb -> api.getNotifications(token, "10", "1", cb)), Notifications.class).getResult().get(0).getIsRead());
        call(cb -> api.deleteNotificactions(note.getId(), token, cb));
        assertTrue(parse(call(cb -> api.getNotifications(token, "10", "1", cb)), Notifications.class).getResult().isEmpty());
    }

    @Test
    public void keywordIsDeletedWithAFormBody() throws Exception {
        String token = standIn.login("facebook", "fb-token-ana", 1);
        // The keyword goes as plain text, not JSON, and getKeywords returns the bare strings as
        // its result.
        call(cb -> api.newKeywords(token, "red shoes", cb));
        assertEquals(List.of("red shoes"), parse(call(cb -> api.getKeywords(token, cb)), KeyInflu.class).getResult());

        // Deletion is keyed by the keyword text itself, not by an id.
        call(cb -> api.deleteKeywords("red shoes", token, cb));
        assertTrue(parse(call(cb -> api.getKeywords(token, cb)), KeyInflu.class).getResult().isEmpty());
    }
}
