/*
 * Passes the whole Bundle of a password-reset reply to ShelfListView's message dialog without
 * reading "status". Success and failure therefore take the same path, and the dialog gets every
 * key the worker put in. Exceptions are logged, not thrown.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.shelf.ShelfListView;

public class HandlerForgotPassword extends Handler {

    private ShelfListView vShelfListView;

    public HandlerForgotPassword(ShelfListView pShelfListView) {
        vShelfListView = pShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // Either way the service's answer is shown in the message dialog.
            vShelfListView.showDialog(vShelfListView.DIALOG_SHOWMESSAGE, msg.getData());
        } catch (Exception ex) {
            Log.e("HandlerForgotPassword", ex.toString());
        }
    }
}
