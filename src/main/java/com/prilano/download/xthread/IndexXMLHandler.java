/*
 * Handler that shows EbookDownloadActivity's loading dialog for any message, whatever its what
 * code or data. It runs on the thread whose Looper it was created on, so a worker can post to it.
 * A failure is logged, not thrown.
 */
package com.prilano.download.xthread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.download.EbookDownloadActivity;

public class IndexXMLHandler extends Handler {

    private EbookDownloadActivity vActivity;

    public IndexXMLHandler(EbookDownloadActivity pActivity) {
        vActivity = pActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A fetch that starts shows the loading dialog.
            vActivity.showDialog(vActivity.DIALOG_LOADING);
        } catch (Exception ex) {
            Log.e("IndexXMLHandler", ex.toString());
        }
    }
}
