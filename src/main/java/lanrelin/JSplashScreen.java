package lanrelin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The window shown while the program starts. Nothing else closes it: it closes itself, together
 * with the frame it was given, once the main window is showing, or earlier when clicked.
 */
public class JSplashScreen extends JWindow {
    private Timer timer;

    public JSplashScreen(JFrame owner) {
        super(owner);

        JLabel title = new JLabel(LanreLin.version, SwingConstants.CENTER);
        title.setFont(new Font("Dialog", Font.BOLD, 24));
        JLabel status = new JLabel("Loading...", SwingConstants.CENTER);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.gray),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        panel.add(title, BorderLayout.CENTER);
        panel.add(status, BorderLayout.SOUTH);
        getContentPane().add(panel);

        setSize(360, 160);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - 360) / 2, (screenSize.height - 160) / 2);

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                close();
            }
        });

        // Polls until LanreLin has made its main window visible.
        timer = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (LanreLin.mainFrame != null && LanreLin.mainFrame.isShowing()) {
                    close();
                }
            }
        });
        timer.start();
    }

    private void close() {
        timer.stop();
        dispose();
        // The owner frame exists only to own this window.
        getOwner().dispose();
    }
}
