/*
 * Completes opening a book from the shelf once its pages are prepared. The loading dialog is
 * closed in both branches; then either the reader (MainActivity) is started with the book code, or
 * the failure text is shown. The reader is started for result with request code 1, so
 * ShelfListView gets that code back in onActivityResult when the reader finishes.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zoompage2.MainActivity;
import com.prilano.shelf.ShelfListView;

public class HandlerParserPagesXML3 extends Handler {

    private ShelfListView vShelfListView;

    public HandlerParserPagesXML3(ShelfListView pShelfListView) {
        vShelfListView = pShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // The unpacked book opens in the reader; a failure shows its message.
            vShelfListView.removeDialog(vShelfListView.DIALOG_LOADING);
            // removeDialog runs before the branch, so the spinner is gone whether the reader opens
            // or an error shows.
            if (msg.getData().getBoolean("status")) {
                Bundle bBundle = new Bundle();
                // "activity" marks the shelf as the caller. "book_code" is copied from the
                // worker's Bundle and is null if the worker left it out.
                bBundle.putString("activity", "shelf_list_view");
                bBundle.putString("book_code", msg.getData().getString("book_code"));
                Intent intent = new Intent(vShelfListView, MainActivity.class);
                intent.putExtras(bBundle);
                vShelfListView.startActivityForResult(intent, 1);
            } else {
                vShelfListView.onShowMessage(msg.getData().getString("message"));
            }
        } catch (Exception ex) {
            Log.e("HandlerParserPagesXML3", ex.toString());
        }
    }
}
