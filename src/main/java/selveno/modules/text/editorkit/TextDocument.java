package selveno.modules.text.editorkit;

import java.util.ArrayList;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import selveno.util.AssertUtil;

/**
 * Keeps one leaf element per line, each line ending just after its newline; breakpoint and
 * instruction-point attributes live on those leaves.
 */
public class TextDocument extends AbstractDocument
{
    public BranchElement _root;

    // fields holding special context text attributes and their values   
    public final static Object ATTR_BREAKPOINT = new Object();
    public final static Object ATTR_INSTRPOINT = new Object();

    protected boolean _isComposedText = false;

	public TextDocument()
	{
		super(new GapContent(4096), new StyleContext());
        _root = createDefaultRootElement();  		
	}

	protected BranchElement createDefaultRootElement() 
	{
		BranchElement root = (BranchElement)createBranchElement(null, null);
		// Spans offsets 0 to 1, the implied trailing newline of empty GapContent.
		LeafElement line = (LeafElement)createLeafElement(root, null, 0, 1);		
		root.replace(0, 0, new Element[]{line});	    
		return root;
	}

	/**
	 * Every paragraph is exactly one line leaf.
	 */
	public Element getParagraphElement(int pos) 
	{
	    return _root.getElement(_root.getElementIndex(pos));
	}

	public Element getDefaultRootElement() 
	{
	    return _root;
	}


    /**
     * lineIndex is 1-based. A null value clears the breakpoint, otherwise it replaces any earlier
     * one; no undo edit is recorded.
     */
    public void setBreakPoint(int lineIndex, Object value)
    {
        super.writeLock();
        Element line = getDefaultRootElement().getElement(lineIndex-1); 
        AbstractElement attrs = (AbstractElement)line.getAttributes();
        attrs.removeAttribute(ATTR_BREAKPOINT);
        if(value!=null)  
            attrs.addAttribute(ATTR_BREAKPOINT, value);
        super.writeUnlock();
        // force a re-paint to happen
        // The change event goes out after the write lock is released and covers only this line.
        super.fireChangedUpdate(new DefaultDocumentEvent(
            line.getStartOffset(), line.getEndOffset() - line.getStartOffset(), 
             DocumentEvent.EventType.CHANGE)); 
    } 

    public void setInstructionPoint(int lineIndex, boolean enabled)
    {
        super.writeLock();
        Element line = getDefaultRootElement().getElement(lineIndex-1); 
        AbstractElement attrs = (AbstractElement)line.getAttributes();
        attrs.removeAttribute(ATTR_INSTRPOINT);
        // The key object itself serves as the value; only its presence matters.
        if(enabled)  
            attrs.addAttribute(ATTR_INSTRPOINT, ATTR_INSTRPOINT);
        super.writeUnlock();
        // force a re-paint to happen
        super.fireChangedUpdate(new DefaultDocumentEvent(
            line.getStartOffset(), line.getEndOffset() - line.getStartOffset(), 
             DocumentEvent.EventType.CHANGE)); 
    } 

    protected void insertUpdate(DefaultDocumentEvent changes, AttributeSet attr) 
    {  
        ArrayList removed = new ArrayList();
        ArrayList added = new ArrayList();       
        // Remembered for fireUndoableEditUpdate, which runs after this method for the same
        // insertion.
        _isComposedText = isComposedText(attr);

        BranchElement lines = (BranchElement)getDefaultRootElement(); 
      
        int offset = changes.getOffset(); // start change at earlier line; should be -1;
        int length = changes.getLength(); // length of insertion; should be +1

        // Swing moves a position sitting at the insertion offset past the inserted text, so the
        // line ending there has already grown over it; start one character earlier, inside that
        // line. Inserting "x\n" at 3 into "ab\ncd" scans offsets 2 to 4.
        if(offset>0) { offset=offset-1; length=length+1; }
          
        // get the element that is currently covering the insertion position
        int index = lines.getElementIndex(offset);
        Element rmCandidate = lines.getElement(index);
        int rmOffs0 = rmCandidate.getStartOffset();
        int rmOffs1 = rmCandidate.getEndOffset();  

        int lastOffset = rmOffs0;          
        
        try {
            // get the inserted text
            String s = getText(offset, length); 

            boolean hasBreaks = false;
            
            // split the text that was inserted into separate lines
            for(int i=0; i<length; i++) 
            {
                char c = s.charAt(i);
                if(c=='\n')
                {
                    // A newline belongs to the line it ends; the next line starts just after it.
                    int breakOffset = offset+i+1;
                    added.add(createLeafElement(lines, null, lastOffset, breakOffset));
                    lastOffset = breakOffset;
                    hasBreaks = true;                          
                }
            }

            if(hasBreaks)
            {                
                // if there were line breaks in the inserted text, then the line in
                // which the insertion began is also effected and must be removed.  
                int rmCount = 1;
                // New leaves carry no attributes, so a breakpoint or instruction point on a
                // removed line is not kept.
                removed.add(rmCandidate);

                // if the insertion extended to the end of the line that the insertion start in, and there 
                // that line was not a dummy putting in by a previous insertion, then remove it to.                         
                if(((offset+length)==rmOffs1)&&(lastOffset!=rmOffs1))
                {
                    if((index+1)<lines.getElementCount())
                    {
                        rmCount++;
                        Element e = lines.getElement(index+1);
                        removed.add(e);
                        rmOffs1 = e.getEndOffset();
                    }
                }                           
              
                // add leafs for anything thats left at the end the text after the last line break 
                if(lastOffset<rmOffs1)
                {
                    // Skipped when the last break ends exactly at rmOffs1, so no empty leaf is
                    // made.
                    added.add(createLeafElement(lines, null, lastOffset, rmOffs1));
                }
            }
            else
            {
                // otherwise the inserted text is entirely within the boundries of the existing line:
                // since the line is its own leaf, we need to create an element that replaces it by 
                // the modifying the attribute properties (not implemented)                              
                removed.add(rmCandidate);
                // The line structure is unchanged, but an ElementEdit is still recorded; the line
                // keeps its element and attributes.
                added.add(rmCandidate );
            }

            applyChanges(changes, index, added, removed);
                    
        } catch(BadLocationException e) {            
            // getText reads the range just inserted, so this is not expected.
            AssertUtil.handleUnexpectedException(e);
        }

        // Runs for every insertion, even when the line update failed.
        callInsertUpdate(changes, attr); 
    }

