package lanrelin.html;

import java.io.Reader;
import java.io.StringReader;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLDocument;
import org.xml.sax.InputSource;

public class HtmlParser {
    private HTMLDocument html;

    private DOMParser parser = new DOMParser();

    public HtmlParser() {
    }

    /**
     * If parsing fails, the error is only printed and the previously parsed document, or null, is
     * kept.
     */
    public void open(String htmlText)
    {
        try {
            Reader reader = new StringReader(htmlText );
            InputSource insrc = new InputSource(reader);
            // Because a character stream is supplied, the text is already decoded. This encoding
            // value does not change how it is read.
            insrc.setEncoding("gb2312");
            // Do not resolve external entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Build an HTML document, which the cast below needs
            parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", "org.apache.html.dom.HTMLDocumentImpl");
            parser.parse(insrc);
            this.html = (HTMLDocument)parser.getDocument();
        }
        catch (Exception ex) {
            System.out.println(ex + "??????");
        }
    }

    /**
     * open must have succeeded first. Returns null when there is no inline script.
     */
    public String getScript() {
        String s = null;
        Node scriptNode = getScriptNode();
        if (scriptNode != null){
            s = scriptNode.getTextContent();
        }
        System.out.println(s);
        return s;

    }

    // First inline SCRIPT element, i.e. one without a SRC attribute
    private Node getScriptNode() {
        NodeList nls = html.getElementsByTagName("SCRIPT");
        for (int i=0; i<nls.getLength(); i++) {
            Node node = nls.item(i);
            // The attribute keeps the case it is written in, so both cases are looked up.
            if (node.getAttributes().getNamedItem("SRC") == null && node.getAttributes().getNamedItem("src") == null)
                return node;
        }
        return null;
    }



}
