/*
 * Read-only video record. Its fields are set only by reflection and stay null when missing.
 */
package com.prilano.model;

/** A video. */
public class Video {
    private String vdo_nid;
    private String vdo_title;
    private String url_vdo_cover;

    public String getVdo_nid() {
        return vdo_nid;
    }

    public String getVdo_title() {
        return vdo_title;
    }

    public String getUrl_vdo_cover() {
        return url_vdo_cover;
    }
}
