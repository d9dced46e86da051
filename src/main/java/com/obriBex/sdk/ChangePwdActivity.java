/*
 * Shows a WebView with JavaScript enabled whose page loads pass through
 * ResourceCacheWebViewClient, and hands that view to SDKExternalInterface.destroyWebView when the
 * activity is destroyed.
 */
package com.obriBex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.obriBex.sdk.Interfaces.SDKExternalInterface;
import com.obriBex.sdk.views.ResourceCacheWebViewClient;

/**
 * Shows one of the SDK's web pages (change password, web pay) whose address comes in the
 * "mHomeUrl" extra.
 */
public class ChangePwdActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ResourceCacheWebViewClient(this));
        setContentView(webView);
        String url = getIntent().getStringExtra("mHomeUrl");
        // Without the extra, nothing is loaded and the WebView stays empty, with no error raised.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        SDKExternalInterface.getInstance().destroyWebView(webView);
        super.onDestroy();
    }
}
