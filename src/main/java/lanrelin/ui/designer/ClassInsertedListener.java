/*
 * The ClassInserted hook receives the designer and does nothing; subclasses override it.
 */
package lanrelin.ui.designer;

import java.util.EventListener;

public class ClassInsertedListener implements EventListener
{
  public void ClassInserted(Object designer)
  {
  }
}
