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
import java.util.Date;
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
import org.apache.lucene.document.DateField;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.w3c.dom.Node;

/**
 * User interface to update an already created index.
 * The configuration file must be of the Properties.load(InputStream) format.
 * <P>
 * The file can have any number of <code>filetype(some suffixes)</code> entries
 * which name a class for extracting content from files with those suffixes,
 * as well as <code>mozilla.call</code> which tells the GUI how to start
 * the web browser and <code>textedit.call</code> which tells it how to
 * start the text editor for the log.
 */

public class UserUpdateInterface extends JFrame{
    final Container contentPane = this.getContentPane();
    /** Vertical struts for spacing; not added to the layout. */
    private Component myStrut13 = Box.createVerticalStrut(13);
    private Component myStrut10 = Box.createVerticalStrut(10);
    private Component myStrut3 = Box.createVerticalStrut(3);
    /**
     * The button which allows the user to choose an existing
     * index directory.
     */
    final JButton indexButton =
        new JButton("Choose directory which contains the index to be updated.");
    /**
     * The button which allows the user to choose a
     * source directory for the files to be indexed.
     */
    final JButton sourceButton =
        new JButton("Choose the direcory to be reindexed");

    final ButtonwithToggle okButton = new ButtonwithToggle("Index now!");
    /**
     * A button labelled "Done"; it is not added to the window.
     */
    final JButton killButton = new JButton("Done");
    /**
     * the button which, when pressed, exits the application.
     */
    final JButton stopButton = new JButton("Exit");
    /**
     * the button which, when pressed, results in documentation
     * (browser) being started.
     */
    final JButton getHelp = new JButton("Documents");
    /**
     * button that lets user look at and edit configuration
     */
    final JButton getConfig = new JButton("Configure");
    /**
     * The button which allows the user to view the log.
     */
    final ButtonwithToggle viewLog = new ButtonwithToggle("View Log");
    /**
     * The file system view which serves as the first view.
     */
    FileSystemView fsV = FileSystemView.getFileSystemView();
    /**
     * The file chooser used for choosing the index and the source directory.
     */
    final JFileChooser chooseIndexlocation =
        new JFileChooser(fsV);
    /**
     * A file chooser for the source directory; it is not used.
     */
    final JFileChooser chooseSource =
        new JFileChooser();
    /**
     * The text field into which the selected index name is placed.
     */
    final JTextField targetDir = new JTextField(40);
    /**
     * The text field which displays the path of the selected source dir.
     */
    final JTextField sourceDir =
        new JTextField("The source directory", 40);
    /**
     * The label for the app
     */
    final JLabel title =
        new JLabel("The Index Update Application, based on ");
    /**
     * The label for the logo
     */
    final JLabel logo = new JLabel();
    final JLabel indexLabel = new JLabel("The directory to update the index.");
    final JLabel exitLabel = new JLabel("Exit Application");
    final JLabel sourceLabel = new JLabel("The directory containing the files to be indexed.");
    final JLabel startLabel = new JLabel("Return to go, do not ...");

    /**
     * GridBagLayout copies the constraints on each add, so changing gbc afterwards only affects
     * later components.
     */
    final GridBagLayout gbl = new GridBagLayout();
    final GridBagConstraints gbc = new GridBagConstraints();
    File tgFile = null;
    File srcFile = null;
    PrintWriter log = null;
    String textedit = "notepad \"";
    String mozilla = "C:/Program Files/Internet Explorer/iexplore.exe \"";
    Properties extraFileTypes = new Properties();
    String logFileName;
    String[]stopWords = null;
    String index;
    String  dirToIndex;

    /**
     * the configPath should be a full path to a standard properties file
     */
    private String configPath =
        new StringBuffer(System.getProperty("user.dir")).append("/data/indexUpdate.defaults").toString();

