/*
 * Delivers the URL-building result to WebViewBuildUrl, reading "status" and "url" from the
 * message's data bundle.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.globalvars.MyApp;
import com.prilano.store.WebViewBuildUrl;

public class HandlerWebViewLogin extends Handler {

    WebViewBuildUrl webViewBuildUrl;
    MyApp myApp;

    public HandlerWebViewLogin(WebViewBuildUrl webViewBuildUrl) {
        this.webViewBuildUrl = webViewBuildUrl;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            // The page loads only on a true "status"; the loading dialog is dismissed on both outcomes.
            if (msg.getData().getBoolean("status")) {
                webViewBuildUrl.onViewWeb(msg.getData().getString("url"));
            }

            // dismissDialog throws IllegalArgumentException if this dialog was never shown through
            // showDialog; the catch below then takes it.
            webViewBuildUrl.dismissDialog(webViewBuildUrl.DIALOG_LOADING);
        } catch (Exception ex) {
            Log.e("", "");
        }
    }
}
