/*
 * Stores one complete set of UI labels in the private "LANGUAGE" preferences file, either in
 * English or as escaped Unicode strings, together with a LANGUAGE code of "en" or "lo". Screens
 * such as the cart activity read that code and single labels back from the same file with
 * getString, so what they show is whatever the last setup call committed. Both setup methods write
 * the identical set of keys, so calling one after the other replaces every label rather than
 * leaving a mix. Each method stages all entries on one editor and writes them with a single
 * synchronous commit.
 */
package com.prilano;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.prilano.utils.Constants;

public class Language implements Constants {

    /**
     * Holds no state; the setup methods work only on the Context they are given, so a fresh
     * instance can be made for each call.
     */
    public Language() {

    }

    /**
     * Writes the English label set. Entries are only staged on the editor until commit, so readers
     * see the whole set change at once.
     */
    public void setupLanguageEnglish(Context context) {

        // The file name and the key are both "LANGUAGE"; readers must open this same file name to
        // find the labels and the code.
        SharedPreferences pref = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // Language code the cart screen uses to pick its URL path; that screen falls back to "en"
        // when this key is absent.
        edit.putString("LANGUAGE", "en");

        // Keys are the names other screens pass to getString; renaming one here without changing
        // its readers leaves them on their own default text.
        edit.putString("USERNAME", "Username");
        edit.putString("PASSWORD", "Password");
        edit.putString("LOGIN", "LOGIN");
        edit.putString("REGISTER", "Register");

        edit.putString("HOME", "Home");
        edit.putString("E_BOOK", "E-Book");
        edit.putString("BOOK", "Book");
        edit.putString("GADGET", "Gadget");
        edit.putString("LAOS_STORE", "Laos Store");
        edit.putString("MY_SHELF", "My Shelf");
        edit.putString("CART", "Cart");
        edit.putString("MORE", "More");

        edit.putString("SETTING", "Setting");
        edit.putString("SHELF_DISPLAY", "Shelf Display");
        edit.putString("LANGUAGE_TOPIC", "Language");
        edit.putString("LOGOUT", "Logout");
        edit.putString("BOOK_COVER", "Book Cover");
        edit.putString("BOOK_SPINE", "Book Spine");
        edit.putString("BOOK_DETAIL", "Book Detail");
        edit.putString("ACCOUNT", "Account");

        edit.putString("LOADING", "Loading...");
        edit.putString("PLEASE_WAIT", "Please wait...");
        edit.putString("NO", "No");
        edit.putString("YES", "Yes");
        edit.putString("DELETE_BOOK", "Delete Book");
        edit.putString("DELETE_BOOK_MESSAGE", "Do you want to delete this book?");
        edit.putString("LOADING_PLEASE_WAIT", "Downloading file, Please wait...");

        edit.putString("SELECT", "Select");
        edit.putString("ADD_BOOKMARK", "Add Bookmark");
        edit.putString("ALL_BOOKMARK", "Show All Bookmark");
        edit.putString("PAGE_NO", "Page No");
        edit.putString("MESSAGE", "Message");
        edit.putString("BOOKMARK", "Bookmark");
        edit.putString("AUTO_PLAY", "Auto Play");
        edit.putString("SECOND", "Sec.");
        edit.putString("STOP", "Stop");
        edit.putString("ADD_NOTE", "Add Note");
        edit.putString("CLOSE", "Close");
        edit.putString("ADD", "Add");

        edit.putString("LOGOUT_MESSAGE", "Are you sure you want to log out?");
        // LOGOUT is put a second time with the same value as above, so the committed result is
        // unchanged by it.
        edit.putString("LOGOUT", "Logout");

        // commit writes synchronously and returns false if the write to storage failed; the result
        // is only logged and not acted on.
        boolean b = edit.commit();
        Log.d("Language", "English : " + String.valueOf(b));
    }

