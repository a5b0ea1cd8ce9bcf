/*
 * Shows the forgot-password web page inside an in-app WebView, full screen and locked to sensor
 * portrait. onCreate sets up a custom action bar, then creates a WebView, adds it to the
 * web_container layout, enables JavaScript, attaches MyWebViewClient and loads the address held in
 * MyApp.URL_FORGOTPASSWORD. Leaving through onBack clears the WebView cache, deletes the
 * "webview.db" and "webviewCache.db" databases, and returns RESULT_OK with an "activity" extra
 * before finishing. MyWebViewClient tracks whether a page has finished loading.
 */
package com.prilano.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.globalvars.MyApp;
import com.prilano.utils.Logger;

public class ForgotPassword extends Activity {

    private WebView myWebView;
    private MyApp myApp;

    private LinearLayout mFrameLayout;
    private ProgressDialog progDialog;
    private String TAG = ForgotPassword.class.getName();

    /**
     * Dialog ids for the Activity managed-dialog API; only DIALOG_LOADING is passed to showDialog
     * here.
     */
    private final int DIALOG_NO_CONNECT_INTERNET = 99;
    private final int DIALOG_SHOWMESSAGE = 0;
    public final int DIALOG_LOADING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActionBar needs a window that has an action bar; onActionBar dereferences the result
        // without a check.
        onActionBar();
        myApp = (MyApp) getApplicationContext();

        WindowManager window_manager = getWindowManager();
        Display display = window_manager.getDefaultDisplay();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_forgot);

        try {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            showDialog(DIALOG_LOADING);

            mFrameLayout = findViewById(R.id.web_container);
            // The WebView is created in code with the application context and added to the
            // container at runtime, rather than being declared in the layout.
            myWebView = new WebView(getApplicationContext());
            mFrameLayout.addView(myWebView);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.setWebViewClient(new MyWebViewClient());
            myWebView.loadUrl(myApp.URL_FORGOTPASSWORD);

        } catch (Exception e) {
            Logger.appendLog(ForgotPassword.this, ""+e.toString());
        }

    }

    private void onActionBar() {
        ActionBar mActionBar = getActionBar();
        mActionBar.setTitle("ForgotPassword");
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc0000")));
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.header_forgotpassword);
        mActionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // vBtnBack lives in the custom header layout, so it is looked up on getCustomView after
        // setCustomView has inflated it.
        LinearLayout _layout_back = mActionBar.getCustomView().findViewById(R.id.vBtnBack);
        _layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack(v);
            }
        });
    }

    /**
     * The two branches differ only in the "activity" extra: a real view, as from the header back
     * button, reports "forgotpassword", while a null view reports an empty string. Both clear the
     * cache, delete the WebView databases and finish; an exception is logged and the activity then
     * stays open.
     */
    public void onBack(View v) {
        try {
            if (v != null) {
                myWebView.clearCache(true);
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");

                Intent returnIntent = new Intent();
                Bundle myBundle = new Bundle();
                myBundle.putString("activity", "forgotpassword");
                returnIntent.putExtras(myBundle);
                setResult(Activity.RESULT_OK, returnIntent);
            } else {
                myWebView.clearCache(true);
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");

                Intent returnIntent = new Intent();
                Bundle myBundle = new Bundle();
                myBundle.putString("activity", "");
                returnIntent.putExtras(myBundle);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            finish();
        } catch(Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * vTimeout starts true and onPageFinished sets it to false; nothing here sets it back to true,
     * so it stays false after the first finished page.
     */
    private class MyWebViewClient extends WebViewClient{
        boolean vTimeout = true;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Each page start launches a thread that sleeps 50000 ms (50 seconds) and then checks
            // vTimeout.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(50000);
                    } catch (Exception e) {}

                    if(vTimeout) {

                    }
                }

            }).start();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            vTimeout = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "");
        }
    }
}
