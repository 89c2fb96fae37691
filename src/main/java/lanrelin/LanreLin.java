/*
 * Starts the desktop editor. main shows a splash screen and resolves the install directory into
 * appPath, then builds the application, whose constructor creates and shows the maximized main
 * window. open routes an optional file given on the command line to the matching open action by
 * its extension. The static fields hold state that other classes read, such as the shared Define
 * instance and the main window.
 */
package lanrelin;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

import lanrelin.ui.mainframe.MainFrame;
import lanrelin.ui.mainframe.action.FileOpenAction;
import lanrelin.ui.mainframe.action.FileProjectOpenAction;
import lanrelin.utils.Define;

public class LanreLin {
    private boolean packFrame = false;

    public static String appPath = "";
    public static String productid = "WebShop20en";

    public static MainFrame mainFrame;

    public static String version = "WebShop 2.2";

    public static String userID;
    public static String password;

    public static Define define = null;
    
    /**Construct the application*/
    public LanreLin() {
        define = new Define();
        
        try {
            // This is set before MainFrame is built so that its components pick up the system look
            // and feel; a failure is printed and startup goes on with the default one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        mainFrame = new MainFrame();

        mainFrame.pack();

        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // On a 1920x1080 screen this gives 1920x1040, so the centering below places the frame at
        // (0, 20).
        mainFrame.setSize(screenSize.width, screenSize.height - 40);
        Dimension frameSize = mainFrame.getSize();
        mainFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        mainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);

        mainFrame.setVisible(true);
    }

    public void open(String args[]) throws Exception
    {
        mainFrame.setVisible(true);
        if(args.length > 0)
        {
            String fileName = args[0];
            String ext = Util.getFileExt(fileName);
            // Only the first argument is used, and the extension is compared ignoring case:
            // "index.Html" goes to openFile, "site.wpj" goes to openProject, and any other
            // extension, or none, opens nothing.
            if(ext.toUpperCase().equals("JSP") || ext.toUpperCase().equals("HTML") || ext.toUpperCase().equals("HTM"))
            {
                FileOpenAction.openFile(fileName);
            }
            else if(ext.toUpperCase().equals("WPJ"))
            {
                FileProjectOpenAction.openProject(fileName);
            }
        }
    }

    //Main method
    public static void main(String[] args) throws Exception {
        JSplashScreen splash = new JSplashScreen(new JFrame());
        splash.show();
        splash.requestFocus();

        // appPath has to be set before LanreLin is constructed, because later file lookups build on
        // it.
        appPath = Util.getAppPath();

        LanreLin app = new LanreLin();

        app.open(args);
    }
}
