package lanrelin.utils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files whose extension was added. Extensions are
 * given without the dot and compared ignoring case.
 */
public class ExampleFileFilter extends FileFilter {
    private Set<String> extensions = new HashSet<String>();
    private String description = "";

    public ExampleFileFilter() {
    }

    public void addExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int pos = name.lastIndexOf('.');
        if (pos < 0) {
            return false;
        }
        return extensions.contains(name.substring(pos + 1).toLowerCase());
    }
}
