/*
 * Hosts a web page in a WebView built in code inside the web_container frame, titled and targeted
 * by the launching intent's "TITLE" and "PATH" extras. A spinner dialog shows from the start until
 * a page finishes loading. Scripts on the page reach the activity through the bridge named
 * AndroidFunction to show messages or close the screen with a result. When the local database
 * holds a user row, a MyWebViewLoginThread is started with its _uid. onViewWeb loads a base URL
 * with the stored path appended, and a per-page watchdog closes the screen if no page has finished
 * within 50 seconds.
 */
package com.prilano.store;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.handler.HandlerWebViewLogin;
import com.prilano.thread.MyWebViewLoginThread;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;

public class WebViewBuildUrl extends AppCompatActivity implements Constants {

    private LinearLayout layout_back;
    private TextView txt_header;

    private ProgressDialog progDialog;
    private ProgressDialog myProgDialog;

    private Database vDatabase;

    private WebView myWebView;
    private AlertDialog alertDialog;
    private MyApp myApp;

    private FrameLayout mFrameLayout;

    private String deviceId;

    private String email;

    private String TAG = MyLibrary.class.getName();
    private final int DIALOG_NO_CONNECT_INTERNET = 99;
    private final int DIALOG_SHOWMESSAGE = 0;
    public final int DIALOG_LOADING = 1;

    private String path_payment = "/bookstore/payment/uid/solution" + ((int) (Math.random() * 301 + Math.random()));

    public HandlerWebViewLogin cHandlerWebViewLogin = new HandlerWebViewLogin(this);

    private Bundle bundle = null;

    /**
     * Stays "" only when the intent carries no extras; Bundle.getString returns null for a missing
     * key, so an extras bundle without "TITLE" leaves null here.
     */
    private String title = "";

    /**
     * Suffix that onViewWeb appends to the base URL; like title, it stays "" only when there are
     * no extras at all.
     */
    private String path = "";

    /*
     * Activity Method
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String loadingMessage = getResources().getString(R.string.dialog_loading_message);

        myProgDialog = new ProgressDialog(WebViewBuildUrl.this);
        myProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myProgDialog.setTitle(R.string.dialog_loading_title);
        myProgDialog.setMessage(loadingMessage);
        // Cancelable, so the back key can dismiss the spinner before any page has finished.
        myProgDialog.setCancelable(true);


        // Shown before the layout is set; only MyWebViewClient.onPageFinished dismisses it.
        myProgDialog.show();

        myApp = (MyApp) getApplicationContext();

        getWindowManager().getDefaultDisplay();

        setContentView(R.layout.my_store);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            path = bundle.getString("PATH");
            title = bundle.getString("TITLE");
        }

        txt_header = findViewById(R.id.txt_header_appbar_back);
        // Header text comes from the "TITLE" extra read just above, so the extras must be read
        // before this line.
        txt_header.setText(title);

        layout_back = findViewById(R.id.layout_back);
        // The header's back arrow only finishes; unlike onBack, it does not clear the WebView
        // cache or databases.
        layout_back.setOnClickListener((view) -> {
            finish();
        });

        try {
            mFrameLayout = findViewById(R.id.web_container);

            // The WebView is created with the application context and added to the container by
            // hand rather than declared in the layout.
            myWebView = new WebView(getApplicationContext());
            mFrameLayout.addView(myWebView);

            myWebView.getSettings().setSupportZoom(true);

            // Local bridge class; only its @JavascriptInterface methods are callable from page
            // scripts, as AndroidFunction.showToast(...) and so on.
            class JavaScriptInterface {
                Context mContext;

                /** Instantiate the interface and set the context */
                JavaScriptInterface(Context c) {
                    mContext = c;
                }

                @JavascriptInterface
                public void showToast(String toast) {
                    try {
                        Bundle bundle = new Bundle() ;
                        bundle.putString("message", toast) ;
                        // The text reaches the dialog through the bundle key "message". Page calls
                        // come on the bridge's thread, and dialogs are shown on the UI thread.
                        runOnUiThread(() -> showDialog(DIALOG_SHOWMESSAGE, bundle));
                    }catch (Exception e) {
                        Logger.appendLog(WebViewBuildUrl.this, e.toString());
                    }
                }

