/*
 * Delivers the outcome of an e-book list request to EbookDownloadActivity. The Bundle's boolean
 * "status" picks the branch: on success the JSON text under "data" goes to onUpdateData, otherwise
 * the text under "message" goes to onShowMessage. An absent "status" reads as false, so it takes
 * the failure branch.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.download.EbookDownloadActivity;

public class DownloadEbookHandler extends Handler {

    private EbookDownloadActivity vActivity;

    public DownloadEbookHandler(EbookDownloadActivity pActivity) {
        vActivity = pActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // The e-book list (JSON) fills the screen; a failure shows its message.
            if (msg.getData().getBoolean("status")) {
                vActivity.onUpdateData(msg.getData().getString("data"));
            } else {
                vActivity.onShowMessage(msg.getData().getString("message"));
            }
        } catch (Exception ex) {
            // A parse or display error in the activity is only logged, so the screen keeps its old
            // rows.
            Log.e("DownloadEbookHandler", ex.toString());
        }
    }
}
