package com.quadeto.search.utils;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The "About private search" window: name and version of the program, and what it is based on.
 */
public class FrameVersionInfo extends JFrame {

    final JButton docButton = new JButton("Documentation");

    /**
     * @param browserCall the browser call, ending in an opening quote, that opens the usage page
     */
    public FrameVersionInfo(final String browserCall) {
        super("About private search");
        getContentPane().setLayout(new GridLayout(0, 1));
        getContentPane().add(new JLabel("private search, version 1.0"));
        getContentPane().add(new JLabel("Indexes and searches the files of a folder."));
        getContentPane().add(new JLabel("Based on Apache Lucene."));
        getContentPane().add(docButton);
        docButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    Runtime.getRuntime().exec(new StringBuffer(browserCall).append(System.getProperty("user.dir")).append("/data/indexerandsearcherusage.html#about").append("\"").toString());
                } catch (IOException ioE) {
                    JOptionPane.showMessageDialog(null, new StringBuffer("There was a problem starting the exporere ").append(ioE.getMessage()).toString());
                }
            }
        });
    }
}
