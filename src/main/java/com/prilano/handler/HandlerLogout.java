/*
 * Any message delivered here, whatever its contents, sends the user from the shelf list to the
 * Login screen.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.settings2.Login;
import com.prilano.shelf.ShelfListView;

public class HandlerLogout extends Handler {

    ShelfListView vShelfListView;
    MyApp myApp;

    public HandlerLogout(ShelfListView vShelfListView) {
        this.vShelfListView = vShelfListView;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent(vShelfListView, Login.class);
        vShelfListView.startActivity(intent);
        // Finishing after the start keeps back from returning to the shelf.
        vShelfListView.finish();
    }

}
