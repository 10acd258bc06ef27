/*
 * Wraps one IONGrSurface in a drawable of a given pixel size. Each constructor passes width and
 * height to the superclass and builds the surface, which registers with addGraphic. The data is an
 * optional Z matrix, optionally with X and Y vectors, in int, float, double or string form. The X,
 * Y and Z setters and the property accessors forward to that surface. draw first makes this object
 * the connection's drawable and then gives the surface that connection.
 */
package com.cyroro.ion;

/**
  * Draws a surface graphic. (Drawable)
  *
 **/

public class IONSurface extends IONGrDrawable
{
      /**
       * Starts with no data; setZValue and, if wanted, setXValue and setYValue supply it before
       * draw.
       */
      public IONSurface(int width, int height)
      {
           super(width,height);
           c_grSurface = new IONGrSurface();
           addGraphic(c_grSurface);
      }

      public IONSurface(int width, int height, int[][] zValues)
      {
           super(width,height);
           c_grSurface = new IONGrSurface(zValues);
           addGraphic(c_grSurface);
      }
      public IONSurface(int width, int height, float[][] zValues)
      {
           super(width,height);
           c_grSurface = new IONGrSurface(zValues);
           addGraphic(c_grSurface);
      }
      public IONSurface(int width, int height, double[][] zValues)
      {
           super(width,height);
           c_grSurface = new IONGrSurface(zValues);
           addGraphic(c_grSurface);
      }
      public IONSurface(int width, int height, String zValues)
      {
           super(width,height);
           c_grSurface = new IONGrSurface(zValues);
           addGraphic(c_grSurface);
      }
     /**
      * In the five-argument forms Z comes first, followed by the X vector and then the Y vector.
      */
     public IONSurface(int width, int height, int[][] zValues, int[] xValues, int[] yValues)
      {
           super(width,height);
           c_grSurface = new IONGrSurface(zValues, xValues, yValues);
           addGraphic(c_grSurface);
      }
     public IONSurface(int width, int height, float[][] zValues, float[] xValues, float[] yValues)
      {
           super(width,height);
           c_grSurface = new IONGrSurface(zValues, xValues, yValues);
           addGraphic(c_grSurface);
      }
     public IONSurface(int width, int height, double[][] zValues, double[] xValues, double[] yValues)
      {
           super(width,height);
           c_grSurface = new IONGrSurface(zValues, xValues, yValues);
           addGraphic(c_grSurface);
      }
     public IONSurface(int width, int height, String zValues, String xValues, String yValues)
      {
           super(width,height);
           c_grSurface = new IONGrSurface(zValues, xValues, yValues);
           addGraphic(c_grSurface);
      }
    public void setXValue(int[] xVal)
    {
        c_grSurface.setXValue(xVal);
    }
    public void setXValue(float[] xVal)
    {
        c_grSurface.setXValue(xVal);
    }
    public void setXValue(double[] xVal)
    {
        c_grSurface.setXValue(xVal);
    }
    public void setXValue(String xVal)
    {
        c_grSurface.setXValue(xVal);
    }

    public void setYValue(int[] yVal)
    {
        c_grSurface.setYValue(yVal);
    }
    public void setYValue(float[] yVal)
    {
        c_grSurface.setYValue(yVal);
    }
    public void setYValue(double[] yVal)
    {
        c_grSurface.setYValue(yVal);
    }
    public void setYValue(String yVal)
    {
        c_grSurface.setYValue(yVal);
    }
    /**
     * Z takes a two-dimensional array or a string; the string overload passes the text on as
     * given.
     */
    public void setZValue(int[][] zVal)
    {
        c_grSurface.setZValue( zVal);
    }
    public void setZValue(float[][] zVal)
    {
        c_grSurface.setZValue( zVal);
    }
    public void setZValue(double[][] zVal)
    {
        c_grSurface.setZValue( zVal);
    }
    public void setZValue(String zVal)
    {
        c_grSurface.setZValue( zVal);
    }


    public final IONVariable getProperty(String name) {
        return c_grSurface.getProperty(name);
    }
    public final void setProperty(String name, IONVariable val) {
        c_grSurface.setProperty(name, val);
    }
    public void setNoErase(boolean b)
    {
        c_grSurface.setNoErase(b);
    }
    /**
     * Prints a message and returns when not connected. Otherwise the drawable must be set on the
     * connection before the surface draws through it.
     */
    public void draw()
    {
        if (!isConnected()) { System.out.println("Error: Drawable is not connected to a server"); return; }
        c_ionConnection.setDrawable(this);
        c_grSurface.draw(c_ionConnection);
    }
    /**
     * Public and assigned in every constructor, so each forwarding method acts on the surface
     * created there.
     */
    public IONGrSurface c_grSurface;
}
