/*
 * Read-only category record. With no setters, the fields are set only by reflection from matching
 * names, and unset ones stay null.
 */
package com.prilano.model;

/** A catalogue category. */
public class Categories {
    private String category_id;
    private String url_img;
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public String getUrl_img() {
        return url_img;
    }

    public String getCategory_name() {
        return category_name;
    }
}
