package com.example.zoompage2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.zoompage2.page.BookDisplay;
import com.prilano.globalvars.MyApp;

/** Shows one page of MyApp.book; the image is fetched once and kept in the book's folder. */
public class Panel extends ImageView {

    private final MyApp vMyApp;
    private final ProgressBar vProgressBar;
    private final Runnable vOnPageChanged;

    public Panel(Context context, ProgressBar progressBar, Runnable onPageChanged) {
        super(context);
        vMyApp = (MyApp) context.getApplicationContext();
        vProgressBar = progressBar;
        vOnPageChanged = onPageChanged;
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Shows the page (1-based, kept within the book); may be called from any thread. */
    public void changeToPage(final int page) {
        post(() -> {
            BookDisplay book = vMyApp.book;
            book.setCurrentPage(page);
            vMyApp.shelfLoader.DisplayImage(book.getPage().bookId, book.getPage().pageUrl, this, vProgressBar);
            vOnPageChanged.run();
        });
    }

    public int getPage() {
        return vMyApp.book.getCurrentPage();
    }
}
