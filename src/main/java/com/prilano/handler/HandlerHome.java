/*
 * Receives background results for the book screen: a message whose data bundle has a true "status"
 * makes the activity show its "url".
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.book.BookActivity;
import com.prilano.globalvars.MyApp;

public class HandlerHome extends Handler {

    BookActivity bookActivity;
    MyApp myApp;

    public HandlerHome(BookActivity bookActivity) {
        this.bookActivity = bookActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // Bundle.getBoolean returns false for a missing key, so such messages do nothing.
            if (msg.getData().getBoolean("status")) {
                bookActivity.onViewWeb(msg.getData().getString("url"));
            }

        } catch (Exception ex) {
            Log.e("", "");
        }
    }
}
