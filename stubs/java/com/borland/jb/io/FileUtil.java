/*
 * Stand-in for the FileUtil of an IDE maker's runtime, which no registry serves.
 */
package com.borland.jb.io;

public class FileUtil {
    /** The running JVM's class path. */
    public static String getClassPath() {
        return System.getProperty("java.class.path");
    }
}
