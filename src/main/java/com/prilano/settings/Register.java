/*
 * Opens the registration page in the shared web view screen. It writes the title and the address
 * MyApp.URL_DRM + "register.php" into its own launch intent before WebViewActivity.onCreate reads
 * them.
 */
package com.prilano.settings;

import android.os.Bundle;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.globalvars.MyApp;
import com.prilano.store.WebViewActivity;

/** The library service's registration page. */
public class Register extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("TITLE", getString(R.string.register));
        getIntent().putExtra("URL", ((MyApp) getApplicationContext()).URL_DRM + "register.php");
        super.onCreate(savedInstanceState);
    }
}
