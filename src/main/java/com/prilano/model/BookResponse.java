package com.prilano.model;

import java.util.List;

/** A list of books from the catalogue service; callers may append to output. */
public class BookResponse {
    private boolean result;
    private List<Book> output;

    public boolean isResult() {
        return result;
    }

    public List<Book> getOutput() {
        return output;
    }
}
