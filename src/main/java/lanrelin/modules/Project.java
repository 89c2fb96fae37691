/*
 * Creates and opens project files, which are XML documents stored at projectPath/projectName
 * holding server, output, deploy, version and library settings. newProject makes the folders and
 * copies a template, then relies on openProject to parse the XML into the public fields and keep
 * the Document. Each setter changes its field and the matching DOM node, and only save() writes
 * that Document to disk. The setters and save() therefore need openProject to have run first,
 * because doc and root are null before it.
 */
package lanrelin.modules;

import java.io.File;
import java.util.Vector;

import lanrelin.xml.JCLXMLManager;
import lanrelin.xml.TpXmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.utils.FileOperation;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.TxtFile;

public class Project {
    private String projectTemplate = LanreLin.appPath + "config/project_template.wpj";
    public String projectName;
    public String projectFile;
    public String projectPath;
    public String serverIP;
    public String defaultWebPath;
    public String output = "classes";
    public String deployPath = "web";
    public String version;
    /**
     * Library entries in document order; parse() and setLibraries() clear and refill it so it
     * matches the <libraries> element.
     */
    public Vector libraries = new Vector();
    private TpXmlParser parser = new TpXmlParser();
    private Document doc;
    private Element root;

    public Project() {

    }

    /**
     * Returns false with a message when the project file already exists, and returns false when
     * the copied file cannot be opened. Failures while copying the template, saving or copying
     * sources are thrown.
     */
    public boolean newProject(String projectPath, String projectName) throws Exception {
        this.projectPath = projectPath;
        this.projectName = projectName;

        // The project name is the file name itself, so "/home/u/app" and "app.wpj" give
        // "/home/u/app/app.wpj".
        String prjFileName = new StringBuffer().append(projectPath).append("/").append(projectName).toString();
        File file = new File(prjFileName);
        if (file.exists()) {
            JCLUtils.showMessage(LanreLin.mainFrame, "Duplicated filename, please choose another name!!");
            return false;
        }
        saveFromTemplate();
        if (!openProject(projectPath, projectName)) {
            return false;
        }
        // Set after openProject, whose parse() replaces the fields, so the defaults reach the file.
        setOutput(new StringBuffer().append(LanreLin.appPath).append("tomcat5/webapps/root/WEB-INF/classes").toString());
        setDeploy(new StringBuffer().append(LanreLin.appPath).append("tomcat5/webapps/root").toString());
        // setLibraries replaces whatever library list the template held with just lib/eip.jar.
        Vector libs = new Vector();
        libs.add("lib/eip.jar");
        setLibraries(libs);
        save();

        // copy the jcl sources into the project
        String jclpath = new StringBuffer().append(projectPath).append("/src/jcl").toString();
        FileOperation.copyDirectory(new StringBuffer().append(LanreLin.appPath).append("jcl/inspect/jcl").toString(), jclpath, true);
        return true;

    }

