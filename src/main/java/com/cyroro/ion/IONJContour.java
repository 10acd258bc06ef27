package com.cyroro.ion;

/**
 * Canvas holding one contour graphic; the value setters and property calls all forward to
 * c_grContour.
 */
public class IONJContour extends IONJGrDrawable
{

  /**
   * The same object sits in the inherited graphics list, so changes made through it show on the
   * next draw.
   */
  public IONGrContour c_grContour;

  public IONJContour(int width, int height)
  {
    // The superclass constructor must run first; it builds the graphics list that addGraphic
    // appends to.
    super(width, height);
    c_grContour = new IONGrContour();
    addGraphic(c_grContour);
  }
  
  public IONJContour(int width, int height, int[] zValues)
  {
    super(width, height);
    // Each constructor builds the contour from the given values and adds it with the drawable's
    // NoErase flag, which is false unless changed.
    c_grContour = new IONGrContour(zValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified array of float, representing the z-values.
   */
  public IONJContour(int width, int height, float[] zValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified array of doubles, representing the z-values.
   */
  public IONJContour(int width, int height, double[] zValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified 1D IDL array, representing the z-values.
   */
  public IONJContour(int width, int height, String zValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified 2D array of ints, representing the z-values.
   */
  public IONJContour(int width, int height, int[][] zValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues);
    addGraphic(c_grContour);
  }
  
  /**
   * Creates a contour with the specified 2D array of float, representing the z-values.
   */
  public IONJContour(int width, int height, float[][] zValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified 2D array of double, representing the z-values.
   */
  public IONJContour(int width, int height, double[][] zValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified array of ints, representing the z-values,
   * the x values and y values.
   */
  public IONJContour(int width, int height, 
                       int[] zValues, int xValues[], int[] yValues)
  {
    super(width, height);
    // The z, x and y arrays are passed on as they are; no length check between them is made here.
    c_grContour = new IONGrContour(zValues, xValues, yValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified array of floats, representing the z-values,
   * the x values and y values.
   */
  public IONJContour(int width, int height, 
                       float[] zValues, float xValues[], float yValues[])
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues, xValues, yValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified array of doubles, representing the z-values,
   * the x values and y values.
   */
  public IONJContour(int width, int height,
                       double[] zValues, double xValues[], double yValues[])
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues, xValues, yValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified 1D IDL array of zValues,
   * the x values, and the y values.
   */
  public IONJContour(int width, int height,
                       String zValues, String xValues, String yValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues, xValues, yValues);
    addGraphic(c_grContour);
  }
  
  /**
   * Creates a contour with the specified 2D array of ints, representing the z-values,
   * the x values and y values.
   */
  public IONJContour(int width, int height,
                       int[][] zValues, int[] xValues, int[] yValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues, xValues, yValues);
    addGraphic(c_grContour);
  }

  /**
   * Creates a contour with the specified 2D array of floats, representing the z-values,
   * the x values and y values.
   */
  public IONJContour(int width, int height,
                       float[][] zValues, float[] xValues, float[] yValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues, xValues, yValues);
    addGraphic(c_grContour);
  }
  
  /**
   * Creates a contour with the specified 2D array of doubles, representing the z-values,
   * the x values and y values.
   */
  public IONJContour(int width, int height,
                       double[][] zValues, double[] xValues, double[] yValues)
  {
    super(width, height);
    c_grContour = new IONGrContour(zValues, xValues, yValues);
    addGraphic(c_grContour);
  }

  /**
   * Sets the x values of the contour.
   */
  public void setXValue(int[] xValues)
  {
    c_grContour.setXValue(xValues);
  }

  /**
   * Sets the x values of the contour.
   */
  public void setXValue(float[] xValues)
  {
    c_grContour.setXValue(xValues);
  }

  /**
   * Sets the x values of the contour.
   */
  public void setXValue(double[] xValues)
  {
    c_grContour.setXValue(xValues);
  }

  /**
   * Sets the x values of the contour.
   */
  public void setXValue(String xValues)
  {
    c_grContour.setXValue(xValues);
  }

  /**
   * Sets the y values of the contour.
   */
  public void setYValue(int[] yValues)
  {
    c_grContour.setYValue(yValues);
  }

  /**
   * Sets the y values of the contour.
   */
  public void setYValue(float[] yValues)
  {
    c_grContour.setYValue(yValues);
  }

  /**
   * Sets the y values of the contour.
   */
  public void setYValue(double[] yValues)
  {
    c_grContour.setYValue(yValues);
  }

  /**
   * Sets the y values of the contour.
   */
  public void setYValue(String yValues)
  {
    c_grContour.setYValue(yValues);
  }

  /**
   * Sets the z values of the contour.
   */
  public void setZValue(int[] zValues)
  {
    c_grContour.setZValue(zValues);
  }

  /**
   * Sets the z values of the contour.
   */
  public void setZValue(float[] zValues)
  {
    c_grContour.setZValue(zValues);
  }

  /**
   * Sets the z values of the contour.
   */
  public void setZValue(double[] zValues)
  {
    c_grContour.setZValue(zValues);
  }

  /**
   * Sets the z values of the contour.
   */
  public void setZValue(int[][] zValues)
  {
    c_grContour.setZValue(zValues);
  }

  /**
   * Sets the z values of the contour.
   */
  public void setZValue(float[][] zValues)
  {
    c_grContour.setZValue(zValues);
  }

  /**
   * Sets the z values of the contour.
   */
  public void setZValue(double[][] zValues)
  {
    c_grContour.setZValue(zValues);
  }

  /**
   * Sets the z values of the contour.
   */
  public void setZValue(String zValues)
  {
    c_grContour.setZValue(zValues);
  }

  /**
   * Retrieves the contour's property value with the specified name.
   */
  public final IONVariable getProperty(String name)
  {
    // Properties live on the contour graphic, not on the canvas.
    return c_grContour.getProperty(name);
  }

  /**
   * Sets the contour's property value.
   */
  public final void setProperty(String name, IONVariable var)
  {
    c_grContour.setProperty(name, var);
  }

  /**
   * Only the contour is updated; the drawable's own c_bNoErase keeps its old value, so graphics
   * added later still take that older flag.
   */
  public void setNoErase(boolean bNoErase)
  {
    c_grContour.setNoErase(bNoErase);
  }

  /**
   * Unlike the inherited draw, this skips setting !P.multi and draws only the contour, not other
   * graphics added to the list.
   */
  public void draw()
  {
    // Selects this canvas first so the contour's commands go to it on the server.
    if (!isConnected()) { System.out.println("Error: Drawable is not connected to a server"); return; }
    c_ionConnection.setDrawable(this);
    c_grContour.draw(c_ionConnection);
  }

}
