/*
 * Shows the web cart page for the current app language in a WebView, framed by an app bar and a
 * bottom navigation bar. onCreate reads the base URL from "BUILD_URL" preferences and the language
 * code from the "LANGUAGE" preferences written by Language, then loads base + "/em/cart" for "en"
 * or base + "/tm/cart" for "lo". The web client shows a spinner while pages load, reloads the cart
 * path when one fixed address is reached, and otherwise reveals the page. The chrome client places
 * full-screen web content over the window and restores orientation and system UI afterwards.
 */
package com.prilano;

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

public class LaosCartActivity extends AppCompatActivity implements
        Constants, BottomNavigationView.OnNavigationItemSelectedListener {

    private WebView webView;
    private String build_url;
    private BottomNavigationView bottomNavigationView;
    private TextView txt_appbar;
    private ProgressBar progress_circular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laos_cart);

        // widget
        webView = findViewById(R.id.web_view);
        txt_appbar = findViewById(R.id.txt_header_appbar_core);
        bottomNavigationView = findViewById(R.id.btm_nav);
        progress_circular = findViewById(androidx.appcompat.R.id.progress_circular);
        progress_circular.bringToFront();

        // sharePreference
        build_url = getSharedPreferences("BUILD_URL", MODE_PRIVATE).getString("BUILD_URL", "NOT_FOUND");

        // set appbar title
        txt_appbar.setText(R.string.cart);

        // set onclick
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // get menu item
        MenuItem menuItem = bottomNavigationView.getMenu().getItem(3);
        // Index 3 is the fourth menu item; it is checked here and retitled from the CART label
        // below, which relies on the menu resource's order of items.
        menuItem.setChecked(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // webview client
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyChromeClient());

        // shared preference
        SharedPreferences pref = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        // Defaults to "en" so a device on which Language never ran still loads the English cart.
        String language = pref.getString("LANGUAGE", "en");

        // set menu language
        menuItem.setTitle(pref.getString("CART", "Cart"));

        // Example: with base "B" and code "lo" the URL is "B/tm/cart". Any other code loads
        // nothing and leaves the WebView empty.
        if (language.equals("en")) {
            webView.loadUrl(build_url + "/em/cart");
        } else if (language.equals("lo")) {
            webView.loadUrl(build_url + "/tm/cart");
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each tab starts its activity and finishes this one, so tab switches do not stack
        // activities; choosing the cart tab recreates this activity. Every path, including
        // unmatched ids, returns true, so the tapped item is shown as selected.
        switch (item.getItemId()) {
            case R.id.menu_laos_home: {
                startActivity(new Intent(LaosCartActivity.this, LaosHomeActivity.class));
                finish();
                return true;
            }
            case R.id.menu_laos_shelf: {
                startActivity(new Intent(LaosCartActivity.this, ShelfListView.class));
                finish();
                return true;
            }
            case R.id.menu_laos_store: {
                startActivity(new Intent(LaosCartActivity.this, LaosStoreActivity.class));
                finish();
                return true;
            }
            case R.id.menu_laos_cart: {
                startActivity(new Intent(LaosCartActivity.this, LaosCartActivity.class));
                finish();
                return true;
            }
            case R.id.menu_laos_more: {
                startActivity(new Intent(LaosCartActivity.this, LaosMoreActivity.class));
                finish();
                return true;
            }
        }
        return true;
    }

    private class MyWebViewClient extends WebViewClient {

        public MyWebViewClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on every page start, including redirects, and hidden only in onPageFinished.
            progress_circular.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("url", "url : " + url);
            // When offline nothing here runs, so the spinner stays visible and the WebView keeps
            // its current visibility.
            if (Utils.isOnline(LaosCartActivity.this)) {
                // Reaching this fixed address starts a fresh load of the language-specific cart
                // path, with the code read again from preferences so a language change since
                // onCreate is picked up.
                if (url.equals("http://cart-site.example/")) {
                    String language = getSharedPreferences("LANGUAGE", MODE_PRIVATE).getString("LANGUAGE", "en");
                    if (language.equals("en")) {
                        webView.loadUrl(build_url + "/em/cart");
                    } else if (language.equals("lo")) {
                        webView.loadUrl(build_url + "/tm/cart");
                    }
                } else {
                    // Only a page other than that address reveals the WebView and hides the
                    // spinner.
                    webView.setVisibility(View.VISIBLE);
                    progress_circular.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.d("url", "load : " + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("url", "error : " + error);
        }
    }


    /**
     * Handles full-screen content requested by the page by laying it over the whole window and
     * restoring the saved state when the page leaves full screen.
     */
    private class MyChromeClient extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChromeClient() {
        }

        public Bitmap getDefaultVideoPoster() {
            // No poster is supplied unless a full-screen view is showing; otherwise the drawable
            // at the literal resource id below is decoded.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Relies on onShowCustomView having stored the view, orientation, system UI flags and
         * callback; it undoes them and then tells the page full screen has ended.
         */
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while one view is showing closes the current one instead of showing
            // the new view.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // System UI flags and orientation are saved before anything changes so
            // onHideCustomView can put them back.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
