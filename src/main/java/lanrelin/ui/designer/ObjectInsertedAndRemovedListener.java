/*
 * Has empty hooks for a control being inserted, removed or cleared under a parent control;
 * subclasses override only the hooks they need.
 */
package lanrelin.ui.designer;

import java.util.EventListener;

import lanrelin.ui.controls.JCLControl;

public class ObjectInsertedAndRemovedListener implements EventListener
{
  public void objectInserted(JCLControl object,JCLControl parent)
  {
  }

  public void objectRemoved(JCLControl object,JCLControl parent)
  {
  }

  public void objectCleared(JCLControl object, JCLControl parent)
  {
  }
}
