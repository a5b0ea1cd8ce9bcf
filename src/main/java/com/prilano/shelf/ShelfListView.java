/*
 * Shows the signed-in user's book shelf as a list built from a local database cursor, with
 * bottom-bar and side-drawer menus that switch to the other top-level screens. A shelf load starts
 * a ShelfListViewThread and shows the progress container in place of the list. setListViewAdapter
 * then swaps the two back, binds the cursor to the shelf adapter, and deletes any book folder
 * under the app's book path that has no matching shelf row. Opening a book follows one rule
 * everywhere: if the book's pages.xml exists locally, a ParserPagesXMLThread parses it; otherwise,
 * when online, the book is downloaded from URL_ATTACH_FILE. Settings, login, register, about,
 * delete and stop-download prompts are built in onCreateDialog and chosen by the id constants.
 */
package com.prilano.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.LaosCartActivity;
import com.prilano.LaosHomeActivity;
import com.prilano.LaosMoreActivity;
import com.prilano.LaosStoreActivity;
import com.prilano.adapter.MyAnonynousNewAdapter;
import com.prilano.adapter.MyUserNewAdapter;
import com.prilano.adapter.ShelfCustomListViewAdapter;
import com.prilano.database.Database;
import com.prilano.download.xthread.notifyShelfDataSetChangedHandler;
import com.prilano.globalvars.MyApp;
import com.prilano.handler.AnonymousLoginHandler;
import com.prilano.handler.HandlerForgotPassword;
import com.prilano.handler.HandlerGetMyBook;
import com.prilano.handler.HandlerLogout;
import com.prilano.handler.HandlerParserPagesXML;
import com.prilano.handler.HandlerParserPagesXML3;
import com.prilano.handler.HandlerPreOpenBook;
import com.prilano.handler.HandlerRegisterUser;
import com.prilano.handler.HandlerShelfListView;
import com.prilano.handler.HandlerThreadPreloadingShelf;
import com.prilano.handler.SyncMyShelfHandler;
import com.prilano.handler.UnZipHandler;
import com.prilano.loader.DownloadFile;
import com.prilano.loader.DownloadFileShelf;
import com.prilano.other.MyMenuAdapter;
import com.prilano.store.MyLibrary;
import com.prilano.store.MyStore;
import com.prilano.thread.ForgotPasswordThread;
import com.prilano.thread.LogoutThread;
import com.prilano.thread.ParserPagesXMLThread;
import com.prilano.thread.RegisterUserThread;
import com.prilano.thread.ShelfListViewThread;
import com.prilano.thread.ThreadSyncMyShelf;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Both bottom-bar and side-drawer selections arrive in the single onNavigationItemSelected below,
 * because both listener interfaces declare the same method signature.
 */
