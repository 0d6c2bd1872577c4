package com.privodor.launchers10.fastsearch;

import com.privodor.launchers10.fastsearch.provider.Results;

import java.util.Collection;

/**
 * The list of results that a searcher fills.
 */
public interface ResultAdapter {

    /**
     * Drops the result from the list and from the launch history.
     */
    void removeResult(Results.Result result);

    void clear();

    /**
     * Replaces the list with the given results.
     */
    void addAll(Collection<Results.Result> results);
}
