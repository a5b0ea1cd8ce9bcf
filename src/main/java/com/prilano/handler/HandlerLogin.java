/*
 * Routes a login result to the Login screen: success moves on to building the URL, while failure
 * shows the bundle's "message" and hides the progress bar.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.prilano.globalvars.MyApp;
import com.prilano.settings2.Login;

public class HandlerLogin extends Handler {

    Login vLogin;
    MyApp myApp;

    public HandlerLogin(Login vLogin) {
        this.vLogin = vLogin;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            // A missing "status" key reads as false and takes the failure branch.
            if (msg.getData().getBoolean("status")) {
                vLogin.onSetBuildUrl();
            } else {
                vLogin.onShownMessage(msg.getData().getString("message"));
                vLogin.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e("", "");
        }
    }
}
