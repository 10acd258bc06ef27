package com.cyroro.ion;

import java.awt.Event;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Canvas that draws a list of graphics through an IDL server connection, in the order they were
 * added.
 */
public class IONJGrDrawable extends IONJCanvas implements IONGraphicDrawable
{
  protected IONJGrConnection c_ionConnection;
  boolean c_bDebug;
  Vector c_vecGraphics;
  boolean c_bNoErase;
  IONVariable c_vMulti;

  public IONJGrDrawable(int width, int height)
  {
    super(width, height);
    initVars();
  }

  public int executeIDLCommand(String command) 
     throws IOException, IONIllegalCommandException, IONSecurityException
  {
    // Without a connection the command is skipped, a message is printed and 0 is returned; no
    // exception is thrown.
    if (isConnected())
    {
      // The connection has one current drawable, so it must point at this one before each command.
      c_ionConnection.setDrawable(this);
      return c_ionConnection.executeIDLCommand(command);
    }
    else
    {
      System.out.println("Error: Drawable is not connected to a server");
      return 0;
    }
  }

  /**
   * Sends an IDL command to the server. The connection's current drawable is set
   * to this drawable before sending the IDL command.
   */
  public void sendIDLCommand(String command) throws IOException
  {
    if( isConnected())
    {
      c_ionConnection.setDrawable(this);
      c_ionConnection.sendIDLCommand(command);
    }
    else
    {
      System.out.println("Error: Drawable is not connected to a server.");
    }
  }

  public void setConnection(IONGraphicConnection connection)
  {
    // If it's of type IONJGrConnection, sets the connection to it. Note we
    // don't check for if null. It should be connected to a connection always.
    // If it's not connected, the graphics cannot be drawn.
    if (connection instanceof IONJGrConnection)
    {
      // Other connection types are ignored and leave the previous connection in place.
      c_ionConnection = (IONJGrConnection) connection;
    }
  }

  public IONGraphicConnection getConnection()
  {
    return c_ionConnection;
  }

  /**
   * Returns false if this drawable is not currently connected to a server. 
   * Adding it with IONJGrConnection.addDrawable will connect it to the server.
   */
  public boolean isConnected()
  {
    return c_ionConnection != null;
  }

  public void draw()
  {
    // Set the multi variable
    try
    {
      // A failure here is only logged; the graphics below are still drawn.
      executeIDLCommand("!P.multi = "+c_vMulti.toString());
    }
    catch (Exception e)
    {
      System.err.println("Error setting multi");
    }
    
    // Draw each graphic
    IONGrGraphic graphic;
    Enumeration e = c_vecGraphics.elements();
    while (e.hasMoreElements())
    {
      graphic = (IONGrGraphic) e.nextElement();
      graphic.draw(c_ionConnection);
    }
  }

  /**
   * Sets the NoErase flag for the drawable and all of its graphics.
   */
  public void setNoErase(boolean bNoErase)
  {
    c_bNoErase = bNoErase;
    Enumeration e = c_vecGraphics.elements();
    while (e.hasMoreElements())
    {
      ((IONGrGraphic) e.nextElement()).setNoErase(bNoErase);
    }
  }

  public void resetMulti()
  {
    // A scalar 0, the same value initVars uses.
    c_vMulti = new IONVariable(0);
  }

  /**
   * Sets the !p.multi system variable to the contents of the array.
   */
  public void setMulti(int[] multi)
  {
    int[] dims = new int[1];
    // Dimension list for the variable: one entry holding the length, so {2, 3, 1} becomes a 1-D
    // array of 3.
    dims[0] = multi.length;
    c_vMulti = new IONVariable(multi, dims);
  }

  /**
   * Adds a graphic to be drawn for the drawable.
   */
  public void addGraphic(IONGrGraphic graphic)
  {
    c_vecGraphics.addElement(graphic);
    // The new graphic takes the drawable's current NoErase flag.
    graphic.setNoErase(c_bNoErase);
  }

  /**
   * Removes a graphic from the drawable. Will return true if the graphic
   * is successfully removed, false otherwise.
   */
  public boolean removeGraphic(IONGrGraphic graphic)
  {
    // Vector.removeElement removes only the first occurrence.
    return c_vecGraphics.removeElement(graphic);
  }

  public void debugMode(boolean bDebug)
  {
    c_bDebug = bDebug;
  }
  
    public boolean mouseDown(Event evt, int x, int y)
    {
      boolean bReturn = false;
      // A Shift-click while debug is on opens the connection's debug window instead of the normal
      // handling.
      if( ((evt.modifiers & Event.SHIFT_MASK) != 0) && c_bDebug )
      {
        switch(evt.id)
          {
            case Event.WINDOW_ICONIFY:
            case Event.WINDOW_DEICONIFY:
              break;
            case Event.MOUSE_DOWN:
              if( c_ionConnection != null && c_ionConnection.c_winDebug != null )
                c_ionConnection.c_winDebug.show();
              bReturn = true;
              break;
          }
      }
      else
        bReturn = super.mouseDown(evt, x, y);
      
      return bReturn;
    }

  private void initVars()
  {
    c_ionConnection = null;
    // Debug starts on for drawables, whereas the connection starts with it off.
    c_bDebug = true;
    c_vecGraphics = new Vector();
    c_bNoErase = false;
    c_vMulti = new IONVariable(0);
    // Swing gives a JComponent no 1.0 events, so a press is handed to mouseDown as one.
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        mouseDown(new Event(IONJGrDrawable.this, e.getWhen(), Event.MOUSE_DOWN, e.getX(), e.getY(), 0,
                            e.getModifiers()), e.getX(), e.getY());
      }
    });
  }
}
