/*
 * Stand-in for the upload helper of the maker's web library, which can't be had here.
 */
package joyistar.web;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUpload {
    /** The file's bytes. */
    public static byte[] getBytesFromFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
