/*
 * Sends the forgotten-password request for an e-mail through myService.onForgotPassword on a
 * worker thread. It posts one message to ShelfListView's vHandlerForgotPassword, with status and
 * message taken from elements 0 and 1 of the result.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;

/** Asks the service to send a new password to the e-mail; reports to vHandlerForgotPassword. */
public class ForgotPasswordThread extends Thread {

    private ShelfListView vShelfListView;

    private String vEmail;

    public ForgotPasswordThread(ShelfListView pShelfListView, String pEmail) {
        super("ForgotPasswordThread");
        vShelfListView = pShelfListView;
        vEmail = pEmail;
    }

    @Override
    public void run() {
        super.run();
        Bundle bundle = new Bundle();
        try {
            Object[] result = new myService(vShelfListView).onForgotPassword(vEmail);
            bundle.putBoolean("status", (Boolean) result[0]);
            bundle.putString("message", (String) result[1]);
        } catch (Exception e) {
            // Any exception, including a result of the wrong type, becomes status false with the
            // exception text, so the handler always gets a reply.
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }
        final Message message = vShelfListView.vHandlerForgotPassword.obtainMessage();
        message.setData(bundle);
        vShelfListView.vHandlerForgotPassword.sendMessage(message);
    }
}
