package com.prilano.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.util.Date;

/** Appends a dated line to the app's log file (log.txt in its files folder). */
public class Logger {

    public static void appendLog(Context context, String text) {
        Log.e("Logger", text);
        try (FileWriter writer = new FileWriter(context.getFilesDir() + "/log.txt", true)) {
            writer.write(new Date() + " " + text + "\n");
        } catch (Exception e) {
            Log.e("Logger", e.toString());
        }
    }
}
