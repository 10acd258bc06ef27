package com.cyroro.ion;

/**
 * IONGR2Desc contains information about the graphics frame: its IDL variable
 * name and its size.
 */

public class IONGR2Desc
{
    /**
     * IDL variable name of window.
     */

    public String sName;

    /**
     * Size of window measured in pixels.
     */

    public int iWidth, iHeight;

    /**
     * Instance of IONGR2 description.
     */

    public IONGR2Desc()
    {
        sName = "";
        iWidth = 320;
        iHeight = 256;
    }
}
