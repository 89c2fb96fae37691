package lanrelin.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Folder and file copying for project creation and deployment.
 */
public class FileOperation {
    /**
     * Copies the content of srcDir, sub-folders included, into destDir, creating destDir and any
     * folder on the way. With overwrite false, files already in the target are kept. A srcDir
     * that doesn't exist (e.g. an output folder nothing was compiled into yet) has nothing to copy.
     */
    public static void copyDirectory(String srcDir, String destDir, boolean overwrite) throws IOException {
        File src = new File(srcDir);
        if (!src.isDirectory()) {
            return;
        }
        // Listed before the target is made, so a target inside srcDir is not copied into itself.
        File[] files = src.listFiles();
        if (files == null) {
            throw new IOException("Can't read folder " + srcDir);
        }
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("Can't create folder " + destDir);
        }
        for (int i = 0; i < files.length; i++) {
            File target = new File(dest, files[i].getName());
            if (files[i].isDirectory()) {
                copyDirectory(files[i].getPath(), target.getPath(), overwrite);
            } else if (overwrite) {
                Files.copy(files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else if (!target.exists()) {
                Files.copy(files[i].toPath(), target.toPath());
            }
        }
    }

    /**
     * Copies the file into the folder destDir under the same name, replacing a file already there.
     * The folder is created if missing.
     */
    public static void copyFile(String srcFile, String destDir) throws IOException {
        File src = new File(srcFile);
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("Can't create folder " + destDir);
        }
        Files.copy(src.toPath(), new File(dest, src.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
