package com.cyroro.ion;

/**
 * IONContour class is a wrapper for a IONGrContour and a canvas for drawing the contour on. There is
 * normally never a reason for a developer to call methods here except setXValue, setYValue, and setZValue.
 * Most other operations can be performed by calling setProperty.
 */
public class IONContour extends IONGrDrawable
{
    /**
     * c_grContour is the contour which will be drawn on this canvas.
     */

    public IONGrContour c_grContour;

    /**
     * Constructor for IONContour, specifying a canvas size.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     */

    public IONContour( int iXSize, int iYSize )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour();
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param iZVal - Matrix of Z values for the contour.
     */

    public IONContour( int iXSize, int iYSize, int iZVal[][] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( iZVal );
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param fZVal - Matrix of Z values for the contour.
     */

    public IONContour( int iXSize, int iYSize, float fZVal[][] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( fZVal );
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param dZVal - Matrix of Z values for the contour.
     */

    public IONContour( int iXSize, int iYSize, double dZVal[][] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( dZVal );
        addGraphic( c_grContour );
    }


    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param iZVal - Array of Z values for the contour.
     */

    public IONContour( int iXSize, int iYSize, int iZVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( iZVal );
        addGraphic( c_grContour );
    }


    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param fZVal - Array of Z values for the contour.
     */

    public IONContour( int iXSize, int iYSize, float fZVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( fZVal );
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param dZVal - Array of Z values for the contour.
     */

    public IONContour( int iXSize, int iYSize, double dZVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( dZVal );
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param sZVal - IDL variable name of contour Z values.
     */

    public IONContour( int iXSize, int iYSize, String sZVal )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( sZVal );
        addGraphic( c_grContour );
    }


    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z, Y and X values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param iZVal - Matrix of Z values for the contour.
     * @param iXVal - X values for contour.
     * @param iYVal - Y values for contour.
     */

    public IONContour( int iXSize, int iYSize, int iZVal[][], int iXVal[], int iYVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( iZVal, iXVal, iYVal );
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z, Y and X values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param fZVal - Matrix of Z values for the contour.
     * @param fXVal - X values for contour.
     * @param fYVal - Y values for contour.
     */

    public IONContour( int iXSize, int iYSize, float fZVal[][], float fXVal[], float fYVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( fZVal, fXVal, fYVal );
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z, Y and X values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param dZVal - Matrix of Z values for the contour.
     * @param dXVal - X values for contour.
     * @param dYVal - Y values for contour.
     */

    public IONContour( int iXSize, int iYSize, double dZVal[][], double dXVal[], double dYVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( dZVal, dXVal, dYVal );
        addGraphic( c_grContour );
    }


    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z, Y and X values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param iZVal - Array of Z values for the contour.
     * @param iXVal - X values for contour.
     * @param iYVal - Y values for contour.
     */

    public IONContour( int iXSize, int iYSize, int iZVal[], int iXVal[], int iYVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( iZVal, iXVal, iYVal );
        addGraphic( c_grContour );
    }


    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z, Y and X values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param fZVal - Array of Z values for the contour.
     * @param fXVal - X values for contour.
     * @param fYVal - Y values for contour.
     */

    public IONContour( int iXSize, int iYSize, float fZVal[], float fXVal[], float fYVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( fZVal, fXVal, fYVal );
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z, Y and X values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param dZVal - Array of Z values for the contour.
     * @param dXVal - X values for contour.
     * @param dYVal - Y values for contour.
     */

    public IONContour( int iXSize, int iYSize, double dZVal[], double dXVal[], double dYVal[] )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( dZVal, dXVal, dYVal );
        addGraphic( c_grContour );
    }

    /**
     * Constructor for IONContour, specifying a canvas size and setting the Z, Y and X values.
     * @param iXSize - width of canvas.
     * @param iYSize - height of canvas.
     * @param sZValue - IDL variable name of contour Z values.
     * @param sXValue - IDL variable name of X values for contour.
     * @param sYValue - IDL variable name of Y values for contour.
     */

    public IONContour( int iXSize, int iYSize, String sZValue, String sXValue, String sYValue )
    {
        super( iXSize, iYSize );
        c_grContour = new IONGrContour( sZValue, sXValue, sYValue );
        addGraphic( c_grContour );
    }

    public void setXValue( int iValue[] )
    {
        c_grContour.setXValue( iValue );
    }

    public void setXValue( float fValue[] )
    {
        c_grContour.setXValue( fValue );
    }

    public void setXValue( double dValue[] )
    {
        c_grContour.setXValue( dValue );
    }

    public void setXValue( String sValue )
    {
        c_grContour.setXValue( sValue );
    }

    public void setYValue( int iValue[] )
    {
        c_grContour.setYValue( iValue );
    }

    public void setYValue( float fValue[] )
    {
        c_grContour.setYValue( fValue );
    }

    public void setYValue( double dValue[] )
    {
        c_grContour.setYValue( dValue );
    }

    public void setYValue( String sValue )
    {
        c_grContour.setYValue( sValue );
    }

    public void setZValue( int iValue[] )
    {
        c_grContour.setZValue( iValue );
    }

    public void setZValue( float fValue[] )
    {
        c_grContour.setZValue( fValue );
    }

    public void setZValue( double dValue[] )
    {
        c_grContour.setZValue( dValue );
    }

    public void setZValue( int iValue[][] )
    {
        c_grContour.setZValue( iValue );
    }

    public void setZValue( float fValue[][] )
    {
        c_grContour.setZValue( fValue );
    }

    public void setZValue( double dValue[][] )
    {
        c_grContour.setZValue( dValue );
    }

    public void setZValue( String sValue )
    {
        c_grContour.setZValue( sValue );
    }

    /**
     * "getProperty" returns the value of the named property in an IONVariable.
     * @param sName - The property to get.
     * @return IONVariable holding the appropriate value.
     */

    public final IONVariable getProperty( String sName )
    {
        return c_grContour.getProperty( sName );
    }

    /**
     * "setProperty" sets the value of the appropriate property.
     * @param sName - Name of the property to be set.
     * @param iValue - IONVariable holding the value for the property.
     */

    public final void setProperty( String sName, IONVariable iValue )
    {
        c_grContour.setProperty( sName, iValue );
    }

    /**
     * setNoErase turns on and off the erasing at the beginning of a plot.
     * If NoErase is true, then each plot will be drawn over the one
     * already there. If NoErase is false, then each will be drawn onto
     * a freshly erased canvas.
     * @param bNoErase - True means do not erase before drawing. False means do erase.
     */

    public void setNoErase( boolean bNoErase)
    {
        c_grContour.setNoErase( bNoErase );
    }


    /**
     * draw commands the IONGrContour to draw itself on this canvas.
     */

    public void draw( )
    {
        if (!isConnected()) { System.out.println("Error: Drawable is not connected to a server"); return; }
        c_ionConnection.setDrawable( this );
        c_grContour.draw( c_ionConnection );
    }

}
