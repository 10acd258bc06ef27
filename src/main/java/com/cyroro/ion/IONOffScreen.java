package com.cyroro.ion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;

/**
 * This class is used to create an off-screen Drawable backed by an image
 * created from the given component.
 */
public class IONOffScreen implements IONDrawable {
    /**
     * Stays -1 until setIndex is called.
     */
    int     c_iIndex = -1;
    int     c_Width, c_Height;
    boolean c_isIndex = false;
    Image   c_imBack;
    IONPaletteFilter c_palFilter;
    Image   c_image;
    Graphics c_graphics;
    Component c_comp;

//----------------------------------------

    public IONOffScreen(int xdim, int ydim,
                        Component c) {
        c_comp = c;
        c_Width = xdim;
        c_Height = ydim;
    }

//----------------------------------------

    public Image getImage()
    {
        // Null until initDrawable has run.
        return c_image;
    }

    //----------------------------------------
    public boolean isIndex() {
        return c_isIndex;
    }

    //----------------------------------------
    public Image createImage(ImageProducer producer)
    {
        return c_comp.createImage(producer);
    }

    //----------------------------------------
    public Image createImage(int width,int height)
    {
        return c_comp.createImage(width,height);
    }

//----------------------------------------
    public final Toolkit getToolkit() {
        return c_comp.getToolkit();
    }

    //----------------------------------------
    public final void flush() {
    }

    //----------------------------------------
    public final int getIndex() {
        return c_iIndex;
    }

    //----------------------------------------
    public final Graphics getIONGraphics() {
        // A new Graphics on each call, as IONCanvas gives, so a draw's XOR mode does not stay.
        return c_image.getGraphics();
    }

    //----------------------------------------
    public final void initDrawable() {
       // Must run before getImage or getIONGraphics are used. AWT returns null here for a
       // component that is not displayable; the image is then made without the component.
       c_image = c_comp.createImage(c_Width, c_Height);
       if (c_image == null) c_image = new BufferedImage(c_Width, c_Height, BufferedImage.TYPE_INT_RGB);
       c_graphics = c_image.getGraphics();
       if (c_graphics == null) System.out.println("c_graphics is null.");

        // The color model is checked only at init time, so isIndex is false before initDrawable
        // runs.
        c_isIndex = (c_comp.getColorModel() instanceof IndexColorModel);
        
    }

    //----------------------------------------
    public final int nColors() {
        // For an indexed model this is the palette size, for example 256. Otherwise it is a fixed
        // 16000000, a little under 2^24 = 16,777,216.
        return c_isIndex ?
                ( (IndexColorModel) c_comp.getColorModel()).getMapSize() : 16000000;
    }

    //----------------------------------------
    public final void setIndex(int i) {
        c_iIndex = i;
    }

    //----------------------------------------
    public final Dimension size() {
        // A new Dimension is returned on each call, so callers can change it without affecting
        // this object. getSize returns the same values.
        return new Dimension(c_Width, c_Height);
    }

    //----------------------------------------
    public final Dimension getSize() {
        return new Dimension(c_Width, c_Height);
    }

}
