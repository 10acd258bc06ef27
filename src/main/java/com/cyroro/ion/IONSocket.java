package com.cyroro.ion;

import java.io.IOException;
import java.net.Socket;

/**
  * Utility class that opens a Socket on a separate thread and waits
  * at most the given timeout for it.
  *
  * @see com.cyroro.ion.IONSocketThread
  * @see com.cyroro.ion.IONConnection
 **/

public class IONSocket
{
      public IONSocket( String host, int port )
      { c_sHostname = host; c_iPort = port; }

      public final Socket getSocket( long timeout )
		throws IOException{
			IONSocketThread sThread = new IONSocketThread( c_sHostname, c_iPort );
			sThread.start();
			return sThread.getSocket( timeout );
      }

      // Attributes
      String c_sHostname;
      int c_iPort;
}