    /**
     * Parses the file, adds it to the reopen history, and refreshes src/jcl when the version
     * changes. Adding to the history also saves the history and rebuilds the reopen menu. Any
     * failure while reading, parsing or recording returns false without a message, and a failed
     * refresh is printed and also returns false.
     */
    public boolean openProject(String projectPath, String projectName) {
        this.projectPath = projectPath;
        this.projectName = projectName;
        projectFile = new StringBuffer().append(projectPath).append("/").append(projectName).toString();
        try {
            parser.OpenFile(projectFile);
            doc = parser.getDoc();
            root = doc.getDocumentElement();
            parse(root);
            // Reached only after a successful parse, so unreadable files never enter the history.
            LanreLin.mainFrame.manager.reopenHistories.addOpenProject(projectFile);
        } catch (Exception e) {
            return false;
        }
        try {
            // A null version also lands here, since equals(null) is false. Writing the running
            // version and saving makes the copy happen once per version change.
            if (!LanreLin.version.equals(version)) {
                // refresh the jcl sources when the project was saved by another version
                String jclpath = new StringBuffer().append(projectPath).append("/src/jcl").toString();
                FileOperation.copyDirectory(new StringBuffer().append(LanreLin.appPath).append("jcl/inspect/jcl").toString(), jclpath, true);
                setVersion(LanreLin.version);
                save();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Copies the values under the project element into the fields. A null output or deploy falls
     * back to the Tomcat paths under appPath, while serverIP, defaultWebPath and version keep
     * whatever comes back.
     */
    private void parse(Element parent) {
        serverIP = JCLXMLManager.getNodeValue("serverIP", parent);
        defaultWebPath = JCLXMLManager.getNodeValue("defaultWebPath", parent);
        output = JCLXMLManager.getNodeValue("output", parent);
        if (output == null) {
            output = new StringBuffer().append(LanreLin.appPath).append(
                    "tomcat5/webapps/root/WEB-INF/classes").toString();
        }
        deployPath = JCLXMLManager.getNodeValue("deploy", parent);
        if (deployPath == null) {
            deployPath = new StringBuffer().append(LanreLin.appPath).append("tomcat5/webapps/root").toString();
        }
        version = JCLXMLManager.getNodeValue("version", parent);

        // Cleared first so that opening again with the same object does not duplicate entries.
        // Only element children count, so whitespace text between library tags is skipped.
        libraries.clear();
        Element libsNode = JCLXMLManager.getElement("libraries", root);
        Element el_lib = null;
        if (libsNode != null) {
            NodeList libNodeList = libsNode.getChildNodes();
            for (int i = 0; i < libNodeList.getLength(); i++) {
                if (libNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    el_lib = (Element) libNodeList.item(i);
                    libraries.add(JCLXMLManager.getNodeValue(el_lib));
                }
            }
        }
    }

    public void setVersion(String value) {
        version = value;
        JCLXMLManager.setNodeValue("version", value, root);
    }

    /**
     * Puts a newline after each entry: ["lib/eip.jar", "lib/a.jar"] gives
     * "lib/eip.jar\nlib/a.jar\n", and an empty list gives "".
     */
    public String getLibraries() {
        String libs = "";
        for (int i = 0; i < libraries.size(); i++) {
            libs = new StringBuffer().append(libs).append((String) libraries.get(i)).append("\n").toString();
        }
        return libs;
    }

    /**
     * Drops the old <libraries> element and builds a new one with one <library> child per value,
     * in order, which keeps the field and the DOM holding the same list.
     */
    public void setLibraries(Vector values) {
        libraries.clear();
        Element libsNode = JCLXMLManager.getElement("libraries", root);
        if (libsNode != null) {
            root.removeChild(libsNode);
        }
        libsNode = doc.createElement("libraries");
        root.appendChild(libsNode);

        for (int i = 0; i < values.size(); i++) {
            String value = (String) values.get(i);
            libraries.add(value);

            Element libNode = doc.createElement("library");
            libsNode.appendChild(libNode);
            JCLXMLManager.setNodeValue(libNode, value);
        }
    }

    /**
     * Like the other setters, this updates the field and the DOM only; save() persists the change.
     */
    public void setOutput(String value) {
        output = value;
        JCLXMLManager.setNodeValue("output", value, root);
    }

    public void setDeploy(String value) {
        deployPath = value;
        JCLXMLManager.setNodeValue("deploy", value, root);
    }

    public void setServerIP(String value) {
        serverIP = value;
        JCLXMLManager.setNodeValue("serverIP", value, root);
    }

    public void setDefaultWebPath(String value) {
        defaultWebPath = value;
        JCLXMLManager.setNodeValue("defaultWebPath", value, root);
    }

    /**
     * Writes the whole Document back to the same path openProject read.
     */
    public void save() throws Exception {
        String prjFileName = new StringBuffer().append(projectPath).append("/").append(projectName).toString();
        TxtFile txtfile = new TxtFile(prjFileName);
        String xml = TpXmlParser.getXml(doc);
        txtfile.write(xml);
        txtfile.close();
    }

    /**
     * Makes projectPath, src and classes when they are absent, then writes the template text
     * unchanged as the project file. newProject has already checked that no file of that name
     * exists.
     */
    private void saveFromTemplate() throws Exception {
        // create the project folders and copy the template project file
        File file = new File(projectPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(new StringBuffer().append(projectPath).append("/src").toString());
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(new StringBuffer().append(projectPath).append("/classes").toString());
        if (!file.exists()) {
            file.mkdirs();
        }

        TxtFile templateFile = new TxtFile(projectTemplate);
        templateFile.open();
        String text = templateFile.readAll();
        templateFile.close();

        String prjFileName = new StringBuffer().append(projectPath).append("/").append(projectName).toString();
        TxtFile txtfile = new TxtFile(prjFileName);
        txtfile.write(text);
        txtfile.close();
    }

    public static void main(String[] args) {
        Project project = new Project();

    }

}
