/*
 * A Swing component that keeps its drawing in an offscreen image and copies that image to the
 * screen whenever it paints. Callers draw through getIONGraphics, which creates the image the
 * first time it is needed and fills it with the background color, then call flush to repaint. A
 * resize swaps in an image of the new size that carries the old picture over. Mouse presses,
 * releases and moves go to a single IONMouseListener, but only for the kinds of event requested
 * when that listener was added.
 */
package com.cyroro.ion;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.IndexColorModel;

import javax.swing.JComponent;

public class IONJCanvas extends JComponent implements IONDrawable
{  
  /**
   * Stays -1 until setIndex assigns an index.
   */
  int c_iIndex = -1;  
  int c_Width;
  int c_Height;
  boolean c_isIndex = false;
  /**
   * Offscreen image; stays null until initDrawable manages to create it.
   */
  Image c_imBack;
  int c_mouseX, c_mouseY;
  IONMouseListener c_mouseListener = null;
  /**
   * c_buttonReq bits: 1 reports presses, 2 reports moves and drags, 4 reports releases.
   * c_downButtons adds 1, 2 and 4 for mouse buttons 1, 2 and 3.
   */
  int c_buttonReq, c_downButtons;
  
  public Dimension minimumSize()
  {
    return new Dimension(c_Width, c_Height);
  }
  public Dimension getMinimumSize()
  {
    return new Dimension(c_Width, c_Height);
  }
  
  public IONJCanvas(int width, int height) 
  {
    super();
    
    super.setPreferredSize(new Dimension(width, height));
    super.setSize(width, height);
  
    this.setBackground(Color.black);
    c_Width = width;
    c_Height = height;
    c_imBack = null;
    // Checked once here; a later change of color model does not update it.
    c_isIndex = getColorModel() instanceof IndexColorModel;
    c_downButtons = 0;
    c_buttonReq = 0;
  }
  
  public void resize(int width, int height)
  {
    c_Width = width;
    c_Height = height;
    super.resize(width, height);
    // setSize comes here too. An image of another size is replaced by one of the new size that
    // holds the old drawing.
    if (c_imBack != null && (c_imBack.getWidth(null) != width || c_imBack.getHeight(null) != height))
    {
      Image imOld = c_imBack;
      c_imBack = null;
      initDrawable();
      // Component.createImage returns null while the component is not displayable; the old image
      // is then kept at its old size.
      if (c_imBack == null)
        c_imBack = imOld;
      else
      {
        Graphics g = c_imBack.getGraphics();
        // Drawn at the top-left corner. When the canvas grows, the new area keeps the background
        // fill from initDrawable; when it shrinks, the old picture is clipped on the right and
        // bottom.
        g.drawImage(imOld, 0, 0, null);
        g.dispose();
      }
    }
  }

  public void setSize(int width, int height)
  {
    c_Width = width;
    c_Height = height;
    super.setSize(width, height);
  }

  public Image getImage()
  {
    return c_imBack;
  }

  public boolean isIndex()
  {
    return c_isIndex;
  }

  public void flush()
  {
    repaint();
  }

  public void paint(Graphics g)
  {
    update(g);
  }

  public void update (Graphics g)
  {
    // Painting before anything has been drawn creates the background-filled image, so the first
    // paint is not blank.
    if (c_imBack == null)
      initDrawable();
    if (c_imBack != null)
      g.drawImage(c_imBack,0,0,null);
  }

  public final int getIndex()
  {
    return c_iIndex;
  }
  public final Graphics getIONGraphics()
  {
    if (c_imBack == null)
      initDrawable();
  
    // With no image, drawing goes straight to the screen and is lost on the next repaint.
    return (c_imBack == null? super.getGraphics() : c_imBack.getGraphics());
  }

  public final void initDrawable()
  { 
    if (c_imBack == null)
    {
      // The image takes the size current at this moment; resize replaces it when that changes.
      c_imBack = this.createImage(c_Width, c_Height);
      if (c_imBack != null)
      {
        Graphics g = c_imBack.getGraphics();      
        g.setColor(this.getBackground());
        g.fillRect(0,0,c_Width, c_Height);
        g.dispose();
      }
    }
  }

