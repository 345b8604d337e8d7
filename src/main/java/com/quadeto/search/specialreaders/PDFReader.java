/*
 * Builds a document from a PDF in two passes. LucenePDFDocument from PDFBox creates the indexed
 * fields from the file. The file is then loaded again and its text stripped into a string to
 * compute a synopsis. When the synopsis is non-null it is added as a keyword, and the "pdf"
 * docType keyword follows. Any IOException is printed and written to the log passed in, and doc
 * becomes null so that getDocument reports the failure.
 */
package com.quadeto.search.specialreaders;

import com.quadeto.search.utils.SynopsisUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.searchengine.lucene.LucenePDFDocument;
import org.pdfbox.util.PDFTextStripper;

public class PDFReader implements DocumentAnalyze {
    private PrintWriter log;
    private Document doc = null;

    /**
     * Returns null after any IOException in setFile.
     */
    public Document getDocument() {
        return doc;
    }

    public void setFile(File f, PrintWriter log) {
        try {
            doc = LucenePDFDocument.getDocument( f );
            InputStream is = new FileInputStream( f );
            PDDocument pdfDocument = PDDocument.load( is );

            StringWriter writer = new StringWriter();
            PDFTextStripper  stripper = new PDFTextStripper(  );
            // Writes the text of every page into the StringWriter. This text is used only for the
            // synopsis, not for the indexed contents.
            stripper.writeText( pdfDocument, writer );
            String synop = SynopsisUtil.getSynopsis(writer.getBuffer().toString());
            if ( synop != null )
                doc.add( Field.Keyword( "synopsis", synop ) );
            pdfDocument.close();
            // The docType keyword is reached only when every earlier step succeeded.
            doc.add( Field.Keyword( "docType", "pdf" ) );
        } catch (IOException ioE) {
            System.out.println("The file: " + f.getName() + " caused an io excepton " + ioE.getMessage());
            log.println("The file: " + f.getName() + " caused an io excepton " + ioE.getMessage());
            doc = null;
        }
    }
    public String toString(){
        String name = this.getClass().getName();
        return name + " Reads Adobe pdf format." +
            " Usese a package called PDF Box (www.pdfbox.org).";
    }
}
