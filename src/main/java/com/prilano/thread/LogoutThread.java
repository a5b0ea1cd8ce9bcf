/*
 * Logs the stored user out on the server, then removes the user row from the local database, all
 * on a worker thread. The public constructor reports to ShelfListView's handlerLogout. The
 * protected one lets a subclass pick another screen and handler. Each run posts exactly one
 * message.
 */
package com.prilano.thread;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;

/**
 * Logs the current user out on the server, then deletes the local user row, as LogoutHomeThread
 * does. It reports "status" and "message" to the screen's logout handler.
 */
public class LogoutThread extends Thread {

    /**
     * Prefix for the entries this thread writes through Logger.appendLog.
     */
    String TAG = LogoutThread.class.getName();

    private Activity vActivity;

    private Handler vHandlerLogout;

    public LogoutThread(ShelfListView pShelfListView) {
        this(pShelfListView, pShelfListView.handlerLogout);
    }

    protected LogoutThread(Activity pActivity, Handler pHandlerLogout) {
        vActivity = pActivity;
        vHandlerLogout = pHandlerLogout;
    }

    @Override
    public void run() {
        super.run();
        Bundle bundle = new Bundle();
        try {
            MyApp vMyApp = (MyApp) vActivity.getApplicationContext();
            // Element 3 of getUserAndDDcode is sent to the server. The call's return value is not
            // checked, so only an exception prevents the local delete.
            new myService(vActivity).onUserLogout(vMyApp.getUserAndDDcode().get(3));

            Database vDatabase = new Database(vActivity).open();
            // Reached only when the server call did not throw.
            vDatabase.onDeleteUser();
            vDatabase.close();
            bundle.putBoolean("status", true);
            bundle.putString("message", "");
        } catch (Exception e) {
            // The failure is also written through Logger before being reported.
            Logger.appendLog(vActivity.getApplicationContext(), TAG + " : " + e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }

        final Message message = vHandlerLogout.obtainMessage();
        message.setData(bundle);
        vHandlerLogout.sendMessage(message);
    }
}
