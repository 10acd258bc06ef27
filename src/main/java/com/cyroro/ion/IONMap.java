/*
 * Builds a drawable of a given pixel size that holds one map graphic and passes every map setting
 * to it. Each constructor sets no-erase on the drawable, creates an IONGrMap from whichever
 * latitude, longitude and rotation values it was given, and adds that graphic. The lat, lon,
 * rotation and property methods only forward to that graphic. Drawing needs a server connection:
 * draw names this object as the connection's drawable and then runs the inherited draw.
 */
package com.cyroro.ion;

//-------------------------------------------------------------------------------
/**
 * This class is an IONDrawable which is used to draw a IONMap object.
 * This object is typically used in conjunction with other IONDrawables
 * and may be overplotted onto those IONDrawables by using the 'overplot'
 * property of the IONMap class.  An IONMap object is repsented by a globe
 * projection and may optionally contain an image of a world map texture
 * laid over the sphercial projection.
 */
public class IONMap extends IONGrDrawable {
    /**
     * The graphic that the constructor adds; every setter and property call acts on whatever this
     * field refers to at the time of the call.
     */
    public IONGrMap c_grMap;


    //-----------------------------------------

    public IONMap(int iXLen,int iYLen)
    {
	super(iXLen,iYLen);
	// Set on the drawable itself rather than on c_grMap, and before the graphic is added, so each
	// IONMap starts with no-erase on whichever constructor is used.
	setNoErase(true);
	c_grMap = new IONGrMap();
	addGraphic(c_grMap);
    }

    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,int iLat)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	// Overloads that take fewer angles leave the rest to the IONGrMap constructor chosen, so a
	// latitude-only map gets that constructor's longitude and rotation.
	c_grMap = new IONGrMap(iLat);
	addGraphic(c_grMap);
    }

    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,float fLat)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	c_grMap = new IONGrMap(fLat);
	addGraphic(c_grMap);
    }

    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,double dLat)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	c_grMap = new IONGrMap(dLat);
	addGraphic(c_grMap);
    }
  
    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,int iLat,int iLon)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	c_grMap = new IONGrMap(iLat,iLon);
	addGraphic(c_grMap);
    }

    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,float fLat,float fLon)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	c_grMap = new IONGrMap(fLat,fLon);
	addGraphic(c_grMap);
    }

    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,double dLat,double dLon)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	c_grMap = new IONGrMap(dLat,dLon);
	addGraphic(c_grMap);
    }
  
    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,int iLat,int iLon,int iRot)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	c_grMap = new IONGrMap(iLat,iLon,iRot);
	addGraphic(c_grMap);
    }

    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,float fLat,float fLon,float fRot)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	c_grMap = new IONGrMap(fLat,fLon,fRot);
	addGraphic(c_grMap);
    }

    //-----------------------------------------

    public IONMap(int iXLen,int iYLen,double dLat,double dLon,double dRot)
    {
	super(iXLen,iYLen);
	setNoErase(true);
	c_grMap = new IONGrMap(dLat,dLon,dRot);
	addGraphic(c_grMap);
    }
  
    //-----------------------------------------

    public void setLat(int iLat)
    {
	c_grMap.setLat(iLat);
    }

    //-----------------------------------------

    public void setLat(float fLat)
    {
	c_grMap.setLat(fLat);
    }
  
    //-----------------------------------------

    public void setLat(double dLat)
    {
	c_grMap.setLat(dLat);
    }
  
    //-----------------------------------------

    public void setLat(String sLat)
    {
	// The String overloads pass the text through unparsed, which lets applet parameter values go
	// straight to the map.
	c_grMap.setLat(sLat);
    }

    //-----------------------------------------

    public void setLon(int iLon)
    {
	c_grMap.setLon(iLon);
    }

    //-----------------------------------------

    public void setLon(float fLon)
    {
	c_grMap.setLon(fLon);
    }

    //-----------------------------------------

    public void setLon(double dLon)
    {
	c_grMap.setLon(dLon);
    }

    //-----------------------------------------

    public void setLon(String sLon)
    {
	c_grMap.setLon(sLon);
    }

    //-----------------------------------------

    public void setRotation(int iRot)
    {
	c_grMap.setRotation(iRot);
    }
  
    //-----------------------------------------

    public void setRotation(float fRot)
    {
	c_grMap.setRotation(fRot);
    }
  
    //-----------------------------------------
 
    public void setRotation(double dRot)
    {
	c_grMap.setRotation(dRot);
    }
  
    //-----------------------------------------
 
    public void setRotation(String sRot)
    {
	c_grMap.setRotation(sRot);
    }
      
    //----------------------------------------

    public final IONVariable getProperty(String sName)
    {
	// Property names are looked up on the map graphic, not on this drawable.
	return c_grMap.getProperty(sName);
    }

    //----------------------------------------

    public final void setProperty(String sName,IONVariable oValue)
    {
	c_grMap.setProperty(sName,oValue);
    }

    //----------------------------------------

    public void draw()
    {
        // Without a connection this prints a message and returns, so nothing is sent and no
        // exception reaches the caller.
        if (!isConnected()) { System.out.println("Error: Drawable is not connected to a server"); return; }
        // The connection must point at this drawable before drawing starts, so that output from
        // the draw goes to this object.
        c_ionConnection.setDrawable(this);
	// Uses the inherited draw over all added graphics, unlike IONJSurface, which calls draw on its
	// own graphic with the connection.
	super.draw();
    }
}
