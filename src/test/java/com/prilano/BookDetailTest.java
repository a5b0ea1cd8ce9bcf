/*
 * Robolectric tests of the book detail screen and the categories screen, run signed in against the
 * server object. Each test opens an activity and waits with idleUntil until the server's answers
 * reach the views. It then checks view text, the intents the screen starts and how often given
 * request paths were called. Several tests change the server's state first to steer the screen
 * into a case: catalogue borrowers and reservers, the down set, or stopping it.
 */
package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.book.BookActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.CategoriesActivity;
import com.prilano.store.WebViewActivityCenter;
import com.prilano.viewall.ViewAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** A phone-sized screen, so the categories screen has room for its book list. */
@Config(qualifiers = "w411dp-h891dp")
public class BookDetailTest extends StandInTest {

    /**
     * Runs before each test, so every screen opens signed in; the request paths checked below
     * carry uid 1001.
     */
    @Before
    public void signedIn() throws Exception {
        signInSomsak();
    }

    /** Opens the detail of catalogue book nid and waits for it to fill. */
    private BookActivity open(String nid, String title) throws Exception {
        // setup() creates, starts and resumes the activity, but the detail arrives later. Waiting
        // for the title is what tells the caller the answer has been drawn.
        BookActivity book = Robolectric.buildActivity(BookActivity.class, new Intent().putExtra("NODE_ID", nid)).setup().get();
        assertTrue(idleUntil(() -> text(book, R.id.book_name).equals(title)));
        return book;
    }

    private static String text(BookActivity book, int id) {
        return ((TextView) book.findViewById(id)).getText().toString();
    }

    /** Taps the borrow button and answers the stand-in's message dialog. */
    private String borrowButton(BookActivity book) throws Exception {
        // Clears Robolectric's record of shown dialogs, so the dialog found below is the one this
        // click opens and not one left from an earlier tap.
        ShadowAlertDialog.reset();
        book.findViewById(R.id.btn_borrow).performClick();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The neutral button closes the dialog; callers then wait on the button label rather than
        // on the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        return message;
    }

    private boolean borrowText(BookActivity book, String label) throws InterruptedException {
        // The label only changes after the server answers, so this polls instead of reading it
        // once.
        return idleUntil(() -> ((Button) book.findViewById(R.id.btn_borrow)).getText().toString().equals(label));
    }

    @Test
    public void detailFillsWithItsRelatedBooks() throws Exception {
        BookActivity book = open("101", "Lao Folk Tales");
        // Six fields are joined with single spaces, so a field left empty shows up as a doubled
        // space and fails the match.
        assertEquals("Khamla Inthavong 2019 Vientiane Press Folk and Festivals 2 folk,stories",
                String.join(" ", text(book, R.id.book_author), text(book, R.id.book_year), text(book, R.id.book_publisher),
                        text(book, R.id.book_category), text(book, R.id.book_qty), text(book, R.id.book_tags)));
        assertEquals("Stories told in the villages of Laos.", text(book, R.id.book_description));
        assertTrue(text(book, R.id.book_rating_avg).contains("4.5 (12"));
        assertEquals(2, CatalogueTest.loaded(book.findViewById(R.id.recyclerViewBookRelated), 2));

        book.findViewById(R.id.layout_view_all_book_related).performClick();
        Intent all = nextStarted(book);
        assertEquals(ViewAllActivity.class.getName(), all.getComponent().getClassName());
        // The view-all link must carry topic BOOKRELATED, this book's node id 101 and its category
        // id 1, which ViewAllActivity hands on to its book fragment.
        assertEquals("BOOKRELATED 101 1", all.getStringExtra("TOPIC") + " " + all.getStringExtra("NODE_ID") + " " + all.getStringExtra("BOOK_CATEGORY_ID"));
    }

