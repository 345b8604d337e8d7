/*
 * A Swing window lets the user pick a Lucene index directory, choose where an HTML result page
 * goes, and run either a parsed query or a single-term keyword query against that index. It also
 * opens the result page, index information and a usage page by running a browser command. The
 * constructor first loads a properties file into the browser and editor commands, then builds the
 * menus, layout and listeners, and finally accepts a preset index directory if it holds an index.
 * Both searches open the index through indFile, which the constructor or the index chooser sets,
 * and putOutput writes the hits to the path in outFileName next to a style sheet with the same
 * base name. The configuration editor writes its text back to configPath and applies it again
 * through setConfig.
 */
package com.quadeto.search.userinterfaces;

import com.quadeto.search.utils.ButtonwithToggle;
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ReplicateScaleFilter;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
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

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.w3c.dom.Node;

public class UserSearchInterface extends JFrame {
	
	
	/**
	 * Assigned once in the constructor, before setStartWindow adds any component to it.
	 */
	final Container contentPane;
	
	private Component myStrut13   = Box.createVerticalStrut(13);
	private Component myStrut10   = Box.createVerticalStrut(10);
	private Component myStrut3   = Box.createVerticalStrut(3);
	
	// contents of frame
	final JButton indexButton = new JButton("Find the directory in which the index is located");
	final JButton okButton = new JButton("Index now!");
	final JButton killButton = new JButton("Done");
	final JButton stopButton = new JButton("Exit");
	final ButtonwithToggle parsedGo = new ButtonwithToggle("Parsed Query");
	final ButtonwithToggle keyGo = new ButtonwithToggle("keyword Query");
	final ButtonwithToggle viewOutput = new ButtonwithToggle("View the output");
	final ButtonwithToggle indexInfo = new ButtonwithToggle("Index Information");
	final JButton outputButton = new JButton("Determine Output");
	final JButton getHelp = new JButton("Documentation");
	final JButton getConfig = new JButton("set configuration");
	
	/**
	 * One chooser serves both the index button and the output button, so each dialog opens in the
	 * directory that was last used by either.
	 */
	final JFileChooser chooseIndexlocation = new JFileChooser();
	final JTextField indexDir = new JTextField(40);
	final JTextField searchText = new JTextField(40);
	final JTextField outFileName = new JTextField(40);
	
	final JLabel title = new JLabel("Parsed or Keyword Search");
	final  JLabel dirLab = new JLabel("The directory where the index resides.");
	final JLabel searchLab = new JLabel("Please enter the search text");
	final JLabel outputLab = new JLabel("Please check if this output file is ok.");
	
	final GridBagLayout gbl = new GridBagLayout();
	final GridBagConstraints gbc = new GridBagConstraints();
	
	/**
	 * Stays null until the constructor or the index chooser accepts a directory; both search
	 * listeners open the index from this file.
	 */
	File indFile = null;// index location
	
	
	/**
	 * Resolved against the working directory, as are the other relative data paths used here.
	 */
	String luceneLogo = "data/lucene.gif";
	
	/**
	 * Set by doParsedQuery to the searcher's maxDoc; the search listeners declare their own local
	 * numDocs, which shadows this field, and pass that local count to putOutput.
	 */
	int numDocs = 0;
	
	/**
	 * Replaced in the constructor by its path argument, so this default only applies before
	 * construction finishes.
	 */
	String configPath = System.getProperty("user.dir")+"/data/search.defaults";
	
	
	String textedit = "notepad";
	/**
	 * setConfig replaces this command and always ends it with a space and an opening quote; every
	 * launch appends a path and then the closing quote.
	 */
	String mozilla = "C:/Program Files/Internet Explorer/iexplore.exe \"";
	
	/**
	 * Field initializers run after the JFrame constructor, so the root pane already exists at this
	 * point.
	 */
	JRootPane jrp = this.getRootPane();
	
	public UserSearchInterface(String title,String path, String indexPath) throws HeadlessException {
		
		super(title);
		
		contentPane = this.getContentPane();
		// Later saves from the configuration editor go to this same path.
		configPath = path;
		
		Properties def = new Properties();
		
		// If the file is missing or unreadable, the properties stay empty and setConfig leaves the
		// default commands in place.
		try{
			FileInputStream fiS = new FileInputStream(new File(path));
			def.load(fiS);
			fiS.close();
		}
		catch (IOException ioE){
			System.out.println("Either no config file or a problem has occurred.");
		}
		
		
		
		
		// Runs before the layout is built, so the About frame and the launch listeners pick up the
		// configured browser command.
		setConfig(def);
		
		
		// Must run before the check below, because it colours the index field red and the
		// accepted-index branch then turns it blue.
		setStartWindow();
		
		// A null path, a path that is not a directory, or a directory without an index leaves
		// indFile null; only the last of these three cases shows a dialog.
		if ((indexPath != null) && new File(indexPath).isDirectory()){
			
			if (IndexReader.indexExists(indexPath)){
				indFile = new File(indexPath);
				indexDir.setText(indexPath);
				indexDir.setForeground(Color.BLUE);
				keyGo.indexKnown();
				parsedGo.indexKnown();
				indexInfo.indexKnown();
			}
			else {JOptionPane.showMessageDialog(null,"The directory \""+indexPath+"\" does not contain an index! \n Change or use the Indexer tool");}
			
		}
	}
	
