/*
 * Routes the result of saving a library server to the AddNetWork screen, on the thread the handler
 * was created on, using the message Bundle's "status" and "message" keys.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.settings2.AddNetWork;

/** A saved library closes AddNetWork with RESULT_OK; otherwise the message is shown. */
public class HandlerAddNetWork extends Handler {

    private AddNetWork vAddNetWork;

    public HandlerAddNetWork(AddNetWork vAddNetWork) {
        this.vAddNetWork = vAddNetWork;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A missing "status" counts as failure, and a missing "message" is passed on as null.
            if (msg.getData().getBoolean("status")) {
                vAddNetWork.onSuccess();
            } else {
                vAddNetWork.onShownMessage(msg.getData().getString("message"));
            }
        } catch (Exception ex) {
            // Exceptions are logged under this class's name, and the message is dropped.
            Log.e("HandlerAddNetWork", ex.toString());
        }
    }
}
