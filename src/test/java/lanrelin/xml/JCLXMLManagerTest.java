package lanrelin.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class JCLXMLManagerTest {
    @Test
    void settingWrittenIntoAMissingElementIsReadBackAfterSaving() throws Exception {
        TpXmlParser parser = new TpXmlParser();
        parser.Open("<project><version>x</version></project>");
        Element root = parser.getDoc().getDocumentElement();
        assertNull(JCLXMLManager.getNodeValue("output", root));

        JCLXMLManager.setNodeValue("output", "classes", root);
        JCLXMLManager.setNodeValue("version", "2.2", root);

        TpXmlParser saved = new TpXmlParser();
        saved.Open(TpXmlParser.getXml(parser.getDoc()));
        Element reread = saved.getDoc().getDocumentElement();
        assertEquals("classes", JCLXMLManager.getNodeValue("output", reread));
        assertEquals("2.2", JCLXMLManager.getNodeValue(JCLXMLManager.getElement("version", reread)));
    }
}
