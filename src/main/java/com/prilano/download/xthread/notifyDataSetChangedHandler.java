/*
 * Lets a worker thread make EbookDownloadActivity reload its rows: every message, whatever its
 * content, calls onReload on the handler's thread. An exception there is logged under this class's
 * name, and the message is dropped.
 */
package com.prilano.download.xthread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.download.EbookDownloadActivity;

public class notifyDataSetChangedHandler extends Handler {

    private EbookDownloadActivity vActivity;

    public notifyDataSetChangedHandler(EbookDownloadActivity pActivity) {
        vActivity = pActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A book folder changed: the rows are drawn again.
            vActivity.onReload();
        } catch (Exception ex) {
            Log.e("notifyDataSetChangedHandler", ex.toString());
        }
    }
}
