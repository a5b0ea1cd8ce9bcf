/*
 * Turns a login result into a shelf action on the handler's thread. The message's Bundle carries a
 * boolean "status" and a string "message": success calls onRefreshShelf, and failure passes the
 * text to onShowMessage. A missing "status" reads as false, so it counts as failure.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.shelf.ShelfListView;

public class AnonymousLoginHandler extends Handler {

    private ShelfListView vShelfListView;

    public AnonymousLoginHandler(ShelfListView pShelfListView) {
        vShelfListView = pShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A new login reloads the shelf; a failed one shows the message.
            if (msg.getData().getBoolean("status")) {
                vShelfListView.onRefreshShelf();
            } else {
                vShelfListView.onShowMessage(msg.getData().getString("message"));
            }
        } catch (Exception ex) {
            // Any exception from the shelf is logged and swallowed, and the message is then simply
            // dropped.
            Log.e("AnonymousLoginHandler", ex.toString());
        }
    }
}
