package com.quadeto.search.userinterfaces;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Editor for the configuration text of a window. Save and Cancel both dispose it; the caller reads
 * saveOrNot and getText once it is closed.
 */
public class ConfigEditor extends JFrame {

    final JTextArea textArea = new JTextArea(20, 60);
    final JButton saveButton = new JButton("Save");
    final JButton cancelButton = new JButton("Cancel");
    final JButton helpButton = new JButton("Help");

    private boolean save = false;

    /**
     * @param title the title of the window
     * @param text the configuration text
     * @param browserCall the browser call, ending in an opening quote, for the help page
     */
    public ConfigEditor(String title, String text, final String browserCall) {
        super(title);
        textArea.setText(text);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(saveButton);
        buttons.add(cancelButton);
        buttons.add(helpButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                save = true;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        helpButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    Runtime.getRuntime().exec(new StringBuffer(browserCall).append(System.getProperty("user.dir")).append("/data/indexerandsearcherusage.html#configuring").append("\"").toString());
                } catch (IOException ioE) {
                    JOptionPane.showMessageDialog(null, new StringBuffer("There was a problem starting the exporere ").append(ioE.getMessage()).toString());
                }
            }
        });
    }

    /** true only when Save closed the editor */
    public boolean saveOrNot() {
        return save;
    }

    /** the edited text */
    public String getText() {
        return textArea.getText();
    }
}
