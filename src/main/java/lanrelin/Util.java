/*
 * Derives paths and file names and places windows on screen. getAppPath finds the application jar
 * on the class path through getJARFilePath. Its result, kept by the caller in LanreLin.appPath, is
 * the prefix that getClassFile and loadImage build on. getFileExt and getFileFnt split a name at
 * its last dot and are reused by the other name helpers. getFileExt, getFileFnt, getShortFileName
 * and getFileName catch their own exceptions and fall back to an empty string.
 */
package lanrelin;

import com.borland.jb.io.FileUtil;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.StringTokenizer;

/**
 * Static helpers for paths, file names and window placement. Paths built here use "/"
 * separators.
 */
public class Util {
    /**
     * Missing parent directories are created too; nothing happens when the path already exists,
     * even as a plain file.
     */
    public static void makeDir(String dir) {
        File file = new File(dir);
            if (!file.exists()) {
            file.mkdirs();
        }
    }

    // Turns a dotted package name into a "/"-separated relative path
    public static String getPathFromPackage(String packageStr) {
        // An empty package maps to an empty path. Otherwise each dot becomes one "/", e.g.
        // "a.b.c" gives "a/b/c".
        if("".equals(packageStr)) {
            return "";
        }

        String path = "";
        while(true){
            int pos = packageStr.indexOf(".");
            if(pos == -1) {
                break;
            }
            String segment = packageStr.substring(0, pos);
            packageStr = packageStr.substring(pos + 1, packageStr.length());
            path = path + segment + "/";
        }
        // Whatever follows the last dot is added last, so a trailing dot leaves a trailing "/"
        // ("a." gives "a/") and a leading one gives "/a" for ".a".
        path = path+packageStr;
        return path;
    }

    public static void main(String[] args) throws Exception {
    }

    public static void centerFrame(Frame frame) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();

        // Only the local copy of the size is clamped and the frame is not resized, so an oversized
        // frame starts at 0 on that axis: a 1200-wide frame on a 1024-wide screen gets x = 0
        // instead of -88.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }

        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        frame.setLocation((screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
    }

    public static void centerDialog(Dialog frame) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }

        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        frame.setLocation((screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
    }

    public static void reportException(String message) {
        System.out.println(message);
    }

    /**
     * Only the message is printed, which is "null" for exceptions created without one.
     */
    public static void reportException(Exception e) {
        System.out.println(e.getMessage());
    }

    public static String getFormFileName(String htmlFileName) {
        String dot = ".";
        int dotPos = htmlFileName.lastIndexOf(dot);
        String formFileName = null;

        if (dotPos != -1) {
            // The text after the last dot is replaced with the form extension: "page.html" gives
            // "page.wfm", and "page" gives "page.wfm".
            formFileName = htmlFileName.substring(0, dotPos) + ".wfm";
        }
        else {
            formFileName = htmlFileName + ".wfm";
        }

        return formFileName;
    }

    // Searches the class path for an existing entry whose file name matches, ignoring case
    public static File getJARFilePath(String fileName) {
        String path = FileUtil.getClassPath();
        StringTokenizer tokenizer = new StringTokenizer(path, File.pathSeparator);

        while (tokenizer.hasMoreTokens()) {
            path = tokenizer.nextToken();
            File file = new File(path);
            // Each class path entry's name is printed to standard output during the search.
            System.out.println(file.getName());

            // The first existing entry in class path order wins; entries are split on the platform
            // path separator, and only the last path component is compared.
            if (file.exists() && file.getName().toUpperCase().equals(fileName.toUpperCase())) {
                return file;
            }
        }

        return null;
    }

    /**
     * Returns the jar's grandparent directory with a trailing "/", e.g. "X/lib/a.jar" gives
     * "X/". Returns "" when the jar is not on the class path.
     */
    public static String getAppPath() throws Exception {
        File file = getJARFilePath("webshop.jar");

        if (file == null)
        {
            return "";
        }

        // getParent uses the platform separator, so on Windows "C:\app\lib\x.jar" gives "C:\app/".
        return file.getParentFile().getParent() + "/";
    }

    public static String getFileExt(String fileName) {
        try {
            // Null input is caught and gives ""; "a.tar.gz" gives "gz", while "name." and "name"
            // give "".
            int idx = fileName.lastIndexOf(".");
            if (idx == -1) {
                return "";
            }
            if (idx == fileName.length() - 1) {
                return "";
            }
            return   fileName.substring(idx + 1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getFileFnt(String fileName) {
        try {
            // "a.tar.gz" gives "a.tar"; a name with no dot, or one ending in a dot, is returned
            // unchanged; null gives "".
            int idx = fileName.lastIndexOf(".");
            if (idx == -1) {
                return fileName;
            }
            if (idx == fileName.length() - 1) {
                return fileName;
            }
            return   fileName.substring(0, idx);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getShortFileName(String fileName) {
        try {
            // Directories are stripped first, then the extension: "/x/y/page.jsp" gives "page".
            File file = new File(fileName);

            String name = file.getName();

            return getFileFnt(name);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getFileName(String fileName) {
        try {
            File file = new File(fileName);

            return file.getName();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * With appPath "/opt/app/" and "Button", this gives "/opt/app/jcl/Button.xml".
     */
    public static String getClassFile(String className) {
        // Depends on LanreLin.appPath. While that is still "", the result is relative to the
        // working directory.
        return  LanreLin.appPath + "jcl/" + className + ".xml";
    }

    public static Image loadImage(String fileName) {
        // getImage reads nothing yet; pixels load when the image is first drawn, so a missing file
        // does not throw here.
        return Toolkit.getDefaultToolkit().getImage(LanreLin.appPath + "images/" + fileName);
    }
    /**
     * The text as an int; null or text that is not a number gives 0.
     */
    public static int strToInt(String str) {
        try {
            // Surrounding spaces are ignored, so " 42 " gives 42, while "4.2" and values beyond
            // int range such as "3000000000" give 0.
            return Integer.parseInt(str.trim());
        }
        catch (Exception e) {
            return 0;
        }
    }
}
