package com.prilano.store;

import android.os.Bundle;

import com.ilovelibrary.v3.patch1.laosebook.R;

/** The account's library page, shown by WebViewBuildUrl under its own title. */
public class MyLibrary extends WebViewBuildUrl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("TITLE")) {
            getIntent().putExtra("TITLE", getString(R.string.my_library));
        }
        super.onCreate(savedInstanceState);
    }
}
