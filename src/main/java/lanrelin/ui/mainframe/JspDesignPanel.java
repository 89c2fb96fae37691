/*
 * Edits a JavaScript page both visually and as source: the designer's components become script
 * that replaces the text JsParser finds for the page's init method. Tabs hold the designer with
 * its property and event editors, the source editor, the shared native browser, and the model and
 * web form editors. Switching to the source tab regenerates the script and restores the caret
 * position saved when the designer was last shown. Each page has a companion form file, named by
 * Util.getFormFileName, that stores the design. openFile loads that file into the designer,
 * creating it when it is absent, and save writes it before the source. Source edits are reparsed
 * to refresh the code structure view, and compile loads the page into the browser, whose messages
 * are collected once loading completes.
 */
package lanrelin.ui.mainframe;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoableEdit;

import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.sourceview.js.JsLanguageStrategy;
import lanrelin.ui.componentpalette.ComponentPalette;
import lanrelin.ui.controls.JCLControl;
import lanrelin.ui.designer.ClassInsertedListener;
import lanrelin.ui.designer.GenJavascript;
import lanrelin.ui.designer.JCLDesignUndoableEdit;
import lanrelin.ui.designer.ObjectInsertedAndRemovedListener;
import lanrelin.ui.dialog.RegisterDlg;
import lanrelin.ui.mainframe.action.ProjectDeployPageFileAction;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.TxtFile;

import selveno.core.ui.sourceview.SourceViewLineSelectionBar;
import selveno.modules.js.editorkit.JsDocument;
import selveno.modules.js.editorkit.JsEditorKit;
import selveno.modules.js.editorkit.JsParser;
import selveno.modules.js.ui.sourceview.JsMatchingCharListener;
import selveno.modules.js.ui.sourceview.JsSourceViewStrategy;
import selveno.util.Range;

public class JspDesignPanel extends AbstractDesignPanel implements DocumentListener {
    private SourceViewLineSelectionBar lineBar;
    private JPanel jpl_Designer = new JPanel();
    private JPanel codeViewPanel = new JPanel();
    private JPanel jpl_Code2 = new JPanel();
    private JPanel jpl_Model = new JPanel();
    private JPanel browserPanel = new JPanel();
    private static String TABNAME1 = "Design View",
            TABNAME2 = "HTML Source",
            TABNAME3 = "Browser",
            TABNAME4 = "Model View",
            TABNAME5 = "WebForm Source";
    /**
     * Supplies the editor actions, key bindings and line bar behaviour for the JavaScript source.
     */
    private JsSourceViewStrategy jsSvstrategy;
    /**
     * Parses the editor's document: its structureList feeds the code structure view, and
     * findMethod locates init for designToCode.
     */
    private JsParser jsParser;
    /**
     * Used once per compile: compile registers it and documentCompleted removes it again.
     */
    private WebBrowserListener webBrowserListener = null;


