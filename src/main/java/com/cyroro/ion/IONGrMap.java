package com.cyroro.ion;

import java.io.IOException;

/**
 A map graphic (IDL MAP_SET).
 */

public class IONGrMap extends IONGrGraphic
{

	/**
	 * Each of lat, lon and rotation is held either as a value to upload or as an IDL expression
	 * string. The setters keep at most one of the pair non-null.
	 */
	IONVariable c_varLat = null;
	IONVariable c_varLon = null;
	IONVariable c_varRot = null;
	
	String c_sLat = null;
	String c_sLon = null;
	String c_sRot = null;

	/**
	 * Keyword names accepted by MAP_SET. Only these can be set through setProperty.
	 */
	static final String c_sProps[] = 
	{
		"AITOFF",
		"ALBERS",
		"AZIMUTHAL",
		"CONIC",
		"CYLINDRICAL",
		"GNOMIC",
		"GOODESHOMOLOSINE",
		"HAMMER",
		"LAMBERT",
		"MERCATOR",
		"MILLER_CYLINDRICAL",
		"MOLLWEIDE",
		"ORTHOGRAPHIC",
		"ROBINSON",
		"SATELLITE",
		"SINUSOIDAL",
		"STEREOGRAPHIC",
		"TRANSVERSE_MERCATOR",

		"NAME",
		"ADVANCE",
		"CHARSIZE",
		"CLIP",
		"COLOR",
		"CONTINENTS",
		"CON_COLOR",
		"E_CONTINENTS",
		"E_GRID",
		"E_HORIZON",
		"GLINESTYLE",
		"GLINETHICK",
		"GRID",
		"HIRES",
		"HORIZON",
		"LABEL",
		"LATALIGN",
		"LATDEL",
		"LATLAB",
		"LONALIGN",
		"LONDEL",
		"LONLAB",
		"MLINESTYLE",
		"MLINETHICK",
		"NOBORDER",
		"NOERASE",
		"REVERSE",
		"TITLE",
		"USA",
		"XMARGIN",
		"YMARGIN",

		"CENTRAL_AZIMUTH",
		"ELLIPSOID",
		"ISOTROPIC",
		"LIMIT",
		"SAT_P",
		"SCALE",
		"STANDARD_PARALLELS",

		"POSITION",
		"T3D",
		"ZVALUE"
	};

	/**
	 * Zero argument constuctor calls initialization routines not setting any constructor arguments.
	 */
	public IONGrMap()
	{
		// Every constructor registers the properties first; otherwise setProperty would ignore
		// every name.
		initProperties();
	}

	/**
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(int lat)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(float lat)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(double lat)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
	}

	/**
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(int lat, int lon)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
		c_varLon = new IONVariable(lon);
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(float lat, float lon)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
		c_varLon = new IONVariable(lon);
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(double lat, double lon)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
		c_varLon = new IONVariable(lon);
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(int lat, int lon, int rot)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
		c_varLon = new IONVariable(lon);
		c_varRot = new IONVariable(rot);
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(float lat, float lon, float rot)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
		c_varLon = new IONVariable(lon);
		c_varRot = new IONVariable(rot);
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(double lat, double lon, double rot)
	{
		initProperties();
		c_varLat = new IONVariable(lat);
		c_varLon = new IONVariable(lon);
		c_varRot = new IONVariable(rot);
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(String lat)
	{
		initProperties();
		c_sLat = lat;
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(String lat, String lon)
	{
		initProperties();
		c_sLat = lat;
		c_sLon = lon;
	}

	/** 
	 * Constructor for a Map (centre) rotation.
	 */
	public IONGrMap(String lat, String lon, String rot)
	{
		initProperties();
		c_sLat = lat;
		c_sLon = lon;
		c_sRot = rot;
	}

	/** 
	 * Register IDL properties associated with this object.
	 */
	private void initProperties()
	{
		registerProperties(c_sProps);
	}

	/** 
	 * Set the Lat.
	 */
	public void setLat(int val)
	{
		c_varLat = new IONVariable(val);
		c_sLat = null;
	}

	/** 
	 * Set the Lat.
	 */
	public void setLat(float val)
	{
		c_varLat = new IONVariable(val);
		c_sLat = null;
	}

