/*
 * Sends a new account's login, e-mail and password to myService.onRegister on a worker thread. It
 * posts one message with status and message to ShelfListView's handlerRegisterUser.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;

/** Registers a new account with the service; reports to handlerRegisterUser. */
public class RegisterUserThread extends Thread {

    private ShelfListView vShelfListView;

    private String vLogin, vEmail, vPassword;

    public RegisterUserThread(ShelfListView pShelfListView, String pLogin, String pEmail, String pPassword) {
        super("RegisterUserThread");
        vShelfListView = pShelfListView;
        vLogin = pLogin;
        vEmail = pEmail;
        vPassword = pPassword;
    }

    @Override
    public void run() {
        super.run();
        Bundle bundle = new Bundle();
        try {
            Object[] result = new myService(vShelfListView).onRegister(vLogin, vEmail, vPassword);
            // Elements 0 and 1 of the result are read as Boolean and String. A result of another
            // shape throws and lands in the catch.
            bundle.putBoolean("status", (Boolean) result[0]);
            bundle.putString("message", (String) result[1]);
        } catch (Exception e) {
            // A failure carries the exception text as the message, so the screen always receives a
            // reply.
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }
        final Message message = vShelfListView.handlerRegisterUser.obtainMessage();
        message.setData(bundle);
        vShelfListView.handlerRegisterUser.sendMessage(message);
    }
}
