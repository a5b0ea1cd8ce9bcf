/*
 * Lists the LibraryItem entries given to ManageLibrary, one row per item, showing each item's name
 * and URL. Each row's Edit button passes the item's id, name and URL back to ManageLibrary, and
 * its Delete button passes the id and name. getView writes these values onto the buttons as keyed
 * tags on every bind. The click listeners read them back from the tapped view, so a recycled row
 * always acts on the item it currently shows.
 */
package com.prilano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.globalvars.MyApp;
import com.prilano.items.LibraryItem;
import com.prilano.settings2.ManageLibrary;

import java.util.ArrayList;

public class ManageLibraryAdapter extends BaseAdapter {
	private MyApp vMyApp;
	private LayoutInflater inflater = null;
	private ManageLibrary vMLibrary;

	/**
	 * The list is kept as given, so getCount and getView see any later changes made to it by the
	 * caller.
	 */
	ArrayList<LibraryItem> _v;

	public ManageLibraryAdapter(ManageLibrary mlibrary,
			ArrayList<LibraryItem> v) {
		this.vMLibrary = mlibrary;
		// The application context must be a MyApp, or the constructor throws ClassCastException.
		vMyApp = (MyApp) mlibrary.getApplicationContext();
		inflater = (LayoutInflater) vMLibrary
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._v = v;
	}

	@Override
	public int getCount() {
		return _v.size();
	}

	@Override
	public Object getItem(int position) {
		return _v.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView txtName, txtURL;
		Button btnEdit, btnDelete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Row views are inflated once and their child views cached in a ViewHolder on the view's
		// tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_manage_library, null);

			holder = new ViewHolder();
			holder.txtName = convertView
					.findViewById(R.id.txtName);
			holder.txtURL = convertView
					.findViewById(R.id.txtURL);
			holder.btnEdit = convertView
					.findViewById(R.id.btnEdit);
			holder.btnDelete = convertView
					.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LibraryItem item = (LibraryItem) _v.get(position);
		holder.txtName.setText(item.vName);
		holder.txtURL.setText(item.vURL);

		// setTag with a key needs a resource id, which is why string resource ids serve as keys.
		// The listener casts each value back to String, so vID, vName and vURL must be Strings.
		holder.btnEdit.setTag(R.string._temp_object, item.vID);
		holder.btnEdit.setTag(R.string._temp_object_2, item.vName);
		holder.btnEdit.setTag(R.string._temp_object_3, item.vURL);
		holder.btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String _this = (String) v.getTag(R.string._temp_object);
				String this_2 = (String) v.getTag(R.string._temp_object_2);
				String this_3 = (String) v.getTag(R.string._temp_object_3);
				Log.e("", "");
				vMLibrary.onEditLibrary(_this, this_2, this_3);
			}
		});

		// Delete needs only the id and name, so no URL tag is set on this button.
		holder.btnDelete.setTag(R.string._temp_object, item.vID);
		holder.btnDelete.setTag(R.string._temp_object_2, item.vName);
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String _this = (String) v.getTag(R.string._temp_object);
				String this_2 = (String) v.getTag(R.string._temp_object_2);
				vMLibrary.onDeleteLibrary(_this, this_2);
			}
		});

		return convertView;
	}

}
