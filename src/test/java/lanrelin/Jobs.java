package lanrelin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.Timer;

import lanrelin.modules.Project;
import lanrelin.ui.mainframe.MainFrame;

/**
 * What the tests of the menu jobs share: a user's answers to the modal boxes and dialogs a job
 * opens (given from a timer on the event thread, as a user would click), and a new project.
 */
public class Jobs {
    public interface Job {
        void run() throws Exception;
    }

    private static final ConcurrentLinkedDeque<Object> answers = new ConcurrentLinkedDeque<>();
    private static final List<String> messages = new ArrayList<>();
    private static final Set<Window> handled = Collections.newSetFromMap(new WeakHashMap<>());

    static {
        new Timer(50, e -> answerShowingDialogs()).start();
    }

    /**
     * The answers to the next modal boxes, in order (JOptionPane.YES_OPTION ...). A box with no
     * answer waiting is answered OK.
     */
    public static void answer(Integer... next) {
        for (Integer a : next) {
            answers.add(a);
        }
    }

    /** The next modal dialog that is not a box goes to the handler, which must close it. */
    public static void onDialog(Consumer<JDialog> handler) {
        answers.add(handler);
    }

    /** The texts of the boxes answered since the last call. */
    public static synchronized List<String> messages() {
        List<String> texts = new ArrayList<>(messages);
        messages.clear();
        return texts;
    }

    /** Runs the job on the event thread, as a menu item does, and waits for it. */
    public static void edt(Job job) throws Exception {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    job.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    public static MainFrame mainFrame() {
        return TestHome.mainFrame();
    }

    /** A new project in a new folder, shown in the project tree, as File > New Project makes it. */
    public static Project newProject(String name) throws Exception {
        TestHome.mainFrame();
        Project project = new Project();
        String path = Files.createTempDirectory("projects").toString() + "/" + name;
        edt(() -> {
            if (!project.newProject(path, name + ".wpj")) {
                throw new IllegalStateException("no project made in " + path);
            }
            LanreLin.mainFrame.prjBrowser.openProject(project);
        });
        return project;
    }

    /** The text the tree shows for the node. */
    public static String label(JTree tree, Object node) {
        return ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 0, false)).getText();
    }

    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void answerShowingDialogs() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal()) {
                continue;
            }
            JOptionPane box = find(((JDialog) w).getContentPane(), JOptionPane.class);
            if (box != null) {
                synchronized (Jobs.class) {
                    messages.add(String.valueOf(box.getMessage()));
                }
                box.setValue(answers.peek() instanceof Integer ? answers.poll() : JOptionPane.OK_OPTION);
            } else if (answers.peek() instanceof Consumer && handled.add(w)) {
                // Later, so that the boxes the handler opens get answered by the next ticks.
                Consumer<JDialog> handler = (Consumer<JDialog>) answers.poll();
                SwingUtilities.invokeLater(() -> handler.accept((JDialog) w));
            }
        }
    }
}