    /**
     * Called while the text to be removed is still present, so all offsets refer to the old
     * content.
     */
    protected void removeUpdate(DefaultDocumentEvent changes) 
    {
        ArrayList added = new ArrayList();
        ArrayList removed = new ArrayList();

        BranchElement lines = (BranchElement)getDefaultRootElement(); 
        int offset = changes.getOffset();
        int length = changes.getLength();

        // check whether the removed text spans more than one line
        int line0 = lines.getElementIndex(offset);
        // The line holding the first character after the removed range. Removing the newline at 2
        // from lines 0-3 and 3-6 merges them into one leaf 0-6, which shrinks to 0-5.
        int line1 = lines.getElementIndex(offset + length);

        // A removal inside one line changes no elements and records no ElementEdit.
        if(line0!=line1)
        {                   
            // since we cannot tell where the new line breaks were removed, simply remove all 
            // the old lines that were in the span of the text removed and make new ones that 
            // span from the start of the first to the end of the last.          
            for(int i=line0; i <= line1; i++)  removed.add( lines.getElement(i) );      

            int startOffset = lines.getElement(line0).getStartOffset();
            int endOffset = lines.getElement(line1).getEndOffset(); 

            added.add(createLeafElement(lines, null,  startOffset, endOffset));

            applyChanges(changes, line0, added, removed);
        }
        callRemoveUpdate(changes);
    }
        
    protected void callInsertUpdate(DefaultDocumentEvent c, AttributeSet a) 
    {
        super.insertUpdate(c, a);
    }

    protected void callRemoveUpdate(DefaultDocumentEvent c) 
    {
        super.removeUpdate(c);
    }

    protected void applyChanges(DefaultDocumentEvent change, int index, ArrayList added, ArrayList removed)
    {
        Element[] addedElems = new Element[added.size()];
        Element[] removedElems = new Element[removed.size()];

        for(int i=0; i<added.size(); i++) addedElems[i] = (Element)added.get(i);
        for(int i=0; i<removed.size(); i++) removedElems[i] = (Element)removed.get(i); 


        if((addedElems.length>0)&&(removedElems.length>0))
        {
            AttributeSet oldAttrs = removedElems[0].getAttributes();
            MutableAttributeSet newAttrs = (MutableAttributeSet)addedElems[0].getAttributes();
            if(oldAttrs.getAttribute(ATTR_BREAKPOINT)!=null) 
            {                 
                // carrying the breakpoint over to the changed line is not implemented
            } 
        } 

        // Added to the event so listeners and undo can replay the line change; removedElems.length
        // lines from index are swapped for the new ones.
        change.addEdit(new ElementEdit(_root, index, removedElems,  addedElems));
        _root.replace(index, removedElems.length,  addedElems); 
    }            

    public void fireUndoableEditUpdate(UndoableEditEvent e)
    {
        // Edits made while input-method composed text is being typed are not passed to undo
        // listeners.
        if(!_isComposedText) super.fireUndoableEditUpdate(e);
    }

    protected boolean isComposedText(AttributeSet attr)
    {
        // Null attributes count as plain text.
        return (attr!=null)&&(attr.isDefined(StyleConstants.ComposedTextAttribute));
    }
}
