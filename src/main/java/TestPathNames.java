/*
 * Prints the absolute and canonical paths of four fixed locations, three with drive letters and
 * one relative, to show how java.io.File resolves them on the running system. Before that, it
 * prints the entry count of the first location when that location can be listed as a directory. An
 * IOException from getCanonicalPath lands in the empty catch, so the output simply stops at that
 * point.
 */
import java.io.File;
import java.io.IOException;

public class TestPathNames {

    public TestPathNames() {
        super();
    }

    public static void main(String[] args) {
        String f2 = "c:/temp/fo.xml";
        String f3 = "H:/my documents/My SAS Files/colors.sas";
        String f4 = "data/css.txt";

        File file1 = new File("C:/poi/emply");
        File file2 = new File(f2);
        File file3 = new File(f3);
        File file4 = new File(f4);
        
        try {
            
            // list() returns null when the path is not a readable directory; then no count is printed.
            if (file1.list() != null) System.out.println(file1.list().length);
            
            System.out.println("File 1 abs and canl Path");
            System.out.println(file1.getAbsolutePath());
            System.out.println(file1.getCanonicalPath());
            
            
            System.out.println("File 2 abs and canl Path");
            System.out.println(file2.getAbsolutePath());
            System.out.println(file2.getCanonicalPath());
            
            System.out.println("File 3 abs and canl Path");
            System.out.println(file3.getAbsolutePath());
            System.out.println(file3.getCanonicalPath());
            
            System.out.println("File 4 abs and canl Path");
            // The relative path is resolved against the working directory (user.dir), so it prints
            // as that directory followed by data/css.txt.
            System.out.println(file4.getAbsolutePath());
            System.out.println(file4.getCanonicalPath());
        }
        catch(IOException ioE) {
            
        }
    }
}
