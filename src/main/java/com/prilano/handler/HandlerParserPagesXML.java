/*
 * Launches the page reader from the shelf list once a background parse posts its result. The
 * message's "book_code" is copied into a new bundle tagged with activity "shelf_list_view". The
 * application's shelf loader executor is then stopped, MainActivity starts for a result with
 * request code 1, and the loading dialog is dismissed.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zoompage2.MainActivity;
import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ShelfListView;

public class HandlerParserPagesXML extends Handler {

    ShelfListView vMyShelf;
    MyApp vMyApp;

    public HandlerParserPagesXML(ShelfListView vShelfListView) {
        this.vMyShelf = vShelfListView;
        vMyApp = (MyApp) vShelfListView.getApplication();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {

            Bundle bBundle = new Bundle();
            bBundle.putString("activity", "shelf_list_view");
            // A missing "book_code" is passed on as null.
            bBundle.putString("book_code", msg.getData().getString("book_code"));

            Intent intent = new Intent(vMyShelf, MainActivity.class);

            intent.putExtras(bBundle);

            ((MyApp) vMyShelf.getApplicationContext()).shelfLoader.stopExecutorService();

            // The shelf loader's executor is stopped just before the reader starts; the loading
            // dialog is dismissed only after the launch.
            vMyShelf.startActivityForResult(intent, 1);
            vMyShelf.dismissDialog(vMyShelf.DIALOG_LOADING);


        } catch (Exception ex) {
            Log.e("", "");
        }
    }
}
