/*
 * Follows a book from the shelf into the reader. Tapping the first shelf row downloads B001,
 * unpacks it under myApp.getPathFileBMO() and starts MainActivity with its book code. Helpers tap
 * rows, press reader buttons by their text and compare cached page images with the server's files
 * byte for byte. The tests cover a first open, reopening without a new fetch, deletion, bookmarks,
 * and refused and stopped downloads, counting attachfile.php requests and checking the files left
 * on disk.
 */
package com.prilano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.example.zoompage2.MainActivity;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.reader.BookMark;
import com.prilano.shelf.ShelfListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class ReaderTest extends StandInTest {

    @Before
    public void signedIn() throws Exception {
        signInSomsak();
    }

    /** The shelf's row of "Lao Folk Tales" (B001). */
    private static View firstRow(ShelfListView shelf) {
        ListView list = shelf.findViewById(R.id.vListView);
        return list.getAdapter().getView(0, null, list).findViewById(R.id.linearlayout_main);
    }

    private static void tapFirstBook(ShelfListView shelf) {
        firstRow(shelf).performClick();
    }

    /**
     * Walks the view tree depth first and presses every Button whose text matches exactly, so
     * Bookmark does not hit Bookmarks. The main looper is idled after each press so the page
     * change lands before the next call.
     */
    private static void click(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            root.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private MainActivity openReader(ShelfListView shelf) throws Exception {
        // A one-element array lets the polling lambda keep the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] reader = new Intent[1];
        assertTrue(idleUntil(() -> (reader[0] = shadowOf(shelf).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("B001", reader[0].getStringExtra("book_code"));
        return Robolectric.buildActivity(MainActivity.class, reader[0]).setup().get();
    }

    private File pageImage(int page) {
        // The page number is appended after a fixed 000, so page 1 maps to tpages.0001.fdata and
        // page 3 to tpages.0003.fdata.
        return new File("stubs/server/data/books/B001/tpages.000" + page + ".fdata");
    }

    /** The reader has fetched the page's image into the book folder and shows it. */
    private boolean shows(MainActivity reader, int page) throws Exception {
        // Only img_ files count as fetched pages. The result is true only if one matches the
        // server page byte for byte while the panel sits on that page with a drawable set. Before
        // the folder exists, listFiles returns null and the loop throws.
        File[] cached = new File(myApp.getPathFileBMO(), "B001").listFiles((d, n) -> n.startsWith("img_"));
        for (File f : cached) {
            if (java.util.Arrays.equals(Files.readAllBytes(f.toPath()), Files.readAllBytes(pageImage(page).toPath()))) {
                return reader.vPanel.getPage() == page && reader.vPanel.getDrawable() != null;
            }
        }
        return false;
    }

    /** The reader shows the page file itself, at the file's own width and height. */
    private void assertShowsAtFullSize(MainActivity reader, int page) throws Exception {
        assertTrue(idleUntil(() -> {
            try {
                return shows(reader, page);
            } catch (Exception e) {
                return false;
            }
        }));
        Bitmap shown = ((BitmapDrawable) reader.vPanel.getDrawable()).getBitmap();
        Bitmap file = BitmapFactory.decodeFile(pageImage(page).toString());
        // Width and height are joined into one string, so a failing assertion prints both sizes.
        assertEquals(file.getWidth() + "x" + file.getHeight(), shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void firstTapDownloadsUnpacksAndOpensPageOne() throws Exception {
        ShelfListView shelf = openShelf(new Intent());
        tapFirstBook(shelf);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        MainActivity reader = openReader(shelf);
        File book = new File(myApp.getPathFileBMO(), "B001");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/books/B001/pages.xml").toPath()),
                Files.readAllBytes(new File(book, "pages.xml").toPath()));
        // Once unpacking finishes, the temporary .bmo.download file is gone, and the folder holds
        // a sounds file and notes whose first entry under key 1 has x equal to 40.
        assertFalse(new File(myApp.getPathFileBMO(), "B001.bmo.download").exists());
        assertTrue(new File(book, "sounds/note1.txt").exists());
        assertEquals(40f, myApp.notes.get(1).get(0).x, 0f);
        assertShowsAtFullSize(reader, 1);
        assertEquals("Page 1 / 3", reader.vTxtPage.getText().toString());
        click(reader.findViewById(android.R.id.content), "Next");
        assertShowsAtFullSize(reader, 2);
    }

    @Test
    public void theSameShelfOpensABookJustDownloadedFromTheDeviceAndDeletesIt() throws Exception {
        ShelfListView shelf = openShelf(new Intent());
        View row = firstRow(shelf);
        row.performClick();
        openReader(shelf).onBackPressed();
        // Counted after the first open; the second tap on the same row must add no attachfile.php
        // requests, so the book opens from the device.
        int fetched = calls("attachfile.php");
        assertTrue(fetched > 0);

        row.performClick();
        openReader(shelf);
        assertEquals(fetched, calls("attachfile.php"));

        // The long press must be handled and record the delete dialog id; the dialog is then
        // obtained through showDialog with the book code extra.
        assertTrue(row.performLongClick());
        assertEquals((long) shelf.DIALOG_DELETE_BOOK, (long) shadowOf(shelf).getLastShownDialogId());
        AlertDialog delete = (AlertDialog) showDialog(shelf, shelf.DIALOG_DELETE_BOOK, "book_code", "B001");
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        File book = new File(myApp.getPathFileBMO(), "B001");
        assertFalse(book.exists());
        // With the folder removed, a tap fetches the book again, so the count rises and pages.xml
        // reappears.
        row.performClick();
        assertTrue(idleUntil(() -> calls("attachfile.php") > fetched && new File(book, "pages.xml").exists()));
    }

    @Test
    public void pagesTurnAndABookmarkJumpsBack() throws Exception {
        ShelfListView shelf = openShelf(new Intent());
        tapFirstBook(shelf);
        MainActivity reader = openReader(shelf);
        View root = reader.findViewById(android.R.id.content);
        click(root, "Next");
        // Three Nexts from page 1 end on page 3, the last page, so the third press stays there.
        // The bookmark is set on page 3, and two Previous presses return to page 1.
        click(root, "Next");
        click(root, "Next");
        assertEquals(3, reader.vPanel.getPage());
        click(root, "Bookmark");
        click(root, "Previous");
        click(root, "Previous");
        assertEquals(1, reader.vPanel.getPage());

        click(root, "Bookmarks");
        // The list is started for a result. Both activities are built separately, so its result
        // intent is handed back to the reader through receiveResult.
        Intent request = shadowOf(reader).getNextStartedActivityForResult().intent;
        BookMark marks = Robolectric.buildActivity(BookMark.class, request).setup().get();
        ListView list = (ListView) ((ViewGroup) marks.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_left).performClick();
        shadowOf(reader).receiveResult(request, Activity.RESULT_OK, shadowOf(marks).getResultIntent());
        assertTrue(idleUntil(() -> reader.vPanel.getPage() == 3));
        assertEquals("Page 3 / 3", reader.vTxtPage.getText().toString());
    }

    @Test
    public void refusedDownloadShowsAnErrorAndLeavesNoFile() throws Exception {
        ShelfListView shelf = openShelf(new Intent());
        // With B001 off the account's book list, the tap ends in a Download Error alert, and
        // neither the partial file nor the book folder remains.
        server.account("somsak@library.example").books.remove("B001");
        tapFirstBook(shelf);

        assertTrue(idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        assertEquals("Download Error.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(new File(myApp.getPathFileBMO(), "B001.bmo.download").exists());
        assertFalse(new File(myApp.getPathFileBMO(), "B001").exists());
    }

    @Test
    public void stoppedDownloadEndsAndRemovesItsFile() throws Exception {
        // The shelf opens with BOOK_ID and OPEN_NOW, so a B001 download is already queued in
        // vArrayListFuture when the row is tapped and raises the stop dialog.
        server.slow.put("attachfile.php", 1500);
        Intent openNow = new Intent().putExtra("BOOK_ID", "B001").putExtra("OPEN_NOW", true);
        ShelfListView shelf = openShelf(openNow);
        assertTrue(idleUntil(() -> !myApp.vDownloader.vArrayListFuture.isEmpty()));

        tapFirstBook(shelf);
        assertEquals((long) shelf.DIALOG_STOP_DOWNLOAD, (long) shadowOf(shelf).getLastShownDialogId());
        AlertDialog stop = (AlertDialog) showDialog(shelf, shelf.DIALOG_STOP_DOWNLOAD, "book_code", "B001");
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Confirming empties the future list at once. The sleep outlasts the 1500 stored for
        // attachfile.php before the checks that the partial file is removed and no pages.xml was
        // unpacked.
        assertTrue(myApp.vDownloader.vArrayListFuture.isEmpty());
        Thread.sleep(2500);
        assertTrue(idleUntil(() -> !new File(myApp.getPathFileBMO(), "B001.bmo.download").exists()));
        assertFalse(new File(myApp.getPathFileBMO(), "B001/pages.xml").exists());
    }
}
