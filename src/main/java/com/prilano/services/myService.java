/*
 * Sends form-encoded POSTs to PHP endpoints under MyApp's URL_DRM. onPost does the transport, and
 * onAnswer maps the JSON "result" to a {Boolean, String} pair. onStoreUser and onGetMyBook also
 * write to the database on success. onGetBookStructure instead does a GET on URL_DOWNLOAD_BOOK and
 * writes the reply to a file. Every call blocks on the network, so it must run off the main
 * thread. Transport and JSON errors are thrown, not returned.
 */
package com.prilano.services;

import android.content.Context;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the account and DRM service at MyApp.URL_DRM. Every method returns {Boolean ok, text}:
 * on failure the text is the service's message; on success it is a result where one is asked for.
 */
public class myService {

    private final Context vContext;
    private final MyApp vMyApp;

    public myService(Context context) {
        vContext = context;
        // URL_DRM is read from this object at each call, so a later change to it is used by the
        // next request. The cast holds only while the application class is MyApp.
        vMyApp = (MyApp) context.getApplicationContext();
    }

    /** POSTs the form (name, value, name, value ...) to url and reads the JSON answer. */
    private JSONObject onPost(String url, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second connect and read limits; a timeout surfaces as an exception from the calling
        // method.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // With output enabled, the request is sent as a POST once the body is written.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toString().getBytes("UTF-8"));
        }
        // For status 400 and above the error stream is read, so a JSON error body still reaches
        // onAnswer instead of getInputStream throwing IOException.
        try (InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Utils.copyStream(is, out);
            // The reply must be a JSON object; anything else throws JSONException to the caller.
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // disconnect runs after the stream closes, whether parsing succeeded or not.
            conn.disconnect();
        }
    }

    /**
     * A true "result" gives {true, value of resultKey}, or {true, ""} when resultKey is null or
     * the key is absent. Anything else, including a missing "result", gives {false, "message"},
     * falling back to "Service error." when "message" is absent.
     */
    private Object[] onAnswer(JSONObject answer, String resultKey) {
        if (answer.optBoolean("result")) {
            return new Object[]{true, resultKey == null ? "" : answer.optString(resultKey)};
        }
        return new Object[]{false, answer.optString("message", "Service error.")};
    }

    private Object[] onStoreUser(JSONObject answer) {
        // On failure the reply goes through onAnswer for its message; on success the account is
        // saved, and the Database call's array is returned as it is.
        if (!answer.optBoolean("result")) {
            return onAnswer(answer, null);
        }
        Database db = new Database(vContext).open();
        try {
            // dd_code and type_shelf default to "0" when the reply lacks them, and the other three
            // fields default to "".
            return db.onInsertUser(answer.optString("email"), answer.optString("dd_code", "0"),
                    answer.optString("type_shelf", "0"), answer.optString("uid"), answer.optString("name"));
        } finally {
            db.close();
        }
    }

    public Object[] onUserLogin(String email, String password) throws Exception {
        // The device field is this device's id from Utils.getUUID.
        return onUserLogin(email, password, Utils.getUUID(vContext));
    }

    public Object[] onUserLogin(String email, String password, String uuid) throws Exception {
        return onStoreUser(onPost(vMyApp.URL_DRM + "login.php", "email", email, "password", password, "device", uuid));
    }

    public Object[] onUserLoginFacebook(String email, String password) throws Exception {
        // Same endpoint and fields as the e-mail login, plus provider=facebook; the reply is
        // stored the same way.
        return onStoreUser(onPost(vMyApp.URL_DRM + "login.php", "email", email, "password", password,
                "device", Utils.getUUID(vContext), "provider", "facebook"));
    }

    public Object[] onUserLogout(String uid) throws Exception {
        // Logout by uid, using this device's id.
        return onAnswer(onPost(vMyApp.URL_DRM + "logout.php", "uid", uid, "device", Utils.getUUID(vContext)), null);
    }

    public Object[] onUserLogout(String user, String uuid) throws Exception {
        // Logout by e-mail with a device id chosen by the caller.
        return onAnswer(onPost(vMyApp.URL_DRM + "logout.php", "email", user, "device", uuid), null);
    }

    public Object[] onRegister(String login, String email, String password) throws Exception {
        // On success the service's "message" is returned as the text, so a caller can show a reply
        // either way.
        return onAnswer(onPost(vMyApp.URL_DRM + "register.php", "login", login, "email", email, "password", password), "message");
    }

    public Object[] onForgotPassword(String email) throws Exception {
        return onAnswer(onPost(vMyApp.URL_DRM + "forgot_password.php", "email", email), "message");
    }

    /** Puts the user's books on the shelf (the book table) as the service lists them. */
    public Object[] onGetMyBook(String email, String ddCode, String uuid) throws Exception {
        JSONObject answer = onPost(vMyApp.URL_DRM + "mybook.php", "email", email, "dd_code", ddCode, "device", uuid);
        // A failed reply returns before the database is opened, so the stored books stay as they
        // were.
        if (!answer.optBoolean("result")) {
            return onAnswer(answer, null);
        }
        // On success "books" must be present, or getJSONArray throws. Each entry needs "code", and
        // the other fields default to "". Row order: code, name, short_description, cover, file,
        // license.
        JSONArray books = answer.getJSONArray("books");
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < books.length(); i++) {
            JSONObject b = books.getJSONObject(i);
            rows.add(new String[]{b.getString("code"), b.optString("name"), b.optString("short_description"),
                    b.optString("cover"), b.optString("file"), b.optString("license")});
        }
        Database db = new Database(vContext).open();
        try {
            // All rows go to onReplaceBooks in one call, and its result is returned.
            return db.onReplaceBooks(rows);
        } finally {
            db.close();
        }
    }

    /** The user's e-books as a JSON array of {"data":{"node_title","field_fmedia_value"}}. */
    public Object[] onGetEbooks(String uid) throws Exception {
        JSONObject answer = onPost(vMyApp.URL_DRM + "ebooks.php", "uid", uid);
        // On success the books array is turned back into JSON text as the second element.
        return answer.optBoolean("result") ? new Object[]{true, answer.getJSONArray("books").toString()} : onAnswer(answer, null);
    }

    /** Asks the server at url whether it is a library (DRM) service. */
    public Object[] onVerifiedDRM(String url) throws Exception {
        // A slash is added only when url lacks one, so ".../lib" and ".../lib/" both give
        // ".../lib/verify.php".
        return onAnswer(onPost(url + (url.endsWith("/") ? "" : "/") + "verify.php", "app", "laosstore"), null);
    }

    /** The store address for this uid. */
    public Object[] getURLStore(String uid) throws Exception {
        // On success the text is the reply's "url", or "" when it is absent.
        return onAnswer(onPost(vMyApp.URL_DRM + "store_url.php", "uid", uid), "url");
    }

    /** Fetches one file of a book (such as pages.xml) into dir. */
    public Object[] onGetBookStructure(String user, String bookId, String dir, String fileName) throws Exception {
        URL url = new URL(vMyApp.URL_DOWNLOAD_BOOK + "?pBook=" + bookId + "&pBookPage=" + fileName
                + "&pUser=" + user + "&pDevice=" + Utils.getUUID(vContext));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Any status other than 200 gives {false, "Can not get <fileName>."}, and nothing is
        // written.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return new Object[]{false, "Can not get " + fileName + "."};
        }
        // dir is made first; an existing file of the same name is overwritten.
        new File(dir).mkdirs();
        // Both streams close even when the copy fails; a failure mid-copy throws and leaves a
        // partial file.
        try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(new File(dir, fileName))) {
            Utils.copyStream(is, os);
        }
        return new Object[]{true, ""};
    }
}
