package com.cyroro.ion;

/**
 * This class is used most often as a temporary repository for incoming
 * data between the the IDL Daemon Server and the Java applet client.
 */

public class IONMessageBox {

   /**
    * While this is false, every DEBUG_LOG call prints nothing.
    */
   private static final boolean DEBUG_MODE = false;
   //-----------------------------------


   private Object c_oContents; // the value that the object is storing
   /**
    * The box counts as full when this flag is set, not when contents are non-null. A null can
    * therefore be put, and it fills the box.
    */
   private boolean c_bAvailable = false;

   private String c_name = ""; // for debugging purposes

   //----------------------------------------------------
   protected IONMessageBox()
   {
   }   

   //----------------------------------------------------
   protected IONMessageBox(String name)
   {
	c_name = name;
   }   

   //----------------------------------------------------   
   public final synchronized void empty()
   {
      DEBUG_LOG("= empty");
      c_bAvailable = false;
      c_oContents = null;
   }
   //----------------------------------------------------
   public final synchronized Object get()
   {
      // One-slot handoff: get waits while the box is empty, and put waits while it is full.
      // Interrupts are swallowed and the loop simply waits again.
      while(!c_bAvailable)
      {
         DEBUG_LOG("= get() message box has no data, so wait...");
         try
         {
            DEBUG_LOG("GET GOES INTO WAIT STATE!!!");
            wait();
         }
         catch (InterruptedException e)
         {
         }
         catch (Exception e)
         {
         }
         DEBUG_LOG("= get() wait state ended");
      }

      c_bAvailable = false;
      Object oTmp = c_oContents;
      DEBUG_LOG("= get() oTmp="+oTmp);

      // we need to clean up the memory reference to the object that we
      // are about the return.  this prevents the contents of the message box
      // still containing a pointer to an object that we want destroyed.
      // FYI, if the object that is returned is KEPT somewhere, then fine.
      c_oContents = null;

      // tell the waiting thread (if any) that we have just set it free and
      // give the setter something to do while we return the data
      // without locking up the very short return...
      notify();
      // The box is now empty, and the put woken above may refill it.
      return oTmp;
   }

   //----------------------------------------------------

   public final synchronized Object get(long lTimeout)
   {
         // There is only a single wait, so any wake-up ends it and null can be returned before
         // lTimeout has passed. A value of 0 waits with no limit. A negative value makes wait
         // throw IllegalArgumentException, which is caught, so an empty box returns null.
         if (!c_bAvailable) // if there is not anything in the box
         {
           try
           {
              wait(lTimeout);
           } catch(InterruptedException e)
           {
           } catch(Exception e)
           {
           }     
         }
         // Only non-null contents are taken here. A null that was put stays in the box, still
         // marked full, until get() takes it.
         if(c_bAvailable && c_oContents != null)
         {
            c_bAvailable = false;
            Object oTmp = c_oContents;
	    c_oContents=null;
	    // Wakes a put that is blocked on the full box.
	    notify();
            DEBUG_LOG("= get("+lTimeout+") oTmp="+oTmp);
            return  oTmp;

        }
        return null;
   }

   //----------------------------------------------------
   public final synchronized void put(Object oValue)
   {
      DEBUG_LOG("= put() oValue="+oValue+" bAvailable="+c_bAvailable);
      // put blocks for as long as the box is full.
      while(c_bAvailable)
      {
         DEBUG_LOG("= put() message box already has data so wait...");
         try
         {
            DEBUG_LOG("PUT GOES INTO WAIT STATE!!!");
            wait();
         }
         catch(InterruptedException e)
         {
         }
         catch (Exception e)
         {
         }
         DEBUG_LOG("= put() wait state ended");
      }
      // Leftover contents are only logged. They are overwritten below either way.
      if (c_oContents !=null ) {
         // in theory, this should never be true, but just in case...
         DEBUG_LOG( "!!! ERR !!! oContents contains "+ c_oContents +
              " and is being overwritten with " + oValue +
              " !!! ERR !!!" );

      }
      c_oContents=oValue;
      c_bAvailable=true;
      notify();
    }
    //---------------------------------------------------------------
    /** Prints a debugging message to the standard console when showAll is
    *   true, prefixed with the current time, the thread name and the name
    *   of this message box.
    */
    void DEBUG_LOG( boolean showAll, String message )
    {

        // Output appears only when showAll is true. Each line is stamped with milliseconds, the
        // thread name and this box's name.
        if (showAll == true )
        {
            String cTime = "" +System.currentTimeMillis();

            Thread   th = Thread.currentThread();
	    System.out.println("[" + cTime + ":" + th.getName() + ":" +
			       "IONMessageBox-"+c_name+"] " + message);

        }

    }
  //---------------------------------------------------------------
   void DEBUG_LOG( String message )
   {
       DEBUG_LOG( DEBUG_MODE, message );
   }

   
}
