package com.example.zoompage2.page;

/** One page of a book: its number and the addresses of its image and thumbnail. */
public class PageInfo {
    public String bookId;
    public int pageNo;
    public String pageUrl;
    public String thumbUrl;

    public PageInfo(String bookId, int pageNo, String pageUrl, String thumbUrl) {
        this.bookId = bookId;
        this.pageNo = pageNo;
        this.pageUrl = pageUrl;
        this.thumbUrl = thumbUrl;
    }
}
