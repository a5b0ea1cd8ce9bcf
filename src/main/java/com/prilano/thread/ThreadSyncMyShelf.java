package com.prilano.thread;

import com.prilano.shelf.ShelfListView;

/** The shelf's sync: fetches the user's books again and reports to vSyncMyShelfHandler. */
public class ThreadSyncMyShelf extends ShelfListViewThread {

    public ThreadSyncMyShelf(ShelfListView pShelfListView) {
        super(pShelfListView, pShelfListView.vSyncMyShelfHandler);
    }
}
