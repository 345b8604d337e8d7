package com.quadeto.search.userinterfaces;

import com.quadeto.search.Samples;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the windows as a user would: presses buttons and answers the dialogs that they open.
 */
public class Gui {

    /** presses the button on the event thread, without waiting for what it starts */
    public static void press(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** types text into the field, which then holds just that text */
    public static void type(final JTextField field, final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, 'x'));
                field.setText(text);
            }
        });
    }

    /** waits until the event thread has handled what is queued now and what that queues in turn */
    public static void sync() throws Exception {
        for (int lauf = 0; lauf < 2; lauf++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** waits for a message or question, answers it with value and returns the message */
    public static String answer(final int value) throws Exception {
        final JOptionPane pane = (JOptionPane) waitFor(JOptionPane.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pane.setValue(Integer.valueOf(value));
            }
        });
        return String.valueOf(pane.getMessage());
    }

    /** waits for a message and closes it */
    public static String message() throws Exception {
        return answer(JOptionPane.OK_OPTION);
    }

    /** waits for the file chooser and chooses dir */
    public static void choose(final File dir) throws Exception {
        final JFileChooser chooser = (JFileChooser) waitFor(JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(dir);
                chooser.approveSelection();
            }
        });
    }

    /** waits until a showing window holds a component of that type, and returns it */
    static Component waitFor(Class type) throws Exception {
        for (int lauf = 0; lauf < 600; lauf++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w].isShowing()) {
                    Component found = find(windows[w], type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " was shown");
    }

    private static Component find(Container c, Class type) {
        if (type.isInstance(c)) {
            return c;
        }
        Component[] children = c.getComponents();
        for (int lauf = 0; lauf < children.length; lauf++) {
            if (children[lauf] instanceof Container) {
                Component found = find((Container) children[lauf], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** waits until stubs/open.log, the log of the stand-in browser and editor, notes that path was opened */
    public static boolean opened(String path) throws Exception {
        File log = new File("stubs/open.log");
        for (int lauf = 0; lauf < 100; lauf++) {
            if (log.exists() && Samples.read(log).indexOf("open " + path + "\n") >= 0) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** closes every window that is still showing */
    public static void closeAll() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int lauf = 0; lauf < windows.length; lauf++) {
                    if (windows[lauf].isShowing()) {
                        windows[lauf].dispose();
                    }
                }
            }
        });
    }
}
