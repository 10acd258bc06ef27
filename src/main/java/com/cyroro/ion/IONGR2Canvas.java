package com.cyroro.ion;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * IONGR2Canvas is a fully built Canvas that IONGR2Graphics can go ahead and draw on. All one needs to is
 * create and IONGR2Canvas and add it to an IONConnection.
 */

public class IONGR2Canvas extends Canvas implements IONGR2Drawable
{
    /**
     * Name of the IDL variable associated with this drawable.
     */

    String c_sVarName;

    /**
     * The Image that the Graphics objects will draw to and that will be painted to the screen every time paint
     * is called.
     */

    Image c_imBack;

    /**
     * Property Listeners registered by this Canvas.
     */

    Vector c_vecPropListeners;

    /**
     * User set size of Frame.
     */
     
    Dimension c_dimUser;

    /**
     * Constructor for the IONGR2Canvas. Sets the size of the canvas to zero by zero.
     */

    public IONGR2Canvas( )
    {
        super();
        init();
    }

    /**
     * Constructor for the IONGR2Canvas. Sets iXSize, iYSize for new frame size.
     * @param iXSize - New width for frame.
     * @param iYSize - New height for frame.
     */

    public IONGR2Canvas( int iXSize, int iYSize )
    {
        super();
        init();
        setSize( iXSize, iYSize );
        
    }

    /**
     * Common constructor code.
     */

    private void init()
    {
        c_sVarName = null;
        c_imBack = null;
        setBackground( Color.black );
        c_vecPropListeners = new Vector();
        c_dimUser = new Dimension();
    }

    /**
     * Copies the backing store image onto the screen, creating it first if needed.
     * @param g - Graphics object to draw on.
     */

    public void paint( Graphics g )
    {
        if( c_imBack == null )
            initDrawable( );
        if( c_imBack != null )
            g.drawImage( c_imBack, 0, 0, null );
    }

    /**
     * Defeats flicker by calling paint with the same Graphics object that was passed to it.
     * @param g - Graphics passed on to paint.
     */

    public void update( Graphics g )
    { paint( g ); }

    /**
     * Returns IDL variable name of associated draw widget.
     * @return IDL variable name.
     */

     public String getIDLVariableName()
     { return c_sVarName; }

    /**
     * Sets IDL variable name of associated draw widget.
     * @param sVarName - New IDL variable name.
     */

    public void setIDLVariableName( String sVarName )
    {
        c_sVarName = sVarName;
    }

    /**
     * flush commands a repaint of the drawable. Since the canvas always automatically repaints when told to
     * by the windows system, repaint method is called. repaint is thread safe.
     */

    public void flush()
    { repaint( ); }

    /**
     * Returns a graphics object which can be drawn upon and have the drawing be rendered to the screen.
     * @return A Graphics object connected to the backing store Image.
     */

    public Graphics getIONGraphics()
    {
        if( c_imBack == null )
            initDrawable( );
        return c_imBack == null ? getGraphics() : c_imBack.getGraphics();
    }


    /**
     * initDrawable creates the backing store image for drawing if it hasn't already been created.
     * It also fills it with the Canvas's background color.
     */

    public void initDrawable()
    {
        if( c_imBack == null )
        {
            c_imBack = createImage( getSize().width, getSize().height );
            if( c_imBack != null )
            {
                Graphics g = c_imBack.getGraphics();
                g.setColor( getBackground() );
                g.fillRect( 0, 0, getSize().width, getSize().height );
                g.dispose();
            }
            else
            {
                System.err.println( "IONGR2Canvas::initDrawable: Error creating backing store" );
            }
        }
    }

    /**
     * Recreates the backing store Image at the current size of the canvas. The arguments are not used.
     * @param iXSize - Desired x size for the backing store Image.
     * @param iYSize - Desired y size for the backing store Image.
     */

    public void resizeDrawable( int iXSize, int iYSize )
    {
        Image imNew =  createImage( getSize().width, getSize().height );
        if( imNew !=  null )
        {
            Graphics g = imNew.getGraphics();

            // The background, then the old drawing where it fits.
            g.setColor( getBackground() );
            g.fillRect( 0, 0, getSize().width, getSize().height );
            if( c_imBack != null )
                g.drawImage( c_imBack, 0, 0, null );
            g.dispose();

            c_imBack = imNew;
            repaint();
        }
    }

    /**
     * Gets the current size of the canvas.
     *@return Current size of the canvas.
     */

    public Dimension getSize() { return super.getSize(); }
 
    /**
     * Set the size of the frame using Dimension object.
     * @param minSize - New size of frame.
     */

    public void setSize( Dimension minSize )
    {
        setSize( minSize.width, minSize.height );
    }
 

    /**
     * Set the size of the frame using integer size.
     * @param iXSize - New width of frame.
     * @param iYSize - New height of frame.
     */

    public void setSize( int iXSize, int iYSize )
    {
        c_dimUser.width = iXSize;
        c_dimUser.height = iYSize;

        super.setSize( iXSize, iYSize );
        resizeDrawable( iXSize, iYSize );

        notifyPropListeners();
    }

    /**
     * Returns minimum size of frame.
     * @return Minimum size of frame.
     */

    public Dimension getMinimumSize()
    { return c_dimUser; }

    /**
     * Returns preferred size of frame.
     * @return Preferred size of frame.
     */
    public Dimension getPreferredSize()
    { return c_dimUser; }


    /**
     * Get the Image that represents this IONDrawable. If the Image is null, then the Image will be initialized.
     *@return Image currently associated with the IONDrawable
     */

    public Image getImage()
    {
        if( c_imBack == null )
            initDrawable();

        return c_imBack;
    }

    /**
     * Return toolkit used for this Drawable.
     *@return Toolkit used for this Drawable.
     */

    public Toolkit getToolkit()
    {
        return super.getToolkit();
    }



    /**
     * Generate an Image to draw on given an ImageProducer.
     * @return Image to draw on.
     * @param ip - Image producer to consume.
     */

    public Image createImage( ImageProducer ip )
    {
        return super.createImage( ip );
    }

    /**
     * Generate a blank Image to draw on.
     * @param x - Width of Image.
     * @param y - Height of Image.
     * @return Image to draw on.
     */
 
    public Image createImage( int x, int y )
    {
        return super.createImage( x, y );
    }

    /**
     * Returns description of the canvas: its IDL variable name and size.
     * @return Description of frame.
     */

    public IONGR2Desc getDesc()
    {
        IONGR2Desc gr2Desc = new IONGR2Desc();
        gr2Desc.sName = c_sVarName;
        gr2Desc.iWidth = getSize().width;
        gr2Desc.iHeight = getSize().height;
        return gr2Desc;
    }

    /**
     * Adds a property listener for this IONGR2Canvas.
     * @param propListen - Listener to be added to the list for this IONGR2Canvas.
     */

    public void addGR2PropListener( IONGR2PropListener propListen )
    {
        c_vecPropListeners.addElement( propListen );
    }

    /**
     * Removes property listener from window.
     * @param propListen - Listener to be removed from list.
     */

    public void removeGR2PropListener( IONGR2PropListener propListen )
    {
         c_vecPropListeners.removeElement( propListen );
    }

    /**
     * Updates and calls all property listeners registered to listen for property changes.
     */

    protected void notifyPropListeners()
    {
        IONGR2Desc gr2Desc = getDesc();
        Enumeration e = c_vecPropListeners.elements();
        while( e.hasMoreElements() )
            ( (IONGR2PropListener)e.nextElement() ).updateProps( gr2Desc );
    }
}
