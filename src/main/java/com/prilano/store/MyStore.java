package com.prilano.store;

import android.net.Uri;
import android.os.Bundle;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.configs.myConfig;

/** The account's store page, shown by WebViewBuildUrl under its own title: the
 * page of myConfig.urlStore on the account's store address. */
public class MyStore extends WebViewBuildUrl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("TITLE")) {
            getIntent().putExtra("TITLE", getString(R.string.store));
        }
        if (!getIntent().hasExtra("PATH")) {
            getIntent().putExtra("PATH", Uri.parse(myConfig.urlStore).getPath());
        }
        super.onCreate(savedInstanceState);
    }
}
