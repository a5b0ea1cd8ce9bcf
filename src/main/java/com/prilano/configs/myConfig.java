/*
 * Holds app-wide constants read by other classes: the app id, cover file names, store and DRM
 * service addresses, timeouts, storage paths, thread pool sizes, broadcast action and extra keys,
 * and voice and video mode values. Most are final, but urlStore, urlEBookClud, urlMyLibrary and
 * PROGRESS_DIALOG_BROADCAST_INIT are plain static fields that other code may reassign. The two
 * storage paths are computed once, at class load, and stay fixed afterwards.
 */
package com.prilano.configs;

import com.prilano.globalvars.MyApp;

import java.io.File;

public class myConfig {
    public static final String CopyRight = "@2012 Vendor.example.";
    public static final String APP_ID = "laosstore";

    /**
     * File names for the front and side covers; the download list sends nameFCover as the
     * pBookPage value when it fetches a row's cover.
     */
    public static final String nameFCover = "tconfig.fcover";
    public static final String nameFsideCover = "tconfig.fsidecover";

    public static final String anonymousUser = "@anonymous";
    public static final String anonymousPassword = "YOUR_ANONYMOUS_PASSWORD";
    public static String urlStore = "http://store.bookshop.example/index.php";
    public static String urlEBookClud = "http://store.bookshop.example/ebook_club.php";
    public static String urlMyLibrary = "http://store.bookshop.example/library.php";

    public static final String URL_DRM_DEFAULT = "http://www.drmhost.example/drmservice/";

    public static final String vDefaultDRMName = "Default Library";

    public static final String WebSideCompany = "www.bookshop.example";

    public static final int timeDisplayToast = 10000;

    public static final int vTimeOutLoadBitmap = 10000;
    public static final int vTimeOutLoadWebView = 50000;
    public static final int vTimeOutLoadAttackFile = 2000;

    /**
     * This is evaluated once, when the class is first loaded, so MyApp's context must already
     * exist. The path always ends in "/", for example "<external
     * files>/drmhost.example_vlms.laosstore/". Without external storage at that moment, the
     * app's own files folder takes its place.
     */
    public static final String internalStorage = storageRoot().toString() + "/drmhost.example_vlms" + "." + APP_ID + "/";

    private static File storageRoot() {
        File external = MyApp.getAppContext().getExternalFilesDir(null);
        return external != null ? external : MyApp.getAppContext().getFilesDir();
    }
    /**
     * Static fields initialise in textual order, so internalStorage is already set here. The
     * result is internalStorage plus "iShelf/", for example
     * ".../drmhost.example_vlms.laosstore/iShelf/".
     */
    public static final String internalStorageShelf = internalStorage + "iShelf" + "/";

    public static final int ThreadDownloader = 1;
    public static final int ReaderThreadPoolSize = 1;
    public static final int ThumbThreadPoolSize = 1;
    public static final int ShelfThreadPoolSize = 1;

    /**
     * Keys for broadcast actions and extras that drive a progress dialog and the download and
     * new-book icons; senders and receivers must use the same strings.
     */
    public static String PROGRESS_DIALOG_BROADCAST_INIT = "Progress.Init";
    public static final String PROGRESS_DIALOG_BROADCAST_INIT_MESSAGE = "Progress.Init.Message";
    public static final String PROGRESS_DIALOG_BROADCAST_UPDATE = "Progress.Update";
    public static final String PROGRESS_DIALOG_BROADCAST_FINISH = "Progress.Finish";
    public static final String PROGRESS_ID_PROCESS = "Progress.Id";
    public static final String PROGRESS_DIALOG_INT_VALUE = "Progress.value";
    public static final String IMAGEVIEW_ICON_DOWNLOADBOOK_VISIBLE = "ImageViewIconDownloadBook.Visible";
    public static final String IMAGEVIEW_ICON_DOWNLOADBOOK_INVISIBLE = "ImageViewIconDownloadBook.InVisible";
    public static final String IMAGEVIEW_ICON_BOOK_NEW_VISIBLE = "ImageViewIconBookNew.Visible";
    public static final String IMAGEVIEW_ICON_BOOK_NEW_INVISIBLE = "ImageViewIconBookNew.InVisible";

    public static final String VoiceCustom = "voice_custom";
    public static final String VoiceAuto = "voice_auto";
    public static final String VideoCustom = "video_custom";
    public static final String VideoAuto = "video_auto";


}
