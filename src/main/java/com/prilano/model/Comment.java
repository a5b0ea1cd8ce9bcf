package com.prilano.model;

/** A reader's comment on a book. */
public class Comment {
    private String id;
    private String name;
    private String body;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }
}
