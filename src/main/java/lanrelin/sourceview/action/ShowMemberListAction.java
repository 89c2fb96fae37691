package lanrelin.sourceview.action;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.Element;

import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

import lanrelin.LanreLin;
import lanrelin.sourceview.js.MemberCellRenderer;
import lanrelin.sourceview.js.MemberList;
import lanrelin.ui.controls.inspect.MemberInfo;
import lanrelin.utils.TxtFile;

import selveno.core.ui.sourceview.action.LocatableAction;
import selveno.modules.js.editorkit.JsDocument;
import selveno.modules.js.editorkit.JsParser;
import selveno.modules.js.editorkit.JsScanner;
import selveno.modules.js.editorkit.JsSearch;
import selveno.util.swing.DocUtil;

/**
 * Builds the member list by running a Reflector script in the embedded browser and reading back
 * window.reflectorResult.
 */
public class ShowMemberListAction extends AbstractAction
                                  implements LocatableAction {
  private boolean completeWord;
  private Point location;
  private int offset = 0;
  private String objectName = null;
  private JsParser parser;
  public JEditorPane editor;

  public ShowMemberListAction(JEditorPane editor, boolean completeWord) {
    super("action.edit.showMemberList");
    this.editor = editor;
    this.completeWord = completeWord;
    parser = new JsParser((JsDocument) editor.getDocument());
  }

  public Object clone() {
    return new ShowMemberListAction(editor, completeWord);
  }

  public void setLocation(Point location) {
    this.location = location;
  }

  /**
   * Builds the dotted name before the last '.' by prepending token text while walking backward. It
   * returns null when no '.' precedes the caret or the document start is reached first.
   */
  private String getFullObjectName(Document doc) {
    if (location != null)
      editor.setCaretPosition(editor.viewToModel(location));
    // offset is kept for the later method lookup and popup placement.
    offset = getEndOfIdentifier();
    if (offset == -1)
      return null;

    JsSearch search = new JsSearch((JsDocument) editor.getDocument());
    Iterator it = search.backwardTokenIterator(offset);
    // The first token from the iterator is never added to the name.
    it.next();
    Element el = null;
    String result = "";
    while (it.hasNext()) {
      el = (Element) it.next();
      int type = JsDocument.getTokenType(el);
      if (type == JsScanner.WHITESPACE ||
          type == ';')
        return result;
      result = DocUtil.getText(editor.getDocument(), el) + result;
    }
    return null;
  }

  /**
   * Parses "name:type;" pairs. Null input gives an empty list, and a pair without a trailing ';'
   * keeps the previous type.
   */
  private List getMemberList(String memberList) {
    List list = new ArrayList();
    String str = memberList;
    String name = null;
    String type = null;
    int pos = -1;
    while (memberList != null) {
      pos = str.indexOf(":");
      if (pos == -1)
        break;
      name = str.substring(0, pos);
      str = str.substring(pos + 1);
      pos = str.indexOf(";");
      if (pos != -1) {
        type = str.substring(0, pos);
        str = str.substring(pos + 1);
      }
      MemberInfo memberInfo = new MemberInfo();
      memberInfo.name = name;
      memberInfo.datatype = type;
      list.add(memberInfo);
    }
    return list;
  }

  public void actionPerformed(ActionEvent e) {
    String context = editor.getText();
    objectName = getFullObjectName(editor.getDocument());
    // With the caret at the document start there is no dot before it, so there is nothing to list.
    if (editor.getCaretPosition() == 0)
      return;

    //1. create the reflector
    String refscript = "var ref = new Reflector();";
    //2. code that uses the reflector to store result in a global variable
    refscript = refscript + "window.reflectorResult = ref.getMembers(" + objectName + ");";

    // The character just before the caret is replaced by ";" plus the script. For example, "obj."
    // with caret 4 becomes "obj;" followed by the script. The caret is past 0 here.
    context = context.substring(0, editor.getCaretPosition() - 1) + ";" + refscript
      + context.substring(editor.getCaretPosition());

    //assign the listener
    LanreLin.mainFrame.browser.webBrowser.addWebBrowserListener(webBrowserListener);

    // The page is written next to the design file with '~' appended; a write failure is shown in
    // the message pane and nothing is loaded.
    String tempFileName = LanreLin.mainFrame.manager.designPanel.getFileName() + '~';
    try {
      TxtFile htmlFile = new TxtFile(tempFileName);
      htmlFile.write(context);
    } catch (Exception ex) {
      LanreLin.mainFrame.browser.webBrowser.removeWebBrowserListener(webBrowserListener);
      LanreLin.mainFrame.messageDisp.setText(ex.getMessage());
      return;
    }

    LanreLin.mainFrame.browser.loadURL(tempFileName);
  }

  //listen for the feedback from the reflector
  private WebBrowserListener webBrowserListener = new WebBrowserListener() {

      public void downloadStarted(WebBrowserEvent event) {}

      public void downloadCompleted(WebBrowserEvent event) {}

      public void downloadProgress(WebBrowserEvent event) {}

      public void downloadError(WebBrowserEvent event) {}

      public void documentCompleted(WebBrowserEvent event) {
        //try to retrieve the member list from a global variable
        String refscript = "window.reflectorResult";
        String memberList = LanreLin.mainFrame.browser.webBrowser.executeScript(refscript);

        //remove the listener
        LanreLin.mainFrame.browser.webBrowser.removeWebBrowserListener(webBrowserListener);

        if (memberList == null) {  //not the result of reflection
          //let's try to get the method that we want to inspect
          String func = parser.getMethodName(false, offset);
          if (func != null) {
            //run the method and get the member list again
            refscript = func + "();" + refscript;
            memberList = LanreLin.mainFrame.browser.webBrowser.executeScript(refscript);
          }
        }

        if (memberList != null) {
          //transform the member list into an array of MemberInfo
          List members = getMemberList(memberList);
          showList(editor, members, objectName, offset, false);
        }

        String msg = LanreLin.mainFrame.browser.webBrowser.getMessages();
        if (msg != null) {
          LanreLin.mainFrame.messageDisp.setText(msg);
        } else {
          LanreLin.mainFrame.messageDisp.setText("");
        }
      }

      public void titleChange(WebBrowserEvent event) {}

      public void statusTextChange(WebBrowserEvent event) {}

  };

  private void showList(JEditorPane ta,
          List members,
          String title,
          int offset,
          boolean autoInvoked) {
    MemberCellRenderer.resetFreeLabelPool();

    // Determine position of text caret in text area
    // First need to convert caret location in text area
    // (caret position) to view coordinates

    Rectangle loc = null;
    try {
      loc = ta.modelToView(ta.getCaretPosition());
    } catch (Exception e) {
      e.printStackTrace();
    }

    MemberList list = new MemberList(ta, members, title, offset, autoInvoked);

    list.getPreferredSize();

    list.setSize(list.getPreferredSize());

    Rectangle vis = ta.getVisibleRect();

    int listHeight = list.getHeight();
    int listWidth = list.getWidth();

    int x = loc.x;
    // The popup goes below the caret line and flips above or to the left when it would leave the
    // visible area.
    int y = loc.y + loc.height;

    // Verify that list fits in visible text area, and if not
    // reposition appropriately.
    if (y + listHeight > vis.y + vis.height) {
      y = loc.y - listHeight;
    }
    if (x + listWidth > vis.x + vis.width) {
      x = loc.x - listWidth;
    }

    list.setLocation(x, y);

    list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    // Show the list on the popup layer of the editor's root pane
    JRootPane root_pane = SwingUtilities.getRootPane(ta);

    JLayeredPane layered_pane = root_pane.getLayeredPane();

    // Position is computed in editor coordinates and must be converted for the layered pane.
    list.setLocation(SwingUtilities.convertPoint(ta, list.getLocation(), layered_pane));

    // Index 0 places it in front of other popups.
    layered_pane.add(list, JLayeredPane.POPUP_LAYER, 0);
    list.validate();
    list.repaint();
  }



  /**
   * Scans back from the character before the caret over identifier characters and returns the
   * offset of the nearest '.'. For example, "foo.ba" returns 3. Any other character or the
   * document start gives -1.
   */
  private int getEndOfIdentifier() {
    // backtrack on the text to get the variable name
    int position = editor.getCaretPosition() - 1;

    if (position < 0) {
      return -1;
    }

    for (; (position >= 0); position--) {
      char next_char = DocUtil.getChar(editor.getDocument(), position);
      if (!Character.isJavaIdentifierPart(next_char) && (next_char != '.')) {
        return -1;
      }
      if (next_char == '.')
        return position;
    }
    return -1;
  }

  private String getIdentifier(int offset) {
    // backtrack on the text to get the variable name
    int position = editor.getCaretPosition() - 1;

    if (position < 0) {
      return null;
    }

    for (; (position >= 0); position--) {
      char next_char = DocUtil.getChar(editor.getDocument(), position);
      if (!Character.isJavaIdentifierPart(next_char) && (next_char != '.')) {
        return DocUtil.getText(editor.getDocument(), position, offset);
      }
    }
    return null;
  }

}
