/*
 * Shows the page whose address arrives in the starting Intent under EXTRA_URL, full screen in a
 * WebView with JavaScript on. The plain WebViewClient makes links load inside this WebView instead
 * of being handed to an outside browser.
 */
package com.symetor.ifpaysdk.pay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5支付页面：在WebView里打开SDKWL1给出的H5地址，需在AndroidManifest.xml中注册
 */
public class RailwayH5PayActivity extends Activity {

    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
