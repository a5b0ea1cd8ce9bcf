package com.prilano.store;

import android.os.Bundle;

/** WebViewActivity with the page fitted to the screen and zoomable, for a book's preview. */
public class WebViewActivityCenter extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
    }
}
