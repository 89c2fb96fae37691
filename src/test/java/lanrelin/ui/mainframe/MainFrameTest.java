/*
 * Builds the main window and checks its menu bar, its main toolbar and its component palette. The
 * menus are walked recursively to collect the simple class names of their actions. Every source
 * file in the action package must match one of those names, so an action class with no menu item
 * fails the test.
 */
package lanrelin.ui.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import lanrelin.TestHome;
import lanrelin.ui.componentpalette.ComponentPalette;

class MainFrameTest {
    @Test
    void mainWindowHoldsEveryMenuActionAndThePaletteTabs() {
        MainFrame frame = TestHome.mainFrame();

        Set<String> actions = new HashSet<>();
        JMenuBar bar = frame.getJMenuBar();
        assertEquals(8, bar.getMenuCount());
        for (int i = 0; i < bar.getMenuCount(); i++) {
            collect(bar.getMenu(i), actions);
        }
        // The folder is read relative to the working directory, so the test must run from the
        // project root. Each of the 36 file names, minus .java, must be one of the collected
        // action class names.
        String[] classes = new File("src/main/java/lanrelin/ui/mainframe/action").list();
        assertEquals(36, classes.length);
        for (String file : classes) {
            assertTrue(actions.contains(file.replace(".java", "")), file + " has no menu item");
        }
        assertNotNull(frame.manager.getAction("File.Save All"));
        // A submenu directly under File stands for Reopen. The walk above descends into it, so its
        // items' actions are counted too.
        assertTrue(Arrays.stream(bar.getMenu(0).getMenuComponents()).anyMatch(c -> c instanceof JMenu), "File > Reopen");

        // The toolbar's second component holds a container whose first child is the New page
        // button.
        Container newPage = (Container) ((Container) frame.mainToolBar.toolBar.getComponent(1)).getComponent(0);
        assertEquals("New page", ((JComponent) newPage.getComponent(0)).getToolTipText());

        ComponentPalette palette = frame.mainToolBar.comPal;
        assertEquals(3, palette.getTabCount());
        assertEquals("Standard", palette.getTitleAt(0));
    }

    /**
     * Walks a menu depth first: submenus recurse, and getItem returns null for separators, which
     * are skipped. Items without an Action add nothing.
     */
    private static void collect(JMenu menu, Set<String> actions) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                collect((JMenu) item, actions);
            } else if (item != null) {
                Action action = item.getAction();
                if (action != null) {
                    actions.add(action.getClass().getSimpleName());
                }
            }
        }
    }
}
