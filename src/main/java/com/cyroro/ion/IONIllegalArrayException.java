package com.cyroro.ion;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class IONIllegalArrayException extends RuntimeException
{
  /**
   * Creates an IONIllegalArrayException without an error message.
   */
  public IONIllegalArrayException()
  {
    super();
  }

  /**
   * Creates an IONIllegalArrayException with the specified error message.
   */
  public IONIllegalArrayException(String msg)
  {
    super(msg);
  }
}
