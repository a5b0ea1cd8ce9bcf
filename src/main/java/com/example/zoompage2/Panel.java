package com.example.zoompage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.zoompage2.page.BookDisplay;
import com.example.zoompage2.page.PageInfo;
import com.prilano.globalvars.MyApp;
import com.prilano.reader.ThumbFileCache;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Shows one page of MyApp.book at its own size; the image is fetched once and kept in the book's folder. */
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
            final PageInfo info = book.getPage();
            setImageDrawable(null);
            vProgressBar.setVisibility(VISIBLE);
            vOnPageChanged.run();
            new Thread(() -> {
                final Bitmap bitmap = load(info);
                post(() -> {
                    // A page turned to meanwhile shows its own image instead.
                    if (vMyApp.book.getPage() == info) {
                        setImageBitmap(bitmap);
                        vProgressBar.setVisibility(bitmap == null ? VISIBLE : INVISIBLE);
                    }
                });
            }, "Panel").start();
        });
    }

    /** The page's image decoded at full size, fetched into the book's folder when not there yet. */
    private Bitmap load(PageInfo page) {
        File file = new ThumbFileCache(getContext()).getFile(vMyApp.getPathFileBMO() + "/" + page.bookId, page.pageUrl);
        if (!file.exists()) {
            try (InputStream is = new URL(page.pageUrl).openStream(); OutputStream os = new FileOutputStream(file)) {
                Utils.copyStream(is, os);
            } catch (Exception ex) {
                Logger.appendLog(getContext(), "Panel : " + ex);
                file.delete();
            }
        }
        return BitmapFactory.decodeFile(file.toString());
    }

    public int getPage() {
        return vMyApp.book.getCurrentPage();
    }
}
