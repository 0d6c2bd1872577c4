package com.privodor.launchers10.feed.model;

import java.util.List;

/**
 * One news item of the feed, as the feed server sends it (JSON keys are the field names).
 * publishedTime is in milliseconds since the epoch.
 */
public class Document {

    private String id;
    private String title;
    private String description;
    private String category;
    private int categoryId;
    private String author;
    private long publishedTime;
    private String clickUrl;
    private String impressionImageUrl;
    private boolean promoted;
    private List<Thumbnail> thumbnails;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getAuthor() {
        return author;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImpressionImageUrl() {
        return impressionImageUrl;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public List<Thumbnail> getThumbnails() {
        return thumbnails;
    }
}
