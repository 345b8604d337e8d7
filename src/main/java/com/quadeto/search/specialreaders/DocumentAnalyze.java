package com.quadeto.search.specialreaders;

import java.io.File;
import java.io.PrintWriter;

import org.apache.lucene.document.Document;

/**
 * Interface DocumentAnalyze provides methods for reading the documents
 */
public interface DocumentAnalyze {
    /**
     * Returns the document from the last setFile. Some readers return null after a failure.
     */
    public Document getDocument();
    public void setFile(File f, PrintWriter log);
}
