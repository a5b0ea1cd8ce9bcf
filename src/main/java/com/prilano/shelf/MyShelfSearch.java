/*
 * Shows the shelf books that match a search key and hands the chosen book code back to the caller.
 * The key from the launch intent serves both as the title and as the filter for onFetchBook.
 * onOpenBook ends the screen with RESULT_OK and the code under "result".
 */
package com.prilano.shelf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.prilano.adapter.MyShelfSearchAdapter;
import com.prilano.database.Database;

/** The shelf's books whose name holds the extra "key_search"; the chosen book returns as "result". */
public class MyShelfSearch extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("key_search");
        setTitle(key);
        Database db = new Database(this).open();
        // Element 1 of the returned array holds the matching rows as a cursor, which the adapter
        // displays.
        Cursor cursor = (Cursor) db.onFetchBook(null, key)[1];
        db.close();
        ListView listView = new ListView(this);
        listView.setAdapter(new MyShelfSearchAdapter(this, cursor));
        setContentView(listView);
    }

    public void onOpenBook(String bookCode) {
        setResult(RESULT_OK, new Intent().putExtra("result", bookCode));
        finish();
    }
}
