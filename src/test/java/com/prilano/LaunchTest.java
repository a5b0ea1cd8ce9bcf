package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.intro.SplashScreen;
import com.prilano.settings2.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Runs the main looper until the screen has started another one (bounded). */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void firstStartStoresUuidAndOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        String uuid = app.getSharedPreferences("PREF_UUID", 0).getString("UUID_DEVICE", "NOT_FOUND");
        assertNotEquals("NOT_FOUND", uuid);
        Intent next = nextStarted(splash);
        assertNotNull(next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        for (int id : new int[]{R.id.edt_user_name, R.id.edt_password, R.id.btn_login, R.id.spinner1, R.id.txt_register}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }
}
