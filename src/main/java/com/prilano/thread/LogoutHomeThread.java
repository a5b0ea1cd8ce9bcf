/*
 * Logs out on a worker thread for HomeActivity and then deletes the stored user row. The result
 * goes to the activity's handlerLogout as "status" and "message".
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.home.HomeActivity;
import com.prilano.services.myService;
import com.prilano.utils.Logger;

public class LogoutHomeThread extends Thread {

    String TAG = LogoutThread.class.getName();

    HomeActivity homeActivity;

    MyApp vMyApp;

    Bundle bundle;

    myService service;

    public LogoutHomeThread(HomeActivity pHomeActivity) {

        homeActivity = pHomeActivity;
        vMyApp = (MyApp) homeActivity.getApplicationContext();
        bundle = new Bundle();
        service = new myService(homeActivity);
    }

    @Override
    public void run() {
        super.run();

        try {
            // Index 3 of getUserAndDDcode is passed to logout.
            service.onUserLogout(vMyApp.getUserAndDDcode().get(3));

            Database vDatabase = new Database(homeActivity).open();
            // Reached only when the logout call returns without throwing; an exception skips the
            // local delete.
            vDatabase.onDeleteUser();

            vDatabase.close();
            bundle.putBoolean("status", true);
            bundle.putString("message", "");
        } catch (Exception e) {
            Logger.appendLog(homeActivity.getApplicationContext(), TAG+" : "+e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }

        final Message message = homeActivity.handlerLogout.obtainMessage();
        message.setData(bundle);
        homeActivity.handlerLogout.sendMessage(message);

    }
}
