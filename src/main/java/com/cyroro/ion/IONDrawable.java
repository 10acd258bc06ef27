package com.cyroro.ion;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;

/**
 * IONDrawable is an interface that must be implemented by any classes that want to be drawn upon. It allows
 * the class that is being drawn upon to decide on the Components that will draw graphics coming from the
 * server. The drawing to the screen will be mediated by the Image returned.
 * @see com.cyroro.ion.IONGrGraphic
 * @see com.cyroro.ion.IONGrDrawable
 */

public interface IONDrawable
{
    /**
     * flush should schedule the given backing store Image for a repainting. It should really just schedule
     * the repainting in a non-blocking manner.
     */

    public void flush( );

    /**
     * getIONGraphics should return the Graphics with which draw commands are to be sent. Usually the
     * IONDrawable object will have an image and getIONGraphics returns that image's Graphics.
     */

    public Graphics getIONGraphics( );

    /**
     * initDrawable should initialize the IONDrawable so that it will be ready to receive drawing commands.
     * Simple drawable objects could use this to create their backing store images for example.
     */

    public void initDrawable( );

    /**
     * Returns the size of the drawable object.
     *
     */
 
    public Dimension size();

    /** 
     * Retruns the toolkit supporting the drawable oject.
     *@return Toolkit corresponding to drawable object.
     */

    public Toolkit getToolkit();

    /**
     * Generate an Image to draw on given an ImageProducer.
     * @return Image to draw on.
     * @param ip - Image producer to consume.
     */

    public Image createImage( ImageProducer ip );

    /**
     * Generate a blank Image to draw on.
     * @param x - Width of Image.
     * @param y - Height of Image.
     * @return Image to draw on.
     */

    public Image createImage( int x, int y );

    /**
     * Get the current Image associated with this IONDrawable.
     * @return Image associated with IONDrawable.
     */

    public Image getImage();
 
    /**
     * Get Index color of this IONDrawable.
     * @return Boolean value for if Image is indexed.
     */

    public boolean isIndex();


    /**
     * Get current index color of this IONDrawable.
     * @return Index color of Image.
     */

    public int getIndex();

    /**
     * Get current number of index colors.
     * @return Number of Index colors.
     */

    public int nColors();

    /**
    * Sets the Index color if this IONDrawable is indexed.
     * @param iIndex - Index color to change to.
     */

    public void setIndex( int iIndex );
}
