package com.cyroro.ion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;

/**
 * IONGR2DRawable describes an object as an instance of Drawable for the GR2* class of
 * graphics.
 */

public interface IONGR2Drawable
{
    public final static String BASE_NAME = "ION__GR2_";
    
    /**
     * Get the IDL variable name of an IONGR2Drawable.
     * @return IDL Variable name.
     */

    String getIDLVariableName();

    /**
     * commands a flush of the drawable.
     */

    void flush();
    
    /**
     * Returns Graphics object.
     * @return Graphics object.
     */

    Graphics getIONGraphics( );
    
    /**
     * Initializes Graphics.
     */

    public void initDrawable( );
    
   /**
     * Returns window size.
     * @return Window size.
     */

    Dimension getSize();

     /**
     * Sets window size.
     * @param dim - New window size
     */

    void setSize( Dimension dim );

    /**
     * Sets window size.
     * @param w - New window width.
     * @param h - New window height.
     */

    void setSize( int w, int h);

    /**
     * Gets image.
     * @return Image.
     */

    Image getImage();

    /**
     * Returns tool kit.
     * @return Toolkit.
     */

    Toolkit getToolkit();


     /**
     * Create image.
     * @return Produced image.
     */

    Image createImage( ImageProducer ip );
    

     /**
     * Returns image.
     * @return Image of width and height.
     */

    Image createImage( int w, int h );
    
    /**
     * Sets IDL Variable name.
     * @param sVarName - Name to set.
     */

    void setIDLVariableName( String sVarName );

    /**
     * Returns background color.
     * @return Background color.
     */

    Color getBackground();

    /**
     * Adds a property listener object for the IONGR2Drawable.
     * @param propListen - listener to be added.
     */

    void addGR2PropListener( IONGR2PropListener propListen );

    /**
     * Removes property listener.
     * @param propListen - Listener to be removed.
     */

    void removeGR2PropListener( IONGR2PropListener propListen );
}
