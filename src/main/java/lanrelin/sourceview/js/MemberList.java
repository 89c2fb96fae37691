/*
 * Shows a popup list of members for completing the word typed after a dot in a JEditorPane, and
 * puts the chosen member's name in place of that word. The constructor sorts the members by name
 * and reads the prefix between the dot and the caret. It then either completes a single match at
 * once, or builds the title and list and attaches key, caret and focus listeners to the editor.
 * While the popup is shown, the caret listener reselects the nearest match as the prefix changes.
 * The key listener drives selection and acceptance from the editor, since the list never takes
 * focus, and closing goes through remove().
 */
package lanrelin.sourceview.js;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractListModel;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import lanrelin.ui.controls.inspect.MemberInfo;

import selveno.util.Range;
import selveno.util.swing.DocUtil;

public class MemberList extends JPanel {

    /**
     * Orders members by name with the shared en-US collator, which gives the order that
     * getNearestMatchIndex scans for the first name not below the prefix.
     */
    protected static class MemberComparator implements Comparator {
        public int compare(Object o1,Object o2) {
            MemberInfo m1 = (MemberInfo)o1,m2 = (MemberInfo)o2;

            return coll.compare(m1.getName(),m2.getName());
        }
    }
    
    /**
     * Reads the members list on every call, so the rows follow the sorted order set in the
     * constructor.
     */
    public class MemberListModel extends AbstractListModel {
        public int getSize() {
            return members.size();
        }
        
        public Object getElementAt(int i) {
            return members.get(i);   
        }
    }

    private class myCaretListener implements CaretListener {
        public void caretUpdate(CaretEvent e) {
            if(members.size() == 0)
                return;  //list is empty
         // Selecting and replacing text in replacePrefixWithMember moves the caret; this flag
         // stops those moves from closing the list or changing its selection.
         if (ignoreCaretChanges) return; //we're replacing a word

            //has the caret moved back too much?
            if(editor.getCaretPosition() <= dotOffset) {
                remove();
                return;
            }

            Range r = getPrefixRange();
            if(r.getStart() == -1)
                remove(); //moved back from word prefix
            // The list belongs to one dot: if the character before the prefix is no longer at
            // dotOffset, for example after a second dot was typed, the list closes.
            if(r.getStart() - 1 != dotOffset) { 
                remove(); //new prefix?
                return;
            }

            String prefix = null;
            try {
                prefix = DocUtil.getText(editor.getDocument(),r.getStart(),editor.getCaretPosition());
            }
            catch(Exception ex) { ex.printStackTrace(); }

            // An empty prefix, as right after the dot, gives -1, which clears the selection but
            // keeps the list open.
            int matchIndex = getNearestMatchIndex(prefix);
            if(matchIndex == -1) {
                list.removeSelectionInterval(0,list.getModel().getSize());
                list.repaint();
                return;
            }

            // The nearest index is only the first name sorting at or after the prefix, so it is
            // checked. Example: with [getA, size] and prefix "se", "size" sorts after "se" but
            // does not start with it, so nothing is selected.
            if(checkPrefixMatch(prefix,matchIndex)) {
                list.ensureIndexIsVisible(matchIndex);
                list.setSelectedIndex(matchIndex);
                list.repaint();
            }
            else { //no such prefix
                list.removeSelectionInterval(0,list.getModel().getSize());
                list.repaint();
                return;
            }

        }
    }

    private class myKeyListener implements KeyListener {
        public void keyReleased(KeyEvent keyevent) {
        }
        /**
         * This listener is added to the editor as well as the list, so arrow, page and accept keys
         * typed in the editor reach keyPress while the popup is open.
         */
        public void keyPressed(KeyEvent e) { keyPress(e); }
        public void keyTyped(KeyEvent keyevent) {}
    }

    public static final Object KEY = new Object();
    
    private JEditorPane editor;
    private JList list;
    private List members;
    private JScrollPane scrollPane;
    private int dotOffset; //caret offset where the list was shown
    private boolean completeWord;

    private myKeyListener keyListener;
    private myCaretListener caretListener;
    private FocusListener focusListener;
    
    /**
     * Used by MemberComparator; the fixed en-US locale keeps the sort order independent of the
     * default locale.
     */
    private static RuleBasedCollator coll = 
        (RuleBasedCollator)Collator.getInstance(new Locale("en", "US", ""));
    
    private boolean ignoreCaretChanges = false;

