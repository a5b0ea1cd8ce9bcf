/*
 * Finishes the pre-open step on the shelf list: the loading dialog is removed first. A true
 * "status" then starts MainActivity with the message's "book_code" and request code 1, while false
 * shows the bundle's "message".
 */
package com.prilano.handler;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.zoompage2.MainActivity;
import com.prilano.shelf.ShelfListView;

public class HandlerPreOpenBook extends Handler {
	ShelfListView shelfListView;

	public HandlerPreOpenBook(ShelfListView shelfListView) {
		this.shelfListView = shelfListView;
	}
	@Override
	public void handleMessage(Message msg) {
		// removeDialog, unlike dismissDialog, also discards the dialog's saved state, so the next
		// showDialog rebuilds it.
		shelfListView.removeDialog(shelfListView.DIALOG_LOADING);
		if (msg.getData().getBoolean("status")) {
			Bundle bBundle = new Bundle();
			bBundle.putString("activity", "shelf_list_view");
			bBundle.putString("book_code", msg.getData().getString("book_code"));
			Intent intent = new Intent(shelfListView, MainActivity.class);
			intent.putExtras(bBundle);
			shelfListView.startActivityForResult(intent, 1);
		
		} else {
			shelfListView.onShowMessage(msg.getData().getString("message"));
		}
		// Any orientation lock is released in both outcomes.
		shelfListView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	
	
}
