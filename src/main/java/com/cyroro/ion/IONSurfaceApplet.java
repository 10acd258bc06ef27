package com.cyroro.ion;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
  * Sent to generate a Surface given a Z Matrix and optional
  * X and Y vectors. (Applet)
  *
  * calling parameters:
  *
  *   Z_VALUES: IDL expression for the data in Z to be graphed
  *
  *   X_VALUES: IDL expression for the data in X to be graphed
  *
  *   Y_VALUES: IDL expression for the data in Y to be graphed
  *
 **/

public class IONSurfaceApplet extends IONGraphicApplet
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
                c_ionDrw.executeIDLCommand("ION_SURFACE_X = " + param);
                c_ionSurface.setXValue("ION_SURFACE_X");
            }

            if ((param = getParameter("Y_VALUES")) != null) {
                c_ionDrw.executeIDLCommand("ION_SURFACE_Y = " + param);
                c_ionSurface.setYValue("ION_SURFACE_Y");
            }
            if ((param = getParameter("Z_VALUES")) != null) {
                c_ionDrw.executeIDLCommand("ION_SURFACE_Z = " + param);
                c_ionSurface.setZValue("ION_SURFACE_Z");
            }
 
        } catch (IOException ie) {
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
        c_htUseQuotes = new Hashtable();
        for (int i = 0; i < c_sUseQuotes.length; i++)
            c_htUseQuotes.put(c_sUseQuotes[i], new Integer(1));
        
        c_ionSurface = new IONGrSurface();
        c_ionDrw.addGraphic(c_ionSurface);
        Enumeration propNames = c_ionSurface.getPropertyNames();
        while( propNames.hasMoreElements() )
        {
              String val;
              String propName = (String) propNames.nextElement();
              if( (val = getParameter( propName )) != null)
                  c_ionSurface.setProperty(propName, new IONVariable(val, c_htUseQuotes.containsKey(propName)));
        }
    }

    Hashtable c_htUseQuotes;
    IONGrSurface c_ionSurface;
    static final String[] c_sUseQuotes = {"SUBTITLE","XTICKFORMAT","YTICKFORMAT","ZTICKFORMAT","XTITLE","YTITLE","ZTITLE","TITLE"};
}
