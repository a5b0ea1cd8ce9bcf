package com.prilano.reader;

import android.content.Context;

import java.io.File;

/**
 * Where a fetched image is kept, under a name made from its address: in the book's folder once the
 * book is on the device, else in the app's cache, so that showing a cover makes no book folder.
 */
public class ThumbFileCache {

    private final File vCacheDir;

    public ThumbFileCache(Context context) {
        vCacheDir = context.getCacheDir();
    }

    public File getFile(String dir, String url) {
        File folder = new File(dir);
        if (!folder.isDirectory()) {
            folder = new File(vCacheDir, folder.getName());
            folder.mkdirs();
        }
        return new File(folder, "img_" + Integer.toHexString(url.hashCode()));
    }
}
