package com.prilano.handler;

import com.prilano.shelf.ShelfListView;

/** Shows the shelf once its books are fetched, as HandlerThreadPreloadingShelf does. */
public class HandlerGetMyBook extends HandlerThreadPreloadingShelf {

    public HandlerGetMyBook(ShelfListView pShelfListView) {
        super(pShelfListView);
    }
}
