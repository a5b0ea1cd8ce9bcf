/*
 * A result flag plus news items; output is null if none were set.
 */
package com.prilano.model;

import java.util.List;

/** A list of news items. */
public class NewsResponse {
    private boolean result;
    private List<News> output;

    public boolean isResult() {
        return result;
    }

    public List<News> getOutput() {
        return output;
    }
}
