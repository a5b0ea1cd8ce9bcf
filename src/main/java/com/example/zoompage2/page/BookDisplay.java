package com.example.zoompage2.page;

import android.content.Context;

import java.util.ArrayList;

/** The open book: its pages and the page shown (1-based). */
public class BookDisplay {
    public ArrayList<PageInfo> pages;
    private int currentPage;

    public BookDisplay(Context context, ArrayList<PageInfo> pages, int startPage) {
        this.pages = pages;
        setCurrentPage(startPage);
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Moves to the page, kept within the book; returns the page now shown. */
    public int setCurrentPage(int page) {
        currentPage = Math.max(1, Math.min(page, pages.size()));
        return currentPage;
    }

    public PageInfo getPage() {
        return pages.get(currentPage - 1);
    }
}
