package com.fenvedor.postcron.network.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvedor.postcron.network.ApiCallBack;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

import standin.api.ApiServer;

/** Each section through DataSourceFactory against the API stand-in, which postcron.api points at. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceFactoryTest {

    private final DataSourceFactory api = DataSourceFactory.getInstance();
    private ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("postcron.api", server.getUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("postcron.api");
        server.stop();
    }

    /** Makes one call and waits for its callback: {"success" or "failure", what it got}. */
    private static Object[] call(Consumer<ApiCallBack> call) throws InterruptedException {
        final Object[] out = new Object[2];
        call.accept(new ApiCallBack() {
            @Override
            public void success(Object object) {
                out[0] = "success";
                out[1] = object;
            }

            @Override
            public void failure(Object object) {
                out[0] = "failure";
                out[1] = object;
            }
        });
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", out[0]);
        return out;
    }

    private static String ok(Consumer<ApiCallBack> call) throws InterruptedException {
        Object[] out = call(call);
        assertEquals(out[1].toString(), "success", out[0]);
        return out[1].toString();
    }

    /** The failure's body read as the callers read it. */
    private static ErrorApi error(Consumer<ApiCallBack> call) throws InterruptedException {
        Object[] out = call(call);
        assertEquals("failure", out[0]);
        return parse(out[1].toString(), ErrorApi.class);
    }

    private static <T> T parse(String json, Class<T> type) {
        return new GsonBuilder().create().fromJson(json, type);
    }

    private String login(String network, String socialToken) throws InterruptedException {
        String s = ok(cb -> api.login(network, socialToken, cb));
        return parse(s, JsonObject.class).getAsJsonObject("result").get("token").getAsString();
    }

    private String connect(String token, String uuid) throws InterruptedException {
        ok(cb -> api.newAccount(token, "fb-token-ana", "facebook", "page", uuid, cb));
        List<ResultAccounts> accounts = parse(ok(cb -> api.getAccounts(token, cb)), AccountsResponse.class).getResult();
        return accounts.get(accounts.size() - 1).getId();
    }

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
        String token = login("facebook", "fb-token-ana");
        connect(token, "fb-1001");
        connect(token, "fb-2002");
        String bakery = connect(token, "fb-2001");

        List<ResultAccounts> accounts = parse(ok(cb -> api.getAccounts(token, cb)), AccountsResponse.class).getResult();
        assertEquals(3, accounts.size());
        assertEquals("Ana's Bakery", accounts.get(2).getName());
        assertEquals("facebook", accounts.get(2).getSocialNetworkType());
        // The free plan holds three accounts; ListNewAccountActivity shows its panel on code 1011.
        assertEquals(Integer.valueOf(1011), error(cb -> api.newAccount(token, "fb-token-ana", "facebook", "group", "fb-3001", cb)).getErrors().getCode());

        ok(cb -> api.addPredefinedPublishTime(bakery, "{\"hour\":9,\"min\":30,\"day\":2}", token, cb));
        PredefinedPublishTime times = parse(ok(cb -> api.getPredefinedPublishTime(bakery, token, cb)), PredefinedPublishTime.class);
        assertEquals("2", times.getResult().get(0).getDayNumber());
        assertEquals(Integer.valueOf(30), times.getResult().get(0).getMin());
        ok(cb -> api.deletePredefinedPublishTime(times.getResult().get(0).getId(), bakery, token, cb));
        assertTrue(parse(ok(cb -> api.getPredefinedPublishTime(bakery, token, cb)), PredefinedPublishTime.class).getResult().isEmpty());
    }

    @Test
    public void postsAreStoredReadAndDeleted() throws Exception {
        String token = login("facebook", "fb-token-ana");
        String page = connect(token, "fb-2001");

        // Seven screens compare the success text with exactly this.
        assertEquals("{\"status\":\"success\"}", ok(cb -> api.createPost(newPost(page, "calendar", "2099-05-01 09:00:00"), token, cb)));
        JsonObject future = parse(ok(cb -> api.getFuturePost(token, page, "false", "10", "1", cb)), JsonObject.class);
        String id = future.getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsString();
        PostResult post = parse(ok(cb -> api.getSinglePost(id, token, cb)), SinglePost.class).getResult();
        assertEquals("Fresh bread at nine", post.getMessage());
        assertEquals("2099-05-01 09:00:00", post.getDatetime().getMysqlFormat());
        assertEquals("Ana's Bakery", post.getAccount().getName());

        ok(cb -> api.deletePost(id, token, cb));
        assertEquals(Integer.valueOf(1002), error(cb -> api.getSinglePost(id, token, cb)).getErrors().getCode());
        // A date time in the past is refused with the code the screens map to a message.
        assertEquals(Integer.valueOf(1008), error(cb -> api.createPost(newPost(page, "calendar", "2001-05-01 09:00:00"), token, cb)).getErrors().getCode());
    }

    @Test
    public void userEditsEmailAndTimeZone() throws Exception {
        String token = login("facebook", "fb-token-ana");
        ok(cb -> api.editUserMe(token, "{\"time_zone_id\":3,\"email\":\"ana.new@example.com\"}", cb));

        ResultUserMe me = parse(ok(cb -> api.getUsersMe(token, cb)), UserMe.class).getResult();
        assertEquals("ana.new@example.com", me.getEmail());
        assertEquals(Integer.valueOf(3), me.getTimeZone().getId());
        assertEquals(Integer.valueOf(1), me.getPlan().getId());
    }

    @Test
    public void paymentsListPlansStoreCardsAndRefuseCancellingNoSubscription() throws Exception {
        String token = login("facebook", "fb-token-ana");
        assertTrue(parse(ok(cb -> api.getPayments(token, cb)), Plans.class).getResult().get(0).getPrice().toString().contains("."));

        ok(cb -> api.addPaymentsCreditCard("{\"token\":\"tok_visa_4242\"}", token, cb));
        CreditCards cards = parse(ok(cb -> api.getPaymentsCreditCard(token, cb)), CreditCards.class);
        assertEquals("4242", cards.getResult().get(0).getLast4());
        ok(cb -> api.deletePaymentsCreditCard(cards.getResult().get(0).getId(), token, cb));
        assertTrue(parse(ok(cb -> api.getPaymentsCreditCard(token, cb)), CreditCards.class).getResult().isEmpty());

        // AccountSettingActivity shows "Code: c - message" from this failure.
        ErrorApi refused = error(cb -> api.cancelSubscription(token, cb));
        assertNotNull(refused.getErrors().getCode());
        assertNotNull(refused.getErrors().getMessage());
    }

    @Test
    public void scraperReadsThePage() throws Exception {
        String token = login("facebook", "fb-token-ana");
        String url = server.getUrl().replace("/api/v2.0/", "/pages/fl1.html");

        ResultScraper page = parse(ok(cb -> api.getScraper("{\"url\":\"" + url + "\",\"short_url\":false}", token, cb)), Scraper.class).getResult();
        assertEquals("Sourdough at dawn", page.getTitle());
        assertFalse(page.getImages().isEmpty());
    }

    @Test
    public void teamMemberIsInvitedLeavesAndIsGone() throws Exception {
        String ana = login("facebook", "fb-token-ana");
        server.user(ana).plan = 2;
        ok(cb -> api.newTeamMembers("ben@example.com", ana, cb));
        assertTrue(ok(cb -> api.getTeamMembers(ana, cb)).contains("ben@example.com"));

        String ben = login("facebook", "fb-token-ben");
        String team = parse(ok(cb -> api.getTeams(ben, cb)), JsonObject.class).getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsString();
        ok(cb -> api.outTeamMember(team, ben, cb));
        assertFalse(ok(cb -> api.getTeamMembers(ana, cb)).contains("ben@example.com"));
    }

    @Test
    public void publishedPostGivesANotificationThatIsReadAndDeleted() throws Exception {
        String token = login("facebook", "fb-token-ana");
        String page = connect(token, "fb-2001");
        ok(cb -> api.createPost(newPost(page, "now", null), token, cb));

        ResultNotificacions note = parse(ok(cb -> api.getNotifications(token, "10", "1", cb)), Notifications.class).getResult().get(0);
        assertFalse(note.getIsRead());
        assertEquals("Fresh bread at nine", note.getData().getPost().getMessage());
        ok(cb -> api.readNotificacions(note.getId(), token, cb));
        assertTrue(parse(ok(cb -> api.getNotifications(token, "10", "1", cb)), Notifications.class).getResult().get(0).getIsRead());
        ok(cb -> api.deleteNotificactions(note.getId(), token, cb));
        assertTrue(parse(ok(cb -> api.getNotifications(token, "10", "1", cb)), Notifications.class).getResult().isEmpty());
    }

    @Test
    public void keywordIsDeletedWithAFormBody() throws Exception {
        String token = login("facebook", "fb-token-ana");
        ok(cb -> api.newKeywords(token, "red shoes", cb));
        assertEquals(List.of("red shoes"), parse(ok(cb -> api.getKeywords(token, cb)), KeyInflu.class).getResult());

        ok(cb -> api.deleteKeywords("red shoes", token, cb));
        assertTrue(parse(ok(cb -> api.getKeywords(token, cb)), KeyInflu.class).getResult().isEmpty());
    }
}