    /**
     * Writes the same keys as the English method, with "lo" as the code and escaped Unicode text
     * as values, so switching between the two overwrites every label.
     */
    public void setupLanguageLaos(Context context) {

        SharedPreferences pref = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("LANGUAGE", "lo");

        // Values are Java Unicode escapes; they compile to the same string as the literal
        // characters would.
        edit.putString("USERNAME", "\u0e8a\u0eb7\u0ec8\u0e9c\u0eb9\u0ec9\u0ec3\u0e8a\u0ec9");
        edit.putString("PASSWORD", "\u0ea5\u0eb0\u0eab\u0eb1\u0e94\u0e9c\u0ec8\u0eb2\u0e99");
        edit.putString("LOGIN",
                "\u0ec0\u0e82\u0ebb\u0ec9\u0eb2\u200b\u0eaa\u0eb9\u0ec8\u200b\u0ea5\u0eb0\u200b\u0e9a\u0ebb\u0e9a");
        edit.putString("REGISTER", "\u0eaa\u0eb0\u0edd\u0eb1\u0e81\u0eaa\u0eb0\u0ea1\u0eb2\u0e8a\u0eb4\u0e81");

        edit.putString("HOME", "\u0edc\u0ec9\u0eb2 \u0e97\u0eb3 \u0ead\u0eb4\u0e94");
        edit.putString("E_BOOK",
                "\u0e9b\u0eb7\u0ec9\u0ea1\u0ec0\u0ead\u0ec0\u0ea5\u0eb1\u0e81\u0ec2\u0e95\u0ea3\u0e99\u0eb4\u0e81");
        edit.putString("BOOK", "\u0e9b\u0eb7\u0ec9\u0ea1");
        edit.putString("GADGET",
                "\u0ead\u0eb8\u0e9b\u0eb0\u0e81\u0ead\u0e99\u0e94\u0eb1\u0ec8\u0e87\u0e81\u0ec8\u0eb2\u0ea7");
        edit.putString("LAOS_STORE", "\u0eae\u0ec9\u0eb2\u0e99\u0e82\u0eb2\u0e8d\u0e9b\u0eb7\u0ec9\u0ea1");
        edit.putString("MY_SHELF", "\u0e9b\u0eb7\u0ec9\u0ea1\u0e9b\u0eb7\u0ec9\u0ea1");
        edit.putString("CART", "\u0ea5\u0ebb\u0e94\u0ec0\u0e82\u0eb1\u0e99");
        edit.putString("MORE", "\u0ec0\u0ea1\u0e99\u0eb9\u0ec0\u0e9e\u0eb5\u0ec8\u0ea1\u0ec0\u0e95\u0eb5\u0ea1");

        edit.putString("SETTING", "\u0e95\u0eb1\u0ec9\u0e87\u0e84\u0ec8\u0eb2");
        edit.putString("SHELF_DISPLAY",
                "\u0e81\u0eb2\u0e99\u0ea7\u0eb2\u0e87\u0eaa\u0eb0\u0ec1\u0e94\u0e87\u0e9b\u0eb7\u0ec9\u0ea1\u0e9a\u0eb1\u0e99\u0e97\u0eb6\u0e81\u0e9b\u0eb7\u0ec9\u0ea1");
        edit.putString("LANGUAGE_TOPIC", "\u0e9e\u0eb2\u0eaa\u0eb2");
        edit.putString("LOGOUT", "\u0ead\u0ead\u0e81\u0e88\u0eb2\u0e81\u0ea5\u0eb0\u0e9a\u0ebb\u0e9a");
        edit.putString("BOOK_COVER", "\u0e9b\u0ebb\u0e81");
        edit.putString("BOOK_SPINE", "\u0eaa\u0eb1\u0e99\u0e95\u0eb2\u0ea1\u0ea5\u0ea7\u0e87\u0e8d\u0eb2\u0ea7");
        edit.putString("BOOK_DETAIL", "\u0ea5\u0eb2\u0e8d\u0ea5\u0eb0\u0ead\u0ebd\u0e94\u0e9b\u0eb7\u0ec9\u0ea1");
        edit.putString("ACCOUNT", "\u0e9a\u0eb1\u0e99\u0e8a\u0eb5\u0e9c\u0eb9\u0ec9\u0ec3\u0e8a\u0ec9");

        edit.putString("LOADING", "\u0e81\u0eb3 \u0ea5\u0eb1\u0e87\u0ec2\u0eab\u0ea5\u0e94       ...");
        edit.putString("PLEASE_WAIT", "\u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0ea5\u0ecd\u0e96\u0ec9\u0eb2...");
        edit.putString("NO", "\u0e9a\u0ecd\u0ec8");
        edit.putString("YES", "\u0ec1\u0ea1\u0ec8\u0e99\u0ec1\u0ea5\u0ec9\u0ea7");
        edit.putString("DELETE_BOOK", "\u0ea5\u0ebb\u0e9a\u0e9b\u0eb7\u0ec9\u0ea1");
        edit.putString("DELETE_BOOK_MESSAGE",
                "\u0e97\u0ec8\u0eb2\u0e99\u0e95\u0ec9\u0ead\u0e87\u0e81\u0eb2\u0e99\u0ea5\u0eb6\u0e9a\u0e9b\u0eb7\u0ec9\u0ea1\u0eab\u0ebb\u0ea7\u0e99\u0eb5\u0ec9\u0e9a\u0ecd?");
        edit.putString("LOADING_PLEASE_WAIT",
                "\u0e81\u0eb3 \u0ea5\u0eb1\u0e87\u0e94\u0eb2\u0ea7\u0ec2\u0eab\u0ea5\u0e94\u0ec4\u0e9f\u0ea5\u0ecc, \u0e81\u0eb0\u0ea5\u0eb8\u0e99\u0eb2\u0ea5\u0ecd\u0e96\u0ec9\u0eb2 ...");

        edit.putString("SELECT", "\u0ec0\u0ea5\u0eb7\u0ead\u0e81");
        // Some values mix escaped text with the Latin word Bookmark, and BOOKMARK itself stays in
        // English below.
        edit.putString("ADD_BOOKMARK", "\u0ec0\u0e9e\u0eb5\u0ec8\u0ea1 Bookmark");
        edit.putString("ALL_BOOKMARK",
                "\u0eaa\u0eb0\u0ec1\u0e94\u0e87 Bookmark \u0e97\u0eb1\u0e87 \u0edd\u0ebb\u0e94");
        edit.putString("PAGE_NO", "\u0eab\u0e99\u0ec9\u0eb2\u0e97\u0eb5\u0ec8\u0e9a\u0ecd\u0ec8\u0ea1\u0eb5");
        edit.putString("MESSAGE", "\u0e82\u0ecd\u0ec9\u0e84\u0ea7\u0eb2\u0ea1");
        edit.putString("BOOKMARK", "Bookmark");
        edit.putString("AUTO_PLAY",
                "\u0eab\u0ebc\u0eb4\u0ec9\u0e99\u200b\u0ead\u0eb1\u0e94\u200b\u0e95\u0eb0\u200b\u0ec2\u0e99\u200b\u0ea1\u0eb1\u0e94");
        edit.putString("SECOND", "\u0e84\u0eb1\u0ec9\u0e87\u0e97\u0eb5\u0eaa\u0ead\u0e87");
        edit.putString("STOP", "\u0ea2\u0eb8\u0e94");
        edit.putString("ADD_NOTE", "\u0ec0\u0e9e\u0eb5\u0ec8\u0ea1\u0e9a\u0eb1\u0e99\u0e97\u0eb6\u0e81");
        edit.putString("CLOSE", "\u0e9b\u0eb4\u0e94");
        edit.putString("ADD", "\u0ec0\u0e9e\u0eb5\u0ec8\u0ea1");

        edit.putString("LOGOUT_MESSAGE",
                "\u0e97\u0ec8\u0eb2\u0e99\u0ec1\u0e99\u0ec8\u0ec3\u0e88\u0e9a\u0ecd\u0ea7\u0ec8\u0eb2\u0e97\u0ec8\u0eb2\u0e99\u0e95\u0ec9\u0ead\u0e87\u0e81\u0eb2\u0e99\u0ead\u0ead\u0e81\u0e88\u0eb2\u0e81\u0ea5\u0eb0\u0e9a\u0ebb\u0e9a?");
        // LOGOUT was already put above with a different escaped string; within one editor the
        // later put for a key replaces the earlier, so this value is the one committed.
        edit.putString("LOGOUT",
                "\u0ead\u0ead\u0e81\u200b\u0e88\u0eb2\u0e81\u200b\u0ea5\u0eb0\u200b\u0e9a\u0ebb\u0e9a");

        // Same single commit as the English method, logged under a separate message so the two
        // calls can be told apart in the log.
        boolean b = edit.commit();
        Log.d("Language", "Laos : " + String.valueOf(b));
    }
}
