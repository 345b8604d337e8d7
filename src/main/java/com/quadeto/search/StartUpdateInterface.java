/*
 * Follows the same start-up sequence as the other launchers, using data/indexUpdate.defaults under
 * the working directory and the first argument as the index path, or null when it is missing. The
 * frame is positioned and packed before it is shown. Disposing it on close fires windowClosed,
 * which exits the JVM.
 */
package com.quadeto.search;

import com.quadeto.search.userinterfaces.UserUpdateInterface;

import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/*
*  Class: StartUpdateInterface  
*  Description: Starts the Update Interface for the Indexer for the JDrive Search Engine
*/

public class StartUpdateInterface {
    public StartUpdateInterface() {
        super();
    }

    public static void main(String[] args) {
        String indexPath = null;
        if ( args.length > 0 ) indexPath = args[0];
        String path = System.getProperty("user.dir") + "/data/indexUpdate.defaults";
        JFrame choose;
        try {
            choose = new UserUpdateInterface("Index Update Interface", path, indexPath);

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
        } catch (HeadlessException hE) {
            // This is reached when no display is available; nothing is shown and main simply
            // returns.
            System.out.println("Headless " + hE.getMessage());
        }
        
    }

}
