/*
 * Contract the main frame uses for one open file's editing tab: change checks and closing, naming,
 * saving and reloading, access to the designer and editors, undo and clipboard commands routed by
 * the active tab, and compile and run. AbstractDesignPanel supplies every method but run.
 */
package lanrelin.ui.mainframe;

import javax.swing.JEditorPane;
import javax.swing.undo.UndoManager;

import lanrelin.ui.designer.JCLDesigner;

public interface DesignPanel
{
	public boolean isChanged();
	
	/**
	 * Returns false when closing was refused, and callers then keep the tab.
	 */
	public boolean close();
	
	public String getCode();

	public void changeToHTMLPage();
	public void changeToFormPage();
	
	
	
	public void setFileName(String filename);
	public void setFormFileName(String filename);

	/**
	 * Compares the file on disk with the recorded timestamp and may reload it.
	 */
	public void  checkFileVersion();

	public void   openFile(String filepath);

	public void  designToCode();
	public void save() throws Exception;
	
	public StructureView getStructureView();

	public JCLDesigner getDesigner();
	public JEditorPane getCodeEditorPane();
	public JEditorPane getModelEditorPane();
	
	public void setOldCode(String code);
	
	public void setBrowser(Object browser);
	
	public Object getParser();
	
	public String getFileName();
	
	public String getFormFileName();

	public void	start();
	
	/**
	 * The result depends on which tab is active at the moment of the call.
	 */
	public UndoManager getUndoManager();
	
	public void addListeners();
	public void removeListeners();
    public void cut();
    public void copy();
    public void paste();
    public void selectAll();
    public int getActiveIndex();
    public String compile();
    public void run();

}
