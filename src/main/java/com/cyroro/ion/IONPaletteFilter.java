package com.cyroro.ion;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.IndexColorModel;

public class IONPaletteFilter extends ImageFilter
{
    IndexColorModel c_icmOld = null;  // the index model received from the producer
    IndexColorModel c_icmNew = null; // replace the color index model
    byte[] c_Red; // red values of the color palette
    byte[] c_Green; // green values of the color palette
    byte[] c_Blue; // blue values of the color palette
    
    /**
    * Initialize the filter with a new color palette
    *
    */
    public IONPaletteFilter(byte[] red, byte[] green, byte[] blue)
    {
        c_Red = red;
        c_Green = green;
        c_Blue = blue;
        
        c_icmNew = new IndexColorModel(8, 256, red, green, blue);


    }
    
    public final IndexColorModel getIndexModel()
    {
    	return c_icmNew;
    }


    /**
    * Remembers an incoming index model and passes the
    * new index model on to the consumer instead
    *
    */
    public final void setColorModel(ColorModel cm)
    {
        if (cm instanceof IndexColorModel) {
            c_icmOld = (IndexColorModel) cm;
            consumer.setColorModel(c_icmNew);
        }
    }
    
    /**
    * Calls setPixels method of the consumer
    * with the byte color values
    *
    */
    public final void setPixels(int x,int y,int w,int h, ColorModel cm,
                                  byte[] pixels,   int off,int scansize) {
        consumer.setPixels(x, y, w, h,
                           (c_icmOld == cm ? c_icmNew : cm),
                           pixels, off, scansize);
    }
                                                                                                          
    /**
    * Calls setPixels method of the consumer
    * with the int color values
    *
    */
    public final void setPixels(int x,int y,int w,int h, ColorModel cm,
                      int[] pixels,  int off,int scansize) {
        consumer.setPixels(x, y, w, h,
                           (c_icmOld == cm ? c_icmNew : cm),
                           pixels, off, scansize);
    }
    /**
    * Returns the Color from the color palette of the IndexColorModel
    * 
    * @param index, the index associated with the color in the IndexColorModel object
    */ 
    public final Color getColor(int index)
    {
	return new Color( c_Red[index] < 0 ? 256 + c_Red[index] : c_Red[index],
		 	  c_Green[index] < 0 ? 256 + c_Green[index] : c_Green[index],
		 	  c_Blue[index] < 0 ? 256 + c_Blue[index] : c_Blue[index]);
    }   
}
