package com.cyroro.ion;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//------------------------------------------------------------------------------
/**
 * This applet is a tailored version of IONGraphicApplet that is ideally suited
 * for displaying a globe projection of the entire world and over-plotting
 * contour plots on top of the projection.  Presently, it is necessary to supply
 * all the parameters necessary to create this IONMap Object from the client-side.
 * The parameter tags are to be filled out with data points or other pertinent
 * elements before running the applet.
 * A list of the applet tags relating to the Map object specifically follow
 * below. Properties of each contour plot are set with tags of the form
 * MAP_CONTOUR&lt;n&gt;_&lt;property&gt;.
 *
 * Note:  for any property on the Map object that may be specified via applet
 * tags, simply prepend the tag with 'MAP_'.For example, to set the 'XSIZE'
 * property of the map to 100 add the following tag to the applet.
 *
 *     &lt;PARAM NAME=&quot;MAP_XSIZE&quot; VALUE=&quot;100&quot;&gt;
 *
 *     WIDTH=30     &lt;!-- width of image prior to image data (pixels)--&gt;
 *
 *     HEIGHT=20    &lt;!-- height of image prior to image data (pixels)--&gt;
 *
 *     MAP_GRID     &lt;!-- if present, long/latitude heavy line grid.
 *                       this line has no necessary arguments but all optional
 *                       grid properties may ALSO be specified by
 *                       adding arguments after this tag.  These optional
 *                       arguments ARE DEFINED BELOW IN ALPHABETICAL ORDER
 *                       and have the form --&gt; <br>
 *
 *               <b><u>ARGUMENT DEFINITIONS</u></b>
 *
 *     MAP_GRID_LONDEL=10   &lt;!-- longitude grid interval (degrees)--&gt;
 *
 *     MAP_GRID_LATDEL=20   &lt;!-- latitude grid interval (degrees)--&gt;
 *
 *     MAP_CONT     &lt;!-- if present, continental outlines with
 *                       necessary arguments for any ON continent lines. --&gt;
 *
 *                       <b><u>FOR EACH CONTINENTAL SET OUTLINE ON, SET THE THE FOLLOWING:</u></b>
 *
 *     MAP_CONT_PAT   &lt;!-- vector holding pattern numbers for each continent --&gt;
 *
 *     MAP_CONT_COL    &lt;!-- vector holding color indices for each continent --&gt;
 *
 *     MAP_IMAGE_DATA   &lt;!-- base64 encoded image file. If this tag exists, the image
 *                                    property is set, which displays an image underneath the
 *                                    map object. If NO image is desired, this is the tag to
 *                                    eliminate. --&gt;
 *
 */

public class IONMapApplet extends IONGraphicApplet implements IONOutputListener
{
    /**
     * The map is always created in the constructor. Image, grid and continents stay null unless
     * parseParams finds their tags.
     */
    IONGrMap        c_grMap = null;
    IONGrMapImage   c_grMapImage = null;
    IONGrMapGrid    c_grMapGrid = null;
    IONGrMapContinents c_grMapCont = null;
    /**
     * The position in this vector equals n in the MAP_CONTOUR<n>_ tags.
     */
    Vector          c_vecContour = null;

// holds the property names which hold string values that are enclosed by double quotes.
    Hashtable       c_htUseQuotes;

// put the names of properties which have string values that get quoted here.

    static final String[]   c_sUseQuotes = {
        "SUBTITLE", "XTICKFORMAT", "YTICKFORMAT", "ZTICKFORMAT", "XTITLE", "YTITLE", "ZTITLE", "TITLE"
    };

    //-------------------------------------------------------------------------------

    /**
     * Constructor - creates the map graphic and the vector of contour plots.
     */
    public IONMapApplet ()
    {
        super();
        c_grMap = new IONGrMap();
        c_vecContour = new Vector();
    }

    //-------------------------------------------------------------------------------

    /**
     * Calls the superclass init routine.
     */
    public void init()
    {
        super.init();
    }

    //-------------------------------------------------------------------------------

    /**
     * Registers for the connection's output, calls super.draw() and then draws this applet's drawable.
     */
    public void draw()
    {
        c_ionCon.addIONOutputListener(this);
        super.draw();
        // This applet's drawable is drawn after the superclass has drawn.
        c_ionDrw.draw();
    }

