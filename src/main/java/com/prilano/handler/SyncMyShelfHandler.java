package com.prilano.handler;

import com.prilano.shelf.ShelfListView;

/** Shows the shelf once its books are fetched, as HandlerThreadPreloadingShelf does. */
public class SyncMyShelfHandler extends HandlerThreadPreloadingShelf {

    public SyncMyShelfHandler(ShelfListView pShelfListView) {
        super(pShelfListView);
    }
}
