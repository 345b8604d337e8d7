/*
 * Runs the command-line indexer on the sample folder into a temporary index and log, then checks
 * that each sample word finds just its own file, that nine documents were indexed and that the
 * file of unknown type is logged. A second test checks the usage error for too few arguments and
 * the error for a data directory that does not exist.
 */
package com.quadeto.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDriveIndexerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void indexesEveryKnownTypeAndLogsTheRest() throws Exception {
        File index = new File(tmp.getRoot(), "index");
        File log = new File(tmp.getRoot(), "indexer.log");
        JDriveIndexer.main(new String[] {index.getPath(), "src/test/resources/samples", log.getPath()});

        String[] names = new File("src/test/resources/samples").list();
        // File.list gives no fixed order, so the names are sorted to line up with WORDS, which
        // follow the names a.txt to i.blk.
        java.util.Arrays.sort(names);
        for (int lauf = 0; lauf < Samples.WORDS.length; lauf++) {
            assertEquals(names[lauf], Samples.find(index, Samples.WORDS[lauf]));
        }
        // Nine of the sample files are indexed; the log line checked next shows that j.xyz was
        // not.
        assertEquals(9, Samples.count(index));
        assertTrue(Samples.read(log).indexOf("j.xyz  could not be indexed.") > 0);
    }

    @Test
    public void refusesTooFewArgumentsAndAMissingDataDir() throws Exception {
        try {
            // One argument is too few, so main must throw with a message that starts with Usage.
            JDriveIndexer.main(new String[] {"index"});
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Usage"));
        }
        File log = new File(tmp.getRoot(), "indexer.log");
        try {
            // Three arguments but a missing data dir must throw an IOException instead.
            JDriveIndexer.main(new String[] {tmp.newFolder().getPath(), "no/such/dir", log.getPath()});
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().endsWith("does not exist or is not a directory"));
        }
    }
}
