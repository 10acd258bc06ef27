package com.cyroro.ion;

import java.io.IOException;
import java.net.Socket;

/**
  * Utility class that creates a Socket on its own thread. A SecurityException
  * raised while creating the socket is reported as an IOException.
  *
  * @see Socket
 **/

public class IONSocketThread extends Thread
{
      IONSocketThread( String sHostname, int iPort ) {
		c_sHostname = sHostname;
		c_iPort = iPort;
		c_ex = new IOException( "Error opening Socket" );
      }

      // thread execution
      final public void run(){
		try{
			// use host and port that were set in constructor to attempt to
			// open a socket
			c_Socket = new Socket( c_sHostname, c_iPort );
		}catch( IOException e ){
			c_ex = e;
			c_Socket = null;
		}catch( SecurityException se ){
			c_ex = new IOException( "Security Violation" );
			c_Socket = null;
		}
		if( c_Socket != null )
			c_bReady = true;
		// A socket that comes after getSocket gave up is closed, since no one will use it.
		synchronized( this ){
			if( c_bGaveUp && c_Socket != null )
				try{ c_Socket.close(); } catch( IOException e ){}
		}
      }

      // waits until the thread finishes or the timeout passes
      public final synchronized Socket getSocket( long timeout )
		throws IOException{
			if( c_Socket == null ){
				try{
				wait( timeout );
				} catch( InterruptedException ie ){}
				if( c_Socket == null ){
					c_bGaveUp = true;
					throw  c_ex;
				}
			}
			return  c_Socket;
		}

      /* Attributes */
      public boolean c_bReady = false;
      boolean c_bGaveUp = false;
      String c_sHostname;
      int c_iPort;
      Socket c_Socket = null;
      IOException c_ex;
}
