package com.example.zoompage2.pageitem;

/** A link area on a page. */
public class LinkItem {
}
