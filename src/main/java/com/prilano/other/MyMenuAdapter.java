package com.prilano.other;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.shelf.ShelfListView;

/** The shelf menu's rows, in the order ShelfListView acts on them: store, library, cover, spine, detail. */
public class MyMenuAdapter extends ArrayAdapter<String> {

    public MyMenuAdapter(ShelfListView pShelfListView) {
        super(pShelfListView, android.R.layout.simple_list_item_1, new String[]{
                pShelfListView.getString(R.string.store), pShelfListView.getString(R.string.my_library),
                pShelfListView.getString(R.string.type_cover), pShelfListView.getString(R.string.type_spine),
                pShelfListView.getString(R.string.type_detail)});
    }
}
