/*
 * Draws an image warped onto the current map projection: draw first runs MAP_IMAGE on the server,
 * storing the warped result and its output start position and size in fixed server variables, then
 * runs TV to display that result. The image is either a Java 2-D array flattened row by row and
 * uploaded as a variable, or an IDL expression string; setting one form clears the other, and the
 * start position follows the same rule. Registered properties are appended as keywords to the
 * MAP_IMAGE call.
 */
package com.cyroro.ion;

import java.io.IOException;

/**
A map image graphic
*/

public class IONGrMapImage extends IONGrGraphic
{

		 /**
		  * Typed values; for the image and start position, draw uses these in preference to the
		  * matching string fields.
		  */
		 IONVariable c_varImage = null;
		 IONVariable c_varStartx = null;
		 IONVariable c_varStarty = null;
		 IONVariable c_varSizex = null;
		 IONVariable c_varSizey = null;

		 /**
		  * String forms are placed into the IDL command text exactly as written, so they must be
		  * valid IDL expressions.
		  */
		 String c_sImage = null;
		 String c_sStartx = null;
		 String c_sStarty = null;
		 String c_sSizex = null;
		 String c_sSizey = null;
		 
	static final String c_sProps[] = 
	{
		"LATMIN",
		"LATMAX",
		"LONMIN",
		"LONMAX",
		"BILINEAR",
		"COMPRESS",
		"SCALE",
		"MAX_VALUE",
		"MIN_VALUE",
		"MISSING"
	};

  /**
      Zero argument constuctor calls initialization routines not setting any constructor arguments.
    */

  public IONGrMapImage()
  {
		initProperties();
  }

  /**
      Constructor for a map image.
      @param   image Data.
    */

  public IONGrMapImage(byte image[][])
  {
		initProperties();
		// Flattens row by row with dims {rows, cols}: for a 2x3 input, size becomes {2,3} and
		// image[1][2] lands at index 1*3+2=5. The input needs at least one row, and every row at
		// least image[0].length entries, or an ArrayIndexOutOfBoundsException is thrown.
		int size[]=new int[2];
		size[1]=image[0].length;
		size[0]=image.length;
		byte array[]=new byte[size[0]*size[1]];
		for(int i=0;i<size[0];i++) for(int j=0;j<size[1];j++) array[i*size[1]+j]=image[i][j];
		c_varImage = new IONVariable(array,size);
  }

  /**
      Constructor for a map image.
      @param   image Data.
    */

  public IONGrMapImage(int image[][])
  {
		initProperties();
		int size[]=new int[2];
		size[1]=image[0].length;
		size[0]=image.length;
		int array[]=new int[size[0]*size[1]];
		for(int i=0;i<size[0];i++) for(int j=0;j<size[1];j++) array[i*size[1]+j]=image[i][j];
		c_varImage = new IONVariable(array,size);
  }

  /**
      Constructor for a map image
      @param   image Data.
    */

  public IONGrMapImage(float image[][])
  {
		initProperties();
		int size[]=new int[2];
		size[1]=image[0].length;
		size[0]=image.length;
		float array[]=new float[size[0]*size[1]];
		for(int i=0;i<size[0];i++) for(int j=0;j<size[1];j++) array[i*size[1]+j]=image[i][j];
		c_varImage = new IONVariable(array,size);
  }

  /**
      Constructor for a map image
      @param   image Data.
    */

  public IONGrMapImage(double image[][])
  {
		initProperties();
		int size[]=new int[2];
		size[1]=image[0].length;
		size[0]=image.length;
		double array[]=new double[size[0]*size[1]];
		for(int i=0;i<size[0];i++) for(int j=0;j<size[1];j++) array[i*size[1]+j]=image[i][j];
		c_varImage = new IONVariable(array,size);
  }

  /**
    Constructor for map image.
      @param   image Image.
    */

  public IONGrMapImage(String image)
  {
		initProperties();
		c_sImage = image;
  }

	/** 
		 Register IDL properties associated with this object.
	*/

	private void initProperties()
	{
		registerProperties(c_sProps);
	}

  /** 
      Set the Image.
      @param   image Data.
    */

  public void setImage(byte image[][])
  {
		int size[]=new int[2];
		size[1]=image[0].length;
		size[0]=image.length;
		byte array[]=new byte[size[0]*size[1]];
		for(int i=0;i<size[0];i++) for(int j=0;j<size[1];j++) array[i*size[1]+j]=image[i][j];
		c_varImage = new IONVariable(array,size);
		c_sImage = null;
  }

  /** 
      Set the Image.
      @param   image Data.
    */

