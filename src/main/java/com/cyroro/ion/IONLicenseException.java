package com.cyroro.ion;

//-------------------------------------------------------------------------------
/**
 * This exception is used for errors that involve the user's license settings.
 */
public class IONLicenseException extends Exception {

    //---------------------------------------------------------------------------
    /**
     * This is the default constructor.
     */
    public IONLicenseException() {
       // No detail message is set, so getMessage() returns null.
       super();
    }

    //---------------------------------------------------------------------------
    /**
     * This is the primary constructor.
     * @param s a String listing the details of the licensing exception.
     */
    public IONLicenseException(String s){
       // The text becomes the detail message returned by getMessage().
       super(s);
    }

}
