/*
 * A false or missing "status" first shows the bundle's "message"; success and failure both go on
 * to set the shelf's list adapter, refreshing the list after a background load.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ShelfListView;

public class HandlerShelfListView extends Handler {

	ShelfListView vShelfListView;
	MyApp myApp;

	public HandlerShelfListView(ShelfListView vShelfListView) {
		this.vShelfListView = vShelfListView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			if (!msg.getData().getBoolean("status")) {
				vShelfListView.onShowMessage(msg.getData().getString("message"));
			}

			vShelfListView.setListViewAdapter();
			Log.e("", "");

		} catch (Exception ex) {
			Log.e("", "");
		}
	}

}
