/*
 * Ends a fetch started from EbookDownloadActivity. The loading dialog is closed first whatever the
 * outcome; then a true "status" reloads the rows, and otherwise "message" is shown. A missing
 * "status" counts as failure.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.download.EbookDownloadActivity;

public class xHandlerParserPagesXML3 extends Handler {

    private EbookDownloadActivity vActivity;

    public xHandlerParserPagesXML3(EbookDownloadActivity pActivity) {
        vActivity = pActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A fetched e-book closes the loading dialog and redraws its row; a failure shows why.
            vActivity.removeDialog(vActivity.DIALOG_LOADING);
            // The dialog is removed before the branch, so a failure message is never hidden behind
            // the spinner.
            if (msg.getData().getBoolean("status")) {
                vActivity.onReload();
            } else {
                vActivity.onShowMessage(msg.getData().getString("message"));
            }
        } catch (Exception ex) {
            Log.e("xHandlerParserPagesXML3", ex.toString());
        }
    }
}
