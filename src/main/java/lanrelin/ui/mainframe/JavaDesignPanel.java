/*
 * Hosts a Java source editor in a tabbed panel and ties it to the designer, property and event
 * editors, structure view and design undo manager inherited from AbstractDesignPanel. The
 * constructor installs the Java editor kit, line bar and caret matching on the editor, and passes
 * designer events on to the structure view and the design undo history. openFile loads the text
 * into the editor and records it as oldCode along with the file's timestamp. save writes the text
 * back and refreshes both values, so isChanged and checkFileVersion compare against the last load
 * or save. compile passes the current project's libraries and the manager's active file to
 * JavaCompile and reports the result in the main frame's message display.
 */
package lanrelin.ui.mainframe;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoableEdit;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.language.java.JavaCompile;
import lanrelin.sourceview.java.JavaLanguageStrategy;
import lanrelin.ui.componentpalette.ComponentPalette;
import lanrelin.ui.controls.JCLControl;
import lanrelin.ui.custom.ToolButton;
import lanrelin.ui.designer.ClassInsertedListener;
import lanrelin.ui.designer.JCLDesignUndoableEdit;
import lanrelin.ui.designer.ObjectInsertedAndRemovedListener;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.TxtFile;

import selveno.core.ui.sourceview.SourceViewLineSelectionBar;
import selveno.modules.java.editorkit.JavaDocument;
import selveno.modules.java.editorkit.JavaEditorKit;
import selveno.modules.java.ui.sourceview.JavaMatchingCharListener;
import selveno.modules.java.ui.sourceview.JavaSourceViewStrategy;

public class JavaDesignPanel extends AbstractDesignPanel implements DocumentListener {
    private ToolButton closeButton = new ToolButton();
    private SourceViewLineSelectionBar lineBar;
    private JPanel jpl_Designer = new JPanel();
    private JPanel codeViewPanel = new JPanel ();
    private  JPanel jpl_Code2 = new JPanel();
    private JPanel jpl_Model = new JPanel();
    /**
     * TABNAME2 titles the source tab added in the constructor.
     */
    private static String TABNAME1 = "Design View",
                          TABNAME2 = "HTML Source",
                          TABNAME3 = "WebForm Source",
                          TABNAME4 = "Model View";


    /**
     * Supplies the editor actions, key bindings and line bar behaviour, so it is created before
     * addActions and the line bar use it.
     */
    private JavaSourceViewStrategy javaSvstrategy;