	/** 
	 * Set the Lat.
	 */
	public void setLat(double val)
	{
		c_varLat = new IONVariable(val);
		c_sLat = null;
	}

	/** 
	 * Set the Lat.
	 */
	public void setLat(String sval)
	{
		// Setting the string form clears the numeric form, so draw uses the string.
		c_varLat = null;
		c_sLat = sval;
	}

	/** 
	 * Set the Lon.
	 */
	public void setLon(int val)
	{
		c_varLon = new IONVariable(val);
		c_sLon = null;
	}

	/** 
	 * Set the Lon.
	 */
	public void setLon(float val)
	{
		c_varLon = new IONVariable(val);
		c_sLon = null;
	}

	/** 
	 * Set the Lon.
	 */
	public void setLon(double val)
	{
		c_varLon = new IONVariable(val);
		c_sLon = null;
	}

	/** 
	 * Set the Lon.
	 */
	public void setLon(String sval)
	{
		c_varLon = null;
		c_sLon = sval;
	}

	/** 
	 * Set the Rotation.
	 */
	public void setRotation(int val)
	{
		c_varRot = new IONVariable(val);
		c_sRot = null;
	}

	/** 
	 * Set the Rotation.
	 */
	public void setRotation(float val)
	{
		c_varRot = new IONVariable(val);
		c_sRot = null;
	}

	/** 
	 * Set the Rotation.
	 */
	public void setRotation(double val)
	{
		c_varRot = new IONVariable(val);
		c_sRot = null;
	}

	/** 
	 * Set the Rotation.
	 */
	public void setRotation(String sval)
	{
		c_varRot = null;
		c_sRot = sval;
	}

	/** 
	 * Set the NOERASE property.
	 */
	public void setNoErase(boolean noerase)
	{
		setProperty("NOERASE", new IONVariable(noerase ? 1 : 0));
	}

	/** 
	 * Draw the graphic.
	 */
	public void draw(IONGraphicConnection c)
	{
		String cmdstr="MAP_SET";
		// Positional arguments build up in order. Lon is sent only when lat is set, and rotation
		// only when lon is set, so a lon given without a lat is left out.
		if(c_varLat!=null || c_sLat!=null) {
		// draw map rotation
			if(c_varLat!=null) {
				// Numeric values are uploaded into a server variable and named in the command. If
				// the upload fails, MAP_SET is not sent at all.
				try{c.setIDLVariable("_$IONGRMAP_LAT",c_varLat);}
				catch(IOException e) {System.err.println("Error: Setting Lat Variable");return;}
				cmdstr+=", _$IONGRMAP_LAT";
			} else if(c_sLat!=null) {
				// String values are pasted into the command as they stand, as IDL expressions.
				cmdstr+=", "+c_sLat;
			}
			if(c_varLon!=null || c_sLon!=null) {
				if(c_varLon!=null) {
					try{c.setIDLVariable("_$IONGRMAP_LON",c_varLon);}
					catch(IOException e) {System.err.println("Error: Setting Lon Variable");return;}
					cmdstr+=", _$IONGRMAP_LON";
				} else if(c_sLon!=null) {
					cmdstr+=", "+c_sLon;
				}
				if((c_varRot!=null || c_sRot!=null)) {
					if(c_varRot!=null) {
						try{c.setIDLVariable("_$IONGRMAP_ROT",c_varRot);}
						catch(IOException e) {System.err.println("Error: Setting Rot Variable");return;}
						cmdstr+=", _$IONGRMAP_ROT";
					} else if(c_sRot!=null) {
						cmdstr+=", "+c_sRot;
					}
				}
			}
		}
		// The property string already starts with ", ". For example, lat and lon set plus COLOR
		// gives "MAP_SET, _$IONGRMAP_LAT, _$IONGRMAP_LON, COLOR=...".
		String propstr = getPropertyString();
		if(propstr.length()>0) cmdstr+=propstr;
		try{
			// Server errors are printed, not thrown, so the drawable goes on to the next graphic.
			c.executeIDLCommand(cmdstr);
		} catch(IOException e)
				{
					System.err.println("Error: IO Error");
				} catch(IONIllegalCommandException e)
						{
							System.err.println("Error: Illegal IDL Command sent to server.");
						} catch(IONSecurityException e)
								{
									System.err.println("Error: Security violation on server.");
								}
	}
}
