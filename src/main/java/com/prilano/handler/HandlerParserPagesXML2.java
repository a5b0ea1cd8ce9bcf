/*
 * Performs the same reader launch as the shelf handler, but from PreReader: the posted "book_code"
 * goes to MainActivity with activity "shelf_list_view", the shelf loader executor is stopped
 * first, and PreReader finishes right after.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zoompage2.MainActivity;
import com.prilano.globalvars.MyApp;
import com.prilano.reader.PreReader;

public class HandlerParserPagesXML2 extends Handler {

	MyApp vMyApp;
	PreReader vPreReader;

	public HandlerParserPagesXML2(PreReader vPreReader) {
		this.vPreReader = vPreReader;
		vMyApp = (MyApp) vPreReader.getApplication();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {

			Bundle bBundle = new Bundle();
			// The tag matches what the shelf-list handlers send, so both launch paths look alike
			// to the reader.
			bBundle.putString("activity", "shelf_list_view");
			bBundle.putString("book_code", msg.getData().getString("book_code"));

			Intent intent = new Intent(vPreReader, MainActivity.class);

			intent.putExtras(bBundle);

			((MyApp) vPreReader.getApplicationContext()).shelfLoader
					.stopExecutorService();

			vPreReader.startActivityForResult(intent, 1);
			vPreReader.finish();

		} catch (Exception ex) {
			Log.e("", "");
		}
	}
}
