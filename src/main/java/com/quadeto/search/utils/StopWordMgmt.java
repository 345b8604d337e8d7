package com.quadeto.search.utils;

import org.apache.lucene.analysis.StopAnalyzer;

/**
 * Hands out the stop words that the analyzers of the indexer and the search use.
 */
public class StopWordMgmt {

    public StopWordMgmt() {
        super();
    }

    /**
     * Returns the default English stop words.
     */
    public String[] getDefault() {
        return StopAnalyzer.ENGLISH_STOP_WORDS;
    }
}
