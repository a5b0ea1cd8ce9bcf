package com.prilano.store;

import android.os.Bundle;

import com.ilovelibrary.v3.patch1.laosebook.R;

/** The account's store page, shown by WebViewBuildUrl under its own title. */
public class MyStore extends WebViewBuildUrl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("TITLE")) {
            getIntent().putExtra("TITLE", getString(R.string.store));
        }
        super.onCreate(savedInstanceState);
    }
}
