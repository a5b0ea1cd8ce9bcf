/*
 * Reports an unpack result to the shelf on the handler's thread. A true "status" in the message
 * Bundle redraws the rows. A false or missing one passes "message" to onShowMessage. Exceptions
 * are logged and swallowed.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.shelf.ShelfListView;

public class UnZipHandler extends Handler {

    private ShelfListView vShelfListView;

    public UnZipHandler(ShelfListView pShelfListView) {
        vShelfListView = pShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // An unpacked book redraws its row; a failed unpack shows the message.
            if (msg.getData().getBoolean("status")) {
                vShelfListView.onNotifyDataSetChanged();
            } else {
                vShelfListView.onShowMessage(msg.getData().getString("message"));
            }
        } catch (Exception ex) {
            Log.e("UnZipHandler", ex.toString());
        }
    }
}
