/*
 * Switches accounts on a worker thread for ShelfListView, blocking on each service call in turn:
 * logout, login, then fetching the books. The outcome always travels back as a single Message
 * whose data bundle carries "status" and "message".
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

/**
 * Logs out the stored user, then logs in with the given credentials and fetches that user's books.
 * The outcome is recorded in bundle under "status" and "message" and sent to the shelf's
 * AnonymousLoginHandler.
 */
public class AnonymousLoginThread extends Thread {

    private String TAG = LoginThread.class.getName();

    private Object[] result;

    private MyApp myApp;

    private ShelfListView vShelfListView;

    private Bundle bundle;

    private String email;

    private String password;

    private String mDDCode;

    private myService service;

    private Boolean mCompleted = true;

    /**
     * The shelf activity, app object and credentials are gathered on the calling thread; a failure
     * here is logged, not thrown.
     */
    public AnonymousLoginThread(ShelfListView pShelfListView, String pEmail, String pPassword) {
        super("LoginThread");

        try {
            vShelfListView = pShelfListView;
            myApp = (MyApp) vShelfListView.getApplication();
            email = pEmail;
            password = pPassword;

            service = new myService(vShelfListView);
            bundle = new Bundle();
        }catch (Exception e) {
            Logger.appendLog(vShelfListView.getApplicationContext(), TAG+" : "+e.toString());
        }
    }

    @Override
    public void run() {
        // Thread.run does nothing when no Runnable was given, so this call has no effect.
        super.run();

        try {
            // The logout result is ignored, so login goes ahead even if logging out fails. The
            // stored user is index 0 of getUserAndDDcode.
            service.onUserLogout(myApp.getUserAndDDcode().get(0), Utils.getUUID(vShelfListView));
            result = service.onUserLogin(email, password, Utils.getUUID(vShelfListView));
            if ((Boolean) result[0]) {
                // Index 1 of getUserAndDDcode is read after the login call. result is overwritten,
                // so on failure the message comes from this book fetch.
                result = service.onGetMyBook(email, myApp.getUserAndDDcode().get(1), Utils.getUUID(vShelfListView));

                if ((Boolean) result[0]) {
                    bundle.putBoolean("status", true);
                    bundle.putString("message", "");
                } else {
                    bundle.putBoolean("status", false);
                    bundle.putString("message", (String) result[1]);
                }
            } else {
                bundle.putBoolean("status", false);
                bundle.putString("message", (String) result[1]);
            }

        } catch (Exception e) {
            Logger.appendLog(vShelfListView.getApplicationContext(), TAG+" : "+e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }

        // The shelf hears the outcome on every path.
        final Message message = vShelfListView.vAnonymousLoginHandler.obtainMessage();
        message.setData(bundle);
        vShelfListView.vAnonymousLoginHandler.sendMessage(message);
    }
}
