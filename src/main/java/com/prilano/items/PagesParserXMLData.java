/*
 * Three parallel lists, one entry per page in document order, filled only through addPage, so
 * index i in fdata, fmini and fsections describes the same page.
 */
package com.prilano.items;

import java.util.ArrayList;

/** What pages.xml lists: for each page its image (fdata), thumbnail (fmini) and section file. */
public class PagesParserXMLData {
    private final ArrayList<String> fdata = new ArrayList<>();
    private final ArrayList<String> fmini = new ArrayList<>();
    private final ArrayList<String> fsections = new ArrayList<>();

    public void addPage(String pData, String pMini, String pSection) {
        fdata.add(pData);
        fmini.add(pMini);
        fsections.add(pSection);
    }

    /**
     * The count is read from fdata alone; addPage keeps all three sizes equal.
     */
    public int getPageCount() {
        return fdata.size();
    }

    /**
     * The getters return the live lists, so a caller that adds to or removes from one breaks the
     * alignment by index.
     */
    public ArrayList<String> getFdata() {
        return fdata;
    }

    public ArrayList<String> getFmini() {
        return fmini;
    }

    public ArrayList<String> getFsections() {
        return fsections;
    }
}
