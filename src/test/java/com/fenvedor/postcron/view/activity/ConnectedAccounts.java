package com.fenvedor.postcron.view.activity;

import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** Accounts of the logged-in stand-in user, connected and listed through DataSourceFactory. */
class ConnectedAccounts {

    /** Connects the identity's account and answers its id. */
    static String connect(String socialToken, String network, String type, String uuid) {
        final String[] id = new String[1];
        DataSourceFactory.getInstance().newAccount(Authentication.getInstance().getToken(), socialToken, network, type, uuid, new ApiCallBack() {
            @Override
            public void success(Object result) {
                try {
                    id[0] = new JSONObject(result.toString()).getJSONObject("result").getString("id");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void failure(Object result) {
                throw new IllegalStateException(result.toString());
            }
        });
        StandInSession.waitFor(() -> id[0] != null);
        return id[0];
    }

    /** The body of getAccounts, or of the account's shortener when id is given. */
    static String onServer(String id) {
        final String[] body = new String[1];
        ApiCallBack callBack = new ApiCallBack() {
            @Override
            public void success(Object result) {
                body[0] = result.toString();
            }

            @Override
            public void failure(Object result) {
                throw new IllegalStateException(result.toString());
            }
        };
        if (id == null) {
            DataSourceFactory.getInstance().getAccounts(Authentication.getInstance().getToken(), callBack);
        } else {
            DataSourceFactory.getInstance().getShortener(id, Authentication.getInstance().getToken(), callBack);
        }
        StandInSession.waitFor(() -> body[0] != null);
        return body[0];
    }
}
