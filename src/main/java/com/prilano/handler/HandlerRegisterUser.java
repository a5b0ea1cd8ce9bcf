/*
 * Steers the shelf's dialogs after a registration request. A true "status" in the message Bundle
 * opens the login dialog. A false or absent status shows the service's reply in the message
 * dialog, which receives the whole Bundle.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.shelf.ShelfListView;

public class HandlerRegisterUser extends Handler {

    private ShelfListView vShelfListView;

    public HandlerRegisterUser(ShelfListView pShelfListView) {
        vShelfListView = pShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A registered user is asked to log in; otherwise the service's message is shown.
            if (msg.getData().getBoolean("status")) {
                vShelfListView.showDialog(vShelfListView.DIALOG_LOGIN);
            } else {
                vShelfListView.showDialog(vShelfListView.DIALOG_SHOWMESSAGE, msg.getData());
            }
        } catch (Exception ex) {
            // Exceptions from showing either dialog are logged, and the message is dropped.
            Log.e("HandlerRegisterUser", ex.toString());
        }
    }
}
