package com.cyroro.ion;

//------------------------------------------------------------------------------------------
/**
 *  This class provides an interface for the default methods to handle the mouse events.
 */
public interface IONMouseListener
{

    /**
     * These are bit flags that can be combined with OR. ION_MOUSE_ANY is 1 | 2 | 4 = 0x7, covering
     * all three; down plus up alone would be 5.
     */
    public static final int ION_MOUSE_DOWN =1;
    public static final int ION_MOUSE_MOVE = 2;
    public static final int ION_MOUSE_UP = 4;
    public static final int ION_MOUSE_ANY = 0x7;


    //----------------------------------------------------------------------

    /**
     * User presses mouse button and hold it.
     * @param obj A reference to the IONDrawable object.
     * @param x   X value of the mouse.
     * @param y   Y value of the mouse.
     * @param time time when the mouse event occurs.
     * @param id   ID of the event.
     */
    public void mousePressed(IONDrawable obj,int x,int y,long time,int id);

    /**
     * User moves the mouse while the button is being hold.
     * @param obj A reference to the IONDrawable object.
     * @param x   X value of the mouse.
     * @param y   Y value of the mouse.
     * @param time time when the mouse event occurs.
     * @param id   ID of the event.
     */
    public void mouseMoved(IONDrawable obj,int x,int y,long time,int id);

    //----------------------------------------------------------------------
    /**
     * User released the mouse button.
     * @param obj A reference to the IONDrawable object.
     * @param x   X value of the mouse.
     * @param y   Y value of the mouse.
     * @param time time when the mouse event occurs.
     * @param id   ID of the event.
     */
    public void mouseReleased(IONDrawable obj,int x,int y,long time,int id);
    
}
