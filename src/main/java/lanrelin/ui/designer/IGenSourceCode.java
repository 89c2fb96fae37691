/*
 * Lists the four passes a generator runs over a component list: create, properties, events and
 * run-time code.
 */
package lanrelin.ui.designer;

import java.util.Vector;

public interface IGenSourceCode
{
  public void getCreateCode(Vector components);

  public void getPropertiesCode(Vector components);

  public void getEventsCode(Vector components);

  public void getRunTimesCode(Vector components);
}
