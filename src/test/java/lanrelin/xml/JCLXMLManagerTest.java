/*
 * Tests that JCLXMLManager and TpXmlParser edit and read a DOM tree. Plain child values written
 * through setNodeValue survive a round trip through getXml and Open. Dotted property and event
 * names are set, updated in place and removed one level below their named parent. A document can
 * be parsed from an HTTP address. Each test builds its own tree from a literal string, so no test
 * shares state with another.
 */
package lanrelin.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpServer;

import lanrelin.ui.controls.instanceDoc;

class JCLXMLManagerTest {
    @Test
    void settingWrittenIntoAMissingElementIsReadBackAfterSaving() throws Exception {
        TpXmlParser parser = new TpXmlParser();
        parser.Open("<project><version>x</version></project>");
        Element root = parser.getDoc().getDocumentElement();
        // The project has no output child yet, so the lookup gives null; the assertion after the
        // round trip shows that the next call creates that child.
        assertNull(JCLXMLManager.getNodeValue("output", root));

        JCLXMLManager.setNodeValue("output", "classes", root);
        // version already exists with the text x; the reread below checks that getElement then
        // finds 2.2, not x.
        JCLXMLManager.setNodeValue("version", "2.2", root);

        TpXmlParser saved = new TpXmlParser();
        // Serialising and parsing again checks that the edits are in the DOM itself, not only in
        // what getNodeValue sees.
        saved.Open(TpXmlParser.getXml(parser.getDoc()));
        Element reread = saved.getDoc().getDocumentElement();
        assertEquals("classes", JCLXMLManager.getNodeValue("output", reread));
        assertEquals("2.2", JCLXMLManager.getNodeValue(JCLXMLManager.getElement("version", reread)));
    }

    /**
     * Builds an instanceDoc by hand: doc and root are filled from the parsed string before
     * initElements is called, so that it works on that tree.
     */
    private static instanceDoc open(String xml) throws Exception {
        TpXmlParser parser = new TpXmlParser();
        parser.Open(xml);
        instanceDoc doc = new instanceDoc();
        doc.doc = parser.getDoc();
        doc.root = doc.doc.getDocumentElement();
        doc.initElements();
        return doc;
    }

    @Test
    void dottedPropertiesAreSetFoundAndRemoved() throws Exception {
        // style holds only whitespace text and options holds a values child, so the dotted names
        // are added under two differently shaped parents.
        instanceDoc doc = open("<object><properties>\n"
                + "  <property name=\"style\" value=\"\">\n  </property>\n"
                + "  <property name=\"options\" value=\"(Options)\"><values/></property>\n"
                + "</properties><events/><objects/></object>");

        JCLXMLManager.setProperty(doc, "style.left", "16");
        assertEquals("16", doc.getproperty("style.left"));

        JCLXMLManager.setProperty(doc, "options.size", "3");
        JCLXMLManager.setProperty(doc, "options.size", "4");
        assertEquals("4", doc.getproperty("options.size"));
        // The two properties at the start plus the new style.left and options.size children make
        // 4, so the second options.size call updated the existing child instead of adding a fifth.
        assertEquals(4, doc.doc.getElementsByTagName("property").getLength());

        // Removing style.left leaves its sibling options.size untouched, as the last assertion
        // checks.
        JCLXMLManager.removeProperty(doc, "style.left");
        assertNull(doc.getproperty("style.left"));
        assertEquals("4", doc.getproperty("options.size"));
    }

    @Test
    void dottedEventsAreSetFoundAndRemoved() throws Exception {
        // grid has whitespace content and tab is self-closing, so both shapes of parent must take
        // a new dotted child.
        instanceDoc doc = open("<object><properties/><events>\n"
                + "  <event name=\"grid\" value=\"\">\n  </event>\n"
                + "  <event name=\"tab\" value=\"\"/>\n"
                + "</events><objects/></object>");

        JCLXMLManager.setEvent(doc, "grid.onclick", "gridclick");
        assertEquals("gridclick", JCLXMLManager.getproperty(doc.events, "grid.onclick"));

        JCLXMLManager.setEvent(doc, "tab.onchange", "tabchange1");
        JCLXMLManager.setEvent(doc, "tab.onchange", "tabchange2");
        assertEquals("tabchange2", JCLXMLManager.getproperty(doc.events, "tab.onchange"));
        // The two parent events plus grid.onclick and tab.onchange give 4, so the repeated
        // tab.onchange was updated in place.
        assertEquals(4, doc.doc.getElementsByTagName("event").getLength());

        JCLXMLManager.removeEvent(doc, "tab.onchange");
        assertNull(JCLXMLManager.getproperty(doc.events, "tab.onchange"));
        assertEquals("gridclick", JCLXMLManager.getproperty(doc.events, "grid.onclick"));
    }

    @Test
    void documentIsReadFromAWebAddress() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reports for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/palette.xml", exchange -> {
            byte[] body = "<palettes><palette name=\"Web\"/></palettes>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            TpXmlParser parser = new TpXmlParser();
            parser.Open(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/palette.xml"));
            assertEquals("Web", parser.readAllAttr("palette")[0].getProperty("name"));
        } finally {
            // Stopping in finally releases the port even when the assertion fails.
            server.stop(0);
        }
    }
}
