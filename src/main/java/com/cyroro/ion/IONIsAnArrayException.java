package com.cyroro.ion;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class IONIsAnArrayException extends RuntimeException
{
  /**
   * Creates a IONIsAnArrayException without an error message.
   */
  public IONIsAnArrayException()
  {
    super();
  }
  
  /* Creates a IONIsAnArrayException with the specified error message */
  public IONIsAnArrayException(String msg)
  {
    super(msg);
  }
  
}
