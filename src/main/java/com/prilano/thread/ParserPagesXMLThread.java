/*
 * Opens a book whose files are already on disk. It parses pages.xml in the book folder and
 * rebuilds MyApp's shared page state: pageList, the per-page links and notes lists, and the
 * BookDisplay in book. Each page gets a full-image address and a thumbnail address, built from the
 * parsed Fdata and Fmini names plus the user and the device. One message goes to the given
 * handler, with status, message and, on success, book_code. The two-argument constructor sends it
 * to ShelfListView's vHandlerParserPagesXML.
 */
package com.prilano.thread;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.zoompage2.page.BookDisplay;
import com.example.zoompage2.page.PageInfo;
import com.example.zoompage2.pageitem.LinkItem;
import com.example.zoompage2.pageitem.NoteItem;
import com.prilano.globalvars.MyApp;
import com.prilano.handler.PagesParserXMLHandler;
import com.prilano.items.PagesParserXMLData;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Utils;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Opens a book that is already unpacked: parses its pages.xml into MyApp.pageList and MyApp.book
 * (as UnZipThread does after unpacking) and reports "status", "message" and "book_code".
 */
public class ParserPagesXMLThread extends Thread {

    private Activity vActivity;

    private String vBookId;

    private Handler vHandler;

    public ParserPagesXMLThread(ShelfListView pShelfListView, String pBookId) {
        this(pShelfListView, pBookId, pShelfListView.vHandlerParserPagesXML);
    }

    public ParserPagesXMLThread(Activity pActivity, String pBookId, Handler pHandler) {
        super("ParserPagesXMLThread");
        vActivity = pActivity;
        vBookId = pBookId;
        vHandler = pHandler;
    }

    @Override
    public void run() {
        super.run();
        Bundle vBundle = new Bundle();
        MyApp vMyApp = (MyApp) vActivity.getApplication();
        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // Keeps the parser from loading outside content referenced by pages.xml. If the parser
            // does not recognise the feature, this throws and the run reports failure.
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            PagesParserXMLHandler parser = new PagesParserXMLHandler();
            xr.setContentHandler(parser);
            // Reads getPathFileBMO()/<book id>/pages.xml. A missing file throws before any shared
            // state is touched.
            xr.parse(new InputSource(new FileInputStream(vMyApp.getPathFileBMO() + "/" + vBookId + "/pages.xml")));
            PagesParserXMLData data = parser.getPagesXMLData();

            // The tail shared by every page address: the first user field and the device UUID.
            String query = "&pUser=" + vMyApp.getUserAndDDcode().get(0) + "&pDevice=" + Utils.getUUID(vActivity);
            ArrayList<PageInfo> pages = new ArrayList<>();
            // Page numbers are 1-based, so i = 0 becomes page 1. getFdata and getFmini need at
            // least getPageCount entries, or get throws. Because pages are built into a local list
            // first, such a failure leaves the previous shared state unchanged.
            for (int i = 0; i < data.getPageCount(); i++) {
                // For book B12 and page name p1.jpg, the full address is
                // URL_DOWNLOAD_BOOK?pBook=B12&pBookPage=p1.jpg followed by the query tail.
                String page = vMyApp.URL_DOWNLOAD_BOOK + "?pBook=" + vBookId + "&pBookPage=";
                pages.add(new PageInfo(vBookId, i + 1, page + data.getFdata().get(i) + query, page + data.getFmini().get(i) + query));
            }
            // Links and notes are indexed by 1-based page number, index 0 unused.
            vMyApp.links.clear();
            vMyApp.notes.clear();
            // The loop runs getPageCount + 1 times. For example, 3 pages give 4 lists, so
            // links.get(3) and notes.get(3) exist.
            for (int i = 0; i <= data.getPageCount(); i++) {
                vMyApp.links.add(new ArrayList<LinkItem>());
                vMyApp.notes.add(new ArrayList<NoteItem>());
            }
            // The list is refilled in place rather than reassigned, so other holders of this list
            // object see the new pages.
            vMyApp.pageList.clear();
            vMyApp.pageList.addAll(pages);
            // The display starts at page 1 of the new page list.
            vMyApp.book = new BookDisplay(vActivity.getApplicationContext(), vMyApp.pageList, 1);
            vBundle.putBoolean("status", true);
            vBundle.putString("book_code", vBookId);
            vBundle.putString("message", "");
        } catch (Exception e) {
            vBundle.putBoolean("status", false);
            vBundle.putString("message", e.toString());
        }
        // Posted from this worker thread; the handler delivers it on its own Looper's thread.
        Message msg = vHandler.obtainMessage();
        msg.setData(vBundle);
        vHandler.sendMessage(msg);
    }
}
