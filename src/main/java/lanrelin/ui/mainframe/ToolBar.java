/*
 * Builds a two-row tool bar panel from an XML config file. The constructor places two JToolBars,
 * each in its own etched-border panel: the first row goes NORTH and the second CENTER. It then
 * calls build(), which parses the file and hands the root's first two child elements to
 * createButtons, one per row. Each child element of a row becomes a ToolButton, bound to the
 * action that the main frame's manager returns for its actionname attribute, or a separator when
 * actionname is "-". Parse errors are printed, and the bars stay empty or partly filled.
 */
package lanrelin.ui.mainframe;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.Border;

import lanrelin.xml.JCLXMLManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.ui.basic.UIFromXml;
import lanrelin.ui.custom.ToolButton;
import lanrelin.xml.TpXmlParser;

public class ToolBar extends JPanel implements UIFromXml {
  private JToolBar jToolBar1 = new JToolBar();
  private JToolBar jToolBar2 = new JToolBar();
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  /**
   * Built by plain concatenation with a "/" separator, so LanreLin.appPath must already end
   * with a separator.
   */
  private String configFile = LanreLin.appPath + "config/" + "WebShop_MainToolBar.xml";
  /**
   * The parser is reused by every call to build(), and doc keeps the document it parsed last.
   */
  private TpXmlParser parser = new TpXmlParser();
  private Document doc;
  /**
   * The x position handed to XYConstraints for the next button in a row. createButtons resets it
   * to 4, then adds 24 for each button and 12 for each separator.
   */
  private int offsetX = 4;
  Border border1;
  Border border2;

  public ToolBar() {
    this.setLayout(new BorderLayout());

    jPanel2.setLayout(new BorderLayout());
    jPanel2.add(jToolBar2, BorderLayout.CENTER);
    this.add(jPanel2, BorderLayout.CENTER);

    // The negative inner insets cancel part of the etched border's own 2 pixels on each side. The
    // compound insets come to 0 top, 2 left, 2 bottom and 0 right.
    border1 = BorderFactory.createCompoundBorder(
      BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
      BorderFactory.createEmptyBorder( -2, 0, 0, -2));
    border2 = BorderFactory.createCompoundBorder(
      BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
      BorderFactory.createEmptyBorder( -2, 0, 0, -2));

    jPanel1.setBorder(border1);
    jPanel2.setBorder(border2);

    jPanel1.setLayout(new BorderLayout());
    jPanel1.add(jToolBar1, BorderLayout.CENTER);
    this.add(jPanel1, BorderLayout.NORTH);
    // build() runs only after both bars are in the panel, so the buttons land in bars that are
    // already placed. jbInit() is empty.
    build();
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void build() {
    try {
      parser.OpenFile(configFile);
      doc = parser.getDoc();
      Element root = doc.getDocumentElement();
      this.createFromXML(root);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void createFromXML(Element parent) {
    NodeList nl_panels = parent.getChildNodes();
    Element el_panel = null;
    int count = 0;
    // Only element children are counted, so whitespace text between them is skipped. The first
    // element fills the top bar and the second the lower bar; any further elements are ignored,
    // and with a single element the lower bar stays empty.
    for (int i = 0; i < nl_panels.getLength(); i++) {
      if (nl_panels.item(i).getNodeType() == Node.ELEMENT_NODE) {
        el_panel = (Element) nl_panels.item(i);
        if (count == 0) {
          createButtons(el_panel, jToolBar1);
        }
        if (count == 1) {
          createButtons(el_panel,jToolBar2);
        }
        count++;
      }
    }
  }

  private void createButtons(Element element, JToolBar parent) {
    NodeList nl_buttons = element.getChildNodes();
    Element el_button = null;
    ToolButton jButton = null;
    // The position is reset for each row, so both rows start at x 4.
    offsetX = 4;
    for (int i = 0; i < nl_buttons.getLength(); i++) {
      if (nl_buttons.item(i).getNodeType() == Node.ELEMENT_NODE) {
        el_button = (Element) nl_buttons.item(i);
        String actionname = JCLXMLManager.getAttribute("actionname", el_button);
        if (!actionname.equals("-")) {
          jButton = createButton(el_button);
          // Worked positions: button, button, separator, button gives x values of 4 and 28, then
          // 64, because the separator adds 12 to 52.
          parent.add(jButton, new XYConstraints(offsetX, 1, -1, -1));
          offsetX += 24;

        } else {
          parent.addSeparator();
          offsetX += 12;
        }

      }
    }
  }

  /**
   * Returns null if reading an attribute throws, because the button is created only after the
   * reads. A later failure returns the button configured up to that step.
   */
  private ToolButton createButton(Element element) {
    ToolButton jButton = null;
    try {
      String hint = JCLXMLManager.getAttribute("hint", element);
      String actionname = JCLXMLManager.getAttribute("actionname", element);
      String icon = JCLXMLManager.getAttribute("icon", element);

      jButton = new ToolButton();
      jButton.setFocusPainted(false);
      // The action is applied before the tooltip and the icon, because setAction configures the
      // button from the action's properties. The tooltip and icon set afterwards are the ones kept.
      jButton.setAction(LanreLin.mainFrame.manager.getAction(actionname));
      jButton.setToolTipText(hint);
      // The icon attribute is a path relative to LanreLin.appPath.
      jButton.setIcon(new ImageIcon(LanreLin.appPath + icon));
      jButton.setBorder(null);
      // The 24-pixel maximum and preferred sizes match the 24-pixel step that createButtons uses
      // per button.
      jButton.setMaximumSize(new Dimension(24, 24));
      jButton.setMinimumSize(new Dimension(21, 21));
      jButton.setPreferredSize(new Dimension(24, 24));

    }
    catch (Exception e) {
      e.printStackTrace();

    }
    return jButton;
  }

  /**
   * The UIFromXml hook: the panel itself is the component to embed.
   */
  public JComponent getComponent() {
    return this;
  }

  private void jbInit() throws Exception {
  }
}
