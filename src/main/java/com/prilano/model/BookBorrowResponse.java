package com.prilano.model;

/** Answer of a borrow, reserve or return request. */
public class BookBorrowResponse {
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
