package com.prilano.thread;

import com.prilano.LaosMoreActivity;

/** The logout of the More tab, reporting to its handlerLogout. */
public class LogoutSettingThread extends LogoutThread {

    public LogoutSettingThread(LaosMoreActivity pLaosMoreActivity) {
        super(pLaosMoreActivity, pLaosMoreActivity.handlerLogout);
    }
}
