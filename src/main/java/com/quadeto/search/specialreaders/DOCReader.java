/*
 * Extracts plain text from a Word binary file with WordExtractor and passes it to
 * SynopsisUtil.addString to fill a new Document. The caller calls setFile and then getDocument.
 * Each setFile call starts a new Document. When extraction fails, getWWDocReader logs the message
 * and returns null, and then the "doc" docType keyword is not added; getDocument still returns the
 * Document object.
 */
package com.quadeto.search.specialreaders;

import com.quadeto.search.utils.SynopsisUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.textmining.text.extraction.WordExtractor;

public class DOCReader implements DocumentAnalyze {

    private PrintWriter log;
    private Document doc = null;

    public DOCReader() {
        super();
    }

    public Document getDocument() {
        return doc;
    }

    public void setFile(File f, PrintWriter log) {
        this.log = log;
        doc = new Document();
        String docStr = getWWDocReader( f );
        SynopsisUtil.addString(docStr, doc);
        if (docStr != null) {
            doc.add( Field.Keyword( "docType", "doc" ) );
        }
    }

    /**
     * Returns the extracted text, or null when the file cannot be opened or the extractor throws.
     */
    private String getWWDocReader(File f) {
        String rtValue = null;
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(f));
            // Initialize the word extractor
            WordExtractor wE = new WordExtractor();
            rtValue = wE.extractText(in);
            in.close();
            return rtValue;
        } catch (FileNotFoundException fnfE) {
            // The stream was never opened here, so there is nothing to close.
            log.println(fnfE.getMessage());
            return rtValue;
        } catch (Exception eE) {
            log.println(eE.getMessage());
            // the file is closed also when the extractor throws
            try { if (in != null) in.close(); } catch (IOException ioE) {}
            return rtValue;
        }
    }

    public String toString() {
        String name = this.getClass().getName();
        return name + " Reads WinWord dcouments (doc).";
    }
}
