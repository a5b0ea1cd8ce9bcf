package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.shelf.ShelfListView;

public class HandlerThreadPreloadingShelf extends Handler {

    private ShelfListView vShelfListView;

    public HandlerThreadPreloadingShelf(ShelfListView pShelfListView) {
        vShelfListView = pShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // The fetched books are shown; a failed fetch only adds its message.
            if (!msg.getData().getBoolean("status")) {
                vShelfListView.onShowMessage(msg.getData().getString("message"));
            }
            vShelfListView.setListViewAdapter();
        } catch (Exception ex) {
            Log.e("HandlerThreadPreloadingShelf", ex.toString());
        }
    }
}
