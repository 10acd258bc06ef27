/*
 * Wraps one IONGrPlot in a drawable of a given pixel size. Each constructor passes width and
 * height to the superclass, builds the plot from optional X and Y data given as int, float or
 * double arrays or as strings, and registers it with addGraphic. The setters and property
 * accessors forward straight to that plot. draw first makes this object the connection's drawable
 * and then hands the plot that connection.
 */
package com.cyroro.ion;

/**
  * Draws a two-dimensional graph of one or more Two-Dimensional Functions or X Vector versus Y Matrix plot. (Drawable)
  *
 **/

public class IONPlot extends IONGrDrawable
{
      /**
       * Creates an empty plot; data can be supplied later through setXValue and setYValue.
       */
      public IONPlot(int width, int height)
      {
           super(width,height);
           c_grPlot = new IONGrPlot();
           addGraphic(c_grPlot);
      }
      public IONPlot(int width, int height, int[] yValues)
      {
           super(width,height);
           c_grPlot = new IONGrPlot(yValues);
           addGraphic(c_grPlot);
      }
      public IONPlot(int width, int height, float[] yValues)
      {
           super(width,height);
           c_grPlot = new IONGrPlot(yValues);
           addGraphic(c_grPlot);
      }
      public IONPlot(int width, int height, double[] yValues)
      {
           super(width,height);
           c_grPlot = new IONGrPlot(yValues);
           addGraphic(c_grPlot);
      }
      public IONPlot(int width, int height, String yValues)
      {
           super(width,height);
           c_grPlot = new IONGrPlot(yValues);
           addGraphic(c_grPlot);
      }
      /**
       * These overloads take X and Y arrays together in one call; the single-array overloads above
       * take Y values only.
       */
      public IONPlot(int width, int height, int[] xValues, int[] yValues)
      {
           super(width,height);
           c_grPlot = new IONGrPlot(xValues, yValues);
           addGraphic(c_grPlot);
      }
      public IONPlot(int width, int height, float[] xValues, float[] yValues)
      {
           super(width,height);
           c_grPlot = new IONGrPlot(xValues, yValues);
           addGraphic(c_grPlot);
      }
      public IONPlot(int width, int height, double[] xValues, double[] yValues)
      {
           super(width,height);
           c_grPlot = new IONGrPlot(xValues, yValues);
           addGraphic(c_grPlot);
      }
      public IONPlot(int width, int height, String xValues, String yValues)
      {
           super(width,height);
           c_grPlot = new IONGrPlot(xValues, yValues);
           addGraphic(c_grPlot);
      }
    /**
      * Sets the X Values of the plot
    **/
    public void setXValue(int[] xVal)
    {
        c_grPlot.setXValue(xVal);
    }
    public void setXValue(float[] xVal)
    {
        c_grPlot.setXValue(xVal);
    }
    public void setXValue(double[] xVal)
    {
        c_grPlot.setXValue(xVal);
    }
    public void setXValue(String xVal)
    {
        c_grPlot.setXValue(xVal);
    }

    public void setYValue(int[] yVal)
    {
        c_grPlot.setYValue(yVal);
    }
    public void setYValue(float[] yVal)
    {
        c_grPlot.setYValue(yVal);
    }
    public void setYValue(double[] yVal)
    {
        c_grPlot.setYValue(yVal);
    }
    public void setYValue(String yVal)
    {
        c_grPlot.setYValue(yVal);
    }

    public final IONVariable getProperty(String name) {
        return c_grPlot.getProperty(name);
    }
    public final void setProperty(String name, IONVariable val) {
        c_grPlot.setProperty(name, val);
    }
    public void setNoErase(boolean b)
    {
        c_grPlot.setNoErase(b);
    }
    /**
     * When there is no connection it prints a message and returns, so nothing reaches the plot.
     * Otherwise the connection's drawable is set to this object before the plot draws through that
     * connection.
     */
    public void draw()
    {
        if (!isConnected()) { System.out.println("Error: Drawable is not connected to a server"); return; }
        c_ionConnection.setDrawable(this);
        c_grPlot.draw(c_ionConnection);
    }
    /**
     * Public and assigned in every constructor, so all the forwarding methods act on this same
     * instance.
     */
    public IONGrPlot c_grPlot;
}
