package com.cyroro.ion;

/**
 * Canvas holding one map graphic that is drawn with NoErase on; setters and property calls forward
 * to c_grMap.
 */
public class IONJMap extends IONJGrDrawable
{
  public IONGrMap c_grMap;

  public IONJMap(int width, int height)
  {
    super(width, height);
    // Set before addGraphic: the map is not yet in the list, so the flag reaches it only through
    // addGraphic copying the stored value.
    setNoErase(true);
    c_grMap = new IONGrMap();
    addGraphic(c_grMap);
  }

  /**
   * Creates a map with the specified rotation.
   */
  public IONJMap(int width, int height, int rotation)
  {
    // Each constructor keeps the same order: size, then NoErase, then the map.
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(rotation);
    addGraphic(c_grMap);
  }

  /**
   * Creates a map with the specified rotation.
   */
  public IONJMap(int width, int height, float rotation)
  {
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(rotation);
    addGraphic(c_grMap);
  }

  /**
   * Creates a map with the specified rotation.
   */
  public IONJMap(int width, int height, double rotation)
  {
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(rotation);
    addGraphic(c_grMap);
  }

  /**
   * Creates a map with the specified center latitude and center 
   * longitude.
   */
  public IONJMap(int width, int height, int latitude, int longitude)
  {
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(latitude, longitude);
    addGraphic(c_grMap);
  }

  /**
   * Creates a map with the specified center latitude and center 
   * longitude.
   */
  public IONJMap(int width, int height, float latitude, float longitude)
  {
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(latitude, longitude);
    addGraphic(c_grMap);
  }

  /**
   * Creates a map with the specified center latitude and center 
   * longitude.
   */
  public IONJMap(int width, int height, double latitude, double longitude)
  {
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(latitude, longitude);
    addGraphic(c_grMap);
  }
  
  /**
   * Creates a map with the specified center latitude, center
   * longitude and the rotation.
   */
  public IONJMap(int width, int height, int latitude, int longitude, int rotation)
  {
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(latitude, longitude, rotation);
    addGraphic(c_grMap);
  }

  /**
   * Creates a map with the specified center latitude, center
   * longitude and the rotation.
   */
  public IONJMap(int width, int height, float latitude, float longitude, float rotation)
  {
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(latitude, longitude, rotation);
    addGraphic(c_grMap);
  }
  
  /**
   * Creates a map with the specified center latitude, center
   * longitude and the rotation.
   */
  public IONJMap(int width, int height, double latitude, double longitude, double rotation)
  {
    super(width, height);
    setNoErase(true);
    c_grMap = new IONGrMap(latitude, longitude, rotation);
    addGraphic(c_grMap);
  }  
  
  /**
   * Sets the center latitude of the map.
   */
  public void setLat(int lat)
  {
    // The latitude, longitude and rotation setters only forward to the map graphic.
    c_grMap.setLat(lat);
  }

  /**
   * Sets the center latitude of the map.
   */
  public void setLat(float lat){
    c_grMap.setLat(lat);
  }

  /**
   * Sets the center latitude of the map.
   */
  public void setLat(double lat)
  {
    c_grMap.setLat(lat);
  }

  /**
   * Sets the center latitude of the map.
   */
  public void setLat(String lat)
  {
    c_grMap.setLat(lat);
  }
  
  /**
   * Sets the center longitude of the map.
   */
  public void setLon(int lon)
  {
    c_grMap.setLon(lon);
  }

  /**
   * Sets the center longitude of the map.
   */
  public void setLon(float lon)
  {
    c_grMap.setLon(lon);
  }

  /**
   * Sets the center longitude of the map.
   */
  public void setLon(double lon)
  {
    c_grMap.setLon(lon);
  }

  /**
   * Sets the center longitude of the map.
   */
  public void setLon(String lon)
  {
    c_grMap.setLon(lon);
  }
  
  /**
   * Sets the rotation of the map. This is similar to an azimuth rotation
   * for the map.
   */
  public void setRotation(int rotation)
  {
    c_grMap.setRotation(rotation);
  }

  /**
   * Sets the rotation of the map. This is similar to an azimuth rotation
   * for the map.
   */
  public void setRotation(float rotation)
  {
    c_grMap.setRotation(rotation);
  }

  /**
   * Sets the rotation of the map. This is similar to an azimuth rotation
   * for the map.
   */
  public void setRotation(double rotation)
  {
    c_grMap.setRotation(rotation);
  }

  /**
   * Sets the rotation of the map. This is similar to an azimuth rotation
   * for the map.
   */
  public void setRotation(String rotation)
  {
    c_grMap.setRotation(rotation);
  }
  
  /**
   * Retrieves the map's property value with the specified name.
   */
  public final IONVariable getProperty(String name)
  {
    // Properties live on the map graphic, not on the canvas.
    return c_grMap.getProperty(name);
  }

  /**
   * Sets the map's property value.
   */
  public final void setProperty(String name, IONVariable var)
  {
    c_grMap.setProperty(name, var);
  }

  public void draw()
  {
    // Selected here and again by the inherited executeIDLCommand; super.draw also sets !P.multi
    // and draws every graphic in the list.
    if (!isConnected()) { System.out.println("Error: Drawable is not connected to a server"); return; }
    c_ionConnection.setDrawable(this);
    super.draw();
  }

}
