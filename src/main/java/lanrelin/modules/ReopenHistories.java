/*
 * Loads the history XML into a DOM, caches the list elements found under its root, and serves
 * their entries back as lists. open() must run before any other method, because the document and
 * cached elements stay null until then; WSManager's constructor calls it. Adding an entry first
 * removes any earlier node searchNode finds for that name, then appends the new one at the end,
 * then drops the first child once a fixed count is passed. Getters read the entries back newest
 * first.
 */
package lanrelin.modules;

import java.io.FileOutputStream;
import java.util.Vector;


import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.xml.JCLXMLManager;
import lanrelin.xml.TpXmlParser;

/**
 * Recent projects and files, kept in config/reopen_history.xml under appPath. Each add saves the
 * file at once and rebuilds the reopen menu.
 */
public class ReopenHistories {
    private String configFile = new StringBuffer().append(LanreLin.appPath).append("config/reopen_history.xml").toString();
    private TpXmlParser parser = new TpXmlParser();

    private Document doc;
    private Element el_LastProject;
    private Element el_LastFile;
    private Element el_Projects;
    private Element el_Files;
    private Element root;

    public ReopenHistories() {

    }

    public void open() {
        try {
            parser.OpenFile(configFile);
            doc = parser.getDoc();
            root = doc.getDocumentElement();
            el_LastProject = JCLXMLManager.getElement("lastProject", root);
            el_LastFile = JCLXMLManager.getElement("lastFile", root);
            el_Projects = JCLXMLManager.getElement("projects", root);
            el_Files = JCLXMLManager.getElement("files", root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the DOM only; the change reaches disk with the next savetoFile(), including the one
     * each add performs. It writes through root, while getLastProject reads the element cached by
     * open().
     */
    public void setLastProject(String fileName) {
        JCLXMLManager.setNodeValue("lastProject", fileName, root);
    }

    public String getLastProject() {
        return JCLXMLManager.getNodeValue(el_LastProject);
    }

    public void setLastFile(String fileName) {
        JCLXMLManager.setNodeValue("lastFile", fileName, root);
    }

    public String getLastFile() {
        return JCLXMLManager.getNodeValue(el_LastFile);
    }

    /**
     * Appending at the end means the last project node is always the most recently opened one.
     */
    public void addOpenProject(String fileName) {
        Element el_Old = JCLXMLManager.searchNode("file", fileName, el_Projects);
        if (el_Old != null) {
            el_Projects.removeChild(el_Old);
        }
        NodeList nl_Projects = el_Projects.getElementsByTagName("project");
        Element newElement = doc.createElement("project");
        newElement.setAttribute("file", fileName);
        el_Projects.appendChild(newElement);
        // nl_Projects is a live DOM list, so its length already counts the appended element. With
        // eight stored projects, adding a ninth makes the length 9 > 8, and the first child is
        // removed.
        if (nl_Projects.getLength() > 8) {
            Node firstNode = el_Projects.getFirstChild();
            el_Projects.removeChild(firstNode);
        }
        savetoFile();

        LanreLin.mainFrame.mainMenu.createReopenMenu();
    }

    public void addOpenFile(String fileName) {
        Element el_Old = JCLXMLManager.searchNode("file", fileName, el_Files);
        if (el_Old != null) {
            el_Files.removeChild(el_Old);
        }
        NodeList nl_Files = el_Files.getElementsByTagName("file");
        Element newElement = doc.createElement("file");
        newElement.setAttribute("file", fileName);
        el_Files.appendChild(newElement);
        // Same rule as for projects, with a limit of fifteen: a sixteenth file makes the live
        // count 16 > 15, so the first child is dropped.
        if (nl_Files.getLength() > 15) {
            Node firstNode = el_Files.getFirstChild();
            el_Files.removeChild(firstNode);
        }
        savetoFile();

        LanreLin.mainFrame.mainMenu.createReopenMenu();
    }

    /**
     * Walks backwards so the most recently added project comes first, reversing the append order
     * of addOpenProject.
     */
    public Vector getReopenProjects() {
        Vector v = new Vector();
        NodeList nl_Projects = el_Projects.getElementsByTagName("project");
        Element el_Project = null;
        String fileName = null;
        for (int i = (nl_Projects.getLength() - 1); i >= 0; i--) {
            el_Project = (Element) nl_Projects.item(i);
            fileName = el_Project.getAttribute("file");
            v.add(fileName);
        }
        return v;
    }

    /**
     * Newest first, like getReopenProjects.
     */
    public Vector getReopenFiles() {
        Vector v = new Vector();
        NodeList nl_Files = el_Files.getElementsByTagName("file");
        Element el_File = null;
        String fileName = null;
        for (int i = (nl_Files.getLength() - 1); i >= 0; i--) {
            el_File = (Element) nl_Files.item(i);
            fileName = el_File.getAttribute("file");
            v.add(fileName);
        }
        return v;
    }

    /**
     * Rewrites the whole file in GB2312, the charset its XML declares. Errors are only printed.
     */
    public void savetoFile() {
        try {
            String s = TpXmlParser.getXml(doc);
            FileOutputStream os = new FileOutputStream(configFile);
            os.write(s.getBytes("GB2312"));
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        ReopenHistories rh = new ReopenHistories();
    }
}
