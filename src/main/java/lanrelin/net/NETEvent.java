/*
 * Makes AWTEvent's source-and-id constructor available as a public constructor.
 */
package lanrelin.net;

import java.awt.AWTEvent;

public class NETEvent extends AWTEvent {
  
  public NETEvent(Object source, int id) {
    super(source, id);
  }
  
}
