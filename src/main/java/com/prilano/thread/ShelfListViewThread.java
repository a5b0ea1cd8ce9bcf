/*
 * Runs myService.onGetMyBook for the stored user and this device on a worker thread, then posts
 * status and message to a handler. The public constructor uses ShelfListView's
 * vHandlerShelfListView. The protected one lets a subclass send the same result to another handler
 * of that screen. Without a stored user, no request is made and the reply is a failed status
 * asking the user to log in.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

import java.util.ArrayList;

/**
 * Fetches the signed-in user's books into the database through myService.onGetMyBook and reports
 * "status" and "message" to vHandlerShelfListView.
 */
public class ShelfListViewThread extends Thread {

    private String TAG = ShelfListViewThread.class.getName();

    /**
     * Protected so subclasses can reach the screen.
     */
    protected ShelfListView vShelfListView;

    private Handler vHandler;

    public ShelfListViewThread(ShelfListView pShelfListView) {
        this(pShelfListView, pShelfListView.vHandlerShelfListView);
    }

    protected ShelfListViewThread(ShelfListView pShelfListView, Handler pHandler) {
        super("ShelfListViewThread");
        vShelfListView = pShelfListView;
        vHandler = pHandler;
    }

    @Override
    public void run() {
        super.run();
        Bundle bundle = new Bundle();
        try {
            ArrayList<String> user = ((MyApp) vShelfListView.getApplication()).getUserAndDDcode();
            // A null user list means no one is stored. Otherwise elements 0 and 1 of the list are
            // sent along with the device UUID.
            Object[] result = user == null ? new Object[]{false, "Please login."}
                    : new myService(vShelfListView).onGetMyBook(user.get(0), user.get(1), Utils.getUUID(vShelfListView));
            bundle.putBoolean("status", (Boolean) result[0]);
            bundle.putString("message", (String) result[1]);
        } catch (Exception e) {
            // Logged through Logger before the failed status is posted.
            Logger.appendLog(vShelfListView.getApplicationContext(), TAG + " : " + e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }
        final Message message = vHandler.obtainMessage();
        message.setData(bundle);
        vHandler.sendMessage(message);
    }
}
