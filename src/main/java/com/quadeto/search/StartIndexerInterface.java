/*
 * Starts the indexer window with a defaults file at data/indexer.defaults under the working
 * directory and an optional index path. The index path comes from the first argument and is null
 * when there is none. Closing the window disposes it, and the windowClosed listener then exits the
 * JVM.
 */
package com.quadeto.search;

import com.quadeto.search.userinterfaces.UserIndexerInterface;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JFrame;

public class StartIndexerInterface {
    static Properties def = new Properties();

    public StartIndexerInterface() {
        super();
    }

    public static void main(String[] args) {
        String indexPath = null;
        if ( args.length > 0 ) indexPath = args[0];
        
        String path = System.getProperty("user.dir") + "/data/indexer.defaults";
        JFrame choose = new UserIndexerInterface("Inexer Interface", path, indexPath);
        
        choose.setLocation(30, 30);
        choose.pack();
        
        choose.setVisible(true);
        choose.setDefaultCloseOperation(
        JFrame.DISPOSE_ON_CLOSE);
        
         choose.addWindowListener(new WindowAdapter() {
          public void windowClosed(WindowEvent e) {
            System.exit(0);
          }
        });

        
    }
}
