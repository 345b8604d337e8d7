package com.quadeto.search.specialreaders;

import com.quadeto.search.utils.SynopsisUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * CSVReader reads comma separated files for indexing.
 */
public class CSVReader implements DocumentAnalyze{
    
    private PrintWriter log;
    /**
     * Kept across calls, so a second setFile adds fields to the same document unless a failure
     * reset it to null.
     */
    private Document doc = null;
    
    public CSVReader(){}
    
    public Document getDocument() {
        return doc;
    }
    
    public void setFile(File f, PrintWriter log) {
        if ( doc == null ) {
            doc = new Document();
        }
        
        this.log = log;
        try {
            FileInputStream fIS = new FileInputStream(f);
            InputStreamReader isRead = new InputStreamReader(fIS, "UTF-8");
            BufferedReader bR = new BufferedReader(isRead);
            String line, docTxt = "";
            
            while ( ( line = bR.readLine() ) != null ) {
                // Lines are joined with no separator, and each kept field already carries a
                // leading space.
                docTxt = docTxt + filterCommas(line, ',');
            }
            bR.close();
            Reader strReader = new StringReader(docTxt);
            doc.add(Field.Text("contents", strReader ));
            String synop = SynopsisUtil.getSynopsis(docTxt);
            if ( synop != null )
                doc.add( Field.Keyword( "synopsis", synop ) );
        } catch (UnsupportedEncodingException ueE) {
            System.out.println("Unsupported Encoding" + f.getName());
            log.println("Unsupported encoding" + f.getName());
            doc = null;
        } catch (IOException ioE) {
            System.out.println("IO Exception " + f.getName());
            log.println("IO Exception" + f.getName());
            doc = null;
        }
    }
    
    // take the , out of the excel files
    private String filterCommas(String raw, char marker) {
        // Drops fields that parse as int and joins the rest, each prefixed with a space. Example:
        // "a,1,b" gives " a b". A line with no comma is a single field: "a" gives " a".
        String rt = "";
        int idx, start = 0, lstIndx;
        lstIndx = raw.lastIndexOf(marker);
        idx =  raw.indexOf(marker, start);
        
        // a line starting with a comma begins with an empty field
        if ( idx >= 0 ) {
                      
            while ( idx < lstIndx ) {
                // don't add fields that are numbers
                try {
                    // Decimals and values beyond int range fail to parse, so they are kept as
                    // text.
                    Integer.valueOf(raw.substring(start, idx)).intValue();
                } catch (NumberFormatException nfE) {
                    //not a number so add to string
                    rt = rt + " " + raw.substring(start, idx);
                }
                start = idx + 1;
                 idx = raw.indexOf(marker, start);
            }
                
            if (raw.length() > idx ) {
                try {
                    Integer.valueOf(raw.substring(start, idx)).intValue();
                } catch (NumberFormatException nfE) {
                    //not a number so add to string
                    rt = rt + " " + raw.substring(start, idx);
                }

                // The text after the last comma is checked separately because the loop stops
                // there.
                try {
                    Integer.valueOf(raw.substring(idx + 1)).intValue();
                } catch (NumberFormatException nfE) {
                    //not a number so add to string
                    rt = rt + " " + raw.substring(idx + 1);
                }
            }
        } else {
            // no comma, the whole line is one field
            try {
                Integer.valueOf(raw).intValue();
            } catch (NumberFormatException nfE) {
                rt = rt + " " + raw;
            }
        }
        return rt;
    }
    
    public String toString(){
        String name = this.getClass().getName();
        return name + 
            " Reads CSV (comma separated dcouments) the standard Excel export format." +
            " Note that in Europe because comma is the separater for decemial place,"+
            " a semicolon is usually used. I have not properlly addressed this.";
    }
}
