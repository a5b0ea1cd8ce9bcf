/*
 * Holds one catalogue book as read-only values. With private fields, no setters and only the
 * default constructor, the values can be set only by reflection, such as a JSON binder matching
 * the field names. A field that is never set stays null, or 0 for status.
 */
package com.prilano.model;

/** A catalogue book. status: 1 can borrow, 2 borrowed by this user (return), 3 all copies out (reserve). */
public class Book {
    private String nid;
    private String field_fmedia_value;
    private String node_title;
    private String coverurl;
    private String author;
    private String print_year;
    private String publisher_name;
    private String category_name;
    private String category_id;
    /**
     * qty and the rating fields are strings, so a caller must parse them before doing any
     * arithmetic.
     */
    private String qty;
    private String rating;
    private String rating_cnt;
    private String rating_avg;
    private String description;
    private String ebooktype;
    private String borrow;
    private String tags;
    /**
     * The only int field. An absent value leaves 0, which matches none of the three codes in the
     * class comment.
     */
    private int status;

    public String getNid() {
        return nid;
    }

    public String getField_fmedia_value() {
        return field_fmedia_value;
    }

    public String getNode_title() {
        return node_title;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public String getAuthor() {
        return author;
    }

    public String getPrint_year() {
        return print_year;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getQty() {
        return qty;
    }

    public String getRating() {
        return rating;
    }

    public String getRating_cnt() {
        return rating_cnt;
    }

    public String getRating_avg() {
        return rating_avg;
    }

    public String getDescription() {
        return description;
    }

    public String getEbooktype() {
        return ebooktype;
    }

    public String getBorrow() {
        return borrow;
    }

    public String getTags() {
        return tags;
    }

    public int getStatus() {
        return status;
    }
}
