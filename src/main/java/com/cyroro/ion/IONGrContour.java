/*
 * Builds and sends an IDL CONTOUR command. The data is held either as local arrays wrapped in
 * IONVariable or as names of variables already on the server. Constructors and the setX/Y/ZValue
 * methods fill a Z source and optional X and Y sources, each stored as an array or a name. draw
 * uploads any arrays under fixed server variable names, appends the keyword text from
 * getPropertyString, and executes the command on the connection it is given. The keywords in
 * c_sProps are registered with the base class at construction, so calls such as setNoErase can set
 * them.
 */
package com.cyroro.ion;

import java.io.IOException;

public class IONGrContour extends IONGrGraphic {

   /**
    * Each axis has an array field and a name field; draw uses the name when it is non-null and the
    * array otherwise, and the setters keep at most one of each pair non-null.
    */
   IONVariable c_varX = null,c_varY = null,c_varZ = null;
   String c_sZname = null;
   String c_sXname = null,c_sYname = null;

   /**
    * Keyword names handed to registerProperties through initProperties.
    */
   static final String[] c_sProps = {
      "C_ANNOTATION",
      "C_CHARSIZE",
      "C_COLORS",
      "C_LABELS",
      "C_LINESTYLE",
      "C_ORIENTATION",
      "C_SPACING",
      "CELL_FILL",
      "CLOSED",
      "DOWNHILL",
      "FILL",
      "CELL_FILL",
      "FOLLOW",
      "IRREGULAR",
      "ISOTROPIC",
      "LEVELS",
      "MAX_VALUE",
      "MIN_VALUE",
      "NLEVELS",
      "OVERPLOT",
      "PATH_DOUBLE",
      "PATH_DATA_COORDS",
      "PATH_FILENAME",
      "PATH_INFO",
      "PATH_XY",
      "TRIANGULATION",
      "XLOG",
      "YLOG",
      "ZLOG",
      "ZAXIS",
      "BACKGROUND",
      "CHARSIZE",
      "CLIP",
      "COLOR",
      "DATA",
      "DEVICE",
      "FONT",
      "LINESTYLE",
      "NOCLIP",
      "NODATA",
      "NOERASE",
      "NORMAL",
      "POSITION",
      "SUBTITLE",
      "T3D",
      "TICKLEN",
      "TITLE",
      "ZAXIS",
      "NSUM",
      "POLAR",
      "YNOZERO",
      "XCHARSIZE",
      "YCHARSIZE",
      "ZCHARSIZE",
      "XGRIDSTYLE",
      "YGRIDSTYLE",
      "ZGRIDSTYLE",
      "XMARGIN",
      "YMARGIN",
      "ZMARGIN",
      "XMINOR",
      "YMINOR",
      "ZMINOR",
      "XRANGE",
      "YRANGE",
      "ZRANGE",
      "XSTYLE",
      "YSTYLE",
      "ZSTYLE",
      "XTICK_GET",
      "YTICK_GET",
      "ZTICK_GET",
      "XTICKFORMAT",
      "YTICKFORMAT",
      "ZTICKFORMAT",
      "XTICKINTERVAL",
      "YTICKINTERVAL",
      "ZTICKINTERVAL",
      "XTICKLAYOUT",
      "YTICKLAYOUT",
      "ZTICKLAYOUT",
      "XTICKLEN",
      "YTICKLEN",
      "ZTICKLEN",
      "XTICKNAME",
      "YTICKNAME",
      "ZTICKNAME",
      "XTICKS",
      "YTICKS",
      "ZTICKS",
      "XTICKUNITS",
      "YTICKUNITS",
      "ZTICKUNITS",
      "XTICKV",
      "YTICKV",
      "ZTICKV",
      "XTITLE",
      "YTITLE",
      "ZTITLE",
      "ZVALUE"
   };

   public IONGrContour() {
      initProperties();
   }

