/*
 * Listener base whose SelectedChanged is empty; subclasses override it to receive selection
 * changes.
 */
package lanrelin.ui.componentpalette;

import java.util.EventListener;

public class ComPaletteSelectedListener implements EventListener
{
  public void SelectedChanged(String className,String importFile){}
}
