package com.cyroro.ion;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.util.Hashtable;

public class IONWindowingClient extends IONGraphicsClient{
	
	/*-------------------------- instance vars ------------------------------*/
	Hashtable c_hashWindows; 
	IONDrawable c_currentWindowDrawable;
	IONWindow c_currentFrame;
	Component c_comp;
	
	/**
	 * Constructor, save a handle to the 'parent' component c_comp;
	 *
	 * @param c
	 */
	public IONWindowingClient
	(
		Component c
	) {
		setUp(c);
	}
	/*------------------------ private methods ------------------------------*/
	private final void setUp
	(
		Component c
	) {
		c_comp = c;
		c_hashWindows = new Hashtable();
	}
	/*-------------------------- public methods -----------------------------*/
	/**
	 * ION window interface methods. Allow positioning.
	 * ION coord system starts 0,0 which is upper left (1, 1 in IDL)
	 * JAVA  coord system also starts (0,0)
	 *
	 * Method to create a regular window
	 */
	/*
	 * Public createWindow method
	 *
	 * @param xsize -> window width
	 * @param ysize -> window height
	 *
	 */
	public int createWindow
	(
		int xsize,
		int ysize
	) {
	
    	return this.createWindow(-1,xsize,ysize,-1,-1,"");
	}
	/*
	 * Public createWindow method
	 *
	 * @param xsize -> window width
	 * @param ysize -> window height
	 * @param title - Window title (caption text)
	 *
	 */
	public int createWindow
	(
		int xsize,
		int ysize,
		String title
	) {

	   return this.createWindow(-1,xsize,ysize,-1,-1,title);
	
	}
	/*
	 * Public createWindow method
	 *
	 * @param wnId -> window index
	 * @param xsize -> window width
	 * @param ysize -> window height
	 *
	 */
    public int createWindow
    (
		int wnId,
		int xsize,
		int ysize
	) {
  	
	   return this.createWindow(wnId,xsize, ysize,-1,-1,"");
	
	}
	/*
	 * Public createWindow method
	 *
	 * @param wnId -> window index
	 * @param xsize -> window width
	 * @param ysize -> window height
	 * @param title -> Window title (caption text)
	 *
	 */
    public int createWindow
    (
		int wnId,
		int xsize,
		int ysize,
		String title
	) {

       return this.createWindow(wnId,xsize,ysize,-1,-1,title);
	
	}
	/*
	 * Public createWindow method
	 *
	 * @param wnId -> window index
	 * @param xSize -> window width
	 * @param ySize -> window height
	 * @param xPos -> X position (upper left corner of window)
	 * @param yPos -> Y position (upper left corner of window)
	 * @param title -> Window title (caption text)
	 *
	 */
    public int createWindow
    (
		int wnId,
		int xSize,
		int ySize,
		int xPos,
		int yPos,
		String title
	) {

		// if a window exists 
		if (c_hashWindows.containsKey(new Integer(wnId)) ){
			if ( ( removeIONDrawable(wnId , false) ) instanceof IONCanvas )  {
				((IONWindow)c_hashWindows.remove(new Integer(wnId))).dispose();
			}
		}

        c_currentWindowDrawable = new IONCanvas(xSize, ySize);
        c_currentFrame = new IONWindow(title);
        
        boolean evenColumn = true;
        boolean evenRow = true;
        
		int windowId = wnId;
		if (windowId == -1)
			windowId = getFreeIndex();
			
		// get screen size
		Dimension screenDimensions = c_currentWindowDrawable.getToolkit().getScreenSize();
			
		// default positioning: place the window by its index in a corner of the screen
		if (xPos == -1 || yPos == -1) {
			if ((windowId % 2) > 0) {
				evenColumn = false;
			}
			
			if (!evenColumn) {
				if ((windowId - 1) % 4 > 0)	{
					evenRow = false;
				}
			}
			else if ((windowId) % 4 > 0) {
				evenRow = false;
			}
		}
			
		if (xPos == -1) {
			if (!evenRow)
				xPos = 0;
			else
				xPos = screenDimensions.width - xSize;
		}
		
		if(yPos == -1) {
			if (evenColumn) 
				yPos = 0;
			else
				yPos = screenDimensions.height - ySize;
		}

		// keep the window on screen
		if ( xPos+xSize > screenDimensions.width )  {
			// just set to upper left
			if (screenDimensions.width-xSize < 0)
				xPos = 0;
			else
				xPos = screenDimensions.width-xSize;
		}
		
		if ( yPos+ySize > screenDimensions.height )  {
			if (screenDimensions.height-ySize < 0)
				yPos = 0;
			else
				yPos = screenDimensions.height-ySize;
		}	
		
		c_currentFrame.setLocation(xPos, yPos);
		c_currentFrame.setSize(xSize, ySize + 30);					
        c_currentFrame.add((IONCanvas)c_currentWindowDrawable);                
       
        c_currentFrame.show();
        c_currentFrame.requestFocus();
		
        wnId = addIONDrawable(c_currentWindowDrawable, windowId);
        if( title.equals("") ){
        	c_currentFrame.setTitle("IDL " + wnId);
        }
        
        c_hashWindows.put(new Integer(wnId), c_currentFrame);
        c_currentFrame.setOwner(this);
        c_currentFrame.setId(wnId);
    
        return wnId;
    }
    /**
     * Create an offscreen buffer (a.k.a "Pixel map")
     * 
     * @param xSize -> buffer width
     * @param ySize -> buffer height
     * 
     */
    public int createPixmap
    (
    	int xSize,
    	int ySize
	) {
    	return this.createPixmap(-1,xSize,ySize);
    }
    /**
     * public creatPixMap method
     * 
     * @param wnId -> pixmap id
     * @param xSize -> buffer width
     * @param ySize -> buffer height
     * 
     */
    public int createPixmap
    (
    	int wnId,
    	int xSize,
    	int ySize
	) {

        c_currentWindowDrawable = new IONOffScreen(xSize, ySize,c_comp);
        c_currentWindowDrawable.initDrawable();
		
        return addIONDrawable(c_currentWindowDrawable, wnId);
    }
	/*
	 * Shouldn't be in this class? IONDrawable?
	 */
    public boolean isPixmap
    (
    	int wnId
	) {
        return ( c_hashIndex.get(new Integer(wnId)) instanceof IONOffScreen );
    }
    
