/*
 * Captures what TestPathNames.main prints and checks that its output ends with a heading and then
 * the path of data/css.txt twice, once absolute and once canonical.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class TestPathNamesTest {

    @Test
    public void printsTheAbsoluteAndCanonicalPaths() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is restored in finally, so later tests print normally even when main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            TestPathNames.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String path = new File("data/css.txt").getAbsolutePath();
        assertTrue(printed.toString().endsWith("File 4 abs and canl Path\n" + path + "\n" + path + "\n"));
    }
}
