package com.cyroro.ion;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * IONContourApplet implements interactive contour plots on a web page. Most of the values for a IONContour
 * can be set on a web page using the <param>. Data values can be set using the X_VALUES, Y_VALUES and Z_VALUES
 * properties. The values for these properties should be a string which is an array expression of IDL commands.
 * For example: &lt;param NAME=X_VALUES VALUE="findgen(10)"&gt;
 * The format of the commands given should be the same as those accepted by IONConnection's executeIDLCommand
 * method.
 */

public class IONContourApplet extends IONGraphicApplet
{
    /**
     *  c_ionContour is the IONGrContour which draws the plot.
     */

    IONGrContour c_ionContour;

    /**
     *  c_htUseQuotes holds which of the properties have strings which should be in quotes to work.
     */

    Hashtable c_htUseQuotes;

    /**
     *  c_sUseQuotes is the list of property names which have the need for quotes.
     */

    static final String c_sUseQuotes[] = { "SUBTITLE", "XTICKFORMAT",
    "YTICKFORMAT", "ZTICKFORMAT", "XTITLE", "YTITLE", "ZTITLE", "TITLE" };

    /**
     * The "init" method is called when this applet is created.
     */

    public void init()
    {
        super.init();
    }

    /**
     * draw coordinates the drawing of the IONContour.
     */

    public void draw( )
    {

        try
        {
            if( c_nColorTable != -1 )
                executeIDLCommand( "loadct, " + c_nColorTable);

            String sTemp;
            if( ( sTemp = getParameter( "X_VALUES" ) ) != null )
            {
                c_ionDrw.executeIDLCommand( "ION_CONTOUR_X = " + sTemp );
                c_ionContour.setXValue( "ION_CONTOUR_X" );
            }

            if( ( sTemp = getParameter( "Y_VALUES" ) ) != null )
            {
                c_ionDrw.executeIDLCommand( "ION_CONTOUR_Y = " + sTemp );
                c_ionContour.setYValue( "ION_CONTOUR_Y" );
            }

            if( ( sTemp = getParameter( "Z_VALUES" ) ) != null )
            {
                c_ionDrw.executeIDLCommand( "ION_CONTOUR_Z = " + sTemp );
                c_ionContour.setZValue( "ION_CONTOUR_Z" );
            }
        }
        catch( IOException e )
        { System.err.println("Error: Communication error"); return; }
        catch( IONIllegalCommandException e )
        { System.err.println("Error: Illegal Command"); }
        catch( IONSecurityException e )
        { System.err.println("Error: Security Violation"); return; }
                
       c_ionDrw.draw();
    }

    /**
     * parseParams is used internally to parse the parameters for the applet. The user
     * normally need not call it and would be better not to do so.
     */

    protected void parseParams()
    {
        super.parseParams();

        c_htUseQuotes = new Hashtable();
        for( int i = 0; i < c_sUseQuotes.length; ++i )
            c_htUseQuotes.put( c_sUseQuotes[i], new Integer( 1 ) );

        c_ionContour = new IONGrContour();
        c_ionDrw.addGraphic( c_ionContour );

        Enumeration enumProps = c_ionContour.getPropertyNames();
        String sProperty;
        String sTemp;

        while( enumProps.hasMoreElements() )
        {
            sProperty = (String)enumProps.nextElement();
            if( ( sTemp = getParameter( sProperty ) ) != null )
                c_ionContour.setProperty( sProperty, new IONVariable( sTemp, c_htUseQuotes.containsKey( sProperty ) ) );
        }
    }
}
