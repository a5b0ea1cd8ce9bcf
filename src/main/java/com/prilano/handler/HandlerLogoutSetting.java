/*
 * Any delivered message, regardless of its contents, opens Login from LaosMoreActivity in a
 * cleared task.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prilano.LaosMoreActivity;
import com.prilano.globalvars.MyApp;
import com.prilano.settings2.Login;

public class HandlerLogoutSetting extends Handler {

    LaosMoreActivity vSettingActivity;
    MyApp myApp;

    public HandlerLogoutSetting(LaosMoreActivity vActivity) {
        this.vSettingActivity = vActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        Intent intent = new Intent(vSettingActivity.getApplicationContext(),
                Login.class);
        // Clearing the task finishes LaosMoreActivity too, which is why the handler does not call
        // finish itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        vSettingActivity.startActivity(intent);

    }

}
