/*
 * Checks a library server address with myService.onVerifiedDRM on a worker thread. When the check
 * passes, it stores the name and address through Database.onInsertLibrary. The outcome goes back
 * to AddNetWork's vHandlerAddNetWork as a Bundle with status and message.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.services.myService;
import com.prilano.settings2.AddNetWork;

/**
 * Verifies the URL through onVerifiedDRM, then saves it as a new library, as EditNetWorkThread
 * does for an edit. It always posts one message to vHandlerAddNetWork.
 */
public class AddNetWorkThread extends Thread {

    private AddNetWork vAddNetWork;

    private String vName;

    private String vURL;

    public AddNetWorkThread(AddNetWork pAddNetWork, final String pName, final String pURL) {
        super("AddNetWorkThread");
        vAddNetWork = pAddNetWork;
        vName = pName;
        vURL = pURL;
    }

    @Override
    public void run() {
        super.run();
        Bundle vBundle = new Bundle();
        try {
            Object[] result = new myService(vAddNetWork).onVerifiedDRM(vURL);
            // Only a verified address is saved; when verification fails, its own message is
            // reported. On success, result is replaced by the insert's result, so the status and
            // message sent are the database's.
            if ((Boolean) result[0]) {
                Database vDatabase = new Database(vAddNetWork.getApplicationContext()).open();
                result = vDatabase.onInsertLibrary(vName, vURL);
                vDatabase.close();
            }
            vBundle.putBoolean("status", (Boolean) result[0]);
            vBundle.putString("message", (String) result[1]);
        } catch (Exception e) {
            vBundle.putBoolean("status", false);
            vBundle.putString("message", e.toString());
        }
        final Message message = vAddNetWork.vHandlerAddNetWork.obtainMessage();
        message.setData(vBundle);
        vAddNetWork.vHandlerAddNetWork.sendMessage(message);
    }
}
