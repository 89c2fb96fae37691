/*
 * A palette button that shows an icon and tracks three looks, up, hovered and pressed, each drawn
 * with its own border. A plain left-button press puts it in the down state and tells the owning
 * ComponentPalette to make it the selection, and the palette then raises the button that was
 * selected before. Entering and leaving only change the border while the button is not down, so a
 * selected button keeps its lowered border until the palette resets it.
 */
package lanrelin.ui.componentpalette;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * <p>Title: LanreLin Application</p>
 * <p>Description:包含图标的按钮</p>
 */
public class ComButton extends JButton 
{

  private ImageIcon icon;
  /**
   * Holds one of BUTTON_UP, BUTTON_DOWN or BUTTON_MOVE; setState keeps this value and the border
   * in step.
   */
  public int state=0; //0=up 1=down 2=move
  public String className ;
  public String importFile ;
  public static final int	BUTTON_MOVE = 2;
  public static final int	BUTTON_DOWN = 1;
  public static final int	BUTTON_UP = 0;
  private Border borderdown;
  private Border bordermove;
  private Border borderup;
  private ComponentPalette palette;

  /**
   * 控件面板的按钮
   */
  public ComButton(ComponentPalette palette) 
  {
    try
    {
      // jbInit only builds and sets borders and never calls setState, so it does not reach the
      // palette field, which is still null until the next statement.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    this.palette = palette;
      setSize(24,24);
      addMouseListener(new MouseListener() 
      {
        public void mousePressed(MouseEvent e) 
        {
              // The modifiers are compared for equality, so only a left press with no modifier
              // keys selects the button; a shift-click, for example, does nothing.
              if (e.getModifiers() == InputEvent.BUTTON1_MASK) 
              {
                setState(BUTTON_DOWN);
          }
        }

        public void mouseReleased(MouseEvent e) 
        {
        }

        public void mouseEntered(MouseEvent e) 
        {
              if (state != BUTTON_DOWN) 
              {
                setState(BUTTON_MOVE);
          }
        }

        public void mouseExited(MouseEvent e) 
        {
              if (state != BUTTON_DOWN) 
              {
                setState(BUTTON_UP);
          }

        }
        public void mouseClicked(MouseEvent e) 
        {
        }
      });
    
  }
  /**
   * 设置图片
   * @param imageFile
   */
  public void setImage(String imageFile)
  {
    icon = new ImageIcon(imageFile);
    this.setIcon(icon);
  }
  
  /**
   * 设置状态
   * @param state
   */
  public void setState(int state) 
  {
      this.state = state;
      if(state == BUTTON_DOWN)
      {
        this.setBorder(borderdown);
        // Each move to BUTTON_DOWN reports to the palette, even when this button is already
        // selected, so listeners are notified again.
        palette.setSelect(this);
      }
      if(state == BUTTON_UP)
      {
        this.setBorder(borderup);
      }
      if(state == BUTTON_MOVE)
      {
        this.setBorder(bordermove);
      }
  }
  
  private void jbInit() throws Exception 
  {
    borderdown = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, SystemColor.control, new Color(103, 101, 98), SystemColor.control);
    bordermove = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, SystemColor.control, new Color(103, 101, 98), SystemColor.control);
    borderup = BorderFactory.createEmptyBorder();
    this.setBorder(borderup);
    this.setFocusPainted(false);
  }
}
