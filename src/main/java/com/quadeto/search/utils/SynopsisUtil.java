package com.quadeto.search.utils;

import java.io.StringReader;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Helpers the readers share for adding the text of a file to its document.
 */
public class SynopsisUtil {

    /** the longest synopsis, in characters */
    private static final int SYNOPSIS_LENGTH = 200;

    /**
     * Adds the text as the searchable "contents" field, when there is text.
     * 
     * @return the same document
     */
    public static Document addString(String text, Document doc) {
        if (text != null) {
            doc.add(Field.Text("contents", new StringReader(text)));
        }
        return doc;
    }

    /**
     * Returns the start of the text with its white space collapsed, or null when there is no text.
     */
    public static String getSynopsis(String text) {
        if (text == null) {
            return null;
        }
        String synop = text.replaceAll("\\s+", " ").trim();
        if (synop.length() == 0) {
            return null;
        }
        if (synop.length() > SYNOPSIS_LENGTH) {
            synop = synop.substring(0, SYNOPSIS_LENGTH);
        }
        return synop;
    }
}
