package lanrelin.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * A text file read and written whole, in GB2312, the encoding the project and page files declare.
 * Reading is open(), readAll(), close(); write() needs none of them.
 */
public class TxtFile {
    private static final Charset CHARSET = Charset.forName("GB2312");

    private String fileName;
    private BufferedReader reader;

    public TxtFile(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Opens the file for reading. A file that is missing or can't be opened is read as empty.
     */
    public void open() {
        close();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), CHARSET));
        } catch (IOException e) {
            reader = null;
        }
    }

    /**
     * The rest of the file, line ends kept. "" when the file is not open or can't be read.
     */
    public String readAll() {
        if (reader == null) {
            return "";
        }
        StringBuffer text = new StringBuffer();
        char[] buf = new char[8192];
        try {
            int n;
            while ((n = reader.read(buf)) != -1) {
                text.append(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    public void close() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
            reader = null;
        }
    }

    /**
     * Replaces the file's content with the text, creating the file if needed, and closes it again.
     */
    public void write(String text) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(fileName), CHARSET);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }
}