    public JavaDesignPanel() {
        setLayout(new BorderLayout());

        closeButton.setPreferredSize(new Dimension(16, 16));
        // The icon is loaded from the images folder under the application path.
        closeButton.setIcon(new ImageIcon(LanreLin.appPath + "images/system/closewindow.gif"));

        add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
        jTabbedPane1.setFont(new DefaultFont());

        design.setBorder(null);

        // The designer goes in a scrolled left pane and the property and event tabs go on the
        // right, with the divider at 600 pixels.
        JSplitPane jSplitPane1 = new JSplitPane();
        jSplitPane1.setDividerSize(3);
        JScrollPane jsp_Designer = new JScrollPane();
        JPanel jpl_left = new JPanel();
        jpl_left.setPreferredSize(new Dimension(450, 200));
        jpl_left.setLayout(new BoxLayout2());
        jpl_left.add(jsp_Designer);
        jsp_Designer.getViewport().add(design);
        // Taken from propertyTabbed so the designer works through the same editor instances shown
        // in the right pane.
        propertyEditor = propertyTabbed.propertyEditor;
        eventEditor = propertyTabbed.eventEditor;

        jSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        jSplitPane1.add(propertyTabbed, JSplitPane.RIGHT);
        jSplitPane1.add(jpl_left, JSplitPane.LEFT);
        jSplitPane1.setDividerLocation(600);
        jSplitPane1.setBorder(null);

        jpl_Designer.setLayout(new BoxLayout2());
        jpl_Designer.add(jSplitPane1);


        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jTabbedPane1_stateChanged(e);
            }
        });

        codeViewPanel.setLayout(new BoxLayout2());
        jTabbedPane1.add(codeViewPanel, TABNAME2);

        JavaEditorKit javaKit = new JavaEditorKit();
        // The kit creates one JavaDocument, which the strategy, the editor and the caret-matching
        // listener all share.
        JavaDocument javaDoc = (JavaDocument) javaKit.createDefaultDocument();

        javaSvstrategy = new JavaSourceViewStrategy(javaDoc, false);
        javaSvstrategy.updateProperties(null);

        editor.setEditorKit(javaKit);
        editor.setEditable(true);
        editor.setDocument(javaDoc);
        editor.addCaretListener(new JavaMatchingCharListener(editor, javaDoc, new JavaLanguageStrategy(javaDoc)));


        // Runs after the kit and document are installed, so the actions and key bindings attach to
        // the configured editor.
        addActions();
        lineBar = new SourceViewLineSelectionBar(editor, javaSvstrategy);
        JScrollPane jsp_code = new JScrollPane();
        codeViewPanel.add(jsp_code);
        // The line bar sits left of the editor in one horizontal box, so both scroll together
        // inside jsp_code.
        Box box = Box.createHorizontalBox();
        box.add(lineBar.getComponent());
        box.add(editor);
        jsp_code.getViewport().add(box);

        JavaDocument doc = (JavaDocument) editor.getDocument();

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
                                                                // refreshObjectStructure receives 1 for an
                                                                // insertion, 2 for a removal and 3 for a clear.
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
        // The panel registers as its own document's listener, but its three DocumentListener
        // methods take no action in this class.
        doc.addDocumentListener(this);
        design.addChangeListener(new lanrelin.ui.designer.ChangeListener() {
                                          public void beforeChange(String xml) {
                                              // Before each design change, the designer's XML is
                                              // stored in undoManager_Design as an undoable edit.
                                              UndoableEdit edit = new JCLDesignUndoableEdit(xml);
                                              undoManager_Design.addEdit(edit);
                                          }
                                      });

        // The result of close() is ignored here, so a cancelled or failed close leaves the panel
        // as it is.
        closeButton.addActionListener(new ActionListener() {
                                                          public void actionPerformed(ActionEvent e) {
                                                              close();
                                                          }
                                                      });
    }

    /**
     * Compares the editor text, taken after designToCode, with oldCode, which holds the text from
     * the last openFile or save.
     */
    public boolean isChanged() {
        return !getCode().equals(oldCode);
    }

    public void addActions() {
        // The strategy adds its actions to the editor and binds their keys in the editor's input
        // map.
        javaSvstrategy.addActions(editor);
        javaSvstrategy.addKeyBindings(editor.getInputMap());
    }

    /**
     * Returns false when the user cancels, or when saving throws: the error is then shown and the
     * panel stays open. Any answer other than OK or CANCEL closes without saving.
     */
    public boolean close() {
        if (isChanged()) {
            int returnValue = JCLUtils.showConfirmDialog(this, "File modified.Do you wish to save changes?");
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
        return true;
    }

    /**
     * Runs when the designer reports an inserted class: the palette's selected entry is set to
     * state 0 and the selection is cleared.
     */
    private void classInserted() {
        ComponentPalette comPal = LanreLin.mainFrame.mainToolBar.comPal;
        if (comPal.select != null) {
            comPal.select.setState(0);
            comPal.select = null;
        }
    }

    void jTabbedPane1_stateChanged(ChangeEvent e) {
    }

    /**
     * designToCode does nothing in this class, so the result is simply the editor text.
     */
    public String getCode() {
        designToCode();
        return editor.getText();
    }

    public void changedUpdate(DocumentEvent event) {
    }

    public void insertUpdate(DocumentEvent event) {
    }

    public void removeUpdate(DocumentEvent event) {
    }

    public void changeToHTMLPage() {
        jTabbedPane1.setSelectedComponent(codeViewPanel);
    }

    public void changeToFormPage() {
        jTabbedPane1.setSelectedIndex(0);
    }

    public void setFileName(String _fileName) {
        fileName = _fileName;
        
        formFileName = Util.getFormFileName(_fileName);
    }

    /**
     * lastModify stays 0 until openFile or save sets it, and until then no check fires. After
     * that, any timestamp difference, newer or older, calls fireFileChanged.
     */
    public void checkFileVersion() {
        File file = new File(fileName);
        long newLastModify = file.lastModified();
        if (newLastModify != lastModify && lastModify != 0 ) {
            fireFileChanged();
        }
    }

    // The changed file is reloaded; over unsaved edits, only when the user agrees.
    private void fireFileChanged() {
        // With no unsaved edits no question is asked, and the reload goes ahead as if OK were
        // chosen.
        int returnValue = isChanged() ? JCLUtils.showConfirmDialog(this,
                "File changed on disk.Do you wish to reload it and lose your changes?") : JOptionPane.OK_OPTION;
        
        if (returnValue == JOptionPane.OK_OPTION) {
            try {
                openFile(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Declining records the current disk timestamp, so the same change is not reported
            // again on the next check.
            File file = new File(fileName);
            
            lastModify = file.lastModified();
        }
    }

    public void openFile(String fileName) {
        TxtFile htmlFile = new TxtFile(fileName);
        htmlFile.open();
        String html = htmlFile.readAll();
        htmlFile.close();
        // The loaded text becomes both the editor content and oldCode, so isChanged is false right
        // after opening.
        editor.setText(html);
        oldCode=html;
        
        File file = new File(fileName);
        // This is the timestamp that checkFileVersion compares against.
        lastModify = file.lastModified();
        
        start();
    }

    public void designToCode() {
    }

    public void save() throws Exception {
        designToCode();

        TxtFile codeFile = new TxtFile(fileName);

        // Whatever designToCode has left in the editor is what gets written.
        codeFile.write(editor.getText());
        // Updating oldCode and lastModify after the write keeps isChanged false and stops
        // checkFileVersion from treating this save as a change made outside the editor.
        oldCode=editor.getText();
        
        File file = new File(fileName);
        lastModify = file.lastModified();
    }

    /**
     * One-based, so the first tab gives 1.
     */
    public int getActiveIndex() {
        return jTabbedPane1.getSelectedIndex() + 1;
    }

    /**
     * Compiles the file of the manager's current design panel, which need not be this one, then
     * returns the message display text. Without a project nothing is compiled and the display's
     * existing text is returned.
     */
    public String compile() {
        if (LanreLin.mainFrame.manager.project != null) {
            Vector libs = LanreLin.mainFrame.manager.project.libraries;
            JavaCompile javac = new JavaCompile();
            // Relative library paths, such as the default "lib/eip.jar", are in the program's home.
            for (int i = 0; i < libs.size(); i++) {
                String lib = (String) libs.get(i);
                // Example: with appPath A, "lib/x.jar" becomes A + "lib/x.jar", while an absolute
                // "/opt/y.jar" is added unchanged.
                javac.classPaths.add(new File(lib).isAbsolute() ? lib : LanreLin.appPath + lib);
            }
            // An empty library list falls back to the bundled jar alone.
            if (libs.size() == 0) {
                javac.classPaths.add(LanreLin.appPath + "lib/eip.jar");
            }

            String fileName = LanreLin.mainFrame.manager.designPanel.fileName;
            javac.files.add(fileName);
            // Compiled output goes to the project's output path.
            javac.outputPath = LanreLin.mainFrame.manager.project.output;
            try {
                javac.compile();
                LanreLin.mainFrame.messageDisp.setText(javac.getMessage());
            } catch (Exception ex) {
                // Success or failure, messageDisp ends up with text, and that text is what the
                // method returns.
                LanreLin.mainFrame.messageDisp.setText(ex.getMessage());
                ex.printStackTrace();
            }
        }
        return LanreLin.mainFrame.messageDisp.getText();
    }

    public void run() {
        // Running a Java file only compiles it; nothing is launched.
        compile();
    }
}
