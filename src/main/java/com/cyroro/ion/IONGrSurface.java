package com.cyroro.ion;

import java.io.IOException;

/**
 * An IONGrSurface object is a graphic object that creates a 3D
 * shaded surface plot, or surface plot, given an input 2-d variable.  
 * It can also draw shaded
 * surface plots.  This graphic implements both the IDL SURFACE and 
 * SHADE_SURF commands.  Note that as with all IDF 
 * graphics objects this class of object supports properties. Please consult
 * the IONGrGraphic class for details about  how to set and get graphic
 * object properties.  A list of all the supported properties for this
 * object is given within the c_sProps static member variable.  This
 * lists IDL property names. For a more detailed discussion what
 * these properties mean please consult the IDL help for the commands
 * SURFACE and SHADE_SURF.
 *<p>
 *
 * Note that there is an extra property that exists on this class.  This is
 * the SHADED property.  This set to zero to draw
 * a simple surface plot, and non zero to draw a shaded surface plot.  This
 * corresponds exactly to the difference between the IDL commands surface and
 * shade_surf.
 *
 * @see IONGrGraphic
 * @see com.cyroro.ion.IONVariable
 */

public class IONGrSurface
extends IONGrGraphic {

    /**
     * Each axis has an array slot and a name slot. Z is required, while X and Y are only used when
     * both have a source.
     */
    IONVariable c_varX		= null;
    IONVariable c_varY		= null;
    IONVariable c_varZ		= null;
    String c_sZname		= null;
    String c_sXname		= null;
    String c_sYname		= null;
    /**
     * Set only through the SHADED property. True selects SHADE_SURF and false selects SURFACE.
     */
    boolean c_bShaded		= false;

    /**
     * A string list of all the possible properties that may be
     * set and retrieved from a graphic object of this class.
     * These strings match IDL properties to set and retrieve.  Note
     * that the SHADED property is not in this list; it is not an IDL
     * property but is handled by this class.  (See the class
     * documentation for more info about the SHADED property.)
     * <p>
     */ 
    
    static final String [] c_sProps = {
	"AX",
	"AZ",
	"BOTTOM",
	"HORIZONTAL",
	"LEGO",
	"LOWER_ONLY",
	"MAX_VALUE",
	"MIN_VALUE",
	"SAVE",
	"SHADES",
	"SKIRT",
	"UPPER_ONLY",
	"XLOG",
	"YLOG",
	"ZLOG",
	"ZAXIS",
	"IMAGE",
	"PIXELS",
	"BACKGROUND",
	"CHARSIZE",
	"CLIP",
	"COLOR",
	"DATA",
	"DEVICE",
	"FONT",
	"LINESTYLE",
	"NOCLIP",
	"NODATA",
	"NOERASE",
	"NORMAL",
	"POSITION",
	"SUBTITLE",
	"T3D",
	"TICKLEN",
	"TITLE",
	"NSUM",
	"POLAR",
	"YNOZERO",
	"XCHARSIZE",
	"YCHARSIZE",
	"ZCHARSIZE",
	"XGRIDSTYLE",
	"YGRIDSTYLE",
	"ZGRIDSTYLE",
	"XMARGIN",
	"YMARGIN",
	"ZMARGIN",
	"XMINOR",
	"YMINOR",
	"ZMINOR",
	"XRANGE",
	"YRANGE",
	"ZRANGE",
	"XSTYLE",
	"YSTYLE",
	"ZSTYLE",
	"XTICK_GET",
	"YTICK_GET",
	"ZTICK_GET",
	"XTICKFORMAT",
	"YTICKFORMAT",
	"ZTICKFORMAT",
	"XTICKINTERVAL",
	"YTICKINTERVAL",
	"ZTICKINTERVAL",
	"XTICKLAYOUT",
	"YTICKLAYOUT",
	"ZTICKLAYOUT",
	"XTICKLEN",
	"YTICKLEN",
	"ZTICKLEN",
	"XTICKNAME",
	"YTICKNAME",
	"ZTICKNAME",
	"XTICKS",
	"YTICKS",
	"ZTICKS",
	"XTICKUNITS",
	"YTICKUNITS",
	"ZTICKUNITS",
	"XTICKV",
	"YTICKV",
	"ZTICKV",
	"XTITLE",
	"YTITLE",
	"ZTITLE",
	"ZVALUE"
    };

    /**
     * Null constructor for the IONGrSurface class.
     * <p>
     */
    
    public IONGrSurface () {
	super ();
	this.initProperties ();
    }

    /**
     * Construct an IONGrSurface object with only a Z variable.
     * <p>
     *
     * @param zValue		A 2-d int array to plot.
     * <p>
     */
    
    public IONGrSurface (int [][] zValue) {
	super ();
	int [] vDim = new int [2];
	// The row count comes from zValue.length and the column count from row 0 alone. An empty outer
	// array throws ArrayIndexOutOfBoundsException, a row shorter than row 0 throws inside the
	// loop, and a longer row is cut to row 0's length.
	vDim[1]	= zValue[0].length;
	vDim[0]	= zValue.length;
	int [] values = new int [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		// The rows are flattened row-major. In a 2x3 array, zValue[1][2] lands at 1*3+2 = 5 among
		// 6 values. The size vDim[0]*vDim[1] is an int product, so a very large array can overflow
		// it.
		values[(i * vDim[1]) + j] = zValue[i][j];
	    }
	}
	c_varZ	= new IONVariable (values, vDim);
	this.initProperties ();
    }

    /**
     * Construct an IONGrSurface object with only a Z variable.
     * <p>
     *
     * @param zValue		A 2-d float array to plot.
     * <p>
     */
    
    public IONGrSurface (float [][] zValue) {
	super ();
	int [] vDim	= new int [2];
	vDim[1]		= zValue[0].length;
	vDim[0]		= zValue.length;
	float [] values	= new float [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		// The same row-major flattening as the int form, keeping float values.
		values[(i * vDim[1]) + j] = zValue[i][j];
	    }
	}
	c_varZ	= new IONVariable (values, vDim);
	this.initProperties ();
    }

    /**
     * Construct an IONGrSurface object with only a Z variable.
     * <p>
     *
     * @param zValue		A 2-d double array to plot.
     * <p>
     */
    
    public IONGrSurface (double [][] zValue) {
	super ();
	int [] vDim	= new int [2];
	vDim[1]		= zValue[0].length;
	vDim[0]		= zValue.length;
	double [] values	= new double [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		// The same row-major flattening as the int form.
		values[(i * vDim[1]) + j] = zValue[i][j];
	    }
	}
	c_varZ	= new IONVariable (values, vDim);
	this.initProperties ();
    }

    /**
     * Construct an IONGrSurface object with Z, X and Y variables.
     * <p>
     *
     * @param zValue		A 2-d int array to plot.
     * @param xValues		The x axis 1-d int array 
     *				to use  during plotting.
     * @param yValues		The y axis 1-d int array 
     *				to use  during plotting.
     * <p>
     */
    
    public IONGrSurface (int [][] zValue, int [] xValues, int [] yValues) {
	super ();
	int [] vDim = new int [2];
	vDim[1]	= zValue[0].length;
	vDim[0]	= zValue.length;
	// Unlike the Z-only int constructor, this one copies Z into a double array, so it reaches the
	// server as doubles.
	double [] values = new double [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		values[(i * vDim[1]) + j] = zValue[i][j];
	    }
	}
	c_varZ	= new IONVariable (values, vDim);
	vDim    = new int [1];
	vDim[0] = xValues.length;
        c_varX  = new IONVariable (xValues, vDim);
	c_varY  = new IONVariable (yValues, new int [] {yValues.length});
	this.initProperties ();
    }

    /**
     * Construct an IONGrSurface object with Z, X and Y variables.
     * <p>
     *
     * @param zValue		A 2-d float array to plot.
     * @param xValues		The x axis 1-d float array 
     *				to use  during plotting.
     * @param yValues		The y axis 1-d float array 
     *				to use  during plotting.
     * <p>
     */
    
    public IONGrSurface (float [][] zValue, float [] xValues, float [] yValues) {
	super ();
	int [] vDim = new int [2];
	vDim[1]	= zValue[0].length;
	vDim[0]	= zValue.length;
	// As in the int form, Z is widened to double before upload.
	double [] values = new double [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		values[(i * vDim[1]) + j] = zValue[i][j];
	    }
	}
	c_varZ	= new IONVariable (values, vDim);
	vDim    = new int [1];
	vDim[0] = xValues.length;
        c_varX  = new IONVariable (xValues, vDim);
	c_varY  = new IONVariable (yValues, new int [] {yValues.length});
	this.initProperties ();
    }

    /**
     * Construct an IONGrSurface object with Z, X and Y variables.
     * <p>
     *
     * @param zValue		A 2-d double array to plot.
     * @param xValues		The x axis 1-d double array 
     *				to use  during plotting.
     * @param yValues		The y axis 1-d double array 
     *				to use  during plotting.
     * <p>
     */
    
    public IONGrSurface (double [][] zValue, double [] xValues,
			 double [] yValues) {
	super ();
	int [] vDim = new int [2];
	vDim[1]	= zValue[0].length;
	vDim[0]	= zValue.length;
	double [] values = new double [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		values[(i * vDim[1]) + j]	= zValue[i][j];
	    }
	}
	c_varZ	= new IONVariable (values, vDim);
	vDim			= new int [1];
	vDim[0] = xValues.length;
        c_varX  = new IONVariable (xValues, vDim);
	c_varY  = new IONVariable (yValues, new int [] {yValues.length});
	this.initProperties ();
    }

    /**
     * Construct an IONGrSurface object given only the Z variable
     * name, which is expected to be found on the server.
     * <p>
     *
     * @param sZname	A string denoting the name of the z variable
     *			in the appropriate variable scope in IDL.
     * <p>
     */

    public IONGrSurface (String sZname) {
	super ();
	c_sZname = sZname;
	this.initProperties ();
    }

    /**
     * Construct an IONGrSurface object given the Z, X and Y variable
     * names, which are expected to be found on the server.
     * <p>
     *
     * @param sZname	A string denoting the name of the z variable
     *			in the appropriate variable scope in IDL.
     * @param sXname	A string denoting the name of the x variable
     *			in the appropriate variable scope in IDL.
     * @param sYname	A string denoting the name of the y variable
     *			in the appropriate variable scope in IDL.
     * <p>
     */

    public IONGrSurface (String sZname, String sXname, String sYname) {
	super ();
	c_sZname = sZname;
	c_sXname = sXname;
	c_sYname = sYname;
	this.initProperties ();
    }

    /**
     * This method is used internally by the constructor methods
     * to register the properties defined for the graphics object
     * for client side property checking purposes.
     * <p>
     *
     * This method has no arguments and does not return a value.
     * <p>
     */

    private void initProperties () {
	// Registers c_sProps so property names can be checked on the client. SHADED is left out
	// because setProperty handles it here.
	this.registerProperties (c_sProps);
    }

    /**
     * Reset the x data for this object.
     * <p>
     *
     * @param 	xValues		The new X value to use.
     * <p>
     *
     */
    
    public void setXValue (int [] xValues) {
	int [] vDim = new int [1];
	vDim[0] = xValues.length;
        c_varX = new IONVariable (xValues, vDim);
	// The name is cleared because draw picks c_sXname over c_varX when both are set.
	c_sXname = null;
    }

    /**
     * Reset the x data for this object.
     * <p>
     *
     * @param 	xValues		The new X value to use.
     * <p>
     *
     */
    
    public void setXValue (float [] xValues) {
	int [] vDim = new int [1];
	vDim[0] = xValues.length;
        c_varX = new IONVariable (xValues, vDim);
	c_sXname = null;
    }

    /**
     * Reset the x data for this object.
     * <p>
     *
     * @param 	xValues		The new X value to use.
     * <p>
     *
     */
    
    public void setXValue (double [] xValues) {
	int [] vDim = new int [1];
	vDim[0] = xValues.length;
        c_varX = new IONVariable (xValues, vDim);
	c_sXname = null;
    }

    /**
     * Reset the x data for this object.
     * <p>
     *
     * @param 	sXName	The name of the x variable to be used during drawing.
     * <p>
     *
     */
    
    public void setXValue (String sXName) {
	c_sXname = sXName;
	// The array is dropped so that draw sends this name.
	c_varX = null;
    }

    /**
     * Reset the y data for this object.
     * <p>
     *
     * @param 	yValues		The new y values to be used.
     * <p>
     *
     */
    
    public void setYValue (int [] yValues) {
	int [] vDim = new int [1];
	vDim[0] = yValues.length;
        c_varY = new IONVariable (yValues, vDim);
	c_sYname = null;
    }

    /**
     * Reset the y data for this object.
     * <p>
     *
     * @param 	yValues		The new y values to be used.
     * <p>
     *
     */
    
    public void setYValue (float [] yValues) {
	int [] vDim = new int [1];
	vDim[0] = yValues.length;
        c_varY = new IONVariable (yValues, vDim);
	c_sYname = null;
    }

    /**
     * Reset the y data for this object.
     * <p>
     *
     * @param 	yValues		The new y values to be used.
     * <p>
     *
     */
    
    public void setYValue (double [] yValues) {
	int [] vDim = new int [1];
	vDim[0] = yValues.length;
        c_varY = new IONVariable (yValues, vDim);
	c_sYname = null;
    }

    /**
     * Reset the y data for this object.
     * <p>
     *
     * @param 	sYName	The name of the y variable to be used during drawing.
     * <p>
     *
     */
    
    public void setYValue (String sYName) {
	c_sYname = sYName;
	// The array is dropped so that draw sends this name.
	c_varY = null;
    }

    /**
     * Reset the z data for this object.
     * <p>
     *
     * @param 	zValues		The 2-d int array.
     * <p>
     */

    public void setZValue (int [][] zValues) {
	int [] vDim	= new int [2];
	// The shape rules are the same as in the constructors. Row 0 fixes the width, and an empty
	// outer array throws.
	vDim[1]		= zValues[0].length;
	vDim[0]		= zValues.length;
	int [] values	= new int [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		values[(i * vDim[1]) + j] = zValues[i][j];
	    }
	}
	c_varZ		= new IONVariable (values, vDim);
	c_sZname = null;
    }

    /**
     * Reset the z data for this object.
     * <p>
     *
     * @param 	zValues		The 2-d float array.
     * <p>
     */

    public void setZValue (float [][] zValues) {
	int [] vDim	= new int [2];
	vDim[1]		= zValues[0].length;
	vDim[0]		= zValues.length;
	float [] values	= new float [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		values[(i * vDim[1]) + j] = zValues[i][j];
	    }
	}
	c_varZ		= new IONVariable (values, vDim);
	c_sZname = null;
    }

    /**
     * Reset the z data for this object.
     * <p>
     *
     * @param 	zValues		The 2-d double array.
     * <p>
     */

    public void setZValue (double [][] zValues) {
	int [] vDim	= new int [2];
	vDim[1]		= zValues[0].length;
	vDim[0]		= zValues.length;
	double [] values	= new double [vDim[0] * vDim[1]];
	for (int i = 0; i < vDim[0]; i++) {
	    for (int j = 0; j < vDim[1]; j++) {
		values[(i * vDim[1]) + j] = zValues[i][j];
	    }
	}
	c_varZ		= new IONVariable (values, vDim);
	c_sZname = null;
    }

    /**
     * Set the z data as an existing variable name.  It is expected
     * to exist on the server.
     * <p>
     *
     * @param sZname		The name of the z variable to 
     *				be drawn by this object.
     *
     * This method has no return value. 
     * <p>
     */

    public void setZValue (String sZname) {
	c_sZname	= sZname;
	// The array is dropped so that draw sends this name instead of uploading data.
	c_varZ		= null;
    }

    /**
     * This method is used to set a property on the IONGrSurface object.
     * Simply, use this method as you would use the corresponding IDL
     * property keyword and parameter. However, for boolean properties,
     * this method only takes a int (java) or short (idl) type argument.  
     * Zero means "false" and non-zero means true.
     * A detail for note - The property SHADED only exists on this class.
     * This property determines whether a shadesurf_plot
     * (c_bShaded = 1) or a regular surface plot (c_bShaded = 0) will be drawn.
     * <p>
     *
     * @param aName		The property to set.
     * @param varVal		The value for the property.
     * <p>
     *
     * This method does not return a value.
     */

    public void setProperty (String aName, IONVariable varVal) {

	// SHADED is matched case-insensitively and kept on this object. Because it never reaches
	// super, it never appears in the property string sent to IDL.
	if (aName.toUpperCase().equals ("SHADED")) {
	    // The flag is reset first, so any value other than a non-zero short turns shading off.
	    // Because of the && short-circuit, getShort is never called when type() is 0.
	    c_bShaded	= false;
	    if (varVal.type() != IONVariable.TYPE_UNDEFINED && varVal.getShort() != 0) {
		c_bShaded	= true;
	    }
	}
	else {
	    super.setProperty (aName, varVal);
	}
    }

    /**
     * Use this method to get a property that was set on the IONGrSurface 
     * object, including the SHADED property.  
     * If the property is a boolean property its value will be returned
     * as an integer variable with zero ("false") or non-zero ("true")
     * values, respectivley, for the example of boolean properties.
     * <p>
     *
     * @param aName		The property name to retrieve.
     * <p>
     *
     * This method returns the property.
     * <p>
     */

    public IONVariable getProperty (String aName) {

	IONVariable returnVal	= null;
	if (aName.toUpperCase().equals ("SHADED")) {
	    // SHADED is reported as a new 1 or 0 variable, matching how boolean properties are
	    // returned.
	    returnVal	= new IONVariable (c_bShaded == true ? 1 : 0);
	}
	else {
	    returnVal	= super.getProperty (aName);
	}
	return (returnVal);
    }
    
    /**
     * A convienience method to set the NOERASE property.
     * <p>
     *
     * @return	This routine does not return a value.
     * <p>
     */

    public void setNoErase (boolean isNoErase) {
	// This goes through the overridden setProperty. Since the name is not SHADED, it is passed on
	// to super.
	this.setProperty ("NOERASE", new IONVariable (isNoErase == true ? 1 : 0));
    }
	
    /**
     * The draw method for sruface objects.  It accepts a IONGraphicConnection
     * and sends IDL commands to that IDL server to create the surface
     * plot.  The commands includes the data as well as any properties
     * set on the object.  Errors are reported on the console.
     * <p>
     *
     * @param aConn	The IONConnection to send the draw commands through.
     * <p>
     */
    public void draw (IONGraphicConnection aConn) {

	// With no Z source nothing is sent to the server, whatever X and Y hold.
	if (c_varZ == null && c_sZname == null) {
	    System.err.println ("NO DATA");
	    return;
	}

	// The trailing comma and space are needed because the Z argument is appended directly after.
	String command	= (c_bShaded) ? "SHADE_SURF, " : "SURFACE, ";

	//
	// Is the Z name local or remote?
	//

	if (c_sZname == null) {
	    try {
	        aConn.setIDLVariable ("_$IONGRSURFACE_Z", c_varZ);
	    }
	    catch (IOException e) {
		System.err.println ("Error: Setting Z Variable");	
		return;
	    }
	    command = command + "_$IONGRSURFACE_Z";
	}
	else {
	    command = command + c_sZname;
	}

	//
	// Is the X,Y name local or remote?
	//

	if ((c_varX != null && c_varY != null) ||
	(c_sXname != null && c_sYname != null) ||
	(c_varX != null && c_sYname != null) ||
	(c_sXname != null && c_varY != null)) {

	    // The condition above guarantees that when c_sXname is null, c_varX is non-null, and the
	    // same holds for Y below.
	    if (c_sXname == null) {
	        try {
	            aConn.setIDLVariable ("_$IONGRSURFACE_X", c_varX);
	        }
	        catch (IOException e) {
		    System.err.println ("Error: IO Error setting X variable.");
		    return;
	        }
	        command = command + ",_$IONGRSURFACE_X";
	    }
	    else {
	        command = command + "," + c_sXname;
	    }

	    if (c_sYname == null) {
	        try {
	            aConn.setIDLVariable ("_$IONGRSURFACE_Y", c_varY);
	        }
	        catch (IOException e) {
		    System.err.println ("Error: IO Error setting Y variable.");
		    return;
	        }
	        command = command + ",_$IONGRSURFACE_Y";
	    }
	    else {
	        command = command + "," + c_sYname;
	    }
	}

	// The property string is appended as-is, with no separator added here.
	String	propertyList	= this.getPropertyString ();
	if (propertyList.length() > 0) {
	    command	= command + propertyList;
	}

	// Failures are printed to stderr and swallowed, so the caller cannot tell whether the surface
	// was drawn.
	try {
	    aConn.executeIDLCommand (command);
	}
	catch (IOException e) {
	    System.err.println ("Error: IO Error");
	}
	catch (IONIllegalCommandException e) {
	    System.err.println ("Error: Illegal IDL Command sent to server.");
	}
	catch (IONSecurityException e) {
	    System.err.println ("Error: Security violation on server.");
	}
    }
 }
