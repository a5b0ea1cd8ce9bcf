/*
 * Builds the one row of the settings menu that ShelfListView shows in its
 * DIALOG_SETTING_ANONYMOUS_NEW dialog. Each text entry forwards its tap to the shelf activity.
 * Login, register, forgot password and about open other managed dialogs. Store, club and library
 * start an activity only when Utils.isOnline reports a connection. Refresh and the cover, spine
 * and detail entries call the matching shelf methods.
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
import com.prilano.shelf.ShelfListView;
import com.prilano.store.EBookClub;
import com.prilano.store.MyLibrary;
import com.prilano.store.MyStore;
import com.prilano.utils.Utils;

/**
 * A single-row menu for ShelfListView. getCount is always 1, and getItem and getItemId return
 * fixed values. Every entry does its action first and then dismisses the shelf's
 * DIALOG_SETTING_ANONYMOUS_NEW.
 */
public class MyAnonynousNewAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private String TAG = MyAnonynousNewAdapter.class.getName();

	private Context vContext;
	private ShelfListView vShelfListView;
	private LayoutInflater vInflater;

	/**
	 * The inflater comes from the shelf's application context and is reused for each getView call.
	 */
	public MyAnonynousNewAdapter(ShelfListView v) {
		this.vShelfListView = v;
		this.vContext = this.vShelfListView.getApplicationContext();
		this.vInflater = (LayoutInflater) vContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is never reused: each call inflates a new menu view and attaches fresh
		// listeners.
		View v = this.vInflater.inflate(R.layout.my_anonynous_new_items, null);

		// login
		TextView vTxtLogin = v.findViewById(R.id.vTxtLogin);
		// register
		TextView vTxtRegister = v.findViewById(R.id.vTxtRegister);
		// forgot password
		TextView vTxtForgotPassword = v.findViewById(R.id.vTxtForgotPassword);
		// about
		TextView vTxtAbout = v.findViewById(R.id.vTxtAbout);
		// refresh shelf
		TextView vTxtRefreshShelf = v.findViewById(R.id.vTxtRefreshShelf);
		// my store
		TextView vTxteBookStore = v.findViewById(R.id.vTxteBookStore);
        // my club
        TextView vTxteBookClub = v.findViewById(R.id.vTxteBookClub);
		// my library
		TextView vTxtMyLibrary = v.findViewById(R.id.vTxtMyLibrary);


        // These three entries call onTypeCover, onTypeSpine and onTypeDetail on the shelf; each is
        // wired below.
        TextView vtxtCover = v.findViewById(R.id.vTxtCover);
        TextView vtxtSpineCover = v.findViewById(R.id.vTxtSpineCover);
        TextView vtxtDetail = v.findViewById(R.id.vTxtDetatil);


		// Login, register, forgot password and about each open a managed dialog by its id, then
		// close the shelf's DIALOG_SETTING_ANONYMOUS_NEW.
		vTxtLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialogs are addressed by the integer ids the shelf defines, and the shelf's own
				// callbacks create them. dismissDialog on an id the activity never showed throws
				// IllegalArgumentException, so this menu must be open through showDialog.
				vShelfListView.showDialog(vShelfListView.DIALOG_LOGIN);
				vShelfListView
						.dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
			}
		});

		vTxtRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView
						.showDialog(vShelfListView.DIALOG_REGISTER);
				vShelfListView
						.dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
			}
		});

		vTxtForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView
						.showDialog(vShelfListView.DIALOG_FORGOT_PASSWORD);
				vShelfListView
						.dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
			}
		});

		vTxtRefreshShelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh runs on the shelf directly and opens no other dialog before the menu
				// closes.
				vShelfListView.onRefreshShelf();
				vShelfListView
						.dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
			}
		});

		vTxtAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vShelfListView.showDialog(vShelfListView.DIALOG_ABOUT);
				vShelfListView
						.dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
			}
		});

		vTxteBookStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store opens only with a connection. Without one, the shelf shows "No
				// Internet Connection" and the menu still closes. Request code 1 is shared with
				// the club and library launches, so the shelf's result handler cannot tell the
				// three apart by code.
				if (Utils.isOnline(vShelfListView)) {
					Intent intent = new Intent(vShelfListView,MyStore.class);
					vShelfListView.startActivityForResult(intent,1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView
						.dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
			}
		});

		vTxteBookClub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same connectivity check as the store entry, launching EBookClub with the same
				// request code 1.
				if (Utils.isOnline(vShelfListView)) {
					Intent intent = new Intent(vShelfListView, EBookClub.class);
					vShelfListView.startActivityForResult(intent,1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView
						.dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
			}
		});

		vTxtMyLibrary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same connectivity check again, launching MyLibrary with request code 1.
				if (Utils.isOnline(vShelfListView)) {
					Intent intent = new Intent(vShelfListView,MyLibrary.class);
					vShelfListView.startActivityForResult(intent,1);
				} else {
					vShelfListView.onShowMessage("No Internet Connection");
				}
				vShelfListView
						.dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
			}
		});
        vtxtCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Calls the shelf's onTypeCover before the menu closes.
            	vShelfListView.onTypeCover();
                vShelfListView
                        .dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
            }
        });
        vtxtSpineCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Calls the shelf's onTypeSpine before the menu closes.
            	vShelfListView.onTypeSpine();
                vShelfListView
                        .dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
            }
        });
        vtxtDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Calls the shelf's onTypeDetail before the menu closes.
            	vShelfListView.onTypeDetail();
                vShelfListView
                        .dismissDialog(vShelfListView.DIALOG_SETTING_ANONYMOUS_NEW);
            }
        });
		return v;
	}

}
