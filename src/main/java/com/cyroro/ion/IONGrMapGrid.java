/*
 * Builds an IDL MAP_GRID command from whichever registered properties hold a typed value and runs
 * it over the connection given to draw, drawing grid lines on the map set up earlier on the
 * server. Failures are printed to standard error and are not passed to the caller.
 */
package com.cyroro.ion;

import java.io.IOException;

/**
 IDL MAP_GRID graphic.
*/

public class IONGrMapGrid extends IONGrGraphic
{
	/**
	 * Property keys registered by the constructor; setProperty ignores any name not in this list.
	 */
	static final String c_sProps[] = 
	{
		"BOX_AXES",
		"CLIP_TEXT",
		"LATALIGN",
		"LONALIGN",
		"LATLAB",
		"LONLAB",
		"ORIENTATION",	
		"CHARSIZE",
		"COLOR",
		"FILL_HORIZON",
		"GLINESTYLE",
		"GLINETHICK",
		"HORIZON",
		"INCREMENT",
		"LABEL",
		"LATDEL",
		"LATNAMES",
		"LATS",
		"LONDEL",
		"LONNAMES",
		"LONS",
		"NO_GRID",
		"T3D",
		"ZVALUE"
	};

	/**
	   Zero argument constuctor calls initialization routines not setting any constructor arguments.
	*/
	
	public IONGrMapGrid()
	{
		initProperties();
	}
	
	/** 
		 Register IDL properties associated with this object.
	*/

	private void initProperties()
	{
		registerProperties(c_sProps);
	}
	
	/** 
		 Draw the graphic.
	*/
	
	public void draw(IONGraphicConnection c)
	{
		String cmdstr="MAP_GRID";
	  	String propstr = getPropertyString();
		// The property string begins with a comma, so it is appended straight after the procedure
		// name, as in MAP_GRID, LATDEL=...
		if(propstr.length()>0) cmdstr+=propstr;
	  	try
      {
			c.executeIDLCommand(cmdstr);
      }
	  	catch(IOException e)
      {
			System.err.println("Error: IO Error");
      } 
	  	catch(IONIllegalCommandException e)
      {
			System.err.println("Error: Illegal IDL Command sent to server.");
      } 
	  	catch(IONSecurityException e)
		{
			System.err.println("Error: Security violation on server.");
		}
	}
}
