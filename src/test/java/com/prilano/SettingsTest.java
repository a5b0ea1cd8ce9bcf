/*
 * Drives the settings, ebook download, library management and login side screens with the sample
 * account signed in, through the test server. Each test builds an activity with Robolectric,
 * clicks a view, then takes the intent that click started with nextStarted, which idles the main
 * looper until one appears and removes it from the queue. That intent is either compared as text
 * through describe or used to build the next activity, so a flow such as contact page to email
 * form runs screen by screen. The server answers asynchronously on the main looper, which is why
 * checks that follow a service call wait with idleUntil.
 */
package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.database.Database;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.setting.SettingAboutActivity;
import com.prilano.setting.SettingActivity;
import com.prilano.setting.SettingSendEmailActivity;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.setting.SettingSortActivity;
import com.prilano.settings.ForgotPassword;
import com.prilano.settings.Register;
import com.prilano.settings2.AddNetWork;
import com.prilano.settings2.Login;
import com.prilano.settings2.ManageLibrary;
import com.prilano.store.WebViewActivity;
import com.prilano.viewall.ViewAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingsTest extends StandInTest {

    @Before
    public void signedIn() throws Exception {
        signInSomsak();
    }

    /**
     * Expects an explicit intent, because getComponent is null for an implicit one. The greedy
     * pattern drops everything up to the last dot, so only the simple class name is kept. TITLE is
     * appended only when URL is present. For example, a WebViewActivity intent with TITLE
     * "History" and URL SITE + "/tm/mylibrary/history" gives "WebViewActivity History " followed
     * by that URL, and an intent carrying only TOPIC "BOOKLIKE" gives "ViewAllActivity BOOKLIKE".
     */
    private static String describe(Intent intent) {
        return intent.getComponent().getClassName().replaceAll(".*\\.", "")
                + (intent.hasExtra("TOPIC") ? " " + intent.getStringExtra("TOPIC") : "")
                + (intent.hasExtra("URL") ? " " + intent.getStringExtra("TITLE") + " " + intent.getStringExtra("URL") : "");
    }

    /**
     * Assumes the page adds its WebView as the first child of web_container, and returns the last
     * URL Robolectric's shadow recorded for it, or null if nothing was loaded.
     */
    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void settingsRowsOpenWhatTheyName() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // rows and opens are parallel arrays: the click on rows[i] must start the screen described
        // by opens[i], so a new row needs its expected text at the same index.
        int[] rows = {R.id.layout_history, R.id.layout_return_book, R.id.layout_feedback, R.id.layout_contact, R.id.layout_favorite,
                R.id.layout_download, R.id.layout_about, R.id.layout_setting_shelf, R.id.layout_setting_sort};
        String[] opens = {"WebViewActivity History " + SITE + "/tm/mylibrary/history", "WebViewActivity Return Book " + SITE + "/tm/my_library",
                "WebViewActivity Comment " + SITE + "/tm", "WebViewActivity Contact " + SITE + "/tm", "ViewAllActivity BOOKLIKE",
                "EbookDownloadActivity", "SettingAboutActivity", "SettingShelfActivity", "SettingSortActivity"};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            // Because nextStarted removes each intent it returns, every pass sees only the screen
            // its own click started, even though the same SettingActivity is reused.
            assertEquals(opens[i], describe(nextStarted(setting)));
        }
        // The About page is built on its own, and it shows the signed-in account's name from the
        // sign-in done before each test.
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        assertEquals("Somsak Phommachanh", ((TextView) about.findViewById(R.id.txt_username)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.txt_version_build)).getText().toString().startsWith("V."));
    }

    @Test
    public void contactOffersTheSupportEmailFormAndCommentDoesNot() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_feedback).performClick();
        WebViewActivity comment = Robolectric.buildActivity(WebViewActivity.class, nextStarted(setting)).setup().get();
        // Both pages are WebViewActivity, so what separates them is the intent each settings row
        // sends: the feedback page hides the email button and the contact page shows it.
        assertEquals(View.GONE, comment.findViewById(R.id.btn_email).getVisibility());
        setting.findViewById(R.id.layout_contact).performClick();
        WebViewActivity contact = Robolectric.buildActivity(WebViewActivity.class, nextStarted(setting)).setup().get();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.btn_email).getVisibility());

        contact.findViewById(R.id.btn_email).performClick();
        // The form is built from the intent the contact page started, which is how its header
        // reads "Contact", and its address field starts with the signed-in account's email.
        SettingSendEmailActivity form = Robolectric.buildActivity(SettingSendEmailActivity.class, nextStarted(contact)).setup().get();
        assertEquals("Contact", ((TextView) form.findViewById(R.id.txt_header_appbar_back)).getText().toString());
        assertEquals("somsak@library.example", ((EditText) form.findViewById(R.id.editTextAddress)).getText().toString());
        ((EditText) form.findViewById(R.id.editTextSubject)).setText("Late book");
        ((EditText) form.findViewById(R.id.editTextMessage)).setText("Please renew it.");
        form.findViewById(R.id.buttonIntent).performClick();
        // The intent the form starts wraps the real send intent under EXTRA_INTENT, so the test
        // unwraps it before checking action, recipient, subject and text.
        Intent send = nextStarted(form).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The recipient is the support address, not the user's own address shown in the form.
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Late book", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please renew it.", send.getStringExtra(Intent.EXTRA_TEXT));
        // After handing the message on, the form finishes itself.
        assertTrue(form.isFinishing());
    }

    @Test
    public void ebooksAreListedFetchedAndDeleted() throws Exception {
        EbookDownloadActivity ebooks = Robolectric.buildActivity(EbookDownloadActivity.class).setup().get();
        RecyclerView list = ebooks.findViewById(R.id.recyclerView);
        // The list fills from an asynchronous service answer, so the test waits for the two rows
        // before checking that the progress bar has gone.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, ebooks.findViewById(R.id.progressBar).getVisibility());

        CatalogueTest.tap(list, 0);
        // Tapping row 0 fetches book B001 into the app's book folder. The fetch counts as done
        // once pages.xml exists there.
        File book = new File(myApp.getPathFileBMO(), "B001");
        assertTrue(idleUntil(() -> new File(book, "pages.xml").exists()));
        CatalogueTest.tap(list, 1);
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the
        // RecyclerView is measured and laid out at a fixed size first. Without this, the lookup on
        // the next line would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The test presses the dialog's negative button and then expects the book folder gone.
        // Idling the main looper lets any work the click queued run before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(book.exists());
    }

    /**
     * Builds a new AddNetWork from the same intent each time, fills in the name and URL, and
     * presses add. The activity is returned so callers can wait for it to finish or read its
     * result.
     */
    private AddNetWork addNetWork(Intent intent, String name, String url) {
        AddNetWork add = Robolectric.buildActivity(AddNetWork.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.vEdtName)).setText(name);
        ((EditText) add.findViewById(R.id.vEdtURL)).setText(url);
        add.findViewById(R.id.btnAddNetWork).performClick();
        return add;
    }

    @Test
    public void aConfirmedLibraryIsAddedToLoginsSpinner() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.onAddNetWork(null);
        // Login starts the add screen for a result. Its intent is kept and reused for every
        // attempt below, and again when the result is handed back.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;

        // A name of a single space counts as empty and is refused at once with a toast, before any
        // service is asked.
        addNetWork(request, " ", "http://library-two.example/drm/");
        assertEquals("Name Empty !", ShadowToast.getTextOfLatestToast());
        addNetWork(request, "Nowhere", "http://nolib.example/");
        // Checking whether a URL is a library service takes a server call, so the refusal toast
        // arrives later and the test waits for it.
        assertTrue(idleUntil(() -> "This is not a library service.".equals(ShadowToast.getTextOfLatestToast())));

        AddNetWork add = addNetWork(request, "Province", "http://library-two.example/drm/");
        assertTrue(idleUntil(add::isFinishing));
        // Robolectric does not pass results between activities, so the add screen's result code
        // and data are delivered to Login by hand.
        shadowOf(login).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Spinner libraries = login.findViewById(R.id.spinner1);
        // The spinner already holds one library, so the confirmed one appears at index 1, making
        // two entries.
        assertEquals(2, libraries.getAdapter().getCount());
        assertEquals("Province", libraries.getAdapter().getItem(1));
    }

    @Test
    public void librariesAreEditedAndDeleted() throws Exception {
        // Two libraries are written straight into the app database before ManageLibrary opens, so
        // its list is filled when it is created.
        Database db = new Database(app).open();
        db.onInsertLibrary("Province", "http://library-two.example/drm/");
        db.onInsertLibrary("Old", "http://library-two.example/old/");
        db.close();
        ManageLibrary manage = Robolectric.buildActivity(ManageLibrary.class).setup().get();
        // ManageLibrary's ListView is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) manage.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());

        // getView with no recycled view builds a fresh row. Its edit button starts AddNetWork for
        // a result, carrying the row's name under "name".
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals("Province", edit.getStringExtra("name"));
        AddNetWork add = addNetWork(edit, "Province Library", "http://library-two.example/drm/");
        assertTrue(idleUntil(add::isFinishing));
        // Only RESULT_OK with an empty intent is sent back. Row 0 is then expected to show the new
        // name, which the add screen saved when its add button was pressed.
        shadowOf(manage).receiveResult(edit, Activity.RESULT_OK, new Intent());
        assertEquals("Province Library", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtName)).getText().toString());

        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDelete).performClick();
        // The delete needs confirming through the dialog's positive button. Idling lets the queued
        // work run before the rows are counted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The ListView is looked up again from the content view, so the count comes from whichever
        // list is showing after the delete.
        assertEquals(1, ((ListView) ((ViewGroup) manage.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void registerAndForgotPasswordOpenTheirPages() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.onRegister(null);
        Register register = Robolectric.buildActivity(Register.class, nextStarted(login)).setup().get();
        // The register page loads URL_DRM followed by "register.php", while the forgot-password
        // page loads URL_FORGOTPASSWORD unchanged.
        assertEquals(myApp.URL_DRM + "register.php", loadedUrl(register));
        login.onForgotPassword(null);
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, nextStarted(login)).setup().get();
        assertEquals(myApp.URL_FORGOTPASSWORD, loadedUrl(forgot));

        // The txt_register link does not open an in-app page. It starts an ACTION_VIEW intent for
        // the portal in a browser.
        login.findViewById(R.id.txt_register).performClick();
        Intent browser = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/en/user/register", browser.getDataString());
        // The language is switched after Login was built, yet the next click gives the address
        // without the "/en" part. So the address is chosen from the language at click time.
        new Language().setupLanguageLaos(app);
        login.findViewById(R.id.txt_register).performClick();
        assertEquals("http://portal.example/user/register", nextStarted(login).getDataString());
    }
}
