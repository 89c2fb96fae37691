/*
 * Holds one entry found by JsParser.parse: the header text, its range, its type and its short
 * name.
 */
package selveno.modules.js.editorkit;

import selveno.util.Range;

public class JsStructure
{
  public String name;
  public String shortName;
  public String type;
  public Range range;
  public JsStructure()
  {
  }

  public static void main(String[] args) {
    new JsStructure();
  }
}
