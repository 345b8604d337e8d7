/*
 * Checks the update window against indexes built by the indexer. One test indexes a copy of the
 * samples, rewrites one file and adds another, runs an update through the window, and then
 * inspects the index and its folder. The other test checks that a folder without an index is
 * refused, both when it is chosen and when it is passed to the constructor.
 */
package com.quadeto.search.userinterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadeto.search.JDriveIndexer;
import com.quadeto.search.Samples;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateWindowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    /**
     * Overwrites f with text in the platform's default encoding.
     */
    private static void write(File f, String text) throws Exception {
        FileWriter out = new FileWriter(f);
        out.write(text);
        out.close();
    }

    @Test
    public void addsNewFilesAndIndexesChangedOnesAgain() throws Exception {
        File source = Samples.copyTo(new File(tmp.getRoot(), "source"));
        // beside the source, with a name that starts like the source's
        File index = new File(tmp.getRoot(), "source-index");
        JDriveIndexer.main(new String[] {index.getPath(), source.getPath(), new File(tmp.getRoot(), "indexer.log").getPath()});
        File changed = new File(source, "a.txt");
        long stored = changed.lastModified();
        write(changed, "alpha changedword\n");
        // The rewritten file is dated a minute after its indexed time, so the update sees it as
        // changed even where timestamps are coarse.
        changed.setLastModified(stored + 60000);
        // k.txt is absent from the first index, so it counts as new.
        write(new File(source, "k.txt"), "newword\n");

        UserUpdateInterface win = new UserUpdateInterface("Update", "data/indexUpdate.defaults", index.getPath());
        win.pack();
        win.setVisible(true);
        Gui.press(win.sourceButton);
        Gui.choose(source);
        Gui.press(win.okButton);
        // Answers the confirmation with Yes; its text must begin with the index directory.
        assertTrue(Gui.answer(JOptionPane.YES_OPTION).startsWith("index dir: "));
        // The exact report expected: one file new, one updated, and ten documents in all.
        assertEquals("The index has been created and 1 files were indexed were indexed new, and . 1 were updated.\n There are now 10",
            Gui.message());

        assertEquals("a.txt", Samples.find(index, "changedword"));
        // textword was only in the old a.txt, so once that file is indexed again no file matches
        // and find gives an empty string.
        assertEquals("", Samples.find(index, "textword"));
        assertEquals("k.txt", Samples.find(index, "newword"));
        assertEquals("b.csv", Samples.find(index, "csvword"));
        assertEquals(10, Samples.count(index));
        assertTrue(new File(index, "classes.html").exists());
        // Exactly one log file, named by digits followed by log.txt, must be left in the index
        // folder.
        assertTrue(index.list(new java.io.FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.matches("\\d+log.txt");
            }
        }).length == 1);
    }

    @Test
    public void refusesADirectoryWithoutAnIndex() throws Exception {
        // The window is opened with no index directory, so the target field starts empty.
        UserUpdateInterface win = new UserUpdateInterface("Update", "data/indexUpdate.defaults", null);
        win.pack();
        win.setVisible(true);
        Gui.press(win.indexButton);
        Gui.choose(tmp.newFolder("empty"));
        assertEquals("This directory does not contain an index! \n Change or use the Indexer tool", Gui.message());
        // Refusing the empty folder leaves the target blank and keeps OK disabled.
        assertEquals("", win.targetDir.getText());
        assertFalse(win.okButton.isEnabled());

        final String empty = tmp.newFolder("empty2").getPath();
        // Construction is queued on the event thread so this thread stays free to read the message
        // it raises.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new UserUpdateInterface("Update", "data/indexUpdate.defaults", empty);
            }
        });
        assertEquals("The directory \"" + empty + "\" does not contain an index! \n Change or use the Indexer tool", Gui.message());
    }
}
