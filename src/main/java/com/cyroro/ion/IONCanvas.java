package com.cyroro.ion;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.IndexColorModel;

/** Internal Class: Defines an item in an ION page that is drawable.
*
*/

public class IONCanvas extends Canvas implements IONDrawable {

	/** Definition of drawable element ID to refer to native element.
	 */
	int c_iIndex = -1;

	/**
	 * These fields, not the AWT bounds, are what size, getSize and the minimum size report. resize
	 * and setSize must keep them in step.
	 */
	int c_Width;
	int c_Height;
	boolean c_isIndex = false;
	Image c_imBack;

	int c_mouseX;
	int c_mouseY;
	IONMouseListener c_mouseListener = null;
	/** Requested mouse events: 1 pressed, 2 moved, 4 released. */
	int c_buttonReq;
	int c_downButtons;


	public java.awt.Dimension minimumSize() {
		return new java.awt.Dimension(c_Width, c_Height);
	}
	public java.awt.Dimension getMinimumSize() {
		return new java.awt.Dimension(c_Width, c_Height);
	}
	/** IONCanvas constructor
	 */

	public IONCanvas(int width, int height) {

		super.setSize(width, height);
		setBackground(Color.black);

		c_Width = width;
		c_Height = height;
		c_imBack = null;

		// The colour model is checked once here. isIndex and nColors do not follow later changes.
		c_isIndex = (getColorModel() instanceof IndexColorModel);
		c_downButtons = 0;
		c_buttonReq = 0;

 	}


	public void resize(int w, int h)
	{
	  // setSize comes here too. A back buffer of another size is replaced by one of the new size
	  // that holds the old drawing.
	  c_Width = w; c_Height=h;
	  super.resize(w,h);
	  if (c_imBack != null && (c_imBack.getWidth(null) != w || c_imBack.getHeight(null) != h)) {
		Image imOld = c_imBack;
		c_imBack = null;
		initDrawable();
		if (c_imBack == null)
			c_imBack = imOld;
		else {
			Graphics gr = c_imBack.getGraphics();
			gr.drawImage(imOld, 0, 0, null);
			gr.dispose();
		}
	  }
	}

	public void setSize(int w, int h)
	{
		c_Width = w; c_Height=h;
		super.setSize(w,h);
	}

	public Image getImage() {
		return c_imBack;
	}


	public boolean isIndex() {
		return c_isIndex;
	 }

	public void flush() {
		repaint();
	}

	public void paint(Graphics g) {
		update(g);
	}

	public void update(Graphics g) {

		// createImage returns null until the canvas is displayable, so the back buffer is created
		// lazily on first paint or first graphics request.
		if (c_imBack == null)
			initDrawable();

		/* Copy image */
		if (c_imBack != null)
			g.drawImage(c_imBack, 0, 0, null);
	}

	public final int getIndex()
	{
		return c_iIndex;
	}

	/** Returns a Graphics object for drawing into this canvas.
	 * @return the back buffer's Graphics, or the canvas Graphics if no back buffer could be created */

	public final Graphics getIONGraphics() {
	if (c_imBack == null)
		  initDrawable();
		// Without a back buffer, drawing goes straight to the screen and is not kept for later
		// repaints.
		if (c_imBack == null)
			return getGraphics();
		else
			return c_imBack.getGraphics();
	}

	public final void initDrawable() {
		if (c_imBack == null) {
			c_imBack = createImage(c_Width, c_Height);
			if (c_imBack != null) {
				Graphics gr = c_imBack.getGraphics();
				// Filling with the background colour (black unless changed) gives the buffer
				// defined pixels before anything is drawn.
				gr.setColor(getBackground());
				gr.fillRect(0, 0, c_Width, c_Height);
				gr.dispose();
			}
		}
	}

	/** Number of colors supported by canvas
	*/
	public final int nColors() {
		// Any non-indexed model reports a fixed 16000000. An indexed model reports its map size,
		// for example 256.
		return c_isIndex ? ((IndexColorModel) getColorModel()).getMapSize() : 16000000;
	}


	/** @param iIndex index into associated graphics region.
	 */
	public final void setIndex(int iIndex) {
		c_iIndex = iIndex;
	}

