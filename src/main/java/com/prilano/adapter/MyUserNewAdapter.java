/*
 * Builds the shelf user menu as one freshly inflated view each time getView is called, ignoring
 * convertView. Logout, refresh and the three display-type entries call methods on the shelf.
 * Register, forgot password and about open other shelf dialogs. The store, library, club and
 * download-manage entries check connectivity first. Store, library and manage finish the shelf
 * before starting their activity with request code 1. When offline, these entries show "No
 * Internet Connection" instead. In both cases the menu dialog is dismissed afterwards.
 */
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
 * closes the shelf's DIALOG_SETTING_USER_NEW.
 */
public class MyUserNewAdapter extends BaseAdapter {
	private String TAG = MyUserNewAdapter.class.getName();
	private Context vContext = null;
	private ShelfListView vShelfListView = null;
	private LayoutInflater vInflater = null;

	/**
	 * The inflater is taken from the application context, while dialogs and activity starts go
	 * through the shelf activity itself.
	 */
	public MyUserNewAdapter(ShelfListView aShelfListView) {
		vShelfListView 	= aShelfListView;
		vContext 		= aShelfListView.getApplicationContext();
		vInflater 		= (LayoutInflater) vContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The whole menu is a single row, so position is never used.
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
		// A new view is inflated on every call, so listeners are never attached to a stale view.
		View v = vInflater.inflate(R.layout.my_user_new_items, null);
		
		TextView vTxtLogout = v.findViewById(R.id.vTxtLogout);
		TextView vTxtRegister = v.findViewById(R.id.vTxtRegister);
		TextView vTxtForgotPassword = v.findViewById(R.id.vTxtForgotPassword);
		TextView vTxtAbout = v.findViewById(R.id.vTxtAbout);
		TextView vTxtRefreshShelf = v.findViewById(R.id.vTxtRefreshShelf);
		TextView vTxteBookStore = v.findViewById(R.id.vTxteBookStore);
		TextView vTxteBookClub = v.findViewById(R.id.vTxteBookClub);
		// The club entry is hidden but still gets its listener below, so making it visible again
		// is enough to enable it.
		vTxteBookClub.setVisibility(View.GONE);
		TextView vTxtMyLibrary = v.findViewById(R.id.vTxtMyLibrary);
		TextView vTxtCover = v.findViewById(R.id.vTxtCover);
		TextView vTxtSpineCover = v.findViewById(R.id.vTxtSpineCover);
		TextView vTxtDetatil = v.findViewById(R.id.vTxtDetatil);
		TextView vTxteBookManage = v.findViewById(R.id.vTxteBookManage);
		
		// every action closes the shelf's DIALOG_SETTING_USER_NEW afterwards
		vTxtLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout runs before the dismiss, so the shelf handles logout while the dialog is
				// still showing.
				vShelfListView.onLogout();
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		vTxtRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The register dialog is shown before the menu is dismissed, so both dialogs
				// briefly coexist.
				vShelfListView.showDialog(vShelfListView.DIALOG_REGISTER);
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		vTxtForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.showDialog(vShelfListView.DIALOG_FORGOT_PASSWORD);
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		vTxtRefreshShelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onRefreshShelf();
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		vTxtAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.showDialog(vShelfListView.DIALOG_ABOUT);
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		// When online, finish is requested before the store starts, so the shelf does not stay
		// behind the store. dismissDialog still runs on the finishing shelf.
		vTxteBookStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isOnline(vShelfListView)) {
					vShelfListView.finish();
					vShelfListView.startActivityForResult(new Intent(vShelfListView, MyStore.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		// Unlike store, library and manage, this entry does not finish the shelf, so the shelf
		// stays under the club screen.
		vTxteBookClub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isOnline(vShelfListView)) {
					vShelfListView.startActivityForResult(new Intent(vShelfListView, EBookClub.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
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
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		// Cover, spine and detail only switch the shelf's display type and need no connection.
		vTxtCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onTypeCover();
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		vTxtSpineCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onTypeSpine();
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		vTxtDetatil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.onTypeDetail();
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		// Same online check and finish order as the store entry, but it opens the download manager
		// activity.
		vTxteBookManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isOnline(vShelfListView)) {
					vShelfListView.finish();
					vShelfListView.startActivityForResult(new Intent(vShelfListView, EbookDownloadActivity.class), 1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView.dismissDialog(vShelfListView.DIALOG_SETTING_USER_NEW);
			}
		});
		
		return v;
	}
}
