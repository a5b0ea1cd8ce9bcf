/*
 * Every message sent here makes ShelfListView redraw its rows through onNotifyDataSetChanged, on
 * the thread the handler belongs to, so a background task can trigger it. Content is ignored, and
 * exceptions are logged and swallowed.
 */
package com.prilano.download.xthread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.shelf.ShelfListView;

public class notifyShelfDataSetChangedHandler extends Handler {

    private ShelfListView vShelfListView;

    public notifyShelfDataSetChangedHandler(ShelfListView pShelfListView) {
        vShelfListView = pShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A finished step of a download redraws the shelf rows.
            vShelfListView.onNotifyDataSetChanged();
        } catch (Exception ex) {
            Log.e("notifyShelfDataSetChangedHandler", ex.toString());
        }
    }
}
