package com.quadeto.search.userinterfaces;

import com.quadeto.search.specialreaders.DocumentAnalyze;
import com.quadeto.search.utils.ButtonwithToggle;
import com.quadeto.search.utils.DocReadOrgainzer;
import com.quadeto.search.utils.FrameVersionInfo;
import com.quadeto.search.utils.StopWordMgmt;
import com.quadeto.search.utils.XHTMLviaDOM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ReplicateScaleFilter;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.filechooser.FileSystemView;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.w3c.dom.Node;

/**
 * Main window of the indexer. Choosing an index directory and a source directory marks each on
 * okButton; the Index now! action then re-checks both paths from the text fields before writing
 * the index.
 */
public class UserIndexerInterface extends JFrame {

   // The components of the basic user interface
   final Container contentPane = getContentPane();

   // vertical struts for spacing, they are never shown
   private Component myStrut13 = Box.createVerticalStrut(13);
   private Component myStrut10 = Box.createVerticalStrut(10);
   private Component myStrut3 = Box.createVerticalStrut(3);

   // the buttons for setting up the indexing session
   final JButton indexButton = new JButton("Choose directory in which to write the index");
   final JButton sourceButton = new JButton("Choose the direcory to be indexed");

   /**
    * buttons which have a specal status, this class will manage the fact that
    * if the index directory is unknown, the process can't start, it just
    * generates the correct kind of JButtn with the proper bindings for an
    * IndexerWriter as extensions of the button class An ButtonWithToggle
    * okButton is created and the correct properties are then set via methods of
    * ButtonWithToggle, these methods do not have to enclose an ActionListener,
    * since this is inherited from the original JButton
    * 
    * @see com.quadeto.search.utils.ButtonwithToggle
    */
   final ButtonwithToggle okButton = new ButtonwithToggle("Index now!");

   
   final JButton killButton = new JButton("Done");

   // regular buttons
   final JButton stopButton = new JButton("Exit");
   final JButton getHelp = new JButton("Documents");
   final JButton getConfig = new JButton("Configure");
   final ButtonwithToggle viewLog = new ButtonwithToggle("View Log");

   // a convenient way of accessing the file system
   FileSystemView fsV = FileSystemView.getFileSystemView();

   // fileselectors for the index writer
   final JFileChooser chooseIndexlocation = new JFileChooser(fsV);
   final JFileChooser chooseSource = new JFileChooser();

   // text fields for showning really important and user input and display
   final JTextField targetDir = new JTextField(40);
   final JTextField sourceDir = new JTextField("The source directory", 40);

   // lables on their own, they do not have to react to anything
   final JLabel title = new JLabel("The Indexer Application, based on ");
   final JLabel logo = new JLabel();
   final JLabel warning1 = new JLabel("CAREFUL");
   final JLabel warning2 = new JLabel("The directory chosen for the index will be relieved of its contents.");
   final JLabel warning3 = new JLabel("Everything in it will be erased! BE CAREFUL!");
   final JLabel indexLabel = new JLabel("The directory to write the index.");
   final JLabel exitLabel = new JLabel("Exit Application");
   final JLabel sourceLabel = new JLabel("The directory containing the files to be indexed.");
   final JLabel startLabel = new JLabel("Return to go, do not ...");
   final JLabel chooselb = new JLabel("Choose which type of result");

   // the layout and positioning is set with a GridBagLayout
   final GridBagLayout gbl = new GridBagLayout();
   final GridBagConstraints gbc = new GridBagConstraints();

   // the index and source directories and the log
   File tgFile = null;
   File srcFile = null;
   PrintWriter log = null;

   // the call used to open the log in a text editor, notepad by default,
   // can be replaced via the configuration ("textedit.call")
   String textedit = "notepad \"";

   // the call used to open the documentation in a browser, can be replaced
   // via the configuration ("mozilla.call")
   String mozilla = "C:/Program Files/Internet Explorer/iexplore.exe \"";

   String index;
   String dirToIndex;
   // file suffixes mapped to the names of the classes extracting them
   Properties extraFileTypes = new Properties();

   // folder for the defaultconfiguration and names
   String configPath = new StringBuffer(System.getProperty("user.dir")).append("/data/indexer.defaults").toString();

   // it is necessary to have a direct reference to the root pane
   JRootPane jrp = getRootPane();
   
