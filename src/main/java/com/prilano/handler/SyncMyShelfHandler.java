package com.prilano.handler;

import com.prilano.shelf.ShelfListView;

/** Shows the shelf once its books are fetched, as HandlerShelfListView does. */
public class SyncMyShelfHandler extends HandlerShelfListView {

    public SyncMyShelfHandler(ShelfListView pShelfListView) {
        super(pShelfListView);
    }
}
