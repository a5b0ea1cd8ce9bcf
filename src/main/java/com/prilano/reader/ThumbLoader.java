/*
 * Shows book cover thumbnails in ImageViews, first from a cache file under vMyApp.getPathFileBMO()
 * plus the book id, otherwise by downloading on one background thread. DisplayImage decodes a
 * cached file at once; on a miss it queues a PhotosLoader, which fetches and caches through
 * getBitmap and posts a BitmapDisplayer to vHandler to set the view. vArrayListFuture records each
 * url still in flight, so repeat requests reuse the queued load. Entries leave the list once shown
 * or when stopExecutorService stops them all.
 */
package com.prilano.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.globalvars.MyApp;
import com.prilano.items.LoaderItem;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThumbLoader {
    private String TAG = ThumbLoader.class.getName();
    /**
     * Bound to the looper of the thread that builds the loader, so construction needs a Looper;
     * BitmapDisplayer runs there and sets views, which Android allows only on the main thread.
     */
    private Handler vHandler = new Handler();
    public ExecutorService vExecutorService;
    /**
     * Placeholder drawable shown while a load is queued or after it fails.
     */
    private int stub_id = R.drawable.default_cover;
    private MyApp vMyApp;
    private ThumbFileCache vFileCache;
    private Context vContext;
    /**
     * Holds one LoaderItem per url queued or loading, with its Future and PhotosLoader; queuePhoto
     * reads and grows it, and BitmapDisplayer shrinks it on vHandler's thread.
     */
    public ArrayList<LoaderItem> vArrayListFuture = new ArrayList<>();

    public ThumbLoader(Context context) {
        vFileCache = new ThumbFileCache(context);
        vContext = context;
        vMyApp = (MyApp) context.getApplicationContext();
        try {
            // One worker thread, so downloads run one at a time in submission order; if creation
            // fails the field stays null and later submits fail inside queuePhoto's catch.
            vExecutorService = Executors.newFixedThreadPool(1);
        } catch (Exception ex) {
            Logger.appendLog(vContext, TAG + " : " + ex.toString());
        }
    }

    /**
     * A cached file is decoded here on the caller's thread at full size, unlike decodeFile's
     * halved sample; a missing or undecodable file queues a load and shows the stub and progress
     * bar until BitmapDisplayer replaces them.
     */
    public void DisplayImage(String vEBookID, String url, ImageView imageView, ProgressBar progressBar) {
        File vFile = vFileCache.getFile(vMyApp.getPathFileBMO() + "/" + vEBookID, url);
        if (vFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(vFile.toString());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                progressBar.setVisibility(View.INVISIBLE); //  set Progress Bar
            } else {
                queuePhoto(vEBookID, url, imageView, progressBar);
                imageView.setImageResource(stub_id);
                progressBar.setVisibility(View.VISIBLE); //  set Progress Bar
            }
        } else {
            queuePhoto(vEBookID, url, imageView, progressBar);
            imageView.setImageResource(stub_id);
            progressBar.setVisibility(View.VISIBLE); //  set Progress Bar
        }
    }

    private void queuePhoto(String book_id, String url, ImageView imageView, ProgressBar progressBar) {
        try {
            boolean vUsed = false;
            for (int i = 0; i < vArrayListFuture.size(); i++) {
                // The comparison ignores case, so urls differing only in letter case count as one
                // load. A second request for a queued url is not queued again: the queued load
                // shows its bitmap in the view that asked last, such as a recycled row's.
                if (vArrayListFuture.get(i).vNamePage.equalsIgnoreCase(url)) {
                    vUsed = true;
                    PhotoToLoad queued = ((PhotosLoader) vArrayListFuture.get(i).vObject).photoToLoad;
                    queued.imageView = imageView;
                    queued.progressBar = progressBar;
                }
            }
            if (!vUsed) {
                PhotoToLoad p = new PhotoToLoad(book_id, url, imageView, progressBar);
                PhotosLoader photosLoader = new PhotosLoader(p);
                Future<?> vFuture = vExecutorService.submit(photosLoader);
                // Registering the url here is what lets the loop above find this load until
                // BitmapDisplayer removes it.
                vArrayListFuture.add(new LoaderItem(book_id, url, vFuture, photosLoader));
            }
        } catch (Exception ex) {
            Logger.appendLog(vContext, TAG + " : " + ex.toString());
        }
    }

    private void onStopAllTask() {
        try {
            // Only sets each loader's stop flag: a loader not yet started returns at once, but one
            // already inside run still downloads and posts its displayer.
            for (int i = 0; i < vArrayListFuture.size(); i++) {
                ((PhotosLoader) vArrayListFuture.get(i).vObject).onStop(true);
            }
            vArrayListFuture.clear();
        } catch (Exception ex) {
            Logger.appendLog(vContext, TAG + " : " + ex.toString());
        }
    }

    private void onStopFutureByURL(String url) {
        for (int i = 0; i < vArrayListFuture.size(); i++) {
            if (vArrayListFuture.get(i).vNamePage.equalsIgnoreCase(url)) {
                ((PhotosLoader) vArrayListFuture.get(i).vObject).onStop(true);
                vArrayListFuture.remove(i);
            }
        }
    }

    /**
     * Runs on the worker thread: returns the cached decode when it succeeds, otherwise downloads
     * into the cache file when Utils.isOnline reports a connection and decodes that; returns null
     * offline or on failure, which BitmapDisplayer shows as the stub.
     */
    private Bitmap getBitmap(String book_id, String url) {
        File vFile = vFileCache.getFile(vMyApp.getPathFileBMO() + "/" + book_id, url);
        //  Use cached file if present
        if (vFile.exists()) {
            Bitmap bitmap = decodeFile(vFile);
            if (bitmap != null) {
                return bitmap;
            }
        }
        //  Check Connection Internet
        Bitmap bitmap = null;
        try {
            if (Utils.isOnline(vContext)) {
                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                // Connect and read each give up after 10000 ms, that is 10 seconds, throwing into
                // the catch below.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(vFile);
                // The finally closes both streams and the connection even when CopyStream throws,
                // before the outer catch deletes the file.
                try {
                    CopyStream(is, os);
                } finally {
                    os.close();
                    is.close();
                    conn.disconnect();
                }

                if (vFile.exists()) {
                    bitmap = decodeFile(vFile);
                    if (bitmap == null) {
                        Utils.deleteDirectory(vFile);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.appendLog(vContext, TAG + ":" + ex.toString());
            // A download cut short leaves no part of the image in the cache.
            vFile.delete();
        }
        return bitmap;
    }

    private Bitmap decodeFile(File f) {
        try (InputStream input = new BufferedInputStream(new FileInputStream(f))) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Sample size 2 reads every second pixel in each direction, so a 600x800 cover decodes
            // to 300x400 at a quarter of the memory.
            o.inSampleSize = 2;
            return BitmapFactory.decodeStream(input, null, o);
        } catch (Exception ex) {
            Logger.appendLog(vContext, TAG + " : " + ex.toString());
        }
        return null;
    }

    /**
     * Request data: book_id and url locate the cache file, and queuePhoto swaps the view and
     * progress bar in place when the same url is asked for again.
     */
    private class PhotoToLoad {
        public String book_id;
        public String url;
        public ImageView imageView;
        public ProgressBar progressBar;

        public PhotoToLoad(String book_id, String url, ImageView imageView, ProgressBar progressBar) {
            this.book_id = book_id;
            this.url = url;
            this.imageView = imageView;
            this.progressBar = progressBar;
        }
    }

    class PhotosLoader implements Runnable {
        Boolean vStop = false;
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        public void onStop(Boolean vStop) {
            this.vStop = vStop;
        }

        @Override
        public void run() {
            try {
                if (!vStop) {
                    Bitmap bmp = getBitmap(photoToLoad.book_id, photoToLoad.url);
                    BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                    // The displayer is posted even for a null bitmap, so the view and the
                    // in-flight list are updated either way.
                    vHandler.post(bd);
                }
            } catch (Throwable th) {
                Logger.appendLog(vContext, TAG + " : " + th.toString());
            }
        }
    }

    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
            bitmap = b;
            photoToLoad = p;
        }

        public void run() {
            if (bitmap != null) {
                photoToLoad.imageView.setImageBitmap(bitmap);
                photoToLoad.imageView.postInvalidate();
                photoToLoad.progressBar.setVisibility(View.INVISIBLE); //  set Progress Bar
            } else {
                photoToLoad.imageView.setImageResource(stub_id);
                photoToLoad.progressBar.setVisibility(View.VISIBLE); //  set Progress Bar
            }
            // Either way the url is removed, so a later DisplayImage can queue it again, and
            // a failed load is tried once more.
            onStopFutureByURL(photoToLoad.url);
        }
    }

    /**
     * Stops queued loads and empties the list; the thread pool keeps running, so DisplayImage can
     * queue new loads afterwards.
     */
    public void stopExecutorService() {
        try {
            onStopAllTask();
        } catch (Exception ex) {
            Logger.appendLog(vContext, TAG + " : " + ex.toString());
        }
    }

    private void CopyStream(InputStream is, OutputStream os) {
        try {
            // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte image might
            // take reads of 1024, 1024 and 452.
            final int buffer_size = 1024;
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            Logger.appendLog(vContext, TAG + " : " + ex.toString());
            // getBitmap then drops the part already written.
            throw new IllegalStateException(ex);
        }
    }
}
