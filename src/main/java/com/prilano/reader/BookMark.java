/*
 * Lists one book's bookmarks from a database Cursor shown through BookMarkAdapter. onEdit and
 * onDelete take a row position, and onClickSelectItem takes a page id. Every change opens a fresh
 * Database, writes, closes it, then calls onRefresh. onRefresh fetches a new Cursor and builds a
 * new adapter, so a position always indexes the cursor now on screen.
 */
package com.prilano.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.prilano.adapter.BookMarkAdapter;
import com.prilano.database.Database;

/**
 * The bookmarks of one book (extra "book_code"). Choosing one returns its page as "page_id";
 * each row can have its message edited or be deleted.
 */
public class BookMark extends Activity {

    private ListView vListView;
    private String vBookCode;
    private Cursor vCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Bookmarks");
        vBookCode = getIntent().getStringExtra("book_code");
        vListView = new ListView(this);
        setContentView(vListView);
        onRefresh();
    }

    private void onRefresh() {
        Database db = new Database(this).open();
        vCursor = (Cursor) db.onFetchBookMark(vBookCode)[1];
        // getCount makes the cursor run its query while the database is still open, since the next
        // line closes it.
        vCursor.getCount();
        db.close();
        // The adapter gets 120 dp as pixels. Density 2.0 gives 240, and the int cast drops
        // fractions, so density 1.33 gives 159.
        int rightWidth = (int) (120 * getResources().getDisplayMetrics().density);
        vListView.setAdapter(new BookMarkAdapter(this, rightWidth, vCursor, vBookCode));
    }

    private String getBookMarkId(int position) {
        // The position is the list row, and the cursor must be moved there before _id is read.
        vCursor.moveToPosition(position);
        return vCursor.getString(vCursor.getColumnIndex("_id"));
    }

    public void onEdit(int position) {
        final String id = getBookMarkId(position);
        final EditText input = new EditText(this);
        // Reads the message from the row that getBookMarkId just moved to, so that call must come
        // first.
        input.setText(vCursor.getString(vCursor.getColumnIndex("_message")));
        new AlertDialog.Builder(this).setTitle("Message").setView(input)
                .setPositiveButton("OK", (dialog, which) -> {
                    Database db = new Database(this).open();
                    db.onUpdateBookMark(id, input.getText().toString());
                    db.close();
                    onRefresh();
                })
                .setNegativeButton("Cancel", null).show();
    }

    public void onDelete(int position) {
        Database db = new Database(this).open();
        db.onDeleteBookMark(getBookMarkId(position));
        db.close();
        onRefresh();
    }

    public void onClickSelectItem(String pageId) {
        // The page id goes back under "page_id" with RESULT_OK. Leaving with Back gives the
        // default cancelled result.
        setResult(RESULT_OK, new Intent().putExtra("page_id", pageId));
        finish();
    }
}