    public boolean isWindow
    (
    	int wnId
	) {
        return (c_hashIndex.get(new Integer(wnId)) instanceof IONCanvas);
    }

	/*
	 * Delete Window public method
	 *
	 * @param wnId -> window id to remove
	 * 
	 */
	public void deleteWindow
	(
		int wnId
	) {
		if ( ( removeIONDrawable(wnId)) instanceof IONCanvas )  {
			((IONWindow)c_hashWindows.remove(new Integer(wnId))).dispose();
		}
	}
	/*
	 * Delete Window public method
	 * 
	 * @param wnId -> window id to remove
	 */
	public void deleteWindowFromServer
	(
		int wnId
	) {
		this.deleteWindow(wnId);
	}
	/**
	 * Handle the window related opcodes from the server,
	 * anything else goes to the superclass.
	 *
	 * @param ready_opcode opcode received
	 * @param iDataIn stream with the command data
	 */
	public synchronized boolean handleServerAction
	(
		int ready_opcode,  
		IONDataInputStream iDataIn
	) {	
	 	int opcode = -1;
	 	
		// a ping yields the opcode to process
		if (ready_opcode == IONProtocolInfo.ION_MSG_PING) 
			opcode = processPing ();
		else
			opcode = ready_opcode;

		switch ( opcode ) {																	
			case IONProtocolInfo.ION_GR_WDELETE:
				processWDELETE(iDataIn);
				break;									
			case IONProtocolInfo.ION_GR_WINDOW:
				processWINDOW ( iDataIn );												
				break;
			case IONProtocolInfo.ION_GR_PIXMAP:
				processPIXMAP ( iDataIn );
				break;	
			case IONProtocolInfo.ION_GR_WSHOW:
				processWSHOW( iDataIn);
				break;
			default:
				return super.handleServerAction ( opcode, iDataIn );							
			}
		return true;															
	} 
	private final void processWSHOW
	(
		IONDataInputStream dataInputStream
	) {
		int wnIndex   = 0;
		int mapOnTop  = 0;
		int lowerFlag = 0;

		try {
			wnIndex   = dataInputStream.readInt();
			mapOnTop  = dataInputStream.readInt();
			lowerFlag = dataInputStream.readInt();
			if(lowerFlag == 1)
				lowerFlag = dataInputStream.readInt();
		}
		catch(IOException exception) {
			return;
		}
		
		// 1 shows the window, anything else hides it
		if(mapOnTop == 1){
			showWindow(wnIndex, true);
		}
		else {
			iconizeWindow(wnIndex, true);
		}
	} 
	/**
	 * Hide the window whose id is read from the stream.
	 * 
	 * 
	 */
	private final void processHideWindow
	(
		IONDataInputStream iDataIn
	) {
		int window_id = 0;
		try {
			window_id = iDataIn.readInt();	
		}
		catch ( IOException exception ) {
			return;
		}
		iconizeWindow(window_id, true);
	}
	/**
	 * Process delete window command
	 * 
	 * @param iDataIn
	 */
	private final void processWDELETE
	(
		IONDataInputStream iDataIn
	) {
		int numWindows = 0;
		try
	    {
	        numWindows = iDataIn.readInt();
	    }
	    catch(IOException _ex) {
	    	return;
	    }
	
		for(int i = 0; i < numWindows; i++) {
			int wn = 0;

			try
		    {
				wn = iDataIn.readInt();
		    }
		    catch(IOException _ex) {
		    	return;
		    }
			deleteWindow ( wn );
		}
	} 
	/**
	 * Process window command from ION.
	 * 
	 * @param iDataIn
	 */
	private final void processWINDOW
	(
		IONDataInputStream iDataIn
	) {
		int posXFlag = -1, posYFlag = -1;
		int window_id = -1, xSize = -1, ySize = -1, xPos = -1, yPos = -1;
		String windowTitle = "";

		try
	    {	
		/** read the window id and size, then the optional position and title **/
            window_id = iDataIn.readInt();
            xSize = iDataIn.readInt();
	    	ySize = iDataIn.readInt();
	    	posXFlag = iDataIn.readInt();
	        if (posXFlag == 1) xPos = iDataIn.readInt();
	        posYFlag = iDataIn.readInt();
	        if (posYFlag == 1)	yPos = iDataIn.readInt();
	        
			int titleFlag = iDataIn.readInt();
			if (titleFlag == 1) {
				windowTitle = iDataIn.readIONString();
            }
		}
		catch ( IOException exception ) {
			// fall back to a default size
	    	if(xSize == -1)
	    		xSize = 300;
	
	    	if(ySize == -1)
	    		ySize = 300;
		}
		
		createWindow(window_id, xSize, ySize, xPos, yPos, windowTitle);
	}
	/**
	 * Process pixmap command from ION.
	 * 
	 * @param iDataIn into the ION server stream
	 */
	private final void processPIXMAP 
	(
		IONDataInputStream iDataIn
	) {
		
		int window_id = -1;
		int width = -1;
		int height = -1;
					
		try {
			window_id = iDataIn.readInt();	
			width = iDataIn.readInt();
			height = iDataIn.readInt();	
		}
		catch ( IOException exception ) {
			/* recovery
			  else use the readings from above.  */
	    	if(width == -1)
	    		width = 300;
	
	    	if(height == -1)
	    		height = 300;
		}
		createPixmap(window_id, width, height);
	}
	/**
	 * Hide a window, or send it to the back.
	 * 
	 * @param wnIndex the window index
	 * @param hideFlag hide (true) or send the window to the back (false)
	 */
	public void iconizeWindow
	(
		int wnIndex,
		boolean hideFlag
	) {
		if( isWindow(wnIndex) ) {
			if( hideFlag ) {
				IONWindow iWindow = (IONWindow) c_hashWindows.get(new Integer(wnIndex));
				if( iWindow != null )
					iWindow.hide();
			}
			else {
				showWindow(wnIndex, hideFlag);
			}
		}
	}
	/**
	 * Show a window in front, or send it to the back.
	 * 
	 * @param wnIndex the window index
	 * @param showFlag show in front (true) or send the window to the back (false)
	 */
	public void showWindow
	(
		int wnIndex,
		boolean showFlag
	) {
		if( isWindow(wnIndex) ) {
			IONWindow iWindow = (IONWindow) c_hashWindows.get(new Integer(wnIndex));
			if( iWindow != null ){
				if( showFlag ) {
					iWindow.show();
					iWindow.toFront();
					iWindow.requestFocus();
				}
				else {	
					iWindow.toBack();
				}
			}
		}
	}	
}
