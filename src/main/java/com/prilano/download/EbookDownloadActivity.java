/*
 * Shows the ebooks available for download to the stored user in a RecyclerView. onCreate builds
 * the list with an empty EbookDownloadAdapter and a visible progress bar, reads the user from
 * Database and starts DownloadEbookThread with that user's id. The list is filled when
 * onUpdateData receives a JSON array string: the adapter gets the parsed array, the raw array is
 * saved in the default preferences and the progress bar is hidden. The four handler fields are
 * built with this activity at construction, and isInFront records whether the screen is in the
 * foreground.
 */
package com.prilano.download;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.database.Database;
import com.prilano.download.xthread.IndexXMLHandler;
import com.prilano.download.xthread.notifyDataSetChangedHandler;
import com.prilano.handler.DownloadEbookHandler;
import com.prilano.handler.xHandlerParserPagesXML3;
import com.prilano.thread.DownloadEbookThread;

import org.json.JSONArray;

public class EbookDownloadActivity extends Activity {
    private String TAG = EbookDownloadActivity.class.getName();
    public EbookDownloadAdapter adapter;
    public Context context;
    private TextView txt_header;
    /**
     * True from onResume until onPause, and also set in onCreate.
     */
    private boolean isInFront;

    public RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private ProgressBar progressBarWait;

    public final int DIALOG_LOADING = 0;
    private ProgressDialog progDialog;

    /**
     * Each handler is given this activity when the activity object is constructed, before onCreate
     * runs.
     */
    public DownloadEbookHandler DEHandler = new DownloadEbookHandler(this);
    public IndexXMLHandler vHandlerParserPagesXML = new IndexXMLHandler(this);
    public xHandlerParserPagesXML3 vHandlerParserPagesXML3 = new xHandlerParserPagesXML3(this);
    public notifyDataSetChangedHandler vNotifyDataSetChangedHandler = new notifyDataSetChangedHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "" + isInFront);
        isInFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isInFront = false;
    }

    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_ebook_download);

        // The thread policy permits every operation, so StrictMode reports nothing for disk or
        // network work on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        txt_header = findViewById(R.id.txt_header_appbar_back);
        txt_header.setText(R.string.download);


        LinearLayout layout_back = findViewById(R.id.layout_back);
        layout_back.setOnClickListener(v -> finish());

        progressBarWait = findViewById(R.id.progressBar);
        progressBarWait.setVisibility(View.VISIBLE);

        isInFront = true;

        manager = new LinearLayoutManager(EbookDownloadActivity.this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty array, so the list shows no rows until onUpdateData
        // supplies data.
        adapter = new EbookDownloadAdapter(this, new JSONArray());
        recyclerView.setAdapter(adapter);

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(EbookDownloadActivity.this);
        String TabDownloadEbook = shared.getString("TabDownloadEbook", "0");

        Database db = new Database(EbookDownloadActivity.this);
        db.open();

        // Element 0 is a Boolean telling whether a user row exists, and element 1 is the Cursor
        // over it; the Cursor is read only when element 0 is true.
        Object[] iszUserObjects = db.onFetchUser();
        boolean iszUserAvailable = (Boolean) iszUserObjects[0];

        if (iszUserAvailable) {
            Cursor c = (Cursor) iszUserObjects[1];

            try {
                // If reading the uid fails, the error is logged, no download thread starts and the
                // progress bar stays visible.
                String pUser = c.getString(c.getColumnIndex("_uid"));
                // The thread runs apart from the main thread; onCreate returns without waiting for
                // it.
                new DownloadEbookThread(EbookDownloadActivity.this, pUser).start();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and is consumed; other keys, such as volume, go on as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Rebinds every row without new data, so each row checks again whether its book exists on
     * disk.
     */
    public void onReload() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Views are changed here, so callers must run it on the main thread. Invalid JSON is logged
     * and leaves the adapter, the saved preference and the progress bar as they were, while "[]"
     * empties the list and hides the spinner.
     */
    public void onUpdateData(String jsonData) {
        try {
            JSONArray data = new JSONArray(jsonData);
            adapter.update(data);

            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(EbookDownloadActivity.this);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("TabDownloadEbook", data.toString());
            // commit writes synchronously, so the saved array is stored before the spinner is
            // hidden.
            editor.commit();

            progressBarWait.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Only DIALOG_LOADING (0) builds a dialog, a spinner the user cannot cancel; any other id
     * returns null.
     */
    protected Dialog onCreateDialog(final int id, Bundle pArgs) {
        Dialog dialog = null;
        String vMessage = this.getResources().getString(R.string.dialog_loading_message);
        switch (id) {
            case DIALOG_LOADING:
                progDialog = new ProgressDialog(EbookDownloadActivity.this);
                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progDialog.setTitle(R.string.dialog_loading_title);
                progDialog.setMessage(vMessage);
                progDialog.setCancelable(false);
                dialog = progDialog;
                break;
        }
        return dialog;
    }

    /**
     * Failures while showing the toast are ignored.
     */
    public void onShowMessage(String pMessage) {
        try {
            Toast.makeText(this, pMessage, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * Closes the screen; it takes a View so it can be used as a click handler.
     */
    public void onBack(View v) {
        finish();
    }
}
