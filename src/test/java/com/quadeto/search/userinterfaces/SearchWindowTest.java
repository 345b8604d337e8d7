/*
 * Drives the search window end to end against a real index. Before each test the sample files are
 * indexed into a temporary folder, the window is opened on that index, and an output folder is
 * chosen, so every query writes searchresults.html there. Each test types into the search field,
 * presses the parsed or keyword button, and checks both the message shown and the page written.
 * The last test also opens a window on a folder that holds no index.
 */
package com.quadeto.search.userinterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadeto.search.JDriveIndexer;
import com.quadeto.search.Samples;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SearchWindowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * index is built by the indexer in setup; page is the results file each query is expected to
     * rewrite.
     */
    private File index;
    private File page;
    private UserSearchInterface win;

    @Before
    public void openOnAnIndexOfTheSamples() throws Exception {
        index = new File(tmp.getRoot(), "index");
        // Runs the indexer with the index folder, source folder and log file as its three
        // arguments, so the window opens on a finished index.
        JDriveIndexer.main(new String[] {index.getPath(), "src/test/resources/samples",
            new File(tmp.getRoot(), "indexer.log").getPath()});
        win = new UserSearchInterface("Search", "data/search.defaults", index.getPath());
        win.pack();
        win.setVisible(true);
        File out = tmp.newFolder("out");
        // The output folder is chosen through the window's own button, so results land where page
        // points.
        Gui.press(win.outputButton);
        Gui.choose(out);
        page = new File(out, "searchresults.html");
        Gui.sync();
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    /** types the text, presses the query button and returns the message that follows */
    private String search(AbstractButton go, String text) throws Exception {
        Gui.type(win.searchText, text);
        Gui.press(go);
        return Gui.message();
    }

    @Test
    public void parsedAndKeywordQueriesWriteTheResultsPage() throws Exception {
        // pdfword and appears are found together only in d.pdf, so the parsed query gives one hit,
        // and the page must link and name its absolute path and quote its text.
        assertEquals("There were 1 results to your search.", search(win.parsedGo, "pdfword AND appears"));
        String html = Samples.read(page);
        File pdf = new File("src/test/resources/samples/d.pdf").getAbsoluteFile();
        assertTrue(html.indexOf("<a href=\"file://" + pdf + "\">" + pdf + "</a>") > 0);
        assertTrue(html.indexOf("<p>pdfword appears") > 0);
        assertTrue(new File(page.getParentFile(), "searchresults.css").exists());
        // Without AND the parsed query still returns that single hit.
        assertEquals("There were 1 results to your search.", search(win.parsedGo, "pdfword appears"));

        // The keyword button finds textword in a.txt alone.
        assertEquals("There were 1 results to your search.", search(win.keyGo, "textword"));
        assertTrue(Samples.read(page).indexOf("a.txt</a>") > 0);
    }

    @Test
    public void keywordQueryTakesOneExactTermAndZeroHitsWriteTheirPage() throws Exception {
        assertTrue(win.keyGo.isShowing());
        // Textword differs from the indexed word only by case; the keyword query must give zero
        // hits for it and still write a page saying so.
        assertEquals("There were 0 results to your search.", search(win.keyGo, "Textword"));
        assertTrue(Samples.read(page).indexOf("<h2>There were 0 results.</h2>") > 0);

        // Both words are taken together as one term, which matches nothing.
        assertEquals("There were 0 results to your search.", search(win.keyGo, "textword here"));
    }

    @Test
    public void aRejectedQueryOrACancelledChoiceLeavesTheIndexInUse() throws Exception {
        // A one-slot array lets the anonymous handler record anything thrown on any thread while
        // the bad query is handled.
        final Throwable[] thrown = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                thrown[0] = e;
            }
        });
        String rejected = search(win.parsedGo, "(");
        Gui.sync();
        // The handler is removed after syncing so it does not carry over into other tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(rejected.startsWith("There was a Parse Exception!"));
        assertNull(thrown[0]);

        Gui.press(win.indexButton);
        final JFileChooser chooser = (JFileChooser) Gui.waitFor(JFileChooser.class);
        // Cancelling runs on the event thread, and invokeAndWait returns only after the chooser
        // has been dismissed.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.cancelSelection();
            }
        });
        assertEquals("Canceled", Gui.message());
        // The original index still answers after both the rejected query and the cancelled choice.
        assertEquals("There were 1 results to your search.", search(win.keyGo, "textword"));
    }

    @Test
    public void escapesTheTitleOnTheResultsPage() throws Exception {
        search(win.parsedGo, "htmlword");
        // The angle brackets in the sample's title must appear as HTML entities on the page.
        assertTrue(Samples.read(page).indexOf("<p>Fruit &lt;Notes&gt;</p>") > 0);
    }

    @Test
    public void refusesEmptyTextAndADirectoryWithoutAnIndex() throws Exception {
        assertEquals("Please enter search text.", search(win.parsedGo, ""));

        Gui.press(win.indexButton);
        Gui.choose(tmp.newFolder("empty"));
        assertTrue(Gui.message().startsWith("This directory does not contain an index!"));
        // After the empty folder is refused, the field still shows the index from setup.
        assertEquals(index.getPath(), win.indexDir.getText());

        final String empty = tmp.newFolder("empty2").getPath();
        // Construction is queued on the event thread so this thread can go on to read the message
        // it raises.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new UserSearchInterface("Search", "data/search.defaults", empty);
            }
        });
        assertEquals("The directory \"" + empty + "\" does not contain an index! \n Change or use the Indexer tool", Gui.message());
    }
}
