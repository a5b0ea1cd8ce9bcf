/*
 * Any message delivered here, whatever its contents, sends the user from the categories screen to
 * the Login screen.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.settings2.Login;
import com.prilano.store.CategoriesActivity;

public class HandlerLogoutCategory extends Handler {

    CategoriesActivity categoriesActivity;
    MyApp myApp;

    public HandlerLogoutCategory(CategoriesActivity categoriesActivity) {
        this.categoriesActivity = categoriesActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent(categoriesActivity.getApplicationContext(),
                Login.class);
        // NEW_TASK with CLEAR_TASK clears the task's existing activities before Login starts, so
        // back cannot return to the categories screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        categoriesActivity.startActivity(intent);
    }

}
