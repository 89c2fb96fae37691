package lanrelin;

import java.nio.file.Files;

import lanrelin.ui.mainframe.MainFrame;
import lanrelin.utils.FileOperation;

/**
 * The program's home for tests: a copy of the built home (target/webshop) in a temporary folder,
 * and one main window built there as LanreLin builds it.
 */
public class TestHome {
    static {
        try {
            String home = Files.createTempDirectory("webshop").toString() + "/";
            FileOperation.copyDirectory(System.getProperty("webshop.home"), home, true);
            // the shipped settings, not those a start of the built program has since written
            FileOperation.copyDirectory("src/main/home/config", home + "config", true);
            LanreLin.appPath = home;
        }
        catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String appPath() {
        return LanreLin.appPath;
    }

    public static synchronized MainFrame mainFrame() {
        if (LanreLin.mainFrame == null) {
            new LanreLin();
        }
        return LanreLin.mainFrame;
    }
}