    /**
     * Sets up the indexer window.
     * 
     * @param title the title of this frame
     * @param path path to configuration file
     * @param indexPath path to indexed directory
     * @throws HeadlessException
     */  
  
   
   public UserIndexerInterface(String title, String path, String indexPath) throws HeadlessException 
   {
      // The configuration is read and applied before the window is built, so mozilla, textedit and
      // extraFileTypes already hold the configured values when the listeners first use them. A
      // missing or unreadable file is ignored and the built-in defaults stay.
      super(title);
      // read the configuration file, if it exists
      configPath = path;
      Properties def = new Properties();
      try {

         FileInputStream fiS = new FileInputStream(new File(path));
         def.load(fiS);
         fiS.close();
         
      } catch (IOException e) {
      }

      setConfig(def);
      setupWindow();
      
      // If indexPath is an existing directory, the index field gets filled with that value.
      if (indexPath != null && new File(indexPath).isDirectory())
      {
         // If an index is found and it's not empty, make sure the user can overwrite it.
         if (new File(indexPath).list().length > 0)
         {    
            // The code for choosing overwriting the dir:
            String msg = "The directory with which you have initialized is not empty\nDo you wish use the configfuration anyways?";
            // The dialog has no parent because the frame is not shown yet. Only YES takes over the
            // directory; NO, Cancel or closing the dialog leaves the index field empty.
            if (JOptionPane.showConfirmDialog (null, msg, "Continue?", JOptionPane.YES_NO_CANCEL_OPTION,
                                               JOptionPane.QUESTION_MESSAGE, null) == JOptionPane.YES_OPTION)
            {
                targetDir.setForeground(Color.BLUE);
                tgFile = new File(indexPath);
                targetDir.setText(indexPath);
                okButton.indexKnown();
            }
         }
         else
         {
            targetDir.setForeground(Color.BLUE);
            tgFile = new File(indexPath);
            targetDir.setText(indexPath);
            okButton.indexKnown();            
         }
      }
   }

