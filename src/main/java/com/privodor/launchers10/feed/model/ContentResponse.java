package com.privodor.launchers10.feed.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of news documents.
 */
public class ContentResponse {

    private List<Document> documents;

    public ContentResponse(List<Document> documents) {
        this.documents = documents;
    }

    /**
     * Never null: a page the server sent without documents is an empty list.
     */
    public List<Document> getDocuments() {
        if (documents == null) {
            documents = new ArrayList<>();
        }
        return documents;
    }
}
