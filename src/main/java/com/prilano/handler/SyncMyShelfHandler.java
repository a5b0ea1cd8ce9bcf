package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.shelf.ShelfListView;

public class SyncMyShelfHandler extends Handler {

    private ShelfListView vShelfListView;

    public SyncMyShelfHandler(ShelfListView pShelfListView) {
        vShelfListView = pShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // After a sync the shelf is rebuilt from the database.
            if (!msg.getData().getBoolean("status")) {
                vShelfListView.onShowMessage(msg.getData().getString("message"));
            }
            vShelfListView.setListViewAdapter();
        } catch (Exception ex) {
            Log.e("SyncMyShelfHandler", ex.toString());
        }
    }
}
