package com.prilano.items;

/** A library server: its row id, name and address. */
public class LibraryItem {
    public String vID;
    public String vName;
    public String vURL;

    public LibraryItem(String pID, String pName, String pURL) {
        vID = pID;
        vName = pName;
        vURL = pURL;
    }
}
