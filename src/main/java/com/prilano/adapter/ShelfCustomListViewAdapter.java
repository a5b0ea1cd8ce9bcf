package com.prilano.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.globalvars.MyApp;
import com.prilano.items.LoaderItem;
import com.prilano.loader.DownloadFile;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.ParserPagesXMLThread;
import com.prilano.utils.Utils;

import java.io.File;

/**
 * The shelf's rows from a cursor of the book table, drawn for the account's display type: 0 cover
 * (the cover alone), 1 spine (cover and name), 2 detail (cover, name and description). A tap opens
 * a downloaded book, downloads one that is not on the device, or offers to stop a running
 * download; a long press on a downloaded book offers to delete it.
 */
public class ShelfCustomListViewAdapter extends BaseAdapter {

    private ShelfListView vShelfListView;
    private Cursor vCursor;
    private MyApp vMyApp;

    /** pDDCode is the account's DD code, which the books were fetched for; the rows do not depend on it. */
    public ShelfCustomListViewAdapter(ShelfListView pShelfListView, Cursor pCursor, int pDDCode) {
        vShelfListView = pShelfListView;
        vCursor = pCursor;
        vMyApp = (MyApp) pShelfListView.getApplication();
    }

    @Override
    public int getCount() {
        return vCursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        vCursor.moveToPosition(position);
        return vCursor.getString(vCursor.getColumnIndex("_code"));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewDetailHolder {
        public LinearLayout linearlayoutMain;
        public ImageView imageView;
        public ProgressBar progressbar_predownload;
        public TextView txtName;
        public TextView txtShortDescription;
        public ProgressBar vProgressbarDownload;
    }

    private boolean isDownloading(String code) {
        for (LoaderItem item : vMyApp.vDownloader.vArrayListFuture) {
            if (item.vBookCode.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(vShelfListView).inflate(R.layout.shelf_each_row_type_detail_items, parent, false);
            holder = new ViewDetailHolder();
            holder.linearlayoutMain = convertView.findViewById(R.id.linearlayout_main);
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.progressbar_predownload = convertView.findViewById(R.id.progressbar_predownload);
            holder.txtName = convertView.findViewById(R.id.txt_name);
            holder.txtShortDescription = convertView.findViewById(R.id.txt_short_description);
            holder.vProgressbarDownload = convertView.findViewById(R.id.vProgressbarDownload);
            convertView.setTag(holder);
        } else {
            holder = (ViewDetailHolder) convertView.getTag();
        }
        vCursor.moveToPosition(position);
        final String code = vCursor.getString(vCursor.getColumnIndex("_code"));
        String description = vCursor.getString(vCursor.getColumnIndex("_short_description"));
        java.util.ArrayList<String> user = vMyApp.getUserAndDDcode();
        int type = Integer.parseInt(user.get(2));
        holder.txtName.setText(vCursor.getString(vCursor.getColumnIndex("_name")));
        holder.txtName.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        holder.txtShortDescription.setText(description == null || description.trim().isEmpty() ? "-" : description);
        holder.txtShortDescription.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        holder.vProgressbarDownload.setVisibility(isDownloading(code) ? View.VISIBLE : View.GONE);
        vMyApp.shelfLoader.DisplayImage(code, vMyApp.URL_DOWNLOAD_BOOK + "?pBook=" + code + "&pBookPage=tconfig.fcover&pUser="
                + user.get(0) + "&pDevice=" + Utils.getUUID(vShelfListView), holder.imageView, holder.progressbar_predownload);

        // Read at each tap: the row stays drawn while its book is downloaded or deleted.
        final File pages = new File(vMyApp.getPathFileBMO() + "/" + code + "/pages.xml");
        final Bundle args = new Bundle();
        args.putString("book_code", code);
        holder.linearlayoutMain.setOnClickListener(v -> {
            if (isDownloading(code)) {
                vShelfListView.showDialog(vShelfListView.DIALOG_STOP_DOWNLOAD, args);
            } else if (pages.exists()) {
                new ParserPagesXMLThread(vShelfListView, code).start();
            } else if (Utils.isOnline(vShelfListView)) {
                String url = vMyApp.URL_ATTACH_FILE + "?pBook=" + code + "&pUser=" + user.get(0)
                        + "&pDevice=" + Utils.getUUID(vShelfListView);
                new DownloadFile(vShelfListView, vShelfListView).execute(code, url);
            }
        });
        holder.linearlayoutMain.setOnLongClickListener(v -> {
            boolean downloaded = pages.exists();
            if (downloaded) {
                vShelfListView.showDialog(vShelfListView.DIALOG_DELETE_BOOK, args);
            }
            return downloaded;
        });
        return convertView;
    }
}