    /*
     * Set the start window
     * */
    private void setStartWindow(){
    	
    	// Each setBorder call replaces the previous one, so the root pane ends up with only the
    	// empty border: 10 pixels on the left, bottom and right.
    	jrp.setPreferredSize(new Dimension(650, 500));
    	
		jrp.setBorder(BorderFactory.createTitledBorder("Move the Mouse to Move Duke"));
		jrp.setBorder(BorderFactory.createLineBorder(Color.black));
		Border paneEdge = BorderFactory.createEmptyBorder(0,10,10,10);
		jrp.setBorder(paneEdge);
    	
		addMenus();
		
		indexInfo.searchSet();
		
		indexDir.setForeground(Color.RED);
		
		indexDir.setAlignmentX(CENTER_ALIGNMENT);
		
		// setLogo returns null when the image cannot be read, so the label then shows only its
		// text.
		title.setIcon(setLogo("data/tkl.png", 40,30));
		title.setFont(new Font("Times New Roman",Font.BOLD,18));
		JLabel lucene = new JLabel(setLogo(luceneLogo,150,23));
		
		setButtonActions();

        //gridbag administration
        contentPane.setLayout (gbl);
        
        
        // gbc is one shared constraints object; GridBagLayout copies it on each add, so every
        // setting stays in force for the components added after it until it is changed. RELATIVE
        // makes a component the next-to-last in its row and REMAINDER ends the row, so the title
        // and the Lucene logo share the first row.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0,0,0,0);
        
        contentPane.add(title,gbc);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        contentPane.add(lucene,gbc);
        
        // The 30-pixel top inset spaces the separator away from the heading row.
        gbc.insets = new Insets(30,0,10,0);
        
        contentPane.add(new JSeparator(),gbc);
        
        
       
        gbc.anchor = GridBagConstraints.WEST;
        
        gbc.insets = new Insets(0,0,0,0);
        
        gbc.anchor = GridBagConstraints.LINE_START;
		contentPane.add(dirLab,gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// With REMAINDER and HORIZONTAL fill, the index path field takes a row to itself and
		// stretches to the full width.
		contentPane.add(indexDir,gbc);
		gbc.insets = new Insets(5,0,0,0);
		
		contentPane.add(new JSeparator(),gbc);
		
		gbc.insets = new Insets(0,0,0,0);
		gbc.fill = GridBagConstraints.NONE;
		contentPane.add(indexButton,gbc);
		
		gbc.insets = new Insets(30,0,0,0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(new JSeparator(),gbc);
		
		gbc.insets = new Insets(5,0,0,10);
		
		
		
		gbc.insets = new Insets(0,0,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(outputLab,gbc);
		gbc.insets = new Insets(0,0,0,0);
		contentPane.add(outFileName,gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,0,0,0);
		contentPane.add(new JSeparator(),gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,0,0,0);
		contentPane.add(outputButton,gbc);
		gbc.insets = new Insets(30,0,0,0);
		
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		contentPane.add(new JSeparator(),gbc);
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(20,0,0,0);
		contentPane.add(searchLab,gbc);
		
		gbc.insets = new Insets(0,0,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(searchText,gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5,0,0,0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(new JSeparator(),gbc);
		
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		// parsedGo (RELATIVE) and viewOutput (REMAINDER) share one row, and keyGo, also REMAINDER,
		// then takes the next row alone.
		contentPane.add(parsedGo,gbc);
		
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(viewOutput,gbc);
		contentPane.add(keyGo,gbc);
		
		gbc.insets = new Insets(20,0,0,0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(new JSeparator(),gbc);
		
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
        
		// indexInfo and getHelp share a row; getConfig and the red Exit button each take their own
		// row, with Exit anchored to the right.
		contentPane.add(indexInfo,gbc);
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(getHelp,gbc);
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(getConfig,gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.EAST;
		
		
		stopButton.setBackground(Color.RED);
		
		contentPane.add(stopButton,gbc);
		
		
    }
    
    private void addMenus(){
    	// -------------- menu
		JMenuBar menuBar;
		JMenuItem itemClose;
		JMenuItem itemHelp;
		JMenu helpMenu; 
		JMenu menu; 
		
		//Create the menu bar.
		menuBar = new JMenuBar();

		//Build the first menu.
		menu = new JMenu("Menu");
		
		// System.exit ends the whole JVM at once, including any open editor or information frame.
		itemClose = new JMenuItem("End Application NOW");
		itemClose.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					System.exit(0);
				}
				}
		);
		menu.add(itemClose);
		
		menuBar.add(menu);
		
		//Build help menu in the same manner.
		helpMenu = new JMenu("Help");
		
		
		
		itemHelp = new JMenuItem("About private search");
		itemHelp.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// The About frame receives the current browser command; with
						// DISPOSE_ON_CLOSE, closing it disposes only that frame, and windowClosed
						// fires after the disposal.
						JFrame info = new FrameVersionInfo(mozilla);
						info.setLocation(30,30);
						info.pack();
						info.setVisible(true);
						info.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
							info.addWindowListener (new WindowAdapter (){
								public void windowClosed(WindowEvent e){
									System.out.println("closed window");
								}
								}
							);
						
					}
					}
		);
		helpMenu.add(itemHelp);
		
		menuBar.add(helpMenu);
		
		setJMenuBar(menuBar);
    	
    	
    }
    
    
    
    private void setButtonActions(){
    	
    	
    	indexButton.addActionListener(new ActionListener(){
													public void actionPerformed(ActionEvent e){
														// The chooser is set to directory mode here each
														// time, because the output button reconfigures the
														// same shared chooser.
														chooseIndexlocation.setMultiSelectionEnabled(false);
														
														chooseIndexlocation.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
														int state = chooseIndexlocation.showOpenDialog(null);
														// A cancelled or failed choice keeps the index in use.
														if (state == JFileChooser.APPROVE_OPTION) indFile = chooseIndexlocation.getSelectedFile();
														
														try {
															if (indFile != null){
																// The result is discarded; a path that cannot be
																// resolved throws IOException here and ends in the
																// dialog from the catch block.
																indFile.getCanonicalPath();
															}
														// Keeps the last accepted path so it can be restored
														// if the new choice has no index.
														String	indDir = indexDir.getText();
															
															
															// The state test is needed because indFile can still
															// hold an earlier choice after a cancel.
															if (indFile != null && state == JFileChooser.APPROVE_OPTION){
																// Only a directory that really holds an index is
																// shown, in blue and as a canonical path.
																if (IndexReader.indexExists(indFile)){
																	indexDir.setForeground(Color.BLUE);
																	indexDir.setText(indFile.getCanonicalPath());
																	keyGo.indexKnown();
																	parsedGo.indexKnown();
																	indexInfo.indexKnown();
																}
																else {
																		// indFile is rebuilt from the text field, so it
																		// points back at the last accepted directory, or at
																		// a file made from an empty string if none was ever
																		// accepted.
																		indexDir.setText(indDir);
																		indFile = new File(indDir);
																		JOptionPane.showMessageDialog(null,"This directory does not contain an index! \n Change or use the Indexer tool");
																	}
															}
															else 
																{
																	if (state == JFileChooser.CANCEL_OPTION){
																		JOptionPane.showMessageDialog(null, "Canceled");
																	}
																	if (state == JFileChooser.ERROR_OPTION){
																		JOptionPane.showMessageDialog(null, "Error!");
																	}
																}
													}
													catch (IOException ioE) {JOptionPane.showMessageDialog(null, "Something is wrong with the directory you have choosen? \n Here is exception message"+ioE.getMessage());
														}
													}
			
			});
					
			// Both search listeners pass "all" as the document type, so no docType clause is ever
			// added to the query.
			parsedGo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
								if (searchText.getText() != null && searchText.getText().length() > 0){
    								try {
		    							// A separate reader is opened and closed only to count
		    							// live documents; that count goes into the result page
		    							// heading.
		    							IndexReader iR = IndexReader.open(indFile);
			    						int numDocs = iR.numDocs();
			    						iR.close();
			    						Hits treffer = doParsedQuery("all",searchText.getText());
			    						// A null result means doParsedQuery has already reported
			    						// an IO or parse error in a dialog.
			    						if (treffer == null) return; // the dialog has told why
			    	
			    						// The page is written before the count dialog appears, so
			    						// the output file is ready when the user dismisses it.
			    						putOutput(treffer,numDocs);
    									viewOutput.searchSet();
    									viewOutput.indexKnown();
    									JOptionPane.showMessageDialog(null,"There were "+treffer.length()+" results to your search.");
    		
		    						}
		    						catch(IOException ioE) {System.out.println("failed to get num of docs. "+ioE.getMessage());}
								}
		    					else {JOptionPane.showMessageDialog(null,"Please enter search text.");}
								
		    			}
		    			}
    			);
    			keyGo.addActionListener(new ActionListener(){
																	public void actionPerformed(ActionEvent e){
																		if (searchText.getText() != null && searchText.getText().length() > 0){
    								try {
		    							IndexReader iR = IndexReader.open(indFile);
			    						int numDocs = iR.numDocs();
			    						iR.close();
			    						// The whole search text becomes one unanalysed term, so it
			    						// matches only an indexed token that is exactly equal to
			    						// it, including case and any spaces.
			    						Hits treffer = doLayeredSearch("all",searchText.getText());
			    						if (treffer == null) return; // the dialog has told why
			    	
			    						putOutput(treffer,numDocs);
    									viewOutput.searchSet();
    									viewOutput.indexKnown();
    									JOptionPane.showMessageDialog(null,"There were "+treffer.length()+" results to your search.");
    		
		    						}
		    						catch(IOException ioE) {System.out.println("failed to get num of docs. "+ioE.getMessage());}
								}
		    					else {JOptionPane.showMessageDialog(null,"Please enter search text.");}
																		
																	}
			}
    			);
    			indexInfo.addActionListener(new ActionListener(){
																	public void actionPerformed(ActionEvent e){
																					Runtime view = Runtime.getRuntime();
				
																					try {
																					// Opens classes.html inside the directory currently
																					// shown in the index field. For a field holding
																					// /idx, the appended part is /idx/classes.html
																					// followed by a closing quote.
																					view.exec(mozilla+indexDir.getText()+"/classes.html"+"\"");
				
																					}
																			catch (IOException ioE) { JOptionPane.showMessageDialog(null,"There was a problem starting the exporere "+ioE.getMessage()+" Sorry.");
																									ioE.getStackTrace();
																			}
																	}
			}
    			);
    			
    			
    			stopButton.addActionListener(new ActionListener(){
    																public void actionPerformed(ActionEvent e){
    																		System.exit(0);
    																}
    			});
    			
    			viewOutput.addActionListener(new ActionListener(){
																	public void actionPerformed(ActionEvent e){
																					Runtime view = Runtime.getRuntime();
				
																					try {
																					// Trimming keeps stray spaces around the output path
																					// out of the browser command.
																					view.exec(mozilla+outFileName.getText().trim()+"\"");
				
																					
																					
																					}
																			catch (IOException ioE) { JOptionPane.showMessageDialog(null,"There was a problem starting the exporere "+ioE.getMessage()+" Sorry.");
																									ioE.getStackTrace();
																			}
																	}
			}
    			);
    			
    			getHelp.addActionListener(new ActionListener(){
																	public void actionPerformed(ActionEvent e){
																					Runtime view = Runtime.getRuntime();
				
																					try {
																					// The usage page is resolved from the working
																					// directory, and the fragment jumps to its searching
																					// section.
																					view.exec(mozilla+System.getProperty("user.dir")+"/data/indexerandsearcherusage.html#searching\"");
				
																					
																					
																					}
																			catch (IOException ioE) { JOptionPane.showMessageDialog(null,"There was a problem starting the exporere "+ioE.getMessage()+" Sorry.");
																									ioE.getStackTrace();
																			}
																	}
			}
    			);
    			
    			// The default output file is searchresults.html in the user's home directory, for
    			// example /home/u/searchresults.html.
    			outFileName.setText(System.getProperty("user.home")+System.getProperty("file.separator")+"searchresults.html");
    			
    			// The shared chooser stays in directory mode, and the file name is always
    			// searchresults.html inside the chosen directory. Choosing /tmp gives
    			// /tmp/searchresults.html.
    			outputButton.addActionListener(new ActionListener(){
															public void actionPerformed(ActionEvent e){
													chooseIndexlocation.setMultiSelectionEnabled(false);
													
													chooseIndexlocation.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
													int state = chooseIndexlocation.showOpenDialog(null);
													File output = chooseIndexlocation.getSelectedFile();
													
													// A cancel or error leaves the previous output path
													// unchanged and only shows a dialog.
													if (output != null && state == JFileChooser.APPROVE_OPTION){
													try {
															String outName = output.getCanonicalPath();
																		outFileName.setForeground(Color.BLUE);
																		outFileName.setText(outName+System.getProperty("file.separator")+"searchresults.html");
													}
													catch (IOException ioE) { JOptionPane.showMessageDialog(null,"Something is wrong with the directory you have chosen? \n Here is exception message"+ioE.getMessage());}
													
													}
													else { if (state == JFileChooser.CANCEL_OPTION){
														JOptionPane.showMessageDialog(null, "Canceled");
													}
														   if (state == JFileChooser.ERROR_OPTION){
														JOptionPane.showMessageDialog(null, "Error!");
													}
											}									
														
													
													}
										    }
    			);
    			
    			// keyTyped fires once for each character typed into the search field; the other
    			// methods here are left empty.
    			searchText.addKeyListener(
						new KeyListener(){
								public void keyPressed(KeyEvent ke){
								}
								public void keyTyped(KeyEvent ke){
									parsedGo.searchSet();
									keyGo.searchSet();
								}
								public void keyListener(KeyEvent ke){
								}
								public void keyReleased(KeyEvent ke){
								}
								}
				);
				
				// The editor starts with the file's current text. On close, the text is written
				// only if saveOrNot reports true, and then it is applied at once through
				// saveConfigData.
				getConfig.addActionListener(new ActionListener(){
																public void actionPerformed(ActionEvent e){
																		String initialData = getConfigData();
																	
																		final ConfigEditor configEdit = new ConfigEditor("The Configuration Editor",initialData,mozilla);
																				configEdit.setLocation(30,30);
																				configEdit.pack();
																				configEdit.setVisible(true);
																				configEdit.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
																					configEdit.addWindowListener (new WindowAdapter (){
																						public void windowClosed(WindowEvent e){
																						
																							boolean save = configEdit.saveOrNot();
																						
																							if (save){
																								String text = configEdit.getText();
																							
																								saveConfigData(text);
																								
																							}
																						}		
																						}
																					);
																			}
				}
				);	
			
    			
	}// end setActions
    
    /*
	 * performs a keyword search and returns the hits
	 * 
	 * */
	private Hits doLayeredSearch(String docType, String searchWd){
		
		try{
			// The false flag opens the existing index directory without creating a new one.
			Directory directory = FSDirectory.getDirectory(indFile, false);
	    	
			IndexSearcher searcher = new IndexSearcher(directory);
	    	
			BooleanQuery layered = new BooleanQuery();
	    	
	    	
			
	    	
			if (!(docType.equals("all"))){
				TermQuery searchdocType = new TermQuery(new Term("docType",docType));
				// In this BooleanQuery API, true and false mark a clause as required and not
				// prohibited, so a document must match every clause that is added.
				layered.add(searchdocType, true, false);
			}
	    				    	
    		
			// The term goes into the query without an analyzer, unlike the parsed search.
			TermQuery textQf = new TermQuery(new Term("contents",searchWd));
	    	
			layered.add(textQf, true, false);
	    	
			
			return(searcher.search(layered));
		}//try
	    	
	    	
		catch (IOException ioE){ JOptionPane.showMessageDialog(null,"There was an IO Exception for index directory in the key word query! "+ioE.getMessage());return null;}
    	
	}
	
	/*
	 * actual parsed search 
	 *returns hits
	 * */
	private Hits doParsedQuery(String docType, String parPhrase){
    	
		// The default stop words are dropped from the query text by the analyzer before parsing.
		StopWordMgmt def = new StopWordMgmt();
		
		String[] stopWords = def.getDefault();
		
		Analyzer analyzer = new StandardAnalyzer(stopWords);
		
		
		
		
		Hits treffer = null;
    	
		try{
			Directory directory = FSDirectory.getDirectory(indFile, false);
	    	
			IndexSearcher searcher = new IndexSearcher(directory);
			// Stores maxDoc in the field; this count includes deleted documents, while the
			// listeners' own count from numDocs excludes them.
			numDocs = searcher.maxDoc();
			QueryParser qPar = new QueryParser("contents",analyzer);
	    	
			// With AND as the default operator, a query such as quick fox requires both terms
			// rather than either one.
			qPar.setOperator(QueryParser.DEFAULT_OPERATOR_AND);
	    	
			
			
			Query parQu = qPar.parse(parPhrase);
	    	
			
	    	
	    	
			treffer = searcher.search(parQu);
			
			return(treffer);
		}
		catch (IOException ioE){ JOptionPane.showMessageDialog(null,"There was an IO Exception for index directory in the parsed query! "+ioE.getMessage());return null;}
		catch (ParseException pE){JOptionPane.showMessageDialog(null,"There was a Parse Exception! "+pE.getCause());return null;}
    	
		
	}
	
	/*
	 * puts output in a html file
	 * 
	 * */
	private void putOutput(Hits treffer, int numDocs){
		// A style sheet read from data/searchresults.css replaces the built-in one. getCSS returns
		// null when that file is missing, unreadable or 10 characters or shorter.
		String css = getCSS();
		if (css == null){
		css =
             "body"+
             " {background-color:#7F7F7F;"+
             " color:#000000;"+
             "font-family:'Century Schoolbook',serif;"+
             " font-size:12pt;"+
   	       "letter-spacing:3px;"+
   	       "padding:40px;"+
   	       " border:double;}"+
   	       "h1 "+
   	       "{background-color:#FFBF00;"+
   	       " color:#800000;"+
   	       "font-family:'Century Schoolbook',serif;"+
   	       " font-size:20pt;"+
   	       "letter-spacing:3px;"+
   	       "padding:10px; }"+
         "h2 "+
         "{background-color:#FFBF00;"+
         " color:#800000;"+
         "font-family:'Century Schoolbook',serif;"+
         " font-size:18pt;"+
         	"letter-spacing:3px;"+
         	"padding:5px;}"+
        "h3 "+
        "{background-color:#00FF3F;"+
        " color:#800000;"+
        "font-family:'Century Schoolbook',serif;"+
        " font-size:16pt;"+
   	  "letter-spacing:3px;"+
   	  "padding:5px;}"+
       "h4"+
       "{background-color:#FF7F00;"+
       " color:#800000;"+
       "font-family:'Century Schoolbook',serif;"+
       " font-size:14pt;"+
       "letter-spacing:3px;}"+
         "h5 "+
         "{background-color:#00FF3F;"+
         " color:#800000;"+
         "font-family:'Century Schoolbook',serif;"+
         " font-size:12pt;"+
         "letter-spacing:3px;}"+
         "a {background-color:#FF9933;"+
         " color:#5940BF;"+
         "font-family:'Century Schoolbook',serif;"+
         " font-size:12pt;"+
         "letter-spacing:3px;}"+
         "ul {background-color:#FF7F7F;"+
         " color:#800000;"+
         "font-family:'Century Schoolbook',serif;"+
         " font-size:12pt;"+
         "letter-spacing:3px;}"+
        "ul li"+
        " {background-color:#FFDF00;"+
        " color:#800000;"+
        "font-family:'Century Schoolbook',serif;"+
        " font-size:12pt;"+
        "letter-spacing:3px;"+
        " border-color:#000000;"+
        " border-style:solid;"+
         " border-width:thick;"+
        " margin-bottom:3em}"+
        "ul li p"+
        " {background-color:#C0C0C0;"+
        " color:#800000;"+
        "font-family:'Century Schoolbook',serif;"+
        " font-size:12pt;"+
        "letter-spacing:3px;}"+
        "ul li ul"+
        " {background-color:#FF7F00;"+
        " color:#800000;"+
        "font-family:'Century Schoolbook',serif;"+
        " font-size:12pt;"+
        "letter-spacing:3px;}"+
        "ul li ul li"+
        " {background-color:#C0C000;"+
        " color:#800000;"+
        "font-family:'Century Schoolbook',serif;"+
        " font-size:12pt;"+
        "letter-spacing:3px;"+
        " border-color:#C000C0;"+
        " margin-bottom:0em}"+
        "ul li ul li p"+
        " {background-color:#F0F0F0;"+
        " color:#800F00;"+
        "font-family:'Century Schoolbook',serif;"+
        " font-size:12pt;"+
        "letter-spacing:3px;}";
		}
		
		XHTMLviaDOM xhtml = new XHTMLviaDOM();
		
		
		// The style sheet is written next to the result page under the same base name. The import
		// below names searchresults.css relative to the page, which matches that file whenever the
		// output keeps the searchresults base name.
		putCSS(css);
		
		xhtml.addStyles("@import url(searchresults.css);"); //attach external style sheet
		Node body = xhtml.getBody();
		
		Properties attribs = new Properties();
					
		// With no hits, only the two headings are written by the else branch.
		if (treffer.length()> 0){
			xhtml.addKnot(body,"h1",attribs,"The results of your search for \""+searchText.getText()+"\""+" follow. "+
		"There were "+numDocs+" "+"documents indexed in this index.");
					
			xhtml.addKnot(body,"h2",attribs,"There were "+treffer.length()+" results.");

			Node ulbase = xhtml.addKnot(body,"ul",attribs,"");
			try {
				// Items are numbered from 0, so three hits produce document numbers 0, 1 and 2.
				for (int lauf = 0; lauf < treffer.length(); lauf++){
					Node liupp = xhtml.addKnot(ulbase,"li",attribs,"This is document No. "+lauf+"  ");
					
					
					Properties fileAttrib = new Properties();
					StringBuffer tmp = makeGoodHTML(new StringBuffer(treffer.doc(lauf).get("filename")));
				
					fileAttrib.setProperty("href","file://"+tmp);
					 Node p = xhtml.addKnot(liupp,"p",attribs," ");
					xhtml.addKnot(p,"a",fileAttrib,
					tmp.toString());
					
				
					// Each hit gets a nested list that holds only the title, summary and synopsis
					// fields that are actually stored for it, so the list can be empty.
					Node ulunder = xhtml.addKnot(liupp,"ul",attribs,"");
					Node liunder;
					if (treffer.doc(lauf).get("title") != null ){
						tmp = makeGoodHTML(new StringBuffer(treffer.doc(lauf).get("title")));
						
						liunder = xhtml.addKnot(ulunder,"li",attribs,"The document had a Title:");
						
						xhtml.addKnot(liunder,"p",attribs,tmp.toString());
					}
					
					if (treffer.doc(lauf).get("summary") != null ){
						tmp = makeGoodHTML(new StringBuffer(treffer.doc(lauf).get("summary")));
						
						liunder = xhtml.addKnot(ulunder,"li",attribs,"The document had a Summary:");
						
						xhtml.addKnot(liunder,"p",attribs,tmp.toString());
					}
					if (treffer.doc(lauf).get("synopsis") != null ){
						tmp = makeGoodHTML(new StringBuffer(treffer.doc(lauf).get("synopsis")));
						
						liunder = xhtml.addKnot(ulunder,"li",attribs,"The document had a Synposis:");
						xhtml.addKnot(liunder,"p",attribs,tmp.toString());
					}
						
				}// end very long for loop
			// The file is written only after every hit has been added; an IOException while
			// reading a hit therefore leaves no new page.
			xhtml.writeDOMtoFile(outFileName.getText());
			}//try
			catch (IOException ioE) {System.out.println("<h1 bgcolor=\"#FF0020\">Some sort of IO problem!!!"+ioE.getMessage()+outFileName.getText()+"</h1>");}
					
		}
		else {
			xhtml.addKnot(body,"h1",attribs,"The results of your search for "+searchText.getText()+" follow.");
			
			xhtml.addKnot(body,"h2",attribs,"There were 0 results.");
			xhtml.writeDOMtoFile(outFileName.getText());
		}
	}// end putOutput
	
	
	private StringBuffer makeGoodHTML(StringBuffer strBuff){
		// Walks from the end so that text inserted at a position never shifts characters still to
		// be visited. For "a<b": at index 1, "&lt;" goes in front of '<', giving "a&lt;<b"; the
		// original '<' now sits at 1+4 and is deleted, leaving "a&lt;b".
		for (int back = strBuff.length()-1; back > -1; back--){
			char test = strBuff.charAt(back);
			// Each character listed in forbidden is replaced by a hyphen. Inserting "-" at back
			// moves the original character to back+1, where it is deleted.
			char forbidden[] = {0,1,2,3,4,5,6,7,8,9,0x15,0xB,0xC};
			// special characters must be translated into character entities
			if (test == '<'){
				strBuff.insert(back,"&lt;");
				strBuff.deleteCharAt(back+4);
				}			
			if (test == '>'){
				strBuff.insert(back,"&gt;");
				strBuff.deleteCharAt(back+4);
			}
			for (int lauf = 0; lauf < forbidden.length; lauf++){
				if (test ==  forbidden[lauf]){
					strBuff.insert(back,"-");
					strBuff.deleteCharAt(back+1);
				}
			}
		}
		return strBuff;
	}
	
	/**
	 * Writes the escaped title, summary, synopsis and filename of each hit as plain lines to the
	 * output path, one line per stored field, without HTML structure.
	 */
	private void quickanddirtyOutput(Hits treffer){
		File outFile;
		PrintWriter out;
		
		
		try {
					outFile =  new File(outFileName.getText());
					out = new PrintWriter(new FileWriter(outFile));
							for (int lauf = 0; lauf < treffer.length(); lauf++){
								
							if (treffer.doc(lauf).get("title") != null ){
							
							StringBuffer tmp = makeGoodHTML(new StringBuffer(treffer.doc(lauf).get("title")));
							out.println(tmp);
							}
					
							if (treffer.doc(lauf).get("summary") != null ){
								StringBuffer tmp = makeGoodHTML(new StringBuffer(treffer.doc(lauf).get("summary")));
								
								out.println(tmp);
							}
							if (treffer.doc(lauf).get("synopsis") != null ){
							
								StringBuffer tmp = makeGoodHTML(new StringBuffer(treffer.doc(lauf).get("synopsis")));
								
								out.println(tmp);
							}
							if (treffer.doc(lauf).get("filename") != null ){
							
								StringBuffer tmp = makeGoodHTML(new StringBuffer(treffer.doc(lauf).get("filename")));
								
								out.println(tmp);
							}
							
							}
		}
		catch (IOException ioE) {System.out.println("<h1 bgcolor=\"#FF0020\">Some sort of IO problem!!!"+ioE.getMessage()+"</h1>");}
		
	}
	
	/*
	 * Image setter
	 * */
	private Icon setLogo(String imName, int iw, int ih){
        Image im = null;
        
        
        try {
                 // ReplicateScaleFilter resizes the image to exactly iw by ih pixels by repeating
                 // or dropping pixels, without keeping the aspect ratio.
                 Image logoIm = ImageIO.read(new File(imName));
                 ImageFilter imFil =
                         new ReplicateScaleFilter(iw,ih);
                 
                 FilteredImageSource imSour = 
                         new FilteredImageSource(logoIm.getSource(),imFil);
                 
                 im = this.createImage(imSour);
                    }
        
        catch (IOException ioE){
                 ioE.getStackTrace();
                 // A read failure yields a null icon instead of an exception.
                 return null;}
        return new ImageIcon(im);
	}
	
	private String getCSS(){
		String css = null;
		try {
							
							BufferedReader in = 
							new BufferedReader(new FileReader("data/searchresults.css"));
									
							String line = null;
							while ((line = in.readLine()) != null){
										// Lines are joined without separators, so the whole style
										// sheet becomes a single line.
										css = (css == null) ? line : css + line;
																		}	
							in.close();
					}
						catch (FileNotFoundException fnfE){
			
					return null;
		}
							catch (IOException ioE) {return null;}
							// Ten characters or fewer counts as no style sheet, so putOutput falls
							// back to its built-in rules.
							if (css != null && css.length() > 10 ){
								return css;
							}
							else {return null;}
	}
	
	private void putCSS(String css){
		PrintWriter out;
		try {
					// The base name is everything before the last dot, so
					// /home/u/searchresults.html gives /home/u/searchresults.css.
					int ind = outFileName.getText().lastIndexOf('.');
							
					String searchCss = outFileName.getText().substring(0,ind);
					out = new PrintWriter(new FileWriter(new File(searchCss+".css")));
										
							// With null CSS the file is still created, but it is left empty.
							if (css != null){
								out.println(css);
							}
							out.close();
			}
			catch (IOException e){}
	}
	
	/*
	 * to be invoked from the configuration editor
	 * 
	 * */
	public void setConfig(Properties def){
		
		// Only keys that are present override the current commands, so a configuration without a
		// key keeps the previous value. mozilla.call=firefox gives the command prefix firefox
		// followed by a space and an opening quote.
		if (def.getProperty("mozilla.call")!=null) mozilla = def.getProperty("mozilla.call") + " \"";
		if (def.getProperty("textedit.call")!=null) textedit = def.getProperty("textedit.call") + " \"";
	}// end setConfig
	
	/*
	 * saves modified/changed configuration data
	 * 
	 * */
	final void saveConfigData(String text){
		try{
			PrintWriter out = new PrintWriter(new FileWriter (new File(configPath)));
			// The marker comment is added only once, so repeated saves through the editor do not
			// stack it.
			if (!text.startsWith("# text added via config editor")) out.println("# text added via config editor");
			out.println(text);
			out.close();
			
			Properties def = new Properties();
					
			try{
				// The saved text is parsed from memory rather than reread from the file; a parse
				// failure leaves def empty and therefore keeps the old commands.
				ByteArrayInputStream  fiS = new ByteArrayInputStream(text.getBytes());
				def.load(fiS);
			}//try
				
			catch (IOException ioE){
			}
			
			this.setConfig(def); // set the properties.
			}// try
		catch (IOException ioE){JOptionPane.showMessageDialog(null,"The configuration could not be saved! "+ioE.getMessage());}
	}// end saveConfigData
	
	/*
	 * returns current text from the config file
	 * 
	 * */
	final String getConfigData(){
		String initialData = "";
		try{
			BufferedReader bR = new BufferedReader(new FileReader(configPath));
			String line;
		
			while ( (line=bR.readLine()) != null ){
				// A newline is restored after each line, so the editor shows the file with its
				// line breaks.
				initialData += (line + "\n");
			}
			bR.close();
		}//try
		catch (IOException ioE){ System.out.println("Problem with config data "+ioE.getMessage());}
		
		// On a read failure this returns whatever was read so far, which is empty when the file
		// could not be opened.
		return initialData;
	}// end getConfigData
	

}// end UserSearchInterface
