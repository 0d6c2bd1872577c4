package com.privodor.launchers10.feed.model;

/**
 * An image of a news document.
 */
public class Thumbnail {

    private String url;

    public String getUrl() {
        return url;
    }
}