    @Test
    public void borrowReturnAndReserve() throws Exception {
        BookActivity book = open("102", "The Mekong River");
        // The label before borrowing comes back after the return. The label in between is
        // therefore the one for a book this account holds, and at the end the server's borrower
        // list for 102 is empty.
        assertTrue(borrowText(book, "ยืม"));
        assertEquals("The book is borrowed.", borrowButton(book));
        assertTrue(borrowText(book, "คืน"));
        assertEquals("The book is returned.", borrowButton(book));
        assertTrue(borrowText(book, "ยืม"));
        assertTrue(server.catalogue.items.get("102").borrowers.isEmpty());

        // Another uid now holds the book, so the reopened detail offers a reservation instead of a
        // borrow. Reserving must add the signed-in uid 1001 to the book's reservers.
        server.catalogue.items.get("102").borrowers.add("1002");
        book = open("102", "The Mekong River");
        assertTrue(borrowText(book, "จอง"));
        assertEquals("The book is reserved.", borrowButton(book));
        assertTrue(server.catalogue.items.get("102").reservers.contains("1001"));
    }

    @Test
    public void openingABorrowedBookFetchesItOnTheShelf() throws Exception {
        // Marks 104 as borrowed by uid 1001. Removing and then adding B001 keeps it in the
        // account's books exactly once, so the detail shows the held label and its open button
        // leads to the shelf.
        server.catalogue.items.get("104").borrowers.add("1001");
        server.account("somsak@library.example").books.remove("B001");
        server.account("somsak@library.example").books.add("B001");
        BookActivity book = open("104", "Tales of the Plain of Jars");
        assertTrue(borrowText(book, "คืน"));
        book.findViewById(R.id.btn_open).performClick();
        Intent shelf = nextStarted(book);
        assertEquals(ShelfListView.class.getName(), shelf.getComponent().getClassName());
        // The shelf intent gets the book id and OPEN_NOW set to true. Opening it must then bring
        // the book's pages.xml into the folder that getPathFileBMO returns.
        assertEquals("B001 true", shelf.getStringExtra("BOOK_ID") + " " + shelf.getBooleanExtra("OPEN_NOW", false));

        openShelf(shelf);
        assertTrue(idleUntil(() -> new File(myApp.getPathFileBMO(), "B001/pages.xml").exists()));
    }