    public JspDesignPanel() {
        setLayout(new BorderLayout());

        add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
        jTabbedPane1.setFont(new DefaultFont());

        design.setBorder(null);

        JSplitPane jSplitPane1 = new JSplitPane();
        jSplitPane1.setDividerSize(3);
        JScrollPane jsp_Designer = new JScrollPane();
        JPanel jpl_left = new JPanel();
        jpl_left.setPreferredSize(new Dimension(450, 200));
        jpl_left.setLayout(new BoxLayout2());
        jpl_left.add(jsp_Designer);
        jsp_Designer.getViewport().add(design);
        // Each viewport change, such as a scroll, repaints the designer.
        jsp_Designer.getViewport().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                design.repaint();
            }
        });
        propertyEditor = propertyTabbed.propertyEditor;
        eventEditor = propertyTabbed.eventEditor;

        jSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        jSplitPane1.add(propertyTabbed, JSplitPane.RIGHT);
        jSplitPane1.add(jpl_left, JSplitPane.LEFT);
        jSplitPane1.setDividerLocation(600);
        jSplitPane1.setBorder(null);

        jpl_Designer.setLayout(new BoxLayout2());
        jpl_Designer.add(jSplitPane1);
        // The designer is tab 0, the index changeToFormPage selects.
        jTabbedPane1.add(jpl_Designer, TABNAME1);

        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jTabbedPane1_stateChanged(e);
            }
        });

        codeViewPanel.setLayout(new BoxLayout2());
        jTabbedPane1.add(codeViewPanel, TABNAME2);

        JsEditorKit jsKit = new JsEditorKit();
        JsDocument jsDoc = (JsDocument) jsKit.createDefaultDocument();

        jsSvstrategy = new JsSourceViewStrategy(jsDoc, false);
        jsSvstrategy.updateProperties(null);

        editor.setEditorKit(jsKit);
        editor.setEditable(true);
        editor.setDocument(jsDoc);
        editor.addCaretListener(new JsMatchingCharListener(editor, jsDoc, new JsLanguageStrategy(jsDoc)));

        addActions();
        lineBar = new SourceViewLineSelectionBar(editor, jsSvstrategy);
        JScrollPane jsp_code = new JScrollPane();
        codeViewPanel.add(jsp_code);
        Box box = Box.createHorizontalBox();
        box.add(lineBar.getComponent());
        box.add(editor);
        jsp_code.getViewport().add(box);

        JsDocument doc = (JsDocument) editor.getDocument();
        // Bound to the editor's document, so it is created after setDocument.
        jsParser = new JsParser(doc);

        design.setPropertyEditor(propertyEditor);
        design.setEventEditor(eventEditor);
        design.addClassInsertedListener(new ClassInsertedListener() {
            public void ClassInserted(Object designer) {
                classInserted();
            }
        });
        design.addObjectInsertedAndRemovedListener(new ObjectInsertedAndRemovedListener() {
            public void objectInserted(JCLControl object,
                                       JCLControl parent) {
                structureView.refreshObjectStructure(object, parent,
                        1);
            }

            public void objectRemoved(JCLControl object,
                                      JCLControl parent) {
                structureView.refreshObjectStructure(object, parent,
                        2);
            }

            public void objectCleared(JCLControl object,
                                      JCLControl parent) {
                structureView.refreshObjectStructure(object, parent,
                        3);
            }
        });
        doc.addDocumentListener(this);
        design.addChangeListener(new lanrelin.ui.designer.ChangeListener() {
            public void beforeChange(String xml) {
                UndoableEdit edit = new JCLDesignUndoableEdit(xml);
                undoManager_Design.addEdit(edit);
            }
        });

        // The browser tab stays empty until setBrowser adds the shared browser component.
        browserPanel = new JPanel();
        browserPanel.setLayout(new BoxLayout2());
        jTabbedPane1.add(browserPanel, TABNAME3);

        // Design > To Model and Design > To Java Web Form write into these editors.
        jpl_Model.setLayout(new BoxLayout2());
        jpl_Model.add(new JScrollPane(modelEditor));
        jTabbedPane1.add(jpl_Model, TABNAME4);
        jpl_Code2.setLayout(new BoxLayout2());
        jpl_Code2.add(new JScrollPane(webFormEditor));
        jTabbedPane1.add(jpl_Code2, TABNAME5);

        webBrowserListener = new WebBrowserListener() {
            public void downloadStarted(WebBrowserEvent event) {
            }

            public void downloadCompleted(WebBrowserEvent event) {
            }

            public void downloadProgress(WebBrowserEvent event) {
            }

            public void downloadError(WebBrowserEvent event) {
            }

            public void documentCompleted(WebBrowserEvent event) {
                // Removing itself means later page loads do not overwrite the message display.
                LanreLin.mainFrame.browser.webBrowser.removeWebBrowserListener(webBrowserListener);
                String msg = LanreLin.mainFrame.browser.webBrowser.getMessages();
                // A null message list clears the display instead of leaving old text.
                if (msg != null)
                    LanreLin.mainFrame.messageDisp.setText(msg);
                else
                    LanreLin.mainFrame.messageDisp.setText("");
            }

            public void titleChange(WebBrowserEvent event) {
            }

            public void statusTextChange(WebBrowserEvent event) {
            }
        };
    }

    public void addActions() {
        jsSvstrategy.addActions(editor);
        jsSvstrategy.addKeyBindings(editor.getInputMap());
    }

    /**
     * Because getCode runs designToCode, checking for changes also rewrites init in the editor
     * from the current design.
     */
    public boolean isChanged() {
        return !getCode().equals(oldCode);
    }

    public boolean close() {
        if (isChanged()) {
            int returnValue = JCLUtils.showConfirmDialog(this,
                    "File modified.Do you wish to save changes?");
            if (returnValue == JOptionPane.OK_OPTION) {
                try {
                    save();
                } catch (Exception e) {
                    e.printStackTrace();
                    JCLUtils.showMessage(this, e.getMessage());
                    return false;
                }
            } else if (returnValue == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        // The browser component is shared through LanreLin.mainFrame and added here by setBrowser.
        // Closing takes it out of this panel.
        browserPanel.removeAll();
        return true;
    }

    private void classInserted() {
        ComponentPalette comPal = LanreLin.mainFrame.mainToolBar.comPal;
        if (comPal.select != null) {
            comPal.select.setState(0);
            comPal.select = null;
        }
    }

    void jTabbedPane1_stateChanged(ChangeEvent e) {
        JTabbedPane c = (JTabbedPane) e.getSource();
        // Entering the source tab shows the code structure and regenerates init from the design.
        if (c.getSelectedComponent() == codeViewPanel) {
            editor.grabFocus();
            structureView.dispCodeStructureTree();
            // The inherited removeListeners and addListeners bracket the rewrite that designToCode
            // makes to the document.
            removeListeners();
            designToCode();
            addListeners();
            // oldCodePos is the caret position saved when the designer tab was last selected.
            editor.setCaretPosition(oldCodePos);
        } else if (c.getSelectedComponent() == browserPanel) {
            LanreLin.mainFrame.browser.webBrowser.show();
            // The page is reloaded from its file every time the browser tab is selected.
            LanreLin.mainFrame.browser.loadURL(getFileName());
        } else if (c.getSelectedComponent() == jpl_Designer) {
            oldCodePos = editor.getCaretPosition();
            structureView.dispObjectsStructureTree();
        }
    }

    public String getCode() {
        designToCode();
        return editor.getText();
    }

    public void changedUpdate(DocumentEvent event) {
    }

    /**
     * Every insertion reparses the whole document and refreshes the code structure in mode 1. If
     * parsing throws, the error is printed and the view is not refreshed.
     */
    public void insertUpdate(DocumentEvent event) {
        try {
            jsParser.parse();
            structureView.refreshCodeStructure(jsParser.structureList, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeUpdate(DocumentEvent event) {
        // Removals take the same reparse path as insertions.
        insertUpdate(event);
    }

    /**
     * Tab indices follow the order of the adds in the constructor: 0 design, 1 source, 2 browser,
     * 3 model, 4 web form source.
     */
    public void changeToHTMLPage() {
        jTabbedPane1.setSelectedIndex(1);
    }

    public void changeToFormPage() {
        jTabbedPane1.setSelectedIndex(0);
    }

    public void setFileName(String _fileName) {
        fileName = _fileName;

        formFileName = Util.getFormFileName(_fileName);
    }

    public void checkFileVersion() {
        File file = new File(fileName);
        long newLastModify = file.lastModified();
        // As in the source panels, a lastModify of 0 means nothing has been loaded or saved yet,
        // so no check fires.
        if (newLastModify != lastModify && lastModify != 0) {
            fireFileChanged();
        }
    }

    // The changed file is reloaded; over unsaved edits, only when the user agrees.
    private void fireFileChanged() {
        int returnValue = isChanged() ? JCLUtils.showConfirmDialog(this,
                "File changed on disk.Do you wish to reload it and lose your changes?") : JOptionPane.OK_OPTION;

        if (returnValue == JOptionPane.OK_OPTION) {
            try {
                openFile(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File file = new File(fileName);

            // Declining records the disk timestamp, so the same change is not reported again.
            lastModify = file.lastModified();
        }
    }

    /**
     * The native browser is visible only while the browser tab is selected. The component added is
     * always LanreLin.mainFrame.browser.
     */
    public void setBrowser(Object browser) {
        if (jTabbedPane1.getSelectedComponent() == browserPanel) {
            LanreLin.mainFrame.browser.webBrowser.show();
        } else {
            LanreLin.mainFrame.browser.webBrowser.hide();
        }
        // A Swing component has only one parent, so adding the shared browser here takes it out of
        // any other panel that held it.
        browserPanel.add(LanreLin.mainFrame.browser);
    }

    public void openFile(String fileName) {
        // The browser is attached first, so the browser tab can show the page being opened.
        setBrowser(LanreLin.mainFrame.browser);
        // The local variable is read from getFormFileName(), while save and initNewDesigner use
        // the formFileName field set by setFileName.
        String formFileName = getFormFileName();
        File formFile = new File(formFileName);
        if (!formFile.exists()) {
            // A page with no form file first gets an empty design written out, so
            // openFiletoDesigner has a file to load.
            initNewDesigner();
        }
        getDesigner().openFiletoDesigner(formFileName);

        TxtFile htmlFile = new TxtFile(fileName);
        htmlFile.open();
        String html = htmlFile.readAll();
        htmlFile.close();
        editor.setText(html);
        // The loaded source becomes oldCode, so isChanged is false right after opening.
        oldCode = html;

        File file = new File(fileName);
        // This is the timestamp that checkFileVersion compares against.
        lastModify = file.lastModified();

        start();
    }

    public void designToCode() {
        // Editing in the designer is stopped before its components are read.
        design.stopEditing();

        JsDocument doc = (JsDocument) editor.getDocument();

        // A start of -1 means init was not found. The script is still generated but is never
        // inserted, and the document stays as it was.
        Range r = jsParser.findMethod("init", true, 0);

        GenJavascript gen = new GenJavascript();
        int oldTabSize = gen.tabSize;
        int oldTabLevel = gen.tabLevel;
        int tabCount = 0;
        if (r.getStart() != -1) {
            int lineIndex = doc.getLineForOffset(r.getStart());
            Element line = doc._root.getElement(lineIndex);
            line.getStartOffset();
            // tabCount is the indentation the parser counts on the line where init starts, and it
            // sets the depth of the generated block.
            tabCount = jsParser.getTabCount(lineIndex);

            // Example: with init on a line whose tabCount is 2, the block opens with "{", the body
            // is generated with gen.tabSize raised by 2 at tabLevel 1, and "}" is added with
            // tabSize set to 2.
            gen.addLine("{");
            gen.tabSize += tabCount;
            gen.tabLevel = 1;
        }

        gen.genCode(design.components);

        // When RegisterDlg.checkRegister is false, an alert line is added at the end of the
        // generated body.
        if (!RegisterDlg.checkRegister()) {
            gen.addLine(
                    "alert('This is a trial version,please register it.thank you.');");
        }

        if (r.getStart() != -1) {
            gen.tabSize = tabCount;
            gen.tabLevel = 1;
            gen.addCode("}");
        }
        // The tab settings go back to the values gen started with.
        gen.tabSize = oldTabSize;
        gen.tabLevel = oldTabLevel;
        String code = gen.code;
        if (r.getStart() != -1) {
            try {
                // The range from findMethod, its start over its length, is overwritten by the
                // generated block with empty attributes. A bad offset is only printed.
                doc.replace(r.getStart(), r.getLength() ,code,new SimpleAttributeSet());
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
        }
        // The inherited step runs after init has been rewritten.
        super.designToCode();
    }

    public void save() throws Exception {
        designToCode();
        // The form file is written first: if savetoFile fails, the exception stops the save before
        // the source is written, and close() reports it and stays open.
        if (!design.savetoFile(formFileName))
            throw new Exception(formFileName + " can't be written");

        TxtFile htmlFile = new TxtFile(fileName);

        htmlFile.write(editor.getText());
        // Updating oldCode and lastModify after the write keeps isChanged false and stops
        // checkFileVersion from treating this save as a change made outside the editor.
        oldCode = editor.getText();

        File file = new File(fileName);
        lastModify = file.lastModified();
    }

    public void initNewDesigner() {
        // Replaces the designer content with a new design and writes it to the formFileName field.
        getDesigner().newDesigner();
        getDesigner().savetoFile(formFileName);
    }

    public Object getParser() {
        // Exposes the same parser that tracks the editor's document.
        return jsParser;
    }

    public String compile() {
        // The listener stays registered until the loaded document reports completion.
        LanreLin.mainFrame.browser.webBrowser.addWebBrowserListener(webBrowserListener);

        // Loads the file of the manager's current design panel, which need not be this one.
        String fileName = LanreLin.mainFrame.manager.designPanel.getFileName();
        LanreLin.mainFrame.browser.loadURL(fileName);
        // Returns whatever messageDisp holds once loadURL returns; the listener replaces that text
        // when documentCompleted fires.
        return LanreLin.mainFrame.messageDisp.getText();
    }

    public void run() {
        // The page is deployed first and then opened through the Windows command shell.
        ProjectDeployPageFileAction.deployPage();
        String filename = Util.getFileName(getFileName());

        try {
            // Example: with page URL U and a filename of "page.jsp", the command is "CMD /C START
            // IEXPLORE U/page.jsp".
            String cmd = "CMD /C START IEXPLORE " + design.getPageURL() + "/" + filename;
            Runtime r = Runtime.getRuntime();
            Process p = r.exec(cmd);
            // The thread waits for the shell process, and any failure is only printed.
            p.waitFor();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
