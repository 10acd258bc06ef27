package com.cyroro.ion;

/**
 * The IONGR2PropListener provides an interface for monitoring changes in the
 * user actions on GR2 canvasses.  It does very little.
 */                                     

public interface IONGR2PropListener
{
    /**
     * updates the window location and size of the IONGR2 object.
     *@param gr2Desc - new location and size of the IONGR2 window.
     */

    void updateProps( IONGR2Desc gr2Desc);
}