    /**the standard root pane*/
    JRootPane jrp = this.getRootPane();
    /**
     * This constructor allows to define an initial index.
     * @param title the title context for the jframe.
     * @param property the path of a config file
     * @param indexDir The path of an index to use as the target.
     */
    public UserUpdateInterface(String title,String property,String indexDir){
	super(title);
	configPath = property;
	Properties def = new Properties();
	try{
	    FileInputStream fiS = new FileInputStream(new File(property));
	    def.load(fiS);
	    fiS.close();
	}catch(IOException e){}
	setConfig(def);
	setupWindow();
	// The initial index is used only if it is an existing directory containing an index; otherwise
	// the field stays empty.
	if( indexDir != null){
	    if(new File(indexDir).isDirectory()){
		if(IndexReader.indexExists(indexDir)){
		    targetDir.setForeground(Color.BLUE);
		    tgFile = new File(indexDir);
		    targetDir.setText(indexDir);
		    okButton.indexKnown();
		}else{
		    JOptionPane.showMessageDialog(null,
						  new StringBuffer("The directory \"").append(indexDir).append("\" does not contain an index! \n Change or use the Indexer tool").toString());
		}
	    }
	}
    }
    
    private void setupWindow(){
	jrp.setPreferredSize(new Dimension(750,450));
	jrp.setBorder(BorderFactory.createTitledBorder("Move the Mouse to Move Duke"));
	jrp.setBorder(BorderFactory.createLineBorder(Color.black));
	
	Border paneEdge = BorderFactory.createEmptyBorder(0,10,10,10);
	// Each setBorder replaces the previous border, so only this empty border remains.
	jrp.setBorder(paneEdge);
	
	getStartScreen();
	targetDir.setForeground(Color.RED);
	targetDir.setAlignmentX(CENTER_ALIGNMENT);
	sourceDir.setForeground(Color.RED);
	sourceDir.setAlignmentX(CENTER_ALIGNMENT);
	sourceButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    // Shares the index chooser, which is limited to single directories and opens at its
		    // last location.
		    int state = chooseIndexlocation.showOpenDialog( null );
		    
		    File file = chooseIndexlocation.getSelectedFile();
		    String filename=getFilename(file);
		    
		    // Display name of selected file
		    
		    if ( filename != null && state == JFileChooser.APPROVE_OPTION ) {
			sourceDir.setForeground(Color.BLUE);
			okButton.searchSet();
			sourceDir.setText(filename);
						    
		    }
		    else{
			if ( state == JFileChooser.CANCEL_OPTION )
			    JOptionPane.showMessageDialog(null, "Canceled");
			if ( state == JFileChooser.ERROR_OPTION )
			    JOptionPane.showMessageDialog(null, "Error!");
		    }
		}
	    });		
	indexButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    int state = chooseIndexlocation.showOpenDialog(null);
		    
		    // The field is set before the index check, so it holds the chooser's selection even
		    // when that directory has no index.
		    tgFile = chooseIndexlocation.getSelectedFile();
		    String filename=getFilename(tgFile);
		    if(filename !=null && state == JFileChooser.APPROVE_OPTION){
			if(IndexReader.indexExists(filename)){		
			    targetDir.setForeground(Color.BLUE);		  
			    okButton.indexKnown();
			    targetDir.setText(filename);
			    
			}else
			    JOptionPane.showMessageDialog(null,"This directory does not contain an index! \n Change or use the Indexer tool");
		    }else{
			if(state == JFileChooser.CANCEL_OPTION)
			    JOptionPane.showMessageDialog(null, "Canceled");
			if (state == JFileChooser.ERROR_OPTION)
			    JOptionPane.showMessageDialog(null, "Error!");
			
		    }
		}
	    });
	okButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    String sourceName= sourceDir.getText();
		    String targetName = targetDir.getText();
		    String tgPath = null;
		    String srcPath = null;
		    // These locals shadow the fields; the paths come from the text fields, so the text
		    // shown is what gets indexed.
		    File tgFile = new File(targetName);
		    File srcFile = new File(sourceName);
		    String msg;
		    try{
			tgPath = tgFile.getCanonicalPath();
			srcPath = srcFile.getCanonicalPath();
		    }catch(IOException ioE){
			msg = new StringBuffer("An Exception occured.").append(ioE.getMessage()).toString();
			JOptionPane.showMessageDialog(null,new StringBuffer(msg).append("\nFix this please!").toString());
			return;
		    }
		    // mkdir creates only the last level, and mkdirs also creates missing parents. The
		    // second check catches failure of both.
		    if(!tgFile.isDirectory()){
			if(! tgFile.mkdir())
			    tgFile.mkdirs();
			if(!tgFile.isDirectory()){
			    msg =  new StringBuffer().append(tgPath).append(" does not exist and could not be created!").toString();
			    JOptionPane.showMessageDialog(null,new StringBuffer(msg).append("\nFix this please!").toString());
			    return;
			}
		    }
		    if ( srcFile.isDirectory()){
			// Both paths end in a separator for the comparison; a root has one already.
			String tgDir = tgPath.endsWith(File.separator) ? tgPath : new StringBuffer(tgPath).append(File.separator).toString();
			String srcDir = srcPath.endsWith(File.separator) ? srcPath : new StringBuffer(srcPath).append(File.separator).toString();
			int tgLn = tgDir.length();
			String comp = null;
			// Rejects the run when the target path starts with the source path truncated to the
			// target's length. For example, target "/d/idx/" and source "/d/idx/a/" give comp
			// "/d/idx/", which the target starts with, so the run is refused, while the sibling
			// "/d/idx-a/" gives "/d/idx-" and is not. A source no longer than the target is compared
			// whole, so a target inside the source, or the same directory, is also refused.
			if(tgLn < srcDir.length())
			    comp = srcDir.substring(0,tgLn);
			else
			    comp = srcDir;
			if( tgDir.startsWith(comp)){
			    JOptionPane.showMessageDialog(null,"This won't work, the index dir would be indexed. Fix this!");
			    return;
			}
			msg = new StringBuffer("index dir: ").append(tgPath).append("\nAnd source dir:").append(srcPath).toString();
			switch(
			       JOptionPane.showConfirmDialog(null,
							     msg,
							     "Continue?",
							     JOptionPane.YES_NO_CANCEL_OPTION,
							     JOptionPane.QUESTION_MESSAGE,null)
			       ){
			// Closing the dialog matches no case and does nothing.
			case JOptionPane.YES_OPTION:
			    try{
			
				// The log goes into the index directory with the current time in milliseconds as
				// prefix, such as "12345log.txt", so every run gets its own file.
				logFileName =
				    new StringBuffer(tgFile.getAbsolutePath()).
				    append(System.getProperty("file.separator")).
				    append(new Date().getTime()).
				    append("log.txt").toString();
				// The path is canonical here, while the count below reopens the index through the
				// File.
				int[] docCount = 
				    index(tgFile.getCanonicalPath(),srcFile,logFileName);
				
				// Called only after index returns without an exception.
				viewLog.indexKnown();
				IndexReader iR = IndexReader.open(tgFile);
				int nDocs = iR.numDocs();
				iR.close();
				JOptionPane.showMessageDialog(null,
							      new StringBuffer("The index has been created and ").
							      append(docCount[0]).
							      append(" files were indexed were indexed new, and .").
							      append(" ").
							      append(docCount[1]).
							      append(" were updated.\n ").
							      append("There are now ").
							      append(nDocs).
							      toString());
				
			    }catch(IOException ioE){
				String iomsg = ioE.getMessage();
				JOptionPane.showMessageDialog(null,
							      new StringBuffer("The index method had a problem:  ").
							      append(iomsg).
							      toString());
			    }
			    break;
			case JOptionPane.NO_OPTION:
			    System.out.println("no option");
			    break;
			case JOptionPane.CANCEL_OPTION:
			    
			    break;
			}
		    }
		    else
			JOptionPane.showMessageDialog(null,"The source directory of the files to index does not exist!");
		}
	    });
	stopButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    System.exit(0);
		}
	    });
	getHelp.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    Runtime view = Runtime.getRuntime();
		    try{
			view.exec(new StringBuffer(mozilla).
				  append(System.getProperty("user.dir")).
				  append("/data/indexerandsearcherusage.html#indexing").
				  append("\"").toString());
		    }catch(IOException ioE){
			JOptionPane.showMessageDialog( null,
						       new StringBuffer("There was a problem starting the exporere ").append(ioE.getMessage()).append(" Sorry.").toString());
			ioE.getStackTrace();
		    }
		}
	    });
	getConfig.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    String initialData = getConfigData();
		    
		    final ConfigEditor configEdit = new ConfigEditor("The Configuration Editor",
								     initialData,
								     mozilla);
		    configEdit.setLocation(30,30);
		    configEdit.pack();
		    configEdit.setVisible(true);
		    // With DISPOSE_ON_CLOSE, closing the editor fires windowClosed, where the text is
		    // saved only if the editor says so.
		    configEdit.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		    configEdit.addWindowListener(new WindowAdapter(){
			    public void windowClosed(WindowEvent e){
				boolean save = configEdit.saveOrNot();
				if(save){
				    String text = configEdit.getText();
				    saveConfigData(text);
				} 
			    }
			});
		}
	    });
      // logFileName is set only after a confirmed indexing run.
      viewLog.addActionListener(new ActionListener(){
	      public void actionPerformed(ActionEvent e){
		  Runtime view = Runtime.getRuntime();
		  try{
		      view.exec(new StringBuffer(textedit).
				append(logFileName).
				append("\"").toString());
		  }catch(IOException ioE){
		      JOptionPane.showMessageDialog( null,
						     new StringBuffer("There was a problem starting NOTEPAD ").append(ioE.getMessage()).append(" Sorry.").toString());
		      ioE.getStackTrace();
		      
		  } 
	      }
	  });
    }





    private void getStartScreen(){
	JMenuBar menuBar = new JMenuBar();
	JMenu menu = new JMenu("Menu");
	JMenuItem itemEnd = new JMenuItem("End Application NOW");
	itemEnd.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    System.exit(0);
		}
	    });
	menu.add(itemEnd);
	menuBar.add(menu);
	JMenu helpMenu = new JMenu("Help");
	JMenuItem itemHelp = new JMenuItem("About private search");
	itemHelp.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    JFrame info = new FrameVersionInfo(mozilla);
		    info.setLocation(30,30);
		    info.pack();
		    info.setVisible(true);
		    info.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		    info.addWindowListener(new WindowAdapter(){
			    public void windowClosed(WindowEvent e){
				
				System.out.println("closed window");
			    }
			});
		}
	    });
	JMenuItem itemFileTypes = new JMenuItem("File types indexed");
	itemFileTypes.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    JOptionPane.showMessageDialog(null,
						  "The following are the types of files indexed\nblk, csv, doc, html, pdf, ppt, rtf, txt, xls");
		}
	    });
	helpMenu.add(itemFileTypes);
	helpMenu.add(itemHelp);
	menuBar.add(helpMenu);
	setJMenuBar(menuBar);
	chooseIndexlocation.setAcceptAllFileFilterUsed(false);
	chooseIndexlocation.setMultiSelectionEnabled(false);
	// Both buttons choose directories, one at a time.
	chooseIndexlocation.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	contentPane.repaint();	
	contentPane.validate();
	contentPane.setLayout(gbl);
	
	gbc.anchor=GridBagConstraints.CENTER;
	// the title is next-to-last in its row and the Lucene logo ends the same row
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.insets = new Insets(20,0,0,0);
	
	logo.setIcon(setLogo("data/tkl.png",40,30));
	title.setFont(new Font("Times New Roman",Font.BOLD,20));
	title.setIcon(setLogo("data/tkl.png",40,30));
	contentPane.add(title,gbc);
	gbc.anchor=GridBagConstraints.EAST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	JLabel lucene = new JLabel(setLogo("data/lucene.gif",150,23));
	contentPane.add(lucene,gbc);
	gbc.insets = new Insets(00,0,0,0);
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	// Added without constraints, so it uses the layout's default constraints, not gbc.
	contentPane.add(new JSeparator());
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(20,0,0,0);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(new JSeparator(),gbc);
	gbc.anchor=GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(indexLabel,gbc);
	gbc.insets = new Insets(00,0,0,0);
	contentPane.add(targetDir,gbc);
	gbc.insets = new Insets(5,0,0,0);
	contentPane.add(new JSeparator(),gbc);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(0,0,0,0);
	contentPane.add(indexButton,gbc);
	gbc.insets = new Insets(20,00,0,0);
	contentPane.add(new JSeparator(),gbc);
	gbc.insets = new Insets(0,0,0,0);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(sourceLabel,gbc);
	contentPane.add(sourceDir,gbc);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(5,0,0,0);
	contentPane.add(sourceButton,gbc);
	gbc.insets = new Insets(5,0,0,0);
	contentPane.add(new JSeparator(),gbc);
	gbc.insets = new Insets(3,0,0,0);
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	// RELATIVE here and REMAINDER for viewLog put both buttons on one row; the same pairing holds
	// for getHelp and getConfig.
	contentPane.add(okButton,gbc);
	viewLog.searchSet();
	gbc.insets = new Insets(0,0,0,0);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(viewLog,gbc);
	gbc.insets = new Insets(5,0,0,0);
	contentPane.add(new JSeparator(),gbc);
	gbc.insets = new Insets(0,0,0,0);
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	contentPane.add(getHelp,gbc);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(getConfig,gbc);
	gbc.insets = new Insets(5,0,0,0);
	contentPane.add(new JSeparator(),gbc);
	gbc.insets = new Insets(0,0,0,0);
	stopButton.setBackground(Color.RED);
	gbc.anchor= GridBagConstraints.WEST;
	contentPane.add(stopButton,gbc);


    }	
    
    /*
     * returns the path of the
     * selected file or null if there is no file there.
     */
    private String getFilename(File file){
	// A null file gives null, which callers treat like a cancelled choice.
	if ( file != null )
	    return  file.getPath() ;
	return null;
    }
    
    /*
     * Indexes the files below dataDir into the index in indexDir
     * and writes a log to logFileName.
     * Returns the number of newly indexed and of updated files.
     */
    private int[] index(String indexDir, File dataDir,String logFileName)
	throws IOException {
	if ( !dataDir.exists() || !dataDir.isDirectory() ){
	    throw new IOException(new StringBuffer().append(dataDir).append(" does not exist or is not a directory").toString());
		
	}
	// The stop words read here apply to every addDoc of this run.
	StopWordMgmt def = new StopWordMgmt();
	stopWords = def.getDefault();	
	int numIndexed = 0;
	int numUpdated = 0;
	int[] nIU = {numIndexed,numUpdated};
	File logFile = new File(logFileName);
	FileWriter logWriter = new FileWriter(logFile);
	// The log must be open before the traversal, because addDoc writes unreadable files to it.
	this.log = new PrintWriter(logWriter);
	log.println(new StringBuffer("Indexing ").append(indexDir).
		    append("with ").
		    append(dataDir.getAbsolutePath()).
		    append(" as the target directoy for the index.\n").toString());
	long start = new Date().getTime();
	log.println(new StringBuffer("Started at ").append(start).append(" --  measured in java time.\n").toString());
	log.println("The following could not be indexed.\n");
	nIU = indexDirectory(indexDir,dataDir, nIU);
	// create=false opens the existing index, so the documents added per file are kept. optimize
	// then merges the segments the per-file writers left.
	IndexWriter writer = new IndexWriter(indexDir,
					     new StandardAnalyzer(),
					     false);
	writer.optimize();
	int nDocs = writer.docCount();
	writer.close();
	long end =  new Date().getTime();
	log.println(new StringBuffer("Ended at ").append(end).append("   measured in java time.\n").toString());
	log.println(new StringBuffer().append(nIU[0]).append(" files were newly indexed and ").append(nIU[1]).append(" were updated and there are ").append(nDocs).append(".").toString());
	log.close();
	writeIndexConfig(indexDir);
	return nIU;
    }

    private int[] indexDirectory(String indexDir, File dir, int[] nIU)
	throws IOException {
	File[] files = dir.listFiles();
	// listFiles returns null when the directory cannot be read, and such a directory is skipped.
	if( files != null){
	    for (int lauf = 0 ; lauf < files.length ; lauf++ ){
		File f = files[ lauf ];
		if (f.isDirectory()) {
		    // nIU is one array shared by the whole traversal; counts are changed in place and the
		    // same array is returned.
		    nIU = indexDirectory(indexDir,
					 f, nIU);
		}	    
		else{
		    nIU = indexFile(indexDir,f, nIU);
		}
	    }
	    
	}
	return nIU;
    }

    /*
     * separates the handling of indexing individual files
     * from the recursive handling of directories.
     * Adds the file if it is not in the index yet and replaces it
     * if it was modified after it had been stored.
     * Returns the updated counts.
     */
    private int[] indexFile(String indexDir,File f, int[] nIU){
	// Exact term match on the absolute path, so only a document stored under exactly this path is
	// found. Otherwise the file is added as new.
	Term fnTerm = new Term("filename",f.getAbsolutePath());
	TermQuery tQu = new TermQuery(fnTerm);
	
	try {
	    IndexSearcher iSearch = new IndexSearcher(indexDir);
	    
	    Hits hits=iSearch.search(tQu);
	    // Every hit for the path is checked, and each stale one is deleted by document number and
	    // re-added.
	    for(int lauf = 0;lauf < hits.length();lauf ++){
		Document hon = hits.doc(lauf);
		int docNr = hits.id(lauf);
		// The searcher stays open until the last hit has been fetched.
		if (lauf == hits.length() - 1) iSearch.close();
		Field df = hon.getField("lastModified");
		if ( df != null){
		    // A file is re-indexed only when its stored modification time is strictly older than
		    // the file's. An unchanged file is counted neither as new nor as updated, and a hit
		    // without a lastModified field is left alone.
		    if ( ((DateField.stringToTime(df.stringValue())))<(f.lastModified())) {
			IndexReader iR = IndexReader.open(indexDir);
			iR.delete(docNr);
			iR.close();
			nIU = addDoc(indexDir, f, nIU,true);
			System.out.println(new StringBuffer ("Indexing ").append( f.getCanonicalPath()).toString());
			System.out.println("here we call to index");
			System.out.println(new StringBuffer("stored date  ").append(DateField.stringToTime( df.stringValue())).toString());
			System.out.println(new StringBuffer("file date ").append(f.lastModified()).toString());
		    }
		}
	    }
	    // No stored document for this path, so the file is added and counted as new.
	    if(hits.length() == 0){
		iSearch.close();
		nIU = addDoc(indexDir, f, nIU,false);
		System.out.println(new StringBuffer(" here we also call ").append(f.toString()).append(" becasuse it was not stored.").toString());
		System.out.println(new StringBuffer("file date ").append(f.lastModified()).toString());
	    }
	    
	}catch(IOException ioE){
	    // An IOException for one file is printed, and the traversal continues with the next file.
	    System.out.println(ioE.getMessage());
	}
      
	return nIU;		
    }


    /*
     *The method actually adding the file to the index.
     * @param f File The file to be indexed.
     * @param uD boolean If true the file is counted as updated, else as new.
     */
    private int[] addDoc(String indexDir, File f, int[] nIU, boolean uD){
	
	Document doc = DocReadOrgainzer.getDocument(f,
						    extraFileTypes,
						    log);
	// A null document means no reader handled the file; it is logged and not counted.
	if(doc != null){
	    IndexWriter writer = null;
	    try{
		// A new writer with create=false is opened for every file and appends to the existing
		// index.
		writer = new IndexWriter(indexDir,
					 new StandardAnalyzer(stopWords),
					 false);
		// The added segments are stored as separate files rather than one compound file.
		writer.setUseCompoundFile(false);
	    	System.out.println(new StringBuffer("Adding ").append( f.getCanonicalPath()).toString());
		writer.addDocument(doc);
		writer.close();
		// Index 1 counts updated files, index 0 new ones.
		if(uD){
		    nIU[1] = nIU[1]+1;
		}else{
		    nIU[0] = nIU[0] +1;
		}
		
	    }catch(IOException ioE){
		System.out.println("Serious problem! ");
		System.out.println(new StringBuffer("io exception in adding doc for ").append(f.getAbsolutePath()).toString());
		System.out.println(ioE.getMessage());
		
		// The writer's lock is released, so that the next files can still be added.
		try{ if(writer != null) writer.close(); }catch(IOException cE){}
	    }
	}else {
	    log.println(new StringBuffer(f.getAbsolutePath()).append(" could not be indexed.\n").toString());
	}
	return nIU;
    }

    private Icon setLogo(String imName, int iw, int ih ){
	Image im = null;
	try{
	    Image logoIm = ImageIO.read(new File(imName));
	    // Scales the image to exactly iw by ih pixels, so the aspect ratio is not kept.
	    ImageFilter imFil = new ReplicateScaleFilter(iw,ih);
	    FilteredImageSource imSour = new FilteredImageSource(logoIm.getSource(),imFil);
	    im = createImage(imSour);
	}catch(IOException ioE){
	    ioE.getStackTrace();
	    // An unreadable image gives a null icon, and the label shows no image.
	    return null;
	}
	return new ImageIcon(im);
    }
    
    
    public void setConfig(Properties def){
	if(def.getProperty("mozilla.call")!= null){
	    // The trailing space and quote open a quoted argument, which the callers close after
	    // appending the path. The defaults above follow the same form.
	    mozilla = new StringBuffer(def.getProperty("mozilla.call")).append(" \"").toString();
	}
	if(def.getProperty("textedit.call") != null){
	    textedit = new StringBuffer(def.getProperty("textedit.call")).append(" \"").toString();
	}
	Enumeration e = def.keys();
	while(e.hasMoreElements()){
	    String type = (String) e.nextElement();
	    String sample = "filetype";
	    // Each suffix in the key maps to the class name given as the value; a later key with the
	    // same suffix replaces the earlier mapping.
	    if( type.startsWith(sample)){
		// Drops the first nine characters, which are "filetype" and the one character after it.
		// The key "filetype.pdf,ps" leaves "pdf,ps". A key needs at least nine characters to reach
		// this line.
		String[] ends = getCommaSepParts(type.substring(9));
		for( int lauf = 0; lauf<ends.length; lauf++){
		    extraFileTypes.setProperty(ends[lauf],def.getProperty(type));
		}
	    }
	   
	    
	}
    }
    /**
     * Splits at commas. A string without commas, including "", gives a one-element array.
     */
    private String[] getCommaSepParts(String suffix){
	List tmprt = new ArrayList();
	
	int wo = suffix.indexOf(',');
	int start = 0;
	
	while( wo!= -1 && wo < suffix.length()){
	    tmprt.add(suffix.substring(start,wo));
	    start = wo + 1;
	    // The next search starts two characters after the last comma, so a comma directly after
	    // another is not a separator. "pdf,ps" gives ["pdf","ps"], but "a,,b" gives ["a", ",b"].
	    wo = suffix.indexOf(',',start+1);
	}
	if(wo == suffix.length())
	    tmprt.add("");
	if(wo == -1)
	    tmprt.add(suffix.substring(start));
	
	
	// The typed array makes toArray return String[].
	return (String[])tmprt.toArray(new String[0]);
    }
    /*
     * Reads the config file and returns its content
     * in the (Java) properties format.
     */
    final String getConfigData(){

	// Returns "" when the config file cannot be read; every line read gets a "\n".
	String initialData = "";
	try{ 
	    BufferedReader bR = new BufferedReader(new FileReader(configPath));
	    String line;
	    while((line = bR.readLine()) != null){
		initialData = new StringBuffer(initialData).append(line).append("\n").toString();
	    }
	    
	    bR.close();
	}catch(IOException ioE){
	    System.out.println(new StringBuffer("Problem with config data ").
			       append(ioE.getMessage()).toString());
	}
	return initialData;
    }
    /*
     * This puts text, assumed to be in java properties format, into
     * the config file and applies it via setConfig.
     * A file that cannot be written is reported, and nothing is applied.
     * @param text A string of stuff in .properties format as defined by the 
     * java.util.Properties class.
     * @see setConfig
     */
    final void saveConfigData(String text){
	try{
	    PrintWriter out =
		new PrintWriter(new FileWriter(new File(configPath)));
	    // The marker comment is written once, ahead of the text, unless the text already begins
	    // with it.
	    if(!text.startsWith("# text added via config editor"))
		out.println("# text added via config editor");
	    out.println(text);
	    out.close();
	    Properties def = new Properties();
	    try{
		// The text is encoded with the platform default charset, while
		// Properties.load(InputStream) decodes ISO 8859-1.
		ByteArrayInputStream fiS = new ByteArrayInputStream(text.getBytes());
		def.load(fiS);
	    }catch(IOException e){}
  	    // setConfig only sets values, so keys missing from the new text keep their earlier
  	    // browser, editor and suffix settings.
  	    setConfig(def);

	}catch(IOException e){
	    JOptionPane.showMessageDialog(null,new StringBuffer("The configuration could not be saved! ").append(e.getMessage()).toString());
	}
    }
  
    private void writeIndexConfig(String indexDirName){
	XHTMLviaDOM xhtml = new XHTMLviaDOM();
	Node body = xhtml.getBody();
	Properties attribs = new Properties();
	Properties liAttribs = new Properties();
	liAttribs.setProperty("style",
			      "margin-bottom:3ex;border-bottom-color:#D2691E;border-bottom-style:solid;border-bottom-width:medium;background-color:#FFF8DC;");
	xhtml.addKnot(body,"h1",attribs,"The following classes were used.");
	attribs.setProperty("style",
			    "font-size:large;margin-bottom:2ex;");
	xhtml.addKnot(body,"p",attribs,"The class names, file suffixs and descriptions");
	attribs  = new Properties();
	Enumeration e = extraFileTypes.keys();
	Node ul = xhtml.addKnot(body,"ul",attribs,"");
	while(e.hasMoreElements()){
	    String kagi = (String)e.nextElement();
	    try{
		Class c = Class.forName(extraFileTypes.getProperty(kagi));
		// The class needs an accessible no-argument constructor. One that cannot be found or
		// created is skipped with a printed message.
		DocumentAnalyze reader = (DocumentAnalyze)c.newInstance();		       
		String info = reader.toString();
		// toString must give the class name, then a space, then the description. For example, "Foo
		// reads text" gives "Foo" and "reads text".
		int cls = info.indexOf(' ');
		String clsExtract = info.substring(0,cls);
		String descript = info.substring(cls+1);	       
		Node li = xhtml.addKnot(ul,"li",liAttribs,"");
		
		attribs.setProperty("style",
				    "margin:0ex;");
		// One list item per suffix, holding three paragraphs: the suffix, the class name and the
		// description.
		xhtml.addKnot(li,"p",attribs,kagi);
		xhtml.addKnot(li,"p",attribs,clsExtract);
		attribs.setProperty("style",
				    "margin-bottom:1ex;margin-top:0ex;margin-left:0ex;margin-right:0ex;");
		xhtml.addKnot(li,"p",attribs,descript);
	    }catch(ClassNotFoundException cnfE){
		System.out.println(cnfE.getMessage());
	    }catch(InstantiationException iE){
		System.out.println(iE.getMessage());
	    }catch(IllegalAccessException iaE){
		System.out.println(iaE.getMessage());
	    }
	}
	// The page is written as classes.html inside the given directory.
	xhtml.writeDOMtoFile(new StringBuffer(indexDirName).append("/classes.html").toString());

    }
}
