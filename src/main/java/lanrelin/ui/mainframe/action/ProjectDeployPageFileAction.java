/*
 * Deploys only the page open in the design panel. It saves the page through "File.Save", then
 * copies that one file into the project's deploy path. The bundled jcl and WEB-INF folders are
 * copied only when the deploy path lacks them. deployPage is static and takes no event, so it can
 * be called without an action instance.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.utils.FileOperation;

public class ProjectDeployPageFileAction extends AbstractAction
{
    public void actionPerformed(ActionEvent event)
    {
        deployPage();
    }
    
    public static void deployPage()
    {
        // A null event is passed to the save action because deployPage has no event of its own.
        LanreLin.mainFrame.manager.getAction("File.Save").actionPerformed(null);
        
        DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        // Without an open page there is nothing to deploy, so the method returns after saving.
        if(designPanel==null)
        {
            return;
        }
        
        Project project = LanreLin.mainFrame.manager.project;
        if(project!=null)
        {
            LanreLin.mainFrame.setWaitCursor();
            try
            {
                FileOperation.copyFile(designPanel.getFileName(),project.deployPath);
                
                File file = new File(project.deployPath+"/jcl");
                // Existing jcl and WEB-INF folders are left as they are, unlike the full project
                // deploy, which copies them every time. The first page deploy creates them and
                // later ones skip the copy.
                if(!file.exists())
                {
                    FileOperation.copyDirectory(LanreLin.appPath+"jcl/deploy/jcl",project.deployPath+"/jcl",true);
                }
                
                file = new File(project.deployPath+"/WEB-INF");
                if(!file.exists())
                {
                    FileOperation.copyDirectory(LanreLin.appPath+"jcl/deploy/WEB-INF",project.deployPath+"/WEB-INF",true);
                }
                
                LanreLin.mainFrame.setNormalCursor();
                LanreLin.mainFrame.messageDisp.setText(designPanel.getFileName()+" has been deploied to "+project.deployPath);
            }
            catch(Exception ex)
            {
                // On failure only the cursor is reset; the status line is not updated.
                LanreLin.mainFrame.setNormalCursor();
                ex.printStackTrace();
            }
        }
    }
}
