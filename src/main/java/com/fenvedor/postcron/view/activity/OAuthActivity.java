/*
 * Drives a WebView sign-in and turns the redirect that carries an access token into a local
 * broadcast. onCreate installs a WebViewClient whose shouldOverrideUrlLoading runs each address
 * through getParameters, and the first address holding access_token goes to displayResults, which
 * broadcasts the token and closes the screen. The first page comes either straight from the
 * intent's "url" or, for the shortener, from the address in the server's reply. The progress bar
 * is shown when each page starts and hidden when it finishes.
 */
package com.fenvedor.postcron.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.util.WebViewUtilites.AuthenticatingWebViewCallbackMethods;

import java.util.HashMap;

/**
 * Signs in to the URL shortener for the account given as the "id" extra: the shortener's authorize
 * page opens in a WebView, and the access token it redirects back with goes out as the
 * "registerShortener" broadcast that PredefinedPublishingTimeActivity receives. Given a
 * "social_network" and its sign-in "url" instead, it opens that address and the token goes out as
 * the "registerSocial" broadcast that the network's core receives.
 */
public class OAuthActivity extends AppCompatActivity implements AuthenticatingWebViewCallbackMethods {

    private static final String TAG = OAuthActivity.class.getSimpleName();

    private WebView webViewOAuth;
    private ProgressBar progressOAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth);
        PostcronApplication.setContext(this);

        webViewOAuth = (WebView) findViewById(R.id.webViewOAuth);
        progressOAuth = (ProgressBar) findViewById(R.id.progressOAuth);
        webViewOAuth.getSettings().setJavaScriptEnabled(true);
        webViewOAuth.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect carries the token in its query or fragment; any other address loads.
                HashMap<String, String> map = getParameters(url);
                if (map.containsKey("access_token")) {
                    displayResults(map);
                    // Returning true keeps the WebView from loading the redirect address itself;
                    // displayResults has already finished the activity.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stopProgressDialog();
            }
        });

        // Shown before any page starts, so it also covers the shortener request that has to return
        // before the first load.
        startProgressDialog();
        if (getIntent().hasExtra("social_network")) {
            // In this case the "id" extra and the shortener request are not used at all.
            webViewOAuth.loadUrl(getIntent().getStringExtra("url"));
            return;
        }
        DataSourceFactory.getInstance().getURLShortener(getIntent().getStringExtra("id"), Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                // The reply is expected as {"result":{"url":...}}, and that url becomes the first
                // page.
                JsonObject json = JsonParser.parseString(result.toString()).getAsJsonObject();
                webViewOAuth.loadUrl(json.getAsJsonObject("result").get("url").getAsString());
            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error getURLShortener: " + result.toString());
                // The screen closes without sending any broadcast, so no receiver hears about the
                // failure.
                finish();
            }
        });
    }

    /**
     * Query and fragment parameters go into one map, with the fragment read second so its values
     * replace query values of the same name. For example, "cb?code=1#access_token=abc&expires=60"
     * gives {code=1, access_token=abc, expires=60}. An address with neither part gives an empty
     * map.
     */
    private HashMap<String, String> getParameters(String url) {
        HashMap<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String part : new String[]{uri.getEncodedQuery(), uri.getEncodedFragment()}) {
            if (part != null) {
                // The "?" prefix lets Uri read the fragment text as a query string, and
                // getQueryParameter decodes the percent escapes in each value.
                Uri parameters = Uri.parse("?" + part);
                for (String name : parameters.getQueryParameterNames()) {
                    map.put(name, parameters.getQueryParameter(name));
                }
            }
        }
        return map;
    }

    @Override
    public void displayResults(HashMap<String, String> map) {
        // Makes the same extra test as onCreate, so the broadcast matches the way the page was
        // opened.
        String message = getIntent().hasExtra("social_network") ? "registerSocial" : "registerShortener";
        Intent intent = new Intent(message);
        // The action name is repeated as the "message" extra.
        intent.putExtra("message", message);
        intent.putExtra("access_token", map.get("access_token"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void startProgressDialog() {
        progressOAuth.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopProgressDialog() {
        progressOAuth.setVisibility(View.GONE);
    }
}
