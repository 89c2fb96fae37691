/*
 * Wraps each control's snippet in a genComponentHTML call whose arguments are the quoted object
 * name, parent name and code.
 */
package lanrelin.ui.designer;

public class GenJavaWebForm extends AbstractGenSourceCode
{
  public void addComponentCode(String objectName, String parentName, String code) {
    String line = "";
    line += "genComponentHTML(";
    line += "\"";
    line += objectName;
    line += "\"";
    line += ",";
    // A null parent is written without quotes. For example, "b1", null and "x" give
    // genComponentHTML("b1",null,"x");
    if (parentName != null) line += "\"";
    line += parentName;
    if (parentName != null) line += "\"";
    line += ",";
    line += "\"";
    line += code;
    line += "\"";
    line += ")";
    line += ";";
    addLine(line);
  }
}
