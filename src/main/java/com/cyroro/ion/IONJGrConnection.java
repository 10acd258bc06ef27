/*
 * A graphics client that connects drawables to the server and adds an optional debug log. When
 * debug mode is on, each IDL command is written to a debug window together with the index of the
 * current drawable, and server output arrives through IONOutputText. debugMode passes its flag to
 * every registered drawable. The drawable methods accept IONGraphicDrawable objects and act on
 * them only when they are also IONDrawable, using their index.
 */
package com.cyroro.ion;

import java.io.IOException;
import java.util.Enumeration;

public class IONJGrConnection extends IONGraphicsClient 
    implements IONCommandDoneListener, IONOutputListener, IONGraphicConnection
{
  /**
   * Every append is guarded by this flag, because c_winDebug is null whenever debugging is off.
   */
  boolean c_bDebug;
  public IONGrDebugWindow c_winDebug;

  public IONJGrConnection()
  {
    super();
    initVars();
  }
  
  public void debugMode(boolean bDebug)
  {
    c_bDebug = bDebug;
    
    // c_hashIndex comes from the superclass and holds the registered drawables; each one receives
    // the flag.
    Enumeration e = c_hashIndex.elements();
    IONGraphicDrawable draw;
    while (e.hasMoreElements())
    {
      draw = (IONGraphicDrawable) e.nextElement();
      draw.debugMode(bDebug);
    }
    if (bDebug)
    {
      // The window is reused as long as debugging stays on; turning debugging off drops it, so the
      // next time it is turned on a new window is made.
      if (c_winDebug == null)
        c_winDebug = new IONGrDebugWindow("Debug", getClientVersion());
      addIONOutputListener(this);
    }
    else
    {
      removeIONOutputListener(this);
      c_winDebug = null;
    }
  }
  
  public int executeIDLCommand(String command) 
      throws IOException, IONIllegalCommandException, IONSecurityException
  {
    // For example, drawable 3 sending "plot,x" logs "IDL:3>plot,x".
    if( c_bDebug )
      c_winDebug.append("IDL:"+c_iCurrentDrawable+">"+command+"\n");
    return super.executeIDLCommand(command);
  }

  public void sendIDLCommand(String command) throws IOException
  {
    if( c_bDebug )
      c_winDebug.append("IDL:"+c_iCurrentDrawable+">"+command+"\n");
    super.sendIDLCommand(command);
  }  

  /**
   * Adds the specified drawable and returns its index to the server, if possible.
   * Returns -1 if drawable is not a IONDrawable.
   */
  public int addDrawable(IONGraphicDrawable drawable)
  {
    // The connection is set before the type check, so a drawable that is not an IONDrawable still
    // refers to this connection even though it gets -1 and is not registered.
    drawable.setConnection(this);
    if (drawable instanceof IONDrawable)
      return super.addIONDrawable(drawable);
    else
      return -1;
  }

  public boolean setDrawable(IONGraphicDrawable drawable)
  {
    if (drawable instanceof IONDrawable)
      return super.setIONDrawable(drawable.getIndex());
    return false;
  }

  public boolean setDrawable(int iIndex)
  {
    return super.setIONDrawable(iIndex);
  }

  public IONDrawable removeDrawable(IONGraphicDrawable drawable)
  {
    if (drawable instanceof IONDrawable)
      return super.removeIONDrawable(drawable.getIndex());
    else
      return null;
  }

  public IONDrawable removeDrawable(int iIndex)
  {
    return super.removeIONDrawable(iIndex);
  }

  /**
   * Completion notices are ignored.
   */
  public void IONCommandComplete(int iStatus, int iReqCode){}
  
  public void IONOutputText (String message)
  {
    if (c_bDebug)
      c_winDebug.append(message+"\n");
  }      

  private void initVars()
  {
    c_bDebug = false;
    c_winDebug = null;
  }
}
