/*
 * A result flag plus videos; output is null if none were set.
 */
package com.prilano.model;

import java.util.List;

/** A list of videos. */
public class VideoResponse {
    private boolean result;
    private List<Video> output;

    public boolean isResult() {
        return result;
    }

    public List<Video> getOutput() {
        return output;
    }
}
