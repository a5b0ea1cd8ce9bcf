/*
 * Logs in on a worker thread through the service's onUserLoginFacebook with the given email and
 * password. It reports to Login's vHandlerLoginFacebook with "status" and "message", where the
 * message is empty on success.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.services.myService;
import com.prilano.settings2.Login;
import com.prilano.utils.Logger;

public class LoginFacebookThread extends Thread {

    private String TAG = LoginThread.class.getName();

    private Object[] result;

    private MyApp myApp;

    private Login vLogin;

    private Bundle bundle;

    private String email;

    private String password;

    private String vURL;

    private String mDDCode;

    private myService vService;

    private Boolean mCompleted = true;

    public LoginFacebookThread(Login pLogin, String pEmail, String pPassword) {
        super("LoginThread");

        vLogin = pLogin;
        myApp = (MyApp) vLogin.getApplication();
        email = pEmail;
        password = pPassword;

        vService = new myService(vLogin);
        bundle = new Bundle();
    }

    @Override
    public void run() {
        super.run();

        try {
            // Element 0 of the result is the success flag, and element 1 the failure text that is
            // passed on.
            result = vService.onUserLoginFacebook(email, password);
            if ((Boolean) result[0]) {

                bundle.putBoolean("status", true);
                bundle.putString("message", "");

            } else {

                bundle.putBoolean("status", false);
                bundle.putString("message", (String) result[1]);
            }

        } catch (Exception e) {
            // A thrown exception is logged and sent as a failed status with its text, so the
            // handler always hears back.
            Logger.appendLog(vLogin.getApplicationContext(), TAG+" : "+e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }

        final Message message = vLogin.vHandlerLoginFacebook.obtainMessage();
        message.setData(bundle);
        vLogin.vHandlerLoginFacebook.sendMessage(message);
    }
}
