/*
 * Read-only news record. Being Serializable, it can travel as an Intent or Bundle extra. Its
 * fields are set only by reflection.
 */
package com.prilano.model;

/** A news item. */
public class News implements java.io.Serializable {
    private String nid;
    private String title;
    private String url_img;

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl_img() {
        return url_img;
    }
}
