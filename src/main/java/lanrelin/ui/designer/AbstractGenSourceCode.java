/*
 * Builds generated source text for a tree of JCLControl components in the one string field code.
 * genCode makes four depth-first passes over the tree, for creation, properties, events and
 * run-time code, and then returns the text. Each pass hands this generator to the matching method
 * of each control. Subclasses override addComponentCode to change how a control's snippet becomes
 * a line.
 */
package lanrelin.ui.designer;

import java.util.Vector;

import lanrelin.LanreLin;
import lanrelin.ui.controls.JCLControl;

public class AbstractGenSourceCode implements IGenSourceCode
{
  public String code = "";
  public int tabSize = LanreLin.define.INDENT_WIDTH;
  public int tabLevel = 0; //缩进级别
  /**
   * This cached indent prefix is rebuilt from tabLevel before every addLine or addCode, so a value
   * given to setTab lasts only until the next append.
   */
  public String tab = "";

  /**
   * 一级缩进的空格
   */
  private String computeLevelTab() {
    String s = "";
    for (int i = 0; i < tabSize; i++) {
      s += " ";
    }
    return s;
  }

  /**
   * 计算缩进
   */
  private void computeTab() {
    tab = "";
    for (int i = 0; i < tabLevel; i++) {
      tab += computeLevelTab();
    }
  }

  public String getTab() {
    return tab;
  }

  public void setTab(String value) {
    tab = value;
  }

  public void addLine(String code) {
    addLine(code, tabLevel);
  }

  public void addComponentCode(String objectName, String parentName, String code) {
    String line = code;
    line += ";";
    addLine(line);
  }

  /**
   * The indent comes from the tabLevel field through computeTab. For example, tabSize 4 and
   * tabLevel 2 put eight spaces before the line and a newline after it. A null line is skipped.
   */
  private void addLine(String line, int tabLevel) {
    if (line == null) return;
    computeTab();
    code += tab + line;
    code += "\n";
  }

  /**
   * This works like addLine but adds no newline, so the next append continues on the same line.
   */
  public void addCode(String line) {
    if (line == null) return;
    computeTab();
    code += tab + line;
  }

  public void setCode(String value) {
    code = value;
  }

  /**
   * code is not cleared here, so a second call appends after earlier output unless setCode resets
   * it first.
   */
  public String genCode(Vector components) {
    getCreateCode(components);
    getPropertiesCode(components);
    getEventsCode(components);
    getRunTimesCode(components);

    return code;
  }

  /**
   * This is a pre-order walk: a control is called before its children in c.components, and they
   * finish before the next sibling. For A with child B and sibling C, the order is A, B, C. Every
   * element must be a JCLControl.
   */
  public void getCreateCode(Vector components) {
    for (int i = 0; i < components.size(); i++) {
      JCLControl c = (JCLControl) components.get(i);
      c.getCreateCode(this);
      getCreateCode(c.components);
    }
  }

  public void getPropertiesCode(Vector components) {
    for (int i = 0; i < components.size(); i++) {
      JCLControl c = (JCLControl) components.get(i);
      c.getPropertiesCode(this);
      getPropertiesCode(c.components);
    }
  }

  public void getEventsCode(Vector components) {
    for (int i = 0; i < components.size(); i++) {
      JCLControl c = (JCLControl) components.get(i);
      c.getEventsCode(this);
      getEventsCode(c.components);
    }
  }

  public void getRunTimesCode(Vector components) {
    for (int i = 0; i < components.size(); i++) {
      JCLControl c = (JCLControl) components.get(i);
      c.getRunTimesCode(this);
      getRunTimesCode(c.components);
    }
  }
}
