package com.quadeto.search.utils;

import javax.swing.JButton;

/**
 * A button that stays disabled until both the index is known and the search (or source) is set.
 */
public class ButtonwithToggle extends JButton {

    private boolean index = false;
    private boolean search = false;

    public ButtonwithToggle(String text) {
        super(text);
        setEnabled(false);
    }

    /** the index directory is known */
    public void indexKnown() {
        index = true;
        setEnabled(index && search);
    }

    /** the search text or the source directory is set */
    public void searchSet() {
        search = true;
        setEnabled(index && search);
    }
}
