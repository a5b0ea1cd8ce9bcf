package com.example.zoompage2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.reader.BookMark;
import com.prilano.thread.GotoMyBookMark;

/**
 * The reader: shows MyApp.book one page at a time, with previous and next, a bookmark on the page
 * and the book's bookmark list. Extras: "activity" (who opened it) and "book_code".
 */
public class MainActivity extends Activity {

    public static final int REQUEST_BOOKMARK = 2;

    private MyApp vMyApp;
    private String vBookCode;
    public Panel vPanel;
    public TextView vTxtPage;
    private LinearLayout vButtons;

    /** Told when a bookmark jump is done: the page buttons work again. */
    public Handler handlerGotoMyBookMark = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            setButtonsEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vMyApp = (MyApp) getApplication();
        vBookCode = getIntent().getStringExtra("book_code");
        if (vMyApp.book == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        vTxtPage = new TextView(this);
        root.addView(vTxtPage);
        FrameLayout frame = new FrameLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        vPanel = new Panel(this, progressBar, () -> vTxtPage.setText(
                "Page " + vMyApp.book.getCurrentPage() + " / " + vMyApp.book.getPageCount()));
        frame.addView(vPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        vButtons = new LinearLayout(this);
        addButton("Previous", v -> vPanel.changeToPage(vPanel.getPage() - 1));
        addButton("Next", v -> vPanel.changeToPage(vPanel.getPage() + 1));
        addButton("Bookmark", v -> onAddBookMark());
        addButton("Bookmarks", v -> startActivityForResult(
                new Intent(this, BookMark.class).putExtra("book_code", vBookCode), REQUEST_BOOKMARK));
        root.addView(vButtons);
        setContentView(root);
        vPanel.changeToPage(vMyApp.book.getCurrentPage());
    }

    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        vButtons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void setButtonsEnabled(boolean enabled) {
        for (int i = 0; i < vButtons.getChildCount(); i++) {
            vButtons.getChildAt(i).setEnabled(enabled);
        }
    }

    private void onAddBookMark() {
        Database db = new Database(this).open();
        Object[] result = db.onInsertBookMark(vBookCode, String.valueOf(vPanel.getPage()), "");
        db.close();
        Toast.makeText(this, (Boolean) result[0] ? "Bookmark saved." : (String) result[1], Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BOOKMARK && resultCode == RESULT_OK) {
            setButtonsEnabled(false);
            new GotoMyBookMark(this, vPanel, Integer.parseInt(data.getStringExtra("page_id"))).start();
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("activity", "reader"));
        super.finish();
    }
}
