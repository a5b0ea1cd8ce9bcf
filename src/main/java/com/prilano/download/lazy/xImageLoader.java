package com.prilano.download.lazy;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.prilano.download.EbookDownloadActivity;
import com.prilano.globalvars.MyApp;
import com.prilano.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches a listed e-book into the book folder (<BMO>/<id>) on a worker thread: the archive from
 * url (the attach-file address when url is empty) is unpacked there and deleted.
 */
public class xImageLoader {

    private EbookDownloadActivity vActivity;
    private MyApp vMyApp;

    public xImageLoader(EbookDownloadActivity pActivity) {
        vActivity = pActivity;
        vMyApp = (MyApp) pActivity.getApplication();
    }

    public void DisplayImage(final String id, final String url, final ImageView imageView) {
        vActivity.vHandlerParserPagesXML.sendEmptyMessage(0);
        final String address = url.isEmpty() ? vMyApp.URL_ATTACH_FILE + "?pBook=" + id + "&pUser="
                + vMyApp.getUserAndDDcode().get(0) + "&pDevice=" + Utils.getUUID(vActivity) : url;
        new Thread(() -> {
            Bundle bundle = new Bundle();
            File archive = new File(vMyApp.getPathFileBMO(), id + ".bmo.download");
            File folder = new File(vMyApp.getPathFileBMO(), id);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Download Error.");
                }
                try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(archive)) {
                    Utils.copyStream(is, os);
                }
                folder.mkdirs();
                try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        File out = new File(folder, entry.getName());
                        if (out.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                            // An entry in a subfolder comes without that folder.
                            out.getParentFile().mkdirs();
                            try (OutputStream os = new FileOutputStream(out)) {
                                Utils.copyStream(zip, os);
                            }
                        }
                    }
                }
                bundle.putBoolean("status", true);
            } catch (Exception e) {
                Utils.deleteDirectory(folder);
                bundle.putBoolean("status", false);
                bundle.putString("message", e.getMessage());
            }
            Utils.deleteDirectory(archive);
            Message msg = vActivity.vHandlerParserPagesXML3.obtainMessage();
            msg.setData(bundle);
            vActivity.vHandlerParserPagesXML3.sendMessage(msg);
        }, "xImageLoader").start();
    }
}
