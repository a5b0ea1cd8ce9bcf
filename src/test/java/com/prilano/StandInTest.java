package com.prilano;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prilano.services.myService;
import com.prilano.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Runs the app against a fresh stand-in of its web services, on a device with storage granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    static {
        // Retrofit then hands its answers to the main looper, as it does on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StandInServer server;
    protected Application app;
    protected com.prilano.globalvars.MyApp myApp;

    @Before
    public void startStandIn() throws Exception {
        server = new StandInServer(new File("stubs/server/data")).start(0);
        server.proxyHere();
        app = RuntimeEnvironment.getApplication();
        myApp = (com.prilano.globalvars.MyApp) app;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The book folder is fixed once per run (myConfig), so each test starts it empty.
        com.prilano.utils.Utils.deleteDirectory(new File(((com.prilano.globalvars.MyApp) app).getPathFileBMO()));
    }

    @After
    public void stopStandIn() {
        server.stop();
        // The catalogue's services (*.json) carry the user id, so they are only asked over HTTPS.
        synchronized (server.plainCalls) {
            org.junit.Assert.assertEquals("[]", server.plainCalls.stream().filter(c -> c.endsWith(".json")).collect(java.util.stream.Collectors.toList()).toString());
        }
    }

    /** Runs the main looper until the condition holds (at most five seconds). */
    protected static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Runs the main looper for a while, so that answers still on their way arrive. */
    protected static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Runs the main looper until every call has been answered and the app has asked nothing new for
     * half a second, so every answer has landed (at most ten seconds).
     */
    protected void settle() throws InterruptedException {
        int asked;
        long end = System.currentTimeMillis() + 10000;
        do {
            asked = server.calls.size();
            idleFor(500);
        } while ((server.calls.size() != asked || server.answered.get() < asked) && System.currentTimeMillis() < end);
    }

    /** Pulls the list to refresh it, as a finger would. */
    protected static void refresh(android.view.View swipe) throws Exception {
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The next screen that activity starts, waiting for it. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Shows dialog id with these args as Android does: Robolectric's showDialog(id, args) only
     * records the id and calls onCreateDialog(id) without them.
     */
    protected static android.app.Dialog showDialog(Activity activity, int id, String... args) throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        for (int i = 0; i < args.length; i += 2) {
            bundle.putString(args[i], args[i + 1]);
        }
        java.lang.reflect.Method create = activity.getClass().getDeclaredMethod("onCreateDialog", int.class, android.os.Bundle.class);
        create.setAccessible(true);
        android.app.Dialog dialog = (android.app.Dialog) create.invoke(activity, id, bundle);
        dialog.show();
        return dialog;
    }

    /** The site build_url.json gives the sample account. */
    protected static final String SITE = "http://site.example/u/1001";

    /** The sample account signed in, with English labels and its site stored. */
    protected void signInSomsak() throws Exception {
        signIn("somsak@library.example", "lao2024");
        new Language().setupLanguageEnglish(app);
        app.getSharedPreferences("BUILD_URL", 0).edit().putString("BUILD_URL", SITE).commit();
    }

    /** Opens My Shelf and waits until the stand-in's books are listed. */
    protected static com.prilano.shelf.ShelfListView openShelf(Intent intent) throws Exception {
        com.prilano.shelf.ShelfListView shelf = org.robolectric.Robolectric
                .buildActivity(com.prilano.shelf.ShelfListView.class, intent).setup().get();
        android.widget.ListView list = shelf.findViewById(com.ilovelibrary.v3.patch1.laosebook.R.id.vListView);
        idleUntil(() -> list.getAdapter() != null);
        return shelf;
    }

    /** How many calls of this service the stand-in has answered. */
    protected int calls(String service) {
        synchronized (server.calls) {
            return (int) server.calls.stream().filter(c -> c.startsWith(service)).count();
        }
    }

    /** Signs the account in through the app's own service, as Login does. */
    protected void signIn(String email, String password) throws Exception {
        app.getSharedPreferences("PREF_UUID", 0).edit().putString("UUID_DEVICE", "device-1").commit();
        new myService(app).onUserLogin(email, password);
    }
}
