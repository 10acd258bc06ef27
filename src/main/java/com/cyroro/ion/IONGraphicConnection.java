package com.cyroro.ion;

import java.io.IOException;

/**
 * Interface to establish communication to a server.  The communication is 
 * controlled by drawables, which are added to and removed from the connection
 * and send commands to the server through it.
 */
public interface IONGraphicConnection
{
   /**
   * Turns on/off DebugMode.
   */
   public void debugMode(boolean value);

   /**
   * Execute the String which should contain IDL statement(s) on the
   * server.
   */
   public int executeIDLCommand(String cmd)
                     throws
                     IOException, IONIllegalCommandException, IONSecurityException;
   /**
     * Pass the String which should contain IDL statement(s) to the
     * server. Should return immediately.
     */
    public void sendIDLCommand(String cmd) throws IOException;
    
    /**
     * Add a drawable to the list of available drawables.
     */
    public int addDrawable(IONGraphicDrawable drawable);
    
    /**
     * Designate a specific drawable.
     */
    public boolean setDrawable(IONGraphicDrawable drawable);
    
    /**
    * Remove an IONDrawable.
    */
    public IONDrawable removeDrawable(IONGraphicDrawable drawable);
    
    /**
    * Remove the IONDrawable at position pos.
    */
    public IONDrawable removeDrawable(int pos);
    
   /**
    * Retrieve a variable
    */
    public IONVariable
    getIDLVariable(java.lang.String varname)
    		    throws
    		    IOException;
    /**
    * Set a variable.
    */
    public void
    setIDLVariable(String name, IONVariable var)
    	    throws
    	    IOException;
}
