/*
 * Shows a web page inside the app's title-bar layout, taking the title and address from the TITLE
 * and URL extras. Subclasses either fill those extras before calling onCreate or change webView
 * settings after it. The back arrow closes the screen, while the system back key first steps back
 * through the page history.
 */
package com.prilano.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.setting.SettingSendEmailActivity;
import com.prilano.utils.Constants;

/**
 * A web page under a title bar: extras "TITLE" and "URL"; back steps through the page history.
 * With CONTACT set, the title bar also offers the support e-mail form, its topic the title.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Protected so subclasses can change its settings after super.onCreate; it stays null until
     * onCreate runs.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_store);
        ((TextView) findViewById(R.id.txt_header_appbar_back)).setText(getIntent().getStringExtra("TITLE"));
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
        if (getIntent().getBooleanExtra(Constants.CONTACT, false)) {
            View email = findViewById(R.id.btn_email);
            email.setVisibility(View.VISIBLE);
            email.setOnClickListener(v -> startActivity(new Intent(this, SettingSendEmailActivity.class)
                    .putExtra("txt_topic", getIntent().getStringExtra("TITLE"))));
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onBackPressed() {
        // Only when the view has no earlier page does back fall through and close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