    /**
     * Flattens the 2-D array row by row, so element [j][i] lands at j*cols+i; in a 2 by 3 array,
     * [1][2] goes to index 5, and the dims are {rows, cols}. The column count comes from row 0, so
     * there must be at least one row and no row shorter than the first; extra cells in longer rows
     * are dropped.
     */
    public IONGrContour( int[][] iZdata ) {
      int aDims[] = new int[2];
      int aData[];
      aDims[1] = iZdata[0].length;
      aDims[0] = iZdata.length;
      aData = new int[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aData[j*aDims[1]+i] = iZdata[j][i];
      c_varZ = new IONVariable(aData,aDims);
      initProperties();
   }

    public IONGrContour( float[][] fZdata ) {
      int aDims[] = new int[2];
      float aData[];
      aDims[1] = fZdata[0].length;
      aDims[0] = fZdata.length;
      aData = new float[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aData[j*aDims[1]+i] = fZdata[j][i];
      c_varZ = new IONVariable(aData,aDims);
      initProperties();
   }

    public IONGrContour( double[][] dZdata ) {
      int aDims[] = new int[2];
      double aData[];
      aDims[1] = dZdata[0].length;
      aDims[0] = dZdata.length;
      aData = new double[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aData[j*aDims[1]+i] = dZdata[j][i];
      c_varZ = new IONVariable(aData,aDims);
      initProperties();
   }

    /**
     * Passes the array itself, without flattening, with a single dimension equal to its length.
     */
    public IONGrContour( int[] iZdata ) {
      int aDims[] = new int[1];
      aDims[0] = iZdata.length;
      c_varZ = new IONVariable(iZdata,aDims);
      initProperties();
   }

    public IONGrContour( float[] fZdata ) {
      int aDims[] = new int[1];
      aDims[0] = fZdata.length;
      c_varZ = new IONVariable(fZdata,aDims);
      initProperties();
   }

    public IONGrContour( double[] dZdata ) {
      int aDims[] = new int[1];
      aDims[0] = dZdata.length;
      c_varZ = new IONVariable(dZdata,aDims);
      initProperties();
   }

    /**
     * Unlike the Z-only form, Z is flattened into a double array whatever the input type, while X
     * and Y keep their own type; each of X and Y gets a 1-D dims array of its own length.
     */
    public IONGrContour( int[][] iZdata, int[] iXdata, int[] iYdata ) {
      int aDims[] = new int[2];
      aDims[1] = iZdata[0].length;
      aDims[0] = iZdata.length;
      double aTempData[] = new double[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aTempData[j*aDims[1]+i] = iZdata[j][i];
      c_varZ = new IONVariable(aTempData,aDims);
      aDims = new int[1];
      aDims[0] = iXdata.length;
      c_varX = new IONVariable(iXdata,aDims);
      c_varY = new IONVariable(iYdata,new int[] {iYdata.length});
      initProperties();
   }

    public IONGrContour( float[][] fZdata, float[] fXdata, float[] fYdata ) {
      int aDims[] = new int[2];
      aDims[1] = fZdata[0].length;
      aDims[0] = fZdata.length;
      double aTempData[] = new double[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aTempData[j*aDims[1]+i] = fZdata[j][i];
      c_varZ = new IONVariable(aTempData,aDims);
      aDims = new int[1];
      aDims[0] = fXdata.length;
      c_varX = new IONVariable(fXdata,aDims);
      c_varY = new IONVariable(fYdata,new int[] {fYdata.length});
      initProperties();
   }

    public IONGrContour( double[][] dZdata, double[] dXdata, double[] dYdata ) {
      int aDims[] = new int[2];
      aDims[1] = dZdata[0].length;
      aDims[0] = dZdata.length;
      double aTempData[] = new double[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aTempData[j*aDims[1]+i] = dZdata[j][i];
      c_varZ = new IONVariable(aTempData,aDims);
      aDims = new int[1];
      aDims[0] = dXdata.length;
      c_varX = new IONVariable(dXdata,aDims);
      c_varY = new IONVariable(dYdata,new int[] {dYdata.length});
      initProperties();
   }

    /**
     * All three arrays are given the dims array built from Z's length, so X and Y are described as
     * having that length too.
     */
    public IONGrContour( int[] iZdata, int[] iXdata, int[] iYdata ) {
      int aDims[] = new int[1];
      aDims[0] = iZdata.length;
      c_varZ = new IONVariable(iZdata,aDims);
      c_varX = new IONVariable(iXdata,aDims);
      c_varY = new IONVariable(iYdata,aDims);
      initProperties();
   }

    public IONGrContour( float[] fZdata, float[] fXdata, float[] fYdata ) {
      int aDims[] = new int[1];
      aDims[0] = fZdata.length;
      c_varZ = new IONVariable(fZdata,aDims);
      c_varX = new IONVariable(fXdata,aDims);
      c_varY = new IONVariable(fYdata,aDims);
      initProperties();
   }

    public IONGrContour( double[] dZdata, double[] dXdata, double[] dYdata ) {
      int aDims[] = new int[1];
      aDims[0] = dZdata.length;
      c_varZ = new IONVariable(dZdata,aDims);
      c_varX = new IONVariable(dXdata,aDims);
      c_varY = new IONVariable(dYdata,aDims);
      initProperties();
   }

    /**
     * Names a server-side variable instead of sending data; draw puts the name directly into the
     * command text.
     */
    public IONGrContour( String sZdata ) {
      c_sZname = sZdata;
      initProperties();
   }

    public IONGrContour( String sZdata, String sXdata, String sYdata ) {
      c_sZname = sZdata;
      c_sXname = sXdata;
      c_sYname = sYdata;
      initProperties();
   }

   /**
    * Shared by every constructor, so each instance registers the same keyword list.
    */
   private void initProperties() {
      registerProperties( c_sProps );
   }

   /**
    * The array forms clear any name set earlier, because draw prefers a name to an array; the
    * name forms clear the array.
    */
   public void setXValue( int[] intArray ) {
      // Each array setter wraps the values as a 1-D variable sized by the array's length, so an
      // empty array gives a dimension of 0.
      int[] iDims = new int[1];
      iDims[0] = intArray.length;
      c_varX = new IONVariable( intArray, iDims );
      c_sXname = null;
   }

   public void setXValue( float[] fArray ) {
      int[] iDims = new int[1];
      iDims[0] = fArray.length;
      c_varX = new IONVariable( fArray, iDims );
      c_sXname = null;
   }

   public void setXValue( double[] dArray ) {
      int[] iDims = new int[1];
      iDims[0] = dArray.length;
      c_varX = new IONVariable( dArray, iDims );
      c_sXname = null;
   }

   public void setXValue( String sXval ) {
      c_sXname = sXval;
      c_varX = null;
   }

   public void setYValue( int[] intArray ) {
      int[] iDims = new int[1];
      iDims[0] = intArray.length;
      c_varY = new IONVariable( intArray, iDims );
      c_sYname = null;
   }

   public void setYValue( float[] fArray ) {
      int[] iDims = new int[1];
      iDims[0] = fArray.length;
      c_varY = new IONVariable( fArray, iDims );
      c_sYname = null;
   }

   public void setYValue( double[] dArray ) {
      int[] iDims = new int[1];
      iDims[0] = dArray.length;
      c_varY = new IONVariable( dArray, iDims );
      c_sYname = null;
   }

   public void setYValue( String sYval ) {
      c_sYname = sYval;
      c_varY = null;
   }

   /**
    * A 1-D Z replaces any earlier 2-D Z, so draw then sends a single-dimension Z.
    */
   public void setZValue( int[] intArray ) {
      int[] iDims = new int[1];
      iDims[0] = intArray.length;
      c_varZ = new IONVariable( intArray, iDims );
      c_sZname = null;
   }

   public void setZValue( float[] fArray ) {
      int[] iDims = new int[1];
      iDims[0] = fArray.length;
      c_varZ = new IONVariable( fArray, iDims );
      c_sZname = null;
   }

   public void setZValue( double[] dArray ) {
      int[] iDims = new int[1];
      iDims[0] = dArray.length;
      c_varZ = new IONVariable( dArray, iDims );
      c_sZname = null;
   }

   public void setZValue( String sZval ) {
      c_sZname = sZval;
      c_varZ = null;
   }

    /**
     * Uses the same row-major flattening as the 2-D constructors, with the same need for a
     * non-empty first row.
     */
    public void setZValue( int[][] iZdata ) {
      int aDims[] = new int[2];
      int aData[];
      aDims[1] = iZdata[0].length;
      aDims[0] = iZdata.length;
      aData = new int[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aData[j*aDims[1]+i] = iZdata[j][i];
      c_varZ = new IONVariable(aData,aDims);
      c_sZname = null;
   }

    public void setZValue( float[][] fZdata ) {
      int aDims[] = new int[2];
      float aData[];
      aDims[1] = fZdata[0].length;
      aDims[0] = fZdata.length;
      aData = new float[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aData[j*aDims[1]+i] = fZdata[j][i];
      c_varZ = new IONVariable(aData,aDims);
      c_sZname = null;
   }

    public void setZValue( double[][] dZdata ) {
      int aDims[] = new int[2];
      double aData[];
      aDims[1] = dZdata[0].length;
      aDims[0] = dZdata.length;
      aData = new double[aDims[0]*aDims[1]];
      for( int j=0; j<aDims[0]; j++ )
         for( int i=0; i<aDims[1]; i++ )
            aData[j*aDims[1]+i] = dZdata[j][i];
      c_varZ = new IONVariable(aData,aDims);
      c_sZname = null;
   }

   /**
    * Sends 1 for true and 0 for false as the NOERASE keyword value.
    */
   public void setNoErase(boolean bNoErase) {
      setProperty("NOERASE", new IONVariable( (bNoErase)?1:0 ) );
   }

   public void draw( IONGraphicConnection conn ) 
   {
      String sCommand;
      // Returns without sending anything when no Z source is set.
      if( (c_varZ == null) && (c_sZname == null) )
      { 
         System.err.println("NO DATA");
         return;
      }
      sCommand = "CONTOUR, ";
      // Arrays are uploaded under fixed names before the command runs, so each draw overwrites the
      // values left by the previous one; a failed upload stops draw before anything is executed.
      if( c_sZname == null )
      {
         try
         {
            // Uses the connection passed to draw rather than a stored one, so the same object can
            // draw on different connections.
            conn.setIDLVariable("_$IONGRCONTOUR_Z",c_varZ);
            sCommand += ("_$IONGRCONTOUR_Z");
         }
         catch( IOException iex ) 
         {
            System.err.println("Error: Setting Z Variable");
            return;
         }
      }
      else
         sCommand += c_sZname;
      // X and Y are added only as a pair, in any mix of array and name; if only one of them is
      // set, both are left out and only Z is passed. For example, an X array with a Y name gives
      // "CONTOUR, _$IONGRCONTOUR_Z,_$IONGRCONTOUR_X, yname".
      if( ( (c_varX != null) && (c_varY != null) ) ||
          ( (c_sXname != null) && (c_sYname != null) ) ||
          ( (c_varX != null) && (c_sYname != null) ) ||
          ( (c_sXname != null) && (c_varY != null) ) )
      {
         if( c_sXname == null )
         {
            try
            {
               conn.setIDLVariable("_$IONGRCONTOUR_X",c_varX);
               sCommand += (",_$IONGRCONTOUR_X");
            }
            catch( IOException iex ) 
            {
               System.err.println("Error: IO Error setting X variable.");
               return;
            }
         }
         else
            sCommand += (", " + c_sXname);
         // Y mirrors the X step; a failed Y upload returns after X has already been sent to the
         // server.
         if( c_sYname == null )
         {
            try
            {
               conn.setIDLVariable("_$IONGRCONTOUR_Y",c_varY);
               sCommand += (",_$IONGRCONTOUR_Y");
            }
            catch( IOException iex ) 
            {
               System.err.println("Error: IO Error setting Y variable.");
               return;
            }
         }
         else
            sCommand += (", " + c_sYname);
      }
      // The property text is appended with no separator added here.
      String sProperty = getPropertyString();
      if( sProperty.length() > 0 )
         sCommand += sProperty;
      // Failures while executing are printed to standard error and not passed on, so callers
      // cannot tell whether the contour was drawn.
      try {
         conn.executeIDLCommand(sCommand);
      } 
      catch( java.io.IOException iex )
      {
         System.err.println("Error: IO Error");
      }
      catch( IONIllegalCommandException ionex )
      {
         System.err.println("Error: Illegal IDL Command sent to server.");
      }
      catch( IONSecurityException ionsex )
      {
         System.err.println("Error: Security violation on server.");
      }
   }

}
