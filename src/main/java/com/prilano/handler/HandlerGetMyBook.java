package com.prilano.handler;

import com.prilano.shelf.ShelfListView;

/** Shows the shelf once its books are fetched, as HandlerShelfListView does. */
public class HandlerGetMyBook extends HandlerShelfListView {

    public HandlerGetMyBook(ShelfListView pShelfListView) {
        super(pShelfListView);
    }
}
