package com.prilano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.EBookClub;
import com.prilano.store.MyLibrary;
import com.prilano.store.MyStore;
import com.prilano.utils.Utils;

/**
 * A single-row adapter for the ShelfListView user menu. Each entry runs one shelf action and then
 * closes dialog 112.
 */
public class MyUserNewAdapter extends BaseAdapter {
	private String TAG = MyUserNewAdapter.class.getName();
	private Context vContext = null;
	private ShelfListView vShelfListView = null;
	private LayoutInflater vInflater = null;

	public MyUserNewAdapter(ShelfListView aShelfListView) {
		vShelfListView 	= aShelfListView;
		vContext 		= aShelfListView.getApplicationContext();
		// Rows are inflated through the application context, not the activity.
		vInflater 		= (LayoutInflater) vContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The menu is always exactly one row.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never reused, so each bind
		// attaches fresh listeners.
		View v = vInflater.inflate(R.layout.my_user_new_items, null);
		
		TextView vTxtLogout = (TextView) v.findViewById(R.id.vTxtLogout);
		TextView vTxtRegister = (TextView) v.findViewById(R.id.vTxtRegister);
		TextView vTxtForgotPassword = (TextView) v.findViewById(R.id.vTxtForgotPassword);
		TextView vTxtAbout = (TextView) v.findViewById(R.id.vTxtAbout);
		TextView vTxtRefreshShelf = (TextView) v.findViewById(R.id.vTxtRefreshShelf);
		TextView vTxteBookStore = (TextView) v.findViewById(R.id.vTxteBookStore);
		TextView vTxteBookClub = (TextView) v.findViewById(R.id.vTxteBookClub);
		// The club entry is hidden, so its listener below cannot be reached from this row.
		vTxteBookClub.setVisibility(View.GONE);
		TextView vTxtMyLibrary = (TextView) v.findViewById(R.id.vTxtMyLibrary);
		TextView vTxtCover = (TextView) v.findViewById(R.id.vTxtCover);
		TextView vTxtSpineCover = (TextView) v.findViewById(R.id.vTxtSpineCover);
		TextView vTxtDetatil = (TextView) v.findViewById(R.id.vTxtDetatil);
		TextView vTxteBookManage = (TextView) v.findViewById(R.id.vTxteBookManage);
		
		// every action closes dialog 112 of the shelf afterwards
		vTxtLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onLogout();
				vShelfListView.dismissDialog(112);
			}
		});
		vTxtRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.showDialog(7);
				vShelfListView.dismissDialog(112);
			}
		});
		vTxtForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.showDialog(11);
				vShelfListView.dismissDialog(112);
			}
		});
		vTxtRefreshShelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onRefreshShelf();
				vShelfListView.dismissDialog(112);
			}
		});
		vTxtAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.showDialog(9);
				vShelfListView.dismissDialog(112);
			}
		});
		vTxteBookStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store, library and manage entries need a connection. When online, the shelf
				// activity is finished before the new one starts with request code 1. When
				// offline, only a message is shown. In both cases the dialog is closed afterwards.
				if(Utils.isOnline(vShelfListView)) {
					vShelfListView.finish();
					vShelfListView.startActivityForResult(new Intent(vShelfListView, MyStore.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(112);
			}
		});
		vTxteBookClub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isOnline(vShelfListView)) {
					// Unlike the other online entries, the club entry keeps the shelf activity
					// running.
					vShelfListView.startActivityForResult(new Intent(vShelfListView, EBookClub.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(112);
			}
		});
		vTxtMyLibrary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isOnline(vShelfListView)) {
					vShelfListView.finish();
					vShelfListView.startActivityForResult(new Intent(vShelfListView, MyLibrary.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(112);
			}
		});
		vTxtCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onTypeCover();
				vShelfListView.dismissDialog(112);
			}
		});
		vTxtSpineCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onTypeSpine();
				vShelfListView.dismissDialog(112);
			}
		});
		vTxtDetatil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onTypeDetail();
				vShelfListView.dismissDialog(112);
			}
		});
		vTxteBookManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isOnline(vShelfListView)) {
					vShelfListView.finish();
					vShelfListView.startActivityForResult(new Intent(vShelfListView, EbookDownloadActivity.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(112);
			}
		});
		
		return v;
	}
}
