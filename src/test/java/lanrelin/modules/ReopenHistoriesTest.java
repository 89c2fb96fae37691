/*
 * Saves a reopen history with one ReopenHistories and reads it back with a fresh one, as the next
 * start of the program would.
 */
package lanrelin.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import lanrelin.TestHome;

class ReopenHistoriesTest {
    @Test
    void historyIsReadBackAtTheNextStart() {
        TestHome.mainFrame();
        ReopenHistories histories = new ReopenHistories();
        histories.open();
        histories.addOpenProject("/p/shop.wpj");
        histories.addOpenFile("/p/src/页面.jsp");
        histories.setLastProject("/p/shop.wpj");
        // An empty last file is read back as null, so nothing is reopened.
        histories.setLastFile("");
        histories.savetoFile();

        ReopenHistories next = new ReopenHistories();
        next.open();
        assertEquals("/p/shop.wpj", next.getLastProject());
        assertNull(next.getLastFile(), "an exit with no file open reopens no file");
        // The file name with Chinese letters must come back unchanged at the head of the list.
        assertEquals("/p/src/页面.jsp", next.getReopenFiles().get(0));
    }
}
