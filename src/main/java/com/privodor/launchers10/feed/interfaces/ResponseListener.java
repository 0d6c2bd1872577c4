package com.privodor.launchers10.feed.interfaces;

/**
 * Answer of a FeedService request, delivered on the UI thread: either the result or the reason it
 * failed.
 */
public interface ResponseListener<T> {

    void processResult(T result);

    void processError(ERROR error);

    enum ERROR {
        /** No connection, and nothing kept to show instead. */
        NOI_NTERNET,
        /** The server could not be reached or gave an answer that could not be read. */
        SERVER
    }
}
