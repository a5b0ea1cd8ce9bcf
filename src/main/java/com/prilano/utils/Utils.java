package com.prilano.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prilano.globalvars.MyApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class Utils {

    /** Field i of the stored account, or "" when nobody is signed in. */
    private static String getUserField(int index) {
        ArrayList<String> user = ((MyApp) MyApp.getAppContext()).getUserAndDDcode();
        return user == null ? "" : user.get(index);
    }

    public static String getUid() {
        return getUserField(3);
    }

    public static String getUserName() {
        return getUserField(4);
    }

    public static String getUserEmail() {
        return getUserField(0);
    }

    /** The device id SplashScreen stores in PREF_UUID. */
    public static String getUUID(Context context) {
        return context.getSharedPreferences("PREF_UUID", Context.MODE_PRIVATE).getString("UUID_DEVICE", "NOT_FOUND");
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Deletes a folder with all it holds, or a plain file. */
    public static boolean deleteDirectory(File path) {
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        return path.delete();
    }

    public static String getApplicationVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Grid columns: one per 120dp of screen width, at least two. */
    public static int getSpanGrid() {
        android.util.DisplayMetrics metrics = MyApp.getAppContext().getResources().getDisplayMetrics();
        return Math.max(2, (int) (metrics.widthPixels / metrics.density / 120));
    }

    /** Copies the whole stream into os. */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) != -1; ) {
            os.write(buffer, 0, n);
        }
    }

    /** A page number as the four digits of its file names: "7" gives "0007". */
    public static String numTo4Point(String number) {
        return String.format(Locale.US, "%04d", Integer.parseInt(number.trim()));
    }
}
