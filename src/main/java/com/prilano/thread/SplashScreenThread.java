/*
 * Checks the local database for a stored user on a worker thread and posts the answer as status to
 * SplashScreen's vHandlerSplashScreen.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.intro.SplashScreen;
import com.prilano.utils.Logger;

/** Tells the splash screen, as "status", whether an account is stored. */
public class SplashScreenThread extends Thread {

    private String TAG = SplashScreenThread.class.getName();

    private SplashScreen vSplashScreen;

    public SplashScreenThread(SplashScreen pSplashScreen) {
        super("SplashScreenThread");
        vSplashScreen = pSplashScreen;
    }

    @Override
    public void run() {
        super.run();
        Bundle bundle = new Bundle();
        try {
            Database vDatabase = new Database(vSplashScreen).open();
            // Element 0 of onFetchUser's result is read as the found flag.
            bundle.putBoolean("status", (Boolean) vDatabase.onFetchUser()[0]);
            vDatabase.close();
        } catch (Exception e) {
            // A database error counts as no stored user. It is logged and status false is sent, so
            // the splash screen always receives one message.
            Logger.appendLog(vSplashScreen.getApplicationContext(), TAG + " : " + e.toString());
            bundle.putBoolean("status", false);
        }
        final Message message = vSplashScreen.vHandlerSplashScreen.obtainMessage();
        message.setData(bundle);
        vSplashScreen.vHandlerSplashScreen.sendMessage(message);
    }
}
