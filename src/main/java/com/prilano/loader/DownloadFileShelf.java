/*
 * Wraps DownloadFile so a shelf download is listed in MyApp's Downloader while it runs, and the
 * shelf is redrawn at each stage. The first argument is the book code, and the second the address.
 * Both go into a LoaderItem whose task object is this instance, which is what onCancelTask casts
 * and cancels. Whether the task finishes or is cancelled, its entry is removed before the last
 * redraw.
 */
package com.prilano.loader;

import android.app.Activity;
import android.content.Context;

import com.prilano.globalvars.MyApp;
import com.prilano.items.LoaderItem;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Utils;

import java.io.File;

/**
 * DownloadFile run from the shelf itself: no blocking dialog, the row shows the download
 * (MyApp.vDownloader), and the shelf's stop dialog can cancel it; a cancelled download's file is
 * removed.
 */
public class DownloadFileShelf extends DownloadFile {

    private ShelfListView vShelf;
    private MyApp vApp;
    private String vBookCode;

    public DownloadFileShelf(Activity pActivity, Context pContext) {
        super(pActivity, pContext);
        vShelf = (ShelfListView) pActivity;
        vApp = (MyApp) pActivity.getApplication();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the work. An empty message asks the shelf to redraw.
        vShelf.vNotifyDataSetChangedHandler.sendEmptyMessage(0);
    }

    @Override
    protected Object[] doInBackground(String... f_url) {
        vBookCode = f_url[0];
        // The item is registered before the download starts, so the redraw that follows already
        // shows the book as downloading. The Future slot is null because the task itself is what
        // gets cancelled.
        vApp.vDownloader.onAddTask(new LoaderItem(vBookCode, f_url[1], null, this));
        // This runs on the worker thread, so the redraw goes through the handler instead of
        // calling the shelf directly.
        vShelf.vNotifyDataSetChangedHandler.sendEmptyMessage(0);
        return super.doInBackground(f_url);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        // The entry is removed and the rows redrawn before the base class handles the result, so
        // the row no longer shows a download by then.
        vApp.vDownloader.onRemoveTask(vBookCode);
        vShelf.onNotifyDataSetChanged();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(Object[] result) {
        // onCancelled is called instead of onPostExecute after cancel, so the entry must be
        // removed here too. The partial file is the book code plus ".bmo.download" in the book
        // folder; for example, code B12 gives "<book folder>/B12.bmo.download".
        vApp.vDownloader.onRemoveTask(vBookCode);
        Utils.deleteDirectory(new File(vApp.getPathFileBMO(), vBookCode + ".bmo.download"));
        vShelf.onNotifyDataSetChanged();
    }
}
