package com.prilano.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite store: the signed-in account, its shelf books, the library servers and the
 * bookmarks. Each fetch returns {Boolean found, Cursor}; each change returns {Boolean ok, message}.
 */
public class Database {

    private static final String DB_NAME = "laosebook.db";
    private static final int DB_VERSION = 1;

    private final Helper helper;
    private SQLiteDatabase db;

    public Database(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public Database open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, _user TEXT, _dd_code TEXT, "
                    + "_type_shelf TEXT, _uid TEXT, _name TEXT)");
            db.execSQL("CREATE TABLE book (_code TEXT PRIMARY KEY, _name TEXT, _short_description TEXT, "
                    + "_urldownload_cover TEXT, _urldownload_filebook TEXT, _license TEXT)");
            db.execSQL("CREATE TABLE library (_id INTEGER PRIMARY KEY AUTOINCREMENT, _library_name TEXT, _library_url TEXT)");
            db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, _book_code TEXT, _page_id TEXT, _message TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private Object[] onFetch(Cursor cursor) {
        return new Object[]{cursor.moveToFirst(), cursor};
    }

    private Object[] onResult(boolean ok, String failure) {
        return new Object[]{ok, ok ? "" : failure};
    }

    // ---- account ----

    public Object[] onFetchUser() {
        return onFetch(db.rawQuery("SELECT * FROM user LIMIT 1", null));
    }

    /** Replaces the stored account with this one; its books go with the old account. */
    public Object[] onInsertUser(String user, String ddCode, String typeShelf, String uid, String name) {
        onDeleteUser();
        ContentValues values = new ContentValues();
        values.put("_user", user);
        values.put("_dd_code", ddCode);
        values.put("_type_shelf", typeShelf);
        values.put("_uid", uid);
        values.put("_name", name);
        return onResult(db.insert("user", null, values) != -1, "Can not save the account.");
    }

    public Object[] onDeleteUser() {
        db.delete("user", null, null);
        db.delete("book", null, null);
        return onResult(true, "");
    }

    public Object[] onUpdateUserTypeShelfDisplay(String user, int type) {
        ContentValues values = new ContentValues();
        values.put("_type_shelf", String.valueOf(type));
        return onResult(db.update("user", values, "_user = ?", new String[]{user}) > 0, "No such account.");
    }

    // ---- shelf books ----

    /** The shelf's books in name order; key, when given, is a part of the name. */
    public Object[] onFetchBook(String displayType, String key) {
        Cursor cursor = key == null
                ? db.rawQuery("SELECT * FROM book ORDER BY _name", null)
                : db.rawQuery("SELECT * FROM book WHERE _name LIKE ? ORDER BY _name", new String[]{"%" + key + "%"});
        return onFetch(cursor);
    }

    /** Makes the shelf hold exactly these books: rows of {code, name, description, cover, file, license}. */
    public Object[] onReplaceBooks(java.util.List<String[]> books) {
        db.beginTransaction();
        try {
            db.delete("book", null, null);
            String[] columns = {"_code", "_name", "_short_description", "_urldownload_cover", "_urldownload_filebook", "_license"};
            for (String[] book : books) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    values.put(columns[i], book[i]);
                }
                db.insert("book", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return onResult(true, "");
    }

    // ---- library servers ----

    /** One library by id, or all of them when id is null. */
    public Object[] onFetchLibrary(String id) {
        Cursor cursor = id == null
                ? db.rawQuery("SELECT * FROM library ORDER BY _id", null)
                : db.rawQuery("SELECT * FROM library WHERE _id = ?", new String[]{id});
        // Callers walk the cursor with moveToNext, so it starts before the first row.
        boolean found = cursor.getCount() > 0;
        return new Object[]{found, cursor};
    }

    public Object[] onInsertLibrary(String name, String url) {
        ContentValues values = new ContentValues();
        values.put("_library_name", name);
        values.put("_library_url", url);
        return onResult(db.insert("library", null, values) != -1, "Can not save the library.");
    }

    public Object[] onUpdateLibrary(String id, String name, String url) {
        ContentValues values = new ContentValues();
        values.put("_library_name", name);
        values.put("_library_url", url);
        return onResult(db.update("library", values, "_id = ?", new String[]{id}) > 0, "No such library.");
    }

    public Object[] onDeleteLibrary(String id) {
        return onResult(db.delete("library", "_id = ?", new String[]{id}) > 0, "No such library.");
    }

    // ---- bookmarks ----

    public Object[] onFetchBookMark(String bookCode) {
        Cursor cursor = db.rawQuery("SELECT * FROM bookmark WHERE _book_code = ? ORDER BY CAST(_page_id AS INTEGER)",
                new String[]{bookCode});
        return new Object[]{cursor.getCount() > 0, cursor};
    }

    public Object[] onInsertBookMark(String bookCode, String pageId, String message) {
        ContentValues values = new ContentValues();
        values.put("_book_code", bookCode);
        values.put("_page_id", pageId);
        values.put("_message", message);
        return onResult(db.insert("bookmark", null, values) != -1, "Can not save the bookmark.");
    }

    public Object[] onUpdateBookMark(String id, String message) {
        ContentValues values = new ContentValues();
        values.put("_message", message);
        return onResult(db.update("bookmark", values, "_id = ?", new String[]{id}) > 0, "No such bookmark.");
    }

    public Object[] onDeleteBookMark(String id) {
        return onResult(db.delete("bookmark", "_id = ?", new String[]{id}) > 0, "No such bookmark.");
    }
}
