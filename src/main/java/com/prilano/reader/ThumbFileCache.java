package com.prilano.reader;

import android.content.Context;

import java.io.File;

/** Where a fetched image is kept: in the given book folder, under a name made from its address. */
public class ThumbFileCache {

    public ThumbFileCache(Context context) {
    }

    public File getFile(String dir, String url) {
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, "img_" + Integer.toHexString(url.hashCode()));
    }
}
