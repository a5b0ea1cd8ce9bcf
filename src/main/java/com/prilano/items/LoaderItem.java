package com.prilano.items;

import java.util.concurrent.Future;

/** A queued load: the book it belongs to, the address it fetches, its Future and its task. */
public class LoaderItem {
    public String vBookCode;
    public String vNamePage;
    public Future<?> vFuture;
    public Object vObject;

    public LoaderItem(String pBookCode, String pNamePage, Future<?> pFuture, Object pObject) {
        vBookCode = pBookCode;
        vNamePage = pNamePage;
        vFuture = pFuture;
        vObject = pObject;
    }
}
