/*
 * Plain holder with getters and setters for one banner record, with every field a string.
 */
package com.solverel.entity;

/**
 * A home banner (main/ad): picture, title and the page it opens.
 */
public class Advertising {
    private String id;
    private String title;
    private String litpic;
    /**
     * Kept as the raw string, and no url is checked or built here.
     */
    private String content_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
