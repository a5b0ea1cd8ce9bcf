/*
 * Fetches the e-book list for a user id through myService.onGetEbooks on a worker thread, then
 * posts one Bundle to EbookDownloadActivity.DEHandler.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.download.EbookDownloadActivity;
import com.prilano.services.myService;

/** Fetches the user's e-book list; reports "status" and "data" (or "message") to DEHandler. */
public class DownloadEbookThread extends Thread {

    private EbookDownloadActivity vActivity;

    private String vUid;

    public DownloadEbookThread(EbookDownloadActivity pActivity, String pUid) {
        super("DownloadEbookThread");
        vActivity = pActivity;
        vUid = pUid;
    }

    @Override
    public void run() {
        super.run();
        Bundle bundle = new Bundle();
        try {
            Object[] result = new myService(vActivity).onGetEbooks(vUid);
            bundle.putBoolean("status", (Boolean) result[0]);
            // The text goes under data on success and under message on failure, so the handler has
            // to choose the key from status.
            bundle.putString((Boolean) result[0] ? "data" : "message", (String) result[1]);
        } catch (Exception e) {
            // Any exception is sent as a failed status with its text, so the activity always
            // receives a reply.
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }
        final Message message = vActivity.DEHandler.obtainMessage();
        message.setData(bundle);
        vActivity.DEHandler.sendMessage(message);
    }
}