  public void setImage(int image[][])
  {
		int size[]=new int[2];
		size[1]=image[0].length;
		size[0]=image.length;
		int array[]=new int[size[0]*size[1]];
		for(int i=0;i<size[0];i++) for(int j=0;j<size[1];j++) array[i*size[1]+j]=image[i][j];
		c_varImage = new IONVariable(array,size);
		c_sImage = null;
  }

  /** 
      Set the Image.
      @param   image Data.
    */

  public void setImage(float image[][])
  {
		int size[]=new int[2];
		size[1]=image[0].length;
		size[0]=image.length;
		float array[]=new float[size[0]*size[1]];
		for(int i=0;i<size[0];i++) for(int j=0;j<size[1];j++) array[i*size[1]+j]=image[i][j];
		c_varImage = new IONVariable(array,size);
		c_sImage = null;
  }

  /** 
      Set the Image.
      @param   image Data.
    */

  public void setImage(double image[][])
  {
		int size[]=new int[2];
		size[1]=image[0].length;
		size[0]=image.length;
		double array[]=new double[size[0]*size[1]];
		for(int i=0;i<size[0];i++) for(int j=0;j<size[1];j++) array[i*size[1]+j]=image[i][j];
		c_varImage = new IONVariable(array,size);
		c_sImage = null;
  }

  /** 
     Set the Image.
      @param   image Data.
    */

  public void setImage(String image)
  {
		c_varImage = null;
		c_sImage = image;
  }

  /** 
     Set the Start position.
    */

  public void setStart(int x, int y)
  {
		c_varStartx = new IONVariable(x);
		c_varStarty = new IONVariable(y);
		c_sStartx = null;
		c_sStarty = null;
  }

  /** 
     Set the Start position.
    */

  public void setStart(float x, float y)
  {
		c_varStartx = new IONVariable(x);
		c_varStarty = new IONVariable(y);
		c_sStartx = null;
		c_sStarty = null;
  }

  /** 
     Set the Start position.
    */

  public void setStart(double x, double y)
  {
		c_varStartx = new IONVariable(x);
		c_varStarty = new IONVariable(y);
		c_sStartx = null;
		c_sStarty = null;
  }

  /** 
     Draw the graphic.
    */

  public void draw(IONGraphicConnection c)
  {
		// The warped result is assigned to a fixed server variable so that the later TV command
		// can refer to it.
		String cmdstr="_$IONGRMAPIMAGE_DISP = MAP_IMAGE";
		cmdstr+="(";
		if(c_sImage==null && c_varImage==null) {
			System.err.println("Error: Attempt to draw map image with no data");
			return;
		}
		// An uploaded array is referred to by its server variable name; a string image is inserted
		// into the call as written.
		if(c_varImage!=null) {
			try
			{
				c.setIDLVariable("_$IONGRMAPIMAGE_IMAGE",c_varImage);
			}
			catch(IOException e)
			{
				System.err.println("Error: IO Error setting IMAGE variable.");
				return;
			}
			cmdstr+="_$IONGRMAPIMAGE_IMAGE";
		} else cmdstr+=c_sImage;
		// These four names are passed as MAP_IMAGE output arguments, which the server fills with
		// the start position and size of the warped image.
		cmdstr+=", _$IONGRMAPIMAGE_STARTX, _$IONGRMAPIMAGE_STARTY";
		cmdstr+= ", _$IONGRMAPIMAGE_SIZEX, _$IONGRMAPIMAGE_SIZEY";
		String propstr = getPropertyString();
		if(propstr.length()>0) cmdstr+=propstr;
		cmdstr+=")";

		String tvstr = "TV, _$IONGRMAPIMAGE_DISP";
		// If either start coordinate is missing in both forms, both server-computed start values
		// are used; only when x and y are each set are the caller's values written into the TV
		// call, a typed value through its toString.
		if(((c_varStartx==null && c_sStartx==null) || (c_varStarty==null && c_sStarty==null))) {
			tvstr+=", _$IONGRMAPIMAGE_STARTX, _$IONGRMAPIMAGE_STARTY";
		} else {
			if(c_varStartx!=null) tvstr+=", "+c_varStartx;
			else tvstr+=", "+c_sStartx;
			if(c_varStarty!=null) tvstr+=", "+c_varStarty;
			else tvstr+=", "+c_sStarty;
		}
		try
		{
			// Run in this order because TV reads the variable that MAP_IMAGE assigns; if the first
			// call throws, the second is skipped.
			c.executeIDLCommand(cmdstr);
			c.executeIDLCommand(tvstr);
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
