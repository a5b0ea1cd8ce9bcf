/*
 * Drives the signed-in app's bottom tabs and the More screen's settings through Robolectric-built
 * activities. It then checks the intents each screen starts, the URLs its WebViews load and the
 * values left in shared preferences and in myApp. Labels that depend on the language are compared
 * with the LANGUAGE preferences, which Language.setupLanguageLaos or the language screen writes.
 * The only fixed label checked is the English "More".
 */
package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.setting.SettingSortActivity;
import com.prilano.settings2.Login;
import com.prilano.shelf.ShelfListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaosTabsTest extends StandInTest {

    /**
     * Runs before each test, so every screen opens with an account already stored; the sign-out
     * tests need one to forget.
     */
    @Before
    public void signedIn() throws Exception {
        signInSomsak();
    }

    /**
     * Labels are looked up here by key, such as E_BOOK, CART or MORE, so assertions follow
     * whatever text the active language stored.
     */
    private SharedPreferences language() {
        return app.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
    }

    private String started(Activity activity) throws Exception {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void bottomBarOpensEachTabAndClosesTheCurrentOne() throws Exception {
        // Ordered like the bottom menu, so index i pairs menu item i with the screen it must
        // start; item 3 is the cart, which the cart test also relies on.
        Class<?>[] tabs = {LaosHomeActivity.class, LaosStoreActivity.class, ShelfListView.class, LaosCartActivity.class, LaosMoreActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // A fresh home screen is built on each pass because the previous one has already been
            // told to finish.
            LaosHomeActivity home = Robolectric.buildActivity(LaosHomeActivity.class).setup().get();
            BottomNavigationView bar = home.findViewById(R.id.btm_nav);
            home.onNavigationItemSelected(bar.getMenu().getItem(i));
            assertEquals(tabs[i].getName(), started(home));
            // Each tab switch ends the screen it came from, so tabs do not pile up behind one
            // another.
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void storeTabShowsThreeLabelledTabsAndTheBookPage() throws Exception {
        // Lao labels are stored before the store screen is built, so its tab titles can be checked
        // against those stored values.
        new Language().setupLanguageLaos(app);
        LaosStoreActivity store = Robolectric.buildActivity(LaosStoreActivity.class).setup().get();
        TabLayout tabs = store.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(language().getString("E_BOOK", null), tabs.getTabAt(0).getText().toString());
        assertEquals(language().getString("GADGET", null), tabs.getTabAt(2).getText().toString());
        ViewPager pager = store.findViewById(R.id.view_pager);
        // The pager has no child until its first page view is created, so the test idles until one
        // appears.
        idleUntil(() -> pager.getChildCount() > 0);
        WebView page = (WebView) pager.getChildAt(0).findViewById(R.id.web_view);
        assertEquals(SITE + "/tm/search-book", shadowOf(page).getLastLoadedUrl());

        // A page that finishes after the tab has been left still leads to the search page.
        store.getSupportFragmentManager().beginTransaction().remove(store.getSupportFragmentManager().getFragments().get(0)).commitNow();
        // The callback is driven through the client the shadow recorded, with a URL other than the
        // search page, after the fragment holding the WebView is gone.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://bookshop.example/");
        assertEquals(SITE + "/tm/search-book", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void cartTabLoadsTheCartAndMarksItsItem() {
        LaosCartActivity cart = Robolectric.buildActivity(LaosCartActivity.class).setup().get();
        assertEquals(SITE + "/em/cart", shadowOf((WebView) cart.findViewById(R.id.web_view)).getLastLoadedUrl());
        BottomNavigationView bar = cart.findViewById(R.id.btm_nav);
        assertEquals(R.id.menu_laos_cart, bar.getSelectedItemId());
        // After switching to Lao the cart screen is rebuilt, and the bar's fourth title must equal
        // the stored CART label.
        new Language().setupLanguageLaos(app);
        cart = Robolectric.buildActivity(LaosCartActivity.class).setup().get();
        bar = cart.findViewById(R.id.btm_nav);
        assertEquals(language().getString("CART", null), bar.getMenu().getItem(3).getTitle().toString());
    }

    @Test
    public void moreTabShowsTheAccountAndOpensItsSettings() throws Exception {
        LaosMoreActivity more = Robolectric.buildActivity(LaosMoreActivity.class).setup().get();
        assertEquals("Somsak Phommachanh", ((TextView) more.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("somsak@library.example", ((TextView) more.findViewById(R.id.txt_email)).getText().toString());
        assertTrue(((TextView) more.findViewById(R.id.txt_version_build)).getText().toString().startsWith("V.1.0"));
        more.findViewById(R.id.relative_setting_shelf_display).performClick();
        assertEquals(SettingShelfActivity.class.getName(), started(more));
        // The language row starts SettingSortActivity, the screen whose language choices the next
        // test drives.
        more.findViewById(R.id.relative_setting_language).performClick();
        assertEquals(SettingSortActivity.class.getName(), started(more));
    }

    @Test
    public void languageChoiceRewritesTheLabelsAndReopensMore() throws Exception {
        SettingSortActivity sort = Robolectric.buildActivity(SettingSortActivity.class).setup().get();
        // Tapping the Lao row stores the code lo and rewrites the stored labels, so MORE no longer
        // reads More; the More screen is then started again.
        sort.findViewById(R.id.relative_lao).performClick();
        assertEquals("lo", language().getString("LANGUAGE", null));
        assertNotEquals("More", language().getString("MORE", null));
        assertEquals(LaosMoreActivity.class.getName(), started(sort));

        // A new screen reads the stored choice back, so the Lao button starts checked; choosing
        // English then restores en and "More".
        sort = Robolectric.buildActivity(SettingSortActivity.class).setup().get();
        assertTrue(((RadioButton) sort.findViewById(R.id.radio_lao)).isChecked());
        sort.findViewById(R.id.radio_english).performClick();
        assertEquals("en", language().getString("LANGUAGE", null));
        assertEquals("More", language().getString("MORE", null));
    }

    @Test
    public void shelfDisplayChoiceIsStoredAndShownAgain() {
        SettingShelfActivity shelf = Robolectric.buildActivity(SettingShelfActivity.class).setup().get();
        // The shelf type is saved in two places: as the third entry of myApp's user list (here 1
        // for spine, 2 for detail) and as TYPE_SPINE under SHELF_TYPE in PREF_SHELF.
        shelf.findViewById(R.id.radio_type_spine).performClick();
        assertEquals("1", myApp.getUserAndDDcode().get(2));
        assertEquals("TYPE_SPINE", app.getSharedPreferences("PREF_SHELF", 0).getString("SHELF_TYPE", null));

        shelf = Robolectric.buildActivity(SettingShelfActivity.class).setup().get();
        assertTrue(((RadioButton) shelf.findViewById(R.id.radio_type_spine)).isChecked());
        shelf.findViewById(R.id.radio_type_detail).performClick();
        assertEquals("2", myApp.getUserAndDDcode().get(2));
        // Each choice is checked on a freshly built screen, where exactly one of the two buttons
        // is checked.
        shelf = Robolectric.buildActivity(SettingShelfActivity.class).setup().get();
        assertTrue(((RadioButton) shelf.findViewById(R.id.radio_type_detail)).isChecked());
        assertFalse(((RadioButton) shelf.findViewById(R.id.radio_type_spine)).isChecked());
    }

    /**
     * Taps the logout row and accepts with the positive button. It then idles the main looper so
     * that work posted by the button runs before the caller asserts.
     */
    private void confirmLogout(LaosMoreActivity more) {
        more.findViewById(R.id.relative_logout).performClick();
        // The cast means the confirmation must be an AndroidX AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void signOutForgetsTheAccountAndOpensLogin() throws Exception {
        LaosMoreActivity more = Robolectric.buildActivity(LaosMoreActivity.class).setup().get();
        confirmLogout(more);
        assertEquals(Login.class.getName(), started(more));
        // An online sign-out clears the stored user list and empties this account's device list on
        // the server.
        assertNull(myApp.getUserAndDDcode());
        assertTrue(server.account("somsak@library.example").devices.isEmpty());
    }

    @Test
    public void signOutOfflineKeepsTheAccount() {
        LaosMoreActivity more = Robolectric.buildActivity(LaosMoreActivity.class).setup().get();
        // With no active network the logout only shows a toast, and the stored uid 1001 at index 3
        // survives.
        shadowOf((ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        confirmLogout(more);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", myApp.getUserAndDDcode().get(3));
    }
}
