package com.prilano.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.prilano.settings2.Login;

/** As HandlerLogin, for the Facebook login: go on to the build URL, or show the message. */
public class HandlerLoginFacebook extends Handler {

    private Login vLogin;

    public HandlerLoginFacebook(Login vLogin) {
        this.vLogin = vLogin;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (msg.getData().getBoolean("status")) {
                vLogin.onSetBuildUrl();
            } else {
                vLogin.onShownMessage(msg.getData().getString("message"));
                vLogin.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e("HandlerLoginFacebook", ex.toString());
        }
    }
}
