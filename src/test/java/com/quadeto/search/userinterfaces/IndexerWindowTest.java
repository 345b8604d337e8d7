/*
 * Drives the indexer window through Gui the way a user would: choosing the index and source
 * folders, indexing the samples, viewing the log, refusing bad folder pairs, asking about an index
 * dir that is not empty, editing the configuration and opening help. Most tests use a window on a
 * temporary copy of data/indexer.defaults, so a saved configuration leaves the real file as it is.
 * Gui.press only queues a click, and answer, message, choose and waitFor then block until the
 * event thread shows the expected dialog, so presses and answers must alternate in the order the
 * window opens them. The After method disposes of every window still showing, so no dialog carries
 * over into the next test.
 */
package com.quadeto.search.userinterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadeto.search.Samples;
import com.quadeto.search.utils.FrameVersionInfo;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexerWindowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws Exception {
        // Without this a dialog left open by a failed test would be found by waitFor in the next
        // one.
        Gui.closeAll();
    }

    /** a window on a copy of data/indexer.defaults */
    private UserIndexerInterface window() throws Exception {
        File defaults = tmp.newFile("indexer.defaults");
        FileWriter out = new FileWriter(defaults);
        out.write(Samples.read(new File("data/indexer.defaults")));
        out.close();
        // No index dir is passed here, unlike in asksBeforeUsingAnIndexDirThatIsNotEmpty, so no
        // question is asked while building the window.
        UserIndexerInterface win = new UserIndexerInterface("Indexer", defaults.getPath(), null);
        win.pack();
        win.setVisible(true);
        return win;
    }

    /** chooses both directories, presses Index now! and confirms; returns the closing message */
    static String indexThroughWindow(UserIndexerInterface win, File index, File source) throws Exception {
        // Each press opens a file chooser that choose must answer before the next press is queued.
        Gui.press(win.indexButton);
        Gui.choose(index);
        Gui.press(win.sourceButton);
        Gui.choose(source);
        Gui.press(win.okButton);
        // The first dialog asks to confirm the index dir and YES starts indexing; the second,
        // closed by message, reports the result.
        assertTrue(Gui.answer(JOptionPane.YES_OPTION).startsWith("index dir: "));
        return Gui.message();
    }

    @Test
    public void indexesAFolderThroughTheWindow() throws Exception {
        UserIndexerInterface win = window();
        File index = tmp.newFolder("index");
        File source = Samples.copyTo(new File(tmp.getRoot(), "source"));

        // Before any folder is chosen, Index now! must be disabled.
        assertFalse(win.okButton.isEnabled());
        assertEquals("The index has been created and 9 files were indexed.", indexThroughWindow(win, index, source));
        for (int lauf = 0; lauf < Samples.WORDS.length; lauf++) {
            // Each word must name just one file, as there is one sample per word.
            assertEquals(1, Samples.find(index, Samples.WORDS[lauf]).split(" ").length);
        }
        assertTrue(Samples.read(new File(index, "log.txt")).indexOf("j.xyz could not be indexed.") > 0);
        String classes = Samples.read(new File(index, "classes.html"));
        String[] readers = {"CSVReader", "DOCReader", "HTMLReader", "PDFReader", "PPTReader"};
        for (int lauf = 0; lauf < readers.length; lauf++) {
            // Each built-in reader class must be listed in classes.html as the end of a paragraph.
            assertTrue(classes.indexOf("com.quadeto.search.specialreaders." + readers[lauf] + "</p>") > 0);
        }

        Gui.press(win.viewLog);
        // Gui.opened polls stubs/open.log every 100 ms up to 100 times, so the viewer has about
        // ten seconds to note the path.
        assertTrue(Gui.opened(index.getCanonicalPath() + "/log.txt"));

        // a directory typed into the field is indexed, and View Log opens its log
        File typed = tmp.newFolder("typed");
        // The window is already enabled from the first run, so typing the path alone must be
        // enough for Index now! and View Log to use the new dir.
        Gui.type(win.targetDir, typed.getPath());
        Gui.press(win.okButton);
        assertTrue(Gui.answer(JOptionPane.YES_OPTION).startsWith("index dir: "));
        Gui.message();
        Gui.press(win.viewLog);
        assertTrue(Gui.opened(typed.getCanonicalPath() + "/log.txt"));
    }

    @Test
    public void refusesAnIndexInsideTheSourceAndAMissingSource() throws Exception {
        UserIndexerInterface win = window();
        File source = Samples.copyTo(new File(tmp.getRoot(), "source"));
        File inside = new File(source, "index");
        inside.mkdir();
        Gui.press(win.indexButton);
        Gui.choose(inside);
        Gui.press(win.sourceButton);
        Gui.choose(source);
        Gui.press(win.okButton);
        // An index dir inside the source is refused with a message, before any confirmation.
        assertEquals("This won't work, the index dir would be indexed. Fix this!", Gui.message());

        // a sibling whose name starts with the index dir's name is not inside it
        File index = tmp.newFolder("index");
        Gui.press(win.indexButton);
        Gui.choose(index);
        Gui.press(win.sourceButton);
        Gui.choose(tmp.newFolder("index-docs"));
        Gui.press(win.okButton);
        // NO declines the confirmation so nothing is indexed; the question only proves that the
        // pair passed the inside check.
        assertTrue(Gui.answer(JOptionPane.NO_OPTION).startsWith("index dir: "));

        File gone = tmp.newFolder("gone");
        Gui.press(win.indexButton);
        Gui.choose(index);
        Gui.press(win.sourceButton);
        Gui.choose(gone);
        // The source is deleted after it was chosen, so only the check at Index now! can catch it.
        gone.delete();
        Gui.press(win.okButton);
        assertEquals("The source directory of the files to index does not exist!", Gui.message());
    }

    @Test
    public void asksBeforeUsingAnIndexDirThatIsNotEmpty() throws Exception {
        final File full = tmp.newFolder("full");
        new File(full, "old.txt").createNewFile();
        final File defaults = new File("data/indexer.defaults");
        final UserIndexerInterface[] win = new UserIndexerInterface[1];
        // The constructor asks its question and waits for the answer, so it is built on the event
        // thread by invokeLater while this thread answers, and the array carries the window out of
        // the anonymous class.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                win[0] = new UserIndexerInterface("Indexer", defaults.getPath(), full.getPath());
            }
        });
        // NO refuses the dir that is not empty; sync lets the constructor finish before targetDir
        // is read.
        assertTrue(Gui.answer(JOptionPane.NO_OPTION).indexOf("is not empty") > 0);
        Gui.sync();
        assertEquals("", win[0].targetDir.getText());

        win[0].setVisible(true);
        Gui.press(win[0].indexButton);
        Gui.choose(full);
        // Choosing the same dir through the button asks again, and YES keeps it as the index dir.
        assertTrue(Gui.answer(JOptionPane.YES_OPTION).indexOf("Overwrite it?") > 0);
        Gui.sync();
        assertEquals(full.getPath(), win[0].targetDir.getText());
    }

    @Test
    public void configureSavesAndAppliesOrCancels() throws Exception {
        UserIndexerInterface win = window();
        // configPath is the temporary copy, so the saves below change only that file.
        String before = Samples.read(new File(win.configPath));
        String entry = "filetype.xyz=com.quadeto.search.specialreaders.CSVReader\n";

        Gui.press(win.getConfig);
        ConfigEditor editor = (ConfigEditor) Gui.waitFor(ConfigEditor.class);
        assertEquals(before, editor.getText());
        editor.textArea.append(entry);
        Gui.press(editor.cancelButton);
        Gui.sync();
        // Cancel discards the appended entry: both the file and the loaded file types stay as they
        // were.
        assertEquals(before, Samples.read(new File(win.configPath)));
        assertEquals(null, win.extraFileTypes.getProperty("xyz"));

        Gui.press(win.getConfig);
        editor = (ConfigEditor) Gui.waitFor(ConfigEditor.class);
        editor.textArea.append(entry);
        Gui.press(editor.saveButton);
        Gui.sync();
        // Save writes a comment line, then the edited text with a trailing newline.
        assertEquals("# text added via config editor\n" + before + entry + "\n", Samples.read(new File(win.configPath)));
        File index = tmp.newFolder("index");
        File source = Samples.copyTo(new File(tmp.getRoot(), "source"));
        // Now that xyz maps to CSVReader, j.xyz is indexed too, so the count goes from 9 to 10 and
        // xyzword finds only that file.
        assertEquals("The index has been created and 10 files were indexed.", indexThroughWindow(win, index, source));
        assertEquals("j.xyz", Samples.find(index, "xyzword"));
    }

    @Test
    public void documentsOpensTheUsagePageInTheConfiguredBrowser() throws Exception {
        UserIndexerInterface win = window();
        Gui.press(win.getHelp);
        // The usage page is built from user.dir, as in the Documentation button of
        // FrameVersionInfo.
        assertTrue(Gui.opened(System.getProperty("user.dir") + "/data/indexerandsearcherusage.html"));
    }

    @Test
    public void helpMenuShowsTheFileTypesAndTheVersion() throws Exception {
        UserIndexerInterface win = window();
        // Item 0 of menu 1 lists the known suffixes in alphabetical order; item 1 opens the
        // version window.
        Gui.press(win.getJMenuBar().getMenu(1).getItem(0));
        assertTrue(Gui.message().endsWith("blk, csv, doc, html, pdf, ppt, rtf, txt, xls"));
        Gui.press(win.getJMenuBar().getMenu(1).getItem(1));
        assertTrue(Gui.waitFor(FrameVersionInfo.class).isShowing());
    }
}
