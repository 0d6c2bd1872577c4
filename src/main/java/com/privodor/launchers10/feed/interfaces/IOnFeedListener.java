package com.privodor.launchers10.feed.interfaces;

import com.privodor.launchers10.feed.model.Document;

/**
 * Events of the feed page that its host acts on.
 */
public interface IOnFeedListener {

    void onClickFeed(Document document);

    void onFeedLoaded();

    void onFeedError();

    /** The manage-cards button was tapped. */
    void onNavigation();

    void onSearchTap();

    void onVoiceSearchTap();
}