    //-------------------------------------------------------------------------------
    /**
     * Reads the applet parameters and builds the map, grid, continent, image and
     * contour graphics in the requested display order.
     */
    protected void parseParams()
    {
        super.parseParams();
        // Registers this applet so that text sent from IDL is echoed by IONOutputText. A client
        // applet has no connection yet; draw registers it once the connection applet hands one on.
        if (c_ionCon != null) c_ionCon.addIONOutputListener(this);
        // Turns off erasing on the drawable that receives the layered map graphics.
        c_ionDrw.setNoErase(true);

// contour and map objects.

        String rtn;

// grid object.

        if((rtn = getParameter("MAP_GRID")) != null) c_grMapGrid = new IONGrMapGrid();

// continental object.

        if((rtn = getParameter("MAP_CONT")) != null) c_grMapCont = new IONGrMapContinents();

// image variable.

        if((rtn = getParameter("MAP_IMAGE_DATA")) != null) c_grMapImage = new IONGrMapImage(rtn);

// get contours.

        for (int i=0; (getParameter("MAP_CONTOUR" + i + "_X_VALUES") != null) || (getParameter("MAP_CONTOUR" + i + "_Z_VALUES") != null); i++)
        {
            // Contours are counted from 0 up to the first index that has neither X nor Z values.
            // With tags for 0, 1 and 3, only two contours are made and contour 3 is never read. A
            // contour given only Y values does not count.
            IONGrContour grContour = new IONGrContour();
            // Each contour is flagged OVERPLOT so it is drawn onto the map rather than as a plot
            // of its own.
            grContour.setProperty("OVERPLOT", new IONVariable(1));
            c_vecContour.addElement(grContour);
        }

// set the lat/lon/rotation of the map object.

        if((rtn = getParameter("MAP_LAT")) != null) c_grMap.setLat(rtn);
        // A missing tag leaves the value the map graphic already has.
        if((rtn = getParameter("MAP_LON")) != null) c_grMap.setLon(rtn);
        if((rtn = getParameter("MAP_ROTATION")) != null) c_grMap.setRotation(rtn);

// the display order of the graphical objects is told by the following parameter.
// the preset of the constants is to define the following plot type:
//              (1) continents (CT)
//              (2) grid (GR)
//              (3) contour plot(s) (CTR)
//
// this string defines various possible plot types to create:
//
//                       CTR_CT_GR               : contour 1, continents, and grid
//                       CTR_GR_CT       :       contour 1, grid, and continents
//                       CT_CTR_GR       :       continents, contour 1, and grid
//                       CT_GR_CTR       :       continents, grid, and contour 1
//                       GR_CT_CTR       :       grid, continents, and contour 1
//                       GR_CTR_CT       :       grid, contour 1, and continents
//
// if more than one contour plot fills the vector the plots get stacked in the order presented
// above. note that objects can be left standing, simply don't include letters for different objects.
// to exclude grid or continents, simply don't specify their presence in the above order string.

        String disp_order = "CT_GR_CTR";
        // The default puts continents first, then grid, then contours. A value matching none of
        // the six orders below adds only the map and the image.
        if((rtn = getParameter("MAP_DISP_ORDER")) != null)disp_order = rtn;

// set the remaining setable properties.

        for(int i = 0; i < c_vecContour.size(); i++)
        {
            IONGrContour grContour = (IONGrContour)c_vecContour.elementAt(i);
            // Data tags are applied before the generic property tags further down.
            if((rtn = getParameter("MAP_CONTOUR" + i + "_X_VALUES")) != null) grContour.setXValue(rtn);
            if((rtn = getParameter("MAP_CONTOUR" + i + "_Y_VALUES")) != null) grContour.setYValue(rtn);
            if((rtn = getParameter("MAP_CONTOUR" + i + "_Z_VALUES")) != null) grContour.setZValue(rtn);
        }

        // The table is rebuilt on every call. Only its keys are used; the Integer values are never
        // read.
        c_htUseQuotes = new Hashtable();
        for(int i = 0; i < c_sUseQuotes.length; i++) c_htUseQuotes.put(c_sUseQuotes[i],new Integer(1));

        String   name,value;

// set the remaining setable properties.

        for (Enumeration e = c_grMap.getPropertyNames(); e.hasMoreElements();)
        {
            name = (String)e.nextElement();
            // The tag is MAP_ plus the property name, as in MAP_XSIZE. Names listed in
            // c_sUseQuotes, such as TITLE, get the quote flag set; all others get it cleared.
            if ((value = getParameter("MAP_"+name)) != null) c_grMap.setProperty(name,new IONVariable(value,c_htUseQuotes.containsKey(name)));
        }
        if(c_grMapGrid != null)
            for (Enumeration e = c_grMapGrid.getPropertyNames(); e.hasMoreElements();)
            {
                name = (String)e.nextElement();
                // Grid, continent and image property values are always passed with the quote flag
                // cleared.
                if ((value = getParameter("MAP_GRID_"+name)) != null)
                    c_grMapGrid.setProperty(name,new IONVariable(value,false));
            }

        if(c_grMapCont != null)
            for (Enumeration e = c_grMapCont.getPropertyNames(); e.hasMoreElements();)
            {
                name = (String)e.nextElement();
                if ((value = getParameter("MAP_CONT_"+name)) != null)
                    c_grMapCont.setProperty(name,new IONVariable(value,false));
            }
// set the image properties.

        if(c_grMapImage != null)
            for (Enumeration e = c_grMapImage.getPropertyNames(); e.hasMoreElements();)
            {
                name = (String)e.nextElement();
                if ((value = getParameter("MAP_IMAGE_"+name)) != null)
                    c_grMapImage.setProperty(name,new IONVariable(value,false));
            }

        for(int i = 0; i < c_vecContour.size(); i++)
        {
            IONGrContour grContour = (IONGrContour)c_vecContour.elementAt(i);
            for (Enumeration e = grContour.getPropertyNames(); e.hasMoreElements();)
            {
                name = (String)e.nextElement();
                // The tag for a contour property looks like MAP_CONTOUR0_TITLE. Quoting follows
                // the same list as for the map.
                if ((value = getParameter("MAP_CONTOUR"+i+"_"+name)) != null)
                    grContour.setProperty(name,new IONVariable(value,c_htUseQuotes.containsKey(name)));
            }
        }

// add the graphics in appropriate order.

        c_ionDrw.addGraphic(c_grMap);
        // The map and the image are added before any branch below, so they always come first,
        // ahead of grid, continents and contours.
        if(c_grMapImage != null) c_ionDrw.addGraphic(c_grMapImage);

// contours in the middle, grid and continents either in front or back of them.

        if(disp_order.equals("CTR_CT_GR"))
        {
            // Each branch adds graphics in its named order and returns. Contours keep their index
            // order within the group.
            for(int i = 0; i < c_vecContour.size(); i++) c_ionDrw.addGraphic((IONGrContour)c_vecContour.elementAt(i));
            if(c_grMapCont != null) c_ionDrw.addGraphic(c_grMapCont);
            if(c_grMapGrid != null) c_ionDrw.addGraphic(c_grMapGrid);
            return;
        }
        else  if(disp_order.equals("CTR_GR_CT"))
        {
            for(int i = 0; i < c_vecContour.size(); i++) c_ionDrw.addGraphic((IONGrContour)c_vecContour.elementAt(i));
            if(c_grMapGrid != null) c_ionDrw.addGraphic(c_grMapGrid);
            if(c_grMapCont != null) c_ionDrw.addGraphic(c_grMapCont);
            return;
        }
        else  if(disp_order.equals("CT_CTR_GR"))
        {
            if(c_grMapCont != null) c_ionDrw.addGraphic(c_grMapCont);
            for(int i = 0; i < c_vecContour.size(); i++) c_ionDrw.addGraphic((IONGrContour)c_vecContour.elementAt(i));
            if(c_grMapGrid != null) c_ionDrw.addGraphic(c_grMapGrid);
            return;
         }
        else  if(disp_order.equals("CT_GR_CTR"))
        {

            if(c_grMapCont != null) c_ionDrw.addGraphic(c_grMapCont);
            if(c_grMapGrid != null) c_ionDrw.addGraphic(c_grMapGrid);
            for(int i = 0; i < c_vecContour.size(); i++) c_ionDrw.addGraphic((IONGrContour)c_vecContour.elementAt(i));
            return;
        }
        else  if(disp_order.equals("GR_CTR_CT"))
         {
            if(c_grMapGrid != null) c_ionDrw.addGraphic(c_grMapGrid);
            for(int i = 0; i < c_vecContour.size(); i++) c_ionDrw.addGraphic((IONGrContour)c_vecContour.elementAt(i));
            if(c_grMapCont != null) c_ionDrw.addGraphic(c_grMapCont);
            return;
        }
        else  if(disp_order.equals("GR_CT_CTR"))
        {
            if(c_grMapGrid != null) c_ionDrw.addGraphic(c_grMapGrid);
            if(c_grMapCont != null) c_ionDrw.addGraphic(c_grMapCont);
            for(int i = 0; i < c_vecContour.size(); i++) c_ionDrw.addGraphic((IONGrContour)c_vecContour.elementAt(i));
            return;
        }
    }

    // Methods from IONOutputListener
    //---------------------------------------------------------------------------

    public void IONOutputText(String s) {
	// Each line of IDL output is printed with an IDL> prefix.
	System.out.println("IDL>" + s);
    }
} // eof IONMapApplet
