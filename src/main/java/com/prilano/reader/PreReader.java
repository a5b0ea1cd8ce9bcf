/*
 * Shows a progress spinner while a ParserPagesXMLThread prepares the book named by the "book_code"
 * extra. The thread reports through vHandlerParserPagesXML2, which is built with this activity
 * when the activity is constructed.
 */
package com.prilano.reader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.prilano.handler.HandlerParserPagesXML2;
import com.prilano.thread.ParserPagesXMLThread;

/** Prepares an unpacked book (extra "book_code") and hands it to the reader. */
public class PreReader extends Activity {

    public HandlerParserPagesXML2 vHandlerParserPagesXML2 = new HandlerParserPagesXML2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        new ParserPagesXMLThread(this, getIntent().getStringExtra("book_code"), vHandlerParserPagesXML2).start();
    }
}
