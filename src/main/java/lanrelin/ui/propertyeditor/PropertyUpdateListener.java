/*
 * Listener base class with an empty callback for subclasses to override.
 */
package lanrelin.ui.propertyeditor;

import java.util.EventListener;

public class PropertyUpdateListener implements EventListener{
    public void PropertyUpdated(String propertyName, Object newValue){
    }
}
