/*
 * Builds a fresh Lucene index from every readable, non-hidden file below a data directory. main
 * checks the arguments (index directory, data directory, optional log file name), opens the log,
 * times the run and prints the count. index then creates the writer, walks the tree through
 * indexDirectory and indexFile, and optimizes and closes the index. The static log is shared
 * state: it is passed to DocReadOrgainzer.getDocument for each file, and indexFile writes the
 * files that produced no document into it, so main has to open it before index runs.
 */
package com.quadeto.search;

import com.quadeto.search.utils.DocReadOrgainzer;
import com.quadeto.search.utils.StopWordMgmt;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;

public class JDriveIndexer {
	private static FileWriter logWriter;
    private static PrintWriter log;
  /** Index all files under a directory. */
  public static void main(String[] args) throws Exception {
    // Both directories are required. The message reports how many arguments arrived, e.g. a single
    // argument ends with "Your parameters 1".
    if ( args.length < 2 ) {
      throw new Exception("Usage: java " + JDriveIndexer.class.getName()
        + "<index dir> <data dir>" + " Your parameters " + args.length);
    }

    String logFileName = "jdriveIndexer.log";
    if ( args.length >= 3 ) { //optional log file name
        logFileName = args[2];
    }
    //writes out to log file.
    File logFile = new File( logFileName );
    // FileWriter opens without append, so a log left by an earlier run is overwritten.
    logWriter = new FileWriter(logFile);
    log = new PrintWriter(logWriter);
    log.println("Indexing " + args[1] + "with " + args[0]
            + " as the target directoy for the index." + '\n');
   
    File indexDir = new File(args[0]);
    File dataDir  = new File(args[1]);
    // Start and end are epoch milliseconds, so their difference is the elapsed time of the run.
    long start = new Date().getTime();

    log.println("Started at " + start + " --  measured in java time." + '\n');
    log.println("The following could not be indexed." + '\n');
    int numIndexed;
    try {
      numIndexed = index(indexDir, dataDir);
    } catch (IOException ioE) {
      // the lines logged so far are written before the error ends main
      log.close();
      throw ioE;
    }

    long end = new Date().getTime();
    System.out.println("Indexing " + numIndexed + " files took "
            + (end - start) + " milliseconds.");
    //writes out to log file.
    log.println("Ended at " + end + "   measured in java time." + '\n');
    
    log.close();
    }

  public static int index(File indexDir, File dataDir) throws IOException {
    // This check runs before the IndexWriter is created, so a bad data directory leaves any
    // existing index untouched.
    if (!dataDir.exists() || !dataDir.isDirectory()) {
      throw new IOException(dataDir
        + " does not exist or is not a directory");
    }
    StopWordMgmt def = new StopWordMgmt();
    String [] stopWords = def.getDefault();
    // analyzer uses the default stop words
    IndexWriter writer = new IndexWriter(indexDir,
      new StandardAnalyzer(stopWords), true);
    // Each segment is kept as separate files instead of one compound file.
    writer.setUseCompoundFile(false);
    try {
      indexDirectory(writer, dataDir);
    } catch (IOException ioE) {
      // the index's lock is released, so that a later run can write it
      writer.close();
      throw ioE;
    }

    // Because the index was created empty, docCount equals the number of documents added in this
    // run.
    int numIndexed = writer.docCount();
    writer.optimize();
    writer.close();
    return numIndexed;
  }

  private static void indexDirectory(IndexWriter writer, File dir) throws IOException {
    // listFiles gives null when the directory cannot be listed, and such a directory is skipped
    // without a log entry.
    File[] files = dir.listFiles();

    if ( files != null ) {
        for (int lauf = 0; lauf < files.length; lauf++) {
            File f = files[lauf];
            if (f.isDirectory()) {
                indexDirectory(writer, f);      // recurse
            } else {
                indexFile(writer, f);
            }
        }
    }
  }

  private static void indexFile(IndexWriter writer, File f) throws IOException {
    // Hidden, missing or unreadable files are skipped silently; only a null document from the
    // reader gets logged.
    if (!f.isHidden() && f.exists()
        && f.canRead()) {
        // An empty Properties object is passed, so the reader sees no settings.
        Properties def = new Properties();
      System.out.println("Indexing " + f.getCanonicalPath());
      Document doc = DocReadOrgainzer.getDocument(f, def, log);
      if ( doc != null ) {
        System.out.println("Adding " + f.getCanonicalPath());
          writer.addDocument(doc);
      } else {
          log.println(f.getCanonicalPath() + "  could not be indexed." + '\n');
      }
    }
  }
}
