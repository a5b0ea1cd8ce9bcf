/*
 * Waits half a second on its own thread, asks the Panel to change to page vPage, then sends an
 * empty message to MainActivity's handlerGotoMyBookMark.
 */
package com.prilano.thread;

import android.os.Message;

import com.example.zoompage2.MainActivity;
import com.example.zoompage2.Panel;

public class GotoMyBookMark extends Thread {

    private String TAG = LoginThread.class.getName();

    private MainActivity vMainActivity;

    private int vPage;

    private Panel vPanel;

    public GotoMyBookMark(MainActivity pMainActivity,Panel pPanel, final int pPage) {
        super("GotoMyBookMark");

        vMainActivity = pMainActivity;
        vPage = pPage;
        vPanel = pPanel;
    }

    @Override
    public void run() {
        super.run();

        try {

            // The 500 ms pause comes before the page change; its reason is not visible here.
            Thread.sleep(500);
            vPanel.changeToPage(vPage);
        } catch (Exception e) {
        }

        // The message is sent whether or not the page change threw, and it carries no data.
        final Message message = vMainActivity.handlerGotoMyBookMark.obtainMessage();
        vMainActivity.handlerGotoMyBookMark.sendMessage(message);
    }
}
