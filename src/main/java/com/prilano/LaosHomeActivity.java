/*
 * Shows a web page from a stored base address in a WebView, with a bottom bar that switches to the
 * other screens. onCreate reads the base from the "BUILD_URL" preferences and a language code from
 * the "LANGUAGE" preferences, then loads the base plus "/em" for "en" or "/tm" for "lo".
 * MyWebViewClient shows the spinner as each page starts. When a page finishes while online, it
 * either reloads that language page or reveals the WebView and hides the spinner. MyChromeClient
 * puts a page's full-screen view over the window and restores the saved orientation and UI flags
 * when it closes.
 */
package com.prilano;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

public class LaosHomeActivity extends AppCompatActivity implements Constants,
        BottomNavigationView.OnNavigationItemSelectedListener {
    private WebView webView;
    private BottomNavigationView bottomNavigationView;
    private TextView txt_appbar;
    /**
     * Read once in onCreate and reused by MyWebViewClient for its reloads; if no "BUILD_URL" key
     * is stored it holds "NOT_FOUND", and that text is joined with the path.
     */
    private String build_url;
    /**
     * Shown by onPageStarted and hidden only by onPageFinished, when online and on a page other
     * than the fixed address.
     */
    private ProgressBar progress_circular;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laos_home);

        SharedPreferences shared_build_url = getSharedPreferences("BUILD_URL", Context.MODE_PRIVATE);

        //find widget
        webView = findViewById(R.id.web_view);
        txt_appbar = findViewById(R.id.txt_header_appbar_core);
        bottomNavigationView = findViewById(R.id.btm_nav);
        progress_circular = findViewById(androidx.appcompat.R.id.progress_circular);
        // Raising the spinner above its siblings keeps the WebView from drawing over it.
        progress_circular.bringToFront();
        build_url = shared_build_url.getString("BUILD_URL","NOT_FOUND");
        txt_appbar.setText(R.string.home);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyChromeClient());
        SharedPreferences sharedPreferences = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        String language_topic = sharedPreferences.getString("LANGUAGE","en");
        // Example: base "B" with language "lo" loads "B/tm"; a code other than "en" or "lo" loads
        // nothing and the WebView stays blank.
        if (language_topic.equals("en")){
            webView.loadUrl(build_url+"/em");
        } else if (language_topic.equals("lo")){
            webView.loadUrl(build_url+"/tm");
        }
        // Item labels are stored in the same "LANGUAGE" preferences as the language code, so the
        // first bar item shows the stored text or "Home".
        String title = sharedPreferences.getString("HOME", "Home");
        bottomNavigationView.getMenu().getItem(0).setTitle(title);
    }

    private class MyChromeClient extends WebChromeClient {
        /**
         * Non-null only while a full-screen view is showing; getDefaultVideoPoster and
         * onShowCustomView both test it.
         */
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        MyChromeClient() {}
        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // No poster is given until a full-screen view is up; after that a bitmap is decoded
            // from a fixed numeric resource id.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            // The callback kept from onShowCustomView is told the view is gone and then dropped,
            // so the next show request starts from a clean state.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // A show request while a view is already up closes the current one and does not add
            // the new view.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
    private class MyWebViewClient extends WebViewClient{
        public MyWebViewClient() {
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            progress_circular.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("url","url : "+url);
            // Offline, neither branch runs, so the spinner shown at page start stays visible and
            // the WebView is left as it is.
            if (Utils.isOnline(LaosHomeActivity.this)){
                // If the page that finished is this fixed address, the language page is loaded
                // again instead of being shown; for example, language "en" loads build_url+"/em".
                // Any other URL reveals the WebView and hides the spinner.
                if (url.equals("http://bookshop.example/")){
                    SharedPreferences sharedPreferences = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
                    String language_topic = sharedPreferences.getString("LANGUAGE","en");
                    if (language_topic.equals("en")){
                        webView.loadUrl(build_url+"/em");
                    } else if (language_topic.equals("lo")){
                        webView.loadUrl(build_url+"/tm");
                    }
                } else {
                    webView.setVisibility(View.VISIBLE);
                    progress_circular.setVisibility(View.GONE);
                }

            }

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.d("url","load : "+url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("url","error : "+error);

        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and leaves the activity only when there is no
        // earlier page.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    //set event on bottom navigation
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each choice starts its screen and finishes this one, so tab switches do not pile up on
        // the back stack; choosing Home again restarts this activity and reloads its page.
        // Returning true lets the bar show the item as selected.
        switch (menuItem.getItemId()) {
            case R.id.menu_laos_cart:
                startActivity(new Intent(LaosHomeActivity.this, LaosCartActivity.class));
                finish();
                break;
            case R.id.menu_laos_home:
                startActivity(new Intent(LaosHomeActivity.this, LaosHomeActivity.class));
                finish();
                break;
            case R.id.menu_laos_more:
                startActivity(new Intent(LaosHomeActivity.this, LaosMoreActivity.class));
                finish();
                break;
            case R.id.menu_laos_shelf:
                startActivity(new Intent(LaosHomeActivity.this, ShelfListView.class));
                finish();
                break;
            case R.id.menu_laos_store:
                startActivity(new Intent(LaosHomeActivity.this, LaosStoreActivity.class));
                finish();
                break;
        }
        return true;
    }
}
