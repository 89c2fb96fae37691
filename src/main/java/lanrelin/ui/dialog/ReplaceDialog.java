/*
 * Collects search-and-replace settings in a modal dialog and turns them into a Finder. The
 * constructor builds the dialog and shows it, and because the dialog is modal, construction
 * returns only after it closes. After that, getFinder gives the result. replacePressed fills a new
 * Finder from the two combo boxes, the four check boxes and the direction buttons. Cancel, Escape
 * in a combo box, closing the window or an empty find text all leave finder null. The find box is
 * pre-filled with the editor's selection when that selection is a single line.
 */
package lanrelin.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.sourceview.Finder;

public class ReplaceDialog {
    /**
     * This is the dialog's result: replacePressed sets it, cancelPressed nulls it, and it stays
     * null if the window is closed without either.
     */
    private Finder finder;

    private JLabel findLabel;
    private JLabel replaceLabel;
    private JComboBox textToFind;
    private JComboBox replaceWith;
    private JCheckBox caseSensitive;
    private JCheckBox patternMatch;
    private JCheckBox searchFromStart;
    private JCheckBox wholeWordsOnly;
    private JRadioButton forward;
    private JRadioButton backward;
    private JButton replace;
    private JButton cancel;
    private JDialog dialog;
    /**
     * Read only while the panel is built, to pre-fill the find text; it may be null, as it is with
     * the no-argument constructor.
     */
    public JEditorPane editor;

    /**
     * Builds and shows the dialog with no editor, so the find box starts empty.
     */
    public ReplaceDialog() {
        this(null);
    }

    /**
     * Blocks in dialog.show() until the modal dialog closes, so getFinder can be called as soon as
     * construction returns.
     */
    public ReplaceDialog(JEditorPane editor) {
        this.editor = editor;
        dialog = getDialog(LanreLin.mainFrame);
        // The replace button exists only after getDialog has built the panel, so this must follow
        // it; Enter in the dialog then presses Replace.
        dialog.getRootPane().setDefaultButton(replace);
        dialog.show();
    }

