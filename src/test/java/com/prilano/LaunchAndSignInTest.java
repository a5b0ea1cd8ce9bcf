/*
 * Covers the path from first launch to a stored account. SplashScreen starts Login, or
 * LaosHomeActivity when a stored account is still known to the server. The submit helper fills the
 * two Login fields and taps the button. Tests then read the toast, the user stored in Utils and
 * MyApp, the BUILD_URL preference and the server's call list.
 */
package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.intro.SplashScreen;
import com.prilano.settings2.Login;
import com.prilano.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LaunchAndSignInTest extends StandInTest {

    private Login openLogin() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * Does not wait, so callers that expect a reply poll with idleUntil or check the next started
     * intent.
     */
    private void submit(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void firstStartStoresUuidAndOpensLogin() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // On first start the splash screen stores a device UUID, so Utils.getUUID no longer
        // answers NOT_FOUND.
        assertNotEquals("NOT_FOUND", Utils.getUUID(app));
        Intent next = nextStarted(splash);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        for (int id : new int[]{R.id.edt_user_name, R.id.edt_password, R.id.btn_login, R.id.spinner1, R.id.txt_register}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() throws Exception {
        Login login = openLogin();
        submit(login, "somsak@library.example", "wrong");

        // The reply comes back asynchronously, so the test polls until the toast carries the
        // service's message; the progress bar must then be hidden and no user stored.
        assertTrue(idleUntil(() -> "Wrong e-mail or password.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, login.progressBar.getVisibility());
        assertEquals(null, ((com.prilano.globalvars.MyApp) app).getUserAndDDcode());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() throws Exception {
        Login login = openLogin();
        // A single space as user name with an empty password gets the first message, and a user
        // name alone gets the second. server.calls stays empty, so neither attempt reaches the
        // service.
        submit(login, " ", "");
        assertEquals("กรุณากรอกรหัสผู้ใช้งานและรหัสผ่าน !", ShadowToast.getTextOfLatestToast());
        submit(login, "somsak@library.example", "");
        assertEquals("กรุณากรอกรหัสผ่าน !", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void rightPasswordStoresTheAccountAndOpensHome() throws Exception {
        Login login = openLogin();
        submit(login, "somsak@library.example", "lao2024");

        Intent next = nextStarted(login);
        assertEquals(LaosHomeActivity.class.getName(), next.getComponent().getClassName());
        // The stored build URL ends in the uid 1001.
        assertEquals("1001", Utils.getUid());
        assertEquals("Somsak Phommachanh", Utils.getUserName());
        String buildUrl = app.getSharedPreferences("BUILD_URL", 0).getString("BUILD_URL", null);
        assertEquals("http://site.example/u/1001", buildUrl);

        LaosHomeActivity home = Robolectric.buildActivity(LaosHomeActivity.class, next).setup().get();
        // Home loads the build URL plus /em. Writing lo into the LANGUAGE preference and
        // rebuilding from the same intent switches this to /tm.
        assertEquals(buildUrl + "/em", shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl());
        app.getSharedPreferences("LANGUAGE", 0).edit().putString("LANGUAGE", "lo").commit();
        home = Robolectric.buildActivity(LaosHomeActivity.class, next).setup().get();
        assertEquals(buildUrl + "/tm", shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void storedAccountGoesStraightHomeUnlessTheServiceForgotIt() throws Exception {
        signIn("somsak@library.example", "lao2024");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(LaosHomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Once the server drops the account, the next splash starts Login, so the stored account
        // is checked with the service at launch.
        server.accounts.remove("somsak@library.example");
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(Login.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
