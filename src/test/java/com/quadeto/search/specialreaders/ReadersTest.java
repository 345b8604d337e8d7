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
    private PrintWriter log = new PrintWriter(logged, true);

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
    public void csvReaderDropsTheNumericFields() {
        CSVReader reader = new CSVReader();
        reader.setFile(new File("src/test/resources/samples/b.csv"), log);
        assertEquals("name csvword foo bar", reader.getDocument().get("synopsis"));
    }

    @Test
    public void aFailingReaderGivesNoDocumentAndALogLine() throws Exception {
        File broken = tmp.newFile("broken.pdf");
        FileWriter out = new FileWriter(broken);
        out.write("not a pdf at all");
        out.close();
        PDFReader reader = new PDFReader();
        reader.setFile(broken, log);
        assertNull(reader.getDocument());
        assertTrue(logged.toString().startsWith("The file: broken.pdf caused an io excepton"));

        Properties types = new Properties();
        types.setProperty("pdf", "com.quadeto.search.specialreaders.NoSuchReader");
        assertNull(DocReadOrgainzer.getDocument(broken, types, log));
        assertTrue(logged.toString().indexOf("ClassNotFoundException") > 0);
    }
}
