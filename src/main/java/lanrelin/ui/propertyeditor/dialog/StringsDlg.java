/*
 * Edits a property's string list as free text, one string per line. The caller sets strings and
 * puts any current text into the public jTextArea1, since nothing here reads the property back. OK
 * turns each non-blank line into a value element under a fresh values element, then swaps that in
 * for the property's old one. Cancel only closes the dialog.
 */
package lanrelin.ui.propertyeditor.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.w3c.dom.Element;

import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;
import lanrelin.xml.JCLXMLManager;

/**
 * Dialog that edits a list of strings, one per line. OK writes the lines into the property
 * element as &lt;values&gt;&lt;value value="line"/&gt;...&lt;/values&gt;; Cancel leaves it untouched.
 */
public class StringsDlg extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    public JTextArea jTextArea1 = new JTextArea();
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();

    /**
     * The instance property being edited. Set by the caller before the dialog is shown.
     */
    public Element strings;

    public StringsDlg(Frame frame) {
        super(frame);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setTitle("Strings");
        this.setFont(new DefaultFont());
        panel1.setLayout(borderLayout1);
        panel1.setPreferredSize(new Dimension(250, 300));
        jTextArea1.setFont(new DefaultFont());
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jButton1.setFont(new DefaultFont());
        jButton1.setPreferredSize(new Dimension(75, 21));
        jButton1.setText("OK");
        jButton1.addActionListener(new StringsDlg_jButton1_actionAdapter(this));
        jButton2.setFont(new DefaultFont());
        jButton2.setPreferredSize(new Dimension(75, 21));
        jButton2.setText("Cancel");
        jButton2.addActionListener(new StringsDlg_jButton2_actionAdapter(this));
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jScrollPane1.getViewport().add(jTextArea1, null);
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
        this.getContentPane().add(panel1, BorderLayout.CENTER);
    }

    /**
     * OK: the &lt;values&gt; child of the property is replaced by one holding a &lt;value&gt; per
     * non-blank line, in order. A property without an element to hold them is refused.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        // Without a property element there is nowhere to attach the list, so the dialog stays
        // open.
        if (strings == null) {
            JCLUtils.showMessage(this, "The property has no value to hold the strings.");
            return;
        }
        // The elements are created by the property's document so they can be appended under it.
        Element newValues = strings.getOwnerDocument().createElement("values");
        // String.split drops trailing empty pieces, so a final newline adds no entry.
        String[] lines = jTextArea1.getText().split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Text with CRLF line ends splits into pieces ending in "\r". For example, "a\r\nb"
            // gives "a\r" and "b", which this step turns into "a" and "b".
            if (line.endsWith("\r"))
                line = line.substring(0, line.length() - 1);
            // Only the test uses the trimmed line; a kept line is stored with its spaces, so "  x
            // " is saved as "  x ".
            if (line.trim().equals(""))
                continue;
            Element value = strings.getOwnerDocument().createElement("value");
            value.setAttribute("value", line);
            newValues.appendChild(value);
        }

        // replaceChild keeps the old list's position among the property's children; when there is
        // none, the new list goes last.
        Element oldValues = JCLXMLManager.findElement("values", strings);
        if (oldValues != null)
            strings.replaceChild(newValues, oldValues);
        else
            strings.appendChild(newValues);
        cancel();
    }

    void jButton2_actionPerformed(ActionEvent e) {
        cancel();
    }

    /**
     * Only the window is disposed, so text typed before Cancel never reaches the property.
     */
    void cancel() {
        dispose();
    }
}

/**
 * Each adapter forwards its button's action to the matching dialog method.
 */
class StringsDlg_jButton1_actionAdapter implements java.awt.event.ActionListener {
    StringsDlg adaptee;

    StringsDlg_jButton1_actionAdapter(StringsDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}

class StringsDlg_jButton2_actionAdapter implements java.awt.event.ActionListener {
    StringsDlg adaptee;

    StringsDlg_jButton2_actionAdapter(StringsDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
