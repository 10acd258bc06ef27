/*
 * Applet that builds one plot from page parameters. parseParams creates the plot, attaches it to
 * the drawable and copies in any parameter whose name matches a plot property. draw then loads the
 * color table, stores the X_VALUES and Y_VALUES expressions in server variables and draws. draw
 * relies on c_ionPlot, which only parseParams assigns.
 */
package com.cyroro.ion;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
  * Sent to generate a Plot given X and Y values. (Applet)
  *
 **/

public class IONPlotApplet extends IONGraphicApplet
{
    public void init()
    {
        super.init();
    }
    public void draw()
    {
        try {

            if (c_nColorTable != -1)
                executeIDLCommand("loadct, " + c_nColorTable);

            String param;
            if ((param = getParameter("X_VALUES")) != null) {
                // The parameter text is evaluated on the server into a named variable, and the
                // plot is then given the variable name rather than the data.
                c_ionDrw.executeIDLCommand("_$ION_PLOT_X = " + param);
                c_ionPlot.setXValue("_$ION_PLOT_X");
            }

            if ((param = getParameter("Y_VALUES")) != null) {
                c_ionDrw.executeIDLCommand("_$ION_PLOT_Y = " + param);
                c_ionPlot.setYValue("_$ION_PLOT_Y");
            }

        } catch (IOException ie) {
            // Any of these failures returns before the final draw call.
            System.err.println("Error: Communication error");
            return;
        } catch(IONIllegalCommandException iie) {
            System.err.println("Error: Illegal Command");
            return;
        } catch(IONSecurityException se) {
            System.err.println("Error: Security Violation");
            return;
        }
        c_ionDrw.draw();
    }
    protected void parseParams()
    {
        super.parseParams();
        // Properties listed in c_sUseQuotes get true as the second IONVariable argument; only the
        // keys are checked, and the stored Integer values are never read.
        c_htUseQuotes = new Hashtable();
        for (int i = 0; i < c_sUseQuotes.length; i++)
            c_htUseQuotes.put(c_sUseQuotes[i], new Integer(1));


        c_ionPlot = new IONGrPlot();
        c_ionDrw.addGraphic(c_ionPlot);
        Enumeration propNames = c_ionPlot.getPropertyNames();
        while( propNames.hasMoreElements() )
        {
              String val;
              String propName = (String) propNames.nextElement();
              if( (val = getParameter( propName )) != null)
                  c_ionPlot.setProperty(propName, new IONVariable(val, c_htUseQuotes.containsKey(propName)));
        }
    }

    Hashtable c_htUseQuotes;
    IONGrPlot c_ionPlot;
    static final String[] c_sUseQuotes = {"SUBTITLE","XTICKFORMAT","YTICKFORMAT","ZTICKFORMAT","XTITLE","YTITLE","ZTITLE","TITLE"};
    boolean c_bPlotDisplayed = false;
}
