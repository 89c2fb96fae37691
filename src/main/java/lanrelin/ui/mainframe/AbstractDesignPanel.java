/*
 * Base tab panel for one open file: it holds a designer, a code editor, a model editor, property
 * editors and a structure view, plus an undo manager for each side. Change detection compares
 * getCode with the baseline in oldCode. Disk changes are found by comparing the file's timestamp
 * with lastModify. start attaches the source undo listener and a completed close detaches it.
 * getUndoManager, cut, copy, paste and selectAll all route through getActiveIndex, so the selected
 * tab decides whether the designer or the code editor acts. File loading, saving and code
 * generation have empty bodies here.
 */
package lanrelin.ui.mainframe;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import lanrelin.Util;
import lanrelin.sourceview.SourceViewUndoManager;
import lanrelin.ui.designer.JCLDesigner;
import lanrelin.ui.propertyeditor.EventEditor;
import lanrelin.ui.propertyeditor.PropertyEditor;
import lanrelin.ui.propertyeditor.PropertyTabbed;
import lanrelin.utils.JCLUtils;

public abstract class AbstractDesignPanel extends JPanel implements DesignPanel
{
	/**
	 * Baseline text set through setOldCode; isChanged reports a change whenever getCode differs
	 * from it.
	 */
	public String oldCode="";	
	public int oldCodePos = 0;
	public String fileName ;
	public String formFileName;

	/**
	 * Disk timestamp of the file as last recorded; 0 means nothing is recorded yet, and
	 * checkFileVersion then never reports a change.
	 */
	protected long lastModify=0;

	/**
	 * Its selected index is the active index: 0 is treated as the designer and 1 as the code
	 * editor.
	 */
	protected JTabbedPane jTabbedPane1 = new JTabbedPane();
	
	public UndoManager undoManager_Design;
	
	public StructureView structureView = new StructureView();
	public JCLDesigner design = new JCLDesigner();
	public JEditorPane editor=new JEditorPane();
	public JEditorPane webFormEditor=new JEditorPane();
	public JEditorPane modelEditor=new JEditorPane();

	public PropertyTabbed propertyTabbed = new PropertyTabbed();

	public PropertyEditor propertyEditor;

	public EventEditor eventEditor;

	/**
	 * Source-side undo history bound to editor, filled by SourceUndoableEditListener while it is
	 * attached.
	 */
	public SourceViewUndoManager undoManager=new SourceViewUndoManager(editor);

		
	
	/**
	 * Forwards every undoable edit of the code editor's document into undoManager, so undo in the
	 * editor works only between addListeners and removeListeners.
	 */
	private class SourceUndoableEditListener implements UndoableEditListener {
		public void undoableEditHappened(UndoableEditEvent e)
		{
		
			undoManager.addEdit(e.getEdit());
		}
	}
	private SourceUndoableEditListener sourceListener;
	public AbstractDesignPanel() {
		super();
		undoManager_Design=new UndoManager();
		sourceListener = new SourceUndoableEditListener();
	}
	
    /**
     * Called from start; a second call before removeListeners would register the same listener
     * twice and record each edit twice.
     */
    public void addListeners()
    {
        editor.getDocument().addUndoableEditListener(sourceListener);
    }	
	
	public void removeListeners()
	{
		editor.getDocument().removeUndoableEditListener(sourceListener);
	}

	public boolean isChanged()
	{
		return (!getCode().equals(oldCode));
	}
	
	/**
	 * Returns false when the user cancels. A Yes reply saves first, Cancel aborts, and any other
	 * reply closes without saving. A failed save is shown and also returns false.
	 */
	public boolean close()
	{
		if( isChanged()){
			int returnValue = JCLUtils.showConfirmDialog(this,"File is modified.Do you wish to save changes?");
			// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so a Yes reply takes this
			// branch.
			if (returnValue==JOptionPane.OK_OPTION)
			{
				try{
				   save();
				}catch(Exception e)
				{
				    e.printStackTrace();   
				    JCLUtils.showMessage(this, e.getMessage());
				    return false;
				}
			}
			else
			if (returnValue == JOptionPane.CANCEL_OPTION) return false;
		}
		// Detaching only after the user agreed keeps undo recording alive when closing is
		// cancelled.
		removeListeners();
		return true;
	}
	public String getCode()
	{
		return null;
	}
	 
