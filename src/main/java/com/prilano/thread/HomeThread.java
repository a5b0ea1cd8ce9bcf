/*
 * Asks the service for a store URL for the given uid on a worker thread and hands BookActivity's
 * cHandlerMyStore a bundle. The bundle holds "status", "message" and, on success only, "url".
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.book.BookActivity;
import com.prilano.globalvars.MyApp;
import com.prilano.services.myService;
import com.prilano.utils.Logger;

public class HomeThread extends Thread {

    private String TAG = HomeThread.class.getName();

    private Object[] result;

    private MyApp myApp;

    private BookActivity cmystore;

    private Bundle bundle;

    private String cuid;

    private myService vService;

    private String mDDCode;

    private Boolean mCompleted = true;

    public HomeThread(BookActivity pMyStore, String puid) {
        super("LoginThread");

        cmystore = pMyStore;
        cuid = puid;

        vService = new myService(cmystore);

        bundle = new Bundle();
    }

    @Override
    public void run() {
        super.run();

        try {
            result = vService.getURLStore(cuid);
            if ((Boolean) result[0]) {

                bundle.putBoolean("status", true);
                // Element 1 of the service result is the URL on success and the error text on
                // failure; only success puts it under "url".
                bundle.putString("url", (String) result[1]);
                bundle.putString("message", "");

            } else {

                bundle.putBoolean("status", false);
                bundle.putString("message", (String) result[1]);
            }

        } catch (Exception e) {
            // An exception is logged and reported like a service failure, so the handler always
            // receives a message.
            Logger.appendLog(cmystore.getApplicationContext(), TAG+" : "+e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }

        final Message message = cmystore.cHandlerMyStore.obtainMessage();
        message.setData(bundle);
        cmystore.cHandlerMyStore.sendMessage(message);
    }
}
