/*
 * Combo box editor for an event's handler name, whose choices are the shortName values of the
 * JsStructure entries in a list the caller supplies. The list is rebuilt on each cell selection. A
 * double click in the text field either commits the name and moves the code editor's caret to that
 * function, or, when the name is empty or null, builds a name from objectName and the event's name
 * attribute. A new function with that name is inserted into the script document unless one already
 * exists. structureList, event and objectName must be set before editing starts, since these paths
 * read them without null checks.
 */
package lanrelin.ui.propertyeditor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;

import lanrelin.xml.JCLXMLManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

import selveno.modules.js.editorkit.JsParser;
import selveno.modules.js.editorkit.JsStructure;
import selveno.util.swing.DocUtil;

/**
 *<p>事件编辑器，双击编辑器进入事件处理代码</p>
 *@see java.awt.event.MouseListener
 */
public class EventSelectEditor extends ComboBoxEditor implements MouseListener {
	/**
	 * Entries are JsStructure objects; shortName is matched against handler names and
	 * range.getStart() gives the caret position.
	 */
	private Vector structureList;
	public Element event;
	public String objectName;
	
	public EventSelectEditor() 
	{
		super();
		
		// Mouse handling is attached to the text field, so double clicks in the typed part reach
		// mouseClicked.
		this.textField.addMouseListener(this);
	};
	
	
	public void setStructureList(Vector value){
		this.structureList = value;
	}
	
	public boolean shouldSelectCell(EventObject anEvent) {
		//删除和增加函数名	
		fillOptions();
		return super.shouldSelectCell(anEvent);
	}
	
	private void fillOptions(){
		JsStructure st = null;
		String value = null;
		
		comboBox.removeAllItems();
		// The current value is listed first and skipped in the loop, and a blank entry is added
		// only when a handler is set, so it can be cleared.
		comboBox.addItem(getCellEditorValue());
		for(int i=0;i<this.structureList.size();i++){
			st = (JsStructure)this.structureList.get(i);
			value = st.shortName;
			if(!value.equals(getCellEditorValue())){
				comboBox.addItem(value);
			}
		}
		
		if(getCellEditorValue()!=null && !getCellEditorValue().equals("")){
			comboBox.addItem("");
		}

	}

	public void mousePressed(MouseEvent e) {
		e.consume();
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	public void mouseClicked(MouseEvent e) {
		// A null or empty name creates a handler; any other name is committed first and then
		// searched for.
		if(e.getClickCount()==2){//双击事件
			String funcName = (String)getCellEditorValue();
			if(funcName!=null){
				if(funcName.equals("")){
					this.newFunction();
				}
				else{
					this.stopCellEditing();
					this.searchFunction(funcName);
				}
			}
			else{
				this.newFunction();
			}
		}
		e.consume();
	}

	public void mouseReleased(MouseEvent e) {
		e.consume();
	}

	private void newFunction()
	{
		// The name is objectName and the event's name attribute joined with no separator, e.g.
		// "button1" and "onclick" give "button1onclick".
		String funcName = objectName + JCLXMLManager.getAttribute("name", this.event);
		this.textField.setText(funcName);
		// The generated name is committed to the cell before the script document is changed.
		this.stopCellEditing();
		
		JsStructure st = null;
		String value = null;
		JsStructure func = null;
		// If a function with the generated name already exists, nothing is inserted and the caret
		// just jumps to it.
		for(int i=0;i<this.structureList.size();i++){
			st = (JsStructure)this.structureList.get(i);
			value = st.shortName;
			if(value.equals(funcName)){
				func = st;
				break;
			}
		}

		if(func==null){
			Vector args = new Vector(); 
			
			Element el_params = JCLXMLManager.getElement("params", this.event);
			// Only element children of params become argument names, in document order; whitespace
			// text nodes are skipped.
			NodeList nl_params = el_params.getChildNodes();
			
			Element el_param = null;
			String paramName = null;
			for(int i=0;i<nl_params.getLength();i++){
				if(nl_params.item(i).getNodeType()==Node.ELEMENT_NODE){
					el_param = (Element)nl_params.item(i);
					paramName = JCLXMLManager.getAttribute("name",el_param);
					args.add(paramName);
				}
			}
			
			DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;

			JsParser parser = (JsParser)designPanel.getParser();
			String function = "\n";

			function += JsParser.newFunction(funcName,null,args);
			// 新函数插入到最后一个函数之后；还没有函数时插入到最后一个</script>之前
			int pos = DocUtil.getText(designPanel.getCodeEditorPane().getDocument()).lastIndexOf("</script>");
			if(this.structureList.size()>0){
				st = (JsStructure)this.structureList.get(this.structureList.size()-1);
				String lastFuncName = st.shortName;
				pos = (parser.findMethod(lastFuncName,true,0)).getEnd();
			}

			JEditorPane editor = designPanel.getCodeEditorPane();
			try{
	            editor.getDocument().insertString(pos,function,new SimpleAttributeSet());
			}
			catch(BadLocationException ex){
				ex.printStackTrace();
			}


			designPanel.changeToHTMLPage();
			// structureList is the list taken from the parser, so the caret goes to the start of
			// whatever entry is last in it at this point.
			st = (JsStructure)this.structureList.get(this.structureList.size()-1);
			editor.grabFocus();
			editor.setCaretPosition(st.range.getStart());
		}
		else{
			this.searchFunction(funcName);
		}
	}
	
	/**
	 * Finds the first structure whose shortName matches; an unknown name leaves the editor
	 * untouched.
	 */
	private void searchFunction(String shortName){
		JsStructure st = null;
		String value = null;
		JsStructure func = null;
		for(int i=0;i<this.structureList.size();i++){
			st = (JsStructure)this.structureList.get(i);
			value = st.shortName;
			if(value.equals(shortName)){
				func = st;
				break;
			}
		}
		
		if(func!=null){
			DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
			designPanel.changeToHTMLPage();
			JEditorPane editor = designPanel.getCodeEditorPane();
			editor.grabFocus();
			editor.setCaretPosition(func.range.getStart());
		}
	}
}
