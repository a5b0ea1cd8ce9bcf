/*
 * Shows search results from a database cursor as shelf detail rows, one row per cursor row. Each
 * row shows the book's name, its short description, and a cover image loaded through the app's
 * shelf loader. A progress bar is shown when the app's downloader has a pending entry for that
 * book. getView moves the shared cursor to the requested position before reading any columns. A
 * tap on a row passes its book code back to the owning search screen.
 */
package com.prilano.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.globalvars.MyApp;
import com.prilano.shelf.MyShelfSearch;
import com.prilano.utils.Utils;

public class MyShelfSearchAdapter extends BaseAdapter {
	private String TAG = MyShelfSearchAdapter.class.getName();
	
	/**
	 * The cursor must be non-null and open, because both the row count and every column value come
	 * from it.
	 */
	private Cursor vCursor = null;
	private MyShelfSearch vMyShelfSearch = null;
	private MyApp vMyApp = null;
	private LayoutInflater inflater = null;
	
	/**
	 * The inflater, the application object and the click callbacks all come from the search screen
	 * passed in here.
	 */
	public MyShelfSearchAdapter(MyShelfSearch aMyShelfSearch, Cursor aCursor) {
		vMyShelfSearch 	= aMyShelfSearch;
		vCursor 	 	= aCursor;
		vMyApp = (MyApp) aMyShelfSearch.getApplication();
		inflater 		= (LayoutInflater)vMyShelfSearch.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return vCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, since no id column is read from the cursor.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShelfCustomListViewAdapter.ViewDetailHolder holder;
		try {
			boolean wIsDownloading = false;
			// id 2 marks a row inflated from the detail layout
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shelf_each_row_type_detail_items, null);
				convertView.setId(2);
				holder = new ShelfCustomListViewAdapter.ViewDetailHolder();
				
				holder.linearlayoutMain 						= convertView.findViewById(R.id.linearlayout_main);
				holder.imageView 								= convertView.findViewById(R.id.imageView);
				holder.progressbar_predownload 					= convertView.findViewById(R.id.progressbar_predownload);
				holder.txtName 									= convertView.findViewById(R.id.txt_name);
				holder.txtShortDescription 						= convertView.findViewById(R.id.txt_short_description);
				holder.vProgressbarDownload 					= convertView.findViewById(R.id.vProgressbarDownload);
				convertView.setTag(holder);
			} else if(convertView.getId() != 2) {
				convertView = inflater.inflate(R.layout.shelf_each_row_type_detail_items, null);
				convertView.setId(2);
				holder = new ShelfCustomListViewAdapter.ViewDetailHolder();
				
				holder.linearlayoutMain 						= convertView.findViewById(R.id.linearlayout_main);
				holder.imageView 								= convertView.findViewById(R.id.imageView);
				holder.progressbar_predownload 					= convertView.findViewById(R.id.progressbar_predownload);
				holder.txtName 									= convertView.findViewById(R.id.txt_name);
				holder.txtShortDescription 						= convertView.findViewById(R.id.txt_short_description);
				holder.vProgressbarDownload 					= convertView.findViewById(R.id.vProgressbarDownload);
				convertView.setTag(holder);
			} else {
				holder = (ShelfCustomListViewAdapter.ViewDetailHolder) 	convertView.getTag();
			}

			// The cursor's position is shared state, so it must be moved here before any getString
			// call, or the columns would come from whichever row was read last.
			vCursor.moveToPosition(position);
			final String wBOOK_CODE 							= vCursor.getString(vCursor.getColumnIndex("_code"));
			final String wURL_DOWNLOAD_COVER 					= vCursor.getString(vCursor.getColumnIndex("_urldownload_cover"));
			String wBOOK_NAME 									= vCursor.getString(vCursor.getColumnIndex("_name"));
			String wSHORT_DESCRIPTION 							= vCursor.getString(vCursor.getColumnIndex("_short_description"));
			
			holder.txtName.setText(wBOOK_NAME);
			// A missing, blank or whitespace-only description is shown as "-".
			holder.txtShortDescription.setText((wSHORT_DESCRIPTION == null || wSHORT_DESCRIPTION.trim().equalsIgnoreCase("")?"-":wSHORT_DESCRIPTION));
			
			final String wURL_DOWNLOAD_BOOK 					= vCursor.getString(vCursor.getColumnIndex("_urldownload_filebook"));
			final String wLICENSE 								= vCursor.getString(vCursor.getColumnIndex("_license"));
			
			// The book code and progress bar are stored on the clickable layout itself, so a
			// recycled row's listener reads the current book rather than the one it was first
			// built for.
			holder.linearlayoutMain.setTag(R.string.items_book_code, 						wBOOK_CODE);
			holder.linearlayoutMain.setTag(R.string._temp_object, 							holder.vProgressbarDownload);
			holder.linearlayoutMain.setTag(R.string.items_book_code, 						wBOOK_CODE);
			
			holder.linearlayoutMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The code is read back from the clicked view's tag, not from the captured
					// local variable.
					String wBOOK_CODE_FOR_PROCESS 			= (String) v.getTag(R.string.items_book_code);
					ProgressBar vProgressbarDownload 		= (ProgressBar) v.getTag(R.string._temp_object);
					vMyShelfSearch.onOpenBook(wBOOK_CODE_FOR_PROCESS);
				}	
			});
			
			// The cover URL adds the parameters pBook, pBookPage=tconfig.fcover, pUser and pDevice
			// to the app's download base URL. For book code B1, pBook is B1, pUser is the first
			// element of getUserAndDDcode, and pDevice is this device's UUID.
			vMyApp.shelfLoader.DisplayImage(wBOOK_CODE, vMyApp.URL_DOWNLOAD_BOOK+"?pBook="+wBOOK_CODE+"&pBookPage=tconfig.fcover&pUser="+vMyApp.getUserAndDDcode().get(0)+"&pDevice="+Utils.getUUID(vMyShelfSearch), holder.imageView, holder.progressbar_predownload);
			
			
			wIsDownloading = false;
			// Every pending download is checked with a case-insensitive code match, so codes B1
			// and b1 count as the same book.
			for(int a=0;a<vMyApp.vDownloader.vArrayListFuture.size();a++) {
				if(vMyApp.vDownloader.vArrayListFuture.get(a).vBookCode.equalsIgnoreCase(wBOOK_CODE)) {
					wIsDownloading = true;
				}
			}
			
			if(wIsDownloading) {
				// The progress is reset because a reused row may still show another book's
				// progress.
				holder.vProgressbarDownload.setProgress(0);
				holder.vProgressbarDownload.setVisibility(View.VISIBLE);
			} else {
				holder.vProgressbarDownload.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			// Any other exception while binding leaves the row as far as it was bound.
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView vName;
	}
}
