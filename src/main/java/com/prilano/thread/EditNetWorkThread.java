/*
 * Checks a library URL with the service's onVerifiedDRM on a worker thread. If it passes, the
 * stored library row vID is updated with the new name and URL. The result goes to AddNetWork's
 * vHandlerAddNetWork as "status" plus, on failure, "message". The service and an open database are
 * prepared in the constructor, on the calling thread.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.services.myService;
import com.prilano.settings2.AddNetWork;

public class EditNetWorkThread extends Thread {

    private String TAG = LoginThread.class.getName();

    private Database vDatabase;

    private AddNetWork vAddNetWork;

    private Bundle vBundle;

    private String vID;

    private String vName;

    private String vURL;

    private myService vMyService;

    public EditNetWorkThread(AddNetWork pAddNetWork, final String pID, final String pName, final String pURL) {
        super("AddNetWorkThread");

        vAddNetWork = pAddNetWork;
        vID = pID;
        vName = pName;
        vURL = pURL;

        vMyService = new myService(vAddNetWork);
        vBundle = new Bundle();
        vDatabase = new Database(vAddNetWork.getApplicationContext()).open();
    }

    @Override
    public void run() {
        super.run();

        try {

            Object[] vVerifiedDRM = vMyService.onVerifiedDRM(vURL);

            if ((Boolean) vVerifiedDRM[0]) {

                // The row is written only after the URL passes verification; a failed check leaves
                // the database untouched.
                Object[] vUpdateNetWork = vDatabase.onUpdateLibrary(vID, vName, vURL);
                if ((Boolean) vUpdateNetWork[0]) {

                    // Success puts no "message" key, so the handler gets only "status" here.
                    vBundle.putBoolean("status", true);

                } else {

                    vBundle.putBoolean("status", false);
                    vBundle.putString("message", (String) vUpdateNetWork[1]);
                }
                vDatabase.close();
            } else {

                vBundle.putBoolean("status", false);
                // The service's own failure text, element 1 of the result, is passed on to the
                // screen.
                vBundle.putString("message", (String) vVerifiedDRM[1]);
            }

        } catch (Exception e) {

            vBundle.putBoolean("status", false);
            vBundle.putString("message", e.toString());
        }

        final Message message = vAddNetWork.vHandlerAddNetWork.obtainMessage();
        message.setData(vBundle);
        vAddNetWork.vHandlerAddNetWork.sendMessage(message);
    }
}
