package com.cyroro.ion;

/**
 * Canvas holding one plot graphic; value setters and property calls forward to c_grPlot.
 */
public class IONJPlot extends IONJGrDrawable
{

  public IONGrPlot c_grPlot;

  public IONJPlot(int width, int height)
  {
    // The superclass constructor must run first; it builds the graphics list that addGraphic
    // appends to.
    super(width, height);
    c_grPlot = new IONGrPlot();
    addGraphic(c_grPlot);
  }
  
  /**
   * Creates a plot with the specified array of ints, representing the y-values.
   */
  public IONJPlot(int width, int height, int[] yValues)
  {
    super(width, height);
    c_grPlot = new IONGrPlot(yValues);
    addGraphic(c_grPlot);
  }

  /**
   * Creates a plot with the specified array of float, representing the y-values.
   */
  public IONJPlot(int width, int height, float[] yValues)
  {
    super(width, height);
    c_grPlot = new IONGrPlot(yValues);
    addGraphic(c_grPlot);
  }

  /**
   * Creates a plot with the specified array of doubles, representing the y-values.
   */
  public IONJPlot(int width, int height, double[] yValues)
  {
    super(width, height);
    c_grPlot = new IONGrPlot(yValues);
    addGraphic(c_grPlot);
  }

  /**
   * Creates a plot with the specified IDL array, representing the y-values.
   */
  public IONJPlot(int width, int height, String yValues)
  {
    super(width, height);
    c_grPlot = new IONGrPlot(yValues);
    addGraphic(c_grPlot);
  }

  /**
   * Creates a plot with the specified array of ints, representing the x-values
   * and y-values.
   */
  public IONJPlot(int width, int height, int[] xValues, int[] yValues)
  {
    super(width, height);
    // The x and y arrays are passed on as they are; no length check is made here.
    c_grPlot = new IONGrPlot(xValues, yValues);
    addGraphic(c_grPlot);
  }

  /**
   * Creates a plot with the specified array of float, representing the x-values
   * and y-values.
   */
  public IONJPlot(int width, int height, float[] xValues, float[] yValues)
  {
    super(width, height);
    c_grPlot = new IONGrPlot(xValues, yValues);
    addGraphic(c_grPlot);
  }

  /**
   * Creates a plot with the specified array of doubles, representing the x-values
   * and y-values.
   */
  public IONJPlot(int width, int height, double[] xValues, double[] yValues)
  {
    super(width, height);
    c_grPlot = new IONGrPlot(xValues, yValues);
    addGraphic(c_grPlot);
  }

  /**
   * Creates a plot with the specified IDL arrays, representing the x-values
   * and y-values.
   */
  public IONJPlot(int width, int height, String xValues, String yValues)
  {
    super(width, height);
    c_grPlot = new IONGrPlot(xValues, yValues);
    addGraphic(c_grPlot);
  }

  /**
   * Sets the x values of the plot.
   */
  public void setXValue(int[] xValues)
  {
    c_grPlot.setXValue(xValues);
  }

  /**
   * Sets the x values of the plot.
   */
  public void setXValue(float[] xValues)
  {
    c_grPlot.setXValue(xValues);
  }

  /**
   * Sets the x values of the plot.
   */
  public void setXValue(double[] xValues)
  {
    c_grPlot.setXValue(xValues);
  }

  /**
   * Sets the x values of the plot.
   */
  public void setXValue(String xValues)
  {
    c_grPlot.setXValue(xValues);
  }
  
  /**
   * Sets the y values of the plot.
   */
  public void setYValue(int[] yValues)
  {
    c_grPlot.setYValue(yValues);
  }

  /**
   * Sets the y values of the plot.
   */
  public void setYValue(float[] yValues)
  {
    c_grPlot.setYValue(yValues);
  }

  /**
   * Sets the y values of the plot.
   */
  public void setYValue(double[] yValues)
  {
    c_grPlot.setYValue(yValues);
  }

  /**
   * Sets the y values of the plot.
   */
  public void setYValue(String yValues)
  {
    c_grPlot.setYValue(yValues);
  }

  /**
   * Retrieves the plot's property value with the specified name.
   */
  public final IONVariable getProperty(String name)
  {
    return c_grPlot.getProperty(name);
  }

  /**
   * Sets the plot's property value.
   */
  public final void setProperty(String name, IONVariable var)
  {
    c_grPlot.setProperty(name, var);
  }

  /**
   * Only the plot is updated; the drawable's own c_bNoErase keeps its old value, so graphics added
   * later take that older flag.
   */
  public void setNoErase(boolean bNoErase)
  {
    c_grPlot.setNoErase(bNoErase);
  }

  /**
   * Unlike the inherited draw, !P.multi is not set and only the plot is drawn, not other graphics
   * added to the list.
   */
  public void draw()
  {
    // Selects this canvas first so the plot's commands go to it on the server.
    if (!isConnected()) { System.out.println("Error: Drawable is not connected to a server"); return; }
    c_ionConnection.setDrawable(this);
    c_grPlot.draw(c_ionConnection);
  }

}