  public final int nColors()
  {
    // Non-indexed color models always report the fixed count 16000000.
    return (c_isIndex? ((IndexColorModel)this.getColorModel()).getMapSize() : 16000000);
  }

  public final void setIndex(int iIndex)
  {
    c_iIndex = iIndex;
  }

  /**
   * Returns the stored width and height, not the component's current bounds.
   */
  public final Dimension getSize()
  {
    return new Dimension(c_Width, c_Height);
  }

  public final void addIONMouseListener (IONMouseListener l, int buttons)
  {
    long eventMask = AWTEvent.MOUSE_EVENT_MASK;
    // Press and release share the mouse mask; motion events are enabled only when bit 2 is
    // requested.
    if ((buttons & 2) == 2)
      eventMask |= AWTEvent.MOUSE_MOTION_EVENT_MASK;    
    enableEvents(eventMask);
    // Only one listener is held; a second call replaces the first.
    c_mouseListener = l;
    c_buttonReq = buttons;
  }
    
  public final void removeIONMouseListener (IONMouseListener l)
  {
    // A listener other than the current one is ignored and events stay enabled.
    if (l == c_mouseListener)
    {
      c_mouseListener = null;
      disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }
  }

  public Point getMousePos()
  {
    return new Point(c_mouseX, c_mouseY);
  }

  public final int getDownButtons()
  {
    return c_downButtons;
  }

  private void setOldMouseVars(MouseEvent e)
  {
    int modifiers = e.getModifiers();
    c_mouseX = e.getX();
    c_mouseY = e.getY();
    // Example: buttons 1 and 3 held gives 1 + 4 = 5.
    c_downButtons = 0;
    if ((modifiers & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
      ++c_downButtons;
    if ((modifiers & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK)
      c_downButtons += 2;
    if ((modifiers & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
      c_downButtons += 4;
    // A drag that carries no button bits is reported as button 1.
    if (c_downButtons == 0 && ((e.getID() & MouseEvent.MOUSE_DRAGGED) == MouseEvent.MOUSE_DRAGGED))
      c_downButtons = 1;
  }
    
  protected void processMouseEvent(MouseEvent e)
  {
    // With no listener, the event goes through normal component dispatch.
    if (c_mouseListener == null)
      super.processMouseEvent(e);
    else
    {
      if (((e.getID() & MouseEvent.MOUSE_PRESSED) == MouseEvent.MOUSE_PRESSED) && 
            ((c_buttonReq & 1) == 1))
      {
        // Position and buttons are updated before the callback, so getMousePos and getDownButtons
        // match the event while the listener runs.
        setOldMouseVars(e);
        c_mouseListener.mousePressed(this, c_mouseX, c_mouseY,
                                     e.getWhen(), c_downButtons);
      }
      if (((e.getID() & MouseEvent.MOUSE_RELEASED) == MouseEvent.MOUSE_RELEASED) && 
            ((c_buttonReq & 4) == 4))
      {
        setOldMouseVars(e);
        c_mouseListener.mouseReleased(this, c_mouseX, c_mouseY,
                                      e.getWhen(), c_downButtons);
      }
    }
  }

  protected void processMouseMotionEvent(MouseEvent e)
  {
    if (c_mouseListener == null)
      super.processMouseMotionEvent(e);
    else if (((e.getID() & MouseEvent.MOUSE_DRAGGED) == MouseEvent.MOUSE_DRAGGED ||
          (e.getID() & MouseEvent.MOUSE_MOVED) == MouseEvent.MOUSE_MOVED) && 
          ((c_buttonReq & 2) == 2))
    {
      setOldMouseVars(e);
      c_mouseListener.mouseMoved(this, c_mouseX, c_mouseY,
                                 e.getWhen(), c_downButtons);
    }
  }
  
}
