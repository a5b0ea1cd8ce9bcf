/*
 * Checks My Shelf and the screens around it: the user's books listed from the server,
 * pull-to-refresh, signing in again, cover loading when the service fails or is slow, search,
 * display types, deleting a downloaded book, and the store page. Each test opens the shelf through
 * openShelf, which waits until the list has an adapter. Tests then read rows through row, which
 * asks the adapter for a fresh view each time, so the view reflects the current data and display
 * type and starts any loading that getView does. Changes made on the server after the shelf opened
 * only show once something asks for the list again.
 */
package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.shelf.MyShelfSearch;
import com.prilano.store.MyLibrary;
import com.prilano.shelf.ShelfListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ShelfTest extends StandInTest {

    @Before
    public void signedIn() throws Exception {
        signInSomsak();
    }

    /**
     * Passing no recycled view makes the adapter build and bind a new row on every call. The cover
     * test relies on each call asking for the cover again.
     */
    private static View row(ShelfListView shelf, int position) {
        ListView list = shelf.findViewById(R.id.vListView);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void shelfListsTheUsersBooksAndDropsStaleFolders() throws Exception {
        // OLD1 is not one of the account's books. It is created before the shelf opens, and it is
        // gone after opening (checked at the end of this test).
        File stale = new File(myApp.getPathFileBMO(), "OLD1");
        stale.mkdirs();
        ShelfListView shelf = openShelf(new Intent());

        ListView list = shelf.findViewById(R.id.vListView);
        // The account's two books are listed, with the first row's name and short description
        // taken from the catalogue data.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(shelf, 0);
        assertEquals("Lao Folk Tales", text(first, R.id.txt_name));
        assertEquals("Stories told in the villages of Laos", text(first, R.id.txt_short_description));
        // The side navigation header shows the signed-in account's name and email.
        View header = ((NavigationView) shelf.findViewById(R.id.side_nav_view)).getHeaderView(0);
        assertEquals("Somsak Phommachanh", text(header, R.id.txt_username_from_side_nav));
        assertEquals("somsak@library.example", text(header, R.id.txt_email_from_side_nav));
        assertFalse(stale.exists());
    }

    @Test
    public void pullToRefreshShowsABookAddedOnTheService() throws Exception {
        ShelfListView shelf = openShelf(new Intent());
        // B003 is added to the account only on the server after the shelf has opened, so the list
        // stays at two rows until it is refreshed.
        server.account("somsak@library.example").books.add("B003");

        // refresh calls the SwipeRefreshLayout listener directly, as a pull would. The new list
        // then arrives asynchronously, so the test waits for three rows.
        refresh(shelf.findViewById(R.id.swipe_refresh_layout));

        ListView list = shelf.findViewById(R.id.vListView);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 3));
        // In the refreshed list the new book appears as the second of the three rows.
        assertEquals("Learning Lao", text(row(shelf, 1), R.id.txt_name));
    }

    @Test
    public void signingInAgainFromTheShelfShowsTheAccountsBooks() throws Exception {
        ShelfListView shelf = openShelf(new Intent());
        server.account("somsak@library.example").books.add("B003");
        // join makes the login thread's service call finish before the test goes on. The list
        // update still reaches the main looper later, hence idleUntil.
        Thread login = new com.prilano.thread.AnonymousLoginThread(shelf, "somsak@library.example", "lao2024");
        login.start();
        login.join();
        ListView list = shelf.findViewById(R.id.vListView);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 3));
    }

    /**
     * A row's predownload progress bar turns INVISIBLE once its cover is shown. The helper waits
     * up to five seconds and gives false if the cover never appears.
     */
    private static boolean coverShown(View row) throws InterruptedException {
        return idleUntil(() -> row.findViewById(R.id.progressbar_predownload).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aCoverThatFailedLoadsWhenShownAgainAndGoesToTheLastRowAskingForIt() throws Exception {
        // With the cover service marked down, the first cover request for row 0 fails.
        server.down.add("downloadbook.php");
        ShelfListView shelf = openShelf(new Intent());
        row(shelf, 0);
        assertTrue(idleUntil(() -> calls("downloadbook.php") > 0));
        // Idling a little longer lets the failed answer land before the service comes back, so the
        // next row 0 is a new attempt and not the first request succeeding late.
        idleFor(300);
        server.down.clear();
        assertTrue(coverShown(row(shelf, 0)));

        // The cover answer for B002 is delayed. Row 1 is then built twice, and the late answer
        // must reach the second view, the last row that asked for it.
        server.slow.put("downloadbook.php?pBook=B002", 500);
        row(shelf, 1);
        assertTrue(coverShown(row(shelf, 1)));
    }

    @Test
    public void searchListsMatchesAndTheChosenBookIsFetched() throws Exception {
        ShelfListView shelf = openShelf(new Intent());
        EditText search = shelf.findViewById(R.id.vEdtSearch);
        // A key of only spaces counts as empty. The toast is shown and no search screen is
        // started.
        search.setText("  ");
        shelf.onSearch(null);
        assertEquals("Empty Key Search ...", ShadowToast.getTextOfLatestToast());

        search.setText("Mekong");
        // A book that came without a description is listed with "-".
        app.openOrCreateDatabase("laosebook.db", 0, null).execSQL("UPDATE book SET _short_description = NULL WHERE _code = 'B002'");
        shelf.onSearch(null);
        // The search starts MyShelfSearch for a result. The key "Mekong" matches one book, B002.
        Intent request = shadowOf(shelf).getNextStartedActivityForResult().intent;
        MyShelfSearch result = Robolectric.buildActivity(MyShelfSearch.class, request).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("-", text(list.getAdapter().getView(0, null, list), R.id.txt_short_description));
        // Clicking the row ends the search screen with RESULT_OK and the book code under "result".
        list.getAdapter().getView(0, null, list).findViewById(R.id.linearlayout_main).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertEquals("B002", shadowOf(result).getResultIntent().getStringExtra("result"));

        // Handing that result to the shelf starts fetching B002. A ProgressDialog shows, and the
        // fetch is done once B002/pages.xml exists.
        shadowOf(shelf).receiveResult(request, Activity.RESULT_OK, shadowOf(result).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(idleUntil(() -> new File(myApp.getPathFileBMO(), "B002/pages.xml").exists()));
    }

    @Test
    public void rowsFollowTheChosenDisplayType() throws Exception {
        SettingShelfActivity setting = Robolectric.buildActivity(SettingShelfActivity.class).setup().get();
        // The display type is chosen on the settings screen before the shelf opens, and the shelf
        // reads it when it builds its rows. In spine style the name shows and the description is
        // hidden.
        setting.findViewById(R.id.radio_type_spine).performClick();
        ShelfListView shelf = openShelf(new Intent());
        View spine = row(shelf, 0);
        assertEquals(View.VISIBLE, spine.findViewById(R.id.txt_name).getVisibility());
        assertEquals(View.GONE, spine.findViewById(R.id.txt_short_description).getVisibility());

        // Switching type on the open shelf is idled so the change applies before the row is
        // rebuilt. In cover style the name and description are hidden, and detail style shows the
        // description again.
        shelf.onTypeCover();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View cover = row(shelf, 0);
        assertEquals(View.GONE, cover.findViewById(R.id.txt_name).getVisibility());
        assertEquals(View.GONE, cover.findViewById(R.id.txt_short_description).getVisibility());
        shelf.onTypeDetail();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(shelf, 0).findViewById(R.id.txt_short_description).getVisibility());
    }

    @Test
    public void deletingADownloadedBookRemovesItsFolder() throws Exception {
        // B001 is made to look downloaded before the shelf opens, by giving it a folder with
        // pages.xml.
        File book = new File(myApp.getPathFileBMO(), "B001");
        book.mkdirs();
        assertTrue(new File(book, "pages.xml").createNewFile());
        ShelfListView shelf = openShelf(new Intent());

        assertTrue(row(shelf, 0).findViewById(R.id.linearlayout_main).performLongClick());
        // Robolectric records only the id of the dialog a long click asks for, so the test checks
        // that id is DIALOG_DELETE_BOOK.
        assertEquals((long) shelf.DIALOG_DELETE_BOOK, (long) shadowOf(shelf).getLastShownDialogId());
        // To reach the real dialog with its book code, the test builds it through the helper with
        // book_code B001.
        AlertDialog dialog = (AlertDialog) showDialog(shelf, shelf.DIALOG_DELETE_BOOK, "book_code", "B001");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(book.exists());
        // After the delete, row 0 no longer shows its download progress bar.
        assertEquals(View.GONE, row(shelf, 0).findViewById(R.id.vProgressbarDownload).getVisibility());
    }

    @Test
    public void storePageOpensOnTheAccountsStoreAndHandsBackABook() throws Exception {
        MyLibrary library = Robolectric.buildActivity(MyLibrary.class).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) library.findViewById(R.id.web_container)).getChildAt(0);
        // The store page is loaded asynchronously for the account's site, so the test waits until
        // the WebView's last loaded URL is the store library page.
        assertTrue(idleUntil(() -> "http://store.bookshop.example/u/1001/library.php".equals(shadowOf(web).getLastLoadedUrl())));

        // The page registers its JavaScript interface as "AndroidFunction". The test calls
        // backToOpenBook on it by reflection, as the page's script would.
        Object page = shadowOf(web).getJavascriptInterface("AndroidFunction");
        java.lang.reflect.Method openBook = page.getClass().getMethod("backToOpenBook", String.class);
        openBook.setAccessible(true);
        openBook.invoke(page, "B002");
        Intent result = shadowOf(library).getResultIntent();
        // The result intent carries "openbook" under "activity" and the book code under "result".
        assertEquals("openbook B002", result.getStringExtra("activity") + " " + result.getStringExtra("result"));
    }
}
