/*
 * Reads slide text with POI's PowerPointExtractor and stores it through SynopsisUtil.addString,
 * whose returned document becomes doc. It adds a synopsis keyword when getSynopsis returns one.
 * The "ppt" docType keyword is added before the file is read. On an IOException the message is
 * logged, the input stream is closed and doc becomes null, so getDocument signals the failure.
 */
package com.quadeto.search.specialreaders;

import com.quadeto.search.utils.SynopsisUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.poi.hslf.extractor.PowerPointExtractor;

public class PPTReader implements DocumentAnalyze {
    private PrintWriter log;
    private Document doc = null;

    public Document getDocument() {
        return doc;
    }

    public void setFile(File f, PrintWriter log) {
        this.log = log;
        doc = new Document();
        doc.add(Field.Keyword("docType", "ppt"));
        FileInputStream fIS = null;
        try {
            fIS = new FileInputStream(f);
            PowerPointExtractor ppE = new PowerPointExtractor(fIS);
            String docTxt = ppE.getText();
            // doc is taken from the return value of addString, so the synopsis and docType fields
            // are on whatever document that call hands back.
            doc =  SynopsisUtil.addString(docTxt, doc);
            String synop = SynopsisUtil.getSynopsis(docTxt);
            if ( synop != null )
                doc.add( Field.Keyword( "synopsis", synop ) );
            // The extractor and the file are closed only after the text and synopsis are taken.
            ppE.close();
            fIS.close();
        } catch (IOException ioE) {
            log.println(ioE.getMessage());
            // Closing a stream that failed to open is avoided by the null check, and a failure
            // while closing is ignored.
            try { if (fIS != null) fIS.close(); } catch (IOException cE) {}
            doc = null;
        }
    }
    public String toString(){
        String name = this.getClass().getName();
        return name + " Reads Power Point (ppt) files." +
            " Uses the Apache POI tools to render the ppt file.";
    }
}
