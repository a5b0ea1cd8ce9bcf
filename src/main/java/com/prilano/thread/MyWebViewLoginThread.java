/*
 * Asks myService.getURLStore for the store address of a user id on a worker thread. It posts the
 * answer to WebViewBuildUrl's cHandlerWebViewLogin. On success the address is under url; on
 * failure or any exception, the text is under message and status is false.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.services.myService;
import com.prilano.store.WebViewBuildUrl;
import com.prilano.utils.Logger;

/** Fetches the store address for the uid; reports "status" and "url" to cHandlerWebViewLogin. */
public class MyWebViewLoginThread extends Thread {

    private String TAG = MyWebViewLoginThread.class.getName();

    private WebViewBuildUrl vWebViewBuildUrl;

    private String vUid;

    public MyWebViewLoginThread(WebViewBuildUrl pWebViewBuildUrl, String pUid) {
        super("MyWebViewLoginThread");
        vWebViewBuildUrl = pWebViewBuildUrl;
        vUid = pUid;
    }

    @Override
    public void run() {
        super.run();
        Bundle bundle = new Bundle();
        try {
            Object[] result = new myService(vWebViewBuildUrl).getURLStore(vUid);
            bundle.putBoolean("status", (Boolean) result[0]);
            // The key depends on status, so the handler should read url only when status is true.
            bundle.putString((Boolean) result[0] ? "url" : "message", (String) result[1]);
        } catch (Exception e) {
            // Logged through Logger before the failure is reported.
            Logger.appendLog(vWebViewBuildUrl.getApplicationContext(), TAG + " : " + e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }
        final Message message = vWebViewBuildUrl.cHandlerWebViewLogin.obtainMessage();
        message.setData(bundle);
        vWebViewBuildUrl.cHandlerWebViewLogin.sendMessage(message);
    }
}