public class ShelfListView extends AppCompatActivity implements BottomNavigationView
        .OnNavigationItemSelectedListener, Constants, NavigationView.OnNavigationItemSelectedListener {
    /**
     * TAG is the fully qualified class name and prefixes log lines. build_url is filled in
     * onCreate from the BUILD_URL preference and falls back to NOT_FOUND when that key is absent.
     */
    private String build_url, TAG = ShelfListView.class.getName();
    public ProgressDialog mProgressDialog;
    /**
     * Holds the launch intent's extras once setListViewAdapter reads them on its first pass. A
     * swipe refresh clears it.
     */
    private Bundle bundle = null;
    /**
     * Lets the OPEN_NOW auto-open run only on the first adapter load. It is set to false after
     * that pass, whether the pass succeeds or throws, so a later refresh never reopens the book.
     */
    private boolean firstCreate = true;
    /**
     * Dialog ids are keys for showDialog, and each one must stay distinct. The literal cases 1
     * and 2 in onCreateDialog share this key space. SEARCH_RESULT is
     * an activity request code, not a dialog id.
     */
    public final int DIALOG_LOADING = 0,
            DIALOG_STOP_DOWNLOAD = 50,
            DIALOG_DELETE_BOOK = 51,
            SEARCH_RESULT = 100;
    /**
     * These ids are used only inside this class. DIALOG_MENU's rows lead to the store, the library
     * and the three shelf display styles.
     */
    private final int DIALOG_MENU = 4,
            DIALOG_SETTING_ANONYMOUS = 5,
            DIALOG_SETTING_USER = 6;
    /**
     * These ids are public, so code outside this class can pass them to showDialog on this
     * activity. The values 111 to 113 are kept apart from the single-digit and two-digit ids so
     * that none of them collide.
     */
    public final int DIALOG_REGISTER = 7,
            DIALOG_LOGIN = 8,
            DIALOG_ABOUT = 9,
            DIALOG_SHOWMESSAGE = 10,
            DIALOG_FORGOT_PASSWORD = 11, DIALOG_SETTING_ANONYMOUS_NEW = 111,
            DIALOG_SETTING_USER_NEW = 112, DIALOG_NO_CONNECT_INTERNET = 113;

    private TextView txt_header_app_bar, txt_username, txt_email;
    private ListView vListView;
    /**
     * The two containers are always toggled as a pair: the list is shown while the progress
     * container is gone, and the reverse during a load.
     */
    public RelativeLayout vMainListView, vMainProgressbar;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NavigationView sideNavigationView;
    private DrawerLayout drawerLayout;
    private ImageView iconHamburgerMenu;
    private BottomNavigationView navigationViewMyShelf;

    /**
     * Each handler is built at construction time around this activity instance, before onCreate
     * runs.
     */
    public HandlerThreadPreloadingShelf handlerThreadPreloadingShelf = new HandlerThreadPreloadingShelf(ShelfListView.this);
    public HandlerGetMyBook handlerGetMyBook = new HandlerGetMyBook(ShelfListView.this);
    public HandlerLogout handlerLogout = new HandlerLogout(ShelfListView.this);
    public HandlerPreOpenBook handlerPreOpenBook = new HandlerPreOpenBook(ShelfListView.this);
    public HandlerRegisterUser handlerRegisterUser = new HandlerRegisterUser(ShelfListView.this);
    public SyncMyShelfHandler vSyncMyShelfHandler = new SyncMyShelfHandler(ShelfListView.this);
    public HandlerParserPagesXML vHandlerParserPagesXML = new HandlerParserPagesXML(ShelfListView.this);
    public HandlerParserPagesXML3 vHandlerParserPagesXML3 = new HandlerParserPagesXML3(ShelfListView.this);
    public HandlerShelfListView vHandlerShelfListView = new HandlerShelfListView(ShelfListView.this);
    public UnZipHandler vUnZipHandler = new UnZipHandler(ShelfListView.this);
    public HandlerForgotPassword vHandlerForgotPassword = new HandlerForgotPassword(ShelfListView.this);
    public AnonymousLoginHandler vAnonymousLoginHandler = new AnonymousLoginHandler(ShelfListView.this);
    public notifyShelfDataSetChangedHandler vNotifyDataSetChangedHandler = new notifyShelfDataSetChangedHandler(ShelfListView.this);

    /**
     * The app object supplies the user record list, the book folder path, the download URL, the
     * downloader and the shelf loader. In the user record list, index 0 is used as the user login,
     * index 1 is parsed as an int for the adapter, and index 2 is used as the current shelf
     * display type.
     */
    private MyApp vMyApp;
    /**
     * Holds the last ProgressDialog that onCreateDialog created for id 0 or id 1.
     */
    private ProgressDialog progDialog;
    private Context mContext;
    /**
     * Stays null until setListViewAdapter binds a cursor; onNotifyDataSetChanged catches the
     * failure if it is called before then.
     */
    private ShelfCustomListViewAdapter vShelfListViewAdapter;

    public ShelfListView() {
        // Keeps this instance as a Context so the lambdas posted by the onType methods can open
        // the database with it.
        mContext = this;
        vMyApp = (MyApp) getApplication();
    }

    public ShelfListView(MyApp vMyApp) {
        // Takes the app object directly instead of looking it up. onCreate still replaces it with
        // getApplication().
        mContext = this;
        this.vMyApp = vMyApp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout holds a
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.shelf_list_view);
        build_url = getSharedPreferences("BUILD_URL", Context.MODE_PRIVATE).getString("BUILD_URL", "NOT_FOUND");
        progressBar = findViewById(R.id.progressBar);
        sideNavigationView = findViewById(R.id.side_nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        iconHamburgerMenu = findViewById(R.id.ic_hamburger_menu);
        // Opens the drawer from the start edge, which is left in left-to-right layouts.
        iconHamburgerMenu.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
        sideNavigationView.setNavigationItemSelectedListener(this);
        // Raises the navigation view above its siblings in the drawer layout, so its items are
        // drawn on top and receive taps.
        sideNavigationView.bringToFront();
        // Must run before vMainListView, vMainProgressbar and txt_header_app_bar are used below;
        // otherwise those fields are still null.
        setFindViewById();
        // Reads the app object here, where the activity is attached and getApplication() returns
        // it.
        vMyApp = (MyApp) getApplication();
        vMainListView.setVisibility(View.GONE);
        vMainProgressbar.setVisibility(View.VISIBLE);

        txt_header_app_bar.setText(R.string.my_shelf);
        navigationViewMyShelf.setOnNavigationItemSelectedListener(this);
        SharedPreferences myLang = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        // Menu position 2 is the shelf tab. It is marked checked and its title comes from the
        // LANGUAGE preferences key MY_SHELF, with "My Shelf" as the default.
        MenuItem myMenuItem = navigationViewMyShelf.getMenu().getItem(2);
        myMenuItem.setChecked(true);
        myMenuItem.setTitle(myLang.getString("MY_SHELF", "My Shelf"));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once because the progress container shows the
            // loading state instead. Clearing bundle leaves no stale launch extras.
            swipeRefreshLayout.setRefreshing(false);
            bundle = null;
            onRefreshShelf();
        });
        // Starts the background shelf load; the list stays hidden until setListViewAdapter
        // switches the containers back.
        new ShelfListViewThread(ShelfListView.this).start();
        vMainListView.setVisibility(View.GONE);
        vMainProgressbar.setVisibility(View.VISIBLE);
        // The name and email views live in the drawer's first header view, not in the activity
        // layout.
        txt_username = sideNavigationView.getHeaderView(0).findViewById(R.id.txt_username_from_side_nav);
        txt_email = sideNavigationView.getHeaderView(0).findViewById(R.id.txt_email_from_side_nav);
        txt_username.setText(Utils.getUserName());
        txt_email.setText(Utils.getUserEmail());
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each known item starts its screen and finishes this one, so only one top-level screen
        // stays on the back stack. The shelf item restarts this activity, which gives a fresh
        // load. An unmatched id only closes the drawer.
        switch (item.getItemId()) {
            case R.id.menu_laos_cart:
                startActivity(new Intent(ShelfListView.this, LaosCartActivity.class));
                finish();
                break;
            case R.id.menu_laos_home:
                startActivity(new Intent(ShelfListView.this, LaosHomeActivity.class));
                finish();
                break;
            case R.id.menu_laos_more:
                startActivity(new Intent(ShelfListView.this, LaosMoreActivity.class));
                finish();
                break;
            case R.id.menu_laos_shelf:
                startActivity(new Intent(ShelfListView.this, ShelfListView.class));
                finish();
                break;
            case R.id.menu_laos_store:
                startActivity(new Intent(ShelfListView.this, LaosStoreActivity.class));
                finish();
                break;
        }
        // Runs for both menus. When the bottom bar triggered the call, this only closes the drawer
        // if it happens to be open.
        drawerLayout.closeDrawer(sideNavigationView);
        // Returning true tells the menu to show the item as selected.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    //======================================================================


    private void setFindViewById() {
        // Binds the views that the rest of the class uses, hides the screen-size label, and starts
        // in the loading state with the list hidden and the progress container shown.
        txt_header_app_bar = findViewById(R.id.txt_header_appbar_core);
        navigationViewMyShelf = findViewById(R.id.bottom_nav_my_shelf);
        vListView = findViewById(R.id.vListView);
        TextView screenSize = findViewById(R.id.txt_screen_size);
        screenSize.setVisibility(View.GONE);
        vMainListView = findViewById(R.id.vMainListView);
        vMainProgressbar = findViewById(R.id.vMainProgressbar);
        vMainListView.setVisibility(View.GONE);
        vMainProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a non-null user record in vMyApp. It shows the list, fetches the shelf cursor, binds
     * the adapter, and removes leftover book folders. Example: folders A, B and C with shelf rows
     * A and C leave only B in arrayList, and B's folder is deleted. Any exception is written to
     * the app log, and the list stays visible even if nothing was bound.
     */
    public void setListViewAdapter() {
        Cursor shelfCursor;
        Database myDatabase = null;
        try {
            vMainListView.setVisibility(View.VISIBLE);
            vMainProgressbar.setVisibility(View.GONE);
            myDatabase = new Database(ShelfListView.this).open();
            // onFetchBook returns an array: slot 0 is a success flag and slot 1 is the cursor.
            // When the flag is false, no adapter is set.
            Object myObject[] = myDatabase.onFetchBook(vMyApp.getUserAndDDcode().get(2), null);
            boolean myBoolean = (boolean) myObject[0];
            if (myBoolean) {
                shelfCursor = (Cursor) myObject[1];
                if (shelfCursor != null) {
                    vShelfListViewAdapter = new ShelfCustomListViewAdapter
                            (ShelfListView.this, shelfCursor, Integer.parseInt(vMyApp.getUserAndDDcode().get(1)));
                    vListView.setAdapter(vShelfListViewAdapter);
                    ArrayList<String> arrayList = new ArrayList<String>();
                    File shelfFolder = new File(vMyApp.getPathFileBMO());
                    // Only directories are collected, so plain files in the book folder are never
                    // deleted by this cleanup.
                    for (File _file : shelfFolder.listFiles()) {
                        if (_file.isDirectory()) {
                            arrayList.add(_file.getName());
                            Log.d(TAG, _file.getName());
                        }
                    }

                    // Folders of books still on the shelf are kept; the rest are deleted below
                    Log.d(TAG, "******************************************");
                    // Compares column 0 of each shelf row with the folder names and removes the
                    // first match. Folder names are unique, so each kept book removes one entry. A
                    // repeated row finds nothing the second time and changes nothing.
                    for (int i = 0; i < shelfCursor.getCount(); i++) {
                        shelfCursor.moveToPosition(i);
                        Log.d(TAG, shelfCursor.getString(0));
                        boolean myIsList = false;
                        int myIndex = 0;
                        for (int ii = 0; ii < arrayList.size(); ii++) {
                            if (shelfCursor.getString(0).equals(arrayList.get(ii))) {
                                myIsList = true;
                                myIndex = ii;
                                break;
                            }
                        }
                        if (myIsList) {
                            arrayList.remove(myIndex);
                        }
                    }

                    Log.d(TAG, "******************************************");
                    // Each leftover folder is deleted separately, and a failure is swallowed so
                    // the remaining folders are still processed.
                    for (String str : arrayList) {
                        try {
                            Utils.deleteDirectory(new File(vMyApp.getPathFileBMO() + "/" + str));
                        } catch (Exception e) {
                        }
                    }

                    try {
                        if (firstCreate) {
                            // When the activity was launched without extras, getExtras returns
                            // null and the getBoolean call throws. The inner catch then still
                            // clears firstCreate, so the check is not retried.
                            bundle = getIntent().getExtras();
                            if (bundle.getBoolean("OPEN_NOW")) {
                                String myBookID = bundle.getString("BOOK_ID");
                                // Example: with book path /data/books and BOOK_ID 42, the file
                                // checked is /data/books/42/pages.xml.
                                String path = vMyApp.getPathFileBMO() + "/" + myBookID + "/pages.xml";
                                File myFile = new File(path);
                                if (myFile.exists()) {
                                    new ParserPagesXMLThread(ShelfListView.this, myBookID).start();
                                } else {
                                    if (Utils.isOnline(ShelfListView.this)) {
                                        // The query carries the book id, the user login from index
                                        // 0 and the device UUID. When the device is offline,
                                        // nothing happens and no message is shown.
                                        String url = vMyApp.URL_ATTACH_FILE + "?pBook=" + myBookID + "&pUser=" + vMyApp.getUserAndDDcode().get(0) + "&pDevice=" + Utils.getUUID(this);
                                        new DownloadFileShelf(ShelfListView.this, this).execute(myBookID, url);
                                    }
                                }
                            }
                            firstCreate = false;
                        }
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                        firstCreate = false;
                    }
                }
            }

            // The database is closed only on this path; the cursor handed to the adapter was
            // fetched before this call.
            myDatabase.close();
        } catch (Exception e) {
            Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
        }
    }

    /**
     * Redraws the shelf rows from the current cursor without fetching a new one.
     */
    public void onNotifyDataSetChanged() {
        try {
            vShelfListViewAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
        }
    }

    /**
     * Shows a fixed no-connection toast only when the device is offline; when it is online,
     * nothing is shown.
     */
    public void onShowMessage(String message) {
        try {
            if (!Utils.isOnline(ShelfListView.this)) {
                Toast.makeText(ShelfListView.this, "No internet connection", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Bound to a layout click. It restarts the shelf load only when the app has no user record
     * yet.
     */
    public void onShelfMenu2(View view) {
        try {
            if (vMyApp.getUserAndDDcode() == null) {
                new ShelfListViewThread(ShelfListView.this).start();
                vMainListView.setVisibility(View.GONE);
                vMainProgressbar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.appendLog(ShelfListView.this, e.toString());
        }
    }

    /**
     * Bound to a layout click. With no user record, it starts a fresh shelf load and shows the
     * progress container. Any exception is swallowed.
     */
    public void onShelfMenu(View view) {
        try {
            if (vMyApp.getUserAndDDcode() == null) {
                new ShelfListViewThread(ShelfListView.this).start();
                vMainListView.setVisibility(View.GONE);
                vMainProgressbar.setVisibility(View.VISIBLE);
            } else {
                String myUser[] = vMyApp.getUserAndDDcode().get(0).split("@");
                if (myUser.length > 1) {
                    if (myUser[1].equalsIgnoreCase("ilovedrm")) {

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Performs the same reload as onShelfMenu when the record is null, but without a try block, so
     * an exception here reaches the caller.
     */
    public void onShelfSetting(View view) {
        if (vMyApp.getUserAndDDcode() == null) {
            new ShelfListViewThread(ShelfListView.this).start();
            vMainListView.setVisibility(View.GONE);
            vMainProgressbar.setVisibility(View.VISIBLE);
        } else {
            String myUser[] = vMyApp.getUserAndDDcode().get(0).split("@");
            if (myUser.length > 1) {
                if (myUser[1].equalsIgnoreCase("ilovedrm")) {

                }
            }
        }
    }

    /**
     * Only finishes the screen. Unlike the no-argument onLogout, it starts no network logout.
     */
    public void onLogout(View view) {
        finish();
    }

    /**
     * The new Handler binds to the calling thread's looper, so this must be called on a thread
     * that has one, such as the main thread. Posting delays the database write until the current
     * click handler returns. Example: when index 2 is "1", 1 != 0, so the user's display type is
     * written as 0 and the rows are redrawn. When it is already "0", nothing happens.
     */
    public void onTypeCover() {
        Handler myHandler = new Handler();
        myHandler.post(() -> {
            if (Integer.parseInt(vMyApp.getUserAndDDcode().get(2)) != 0) {
                Database myDatabase = new Database(mContext).open();
                myDatabase.onUpdateUserTypeShelfDisplay(vMyApp.getUserAndDDcode().get(0), 0);
                myDatabase.close();
                onNotifyDataSetChanged();
            }
        });
    }

    /**
     * Same flow as onTypeCover, but it writes display type 1 and skips the write when index 2
     * already parses to 1.
     */
    public void onTypeSpine() {
        Handler myHandler = new Handler();
        myHandler.post(() -> {
            if (Integer.parseInt(vMyApp.getUserAndDDcode().get(2)) != 1) {
                Database myDatabase = new Database(mContext).open();
                myDatabase.onUpdateUserTypeShelfDisplay(vMyApp.getUserAndDDcode().get(0), 1);
                myDatabase.close();
                onNotifyDataSetChanged();
            }
        });
    }

    /**
     * Same flow as onTypeCover, but it writes display type 2 and skips the write when index 2
     * already parses to 2.
     */
    public void onTypeDetail() {
        Handler myHandler = new Handler();
        myHandler.post(() -> {
            if (Integer.parseInt(vMyApp.getUserAndDDcode().get(2)) != 2) {
                Database myDatabase = new Database(mContext).open();
                myDatabase.onUpdateUserTypeShelfDisplay(vMyApp.getUserAndDDcode().get(0), 2);
                myDatabase.close();
                onNotifyDataSetChanged();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, it stops the app-wide shelf loader's executor, if one exists, before finishing.
        // super.onKeyDown still runs afterwards for every key, including back.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            try {
                if (vMyApp.shelfLoader != null) {
                    vMyApp.shelfLoader.stopExecutorService();
                }
                finish();
            } catch (Exception e) {
                Logger.appendLog(ShelfListView.this, e.toString());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        switch (id) {
            case DIALOG_SHOWMESSAGE:
                try {
                    if (args != null) {
                        String message = args.getString("message");
                        ((AlertDialog) dialog).setMessage(message);
                    }
                } catch (Exception e) {
                    Logger.appendLog(ShelfListView.this, e.toString());
                }
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            // The loading spinner cannot be cancelled by the user, so code must dismiss it.
            case DIALOG_LOADING:
                progDialog = new ProgressDialog(ShelfListView.this);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setTitle(R.string.dialog_loading_title);
                progDialog.setMessage(getResources().getString(R.string.dialog_loading_message));
                progDialog.setCancelable(false);
                return progDialog;
            case 1:
                progDialog = new ProgressDialog(ShelfListView.this);
                progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progDialog.setMessage("Dollars in checking account:");
                return progDialog;
            case 2:
                return new AlertDialog.Builder(this)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton("Yes", (dialog, whichButton) -> {
                        })
                        .setNegativeButton("No", (dialog, whichButton) -> {
                        }).show();
            case DIALOG_DELETE_BOOK:
                LayoutInflater factory = LayoutInflater.from(getApplicationContext());
                // The book code is stored as the tag of a view inside the inflated layout, and the
                // button lambda reads it back from there.
                final View textEntryView = factory.inflate(R.layout.pass_data_between_dialog, null);
                TextView txt_1 = textEntryView.findViewById(R.id.txt_1);
                // The caller must pass a Bundle holding book_code; with null args, this line
                // throws and no dialog is built.
                txt_1.setTag(args.get("book_code"));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("ลบข้อมูลหนังสือ");
                builder.setView(textEntryView);
                builder.setMessage("ต้องการลบข้อมูลหนังสือหรือไม่");
                // Confirming removes the cached dialog, deletes that book's folder under the book
                // path, and redraws the rows.
                builder.setPositiveButton("ใช่", (dialog, whichButton) -> {
                    removeDialog(DIALOG_DELETE_BOOK);
                    Utils.deleteDirectory(new File(vMyApp.getPathFileBMO() + "/" + txt_1.getTag()));
                    onNotifyDataSetChanged();
                });
                builder.setNegativeButton("ไม่", (dialog, whichButton) -> removeDialog(DIALOG_DELETE_BOOK));
                AlertDialog deleteDialog = builder.create();
                // Tapping outside the dialog cancels it without deleting anything. The cached
                // instance stays until a button calls removeDialog.
                deleteDialog.setCanceledOnTouchOutside(true);
                return deleteDialog;
            case DIALOG_STOP_DOWNLOAD:
                LayoutInflater factory2 = LayoutInflater.from(getApplicationContext());
                final View textEntryView2 = factory2.inflate(R.layout.pass_data_between_dialog, null);
                TextView txt_11 = textEntryView2.findViewById(R.id.txt_1);
                // Uses the same tag pattern as the delete dialog, so the book_code argument is
                // required here as well.
                txt_11.setTag(args.get("book_code"));
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(R.string.app_name);
                builder2.setView(textEntryView2);
                builder2.setMessage("Are you sure stop download book?");
                builder2.setPositiveButton("Yes", (dialog1, whichButton) -> {
                    removeDialog(DIALOG_STOP_DOWNLOAD);
                    // Cancels the running download through the app downloader, keyed by the string
                    // form of the stored book code.
                    vMyApp.vDownloader.onCancelTask(String.valueOf(txt_11.getTag()));
                });
                builder2.setNegativeButton("No", (dialog1, whichButton) -> removeDialog(DIALOG_STOP_DOWNLOAD));
                AlertDialog dialog2 = builder2.create();
                dialog2.setCanceledOnTouchOutside(true);
                return dialog2;
            // Adapter rows map by position: 0 is the store, 1 is the library, and 2 to 4 set the
            // cover, spine and detail display styles. The dialog is removed after any choice, and
            // each action's exception is swallowed.
            case DIALOG_MENU:
                LayoutInflater inflater;
                AlertDialog menuDlg;
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(this);
                menuBuilder.setTitle(getString(R.string._header_menu_title));
                MyMenuAdapter myAdapter = new MyMenuAdapter(this);
                menuBuilder.setAdapter(myAdapter, (dialog12, item) -> {
                    switch (item) {
                        case 0:
                            try {
                                // Request code 1 means onActivityResult reads the "activity" extra
                                // that the launched screen returns.
                                startActivityForResult(new Intent(ShelfListView.this, MyStore.class), 1);
                            } catch (Exception e) {

                            }
                            break;
                        case 1:
                            try {
                                startActivityForResult(new Intent(ShelfListView.this, MyLibrary.class), 1);
                            } catch (Exception e) {

                            }
                            break;
                        case 2:
                            try {
                                onTypeCover();
                            } catch (Exception e) {

                            }
                            break;
                        case 3:
                            try {
                                onTypeSpine();
                            } catch (Exception e) {

                            }
                            break;
                        case 4:
                            try {
                                onTypeDetail();
                            } catch (Exception e) {

                            }
                            break;
                    }
                    removeDialog(DIALOG_MENU);
                });
                menuDlg = menuBuilder.create();
                menuDlg.setCanceledOnTouchOutside(true);
                return menuDlg;
            // Rows from the setting_anonymous array: 0 opens login, 1 opens register, 2 starts a
            // shelf sync, 3 opens about. Any other position does nothing.
            case DIALOG_SETTING_ANONYMOUS:
                AlertDialog.Builder prefAnonymous = new AlertDialog.Builder(this);
                prefAnonymous.setTitle(R.string._header_settings);
                prefAnonymous.setCancelable(true);
                prefAnonymous.setItems(R.array.setting_anonymous, (dialoginterface, i) -> {
                    switch (i) {
                        case 0:
                            try {
                                showDialog(DIALOG_LOGIN);
                            } catch (Exception e) {
                                Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
                            }
                            break;

                        case 1:
                            try {
                                showDialog(DIALOG_REGISTER);
                            } catch (Exception e) {
                                Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
                            }
                            break;
                        case 2:
                            try {
                                new ThreadSyncMyShelf(ShelfListView.this).start();
                            } catch (Exception e) {
                                Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
                            }
                            break;

                        case 3:
                            try {
                                showDialog(DIALOG_ABOUT);
                            } catch (Exception e) {
                                Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
                            }
                            break;

                        default:
                            break;
                    }
                });
                AlertDialog alertPrefAnonymous = prefAnonymous.create();
                alertPrefAnonymous.setCanceledOnTouchOutside(true);
                return alertPrefAnonymous;
            case DIALOG_SETTING_USER:
                AlertDialog.Builder prefLogin = new AlertDialog.Builder(this);
                prefLogin.setTitle(R.string._header_settings);
                prefLogin.setCancelable(true);
                // Rows from the setting_login array: 0 logs out when online and otherwise shows a
                // no-connection toast, as onLogout() does. Rows 1 to 3 match the anonymous menu.
                prefLogin.setItems(R.array.setting_login, (dialoginterface, i) -> {
                    switch (i) {
                        case 0:
                            try {
                                if (Utils.isOnline(ShelfListView.this)) {
                                    new LogoutThread(ShelfListView.this).start();
                                } else {
                                    Toast.makeText(getApplicationContext(), "ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (Exception e) {
                                try {
                                    Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
                                } catch (Exception ex) {
                                    Logger.appendLog(ShelfListView.this, TAG + " : " + ex.toString());
                                }
                            }
                            break;
                        case 1:
                            try {
                                showDialog(DIALOG_REGISTER);
                            } catch (Exception e) {
                                Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
                            }
                            break;
                        case 2:
                            try {
                                new ThreadSyncMyShelf(ShelfListView.this).start();
                            } catch (Exception e) {
                                Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
                            }
                            break;
                        case 3:
                            try {
                                showDialog(DIALOG_ABOUT);
                            } catch (Exception e) {
                                Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
                            }
                            break;
                        default:
                            break;

                    }
                });
                AlertDialog alertPrefLogin = prefLogin.create();
                alertPrefLogin.setCanceledOnTouchOutside(true);
                return alertPrefLogin;
            // All four fields are trimmed and then checked in order; the first failing check shows
            // its toast. Example: empty email, password and repeat give the combined message even
            // when the login field is filled. Passwords "abc" and "abd" give the mismatch message.
            // Registration starts only when the device is online.
            case DIALOG_REGISTER:
                LayoutInflater factoryReg = getLayoutInflater();
                View registerDlgView = factoryReg.inflate(R.layout.register2, null);

                return new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_header_register)
                        .setView(registerDlgView)
                        .setPositiveButton(R.string.dialog_header_register, (dialog, whichButton) -> {
                            EditText txtUserLogin = registerDlgView.findViewById(R.id.edtUserLogin);
                            EditText txtEmail = registerDlgView.findViewById(R.id.edtEmail);
                            EditText txtPassword = registerDlgView.findViewById(R.id.edtPassword);
                            EditText txtRepeatPassword = registerDlgView.findViewById(R.id.edtRepeatPassword);
                            String userLogin = txtUserLogin.getText().toString().trim();
                            String email = txtEmail.getText().toString().trim();
                            String password = txtPassword.getText().toString().trim();
                            String repeatPassword = txtRepeatPassword.getText().toString().trim();
                            if (email.length() == 0 && password.length() == 0 && repeatPassword.length() == 0) {
                                Toast.makeText(getApplicationContext(), "Email and Password and Repeat Password Empty !", Toast.LENGTH_LONG).show();
                            } else if (userLogin.length() == 0) {
                                Toast.makeText(getApplicationContext(), "User Login Empty !", Toast.LENGTH_LONG).show();
                            } else if (email.length() == 0) {
                                Toast.makeText(getApplicationContext(), "Email Empty !", Toast.LENGTH_LONG).show();
                            } else if (password.length() == 0) {
                                Toast.makeText(getApplicationContext(), "Password Empty !", Toast.LENGTH_LONG).show();
                            } else if (repeatPassword.length() == 0) {
                                Toast.makeText(getApplicationContext(), "Repeat Password Empty !", Toast.LENGTH_LONG).show();
                            } else if (!password.equals(repeatPassword)) {
                                Toast.makeText(getApplicationContext(), "Password and Repeat Password not Match !", Toast.LENGTH_LONG).show();
                            } else {
                                if (Utils.isOnline(ShelfListView.this)) {
                                    new RegisterUserThread(ShelfListView.this, userLogin, email, password).start();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please check Internet.", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", (dialog, whichButton) -> dialog.dismiss()).create();
            case DIALOG_LOGIN:
                LayoutInflater factoryLogin = getLayoutInflater();
                View loginDlgView = factoryLogin.inflate(R.layout.login2, null);

                AlertDialog.Builder loginDlg = new AlertDialog.Builder(this);
                loginDlg.setTitle(R.string.dialog_header_login);
                loginDlg.setView(loginDlgView);
                // Unlike the register dialog, these fields are not trimmed, so a value of only
                // spaces counts as non-empty.
                loginDlg.setPositiveButton(R.string.dialog_header_login, (dialog, whichButton) -> {
                    EditText txtEmail = loginDlgView.findViewById(R.id.edtEmail);
                    EditText txtPassword = loginDlgView.findViewById(R.id.edtPassword);
                    String email = txtEmail.getText().toString();
                    String pass = txtPassword.getText().toString();
                    if (email.length() == 0 && pass.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Email and Password Empty !", Toast.LENGTH_LONG).show();
                    } else if (email.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Email Empty !", Toast.LENGTH_LONG).show();
                    } else if (pass.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Password Empty !", Toast.LENGTH_LONG).show();
                    }
                });
                loginDlg.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.dismiss());

                AlertDialog loginAlert = loginDlg.create();
                loginAlert.setCanceledOnTouchOutside(true);
                return loginAlert;
            case DIALOG_ABOUT:
                // Fills the about view from the user login at index 0, the device manufacturer and
                // model, and the app version name.
                try {
                    LayoutInflater factoryAbout = getLayoutInflater();
                    View aboutDlgView = factoryAbout.inflate(R.layout.about, null);

                    TextView id_library = aboutDlgView.findViewById(R.id.id_library);
                    TextView id_lib_url = aboutDlgView.findViewById(R.id.id_library_url);
                    TextView id_name = aboutDlgView.findViewById(R.id.id_name);
                    TextView id_device = aboutDlgView.findViewById(R.id.id_device);
                    TextView id_view_version = aboutDlgView.findViewById(R.id.id_viewer_version);
                    TextView id_main_url = aboutDlgView.findViewById(R.id.main_web_url);
                    TextView copy_right = aboutDlgView.findViewById(R.id.copy_right);

                    id_library.setText("Laos E-Book Store");
                    id_lib_url.setText("library-host.example");
                    id_name.setText(vMyApp.getUserAndDDcode().get(0));
                    id_device.setText(Build.MANUFACTURER + " - " + Build.MODEL);
                    id_view_version.setText(Utils.getApplicationVersionName(ShelfListView.this));
                    id_main_url.setText("library-host.example");
                    copy_right.setText("Laos E-Book Store");

                    AlertDialog.Builder aboutDlg = new AlertDialog.Builder(this);
                    aboutDlg.setView(aboutDlgView);
                    // Removing the dialog on close makes the next open read the user login again.
                    aboutDlg.setPositiveButton("Close", (dialog, whichButton) -> removeDialog(DIALOG_ABOUT));
                    AlertDialog aboutAlert = aboutDlg.create();
                    return aboutAlert;
                } catch (Exception e) {
                    // Any failure returns null, and showDialog then shows nothing.
                    return null;
                }
            // Created with an empty message; onPrepareDialog supplies the real text from the args
            // on each show.
            case DIALOG_SHOWMESSAGE:
                return new AlertDialog.Builder(this)
                        .setTitle("MESSAGE")
                        .setMessage("")
                        .setPositiveButton("Yes", (dialog, whichButton) -> removeDialog(DIALOG_SHOWMESSAGE)).show();
            case DIALOG_FORGOT_PASSWORD:
                LayoutInflater fotgotPassword = getLayoutInflater();
                View forgotDlgView = fotgotPassword.inflate(R.layout.forgot_password, null);

                AlertDialog.Builder forgotDlg = new AlertDialog.Builder(this);
                forgotDlg.setTitle("Forgot Password");
                forgotDlg.setView(forgotDlgView);
                // An empty entry only shows a toast; otherwise a ForgotPasswordThread is started
                // with the entered text. The dialog is removed in both cases.
                forgotDlg.setPositiveButton("OK", (dialog, whichButton) -> {
                    EditText txtEmail = forgotDlgView.findViewById(R.id.edtEmail);
                    String email = txtEmail.getText().toString();
                    if (email.length() == 0) {
                        Toast.makeText(getApplicationContext(), "User Login or Email Empty !", Toast.LENGTH_LONG).show();
                    } else {
                        new ForgotPasswordThread(ShelfListView.this, email).start();
                    }
                    removeDialog(DIALOG_FORGOT_PASSWORD);
                });
                forgotDlg.setNegativeButton("Cancel", (dialog, whichButton) -> removeDialog(DIALOG_FORGOT_PASSWORD));
                AlertDialog forgotAlert = forgotDlg.create();
                // Outside taps do not cancel this dialog; only its two buttons close it.
                forgotAlert.setCanceledOnTouchOutside(false);
                return forgotAlert;
            // Builds a titled list from the anonymous-user adapter; tapping outside cancels it.
            case DIALOG_SETTING_ANONYMOUS_NEW:
                LayoutInflater inflaterAnonymousNew;
                AlertDialog menuDlgAnonymousNew;
                inflaterAnonymousNew = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder menuBuilderAnonymousNew = new AlertDialog.Builder(this);
                menuBuilderAnonymousNew.setTitle(getString(R.string._header_menu_title));
                MyAnonynousNewAdapter myAdapterAnonymousNew = new MyAnonynousNewAdapter(this);
                menuBuilderAnonymousNew.setAdapter(myAdapterAnonymousNew, (dialog, item) -> removeDialog(DIALOG_MENU));
                menuDlgAnonymousNew = menuBuilderAnonymousNew.create();
                menuDlgAnonymousNew.setCanceledOnTouchOutside(true);
                return menuDlgAnonymousNew;
            // Builds a titled list from the signed-in-user adapter; tapping outside cancels it.
            case DIALOG_SETTING_USER_NEW:
                LayoutInflater inflaterUserNew;
                AlertDialog menuDlgUserNew;
                inflaterUserNew = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder menuBuilderUserNew = new AlertDialog.Builder(this);
                menuBuilderUserNew.setTitle(getString(R.string._header_menu_title));
                MyUserNewAdapter myAdapterUserNew = new MyUserNewAdapter(this);
                menuBuilderUserNew.setAdapter(myAdapterUserNew, (dialog, item) -> {
                    removeDialog(DIALOG_MENU);
                });
                menuDlgUserNew = menuBuilderUserNew.create();
                menuDlgUserNew.setCanceledOnTouchOutside(true);
                return menuDlgUserNew;
            case DIALOG_NO_CONNECT_INTERNET:
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage("Please Check Internet Connection.")
                        .setPositiveButton("Close", (dialog, whichButton) -> {
                            dialog.dismiss();
                        }).show();
            // Unknown ids return null, so showDialog shows nothing for them.
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1) {
                if (data.getExtras() != null) {
                    Bundle mBundle = data.getExtras();
                    if (mBundle.getString("activity").equalsIgnoreCase("logout")) {
                    } else if (mBundle.getString("activity").equalsIgnoreCase("mystore")) {

                        // Returning from the store reloads the shelf, since its contents may have
                        // changed.
                        new ShelfListViewThread(ShelfListView.this).start();
                        vMainListView.setVisibility(View.GONE);
                        vMainProgressbar.setVisibility(View.VISIBLE);

                    } else if (mBundle.getString("activity").equalsIgnoreCase("register")) {
                        new ShelfListViewThread(ShelfListView.this).start();
                        vMainListView.setVisibility(View.GONE);
                        vMainProgressbar.setVisibility(View.VISIBLE);
                        // After registration, the shelf reloads and the login dialog opens.
                        showDialog(DIALOG_LOGIN);
                    } else if (mBundle.getString("activity").equalsIgnoreCase("openbook")) {
                        // Opens or downloads the returned book id by the same pages.xml rule used
                        // in setListViewAdapter, but through DownloadFile rather than
                        // DownloadFileShelf.
                        String myBookID = data.getStringExtra("result");
                        String path = vMyApp.getPathFileBMO() + "/" + myBookID + "/pages.xml";
                        File myFile = new File(path);
                        if (myFile.exists()) {
                            new ParserPagesXMLThread(ShelfListView.this, myBookID).start();
                        } else {
                            if (Utils.isOnline(ShelfListView.this)) {
                                String url = vMyApp.URL_ATTACH_FILE + "?pBook=" + myBookID + "&pUser=" + vMyApp.getUserAndDDcode().get(0) + "&pDevice=" + Utils.getUUID(this);
                                new DownloadFile(ShelfListView.this, this).execute(myBookID, url);
                            }
                        }
                    }
                }
            } else if (requestCode == SEARCH_RESULT) {
                // A search result is acted on only when the result code is RESULT_OK; a cancelled
                // search changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    String myBookID = data.getStringExtra("result");
                    String path = vMyApp.getPathFileBMO() + "/" + myBookID + "/pages.xml";
                    File myFile = new File(path);
                    if (myFile.exists()) {
                        new ParserPagesXMLThread(ShelfListView.this, myBookID).start();
                    } else {
                        if (Utils.isOnline(ShelfListView.this)) {
                            String url = vMyApp.URL_ATTACH_FILE + "?pBook=" + myBookID + "&pUser=" + vMyApp.getUserAndDDcode().get(0) + "&pDevice=" + Utils.getUUID(this);
                            new DownloadFile(ShelfListView.this, this).execute(myBookID, url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.appendLog(ShelfListView.this, e.toString());
        }
    }

    /**
     * Starts a network logout when online; otherwise it shows a no-connection toast and keeps the
     * session.
     */
    public void onLogout() {
        try {
            if (Utils.isOnline(ShelfListView.this)) {
                new LogoutThread(ShelfListView.this).start();
            } else {
                Toast.makeText(getApplicationContext(), "ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Logger.appendLog(ShelfListView.this, TAG + " : " + e.toString());
        }
    }

    public void onSearch(View view) {

        try {
            // The query is trimmed, so "  abc " is sent as "abc" and a query of only spaces counts
            // as empty.
            String key_search = ((EditText) findViewById(R.id.vEdtSearch)).getText().toString().trim();
            if (key_search.length() > 0) {
                Intent myIntent = new Intent(ShelfListView.this, MyShelfSearch.class);
                Bundle myBundle = new Bundle();
                myBundle.putString("key_search", key_search);
                myIntent.putExtras(myBundle);
                // SEARCH_RESULT routes the returned book id to the open-or-download branch in
                // onActivityResult.
                startActivityForResult(myIntent, SEARCH_RESULT);
            } else {
                Toast.makeText(ShelfListView.this, "Empty Key Search ...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Performs the same load start as onCreate; the swipe-refresh listener calls it after clearing
     * bundle.
     */
    public void onRefreshShelf() {
        try {
            new ShelfListViewThread(ShelfListView.this).start();
            vMainListView.setVisibility(View.GONE);
            vMainProgressbar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.appendLog(ShelfListView.this, e.toString());
        }
    }
}
