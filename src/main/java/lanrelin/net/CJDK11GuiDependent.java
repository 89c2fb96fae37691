package lanrelin.net;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;

/**
 * The GUI class CJDKIndependent loads by name: an event taken off the queue while a request waits
 * is dispatched as the event queue would dispatch it, instead of being dropped.
 */
class CJDK11GuiDependent extends CJDKGuiIndependent {

  void doDispatch(AWTEvent e) {
    Object source = e.getSource();
    if (e instanceof ActiveEvent)
      ((ActiveEvent) e).dispatch();
    else if (source instanceof Component)
      ((Component) source).dispatchEvent(e);
    else if (source instanceof MenuComponent)
      ((MenuComponent) source).dispatchEvent(e);
  }

  boolean isDispatchThread() {
    return EventQueue.isDispatchThread();
  }

}
