package com.fenvedor.postcron.util.WebViewUtilites;

import java.util.HashMap;

/**
 * A host implements this to follow an authenticating WebView: progress starts, progress stops,
 * then results arrive as a key-value map.
 */
public interface AuthenticatingWebViewCallbackMethods {

		// Called when the webview response and/or loading is complete.
        public void displayResults(HashMap<String, String> map);
        
        // Called when WebView has started loading. Start the progress dialog in this method.
        public void startProgressDialog();
        
        // Called when WebView has finished loading. Stop the progress dialog in this method.
        public void stopProgressDialog();
}