    @Test
    public void previewAndShare() throws Exception {
        BookActivity book = open("104", "Tales of the Plain of Jars");
        book.findViewById(R.id.btn_example).performClick();
        Intent preview = nextStarted(book);
        // The preview goes to WebViewActivityCenter with the address in its URL extra. Sharing
        // sends ACTION_SEND with the book's link in EXTRA_TEXT.
        assertEquals(WebViewActivityCenter.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://reader-site.example//tm/example-ebook/104", preview.getStringExtra("URL"));
        book.findViewById(R.id.btn_shared).performClick();
        Intent share = nextStarted(book);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://reader-site.example/ebook-org/104", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void categoriesListFilterSortSwitchAndPage() throws Exception {
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        RecyclerView strip = categories.findViewById(R.id.recyclerViewCategories);
        RecyclerView books = categories.findViewById(R.id.recyclerViewCategoriesContent);
        // The strip holds four categories, and the first category fills the list with three books.
        assertEquals(4, CatalogueTest.loaded(strip, 4));
        assertEquals(3, CatalogueTest.loaded(books, 3));
        books.scrollToPosition(2);
        // Scrolling to row 2, the last loaded one, must ask for the next page of category 1 from
        // position 3 with a page size of 10.
        assertTrue(idleUntil(() -> calls("get_categories_content.json?uid=1001&categoriesId=1&sort=0&position=3&limit=10") > 0));

        // The screen asks for the first category twice; let both answers land before switching.
        assertTrue(idleUntil(() -> calls("get_categories_content.json?uid=1001&categoriesId=1&sort=0&type=0") == 2));
        idleFor(500);
        // Strip index 3 is the category with id 4, as the request path checked next shows.
        CatalogueTest.tap(strip, 3);
        assertTrue(idleUntil(() -> calls("get_categories_content.json?uid=1001&categoriesId=4&sort=0&type=0") > 0));
        assertTrue(CatalogueTest.loaded(books, 4) >= 4);
        assertTrue(idleUntil(() -> CatalogueTest.title(books, 0).equals("Cooking Lao Food")));

        ((Spinner) categories.findViewById(R.id.spin_sort)).setSelection(3);
        // Spinner position 3 goes out as sort=3. The first row then changes to the title the
        // server puts first for that sort.
        assertTrue(idleUntil(() -> calls("get_categories_content.json?uid=1001&categoriesId=4&sort=3&type=0") > 0));
        assertTrue(idleUntil(() -> CatalogueTest.title(books, 0).equals("Weaving Patterns")));
        // Robolectric's spinner reports the choice twice, and each list asks for its next page.
        settle();

        categories.findViewById(R.id.ic_change_list).performClick();
        // The toggle swaps the list to a grid layout manager.
        assertTrue(books.getLayoutManager() instanceof GridLayoutManager);
        // With the service out of reach, the short filtered list draws no further page into it.
        server.stop();
        ((SearchView) categories.findViewById(R.id.search_view_categories)).setQuery("rice", false);
        // One loaded row matches the query. The count is read from the adapter, so it covers only
        // the rows already on screen.
        assertTrue(idleUntil(() -> books.getAdapter().getItemCount() == 1));
    }

    @Test
    public void categoriesPageOnAfterAFailedPage() throws Exception {
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        RecyclerView books = categories.findViewById(R.id.recyclerViewCategoriesContent);
        assertEquals(3, CatalogueTest.loaded(books, 3));
        books.scrollToPosition(2);
        settle();
        String nextPage = "get_categories_content.json?uid=1001&categoriesId=1&sort=0&position=3";
        // The calls so far for the next page are the baseline, so each later scroll must raise the
        // count by exactly one.
        int asked = calls(nextPage);
        server.down.add("get_categories_content.json");
        // scrolled fires the scroll listeners without moving the list. This request goes out while
        // the endpoint is in the down set.
        CatalogueTest.scrolled(books);
        assertTrue(idleUntil(() -> calls(nextPage) == asked + 1));
        settle();
        server.down.clear();
        CatalogueTest.scrolled(books);
        // With the down set cleared, another scroll must ask for the same position again, which
        // shows that the failed page left paging running.
        assertTrue(idleUntil(() -> calls(nextPage) == asked + 2));
    }

    @Test
    public void categoriesSearchWithNoMatchThenClearedListsTheBooksAgain() throws Exception {
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        RecyclerView books = categories.findViewById(R.id.recyclerViewCategoriesContent);
        assertEquals(3, CatalogueTest.loaded(books, 3));
        settle();
        SearchView search = categories.findViewById(R.id.search_view_categories);
        search.setQuery("zzz", false);
        // A query with no match leaves a single row. The tap on it comes before the query is
        // cleared, and only the later tap is checked for a started screen.
        assertTrue(idleUntil(() -> books.getAdapter().getItemCount() == 1));
        CatalogueTest.tap(books, 0);
        search.setQuery("", false);
        // Clearing the query brings back all three books, and tapping row 0 must then open its
        // detail.
        assertTrue(idleUntil(() -> books.getAdapter().getItemCount() == 3));
        CatalogueTest.tap(books, 0);
        assertEquals(BookActivity.class.getName(), nextStarted(categories).getComponent().getClassName());
    }

    @Test
    public void theStorePageShowsThePagesMessage() throws Exception {
        com.prilano.store.WebViewBuildUrl store = Robolectric.buildActivity(com.prilano.store.WebViewBuildUrl.class).setup().get();
        android.app.Dialog message = showDialog(store, 0, "message", "Thank you");
        // The message given to the store page's dialog 0 must reach the dialog's platform message
        // view.
        assertEquals("Thank you", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void offlineDetailShowsTheNoInternetDialog() throws Exception {
        // With no active network, Utils.isOnline sees null network info and reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(BookActivity.class, new Intent().putExtra("NODE_ID", "101")).setup();
        // The dialog title must be the no-internet text.
        assertEquals("ไม่มีการเชื่อมต่ออินเทอร์เน็ต", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The 200 ms wait gives any detail request time to be counted, so the zero below shows the
        // screen asked nothing while offline.
        Thread.sleep(200);
        assertEquals(0, calls("get_book_detail.json"));
    }
}
