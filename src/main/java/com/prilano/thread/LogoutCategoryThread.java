/*
 * Logs out on a worker thread for CategoriesActivity and then deletes the stored user row. It
 * reports to the activity's handlerLogout with "status" and "message".
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.services.myService;
import com.prilano.store.CategoriesActivity;
import com.prilano.utils.Logger;

public class LogoutCategoryThread extends Thread {

    String TAG = LogoutThread.class.getName();

    CategoriesActivity categoriesActivity;

    MyApp vMyApp;

    Bundle bundle;

    myService service;

    public LogoutCategoryThread(CategoriesActivity pCategoriesActivity) {

        categoriesActivity = pCategoriesActivity;
        // The application context is cast to MyApp to reach the stored user data.
        vMyApp = (MyApp) categoriesActivity.getApplicationContext();
        bundle = new Bundle();
        service = new myService(categoriesActivity);
    }

    @Override
    public void run() {
        super.run();

        try {
            // Index 3 of getUserAndDDcode is the value passed to logout.
            service.onUserLogout(vMyApp.getUserAndDDcode().get(3));

            Database vDatabase = new Database(categoriesActivity).open();
            // The local user row is removed only if the logout call did not throw; otherwise the
            // catch reports the error and the row stays.
            vDatabase.onDeleteUser();

            vDatabase.close();
            bundle.putBoolean("status", true);
            bundle.putString("message", "");
        } catch (Exception e) {
            Logger.appendLog(categoriesActivity.getApplicationContext(), TAG+" : "+e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }

        final Message message = categoriesActivity.handlerLogout.obtainMessage();
        message.setData(bundle);
        categoriesActivity.handlerLogout.sendMessage(message);

    }
}
