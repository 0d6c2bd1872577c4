package com.privodor.launchers10.feed.model;

/**
 * A trending keyword: the page it opens, its score (higher is hotter) and the address that tells
 * the server to forget it.
 */
public class Trending {

    private String keyword;
    private double score;
    private String clickUrl;
    private String deleteUrl;

    public String getKeyword() {
        return keyword;
    }

    public double getScore() {
        return score;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }
}
