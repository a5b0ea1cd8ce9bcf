package com.prilano.globalvars;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.example.zoompage2.page.BookDisplay;
import com.example.zoompage2.page.PageInfo;
import com.example.zoompage2.pageitem.LinkItem;
import com.example.zoompage2.pageitem.NoteItem;
import com.prilano.configs.myConfig;
import com.prilano.database.Database;
import com.prilano.loader.Downloader;
import com.prilano.reader.ThumbLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Application object: the app context, the service addresses, the stored account and the state
 * shared by the shelf and the reader (loaders, the open book's pages, links and notes).
 */
public class MyApp extends Application {

    private static Context context;

    public String URL_DRM = myConfig.URL_DRM_DEFAULT;
    public String URL_ATTACH_FILE = URL_DRM + "attachfile.php";
    public String URL_DOWNLOAD_BOOK = URL_DRM + "downloadbook.php";
    public String URL_FORGOTPASSWORD = URL_DRM + "forgotpassword.php";

    public ThumbLoader shelfLoader;
    public Downloader vDownloader = new Downloader();
    public ArrayList<PageInfo> pageList = new ArrayList<>();
    public BookDisplay book;
    public ArrayList<ArrayList<LinkItem>> links = new ArrayList<>();
    public ArrayList<ArrayList<NoteItem>> notes = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        shelfLoader = new ThumbLoader(this);
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * The stored account: [0] e-mail, [1] DD code, [2] shelf display type, [3] uid, [4] name;
     * null when nobody is signed in.
     */
    public ArrayList<String> getUserAndDDcode() {
        Database db = new Database(context).open();
        try {
            Object[] user = db.onFetchUser();
            if (!(Boolean) user[0]) {
                ((Cursor) user[1]).close();
                return null;
            }
            Cursor c = (Cursor) user[1];
            ArrayList<String> list = new ArrayList<>();
            for (String column : new String[]{"_user", "_dd_code", "_type_shelf", "_uid", "_name"}) {
                list.add(c.getString(c.getColumnIndex(column)));
            }
            c.close();
            return list;
        } finally {
            db.close();
        }
    }

    /** The book folder, without a trailing "/"; made when missing. */
    public String getPathFileBMO() {
        File dir = new File(myConfig.internalStorageShelf);
        dir.mkdirs();
        return dir.getPath();
    }
}
