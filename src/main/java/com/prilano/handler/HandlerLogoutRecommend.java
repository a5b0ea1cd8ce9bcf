/*
 * On any message, ignoring its contents, replaces the whole activity task with a fresh Login
 * screen started from the recommend screen.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.recommend.RecommendActivity;
import com.prilano.settings2.Login;

public class HandlerLogoutRecommend extends Handler {

    RecommendActivity recommendActivity;
    MyApp myApp;

    public HandlerLogoutRecommend(RecommendActivity recommendActivity) {
        this.recommendActivity = recommendActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent(recommendActivity.getApplicationContext(), Login.class);
        // With both flags, activities already in the task are finished first, so pressing back
        // from Login leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        recommendActivity.startActivity(intent);
    }

}
