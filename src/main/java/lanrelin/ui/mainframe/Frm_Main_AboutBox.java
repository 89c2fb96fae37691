/*
 * About dialog showing a title label, a text pane and a notice label, with an OK button, in a
 * panel laid out by absolute bounds. The OK button and the window's close box both end in cancel,
 * which disposes the dialog.
 */
package lanrelin.ui.mainframe;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class Frm_Main_AboutBox extends JDialog implements ActionListener
{
    private JPanel panel1 = new JPanel();
    private JPanel insetsPanel1 = new JPanel();
    private JButton button1 = new JButton();
    private String product = "";
    private String version = "1.0";
    private String copyright = "Copyright (c) 2003";
    private String comments = "";
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel label1 = new JLabel();
    JLabel label3 = new JLabel();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    JEditorPane jEditorPane1 = new JEditorPane();

    public Frm_Main_AboutBox(Frame parent)
    {
        super(parent);
        // Needed so processWindowEvent receives window events even though no WindowListener is
        // registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.setTitle("About");
        getContentPane().setLayout(boxLayout21);
        // Null layout, so the setBounds calls below place every child; the button's bounds end at
        // x 340, inside the 360 pixel preferred width.
        insetsPanel1.setLayout(null);
        button1.setBounds(new Rectangle(262, 199, 78, 21));
        button1.setPreferredSize(new Dimension(75, 21));
        button1.setText("OK");
        // Two listeners are attached: the adapter forwards to button1_actionPerformed, whose body
        // is empty, and the dialog itself closes in actionPerformed.
        button1.addActionListener(new Frm_Main_AboutBox_button1_actionAdapter(this));
        button1.addActionListener(this);
        panel1.setLayout(borderLayout1);
        label1.setFont(new Font("SansSerif", Font.BOLD, 13));
        label1.setForeground(Color.black);
        label1.setToolTipText("");
        label1.setText("Exemplar  WebShop 2.0");
        label1.setBounds(new Rectangle(101, 27, 200, 18));
        label3.setText("Copyright(c)2005-2010 Exemplar Corporation.All Rights Reserved.");
        label3.setBounds(new Rectangle(20, 158, 339, 16));
        panel1.setPreferredSize(new Dimension(360, 250));
        jEditorPane1.setBackground(UIManager.getColor("Label.background"));
        jEditorPane1.setText("Warning: this computer program is protected by copyright law and international treaties. Unauthorized reproduction or distribution of this program, or any portion of it, may result in severe civil and criminal penalties, and will be prosecuted to the maximal extent under the law. ");
        jEditorPane1.setBounds(new Rectangle(17, 59, 327, 90));
        panel1.add(insetsPanel1, BorderLayout.CENTER);
        insetsPanel1.add(jEditorPane1, null);
        insetsPanel1.add(label1, null);
        insetsPanel1.add(label3, null);
        insetsPanel1.add(button1, null);
        getContentPane().add(panel1, null);
        setResizable(true);
    }
    //Overridden so the dialog is disposed when the window is closing
    protected void processWindowEvent(WindowEvent e)
    {
        // cancel runs before the default handling, so the dialog is disposed rather than merely
        // hidden.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            cancel();
        }
        super.processWindowEvent(e);
    }
    //Close the dialog
    void cancel()
    {
        dispose();
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only presses of the OK button close the dialog here.
        if (e.getSource() == button1)
        {
            cancel();
        }
    }

    void button1_actionPerformed(ActionEvent e)
    {

    }

}
