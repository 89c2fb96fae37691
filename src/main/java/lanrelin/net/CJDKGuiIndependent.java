/*
 * Fallback GUI helper: dispatch does nothing, empty events are NETEvent id 1999, and it is never
 * the dispatch thread.
 */
package lanrelin.net;

import java.awt.AWTEvent;

class CJDKGuiIndependent {

  void doDispatch(AWTEvent e) {
  }

  AWTEvent getEmptyEvent(Object source) {
    return new NETEvent(source, 1999);
  }

  boolean isDispatchThread() {
    return false;
  }

}
