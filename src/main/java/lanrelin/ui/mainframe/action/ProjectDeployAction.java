/*
 * Deploys the whole current project. It first saves every open file through the shared "File.Save
 * All" action. It then copies the project's src tree, the application's bundled jcl and WEB-INF
 * folders, and the compiled output into the project's deploy path.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.utils.FileOperation;

public class ProjectDeployAction extends AbstractAction
{
    public ProjectDeployAction()
    {
    }

    public void actionPerformed(ActionEvent event)
    {
        // Saving runs before the null check, so it is attempted even when no project is open.
        LanreLin.mainFrame.manager.getAction("File.Save All").actionPerformed(event);

        Project project = LanreLin.mainFrame.manager.project;
        if(project!=null)
        {
            LanreLin.mainFrame.setWaitCursor();
            try
            {
                FileOperation.copyDirectory(project.projectPath+"/src",project.deployPath,true);

                File file = new File(project.deployPath+"/jcl");
                FileOperation.copyDirectory(LanreLin.appPath+"jcl/deploy/jcl",project.deployPath+"/jcl",true);

                file = new File(project.deployPath+"/WEB-INF");
                FileOperation.copyDirectory(LanreLin.appPath+"jcl/deploy/WEB-INF",project.deployPath+"/WEB-INF",true);
                // Compiled output is copied after the WEB-INF template, so it lands in the classes
                // folder inside the freshly copied WEB-INF.
                FileOperation.copyDirectory(project.output,project.deployPath+"/WEB-INF/classes",true);
                
                LanreLin.mainFrame.setNormalCursor();
                LanreLin.mainFrame.messageDisp.setText("The project '"+project.projectName+"' has been deploied to "+project.deployPath);
            }
            catch(Exception ex)
            {
                // On failure the cursor is restored but the status line keeps its old text, and
                // the trace goes to standard error.
                LanreLin.mainFrame.setNormalCursor();
                ex.printStackTrace();
            }
        }
    }
}
