/*
 * Shows a modal Find dialog over the main frame and turns what the user enters into a Finder
 * search request. The constructor builds the dialog through getDialog, which calls getPanel to
 * create every control, and then shows it. Because the dialog is modal, the constructor returns
 * only after the dialog is disposed. The Find button and a plain Enter in the text box lead to
 * findPressed, while the Cancel button and a plain Escape lead to cancelPressed; each sets the
 * finder field and disposes the dialog. Callers then read getFinder, which is null when the user
 * cancelled or left the text empty.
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

/**
 * Keeps the controls as fields so that findPressed can read them after getPanel has created them;
 * each instance shows its dialog once, from the constructor.
 */
public class FindDialog {

    /**
     * Result of the dialog: filled by findPressed, set to null by cancelPressed or by an empty
     * search text, and read through getFinder.
     */
    private Finder finder;
    private JComboBox textToFind;
    private JLabel textToFindLabel;
    private JCheckBox caseSensitive;
    private JCheckBox patternMatch;
    private JCheckBox searchFromStart;
    private JCheckBox wholeWordsOnly;
    private JRadioButton forward;
    private JRadioButton backward;
    private JButton find;
    private JButton cancel;
    private JDialog dialog;
    /**
     * Editor whose current selection seeds the search text; the dialog reads nothing else from it.
     */
    private JEditorPane editor;

    public FindDialog(JEditorPane editor) {
        this.editor = editor;
        // getDialog must run before setDefaultButton because the find button is created inside
        // getPanel, and the field is null until then.
        this.dialog = getDialog(LanreLin.mainFrame);
        dialog.getRootPane().setDefaultButton(find);
        // The dialog is modal, so show blocks here until findPressed or cancelPressed disposes it.
        dialog.show();
    }

