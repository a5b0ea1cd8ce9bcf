/*
 * Any message delivered here, whatever its contents, sends the user from the home screen to the
 * Login screen.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.home.HomeActivity;
import com.prilano.settings2.Login;

public class HandlerLogoutHome extends Handler {

    HomeActivity homeActivity;
    MyApp myApp;

    public HandlerLogoutHome(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent(homeActivity.getApplicationContext(), Login.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; it empties the task so Login
        // becomes its sole activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeActivity.startActivity(intent);
    }

}
