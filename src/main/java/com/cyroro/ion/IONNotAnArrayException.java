package com.cyroro.ion;

/**
 * This class performs exception handling of dimension errors for user data values.
 */

public class IONNotAnArrayException extends RuntimeException {

    //---------------------------------------------------------------------------
    /**
     * This constructor calls the default RuntimeException constructor.
     */
    public IONNotAnArrayException()
    {
	// This is unchecked, so methods that throw it need not declare it.
	super();
    }


    //---------------------------------------------------------------------------
    /**
     * This constructor calls the RuntimeException constructor with a String message.
     * @param s the String message to be printed and associated with the error caught.
     */
    public IONNotAnArrayException(String s)
    {
	// The text becomes the detail message returned by getMessage().
	super(s);
    }



}