    public void changedUpdate(DocumentEvent e)
	 {}
    
	public void changeToHTMLPage(){}
	public void changeToFormPage(){}
	/**
	 * The form file name is always derived from the new file name, replacing any value set earlier
	 * through setFormFileName.
	 */
	public void setFileName(String filename)
	{
		fileName=filename;
		formFileName=Util.getFormFileName(fileName);
	}
	
    public void checkFileVersion()
    {
		// Example: with lastModify 1000 and the file now stamped 2000, fireFileChanged runs. A
		// missing file reports 0 from File.lastModified, which also differs and triggers it.
		File file= new File(fileName);
		long newLastModify=file.lastModified();
		if (newLastModify!=lastModify && lastModify !=0){
		    fireFileChanged();
		}     	
    }
    
	// The file changed on disk; over unsaved edits, it is reopened only when the user agrees.
	private void fireFileChanged()
	{
		int returnValue = isChanged() ? JCLUtils.showConfirmDialog(this,"File changed on disk.Do you wish to reload it and lose your changes?") : JOptionPane.OK_OPTION;
		if (returnValue == JOptionPane.OK_OPTION){
			try{
				openFile(fileName);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else{
			// Recording the new timestamp on refusal stops the same disk change from being
			// reported again at the next check.
			File file= new File(fileName);
			lastModify=file.lastModified();
		}
	}	
	
	public void openFile(String fileName)
	{}
		
	
	public void  designToCode() {
	}

	public void save() throws Exception{}

	public String getFileName()
	{
	
		return fileName;
	}

    /**
     * Any index other than 0, including -1 when no tab is selected, gets the source undo manager.
     */
    public  UndoManager getUndoManager()
    {
        if (getActiveIndex()==0)
            return undoManager_Design;         
        else
            return undoManager;  
    }
    public int getActiveIndex()
    {
        return jTabbedPane1.getSelectedIndex();
    }
	public StructureView getStructureView()
	{
		return structureView;
	}
    public JCLDesigner getDesigner()
    {
    	return design;
    }
    
    public JEditorPane getCodeEditorPane()
	{
    	return editor;
	}
	
    public JEditorPane getModelEditorPane() {
    	return modelEditor;
    }	
    	
    public void setOldCode(String code)
    {
    	oldCode = code;
    }
    public void setBrowser(Object browser){}
	public void setFormFileName(String fileName){  
		formFileName=fileName;
	}    
	
	public String getFormFileName(){
		return formFileName;
	}
	public  void initNewDesigner()
    {
    } 		
	public void start()
	{
		addListeners();
	}
    public Object getParser(){
        return null;
    }
    
    /**
     * Indexes above 1 do nothing here, and so do copy, paste and selectAll. The index is
     * getActiveIndex, so a panel without a designer tab still reaches its editor.
     */
    public void cut()
    {
        if (getActiveIndex()==0)
            design.cut();
        else if (getActiveIndex()==1)
            editor.cut();
    }

    public void copy()
    {
        if (getActiveIndex()==0)
            design.copy();
        else if (getActiveIndex()==1)
            editor.copy();
    }

    public void paste()
    {
        if (getActiveIndex()==0)
            design.paste();
        else if (getActiveIndex()==1)
                    editor.paste();
    }
    
    public void selectAll()
    {
        if (getActiveIndex()==0)
            design.selectAll();
        else if (getActiveIndex()==1)
            editor.selectAll();
    }
    public String compile(){
        return  null;
    }
}
