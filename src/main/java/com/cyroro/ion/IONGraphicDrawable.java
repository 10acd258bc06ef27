package com.cyroro.ion;

import java.io.IOException;

/**
 * Drawables implement these methods to provide communication
 * to the server and allow the specifying of the graphical objects
 */
public interface IONGraphicDrawable extends IONDrawable {
    
    /**
     * executes IDL command on the server
     */
    public int executeIDLCommand(String sIdl)
    throws IOException, IONIllegalCommandException, IONSecurityException;

    /**
     * send IDL command to the server does not wait for result return
     */
    public void sendIDLCommand(String sIdl) throws IOException;

    /**
     * Sets the connection through which the Drawable
     * communicates with IDL 
     */
    public void setConnection(IONGraphicConnection conn);
    
    /**
     * Access method so that the Drawable can communicate
     * with the IDL Server.
     */
    public IONGraphicConnection getConnection();
    
    /**
     * Is Drawable associated with a connection.
     */
    public boolean isConnected();

    /**
     * Called when the drawable is ready to redraw a new/changed IDL graphic.
     */
    public void draw();

     /**
     * Sets the state of the no erase flag for the next draw
     */
    public void setNoErase(boolean bFlag);
    
    /**
     * Clear the current multi value in preparation to
     * to create another one
     */
    public void resetMulti();
    
    /**
     * Sets the current multi value
     */
    public void setMulti(int [] multi);
    
    /**
     * Adds specified plot or image to the list of graphic objects
     * that will be drawn in session. 
     */
    public void addGraphic(IONGrGraphic objGr);

    /**
     * Removes specified plot or image from the list of graphic objects
     * that will be drawn in session. 
     */
    public boolean removeGraphic(IONGrGraphic objGr);
    
    /**
     * turn on debug flag for this communication
     */
    public void debugMode(boolean bflag);

}
