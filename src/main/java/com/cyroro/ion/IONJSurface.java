package com.cyroro.ion;

//-------------------------------------------------------------------------------
/**
 * This class draws a surface plot of an array of Z values, optionally
 * against X and Y values.
 */
public class IONJSurface extends IONJGrDrawable {
    /**
     * The single surface graphic this drawable owns. Every setter and property call below forwards
     * to it, so replacing the field separates those calls from what is drawn.
     */
    public IONGrSurface c_grSurface;

    //----------------------------------------

    public IONJSurface(int iXLen, int iYLen) {
	super(iXLen,iYLen);
	c_grSurface = new IONGrSurface();
	// Every constructor builds exactly one surface graphic and adds it to this drawable before
	// returning.
	addGraphic(c_grSurface);
    }

    //----------------------------------------

    public IONJSurface(int iXLen, int iYLen,
		      int[][] iZ  //(IN) the z values to be plotted
		      )
    {
	super(iXLen,iYLen);
	// Only Z is given here. X and Y can be supplied later through setXValue and setYValue.
	c_grSurface = new IONGrSurface(iZ);
	addGraphic(c_grSurface);
    }

    //----------------------------------------

    public IONJSurface(int iXLen, int iYLen,
		      float[][] fZ  //(IN) the z values to be plotted
		      )
    {
	super(iXLen,iYLen);
	c_grSurface = new IONGrSurface(fZ);
	addGraphic(c_grSurface);
    }

    //----------------------------------------
 
    public IONJSurface(int iXLen, int iYLen,
		      double[][] dZ  //(IN) the z values to be plotted
		      )
    {
	super(iXLen,iYLen);
	c_grSurface = new IONGrSurface(dZ);
	addGraphic(c_grSurface);
    }

    //-----------------------------------------
 
    public IONJSurface(int iXLen, int iYLen,
		      String sZ  //(IN) the z values to be plotted
		      )
    {
	super(iXLen,iYLen);
	// The string is passed to the surface graphic as given. Any parsing happens there.
	c_grSurface = new IONGrSurface(sZ);
	addGraphic(c_grSurface);
    }
 
    //-----------------------------------------
  
    public IONJSurface(int iXLen, int iYLen,
		      int[][] iZ ,//(IN) the z values to be plotted
		      int[] iX,   //(IN) the x values of the plot
		      int[] iY    //(IN) the y values of the plot
		      )
    {
	super(iXLen,iYLen);
	c_grSurface = new IONGrSurface(iZ,iX,iY);
	addGraphic(c_grSurface);
    }
  
    //-----------------------------------------
  
    public IONJSurface(int iXLen, int iYLen,
		      float[][] fZ,//(IN) the z values to be plotted
		      float[] fX,  //(IN) the x values of the plot
		      float[] fY   //(IN) the y values of the plot
		      )
    {
	super(iXLen,iYLen);
	c_grSurface = new IONGrSurface(fZ,fX,fY);
	addGraphic(c_grSurface);
    }
  
    //-----------------------------------------
  
    public IONJSurface(int iXLen, int iYLen,
		      double[][] dZ,//(IN) the z values to be plotted
		      double[] dX,  //(IN) the x values of the plot
		      double[] dY   //(IN) the y values of the plot
		      )
    {
	super(iXLen,iYLen);
	c_grSurface = new IONGrSurface(dZ,dX,dY);
	addGraphic(c_grSurface);
    }
  
    //-----------------------------------------
  
    public IONJSurface(int iXLen, int iYLen,
		      String sZ,//(IN) the z values to be plotted
		      String sX,  //(IN) the x values of the plot
		      String sY   //(IN) the y values of the plot
		      )
    {
	super(iXLen,iYLen);
	c_grSurface = new IONGrSurface(sZ,sX,sY);
	addGraphic(c_grSurface);
   }
  
    //-----------------------------------------
  
    public void setXValue(int[] iX)
    {
	// No length check against the Z array is made here. Mismatched X, Y and Z sizes reach the
	// surface graphic unchanged.
	c_grSurface.setXValue(iX);
    }

    //-----------------------------------------
  
    public void setXValue(float[] fX)
    {
	c_grSurface.setXValue(fX);
    }

    //-----------------------------------------
  
    public void setXValue(double[] dX)
    {
	c_grSurface.setXValue(dX);
    }

    //-----------------------------------------
  
    public void setXValue(String sX)
    {
	c_grSurface.setXValue(sX);
    }

    //-----------------------------------------
  
    public void setYValue(int[] iY)
    {
	c_grSurface.setYValue(iY);
    }

    //-----------------------------------------
  
    public void setYValue(float[] fY)
    {
	c_grSurface.setYValue(fY);
    }

    //-----------------------------------------
  
    public void setYValue(double[] dY)
    {
	c_grSurface.setYValue(dY);
    }

    //-----------------------------------------
  
    public void setYValue(String sY)
    {
	c_grSurface.setYValue(sY);
    }

    //-----------------------------------------

    public void setZValue(int[][] iZ )
    {
	c_grSurface.setZValue(iZ);
    }

    //-----------------------------------------
  
    public void setZValue(float[][] fZ )
    {
	c_grSurface.setZValue(fZ);
    }

    //-----------------------------------------
  
    public void setZValue(double[][] dZ )
    {
	c_grSurface.setZValue(dZ);
    }

    //-----------------------------------------
  
    public void setZValue(String sZ )
    {
	c_grSurface.setZValue(sZ);
    }

    //----------------------------------------

    public final IONVariable  getProperty(String sName)
    {
	// Property names and values are those of the surface graphic, not of the drawable.
	return c_grSurface.getProperty(sName);
    }

    //----------------------------------------

    public final void setProperty(String sName,IONVariable oValue)
    {
	c_grSurface.setProperty(sName,oValue);
    }

    //----------------------------------------

    public void setNoErase(boolean bErase)
    {
	// No-erase is set on the surface graphic itself. IONMap sets it on the drawable instead.
	c_grSurface.setNoErase(bErase);
    }

    //----------------------------------------

    public void draw()
    {
        // Points the connection at this drawable first, because the surface draws through this
        // same connection.
        if (!isConnected()) { System.out.println("Error: Drawable is not connected to a server"); return; }
        c_ionConnection.setDrawable(this);
	// Only the surface graphic is drawn here. super.draw() is not called.
	c_grSurface.draw(c_ionConnection);
    }
}
