/*
 * Starts the search window with data/search.defaults under the working directory and an optional
 * index path taken from the first argument. Closing the window disposes it and then exits the JVM.
 * Without a display, the HeadlessException is printed and main returns without opening any window.
 */
package com.quadeto.search;

import com.quadeto.search.userinterfaces.UserSearchInterface;

import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class StartSearchInterface {
    
    public StartSearchInterface() {
        super();
    }

    public static void main(String[] args) {
        String indexPath = null;
        if ( args.length > 0 ) indexPath = args[0];
        String path = System.getProperty("user.dir") + "/data/search.defaults";
        JFrame choose;
        try {
            choose = new UserSearchInterface("Search Interface", path, indexPath);

         choose.setLocation(30, 30);
         choose.pack();
        
         choose.setVisible(true);
         choose.setDefaultCloseOperation(
         JFrame.DISPOSE_ON_CLOSE);
        
          // DISPOSE_ON_CLOSE triggers windowClosed, and System.exit there ends the process.
          choose.addWindowListener(new WindowAdapter() {
           public void windowClosed(WindowEvent e) {
             System.exit(0);
           }
         });
        } catch (HeadlessException hE) {
            System.out.println("Headless " + hE.getMessage());
        }
        
    }
    
     

}
