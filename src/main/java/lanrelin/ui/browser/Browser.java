package lanrelin.ui.browser;

import java.awt.BorderLayout;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JPanel;

import org.jdesktop.jdic.browser.WebBrowser;

/**
 * The embedded browser panel shared by all page panels: MainFrame creates one and each
 * JspDesignPanel adds it to its "Browser" tab. It is created as a field initializer of MainFrame,
 * before LanreLin.mainFrame is assigned, so it must not touch LanreLin.mainFrame.
 */
public class Browser extends JPanel {
    public WebBrowser webBrowser = new WebBrowser();

    public Browser() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(new BorderLayout());
        add(webBrowser, BorderLayout.CENTER);
    }

    /**
     * Loads a local file (a path, not a URL). The browser fires documentCompleted to its listeners
     * once the page's scripts have run.
     */
    public void loadURL(String file) {
        try {
            webBrowser.setURL(new File(file).getAbsoluteFile().toURI().toURL());
        }
        catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
    }
}
