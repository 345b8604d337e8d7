package com.quadeto.search.userinterfaces;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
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

    private boolean save = false;

    /**
     * @param title the title of the window
     * @param text the configuration text
     * @param browserCall the browser call of the window; the editor opens nothing itself
     */
    public ConfigEditor(String title, String text, String browserCall) {
        super(title);
        textArea.setText(text);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(saveButton);
        buttons.add(cancelButton);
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