                /**
                 * backToShelf, backToRegister and backToOpenBook all clear the cache and delete
                 * both WebView databases. Each then returns RESULT_OK with activity = "mystore",
                 * "register", or "openbook" and the book id as "result", before finishing. They
                 * do so on the UI thread, where the WebView may be called.
                 */
                @JavascriptInterface
                public void backToShelf() {
                    runOnUiThread(() -> {
                        try {
                            myWebView.clearCache(true);
                            deleteDatabase("webview.db");
                            deleteDatabase("webviewCache.db");

                            Intent intent = new Intent();
                            intent.putExtra("activity", "mystore");
                            setResult(RESULT_OK, intent);
                            finish();

                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    });
                }

                @JavascriptInterface
                public void backToRegister() {
                    runOnUiThread(() -> {
                        try {
                            myWebView.clearCache(true);
                            deleteDatabase("webview.db");
                            deleteDatabase("webviewCache.db");

                            Intent intent = new Intent();
                            intent.putExtra("activity", "register");
                            setResult(RESULT_OK, intent);
                            finish();

                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    });
                }

                @JavascriptInterface
                public void backToOpenBook(final String id_book_contents) {
                    runOnUiThread(() -> {
                        myWebView.clearCache(true);
                        deleteDatabase("webview.db");
                        deleteDatabase("webviewCache.db");

                        Intent intent = new Intent();
                        intent.putExtra("activity", "openbook");
                        intent.putExtra("result", id_book_contents);
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                }

                /**
                 * Despite its name, this only shows a short toast; appending "" turns a null
                 * argument into the text "null".
                 */
                @JavascriptInterface
                public void showProgressBar(String toast) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), toast + "", Toast.LENGTH_SHORT).show());
                }

            }
            // The bridge, JavaScript and both clients are all set before any URL is loaded, so the
            // first page already has them.
            myWebView.addJavascriptInterface(new JavaScriptInterface(this), "AndroidFunction");

            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            myWebView.setWebViewClient(new MyWebViewClient());
            myWebView.setWebChromeClient(new MyChrome());

            // onFetchUser returns an Object[] whose element 0 is a Boolean found-flag and element
            // 1 a Cursor over the user row.
            vDatabase = new Database(this).open();
            Object[] vFetch = vDatabase.onFetchUser();
            if ((Boolean) vFetch[0]) {
                Cursor cursor = (Cursor) vFetch[1];

                // The login thread starts only when a user row exists; with no stored user,
                // nothing here loads a page.
                new MyWebViewLoginThread(WebViewBuildUrl.this, cursor.getString(cursor.getColumnIndex("_uid"))).start();
            }

        } catch (Exception e) {
            // Any setup failure is written to the app log, and the activity stays open with
            // whatever was built before it.
            Logger.appendLog(WebViewBuildUrl.this, e.toString());
        }
    }

    /**
     * Back first steps through the WebView's own history; only with none left does it close the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            // finish() only schedules the close, so the clears below still run on the live
            // WebView.
            finish();
            myWebView.clearCache(true);
            myWebView.clearFormData();
            myWebView.clearHistory();
        }
    }

    /**
     * vTimeout is shared by every watchdog this client starts and by onPageFinished; it starts
     * true and, once a page finishes, never returns to true.
     */
    private class MyWebViewClient extends WebViewClient {
        boolean vTimeout = true;
        public MyWebViewClient ( ){
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            myWebView.setVisibility(View.VISIBLE);

            Log.d("url", "url my library : " + url);
            // Each page start spawns a thread that sleeps 50000 ms, then checks vTimeout. For
            // example, with a page started at t=0 and none finished by t=50 s, onBack(null) runs
            // on the UI thread, clearing the cache and finishing. After the first finished page,
            // no later watchdog fires.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // leave the screen if the page has not finished loading in time
                    try{Thread.sleep(50000);}catch(Exception e){}
                    if(vTimeout) {
                        runOnUiThread(() -> onBack(null));
                    }
                }
            }).start();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.d("url", "url my library : " + url);

            // Runs on every finished page, not only the first, so redirects and later navigations
            // reach it again.
            myProgDialog.dismiss();
            myProgDialog.cancel();
            vTimeout = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Gives fullscreen video support: onShowCustomView lays the page's video view over the whole
     * decor view in immersive mode, and onHideCustomView removes it and restores the saved state.
     */
    private class MyChrome extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }

        /**
         * The poster image is null while no custom view is showing, and a bundled drawable while
         * one is.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.background_store_click);
        }

        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            // The WebView is told the view is gone only after visibility and orientation are
            // restored; this needs the callback saved by onShowCustomView.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A show request while a view is already up hides the current one and returns without
            // adding the new view.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // UI visibility and orientation are saved before being changed, so onHideCustomView
            // can put them back.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * DIALOG_SHOWMESSAGE shows a page's message (the "message" key of args). It is removed when it
     * closes, so that the next message is built anew.
     */
    @Override
    protected android.app.Dialog onCreateDialog(int id, Bundle args) {
        // Any other id falls through to the default handling.
        if (id == DIALOG_SHOWMESSAGE) {
            AlertDialog message = new AlertDialog.Builder(this)
                    .setTitle("MESSAGE")
                    .setMessage(args.getString("message"))
                    .setPositiveButton("Yes", null).create();
            message.setOnDismissListener(dialog -> removeDialog(DIALOG_SHOWMESSAGE));
            return message;
        }
        return super.onCreateDialog(id, args);
    }

    /**
     * Plain concatenation with no separator added: "base" + "/store/list" gives "base/store/list",
     * so a path must bring its own leading "/".
     */
    public void onViewWeb(String url) {
        myWebView.loadUrl(url + path);
    }

    /**
     * Called from a view click (v non-null) or from the page-load watchdog (v null); both paths
     * clear the cache and delete both WebView databases, and finish sits in finally so the screen
     * closes even if clearing throws.
     */
    public void onBack(View v) {
        try {
            if (v != null) {

                myWebView.clearCache(true);
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");

            } else {

                myWebView.clearCache(true);
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            finish();
        }
    }

    /**
     * Recurses depth-first, detaching each background drawable's callback. A group's children are
     * visited before removeAllViewsInLayout, so the child count stays fixed during the loop.
     */
    public void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViewsInLayout();
        }
    }

}