	/** Get the <i>actual</i> size of this canvas
	@return a Dimension object containing the canvas height and width. */
	public final Dimension size() {
		return new Dimension(c_Width, c_Height);
	}

	/** Get the <i>actual</i> size of this canvas
	@return a Dimension object containing the canvas height and width. */
	public final Dimension getSize() {
		return new Dimension(c_Width, c_Height);
	}


	/**
	 * Mouse events are always enabled and motion events only when bit 2 is set. For example,
	 * which_buts 5 asks for press and release but no motion. A new listener replaces any earlier
	 * one.
	 */
	public final void addIONMouseListener(IONMouseListener oml,int which_buts) {
		long mask = AWTEvent.MOUSE_EVENT_MASK;
	 	if ((which_buts & 2) == 2)
			mask |= AWTEvent.MOUSE_MOTION_EVENT_MASK;
  		enableEvents(mask);
   		c_mouseListener = oml;
   		c_buttonReq = which_buts;
	}

	/**
	 * Only the currently registered listener can remove itself. Any other instance is ignored and
	 * events stay enabled.
	 */
	public final void removeIONMouseListener(IONMouseListener oml) {
		if (oml == c_mouseListener) {
			c_mouseListener = null;
			disableEvents(AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
	}

	/** Get the mouse position as a point */

	public Point getMousePos() {
		return new Point(c_mouseX, c_mouseY);
	}

	/** Get the button numbers currently pressed */
	public final int getDownButtons() {
		return c_downButtons;
	}

	private void setOldMouseVars(MouseEvent e) {

		int mods = e.getModifiers();
		c_mouseX = e.getX();
		c_mouseY = e.getY();
		c_downButtons = 0;
		// Buttons add up as bits 1, 2 and 4. For example, buttons 1 and 3 held together give 5.
		if ((mods & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
			c_downButtons++;
		if ((mods & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK)
			c_downButtons += 2;
		if ((mods & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
			c_downButtons += 4;
 		if (c_downButtons == 0 && ((e.getID() & MouseEvent.MOUSE_DRAGGED)
		  == MouseEvent.MOUSE_DRAGGED))
			c_downButtons = 1;	//a drag without reported buttons counts as the first button

	}

	/** Handle mouse events */

	protected void processMouseEvent(MouseEvent e) {
		// With a listener set, events are not passed to super, so ordinary AWT MouseListeners on
		// this canvas get nothing.
		if (c_mouseListener == null) {
		 super.processMouseEvent(e);
		}
		else {
			if (((e.getID() & MouseEvent.MOUSE_PRESSED) ==
			  MouseEvent.MOUSE_PRESSED
			  ) && ((c_buttonReq & 1) ==
			   1)
			  ) {
				// Mouse state is stored before the callback, so getMousePos and getDownButtons
				// agree with the arguments passed.
				setOldMouseVars(e);
				//set up coordinates and mask
				c_mouseListener.mousePressed(this,
				  c_mouseX, c_mouseY, e.getWhen(), c_downButtons);
			 }
			 if (((e.getID() & MouseEvent.MOUSE_RELEASED) ==
			   MouseEvent.MOUSE_RELEASED
			  ) && ((c_buttonReq & 4) ==
			   4)
			  ) {
				setOldMouseVars(e);
				c_mouseListener.mouseReleased(this,
				  c_mouseX, c_mouseY, e.getWhen(), c_downButtons);
				 }
		}
	}

	/** Handle mouse motion events */

	protected void processMouseMotionEvent(MouseEvent e) {
		if (c_mouseListener == null) {
		 super.processMouseMotionEvent(e);
		}
		else if ((((e.getID() & MouseEvent.MOUSE_MOVED) ==
				MouseEvent.MOUSE_MOVED)
			 || ((e.getID() & MouseEvent.MOUSE_DRAGGED) ==
		   MouseEvent.MOUSE_DRAGGED)
		) && ((c_buttonReq & 2) ==
		   2)
		  ) {

				setOldMouseVars(e);
				//set up coordinates and mask
				c_mouseListener.mouseMoved(this,
				  c_mouseX, c_mouseY, e.getWhen(), c_downButtons);
		 }
	}

	}
