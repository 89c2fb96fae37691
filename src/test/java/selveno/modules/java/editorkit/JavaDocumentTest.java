/*
 * Tests JavaEditorKit documents: JavaSearch's whitespace scans around an offset, and that each
 * createDefaultDocument call gives a separate document.
 */
package selveno.modules.java.editorkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class JavaDocumentTest {
    @Test
    void whitespaceAroundAnOffsetIsAddedUpToTheLineBreak() throws Exception {
        JavaDocument doc = (JavaDocument) new JavaEditorKit().createDefaultDocument();
        doc.insertString(0, "int a;   \n  int b;\n", null);
        JavaSearch search = new JavaSearch(doc);
        // From offset 6 the spaces at 6 to 8 and the line break at 9 are passed, giving 10;
        // scanning back from 12 over the spaces at 10 and 11 stops after that break, also giving
        // 10.
        assertEquals(10, search.addWhitespaceSuffix(6));
        assertEquals(10, search.addWhitespacePrefix(12));
    }

    @Test
    void eachDefaultDocumentOfAKitKeepsItsOwnText() throws Exception {
        JavaEditorKit kit = new JavaEditorKit();
        Document one = kit.createDefaultDocument();
        one.insertString(0, "class One {}", null);
        Document two = kit.createDefaultDocument();
        two.insertString(0, "class Two {}", null);
        assertEquals("class One {}", one.getText(0, one.getLength()));
        assertEquals("class Two {}", two.getText(0, two.getLength()));
    }
}
