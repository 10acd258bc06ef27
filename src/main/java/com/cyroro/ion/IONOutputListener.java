package com.cyroro.ion;

//------------------------------------------------------------------------------------------
/**
 *  This class provides an interface for the default methods to handle IDL text sent to the Java client.
 */
public interface IONOutputListener {

    /**
     * This method sets the text that is to be displayed on the output area.
     * @param s The text that is to be displayed on the output area.
     */
    public void IONOutputText(String s);
}
