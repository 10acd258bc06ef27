/*
 * Adds a debug mode and typed drawable handling to the graphics client. debugMode pushes the flag
 * to every registered drawable; when debugging is on, it also opens a log window and listens for
 * server output. The IDL command methods echo each command into that window before passing it on.
 * The add, set and remove overloads narrow their argument to IONGraphicDrawable and forward to the
 * client's index-based methods.
 */
package com.cyroro.ion;

import java.io.IOException;
import java.util.Enumeration;

public class IONGrConnection extends IONGraphicsClient 
   implements IONCommandDoneListener, IONOutputListener, IONGraphicConnection 
{

   boolean c_bDebug;
   public IONGrDebugWindow c_winDebug;

   public IONGrConnection() {
      initVars();
   }

   /**
    * Sets the flag before handling the window and keeps c_winDebug non-null whenever debugging is
    * on, which the appends in the command and output methods rely on; turning debugging on twice
    * reuses the existing window.
    */
   public void debugMode(boolean bActive) 
   {
      IONGraphicDrawable graphic;
      c_bDebug = bActive;
      Enumeration eGraphics = c_hashIndex.elements();
      while( eGraphics.hasMoreElements() ) {
         graphic = (IONGraphicDrawable)(eGraphics.nextElement());
         graphic.debugMode( bActive );
      }
      if( bActive ) {
         if( c_winDebug == null )
            c_winDebug = new IONGrDebugWindow("Debug",getClientVersion());
         addIONOutputListener(this);
      } else {
         removeIONOutputListener(this);
         c_winDebug = null;
      }
   }

   public int executeIDLCommand(String sCommand) 
      throws IOException, IONIllegalCommandException, IONSecurityException 
   {
      // Each echoed line carries the current drawable index, e.g. "IDL:3>CONTOUR, z" when drawable
      // 3 is current.
      if( c_bDebug )
         c_winDebug.append("IDL:" + c_iCurrentDrawable + ">" + sCommand + "\n");
      return super.executeIDLCommand(sCommand);
   }

   public void sendIDLCommand(String sCommand) throws IOException
   {
      if( c_bDebug )
         c_winDebug.append("IDL:" + c_iCurrentDrawable + ">" + sCommand + "\n");
      super.sendIDLCommand(sCommand);
   }

   public int addDrawable(IONGrDrawable iondraw)
   {
      return addDrawable((IONGraphicDrawable)iondraw);
   }

   public int addDrawable(IONGraphicDrawable iondraw)
    {
       // The connection is attached before the type check, so a drawable that is not an
       // IONDrawable is still bound to this connection even though -1 is returned.
       iondraw.setConnection(this);
       if( iondraw instanceof IONDrawable )
           return(super.addIONDrawable(iondraw));
       else
           return(-1);
    }

    public boolean setDrawable(IONGrDrawable iondraw)
    {
      return setDrawable((IONGraphicDrawable)iondraw);
    }

   public boolean setDrawable(IONGraphicDrawable iondraw)
    {
       if( iondraw instanceof IONDrawable )
           return(super.setIONDrawable(iondraw.getIndex()));
       else
           return(false);
    }

   public boolean setDrawable(int iDrawable)
    {
          return(super.setIONDrawable(iDrawable));
    }

    public IONDrawable removeDrawable(IONGrDrawable iondraw)
    {
       return removeDrawable((IONGraphicDrawable)iondraw);
    }

    public IONDrawable removeDrawable(IONGraphicDrawable iondraw)
   {
       if( iondraw instanceof IONDrawable )
           return(super.removeIONDrawable(iondraw.getIndex()));
       else
           return(null);
   }

   public IONDrawable removeDrawable(int iDrawable)
   {
          return(super.removeIONDrawable(iDrawable));
   }

   public void IONOutputText(String sOutputLine)
   {
      if( c_bDebug )
         c_winDebug.append(sOutputLine + "\n");
   }

   public void IONCommandComplete(int iCommandID,int iStatus)
   {
   }

   private void initVars()
   {
      c_bDebug = false;
      c_winDebug = null;
   }
}
