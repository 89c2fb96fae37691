/*
 * Checks that HtmlParser.getScript gives the text of the first script element with inline code, as
 * open parsed it from a string; one parser opens two documents in turn.
 */
package lanrelin.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HtmlParserTest {
    @Test
    void scriptIsTheTextOfTheFirstInlineScript() {
        HtmlParser parser = new HtmlParser();
        parser.open("<html><head><script language=\"javascript\">function init(){}</script></head><body/></html>");
        assertEquals("function init(){}", parser.getScript());

        parser.open("<html>\n<head>\n<title>New Page</title>\n"
                + "<script language=\"javascript\" src=\"jcl/jcl.js\"></script>\n"
                + "<script language=\"javascript\">\nfunction init()\n{\n}\n</script>\n"
                + "</head>\n<body onload=\"init()\">\n</body>\n</html>");
        // The script that only has a src has no text, so the second script's text is returned with
        // its line breaks kept.
        assertEquals("\nfunction init()\n{\n}\n", parser.getScript());
    }
}
