/*
 * Shows a book's bookmarks, read from a database Cursor, as list rows and routes each row's taps
 * back to the BookMark screen. getCount sizes the list from the cursor, and getView moves the
 * cursor to the requested row before reading the "_page_id" and "_message" columns. Each row gets
 * a page label, a message line, a page thumbnail requested through the app's shelfLoader, and Edit
 * and Delete controls. Labels come from the "LANGUAGE" shared preferences, with English defaults
 * when a key is absent.
 */
package com.prilano.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.prilano.reader.BookMark;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

public class BookMarkAdapter extends BaseAdapter implements Constants {
	private BookMark vBookMark;
	/**
	 * Width applied to the right-hand action area of every row in getView; it stays 0 until the
	 * constructor sets it.
	 */
	private int mRightWidth = 0;
	private MyApp vMyApp;
	private Cursor cursor;
	String bookCode;

	public BookMarkAdapter(BookMark vBookMark, int rightWidth, Cursor cursor,
						   String bookCode) {
		this.vBookMark = null;
		this.mRightWidth = 0;
		this.cursor = null;

		this.vBookMark = vBookMark;
		this.mRightWidth = rightWidth;
		this.cursor = cursor;
		this.bookCode = bookCode;

		// The hosting application must be a MyApp, or this cast throws ClassCastException.
		this.vMyApp = (MyApp) vBookMark.getApplication();

	}

	@Override
	public int getCount() {
		// Any exception from the cursor, including a NullPointerException when no cursor was
		// given, makes the list show zero rows.
		try {
			return cursor.getCount();
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public Object getItem(int pos) {
		// No row object is exposed, so callers work from the position or page id passed to the
		// BookMark callbacks.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(vBookMark.getApplicationContext()).inflate(R.layout.book_mark_item, parent, false);
			holder = new ViewHolder();
			holder.item_left = convertView.findViewById(R.id.item_left);
			holder.item_right = convertView.findViewById(R.id.item_right);
			holder.item_left_txt = convertView.findViewById(R.id.item_left_txt);
			holder.item_right_txt = convertView.findViewById(R.id.item_right_txt);
			holder.item_right_txt2 = convertView.findViewById(R.id.item_right_txt2);
			holder.vTxtDetail = convertView.findViewById(R.id.vTxtDetail);
			holder.imageView = convertView.findViewById(R.id.imageView);
			holder.progressBar = convertView.findViewById(R.id.progressbar_predownload_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The single cursor is shared by every row, so it must be repositioned before each read or
		// the row would show another bookmark's data.
		cursor.moveToPosition(position);

		String _pageId = cursor.getString(cursor.getColumnIndex("_page_id"));
		String _message = cursor.getString(cursor.getColumnIndex("_message"));

		// The left part fills the row, and the right part gets the fixed width given to the
		// constructor.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		SharedPreferences myLanguage = vBookMark.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		String pageNo = myLanguage.getString("PAGE_NO", "Page No");

		holder.item_left_txt.setText(pageNo + " : " + _pageId);
		holder.item_right_txt.setText("Edit");
		// The position is stored as the view's tag and read back on click, so a recycled row
		// reports the position it was last bound to.
		holder.item_right_txt.setTag(position);
		holder.item_right_txt.setOnClickListener(view -> vBookMark.onEdit((int) view.getTag()));

		holder.item_right_txt2.setTag(position);
		holder.item_right_txt2.setOnClickListener(view -> vBookMark.onDelete((int) view.getTag()));

		// The left part carries the page id, not the position, so a tap selects the bookmark by
		// page.
		holder.item_left.setTag(_pageId);
		holder.item_left.setOnClickListener(view -> {
			Log.e("", "MM --> " + view.getTag());
			vBookMark.onClickSelectItem(view.getTag().toString());
		});

		// The thumbnail URL carries four query parameters: pBook is the book code, pBookPage is
		// "tpages." plus the page id formatted by Utils.numTo4Point plus ".fmini", pUser is the
		// first entry of getUserAndDDcode, and pDevice is this device's UUID.
		vMyApp.shelfLoader.DisplayImage(bookCode, vMyApp.URL_DOWNLOAD_BOOK + "?"
						+ "pBook=" + bookCode
						+ "&pBookPage=tpages." + Utils.numTo4Point(_pageId) + ".fmini"
						+ "&pUser=" + vMyApp.getUserAndDDcode().get(0)
						+ "&pDevice=" + Utils.getUUID(vBookMark),
				holder.imageView, holder.progressBar);


		// An empty message shows as "Message : -"; any other text appears after the label, e.g.
		// "Message : hello".
		holder.vTxtDetail.setText(((!(_message.length() < 1)) ? (myLanguage.getString("MESSAGE", "Message") + " : " + _message) : (myLanguage.getString("MESSAGE", "Message") + " : -"))
		);
		return convertView;
	}

	private class ViewHolder {
		View item_left;
		View item_right;
		TextView item_left_txt;
		TextView item_right_txt;
		TextView item_right_txt2;
		TextView vTxtDetail;
		ImageView imageView;
		ProgressBar progressBar;
	}
}
