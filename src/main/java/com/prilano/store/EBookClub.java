package com.prilano.store;

import android.os.Bundle;

import com.ilovelibrary.v3.patch1.laosebook.R;

/** The account's e-book club page, shown by WebViewBuildUrl under its own title. */
public class EBookClub extends WebViewBuildUrl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("TITLE")) {
            getIntent().putExtra("TITLE", getString(R.string.ebook_club));
        }
        super.onCreate(savedInstanceState);
    }
}