    private JPanel getPanel() {
        this.findLabel = new JLabel("Text to find");
        findLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        this.replaceLabel = new JLabel("Replace with:");
        replaceLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        // Text to find
        ArrayList recentFindText = null;
        // The list always starts null here, so it is replaced by an empty one and holds at most
        // the current selection.
        if (recentFindText == null) {
            recentFindText = new ArrayList();
        }
        String selectedText = editor != null ? editor.getSelectedText() : null;
        // Multi-line selections are skipped. A single-line selection such as "foo" is moved to the
        // front, and the remove call keeps it from appearing twice.
        if ( (selectedText != null) && (selectedText.indexOf("\n") == -1)) {
            recentFindText.remove(selectedText);
            recentFindText.add(0, selectedText);
        }
        textToFind = new JComboBox();
        if (recentFindText != null) {
            textToFind.setModel(new DefaultComboBoxModel(recentFindText.
                toArray()));
        }
        textToFind.setEditable(true);
        // Enter and Escape without modifiers act as Replace and Cancel while the user is typing in
        // the find box.
        textToFind.getEditor().getEditorComponent().addKeyListener(new
            KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if ( (e.getKeyCode() == KeyEvent.VK_ENTER) &&
                    (e.getModifiers() == 0)) {
                    ReplaceDialog.this.replacePressed();
                }
                if ( (e.getKeyCode() == KeyEvent.VK_ESCAPE) &&
                    (e.getModifiers() == 0)) {
                    ReplaceDialog.this.cancelPressed();
                }
            }
        });
        // The pre-filled text is selected, so typing replaces it.
        textToFind.getEditor().selectAll();
        // Width is 20 times the width of 'W' in the box's font, keeping the usual height; with a
        // 10-pixel 'W' the box is 200 pixels wide.
        textToFind.setPreferredSize(new Dimension(
            20 * textToFind.getFontMetrics(textToFind.getFont()).charWidth('W'),
            textToFind.getPreferredSize().height));

        // Replace with
        ArrayList recentReplaceText = null;
        replaceWith = new JComboBox();
        // recentReplaceText is null at this point, so the else branch runs and the replace box
        // starts with no entries.
        if (recentReplaceText != null) {
            replaceWith.setModel(new DefaultComboBoxModel(recentReplaceText.
                toArray()));
        }
        else {
            recentReplaceText = new ArrayList();
        }
        replaceWith.setEditable(true);
        // Same Enter and Escape handling as the find box.
        replaceWith.getEditor().getEditorComponent().addKeyListener(new
            KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if ( (e.getKeyCode() == KeyEvent.VK_ENTER) &&
                    (e.getModifiers() == 0)) {
                    ReplaceDialog.this.replacePressed();
                }
                if ( (e.getKeyCode() == KeyEvent.VK_ESCAPE) &&
                    (e.getModifiers() == 0)) {
                    ReplaceDialog.this.cancelPressed();
                }
            }
        });
        replaceWith.setPreferredSize(new Dimension(
            20 * replaceWith.getFontMetrics(replaceWith.getFont()).charWidth('W'),
            replaceWith.getPreferredSize().height));

        this.caseSensitive = new JCheckBox("Case sensitive", false);
        this.patternMatch = new JCheckBox("Use * and ? for pattern matching",
                                          false);
        this.searchFromStart = new JCheckBox(
            "Search from the start of the file", false);
        this.wholeWordsOnly = new JCheckBox("Find whole words only", false);

        this.forward = new JRadioButton("Forward", true);
        this.backward = new JRadioButton("Backward", false);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(forward);
        buttonGroup.add(backward);

        // options is null here, so the else branch applies: pattern matching and search-from-start
        // start checked, and Forward stays selected from its constructor.
        FindOptions options = null;
        if (options != null) {
            caseSensitive.setSelected(options.caseSensitive);
            patternMatch.setSelected(options.patternMatch);
            searchFromStart.setSelected(options.searchFromStart);
            wholeWordsOnly.setSelected(options.wholeWordsOnly);
            // Any direction other than forward counts as backward, matching the values set in
            // replacePressed.
            if (options.direction == Finder.FORWARD) {
                forward.setSelected(true);
            }
            else {
                backward.setSelected(true);
            }
        }
        else {
            patternMatch.setSelected(true);
            searchFromStart.setSelected(true);
        }

        this.replace = new JButton("Replace");
        this.cancel = new JButton("Cancel");

        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        inputPanel.add(findLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        inputPanel.add(textToFind, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        // The strut row spans both columns to put 6 pixels between the two input rows; gridwidth
        // is reset to 1 right after so the labels and combos below each take one column.
        constraints.gridwidth = 2;
        inputPanel.add(Box.createVerticalStrut(6), constraints);
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 2;
        inputPanel.add(replaceLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 2;
        inputPanel.add(replaceWith, constraints);

        Box optionsBox = Box.createVerticalBox();
        optionsBox.add(caseSensitive);
        optionsBox.add(patternMatch);
        optionsBox.add(searchFromStart);
        optionsBox.add(wholeWordsOnly);
        Box optionsFillerBox = Box.createHorizontalBox();
        optionsFillerBox.add(optionsBox);
        optionsFillerBox.add(Box.createHorizontalGlue());
        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(new TitledBorder("Options"));
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        optionsPanel.add(optionsFillerBox);

        JPanel directionPanel = new JPanel();
        directionPanel.setBorder(new TitledBorder("Direction"));
        directionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        directionPanel.add(forward);
        directionPanel.add(backward);

        JPanel buttonPanel = new JPanel();
        // A 1x1 grid makes the inner panel fill buttonPanel, and the empty border leaves a 6-pixel
        // gap to its left.
        buttonPanel.setLayout(new GridLayout(1, 1));

        JPanel innerButtonPanel;
        innerButtonPanel = new JPanel(new BorderLayout(0, 0));
        // Replace sits at the top and Cancel at the bottom, with a 6-pixel strut between them.
        innerButtonPanel.add(replace, BorderLayout.NORTH);
        innerButtonPanel.add(Box.createVerticalStrut(6), BorderLayout.CENTER);
        innerButtonPanel.add(cancel, BorderLayout.SOUTH);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        buttonPanel.add(innerButtonPanel);

        JPanel wholePanel;
        wholePanel = new JPanel();
        wholePanel.setLayout(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // HORIZONTAL fill widens the input, options and direction panels to the widest of the
        // three in column 0.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        wholePanel.add(inputPanel, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        wholePanel.add(optionsPanel, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        wholePanel.add(directionPanel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        // The button column spans all three rows, and NORTH keeps the buttons at the top instead
        // of centred.
        constraints.gridheight = 3;
        constraints.anchor = GridBagConstraints.NORTH;
        wholePanel.add(buttonPanel, constraints);

        replace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ReplaceDialog.this.replacePressed();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ReplaceDialog.this.cancelPressed();
            }
        });
        return wholePanel;
    }

    /**
     * Returns null if 'cancel' pressed.
     */
    public Finder getFinder() {
        // Also null when the find text was empty or the window was closed with neither button.
        return finder;
    }

    /* **************************************************************** */
    /*                                                                  */
    /*                        Private Methods                           */
    /*                                                                  */
    /* **************************************************************** */

    /**
     * Replace button pressed in "replace" field, so close and set up the stuff
     */
    private void replacePressed() {
        // The Finder is filled in place; an empty find text sets it back to null before disposing,
        // so getFinder reports that case like a cancel.
        this.finder = new Finder();

        // Reading the combo's editor instead of its selected item picks up text that was typed but
        // not yet committed.
        this.finder.findText = (String) textToFind.getEditor().getItem();
        if ( (finder.findText == null) || finder.findText.equals("")) {
            finder = null;
            dialog.dispose();
            return;
        }

        this.finder.replaceText = (String) replaceWith.getEditor().getItem();
        // A missing replacement becomes "", so each match is replaced by nothing.
        if (finder.replaceText == null) {
            finder.replaceText = "";
        }

        // Both recent lists start null, so their else branches run and each list ends up holding
        // only the current text.
        ArrayList recentFindText = null;
        if (recentFindText != null) {
            recentFindText.remove(finder.findText);
            recentFindText.add(0, finder.findText);
        }
        else {
            recentFindText = new ArrayList();
            recentFindText.add(finder.findText);
        }

        ArrayList recentReplaceText = null;
        if (recentReplaceText != null) {
            recentReplaceText.remove(finder.replaceText);
            recentReplaceText.add(0, finder.replaceText);
        }
        else {
            recentReplaceText = new ArrayList();
            if (finder.replaceText != null) {
                recentReplaceText.add(finder.replaceText);
            }
            else {
                recentReplaceText.add("");
            }
        }

        finder.caseSensitive = caseSensitive.isSelected();
        finder.patternMatch = patternMatch.isSelected();
        finder.searchFromStart = searchFromStart.isSelected();
        finder.wholeWordsOnly = wholeWordsOnly.isSelected();

        // The ButtonGroup keeps the two buttons exclusive, so anything other than Forward selected
        // becomes BACKWARD.
        if (forward.isSelected()) {
            finder.direction = Finder.FORWARD;
        }
        else {
            finder.direction = Finder.BACKWARD;
        }

        // These are the same fields that getPanel reads to restore the check boxes and direction
        // when it has options.
        FindOptions options = new FindOptions();
        options.caseSensitive = finder.caseSensitive;
        options.patternMatch = finder.patternMatch;
        options.searchFromStart = finder.searchFromStart;
        options.wholeWordsOnly = finder.wholeWordsOnly;
        options.direction = finder.direction;
        // Disposing ends the modal show() in the constructor, handing control back to its caller.
        dialog.dispose();
    }

    /**
     * Cancel button pressed, so close up
     */
    private void cancelPressed() {
        // Clearing finder makes getFinder report a cancel.
        finder = null;
        dialog.dispose();
    }

    private JDialog getDialog(Frame parent) {
        JDialog dialog = new JDialog(parent);
        dialog.setTitle("Replace");
        // Closing from the title bar disposes the dialog without calling either handler, so finder
        // stays null.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());

        JPanel topPanel = new JPanel();
        topPanel.setSize(10, 10);
        contentPane.add(topPanel, BorderLayout.NORTH);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setSize(10, 10);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);

        JPanel leftPanel = new JPanel();
        leftPanel.setSize(10, 10);
        contentPane.add(leftPanel, BorderLayout.WEST);

        JPanel rightPanel = new JPanel();
        rightPanel.setSize(10, 10);
        contentPane.add(rightPanel, BorderLayout.EAST);

        JPanel panel = getPanel();
        contentPane.add(panel, BorderLayout.CENTER);

        dialog.setResizable(false);
        // Modality is what makes the constructor's show() call wait for the user.
        dialog.setModal(true);
        dialog.pack();
        Util.centerDialog(dialog);
        return dialog;
    }
}