    public MemberList(JEditorPane editor,List members,
                      String title,int dotOffset,boolean completeWord) {
        this.editor = editor;
        this.members = members;
        this.dotOffset = dotOffset;
        this.completeWord = completeWord;

        // Sorts the caller's list in place; the model, the nearest-match scan and the indexes
        // passed to replacePrefixWithMember all rely on this order.
        Collections.sort(members,new MemberComparator());

        Range r = getPrefixRange();
        // When there is no dot before the caret word, or the caret is at offset 0, there is
        // nothing to complete, so the popup ends before any component is built.
        if(r.getStart() == -1) {
            remove();
            return;
        }
        String prefix = null;
        try {
            prefix = DocUtil.getText(editor.getDocument(),r.getStart(),editor.getCaretPosition());
        }
        catch(Exception ex) { ex.printStackTrace(); }
        int matchIndex = getNearestMatchIndex(prefix);

        //a single matching member is completed right away
        if(completeWord && matchIndex >= 0 && checkPrefixMatch(prefix,matchIndex) &&
                (matchIndex == members.size() - 1 || !checkPrefixMatch(prefix,matchIndex + 1))) {
            // Example with members [getA, setB, size]: prefix "si" matches index 2, which is last,
            // so "size" is inserted and no list is shown. Prefix "s" matches index 1 and also
            // index 2, so the list opens instead.
            remove();
            replacePrefixWithMember(matchIndex);
            return;
        }

        JLabel titleLabel = new JLabel(title);
        titleLabel.setBorder(new EmptyBorder(5,5,5,5));
        titleLabel.setOpaque(true);
        titleLabel.setForeground(Color.white);
        titleLabel.setBackground(new Color(50,100,200));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        // Gives the title the width that a MemberCellRenderer reports, so the header takes the
        // same width as the row renderer.
        titleLabel.setPreferredSize(new Dimension(new MemberCellRenderer(true).getPreferredSize().width,
                             titleLabel.getPreferredSize().height));

        list = new JList();
        list.setVisibleRowCount(Math.min(8,Math.max(members.size(),1))); //at least one row
        list.setModel(new MemberListModel());
        list.setCellRenderer(new MemberCellRenderer(true));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.ensureIndexIsVisible(matchIndex);
        list.setSelectedIndex(matchIndex);
        list.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        list.setFocusable(false); //can't take keyboard input, but keeps caret visible!
        
        keyListener = new myKeyListener();
        list.addKeyListener(keyListener);
        editor.addKeyListener(keyListener);
        
        caretListener = new myCaretListener();
        editor.addCaretListener(caretListener);
        
        // When the editor loses focus, for example after a click elsewhere, the popup ends.
        focusListener = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                remove();
            }
        };
        editor.addFocusListener(focusListener);
        
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click accepts the member that the first click selected.
                if(e.getClickCount() == 2) {
                    replacePrefixWithMember(list.getSelectedIndex());
                    remove();
                }
            }
        });

        scrollPane = new JScrollPane();
        scrollPane.setBorder(new LineBorder(new Color(50,100,200),1,true));
        scrollPane.setViewportView(list);

        setLayout(new BorderLayout());
        add(titleLabel,BorderLayout.NORTH);
        add(scrollPane,BorderLayout.CENTER);

        setVisible(true);
    }

    /**
     * Handles keys from the editor while the list is shown. Arrows move the selection by one row
     * and page keys by six, clamping at the ends. Escape closes the list, and the accept keys
     * insert the selected member.
     */
    private void keyPress(KeyEvent e) {
        boolean shift = (e.getModifiers() & KeyEvent.SHIFT_MASK) != 0;

        //move down
        if(e.getKeyCode() == KeyEvent.VK_DOWN) {
            e.consume();
            if(list.getSelectedIndex() < list.getModel().getSize() - 1) {
                list.ensureIndexIsVisible(list.getSelectedIndex() + 1);
                list.setSelectedIndex(list.getSelectedIndex() + 1);
            }
        }

        //move up
        else if(e.getKeyCode() == KeyEvent.VK_UP) {
            e.consume();
            if(list.getSelectedIndex() > 0) {
                list.ensureIndexIsVisible(list.getSelectedIndex() - 1);
                list.setSelectedIndex(list.getSelectedIndex() - 1);
            }
        }

        //page up
        else if(e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
            e.consume();
            if(list.getSelectedIndex() > 6)  {
                list.ensureIndexIsVisible(list.getSelectedIndex() - 6);
                list.setSelectedIndex(list.getSelectedIndex() - 6);
            }
            else { //select top
                list.ensureIndexIsVisible(0);
                list.setSelectedIndex(0);
            }
        }

        //page down
        else if(e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
            e.consume();
            if(list.getSelectedIndex() < list.getModel().getSize() - 7)  {
                list.ensureIndexIsVisible(list.getSelectedIndex() + 6);
                list.setSelectedIndex(list.getSelectedIndex() + 6);
            }
            else { //select bottom
                list.ensureIndexIsVisible(list.getModel().getSize() - 1);
                list.setSelectedIndex(list.getModel().getSize() - 1);
            }
        }

        //escape
        else if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            e.consume();
            remove();
        }

        //replace prefix with member
        else if(!shift && 
           (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB ||
            e.getKeyCode() == KeyEvent.VK_PERIOD || e.getKeyCode() == KeyEvent.VK_SPACE) ||
           shift && e.getKeyCode() == KeyEvent.VK_9) {
            // Enter and Tab are consumed so they are not also inserted into the editor. Period,
            // space and shift+9 are not consumed, so the typed character lands after the inserted
            // name.
            if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB)
                e.consume();
            // With nothing selected, nothing is inserted and the list stays open.
            if(list.getSelectedIndex() == -1)
                return;
            replacePrefixWithMember(list.getSelectedIndex());
            editor.requestFocus();
            remove();
        }
    }

    /**
     * Detaches the editor listeners first, so no further caret, key or focus events reach a
     * closing popup. The layered pane is touched only when the editor has a root pane.
     */
    public void remove() {
        editor.removeCaretListener(caretListener);
        editor.removeKeyListener(keyListener);
        editor.removeFocusListener(focusListener);
        setVisible(false);
        JRootPane root = SwingUtilities.getRootPane(editor);
        if(root != null) {
            JLayeredPane pane = root.getLayeredPane();
            pane.remove(this);
            pane.repaint();
        }
    }

    /**
     * Scans the sorted members, comparing lowercased names with the lowercased prefix, and returns
     * the first name not below the prefix. It returns -1 for an empty prefix or when every name
     * sorts lower.
     */
    private int getNearestMatchIndex(String prefix) {
        if(prefix.equals(""))
            return -1;
        RuleBasedCollator coll = (RuleBasedCollator)Collator.getInstance(new Locale("en", "US", ""));
        for(int i=0;i<members.size();i++) {
            if(!(members.get(i) instanceof MemberInfo))
                continue;
            if(coll.compare(((MemberInfo)members.get(i)).getName().toLowerCase(),prefix.toLowerCase()) >= 0)
                return i;
        }
        return -1;
    }

    /**
     * Case-insensitive starts-with test; it returns false when the prefix is longer than the name.
     */
    private boolean checkPrefixMatch(String prefix,int index) {
        String fullText = ((MemberInfo)members.get(index)).getName().toLowerCase();
        if(prefix.length() > fullText.length())
            return false;
        return fullText.substring(0,prefix.length()).
              equals(prefix.toLowerCase());
    }

    private void replacePrefixWithMember(int index) {
        if(index >= members.size())
            return;

        // Set before the edit so that caret events from select and replaceSelection are skipped by
        // the caret listener.
        ignoreCaretChanges = true;
        
        if(!(members.get(index) instanceof MemberInfo))
            return;
        MemberInfo selectedMember = (MemberInfo)members.get(index);
        int startPosition;
        int endPosition;

        Range r = getPrefixRange();
        startPosition = r.getStart();

        // Extends the end past the caret over identifier characters, so the whole word is
        // replaced: for "obj.na|me" the range covers "name", not just "na".
        endPosition = startPosition;
        while(endPosition < editor.getDocument().getLength()) {
            if(!Character.isJavaIdentifierPart(DocUtil.getChar(
                editor.getDocument(),endPosition)))
                break;
            endPosition++;
        }

        editor.select(startPosition,endPosition);
        editor.replaceSelection(selectedMember.getName());
        ignoreCaretChanges = false;
    }

    /**
     * Walks back from the character before the caret over identifier characters to the nearest
     * dot. It returns the range from just after that dot to the character before the caret.
     * Example: "obj.na" with the caret at 6 gives start 4, end 5, and right after the dot it gives
     * start 4, end 3. Any other character before a dot, or reaching offset 0, yields (-1,-1).
     */
    private Range getPrefixRange() {
        int endPosition = editor.getCaretPosition() - 1;
        if(endPosition < 0)
            return new Range(-1,-1);

        int startPosition = endPosition;

        while(startPosition >= 0) {
            char nextChar = DocUtil.getChar(editor.getDocument(),startPosition);
            if(!Character.isJavaIdentifierPart(nextChar) && nextChar != '.')
                return new Range(-1,-1);
            else if(nextChar == '.')
                return new Range(startPosition + 1,endPosition);
            startPosition--;
        }
        return new Range(-1,-1);
    }
}
