package com.quadeto.search;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;

/**
 * The sample files of the tests, one of each type, and look-ups in the index made of them.
 */
public class Samples {

    /** a word of each sample file, in the order of their names a.txt to i.blk */
    public static final String[] WORDS = {"textword", "csvword", "htmlword", "pdfword", "docword",
        "pptword", "rtfword", "xlsword", "blkword"};

    /** copies the sample files into a new folder dir and returns it */
    public static File copyTo(File dir) throws IOException {
        dir.mkdirs();
        File[] files = new File("src/test/resources/samples").listFiles();
        for (int lauf = 0; lauf < files.length; lauf++) {
            FileInputStream in = new FileInputStream(files[lauf]);
            FileOutputStream out = new FileOutputStream(new File(dir, files[lauf].getName()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        }
        return dir;
    }

    /** the file names of the documents whose contents hold the word */
    public static String find(File index, String word) throws IOException {
        IndexSearcher searcher = new IndexSearcher(index.getPath());
        Hits hits = searcher.search(new TermQuery(new Term("contents", word)));
        StringBuffer names = new StringBuffer();
        for (int lauf = 0; lauf < hits.length(); lauf++) {
            names.append(new File(hits.doc(lauf).get("filename")).getName()).append(' ');
        }
        searcher.close();
        return names.toString().trim();
    }

    public static int count(File index) throws IOException {
        IndexReader reader = IndexReader.open(index);
        int n = reader.numDocs();
        reader.close();
        return n;
    }

    public static String read(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        byte[] buf = new byte[(int) f.length()];
        int n = 0;
        while (n < buf.length) {
            n += in.read(buf, n, buf.length - n);
        }
        in.close();
        return new String(buf, "UTF-8");
    }
}
