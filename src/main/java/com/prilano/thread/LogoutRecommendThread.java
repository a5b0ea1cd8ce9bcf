/*
 * Logs out on a worker thread for RecommendActivity and then deletes the stored user row. It
 * reports to the activity's handlerLogout with "status" and "message".
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.recommend.RecommendActivity;
import com.prilano.services.myService;
import com.prilano.utils.Logger;

public class LogoutRecommendThread extends Thread {

    String TAG = LogoutThread.class.getName();

    RecommendActivity recommendActivity;

    MyApp vMyApp;

    Bundle bundle;

    myService service;

    public LogoutRecommendThread(RecommendActivity pRecommendActivity) {

        recommendActivity = pRecommendActivity;
        vMyApp = (MyApp) recommendActivity.getApplicationContext();
        bundle = new Bundle();
        service = new myService(recommendActivity);
    }

    @Override
    public void run() {
        super.run();

        try {
            // Index 3 of getUserAndDDcode is the value passed to logout.
            service.onUserLogout(vMyApp.getUserAndDDcode().get(3));

            Database vDatabase = new Database(recommendActivity).open();
            // The user row is deleted only after logout returns normally; a throw skips the delete
            // and reports the error text.
            vDatabase.onDeleteUser();

            vDatabase.close();
            bundle.putBoolean("status", true);
            bundle.putString("message", "");
        } catch (Exception e) {
            Logger.appendLog(recommendActivity.getApplicationContext(), TAG+" : "+e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }

        final Message message = recommendActivity.handlerLogout.obtainMessage();
        message.setData(bundle);
        recommendActivity.handlerLogout.sendMessage(message);

    }
}
