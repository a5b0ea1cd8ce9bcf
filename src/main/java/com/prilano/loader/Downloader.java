package com.prilano.loader;

import com.prilano.items.LoaderItem;

import java.util.ArrayList;

/** The book downloads now running, so the shelf can mark them and stop one. */
public class Downloader {
    public final ArrayList<LoaderItem> vArrayListFuture = new ArrayList<>();

    public synchronized void onAddTask(LoaderItem item) {
        vArrayListFuture.add(item);
    }

    public synchronized void onRemoveTask(String bookCode) {
        for (int i = vArrayListFuture.size() - 1; i >= 0; i--) {
            if (vArrayListFuture.get(i).vBookCode.equalsIgnoreCase(bookCode)) {
                vArrayListFuture.remove(i);
            }
        }
    }

    /** Stops the download of this book; its task removes the partial file. */
    public synchronized void onCancelTask(String bookCode) {
        for (LoaderItem item : vArrayListFuture) {
            if (item.vBookCode.equalsIgnoreCase(bookCode)) {
                ((android.os.AsyncTask<?, ?, ?>) item.vObject).cancel(true);
            }
        }
        onRemoveTask(bookCode);
    }
}
