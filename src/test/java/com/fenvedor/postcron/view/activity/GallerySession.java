package com.fenvedor.postcron.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.AccountsResponse;
import com.fenvedor.postcron.network.model.ResultAccounts;
import com.fenvedor.postcron.view.control.Accounts;
import com.fenvedor.postcron.view.control.SocialCheckManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.function.Consumer;

/** A StandInSession with a user on a plan, an account selected as the main screen leaves it, and the posts stored. */
class GallerySession extends StandInSession {
    final String token;

    GallerySession(int plan) {
        login("fb-token-ana", plan);
        token = Authentication.getInstance().getToken();
        call(cb -> DataSourceFactory.getInstance().newAccount(token, "fb-token-ana", "facebook", "profile", "fb-1001", cb));
        ResultAccounts connected = new Gson().fromJson(call(cb -> DataSourceFactory.getInstance().getAccounts(token, cb)), AccountsResponse.class)
                .getResult().get(0);
        Accounts account = new Accounts();
        account.setId(connected.getId());
        account.setAccountType(connected.getAccountType());
        account.setName(connected.getName());
        // Posts "now" from the gallery go out at the account's next predefined time: one tomorrow.
        int day = LocalDate.now(ZoneOffset.UTC).plusDays(1).getDayOfWeek().getValue();
        call(cb -> DataSourceFactory.getInstance().addPredefinedPublishTime(account.getId(), "{\"hour\":9,\"min\":30,\"day\":" + day + "}", token, cb));
        account.setSocialNetworkType(connected.getSocialNetworkType());
        account.setSelected(true);
        SocialCheckManager.getInstance().clearAll();
        SocialCheckManager.getInstance().addAccount(account);
    }

    /** The success body of an API call made here. */
    static String call(Consumer<ApiCallBack> call) {
        final String[] out = new String[1];
        call.accept(new ApiCallBack() {
            @Override public void success(Object result) { out[0] = result.toString(); }
            @Override public void failure(Object result) { throw new AssertionError(result); }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** The user's scheduled posts. */
    JsonArray posts() {
        return new Gson().fromJson(call(cb -> DataSourceFactory.getInstance().getFuturePost(token, "", "false", "10", "1", cb)),
                JsonObject.class).getAsJsonArray("result");
    }

    /** Row i of a list as its adapter builds it. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The user scrolls until the list's last row shows: the screens' paging listener hears it. */
    static void scrollToEnd(ListView list) {
        shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
    }
}