    /**
     * Creates and lays out all controls and assigns the control fields, so it must run before any
     * listener or findPressed reads them.
     */
    private JPanel getPanel() {
        // The list starts empty on every call, so the combo box offers at most one entry, the
        // editor's selection.
        ArrayList recentFindText = null;
        if (recentFindText == null)
            recentFindText = new ArrayList();
        String selectedText = editor.getSelectedText();
        textToFind = new JComboBox();
        // Only a single-line selection is offered; no selection, or one spanning lines, leaves the
        // box empty. Example: selecting foo seeds the box with foo, while a selection of a\nb
        // seeds nothing.
        if (selectedText != null && selectedText.indexOf("\n") == -1) {
            recentFindText.remove(selectedText); // If it is already in the list we don't want a duplicate.
            recentFindText.add(0, selectedText);
        }
        if (recentFindText != null)
            textToFind.setModel(new DefaultComboBoxModel(recentFindText.toArray()));

        textToFind.setEditable(true);
        // Keys are typed into the combo box's editor component, so the listener is attached there
        // rather than to the combo box.
        textToFind.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Requiring no modifiers means Ctrl+Enter or Shift+Enter do not trigger a search
                // here.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0)
                    // ENTER translates to pressing the Find button.
                    findPressed();

                if (e.getKeyCode() == KeyEvent.VK_ESCAPE && e.getModifiers() == 0) {
                    // ESC translates to pressing the Cancel button.
                    cancelPressed();
                }
            }
        });

        // Selecting the seeded text lets the user replace it just by typing.
        textToFind.getEditor().selectAll();
        // Width is twenty W characters of the box's font, with the preferred height kept; with a W
        // 7 pixels wide the box is 140 pixels wide.
        textToFind.setPreferredSize(new Dimension(textToFind.getFontMetrics(textToFind.getFont()).charWidth('W') * 20,
                textToFind.getPreferredSize().height));
        textToFindLabel = new JLabel("Find Text");
        textToFindLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        caseSensitive = new JCheckBox("Case sensitive", false);
        patternMatch = new JCheckBox("Use * and ? for pattern matching", false);
        searchFromStart = new JCheckBox("Search from the start of the file", false);
        wholeWordsOnly = new JCheckBox("Find whole words only", false);
        forward = new JRadioButton("Forward", true);
        backward = new JRadioButton("Backward", false);
        // The group makes forward and backward mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(forward);
        buttonGroup.add(backward);

        // Now set whether the Options are checked or not depending on their previous settings
        FindOptions options = getFindOptions();
        if (options != null) {
            caseSensitive.setSelected(options.caseSensitive);
            patternMatch.setSelected(options.patternMatch);
            searchFromStart.setSelected(options.searchFromStart);
            wholeWordsOnly.setSelected(options.wholeWordsOnly);
            // Any direction other than Finder.FORWARD selects the backward button.
            if (options.direction == Finder.FORWARD)
                forward.setSelected(true);
            else
                backward.setSelected(true);
        } else {
            patternMatch.setSelected(true);
            searchFromStart.setSelected(true);
        }

        find = new JButton("Find");
        cancel = new JButton("Cancel");

        JPanel searchPanel = new JPanel();
        searchPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        searchPanel.add(textToFindLabel);
        searchPanel.add(textToFind);

        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(new TitledBorder("Options"));
        optionsPanel.setLayout(new GridLayout(4, 1, 0, 0));
        optionsPanel.add(caseSensitive);
        optionsPanel.add(patternMatch);
        optionsPanel.add(searchFromStart);
        optionsPanel.add(wholeWordsOnly);

        JPanel directionPanel = new JPanel();
        directionPanel.setBorder(new TitledBorder("Direction"));
        directionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        directionPanel.add(forward);
        directionPanel.add(backward);

        // The one-cell grid stretches the inner panel, which puts Find at the top, Cancel at the
        // bottom and a 6-pixel strut between them.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 1));
        JPanel innerButtonPanel = new JPanel(new BorderLayout(0, 0));
        innerButtonPanel.add(find, BorderLayout.NORTH);
        innerButtonPanel.add(Box.createVerticalStrut(6), BorderLayout.CENTER);
        innerButtonPanel.add(cancel, BorderLayout.SOUTH);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        buttonPanel.add(innerButtonPanel);

        JPanel wholePanel = new JPanel();
        wholePanel.setLayout(new GridBagLayout());
        // This one constraints object is reused for every cell, so settings carry over; the button
        // panel keeps fill HORIZONTAL from the earlier rows.
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        wholePanel.add(searchPanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        wholePanel.add(optionsPanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        wholePanel.add(directionPanel, constraints);

        // The buttons take column 1 across all three rows, pinned to the top beside the search
        // box.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridheight = 3;
        constraints.anchor = GridBagConstraints.NORTH;
        wholePanel.add(buttonPanel, constraints);

        find.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findPressed();
            }
        });

        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelPressed();
            }
        });

        return wholePanel;
    }

    /**
     * Returns a new FindOptions, so every field holds its Java default: all flags false and
     * direction 0.
     */
    private FindOptions getFindOptions() {
        return new FindOptions();
    }

    /**
     * Read after the constructor returns; null means no search should run.
     */
    public Finder getFinder() {
        return finder;
    }

    /**
     * Builds the Finder from the controls and closes the dialog. getItem returns the text
     * currently in the combo box editor, including text typed but not in the list.
     */
    private void findPressed() {
        finder = new Finder();
        finder.findText = (String) textToFind.getEditor().getItem();
        // Empty or null text is handled like Cancel: finder is cleared so getFinder reports no
        // search.
        if (finder.findText == null || finder.findText.equals("")) {
            finder = null;
            dialog.dispose();
            return;
        }
        ArrayList recentFindText = null;
        if (recentFindText != null) {
            recentFindText.remove(finder.findText);
            recentFindText.add(0, finder.findText);
        } else {
            recentFindText = new ArrayList();
            recentFindText.add(finder.findText);
        }

        // Each flag is copied straight from its check box; direction becomes Finder.FORWARD when
        // the forward button is selected and Finder.BACKWARD otherwise.
        finder.caseSensitive = caseSensitive.isSelected();
        finder.patternMatch = patternMatch.isSelected();
        finder.searchFromStart = searchFromStart.isSelected();
        finder.wholeWordsOnly = wholeWordsOnly.isSelected();
        if (forward.isSelected())
            finder.direction = Finder.FORWARD;
        else
            finder.direction = Finder.BACKWARD;
        FindOptions options = new FindOptions();
        options.caseSensitive = finder.caseSensitive;
        options.patternMatch = finder.patternMatch;
        options.searchFromStart = finder.searchFromStart;
        options.wholeWordsOnly = finder.wholeWordsOnly;
        options.direction = finder.direction;


        // Disposing ends the modal show call, which lets the constructor return.
        dialog.dispose();
    }

    /**
     * Clearing finder makes getFinder return null, so a cancelled dialog yields no search.
     */
    private void cancelPressed() {
        finder = null;
        dialog.dispose();
    }

    /**
     * Wraps the form panel from getPanel in a BorderLayout with an empty panel on each side as a
     * margin, then fixes size, modality and position. pack sizes the dialog from its contents, and
     * centering comes after pack so it uses the final size.
     */
    private JDialog getDialog(Frame parent) {
        JDialog dialog = new JDialog(parent);
        dialog.setTitle("Find");
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        JPanel topPanel = new JPanel();
        topPanel.setSize(10, 10);
        contentPane.add(topPanel,BorderLayout.NORTH);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setSize(10, 10);
        contentPane.add(bottomPanel,BorderLayout.SOUTH);
       JPanel leftPanel = new JPanel();
        leftPanel.setSize(10, 10);
        contentPane.add(leftPanel,BorderLayout.WEST);
        JPanel rightPanel = new JPanel();
        rightPanel.setSize(10, 10);
        contentPane.add(rightPanel,BorderLayout.EAST);
        JPanel panel = getPanel();
        contentPane.add(panel,BorderLayout.CENTER);
        dialog.setResizable(false);
        dialog.setModal(true);
        dialog.pack();
        Util.centerDialog(dialog);
        return dialog;
    }

}
