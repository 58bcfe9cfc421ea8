/*
 * Full-screen WebView activity. startH5 puts the URL into the launching Intent under EXTRA_URL,
 * and onCreate reads it back and loads it.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an H5 page, such as the pay page that the GM server hands back with order_id "0".
 */
public class WebViewActivity extends Activity {

    private static final String EXTRA_URL = "url";

    public static void startH5(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript is turned on for the page's scripts, and setting a WebViewClient keeps link
        // navigation inside this WebView instead of handing it to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
