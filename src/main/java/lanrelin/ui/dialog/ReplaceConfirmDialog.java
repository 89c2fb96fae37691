/*
 * Shows a modal Yes/No/All/Done prompt for each match while text in an editor is being replaced.
 * show() runs a search first and shows the dialog only if a match is left selected. Each answer
 * either replaces the current selection with the finder's replaceText or leaves it alone. The next
 * search then runs through the main frame's "Search.SearchAgain" action, whose outcome is read
 * back from the editor's selection. The dialog hides once a search leaves no selection. The public
 * finder field must be assigned before show() is called, since every search and replacement reads
 * it.
 */
package lanrelin.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.sourceview.Finder;
import lanrelin.ui.mainframe.action.SearchFindAgainAction;

public class ReplaceConfirmDialog {
    private JEditorPane editor;
    private JButton yes;
    private JButton no;
    private JButton all;
    private JButton done;
    private JDialog dialog;

    /**
     * Holds the search settings and the replacement text; doFind hands it to the search action,
     * and the Yes and All handlers read its replaceText.
     */
    public Finder finder;

    public ReplaceConfirmDialog(JEditorPane editor) {
        this.editor = editor;
        dialog = getDialog(LanreLin.mainFrame);
        // The yes button only exists once getDialog has built the panel, so this must come after
        // it. Making it the default button lets Enter answer Yes.
        dialog.getRootPane().setDefaultButton(yes);
    }

    private JPanel getPanel() {
        yes = new JButton("Yes");
        no = new JButton("No");
        all = new JButton("All");
        done = new JButton("Done");
        Box labelBox = Box.createVerticalBox();
        JLabel labelReplace = new JLabel("Replace this?");
        labelBox.add(labelReplace);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 4, 5, 0));
        buttonPanel.add(yes);
        buttonPanel.add(no);
        buttonPanel.add(all);
        buttonPanel.add(done);

        // While Yes has focus, Enter and Escape with no modifier keys answer Yes and Done
        // directly. Enter is consumed, so the default button does not answer Yes a second time.
        yes.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if ( (e.getKeyCode() == KeyEvent.VK_ENTER) &&
                    (e.getModifiers() == 0)) {
                    ReplaceConfirmDialog.this.yesPressed();
                    e.consume();
                }
                if ( (e.getKeyCode() == KeyEvent.VK_ESCAPE) &&
                    (e.getModifiers() == 0)) {
                    ReplaceConfirmDialog.this.donePressed();
                }
            }
        });

        JPanel wholePanel;
        wholePanel = new JPanel();
        // Two rows: the question label sits above the four buttons.
        wholePanel.setLayout(new GridLayout(2, 1, 6, 0));
        wholePanel.add(labelBox);
        wholePanel.add(buttonPanel);

        yes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ReplaceConfirmDialog.this.yesPressed();
            }
        });
        no.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ReplaceConfirmDialog.this.noPressed();
            }
        });
        all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ReplaceConfirmDialog.this.allPressed();
            }
        });
        done.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ReplaceConfirmDialog.this.donePressed();
            }
        });
        return wholePanel;
    }

    /**
     * Because the dialog is modal, dialog.show() blocks until one of the handlers hides it. If the
     * first search finds nothing, the selection check fails and the dialog never appears.
     */
    public void show() {
        if (!doFind()) {
            dialog.hide();
        }
        if (editor.getSelectionStart() != editor.getSelectionEnd()) {
            dialog.show();
        }
    }

    /**
     * Collapses any selection to its end, or to its start when searching backward, so the next
     * search starts past the current match instead of finding it again. Returns true when the
     * search left a non-empty selection.
     */
    private boolean doFind() {
        if (editor.getSelectionEnd() != editor.getSelectionStart()) {
            if (finder.direction == Finder.BACKWARD)
                editor.setSelectionEnd(editor.getSelectionStart());
            else
                editor.setSelectionStart(editor.getSelectionEnd());
        }

        // 执行“继续查找”动作
        SearchFindAgainAction action = (SearchFindAgainAction)
                                       LanreLin.mainFrame.manager.getAction(
            "Search.SearchAgain");
        // The finder is assigned to the action before each run, so the action searches with this
        // dialog's settings; it is given a null event.
        action.finder = finder;
        action.actionPerformed(null);
        // The only test of success is whether the action left a non-empty selection; for example,
        // a selection from 10 to 13 counts as a match.
        return (editor.getSelectionEnd() != editor.getSelectionStart());
    }

    private void yesPressed() {
        // Replace selected text, and find next match
        Finder f = finder;
        // replaceSelection leaves the caret after the inserted text with no selection, so doFind
        // skips its collapse step and searches from there.
        editor.replaceSelection(f.replaceText);
        if (!doFind()) {
            dialog.hide();
        }
    }

    private void noPressed() {
        // Don't replace selected text, but find next match
        if (!doFind()) {
            dialog.hide();
        }
    }

    /**
     * The first replacement uses the match that show() or the previous search left selected. Each
     * further match found by doFind is then replaced until a search finds nothing.
     */
    private void allPressed() {
        Finder f = finder;
        do {
            editor.replaceSelection(f.replaceText);
        }
        while (doFind());
        dialog.hide();
    }

    private void donePressed() {
        dialog.hide();
    }

    /**
     * Empty panels in the four border regions pad the central panel; getPanel also creates the
     * buttons that the constructor then uses.
     */
    private JDialog getDialog(Frame parent) {
        JDialog dialog = new JDialog(parent);
        dialog.setTitle("Confirm Replace");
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
        // Modality is what makes show() block until a handler hides the dialog.
        dialog.setModal(true);
        dialog.pack();
        Util.centerDialog(dialog);
        return dialog;
    }
}
