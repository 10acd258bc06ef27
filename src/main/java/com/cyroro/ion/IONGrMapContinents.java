package com.cyroro.ion;

import java.io.IOException;

/**
 IDL MAP_CONTINENTS graphic.
*/

public class IONGrMapContinents extends IONGrGraphic
{
	/**
	 * Keyword names accepted by MAP_CONTINENTS; setProperty ignores any others.
	 */
	static final String c_sProps[] = 
	{
		"COASTS",
		"COLOR",
		"CONTINENTS",
		"COUNTRIES",
		"FILL_CONTINENTS",
		"HIRES",
		"LIMIT",
		"MLINESTYLE",
		"MLINETHICK",
		"ORIENTATION",
		"RIVERS",
		"SPACING",
		"USA",
		"T3D",
		"ZVALUE"
	};

	/**
	   Zero argument constuctor calls initialization routines not setting any constructor arguments.
	*/
	
	public IONGrMapContinents()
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
		String cmdstr="MAP_CONTINENTS";
		
		// No positional arguments are sent. With no typed properties, the command is just
		// "MAP_CONTINENTS".
		String propstr = getPropertyString();
		if(propstr.length()>0) cmdstr+=propstr;
		
		try
		{
			// Errors are printed, not thrown, so later graphics still draw.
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
