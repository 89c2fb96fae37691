package lanrelin.utils;

import java.util.EventListener;

/**
 * Told when a DataSet has opened its query. It is called on the thread that fetched the data,
 * not necessarily the event dispatch thread.
 */
public interface QueryActionListener extends EventListener {
    /**
     * @param source the DataSet that was opened
     */
    void afterOpen(Object source);
}
