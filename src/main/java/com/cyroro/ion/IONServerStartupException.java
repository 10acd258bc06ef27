package com.cyroro.ion;

import java.io.IOException;

/**
  * An IOException signalling a failure while starting the ION server.
  *
  */

public class IONServerStartupException extends IOException
{
      /**
        * Creates the exception with no message
       **/
      public IONServerStartupException()
      { super(); }

      /**
        * Creates the exception with a message
        * @param msg specifies a message to be associated with the
        *        exception
      **/
      public IONServerStartupException( String msg )
      { super( msg ); }

}
