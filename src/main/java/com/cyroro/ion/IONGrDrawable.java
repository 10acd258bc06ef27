package com.cyroro.ion;

import java.awt.Event;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/** A graphical display area that can be loaded with IONGrGraphics.

*/


public class IONGrDrawable extends IONCanvas
  implements IONGraphicDrawable {

   /**
    * The connection is the only link to the server; it is null until setConnection receives an
    * IONGrConnection.
    */
   protected IONGrConnection c_ionConnection;
   boolean c_bDebug;
   Vector c_vecGraphics;
   boolean c_bNoErase;
   IONVariable c_vMulti;

   public IONGrDrawable(int w, int h) {
       super(w, h);
       initVars();
   }
   
   /**
   Sends a command to the server, and captures and returns the result.
   */

   public int executeIDLCommand(String command)
     throws IOException, IONIllegalCommandException, IONSecurityException {
       
       if (isConnected()) {
	   //  Attach this drawable to the connection before sending.
	   c_ionConnection.setDrawable(this);
	   return(c_ionConnection.executeIDLCommand(command));
       }
       else System.out.println("Error: Drawable is not connected to a server");
       // When not connected nothing is sent and 0 is returned, so callers cannot tell this case
       // from a real result of 0.
       return(0);
   }
   
   
   /**
      Sends a command to the server.
   */

   public void sendIDLCommand(String command)
     throws IOException {
       
       //  Attach this drawable to the connection before sending.
       if (isConnected()) {
	   c_ionConnection.setDrawable(this);
	   c_ionConnection.sendIDLCommand(command);
       }
       else System.out.println("Error: Drawable is not connected to a server.");
   }
   
   
   /** 
   Sets the IONGrConnection.
   */

   
   public void setConnection(IONGrConnection conn) {
       // The cast selects the IONGraphicConnection overload; without it this call would resolve to
       // itself and recurse.
       setConnection((IONGraphicConnection) conn);
   }
   
   public void setConnection(IONGraphicConnection conn) {
       // Connections of any other type are ignored, and the previous connection stays in place.
       if(conn instanceof IONGrConnection)
	   c_ionConnection = (IONGrConnection) conn;
   }
   
   public IONGraphicConnection getConnection()
   {
       return c_ionConnection;
   }
   
   public boolean isConnected()  {
      return(c_ionConnection != null);
   }
   
   /**
      Requests that the client update itself, and redraw.
   */

   public void draw()
     {
       // This call is ignored if the client isnt connected.
       // Do not do any cmd sending in this layer other than for multi dispatch.
       try {
           // !P.multi is set before any graphic draws so each one lands in the current multi
           // layout; if this fails, the graphics still draw.
           executeIDLCommand("!P.multi = "+c_vMulti.toString());
       }
       catch(Exception e) {System.err.println("Error setting multi");}
       // Graphics are drawn in the order they were added.
       Enumeration enumeration = c_vecGraphics.elements();
       while(enumeration.hasMoreElements()) {
           ((IONGrGraphic) enumeration.nextElement()).draw(c_ionConnection);
       }
   }

	public void setNoErase(boolean noerase)
	{
		// The flag is stored as well as pushed down, so graphics added later pick it up in
		// addGraphic.
		c_bNoErase = noerase;
		// change all of the contained objects
		Enumeration enumeration = c_vecGraphics.elements();
		while(enumeration.hasMoreElements())
		{
			IONGrGraphic gr = (IONGrGraphic) enumeration.nextElement();
			gr.setNoErase(c_bNoErase);
		}

	}

	//  Reset the multi ID stack.
	
	public void resetMulti()
	{
		c_vMulti = new IONVariable(0);
	}
	
	/**
	 * The stack is sent as a one-dimensional array; for example, {0, 2, 2} becomes a 3-element
	 * vector.
	 */
	public void setMulti(int[] stack)
	{
		int[] dims=new int[1];
		dims[0]=stack.length;
		c_vMulti = new IONVariable(stack,dims);
	}
	
	/**
	   Add a graphic to the display.
	*/
	
	public void addGraphic(IONGrGraphic gr)
	{
		c_vecGraphics.addElement(gr);
		// A new graphic inherits the drawable's current no-erase setting.
		gr.setNoErase(c_bNoErase);
	}
	
	/**
	   Remove a graphic.
	*/
	
	public boolean removeGraphic(IONGrGraphic gr)
	{
		// Removes only the first equal entry and returns false if the graphic is not present.
		return(c_vecGraphics.removeElement(gr));
	}

   public void debugMode(boolean flag) { c_bDebug=flag;}
	
	public boolean mouseDown(Event evt, int x, int y) {

		// if shift key is held down, show the debug window
		if((evt.modifiers & Event.SHIFT_MASK) != 0 && c_bDebug) {
			// With shift held and debug on, only MOUSE_DOWN is handled here; no shift-click
			// reaches the superclass in that mode.
			switch( evt.id) {
				case Event.MOUSE_DOWN:
					if( c_ionConnection != null && c_ionConnection.c_winDebug != null)
						c_ionConnection.c_winDebug.show();
					return true;
				default:
					return false;
			}
		}
		return super.mouseDown(evt, x, y);
	}

   private void initVars() {
       c_ionConnection = null;
       // Debug starts on, so shift-click opens the debug window until debugMode(false) is called.
       c_bDebug=true;
       c_vecGraphics = new Vector();
       c_bNoErase = false;
       c_vMulti = new IONVariable(0);
   }
}
