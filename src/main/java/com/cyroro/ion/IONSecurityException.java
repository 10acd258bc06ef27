package com.cyroro.ion;

/**
  * Thrown in the event that an {@link IONConnection} instance has
  * been forbidden to perform a certain action.
  *
 **/

public class IONSecurityException extends Exception

{
      /**
        * This Constructor creates a <code>SecurityException</code> with no
        * error message.
       **/
      public IONSecurityException()
      { super(); }

      /**
        * This Constructor creates a <code>SecurityException</code> with an
        * error message.
        * @param msg specifies a message to be associated with the exception
        *
       **/
      public IONSecurityException( String msg )
      { super( msg ); }
}
