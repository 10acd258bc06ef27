package com.cyroro.ion;

import java.io.IOException;

/**
 * An IONGrPlot object is a graphic object that creates a line plot
 * of a 1-d variable vs another 1-d variable (possibly an index).  This 
 * graphic implements the IDL PLOT command.  Note that as with all IDF 
 * graphics objects this class of object supports properties. Please consult
 * the IONGrGraphic class for details about  how to set and get graphic
 * object properties.  A list of all the supported properties for this
 * object is given within the c_sProps static member variable.  This
 * lists IDL property names. For a more detailed discussion what
 * these properties mean please consult the IDL help for the command
 * PLOT.
 *<p>
 *
 * @see IONGrGraphic
 * @see com.cyroro.ion.IONVariable
 */

public class IONGrPlot
extends IONGrGraphic {

    /**
     * The X pair (c_varX, c_sXname) supplies the first PLOT argument and the Y pair the optional
     * second. The setters keep at most one member of each pair non-null.
     */
    IONVariable c_varX		= null;
    IONVariable c_varY		= null;
    String c_sXname		= null;
    String c_sYname		= null;

    /**
     * A string list of all the possible properties that may be
     * set and retrieved from a graphic object of this class.
     * These strings match IDL properties to set and retrieve.
     * <p>
     */ 
    
    static final String [] c_sProps = {
	"MAX_VALUE",
	"MIN_VALUE",
	"NSUM",
	"POLAR",
	"XLOG",
	"YLOG",
	"ZLOG",
	"YNOZERO",
	"BACKGROUND",
	"CHARSIZE",
	"CLIP",
	"COLOR",
	"DATA",
	"DEVICE",
	"NORMAL",
	"FONT",
	"LINESTYLE",
	"NOCLIP",
	"NODATA",
	"NOERASE",
	"POSITION",
	"PSYM",
	"SUBTITLE",
	"SYMSIZE",
	"T3D",
	"TICKLEN",
	"TITLE",
	"ISOTROPIC",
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
     * Null constructor for the IONGrPlot class.
     * <p>
     */
    
    public IONGrPlot () {
	// Properties are registered after super(), and every constructor does the same.
	super ();
	this.initProperties ();
    }

    /**
     * Construct an IONGrPlot object with a only a Y variable.  This
     * will plot an index vs. the input 1-d variable (Y).
     * <p>
     *
     * @param yValue	A 1-d int array of values to plot.
     * <p>
     */
    
    public IONGrPlot (int [] yValue) {

	super();

	int [] vDim = new int [1];
	vDim[0] = yValue.length;

	// The single series goes into c_varX rather than c_varY because draw always emits the X slot
	// as the first PLOT argument. With no second argument the values are plotted against their
	// index.
	c_varX = new IONVariable (yValue, vDim);

	this.initProperties ();
    }

    /**
     * Construct an IONGrPlot object with a only a Y variable.  This
     * will plot an index vs. the input 1-d variable (Y).
     * <p>
     *
     * @param yValue	A 1-d float array of values to plot.
     * <p>
     */
    
    public IONGrPlot (float [] yValue) {

	super();

	int [] vDim = new int [1];
	vDim[0] = yValue.length;

	// Same as the int form: the lone series takes the X slot.
	c_varX = new IONVariable (yValue, vDim);

	this.initProperties ();
    }

    /**
     * Construct an IONGrPlot object with a only a Y variable.  This
     * will plot an index vs. the input 1-d variable (Y).
     * <p>
     *
     * @param yValue	A 1-d double array of values to plot.
     * <p>
     */
    
    public IONGrPlot (double [] yValue) {

	super();

	int [] vDim = new int [1];
	vDim[0] = yValue.length;

	// Same as the int form: the lone series takes the X slot.
	c_varX = new IONVariable (yValue, vDim);

	this.initProperties ();
    }

    /**
     * Construct an IONGrPlot object with only a Y variable name.
     * which will be found on the server side.
     * <p>
     *
     * @param yName	A string denoting a 1-d variable within IDL
     *			in the appropriate scope (see the IDL online help
     *			for documentation on scope in IDL).
     * <p>
     */

    public IONGrPlot (String yName) {
	super ();
	// A lone name is stored as the X name for the same reason: draw emits it as the only
	// positional argument.
	c_sXname = yName;
	this.initProperties ();
    }

    /**
     * Construct an IONGrPlot boject with a separetly specified 
     * X and Y variable.
     * <p>
     *
     * @param xValue	A 1-d int array of values for the x axis.
     * @param yValue	A 1-d int array of values for the y axis.
     * <p>
     */
    
    public IONGrPlot (int [] xValue, int [] yValue) {

	super();

	// The two lengths are not compared here, so any mismatch only shows up when IDL runs the
	// command.
	int [] vDim = new int [1];
	
	vDim[0] = xValue.length;
        c_varX = new IONVariable (xValue, vDim);
	vDim[0] = yValue.length;
        c_varY = new IONVariable (yValue, vDim);

	this.initProperties ();
    }

    /**
     * Construct an IONGrPlot boject with a separetly specified 
     * X and Y variable.
     * <p>
     *
     * @param xValue	A 1-d float array of values for the x axis.
     * @param yValue	A 1-d float array of values for the y axis.
     * <p>
     */
    
    public IONGrPlot (float [] xValue, float [] yValue) {

	super();

	int [] vDim = new int [1];
	
	vDim[0] = xValue.length;
        c_varX = new IONVariable (xValue, vDim);
	vDim[0] = yValue.length;
        c_varY = new IONVariable (yValue, vDim);

	this.initProperties ();
    }

    /**
     * Construct an IONGrPlot boject with a separetly specified 
     * X and Y variable.
     * <p>
     *
     * @param xValue	A 1-d double array of values for the x axis.
     * @param yValue	A 1-d double array of values for the y axis.
     * <p>
     */
    
    public IONGrPlot (double [] xValue, double [] yValue) {

	super();

	int [] vDim = new int [1];
	
	vDim[0] = xValue.length;
        c_varX = new IONVariable (xValue, vDim);
	vDim[0] = yValue.length;
        c_varY = new IONVariable (yValue, vDim);

	this.initProperties ();
    }

    /**
     * Construct an IONGrPlot object given the X and Y variable
     * names.
     * <p>
     *
     * @param sXname	A string denoting the name of the x variable.
     * @param sYname	A string denoting the name of the y variable.
     * <p>
     */

    public IONGrPlot (String sXname, String sYname) {
	super ();
	c_sXname = sXname;
	c_sYname = sYname;
	this.initProperties ();
    }

    /**
     * Initilize the properties for this object.  This is a private
     * method invoked by the constructors.
     * <p>
     */
    
    private void initProperties () {
	// Registers c_sProps as the property names this object accepts.
	this.registerProperties (c_sProps);
    }

    /**
     * Set/Reset the X variable for this plot object to the input
     * 1-d int array.
     * <p>
     *
     * @param newXValue	the new x variable (1-d int array) to be
     *			plotted.
     * <p>
     */
	
    public void setXValue (int [] newXValue) {
	int [] vDim = new int [1];
	vDim[0] = newXValue.length;
	// The name is cleared because draw checks c_sXname before c_varX. A leftover name would
	// otherwise be plotted instead of these values.
	c_varX = new IONVariable (newXValue, vDim);
	c_sXname = null;
    }

    /**
     * Set/Reset the X variable for this plot object to the input
     * 1-d float array.
     * <p>
     *
     * @param newXValue	the new x variable (1-d float array) to be
     *			plotted.
     * <p>
     */
	
    public void setXValue (float [] newXValue) {
	int [] vDim = new int [1];
	vDim[0] = newXValue.length;
	c_varX = new IONVariable (newXValue, vDim);
	c_sXname = null;
    }

    /**
     * Set/Reset the X variable for this plot object to the input
     * 1-d double array.
     * <p>
     *
     * @param newXValue	the new x variable (1-d double array) to be
     *			plotted.
     * <p>
     */
	
    public void setXValue (double [] newXValue) {
	int [] vDim = new int [1];
	vDim[0] = newXValue.length;
	c_varX = new IONVariable (newXValue, vDim);
	c_sXname = null;
    }

    /**
     * Set/Reset the X variable for this plot object to the input
     * variable name.  The variable will be found on the server 
     * within the appropriate scope having the input variable name.
     * <p>
     *
     * @param newXName	the new x variable (as a string) to be
     *			plotted.
     * <p>
     */

    public void setXValue (String newXName) {
	// The array is dropped so that draw uses this name and nothing else.
	c_sXname = newXName;
	c_varX = null;
    }

    /**
     * Set/Reset the Y variable for this plot object to the input
     * 1-d int array.
     * <p>
     *
     * @param newYValue	the new y variable (1-d int array) to be
     *			plotted.
     * <p>
     */
	
    public void setYValue (int [] newYValue) {
	int [] vDim = new int [1];
	vDim[0] = newYValue.length;
	// As with X, the name is cleared so draw does not pick the old name over these values.
	c_varY = new IONVariable (newYValue, vDim);
	c_sYname = null;
    }

    /**
     * Set/Reset the Y variable for this plot object to the input
     * 1-d float array.
     * <p>
     *
     * @param newYValue	the new y variable (1-d float array) to be
     *			plotted.
     * <p>
     */
	
    public void setYValue (float [] newYValue) {
	int [] vDim = new int [1];
	vDim[0] = newYValue.length;
	c_varY = new IONVariable (newYValue, vDim);
	c_sYname = null;
    }

    /**
     * Set/Reset the Y variable for this plot object to the input
     * 1-d double array.
     * <p>
     *
     * @param newYValue	the new y variable (1-d double array) to be
     *			plotted.
     * <p>
     */
	
    public void setYValue (double [] newYValue) {
	int [] vDim = new int [1];
	vDim[0] = newYValue.length;
	c_varY = new IONVariable (newYValue, vDim);
	c_sYname = null;
    }

    /**
     * Set/Reset the Y variable for this plot object to the input
     * variable name.  The variable will be found on the server 
     * within the appropriate scope having the input variable name.
     * <p>
     *
     * @param newYName	the new y variable (as a string) to be
     *			plotted.
     * <p>
     */

    public void setYValue (String newYName) {
	// The array is dropped so that draw emits this name as the second argument.
	c_sYname = newYName;
	c_varY = null;
    }

    /**
     * A convienience method to set the NOERASE property.
     * <p>
     *
     * @return	This routine does not return a value.
     * <p>
     */

    public void setNoErase (boolean isNoErase) {
	// The boolean becomes 1 or 0, since boolean properties are passed as integers.
	this.setProperty ("NOERASE", new IONVariable (isNoErase == true ? 1 : 0));
    }
	
    /**
     * The draw method for 1-d plots.  This will send the commands
     * to the passed in IONConnection object to have IDL draw a simple
     * line plot.  Errors are reported on the console.
     * <p>
     *
     * @param aConn	The IONConnection to send the draw commands through.
     * <p>
     */
    public void draw (IONGraphicConnection aConn) {

	// With no X source nothing is sent to the server. A Y value on its own is never plotted.
	if (c_varX == null && c_sXname == null) {
	    System.out.println ("NO DATA");
	    return;
	}

	String command	= "PLOT, ";
	// A name is inserted verbatim into the command. Array data is first uploaded under a fixed
	// server variable, so each draw overwrites the one before it.
	if (c_sXname == null) {
	    try {
	        aConn.setIDLVariable ("_$IONGRPLOT_X", c_varX);
	    }
	    catch (IOException e) {
		System.err.println ("IO Error: Setting X variable");
		// Returning here keeps PLOT from running against whatever an earlier draw left in
		// _$IONGRPLOT_X.
		return;
	    }
	    command = command + "_$IONGRPLOT_X";
	}
	else {
	    command = command + c_sXname;
	}
	
	// The Y argument is optional. When neither Y source is set the command is just "PLOT,
	// _$IONGRPLOT_X" plus properties. With arrays for both it is "PLOT, _$IONGRPLOT_X,
	// _$IONGRPLOT_Y".
	if (c_varY != null) {
	    command = command + ", _$IONGRPLOT_Y";
	    try {
		aConn.setIDLVariable ("_$IONGRPLOT_Y", c_varY);
	    }
	    catch (IOException e) {
		System.err.println ("IO Error: Setting Y variable");
		return;
	    }
	}
	else if (c_sYname != null) {
	    command = command + ", " + c_sYname;
	}

	// The property string is appended as-is, with no separator added here.
	String	propertyList	= this.getPropertyString ();
	if (propertyList.length() > 0) {
	    command	= command + propertyList;
	}

	// Failures are printed to stderr and swallowed, so the caller cannot tell whether the plot was
	// drawn.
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
