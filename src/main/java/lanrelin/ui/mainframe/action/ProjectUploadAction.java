/*
 * Opens the upload dialog for the page in the design panel. The target field is prefilled with a
 * default relative path plus the page's file name, and the full local path is shown as the current
 * file.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.ui.dialog.UploadDlg;

public class ProjectUploadAction extends AbstractAction
{
    public static final String NAME = "Project.Upload";
    /**
     * Relative Windows-style path joined to the file name with a backslash; for example, page
     * C:\p\index.html gives ..\webapps\root\index.html.
     */
    private static final String UPLOAD_DEFAULTPATH="..\\webapps\\root";
    
    public void actionPerformed(ActionEvent event)
    {
    	try
    	{
        	showUploadDlg(event);
    	}
    	catch(Exception ex)
    	{
    	}
    }

    public void showUploadDlg(ActionEvent event) throws Exception
    {
        String fullFileName=LanreLin.mainFrame.manager.designPanel.getFileName();
        // With no file name, no dialog is shown.
        if(fullFileName!=null)
        {
            File file=new File(fullFileName);
            String fileName=file.getName();

            UploadDlg form = new UploadDlg(LanreLin.mainFrame);
            form.fileNameTextField.setText(UPLOAD_DEFAULTPATH+"\\"+fileName);
            form.currFileTextField.setText(fullFileName);
            form.pack();
            Util.centerDialog(form);
            form.setModal(true);
            form.show();
        }
    }
}
