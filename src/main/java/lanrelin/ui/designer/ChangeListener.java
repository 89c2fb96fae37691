/*
 * The before-change and after-change hooks receive XML and do nothing here; subclasses override
 * them.
 */
package lanrelin.ui.designer;

import java.util.EventListener;

public class ChangeListener implements EventListener
{
  public void beforeChange(String xml)
  {
  }
  public void changed(String xml)
  {
  }
}
