package lanrelin.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.MainFrame;
import lanrelin.ui.mainframe.action.FileCloseAllAction;
import lanrelin.ui.mainframe.action.FileNewJavaServiceAction;
import lanrelin.ui.mainframe.action.RunBuildAction;

class NewJavaServiceDlgTest {
    @Test
    void newJavaServiceMakesAJavaFileThatBuildHandsToTheCompiler() throws Exception {
        Project project = Jobs.newProject("services");
        MainFrame frame = Jobs.mainFrame();
        Jobs.onDialog(d -> {
            NewJavaServiceDlg dlg = (NewJavaServiceDlg) d;
            dlg.packageTextField.setText("shop.orders");
            dlg.classNameTextField.setText("OrderService");
            dlg.jButton3_actionPerformed(null);
        });
        Jobs.edt(() -> new FileNewJavaServiceAction().actionPerformed(null));
        File source = new File(project.projectPath, "src/shop/orders/OrderService.java");
        assertTrue(source.isFile());
        assertEquals(source.getPath(), frame.manager.designPanel.getFileName());

        Jobs.edt(() -> new RunBuildAction().actionPerformed(null));
        String message = frame.messageDisp.getText();
        assertTrue(message.contains("OrderService.java"), message);
        assertFalse(message.contains("file not found"), message);
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
    }
}
