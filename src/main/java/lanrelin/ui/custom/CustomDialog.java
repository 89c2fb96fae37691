/*
 * Builds a panel with a 20-pixel title strip across its top whose right end holds a 15-by-15 close
 * button ringed by 2-pixel spacer panels, and tells registered CustomDialogListener objects when
 * it is closed or focused. Clicking the button hides the panel and then calls windowClosed on each
 * listener; the panel itself gaining focus calls windowActived. Both events pass this panel as the
 * source and reach listeners newest first.
 */
package lanrelin.ui.custom;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

public class CustomDialog extends JPanel
{
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel head1 = new JPanel();
	private TitledBorder titledBorder1;
	private Border border1;
	private JPanel jPanel1 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel jPanel3 = new JPanel();
	private String img_close = "images/close.gif";
	private ImageIcon icon;
	/**
	 * Stores class and listener pairs; add and remove register under CustomDialogListener.class,
	 * which is the only type the fire methods look for.
	 */
	protected EventListenerList customDialogListeners = new EventListenerList();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JPanel jPanel5 = new JPanel();
	private JPanel jPanel6 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JPanel jPanel7 = new JPanel();
	private JButton close = new JButton();

	public CustomDialog()
	{
		// A failure while building the layout is printed and swallowed, leaving a partly built
		// panel.
		try
		{
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder("");
		border1 = new TitledBorder(BorderFactory.createEtchedBorder(new Color(82, 157, 235), new Color(40, 77, 115)), "");
		setLayout(borderLayout1);
		head1.setBackground(SystemColor.desktop);
		head1.setPreferredSize(new Dimension(10, 20));
		head1.setLayout(borderLayout2);
		this.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setBackground(SystemColor.desktop);
		jPanel3.setPreferredSize(new Dimension(20, 15));
		jPanel3.setLayout(borderLayout3);
		jPanel1.setBackground(SystemColor.desktop);
		jPanel6.setBackground(SystemColor.desktop);
		jPanel6.setPreferredSize(new Dimension(10, 2));
		jPanel5.setBackground(SystemColor.desktop);
		jPanel5.setMinimumSize(new Dimension(2, 10));
		jPanel5.setPreferredSize(new Dimension(2, 2));
		jPanel7.setBackground(SystemColor.desktop);
		jPanel7.setPreferredSize(new Dimension(2, 10));
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close_actionPerformed(e);
			}
		});
		close.setFont(new Font("SansSerif", Font.PLAIN, 9));
		// A zero minimum lets the layout shrink the button below its 15-by-15 preferred size.
		close.setMinimumSize(new Dimension(0, 0));
		close.setPreferredSize(new Dimension(15, 15));
		close.setToolTipText("");
		close.setHorizontalTextPosition(SwingConstants.LEFT);
		close.setMnemonic('0');
		jPanel4.setBackground(SystemColor.desktop);
		jPanel4.setMinimumSize(new Dimension(10, 2));
		jPanel4.setPreferredSize(new Dimension(2, 2));
		this.add(head1, BorderLayout.NORTH);
		head1.add(jPanel1, BorderLayout.WEST);
		head1.add(jPanel3, BorderLayout.EAST);
		// Each spacer is 2 pixels thick on its side, so the centered button keeps a margin: 2 + 15
		// + 2 = 19 of jPanel3's 20-pixel preferred width.
		jPanel3.add(jPanel5, BorderLayout.WEST);
		jPanel3.add(jPanel6, BorderLayout.SOUTH);
		jPanel3.add(jPanel4, BorderLayout.NORTH);
		jPanel3.add(jPanel7, BorderLayout.EAST);
		jPanel3.add(close, BorderLayout.CENTER);
		// Only focus on this panel itself triggers the event; focus moving to a child component
		// does not.
		this.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				fireWindowActived(CustomDialog.this);
			}

			public void focusLost(FocusEvent e)
			{
			}
		});
	}

	void close_actionPerformed(ActionEvent e)
	{
		// Hides first, so listeners see the panel already invisible when windowClosed runs.
		this.setVisible(false);
		fireWindowClosed(this);
	}

	public void addCustomDialogListener(CustomDialogListener l)
	{
		customDialogListeners.add(CustomDialogListener.class, l);
	}

	public void removeCustomDialogListener(CustomDialogListener l)
	{
		customDialogListeners.remove(CustomDialogListener.class, l);
	}

	protected void fireWindowActived(Object source)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = customDialogListeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CustomDialogListener.class)
			{
				((CustomDialogListener) listeners[i + 1]).windowActived(source);
			}
		}
	}

	protected void fireWindowClosed(Object source)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = customDialogListeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CustomDialogListener.class)
			{
				((CustomDialogListener) listeners[i + 1]).windowClosed(source);
			}
		}
	}
}
