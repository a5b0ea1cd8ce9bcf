/*
 * Lists the library servers stored in the database and lets the user edit or delete one. onRefresh
 * reads every returned row into LibraryItem objects and replaces the list adapter. onEditLibrary
 * opens AddNetWork for a result with the row's id, name and url. onDeleteLibrary asks for
 * confirmation first. A RESULT_OK reply from the edit screen and a confirmed delete both end in
 * onRefresh, so the list is read again from the database.
 */
package com.prilano.settings2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.prilano.adapter.ManageLibraryAdapter;
import com.prilano.database.Database;
import com.prilano.items.LibraryItem;

import java.util.ArrayList;

/** The saved library servers: each can be edited (in AddNetWork) or deleted. */
public class ManageLibrary extends Activity {

    /**
     * Matched in onActivityResult, so that only replies from the AddNetWork edit screen cause a
     * reload.
     */
    public final int REQUEST_CODE_EDIT_LIBRARY = 100;

    private ListView vListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Manage Library");
        vListView = new ListView(this);
        setContentView(vListView);
        onRefresh();
    }

    private void onRefresh() {
        ArrayList<LibraryItem> list = new ArrayList<>();
        Database db = new Database(this).open();
        // Element 1 of the array returned by onFetchLibrary holds the rows as a cursor.
        Cursor cursor = (Cursor) db.onFetchLibrary(null)[1];
        while (cursor.moveToNext()) {
            // Each row becomes an item of id, name and URL, with columns looked up by name. The
            // cursor is read fully before the database is closed below.
            list.add(new LibraryItem(cursor.getString(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("_library_name")),
                    cursor.getString(cursor.getColumnIndex("_library_url"))));
        }
        db.close();
        vListView.setAdapter(new ManageLibraryAdapter(this, list));
    }

    public void onEditLibrary(String id, String name, String url) {
        Intent intent = new Intent(this, AddNetWork.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        // The reply arrives in onActivityResult, where only RESULT_OK reloads the list.
        startActivityForResult(intent, REQUEST_CODE_EDIT_LIBRARY);
    }

    public void onDeleteLibrary(final String id, String name) {
        new AlertDialog.Builder(this).setTitle(name).setMessage("Delete this library?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    Database db = new Database(this).open();
                    db.onDeleteLibrary(id);
                    db.close();
                    onRefresh();
                })
                .setNegativeButton("No", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_LIBRARY && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
