package lanrelin.ui.propertyeditor;

import java.util.EventListener;

/**
 *<p>事件监听器，负责监听事件更新事件</p>
 */
public class EventUpdateListener implements EventListener
{
    /**
     * 事件值被更新时调用。
     *
     * @param propertyName property that is being updated
     * @param newValue new value for the property
     */
	public void eventUpdated(String propertyName, Object newValue)
    {
    }

}
