package com.prilano.handler;

import com.prilano.shelf.ShelfListView;

/** Shows the shelf once its books are fetched, as HandlerShelfListView does. */
public class HandlerThreadPreloadingShelf extends HandlerShelfListView {

    public HandlerThreadPreloadingShelf(ShelfListView pShelfListView) {
        super(pShelfListView);
    }
}