   /**
    * Builds the menu and layout through getStartScreen, then attaches the listeners. Each listener
    * reads the fields when it fires, not when it is attached.
    */
   private void setupWindow()
   {
        // Window management specific properties:
        // setting the size and the borders of the window
        jrp.setPreferredSize(new Dimension(750, 450));
        jrp.setBorder(javax.swing.BorderFactory.createTitledBorder("Move the Mouse to Move Duke"));

        // this is to get some borders in the pane, the stuff in the area is
        // inserted into space in the panel minimizing contact with the edges
        jrp.setBorder(BorderFactory.createLineBorder(Color.black));
        Border paneEdge = BorderFactory.createEmptyBorder(0, 10, 10, 10);
        // Each setBorder replaces the previous one, so only this empty border stays: 0 pixels at
        // the top and 10 on the other sides.
        jrp.setBorder(paneEdge);
        getStartScreen();

        // actionlisteners and their activities
        // field for the output directory
        targetDir.setForeground(Color.RED);
        targetDir.setAlignmentX(CENTER_ALIGNMENT);

        // field for the input directory
        sourceDir.setForeground(Color.RED);
        sourceDir.setAlignmentX(CENTER_ALIGNMENT);

        // a browser, to select the directory to be indexed
        sourceButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // This uses the directory-only chooser configured in getStartScreen, so only a
                // directory can be approved here.
                int state = chooseIndexlocation.showOpenDialog(null);
                // Handle open button action.
                File file = chooseIndexlocation.getSelectedFile();
                String filename = getFilename(file);
                // A null file means nothing was selected. Anything but APPROVE leaves the source
                // field and okButton unchanged.
                if (filename == null || state != javax.swing.JFileChooser.APPROVE_OPTION) // concel or error
                {
                    if (state == javax.swing.JFileChooser.CANCEL_OPTION) {
                        JOptionPane.showMessageDialog(null, "Canceled");
                    }
                    if (state == javax.swing.JFileChooser.ERROR_OPTION) {
                        JOptionPane.showMessageDialog(null, "Error!");
                    }
                } else // ok choosen and a filename given
                {
                    sourceDir.setForeground(Color.BLUE);
                    okButton.searchSet();
                    sourceDir.setText(filename);
                }
            } // end action performed
        });
        // a browser, to select / create the directory for the index
        indexButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The selected file only fills the index field. The field tgFile, whose log viewLog
                // opens, is set by a successful run.
                int state = chooseIndexlocation.showOpenDialog(null);
                // Handle open button action.
                File file = chooseIndexlocation.getSelectedFile();
                String filename = getFilename(file);

                if (filename == null || state != javax.swing.JFileChooser.APPROVE_OPTION) // concel
                {
                    if (state == javax.swing.JFileChooser.CANCEL_OPTION) {
                        JOptionPane.showMessageDialog(null, "Canceled");
                    }
                    if (state == javax.swing.JFileChooser.ERROR_OPTION) {
                        JOptionPane.showMessageDialog(null, "Error!");
                    }
                } else
                // ok choosen
                {
                    // A directory with entries needs a confirmation, because Lucene's create mode
                    // wipes the existing index there.
                    if (file.list().length == 0) // directory empty
                    {
                        targetDir.setForeground(Color.BLUE);
                        okButton.indexKnown();
                        targetDir.setText(filename);
                    } else // not an empty directory
                    {
                        String msg = "The directory for the index is not empty. \n Overwrite it?";
                        if (JOptionPane.showConfirmDialog (null, msg, "Continue?", JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null) == JOptionPane.YES_OPTION) {
                            targetDir.setForeground(Color.BLUE);
                            targetDir.setText(filename);
                            okButton.indexKnown();
                        }
                    }
                }

            } // end action performed
        });
        // listener for the button which idxes when it is pushed
        okButton.addActionListener(new ActionListener() {

            // The directories are taken from the text fields, not the tgFile and srcFile fields.
            // The locals declared below shadow those fields.
            public void actionPerformed(ActionEvent e) {
                /*
                 * This method does the actual indexing
                 * First check to is if the source diectory exists and if the target
                 * either exists or if it has to be created. In doing so both the
                 * source and the target have to be checked against each other to
                 * determine if either (but not both are the same or not a subpath
                 * of the other. If this test is passed the user is asked to confirm
                 * before the index is written.
                 * 
                 */

                // perpare and start, all the file name manipulation
                String sourceName = sourceDir.getText();
                String targetName = targetDir.getText();
                String tgPath = null;
                String srcPath = null;

                File tgFile = new File(targetName);
                File srcFile = new File(sourceName);

                // canonical, also it's fairly likely that there is no file
                try {
                    // Canonical paths resolve "..", "." and links, so the containment test below
                    // compares real locations. If this fails, the run stops after the message.
                    tgPath = tgFile.getCanonicalPath();
                    srcPath = srcFile.getCanonicalPath();
                } catch (IOException ioE) {
                    String msg = new StringBuffer("An Exception occured.").append(ioE.getMessage()).toString();
                    JOptionPane.showMessageDialog(null, new StringBuffer(msg).append("\nFix this please!").toString());
                    return;
                }
                if (!tgFile.isDirectory()) {
                    // mkdir creates only the last path element. mkdirs also creates missing
                    // parents, and the isDirectory test then decides whether either call worked.
                    if (!tgFile.mkdir()) {
                        tgFile.mkdirs();
                    }
                    if (!tgFile.isDirectory()) {
                        String msg = new StringBuffer().append(tgPath).append(" does not exist and could not be created!").toString();

                        JOptionPane.showMessageDialog(null, new StringBuffer(msg).append("\nFix this please!").toString());
                        return;
                    }
                }

                // we know now that the index dir either existed or was created successfully
                // we have to check now if the index dir is within the index path or visa versa
                // if tgFil.lentgh > srcFil.length then it go up to src.length.
                if (srcFile.isDirectory()) {
                    // prepare a comparison, both paths ending in a separator (a root has one)
                    String tgDir = tgPath.endsWith(File.separator) ? tgPath : new StringBuffer(tgPath).append(File.separator).toString();
                    String srcDir = srcPath.endsWith(File.separator) ? srcPath : new StringBuffer(srcPath).append(File.separator).toString();
                    int tgLn = tgDir.length();
                    String comp = null;
                    // Rejects a target inside the source, which would index the index, and a source
                    // inside the target. If the target is shorter, the source is cut to the target's
                    // length: target "/d/idx/" and source "/d/idx/docs/" give comp "/d/idx/", so the
                    // run is refused, while the sibling "/d/idx-docs/" gives "/d/idx-" and is not. If
                    // the target is not shorter, comp is the whole source, so a target inside the
                    // source, or the same directory, is refused.
                    if (tgLn < srcDir.length()) {
                        comp = srcDir.substring(0, tgLn);
                    } else {
                        comp = srcDir;
                    }
                    if (tgDir.startsWith(comp)) {
                        JOptionPane.showMessageDialog(null, "This won't work, the index dir would be indexed. Fix this!");
                        return;
                    }

                    // the index dir exists and the source files exist and the 2 dirs
                    String msg = new StringBuffer("index dir: ").append(tgPath).append("\nAnd source dir:").append(srcPath).toString();
                    // Only YES and NO have cases. Cancel or closing the dialog falls through the
                    // switch and nothing happens.
                    switch (JOptionPane.showConfirmDialog (null, msg, "Continue?",  JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null)) {

                    case JOptionPane.YES_OPTION:
                        try {
                            // The log file lives inside the index directory, next to the Lucene
                            // files, and is read again by viewLog.
                            String logFileName = new StringBuffer(tgFile.getAbsolutePath()).append(System.getProperty("file.separator")).append("log.txt").toString();
                            // Indexing runs directly on the event thread, so the window does not
                            // respond until index returns.
                            int fileNo = index(tgFile, srcFile, logFileName);
                            UserIndexerInterface.this.tgFile = tgFile; // viewLog opens the log of this run
                            viewLog.indexKnown();
                            JOptionPane.showMessageDialog(null, new StringBuffer("The index has been created and ").append(fileNo).append(" files were indexed.").toString());
                        } catch (IOException ioE) {
                            String iomsg = ioE.getMessage();
                            JOptionPane.showMessageDialog(null, new StringBuffer("The index method had a problem:  ").append(iomsg).toString());
                        }
                        break;

                    case JOptionPane.NO_OPTION:
                        System.out.println("no option");
                        break;
                    } // end switch
                } else {
                    JOptionPane.showMessageDialog(null, "The source directory of the files to index does not exist!");
                }
            }
        });


        stopButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Exits at once. No index run can be in progress here, since indexing holds the
                // event thread.
                System.exit(0);
            }
        });

        // opens the usage documentation in the browser
        getHelp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Runtime view = Runtime.getRuntime();
                try {

                    // mozilla already ends with an opening quote (see setConfig), so only the page
                    // path and the closing quote are appended.
                    view.exec(new StringBuffer(mozilla).append(System.getProperty("user.dir")).append("/data/indexerandsearcherusage.html#indexing").append("\"").toString());
                } catch (IOException ioE) {
                    JOptionPane.showMessageDialog(null, new StringBuffer("There was a problem starting the exporere ").append(ioE.getMessage()).append(" Sorry.").toString());
                    ioE.getStackTrace();
                }
            }
        });

        getConfig.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // the main objective is to edit the configuration
                String initialData = getConfigData();

                // the only reason t pass callerExplorer is so that the filename
                // can be passed to the default explorer (or whatever)
                final ConfigEditor configEdit = new ConfigEditor("The Configuration Editor", initialData, mozilla); // properties browser
                configEdit.setLocation(30, 30);
                configEdit.pack();
                configEdit.setVisible(true);
                // With DISPOSE_ON_CLOSE, windowClosed fires after the editor is disposed. That is
                // where its text is collected.
                configEdit.setDefaultCloseOperation(configEdit.DISPOSE_ON_CLOSE);

                // a window listener
                configEdit.addWindowListener(new WindowAdapter() {

                    public void windowClosed(WindowEvent e) // also after disposal
                    {
                        // once the editor is closed, save its text if requested
                        boolean save = configEdit.saveOrNot();
                        // saveConfigData both writes the file and reapplies the settings to this
                        // window.
                        if (save) {
                            // the default configuration
                            String text = configEdit.getText();
                            // try to save the file with the default configuration
                            saveConfigData(text);
                        }
                    }
                }); // end windowlistener

            } // end action performed 
        });

        viewLog.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Runtime view = Runtime.getRuntime();
                try {

                    // textedit ends with an opening quote, and the log path is closed with the
                    // quote appended here. tgFile holds the index directory of the last run.
                    view.exec(new StringBuffer(textedit).append(tgFile.getCanonicalPath()).append("/log.txt").append("\"").toString());
                } catch (IOException ioE) {
                    JOptionPane.showMessageDialog(null, new StringBuffer("There was a problem starting NOTEPAD ").append(ioE.getMessage()).append(" Sorry.").toString());
                    ioE.getStackTrace();
                }
            }
        });
   }

   // and now the menu information
   private void getStartScreen() 
   {
      JMenuBar menuBar = new JMenuBar();

      JMenu menu = new JMenu("Menu");
      JMenuItem itemEnd = new JMenuItem("End Application NOW");
      itemEnd.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            System.exit(0);
         }
      });

      // and adding the loose ends together
      menu.add(itemEnd);
      menuBar.add(menu);

      // Information about the applicatio and its purpoe
      JMenu helpMenu = new JMenu("Help");
      JMenuItem itemHelp = new JMenuItem("About private search");
      itemHelp.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            JFrame info = new FrameVersionInfo(mozilla);
            info.setLocation(30, 30);
            info.pack();
            info.setVisible(true);
            // Disposing on close makes windowClosed fire for this frame.
            info.setDefaultCloseOperation(info.DISPOSE_ON_CLOSE);
            // a window listener
            info.addWindowListener(new WindowAdapter() {

               public void windowClosed(WindowEvent e) // also after disposal
               {
                  System.out.println("closed window");
               }
            }); // end windowlistener
         }
      });

      JMenuItem itemFileTypes = new JMenuItem("File types indexed");
      itemFileTypes.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            JOptionPane.showMessageDialog(null, "The following are the types of files indexed\nblk, csv, doc, html, pdf, ppt, rtf, txt, xls");
         }
      });

      // adding the helpMenu to the menubar
      helpMenu.add(itemFileTypes);
      helpMenu.add(itemHelp);
      menuBar.add(helpMenu);

      setJMenuBar(menuBar);

      // now the file choosers, with appropriate binding

      chooseIndexlocation.setAcceptAllFileFilterUsed(false);
      chooseIndexlocation.setMultiSelectionEnabled(false);
      // Both directory buttons share this chooser, so it accepts only single directories with no
      // "all files" filter.
      chooseIndexlocation.setFileSelectionMode(chooseIndexlocation.DIRECTORIES_ONLY);

      contentPane.repaint();
      contentPane.validate();

      // Layout for everything via GridbagLayout
      contentPane.setLayout(gbl);
      gbc.anchor = gbc.CENTER;
      // the title is next-to-last in its row and the Lucene logo ends the row
      gbc.gridwidth = GridBagConstraints.RELATIVE;

      gbc.insets = new Insets(30, 0, 0, 0);

      // The logo label gets an icon but is never added to the content pane.
      logo.setIcon(setLogo("data/tkl.png", 40, 30));
      title.setFont(new Font("Times New Roman", Font.BOLD, 20));
      title.setIcon(setLogo("data/tkl.png", 40, 30));
      contentPane.add(title, gbc);
      gbc.anchor = gbc.EAST;
      gbc.gridwidth = gbc.REMAINDER;
      // The logo is scaled to exactly 150 x 23 pixels, whatever its own proportions.
      JLabel lucene = new JLabel(setLogo("data/lucene.gif", 150, 23));
      contentPane.add(lucene, gbc);
      gbc.anchor = gbc.WEST;
      // some  warnings, first the titles
      warning1.setFont(new Font("serif", Font.BOLD, 18));
      warning1.setForeground(Color.RED);
      warning2.setFont(new Font("serif", Font.BOLD, 14));
      warning2.setForeground(Color.RED);
      warning3.setFont(new Font("serif", Font.BOLD, 14));
      warning3.setForeground(Color.RED);

      // the set 1 for the warning type decoration, first some warning labels
      // then the labels and buttons for indexing
      gbc.insets = new Insets(0, 0, 0, 0);
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      // Separators added without constraints use the layout's default constraints, not gbc.
      contentPane.add(new JSeparator());
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = gbc.CENTER;
      contentPane.add(warning1, gbc);
      contentPane.add(warning2, gbc);
      contentPane.add(warning3, gbc);

      // the set 2 for the index type decorations, first the label for
      // the label and then of course the button
      gbc.insets = new Insets(30, 0, 0, 0);
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      contentPane.add(new JSeparator());
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      contentPane.add(indexLabel, gbc);

      // and ok targetfiel representation with eventlisteners connected with the
      // filechooser
      gbc.insets = new Insets(0, 0, 0, 0);
      contentPane.add(targetDir, gbc);

      gbc.insets = new Insets(30, 0, 0, 0);
      contentPane.add(new JSeparator());
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(0, 0, 0, 0);
      contentPane.add(indexButton, gbc);

      // the set 3 for the source directory decorations, first the label for
      // the label and then of course the button
      gbc.insets = new Insets(30, 0, 0, 0);

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      contentPane.add(new JSeparator());
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      contentPane.add(sourceLabel, gbc);

      // and ok sourcefield representation with eventlisteners connected with the
      // filechooser
      gbc.insets = new Insets(0, 0, 0, 0);
      contentPane.add(sourceDir, gbc);
      // a seprator
      contentPane.add(new JSeparator());


      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(0, 0, 0, 0);
      contentPane.add(sourceButton, gbc);


      // ok button and stop button are basic and not decorated
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      contentPane.add(okButton, gbc);

      // the ViewLog button the inactive log state
      viewLog.searchSet();
      contentPane.add(viewLog, gbc);


      // get help / configuration
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      contentPane.add(getHelp, gbc);
      contentPane.add(getConfig, gbc);
      gbc.anchor = gbc.EAST;
      stopButton.setBackground(Color.RED);
      contentPane.add(stopButton, gbc);
   } // end set

   /**
    * Get full path name for the file
    * 
    * @param file file to get path for
    * 
    * @return path for file provided
    */
   private String getFilename(File file) 
   {
      // Returns null for a null file, which the button listeners treat as "no selection".
      if (file != null) {
         return file.getPath();
      }
      return null;
   }

   /**
    * Open an index and start file directory traversal
    * 
    * @param indexDir Index Directory
    * @param dataDir Directory Containing data to be indexed
    * @param logFileName Log file name
    * @return number of indexed files
    * @throws IOException
    */
   private int index(File indexDir, File dataDir, String logFileName) throws IOException {
      // Both checks are needed: exists alone is also true for a plain file.
      if (!dataDir.exists() || !dataDir.isDirectory()) {
         throw new IOException(new StringBuffer().append(dataDir).append(" does not exist or is not a directory").toString());
      }


      // call and transfer of the regular stopwordList
      // first the default
      StopWordMgmt def = new StopWordMgmt();
      String[] stopWords = def.getDefault();

      // The true argument makes Lucene create a fresh index, erasing any index already in
      // indexDir. That is what the window's warning labels refer to.
      IndexWriter writer = new IndexWriter(indexDir, new StandardAnalyzer(stopWords), true);
      // Keeps the index as separate files rather than one compound file per segment.
      writer.setUseCompoundFile(false);

      // log
      File logFile = new File(logFileName);
      FileWriter logWriter = new FileWriter(logFile);
      // The log is a field because indexFile, and the readers it hands it to, write to it during
      // the traversal.
      log = new PrintWriter(logWriter);
      log.println(new StringBuffer("Indexing ").append(indexDir.getAbsolutePath()).append("with ").append(dataDir.getAbsolutePath()).append(" as the target directoy for the index.\n").toString());
      // Start and end are logged as milliseconds since the epoch.
      long start = new java.util.Date().getTime();
      log.println(new StringBuffer("Started at ").append(start).append(" --  measured in java time.\n").toString());

      log.println("The following could not be indexed.\n");
      try {
         indexDirectory(writer, dataDir);
      } catch (IOException ioE) {
         // the log and the lock of the index are released before the caller shows the problem
         log.close();
         writer.close();
         throw ioE;
      }
      // The count is read before optimize and close. It is the number of documents added in this
      // run, since the index was created empty.
      int numIndexed = writer.docCount();
      long end = new java.util.Date().getTime();
      log.println(new StringBuffer("Ended at ").append(end).append("   measured in java time.\n").toString());

      log.println(new StringBuffer(String.valueOf(numIndexed)).append(" files were indexed.").toString());
      log.close();
      // The log is closed before the writer is optimized and closed, so an optimize failure is not
      // logged.
      writer.optimize();
      writer.close();
      // record the classes used for the file types in the index directory
      writeIndexConfig(indexDir.getCanonicalPath());
      return numIndexed;
   }

   /**
    * traverse directores and directories
    * 
    * @param writer
    * @param dir
    * 
    * @throws IOException
    */
   private void indexDirectory(IndexWriter writer, File dir) throws IOException 
   {
      File[] files = dir.listFiles(); // get all of the files
      // listFiles returns null for an unreadable directory or an I/O error. That directory is
      // skipped without a log entry.
      if (files != null) {
         for (int lauf = 0; lauf < files.length; lauf++) {
            File f = files[lauf]; // lets go

            if (f.isDirectory()) {
               // Recursion depth follows the directory depth of the source tree.
               indexDirectory(writer, f); // traverse the subdir
            } else {
               // Otherwise call the file indexer:
               indexFile(writer, f);
            }
         }
      } else
      {
         return;
      }
   }

   /**
    * Index file using Apache Lucene objects and methods
    * 
    * @param writer file writer 
    * @param f file to write
    * @throws IOException
    */
   private void indexFile(IndexWriter writer, File f) throws IOException {
      // Hidden, vanished or unreadable files are skipped silently. Only files whose reader returns
      // null are logged.
      if (f.isHidden() || !f.exists() || !f.canRead()) {
         return;
      }
      System.out.println(new StringBuffer("Indexing ").append(f.getCanonicalPath()).toString());

      // Picks the extracting class by file suffix from extraFileTypes. A null result means the
      // file could not be turned into a document.
      Document doc = DocReadOrgainzer.getDocument(f, extraFileTypes, log);

      if (doc != null) {
         System.out.println(new StringBuffer("Adding ").append(f.getCanonicalPath()).toString());
         writer.addDocument(doc);
      } else {
         log.println(new StringBuffer(f.getCanonicalPath()).append(" could not be indexed.\n").toString());
      }
   }

   private Icon setLogo(String imName, int iw, int ih) 
   {
      Image im = null;
      try {
         Image logoIm = ImageIO.read(new File(imName));
         // ReplicateScaleFilter scales to exactly iw x ih pixels by repeating or dropping pixels,
         // without smoothing or keeping the proportions.
         ImageFilter imFil = new ReplicateScaleFilter(iw, ih);
         FilteredImageSource imSour = new FilteredImageSource(logoIm.getSource(), imFil);
         im = this.createImage(imSour);
      } catch (IOException ioE) {
         ioE.getStackTrace();
         // A null icon leaves the label with its text only.
         return null;
      }
      return new ImageIcon(im);
   }

   // applies the configuration: the browser and editor calls and the
   // extra file types with the classes extracting them
   public void setConfig(Properties def) 
   {
      // default values, defined in the confi
      if (def.getProperty("mozilla.call") != null) {
         // A space and an opening quote are appended. The callers add the file path and the
         // closing quote.
         mozilla = new StringBuffer(def.getProperty("mozilla.call")).append(" \"").toString();
      }

      if (def.getProperty("textedit.call") != null) {
         textedit = new StringBuffer(def.getProperty("textedit.call")).append(" \"").toString();
      }

      // keys of the file filetypes 
      Enumeration keys = def.keys();
      while (keys.hasMoreElements()) {
         String type = (String) keys.nextElement();
         //look if it has an instance of filetype in the id

         String sample = "filetype";
         if (type.startsWith(sample)) {

            // "filetype" is 8 characters, so index 9 also skips one separator after it. For
            // example, key "filetype.pdf,ps" yields "pdf,ps", and both pdf and ps map to the key's
            // class name.
            String[] ends = getCommaSepParts(type.substring(9));
            for (int lauf = 0; lauf < ends.length; lauf++) {
               // When several keys list the same suffix, whichever key the enumeration gives last
               // wins.
               extraFileTypes.setProperty(ends[lauf], def.getProperty(type));
            }
         }
      }
   }

   /**
    * splits a comma separated list of suffixes
    * 
    * @param suffix comma separated suffixes
    * @return the parts
    */
   private String[] getCommaSepParts(String suffix) 
   {
      List tmprt = new ArrayList();
      // Example: "pdf,ps" finds the comma at 3 and adds "pdf". Start becomes 4, no further comma
      // is found, and "ps" is added. An input without commas returns itself as the only element,
      // and "" returns one empty string.
      int wo = suffix.indexOf(',');
      int start = 0;

      while (wo != -1 && wo < suffix.length()) 
      {
         tmprt.add(suffix.substring(start, wo));
         start = wo + 1;
         // The next search starts one character after start, not at start.
         wo = suffix.indexOf(',', start + 1);
      }

      if (wo == suffix.length()) {
         tmprt.add("");
      }

      if (wo == -1) {
         tmprt.add(suffix.substring(start));
      }

      // now for the final array
      return (String[]) tmprt.toArray(new String[0]);
   }

   /**
    * loading the old configuration data ans return it in the form of a solid String
    *  
    * @return the configuration text, empty if it could not be read
    */
   final String getConfigData() 
   {
      // Each line is followed by "\n". If reading fails, the text read so far is returned, or ""
      // if nothing could be read.
      String initialData = "";

      // reading the config file line by line
      try {
         BufferedReader bR = new BufferedReader(new FileReader(configPath));
         String line;
         while ((line = bR.readLine()) != null) {
            initialData = new StringBuffer(initialData).append(line).append("\n").toString();
         }
         bR.close();
         // ok returns the string value
         return initialData;
      } catch (IOException ioE) {
         System.out.println(new StringBuffer("Problem with config data ").append(ioE.getMessage()).toString());
      }
      return initialData;
   }

   /**
    * Save the data input in the ConfigEditor to the configuration
    * file, and also trigger teh new data
    * 
    * @param text all of the config text
    */
   final void saveConfigData(String text) 
   {
      try {
         PrintWriter out = new PrintWriter(new FileWriter(new File(configPath)));
         // The header line is added only once, so saving the same text again does not stack
         // headers.
         if (!text.startsWith("# text added via config editor")) {
            out.println("# text added via config editor");
         }
         out.println(text);
         out.close();

         // configuration change triggering automatically
         Properties def = new Properties();
         try {
            // The settings are reloaded from the edited text, not from the file just written.
            // Properties.load reads the bytes as ISO-8859-1, while getBytes uses the platform
            // charset.
            ByteArrayInputStream fiS = new ByteArrayInputStream(text.getBytes());
            def.load(fiS);
         } catch (IOException e) {
         }
         // Applied only after the file was written. A failed write skips this step and is
         // reported.
         setConfig(def);
      } catch (IOException e) {
         JOptionPane.showMessageDialog(null, new StringBuffer("The configuration could not be saved! ").append(e.getMessage()).toString());
      }

   }

   /**
   Writes the info  about the classes and file types to the indexed directory
   It actually writes the file suffixs, the names of the classes, the classes 
   names and the description produced by the toString of the Instance of extraFileTypes
    */
   private void writeIndexConfig(String indexDirName) {
      // xhtml generation initiation
      XHTMLviaDOM xhtml = new XHTMLviaDOM();
      Node body = xhtml.getBody();

      Properties attribs = new Properties();
      Properties liAttribs = new Properties();
      liAttribs.setProperty("style", "margin-bottom:3ex;border-bottom-color:#D2691E;border-bottom-style:solid;border-bottom-width:medium;background-color:#FFF8DC;");

      xhtml.addKnot(body, "h1", attribs, "The following classes were used.");
      attribs.setProperty("style", "font-size:large;margin-bottom:2ex;");
      xhtml.addKnot(body, "p", attribs, "The class names, file suffixs and descriptions");

      attribs = new Properties();

      Enumeration keys = extraFileTypes.keys(); // get teh file suffixs of the data
      Node ul = xhtml.addKnot(body, "ul", attribs, "");
      while (keys.hasMoreElements()) {
         // each has a suffix string and a class name as the properties value

         String kagi = (String) keys.nextElement(); // the suffix
         try {
            // determining the class name
            Class c = Class.forName(extraFileTypes.getProperty(kagi)); // classname
            DocumentAnalyze reader = (DocumentAnalyze) c.newInstance();
            String info = reader.toString();
            // The class's toString must hold a space. The text before the first space is listed as
            // the class, and the rest as its description.
            int cls = info.indexOf(' ');
            String clsExtract = info.substring(0, cls);
            String descript = info.substring(cls + 1);
            Node li = xhtml.addKnot(ul, "li", liAttribs, "");
            attribs.setProperty("style", "margin:0ex;");
            // the suffix, the class name and the description
            xhtml.addKnot(li, "p", attribs, kagi);
            xhtml.addKnot(li, "p", attribs, clsExtract);
            attribs.setProperty("style", "margin-bottom:1ex;margin-top:0ex;margin-left:0ex;margin-right:0ex;");
            xhtml.addKnot(li, "p", attribs, descript);
            /* batch of all the exceptions that can happen */
        }catch (ClassNotFoundException cnfE) 
         {
            System.out.println(cnfE.getMessage());
         } catch (java.lang.InstantiationException iE) {
            System.out.println(iE.getMessage());
         } catch (IllegalAccessException iaE) {
            System.out.println(iaE.getMessage());
        }
      }
      // The page is written as classes.html in the index directory, after the index itself is
      // closed.
      xhtml.writeDOMtoFile(new StringBuffer(indexDirName).append("/classes.html").toString());
   }
}
