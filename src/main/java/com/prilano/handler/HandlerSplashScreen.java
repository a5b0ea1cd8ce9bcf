/*
 * Decides the splash screen's next step: a true "status" hands over to onSetBuildUrl; otherwise
 * Login opens and the splash finishes, so back cannot return to it.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilano.intro.SplashScreen;
import com.prilano.settings2.Login;

public class HandlerSplashScreen extends Handler {
    private SplashScreen vSplashScreen;
    private String TAG = HandlerSplashScreen.class.getName();

    public HandlerSplashScreen(SplashScreen vSplashScreen) {
        this.vSplashScreen = vSplashScreen;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {

            if (msg.getData().getBoolean("status")) {
                vSplashScreen.onSetBuildUrl();
            } else {

                vSplashScreen
                        .startActivity(new Intent(vSplashScreen, Login.class));
                vSplashScreen.finish();
            }


        } catch (Exception ex) {
            // Failures are logged under the class name with the exception text instead of crashing
            // the looper thread.
            Log.e(TAG, ex.toString());
        }
    }

}
