package com.quadeto.search.utils;

import com.quadeto.search.specialreaders.DocumentAnalyze;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Properties;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.lucene.document.DateField;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Picks the reader for a file by its suffix and returns the file's document, stamped with the
 * file name and its date of last modification.
 */
public class DocReadOrgainzer {

    /** the readers of the package specialreaders, used where the configuration names none */
    private static Properties readers = new Properties();
    static {
        readers.setProperty("csv", "com.quadeto.search.specialreaders.CSVReader");
        readers.setProperty("doc", "com.quadeto.search.specialreaders.DOCReader");
        readers.setProperty("htm", "com.quadeto.search.specialreaders.HTMLReader");
        readers.setProperty("html", "com.quadeto.search.specialreaders.HTMLReader");
        readers.setProperty("pdf", "com.quadeto.search.specialreaders.PDFReader");
        readers.setProperty("ppt", "com.quadeto.search.specialreaders.PPTReader");
    }

    /**
     * Reads the file with the class that fileTypes names for its suffix, else with the built-in
     * readers.
     * 
     * @param f the file to read
     * @param fileTypes suffixes mapped to the names of reader classes
     * @param log the log of the indexing run
     * @return the document, or null when the file could not be read
     */
    public static Document getDocument(File f, Properties fileTypes, PrintWriter log) {
        String suffix = f.getName().substring(f.getName().lastIndexOf('.') + 1);
        String clsName = fileTypes.getProperty(suffix, readers.getProperty(suffix));
        Document doc = null;
        try {
            if (clsName != null) {
                DocumentAnalyze reader = (DocumentAnalyze) Class.forName(clsName).newInstance();
                reader.setFile(f, log);
                doc = reader.getDocument();
            } else if (suffix.equals("txt") || suffix.equals("blk")) {
                doc = textDocument(readText(f), suffix);
            } else if (suffix.equals("rtf")) {
                RTFEditorKit kit = new RTFEditorKit();
                DefaultStyledDocument rtf = new DefaultStyledDocument();
                FileInputStream in = new FileInputStream(f);
                kit.read(in, rtf, 0);
                in.close();
                doc = textDocument(rtf.getText(0, rtf.getLength()), suffix);
            } else if (suffix.equals("xls")) {
                FileInputStream in = new FileInputStream(f);
                ExcelExtractor excel = new ExcelExtractor(new POIFSFileSystem(in));
                in.close();
                doc = textDocument(excel.getText(), suffix);
            }
        } catch (Exception e) {
            log.println(new StringBuffer(f.getAbsolutePath()).append(": ").append(e).toString());
        }
        if (doc != null) {
            doc.add(Field.Keyword("filename", f.getAbsolutePath()));
            doc.add(Field.Keyword("lastModified", DateField.timeToString(f.lastModified())));
        }
        return doc;
    }

    /** a document with the text as contents and synopsis */
    private static Document textDocument(String text, String docType) {
        Document doc = SynopsisUtil.addString(text, new Document());
        String synop = SynopsisUtil.getSynopsis(text);
        if (synop != null) {
            doc.add(Field.Keyword("synopsis", synop));
        }
        doc.add(Field.Keyword("docType", docType));
        return doc;
    }

    private static String readText(File f) throws IOException {
        BufferedReader bR = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
        StringBuffer text = new StringBuffer();
        String line;
        while ((line = bR.readLine()) != null) {
            text.append(line).append('\n');
        }
        bR.close();
        return text.toString();
    }
}
