package lanrelin.ui.mainframe;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Shows exactly one of two structure trees at a time. currStructureTree records which one is
 * attached.
 */
public class StructureView extends JPanel
{
	private ObjectsStructureTree objectsStructureTree;
	private CodeStructureTree codeStructureTree;
	private Component currStructureTree;

	private BoxLayout2 boxLayout2 = new BoxLayout2();

	public StructureView()
	{
		setLayout(boxLayout2);
		setBorder(null);
		objectsStructureTree = new ObjectsStructureTree();
		codeStructureTree = new CodeStructureTree();

		dispObjectsStructureTree();
	}

	/**
	 * Detaches whichever tree is showing before attaching this one, so the two never appear
	 * together.
	 */
	public void dispObjectsStructureTree() {
		if (currStructureTree != null)
			remove(currStructureTree);
		add(objectsStructureTree);
		currStructureTree = objectsStructureTree;
		updateUI();
	}

	public void dispCodeStructureTree() {
		if (currStructureTree != null)
			remove(currStructureTree);
		add(codeStructureTree);
		currStructureTree = codeStructureTree;
		updateUI();
	}

	/**
	 * Object refreshes are forwarded only while the objects tree is on display; otherwise the
	 * update is dropped. The code tree is refreshed even while hidden, so it is current when shown.
	 */
	public void refreshObjectStructure(Object object, Object parent, int operate) {
		if (currStructureTree instanceof ObjectsStructureTree)
			((ObjectsStructureTree)currStructureTree).refresh(object, parent, operate);
	}

	public void refreshCodeStructure(Vector values, int operate) {
		codeStructureTree.refresh(values, operate);
	}

	/**
	 * Only the objects tree is cleared, and the code tree is left untouched.
	 */
	public void clear() {
		objectsStructureTree.clear();
	}
	

	public static void main(String[] args)
	{
		new StructureView();
	}
}
