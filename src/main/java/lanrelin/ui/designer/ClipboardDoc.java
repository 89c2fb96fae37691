/*
 * Serializes each control's instance document root, in list order, into one string wrapped in an
 * Objects element. An empty list returns null, not an empty wrapper.
 */
package lanrelin.ui.designer;

import java.util.Vector;

import lanrelin.ui.controls.JCLControl;
import lanrelin.xml.TpXmlParser;

public class ClipboardDoc
{
  public static String getContents(Vector components)
  {
    if(components.size() == 0) return null;

    String result = "<Objects>";

    for (int i = 0; i < components.size(); i++) {
      JCLControl c = (JCLControl) components.get(i);
      result += TpXmlParser.getElementXML(c.instanceDoc.root);
    }

    result += "</Objects>";

    return result;
  }
}
