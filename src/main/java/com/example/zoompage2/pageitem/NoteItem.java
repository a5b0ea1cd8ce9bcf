package com.example.zoompage2.pageitem;

/** A sound or video mark placed on a page. */
public class NoteItem {
    public int page;
    public float x, y;
    public String type;
    public String loop;

    public NoteItem() {
    }

    public NoteItem(int page, float x, float y, String type, String loop) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.type = type;
        this.loop = loop;
    }
}
