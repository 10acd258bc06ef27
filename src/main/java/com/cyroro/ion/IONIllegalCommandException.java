package com.cyroro.ion;

/**
 * Checked; executeIDLCommand on the drawables and on the connection declares it.
 */
public class IONIllegalCommandException extends Exception
{
  /**
   * Creates an IONIllegalCommandException without an error message.
   */
  public IONIllegalCommandException()
  {
    super();
  }

  /**
   * Creates an IONIllegalCommandException with the specified error message.
   */
  public IONIllegalCommandException(String msg)
  {
    super(msg);
  }
}
