/*
 * Tests the format readers on their own and through DocReadOrgainzer.getDocument: the HTML
 * reader's title, author and type fields, the CSV reader's synopsis without numeric fields, that a
 * repeated read leaves this process no extra open files, and that a failing reader or an
 * unloadable configured class gives a null document plus a log line. Temporary files hold the
 * inputs that the samples lack.
 */
package com.quadeto.search.specialreaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadeto.search.utils.DocReadOrgainzer;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.lucene.document.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StringWriter logged = new StringWriter();
    /**
     * The log writes into logged with autoflush, so each test can read the messages right after
     * the call that wrote them.
     */
    private PrintWriter log = new PrintWriter(logged, true);

    /** a new file in the temporary folder that holds the text */
    private File file(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        FileWriter out = new FileWriter(f);
        out.write(text);
        out.close();
        return f;
    }

    @Test
    public void htmlReaderTakesTheTitleAndTheMetaTags() {
        HTMLReader reader = new HTMLReader();
        reader.setFile(new File("src/test/resources/samples/c.html"), log);
        Document doc = reader.getDocument();
        assertEquals("Fruit <Notes>", doc.get("title"));
        assertEquals("Anne Author", doc.get("author"));
        assertEquals("html", doc.get("docType"));
    }

    @Test
    public void csvReaderDropsTheNumericFields() throws Exception {
        CSVReader reader = new CSVReader();
        reader.setFile(new File("src/test/resources/samples/b.csv"), log);
        // Only the text fields of b.csv reach the synopsis, joined by single spaces in file order.
        assertEquals("name csvword foo bar", reader.getDocument().get("synopsis"));

        // a line of one field, and one that starts with an empty field, keep their text
        reader = new CSVReader();
        // For "solo\n,lead,7\n" the one field solo is kept, the empty leading field and the number
        // 7 are dropped, and lead follows, giving "solo lead".
        reader.setFile(file("one.csv", "solo\n,lead,7\n"), log);
        assertEquals("solo lead", reader.getDocument().get("synopsis"));
    }

    /** the number of files that this process holds open */
    private static int openFiles() {
        // Each entry under /proc/self/fd is one open descriptor, so the count works only where
        // that directory exists.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void readersCloseTheFilesTheyRead() throws Exception {
        // plain.doc holds plain text, so the DOC reader fails on it, and its failure path must
        // also close the file.
        File[] files = {new File("src/test/resources/samples/c.html"), new File("src/test/resources/samples/b.csv"),
            new File("src/test/resources/samples/e.doc"), file("plain.doc", "plain text, not a Word file")};
        for (int lauf = 0; lauf < files.length; lauf++) {
            // the first read loads the reader's classes, which opens their jars
            DocReadOrgainzer.getDocument(files[lauf], new Properties(), log);
            int before = openFiles();
            DocReadOrgainzer.getDocument(files[lauf], new Properties(), log);
            // The file name as message shows which reader left a file open.
            assertEquals(files[lauf].getName(), before, openFiles());
        }
    }

    @Test
    public void aFailingReaderGivesNoDocumentAndALogLine() throws Exception {
        File broken = file("broken.pdf", "not a pdf at all");
        PDFReader reader = new PDFReader();
        reader.setFile(broken, log);
        assertNull(reader.getDocument());
        assertTrue(logged.toString().startsWith("The file: broken.pdf caused an io excepton"));

        Properties types = new Properties();
        // Class.forName cannot load this name, so getDocument logs the path and the exception and
        // returns null without adding the filename and lastModified fields.
        types.setProperty("pdf", "com.quadeto.search.specialreaders.NoSuchReader");
        assertNull(DocReadOrgainzer.getDocument(broken, types, log));
        // The log line starts with the absolute path and ": ", so the exception name sits past
        // index 0.
        assertTrue(logged.toString().indexOf("ClassNotFoundException") > 0);
    }
}
