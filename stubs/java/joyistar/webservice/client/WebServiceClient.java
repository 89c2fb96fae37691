/*
 * Stand-in for the client of the maker's upload service, which can't be had here. The server
 * is a local folder, the setting webshop.server (by default "server" in the program's home);
 * a target path is taken, backslash-separated, from the server's working folder, its bin.
 */
package joyistar.webservice.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import lanrelin.LanreLin;

public class WebServiceClient {
    public static String DATATRANS_ERROR = "Uploading failed: the data could not be sent.";

    /** The site's host[:port], which new pages take as their PageURL. */
    public static String serverIP = System.getProperty("webshop.serverIP", "localhost:8080");

    public void uploadFile(String target, byte[] data) throws IOException {
        String server = System.getProperty("webshop.server", LanreLin.appPath + "server");
        // Normalized, so that a target through ".." needs no bin folder on the disk.
        File file = new File(new File(server, "bin"), target.replace('\\', '/')).toPath().normalize().toFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }
}
