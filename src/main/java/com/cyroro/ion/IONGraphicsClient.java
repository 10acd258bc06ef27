package com.cyroro.ion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the client half of the IONClient
 * system that handles IONGraphics.
 */

public class IONGraphicsClient extends IONCallableClient
    implements IONMouseListener, IONGR2PropListener {
    
    Hashtable	c_hashIndex;
    Vector	c_vecGR2;		// GR2 stuff.

    /* currently selected drawable. */
    IONDrawable	c_drwCurrent = null;
    int		c_iCurrentDrawable = -1;
    int		c_iIndexCnt = 32;
    // all buffer sizes are hard coded here.
    private static final int MAX_VERTEX = 256;
    int[] 	c_vertXPnt;
    int[] 	c_vertYPnt;

    /* Font being used for text display. */
    Font c_fontCurr;
    /* List of ion listeners. */
    java.util.Vector c_vecCommandDoneListeners;

    /** Current state of decomposed. */
    boolean c_bDecomposed = true;

    /* current graphics mode (3 = copy, 6 = xor) */
    int c_iGrMode;
    static final Color c_colorXORFront = Color.black;
    static final Color c_colorXORBack = Color.white;

    /* Current palette */
    IONPaletteFilter c_palFilter;

    /* Line style patterns: dash lengths, remaining length, current index and last index per style. */
    int[][] pattern = {{0, 0, 0, 0, 0, 0}, {2, 8, 0, 0, 0, 0}, {14, 14, 0, 0, 0, 0}, {14, 9, 2, 9, 0, 0},
	    {18, 6, 2, 6, 2, 6}, {26, 14, 0, 0, 0, 0}};
    double[] patleft = {0.0, 2.0, 14.0, 14.0, 18.0, 26.0};
    int[] patind = {0, 0, 0, 0, 0, 0};
    int[] patend = {0, 1, 1, 3, 5, 1};
    
    /**
     * Make a new IONGraphics client.
     */
    public IONGraphicsClient() {
	postInit();
    }

    private final void postInit() {
	c_hashIndex = new Hashtable();
	c_vecGR2 = new Vector();
	initPalette();
	c_vertXPnt = new int[MAX_VERTEX];
	c_vertYPnt = new int[MAX_VERTEX];
	c_fontCurr = new Font("Courier", Font.PLAIN, 12);
	c_vecCommandDoneListeners = new java.util.Vector();
	c_iGrMode = 3;
    }

    /**
     * Connect to a host and send the attributes of the current
     * drawable, if there is one.
     *
     * @param strHost the hostname of the machine on which your ION server
     *        resides.
     */
    public void connect(String strHost) throws IOException,
    UnknownHostException, IONLicenseException {
	super.connect(strHost);
	if( c_drwCurrent != null ) {
	    sendDrawableAttr(c_drwCurrent);
        }
    }

    /**
     * Connect to a host and port and send the attributes of the current
     * drawable, if there is one.
     *
     * @param strHost the hostname of the machine on which your ION server
     *        resides.
     * @param iPort the port of the ION server.
     */
    public void connect(String strHost, int iPort) throws IOException,
    UnknownHostException, IONLicenseException {
	super.connect(strHost, iPort);
	if( c_drwCurrent != null ) {
	    sendDrawableAttr(c_drwCurrent);
        }
    }

    private void initPalette() {
	byte bytBlue[] = new byte[256];
	byte bytGreen[] = new byte[256];
	byte bytRed[] = new byte[256];
	for (int i = 0; i < 256; i++) {
	    bytBlue[i] = (byte)i;
	    bytGreen[i] = (byte)i;
	    bytRed[i] = (byte)i;
	}
	c_palFilter = new IONPaletteFilter(bytRed, bytGreen, bytBlue);
    }

    /**
     * This method adds an IONDrawable and makes it the current drawable.
     *
     * @param drawable IONDrawable.
     */
    public final int addIONDrawable(IONDrawable drawable) {
	return addIONDrawable(drawable, -1, true);
    }
    /**
     * This method adds an IONDrawable and makes it the current drawable.
     *
     * @param drawable IONDrawable.
     * @param iIndex index to use, or -1 for a free one.
     */
    public final int addIONDrawable(IONDrawable drawable, int iIndex) {
	return addIONDrawable(drawable, iIndex, true);
    }
    /**
     * This method adds an IONDrawable and makes it the current drawable.
     *
     * @param drawable IONDrawable.
     * @param bSend Boolean to tell if it is going to be sent yet or not.
     */
    public final int addIONDrawable(IONDrawable drawable, boolean bSend) {
	return addIONDrawable(drawable, -1, bSend);
    }
    /**
     * This method adds an IONDrawable and makes it the current drawable.
     *
     * @param drawable IONDrawable.
     * @param iIndex index to use, or -1 for a free one.
     * @param bSend Boolean to tell if it is going to be sent yet or not.
     */
    public final int addIONDrawable(IONDrawable drawable, int iIndex, boolean bSend) {
	if( iIndex == -1 ) {
	    iIndex = getFreeIndex();
        }

	if( c_hashIndex.containsKey(new Integer(iIndex)) ) {
	    c_hashIndex.remove(new Integer(iIndex));
        }
	c_drwCurrent = drawable;
	c_iCurrentDrawable = iIndex;
	c_drwCurrent.setIndex(iIndex);
	c_drwCurrent.initDrawable();
	c_hashIndex.put(new Integer(iIndex), drawable);
	if( bSend && c_commThread != null && c_commThread.isAlive() ) {
	    sendDrawableAttr(c_drwCurrent);
        }
	return iIndex;
    }

    public final int getFreeIndex() {
	int iIndex = 32;
	while( c_hashIndex.containsKey(new Integer(iIndex)) ) {
	    iIndex++;
        }
	return iIndex;
    }
	

    public final boolean setIONDrawable(int iIndex) {
	return setIONDrawable(iIndex, false, true);
    }
    public final boolean setIONDrawable(int iIndex, boolean bNotify) {
	return setIONDrawable(iIndex, bNotify, false);
    }
    public final boolean setIONDrawable(int iIndex, boolean bNotify,
					boolean bSend) {
	IONDrawable drawable =
	    (IONDrawable)c_hashIndex.get(new Integer(iIndex));
	if( drawable != null ) {
	    c_iCurrentDrawable = drawable.getIndex();
	    c_drwCurrent = drawable;
	    if( bNotify ) {
		try {
		    c_commThread.writeIONInt(IONProtocolInfo.ION_GR_OK);
		} catch( IOException e ) {
		}
	    }
	    if( bSend ) sendDrawableAttr(c_drwCurrent);
	    return true;
	} else {
	    if( bNotify ) {
		try {
		    c_commThread.writeIONInt(IONProtocolInfo.ION_GR_ERROR);
		} catch( IOException e ) {
		}
	    }
	    return false;
	}
    }

    /**
     * Method that can be used to determine the number of defined
     * indices.</p>
     *
     * @return the number of defined drawables.
     */
    public int getNumIndices() {
	return c_hashIndex.size();
    }

    /**
     * Method to find the index number of the current drawable.</p>
     *
     * @return the index number or -1 if none has been set.
     */
    public int getCurrentIndex() {
	if( c_drwCurrent != null )
	    return c_drwCurrent.getIndex();
	else
	    return -1;
    }

    /**
     * This method writes the indices of all drawables.</p>
     *
     * @param iIndices an array at least the size of getNumIndices to write
     *        the indices to.
     */
    public void getIONDrawableIndices(int[] iIndices) {
	int iCount = 0;
	Enumeration elements = c_hashIndex.elements();
	while( elements.hasMoreElements() ) {
	    iIndices[iCount++] = ((IONDrawable)elements.nextElement()).getIndex();
        }
    }

    public IONDrawable removeIONDrawable(IONDrawable iondraw) {
	return removeIONDrawable(iondraw.getIndex(), true);
    }

    public IONDrawable removeIONDrawable(IONDrawable iondraw, boolean bSend) {
	return removeIONDrawable(iondraw.getIndex(), bSend);
    }

    public IONDrawable removeIONDrawable(int iIndex) {
	return removeIONDrawable(iIndex, true);
    }

    public IONDrawable removeIONDrawable(int iIndex, boolean bSend) {
	IONDrawable drawable = null;
	if( (drawable =
	     (IONDrawable)c_hashIndex.remove(new Integer(iIndex))) != null ) {
	    // If we are a IONCanvas, remove our mouse listener.
	    if( drawable instanceof IONCanvas ) {
		((IONCanvas)drawable).removeIONMouseListener(this);
	    }
	    if( iIndex == c_iCurrentDrawable ) {
		c_iCurrentDrawable = -1;
		c_drwCurrent = null;
		int iHigh = -1;
		Enumeration elements = c_hashIndex.elements();
		while( elements.hasMoreElements() ) {
		    Object o;
		    if( (o = elements.nextElement()) instanceof IONCanvas ) {
			if( (((IONCanvas)o).getIndex() > iHigh) ) {
			    iHigh = ((IONCanvas)o).getIndex();
			}
		    }
		}
		if( iHigh != -1 ) setIONDrawable(iHigh, false, false);
	    }
	}
	if( bSend ) {
	    sendDrawableAttr(c_drwCurrent);
	}
	return drawable;
    }

    protected synchronized void sendDrawableAttr(IONDrawable drawable) {
	c_commThread.startBuffer();
	c_commThread.startMessage();
	if( drawable != null ) {
	    try {
		c_commThread.writeIONInt(IONProtocolInfo.ION_MSG_WSET);
		c_commThread.writeIONInt(drawable.getIndex());
		Dimension d = drawable.size();
		c_commThread.writeIONInt(d.width);
		c_commThread.writeIONInt(d.height);
		c_commThread.writeIONInt(drawable.nColors());
	    } catch (IOException e) {
		System.out.println("Error setting drawable on client");
	    }
	} else {
	    try {
		c_commThread.writeIONInt(IONProtocolInfo.ION_MSG_WSET);
		c_commThread.writeIONInt(-1);
		c_commThread.writeIONInt(-1);
		c_commThread.writeIONInt(-1);
		c_commThread.writeIONInt(-1);
	    } catch (IOException e) {
		System.out.println("Error setting null drawable on client");
	    }
	}
	c_commThread.sendBuffer();
    }

    public synchronized boolean handleServerAction(int iCode, IONDataInputStream in) {
	if( iCode == IONProtocolInfo.ION_MSG_PING ) {
	    iCode = processPing();
	    if( iCode == 0 ) {
		return true;
	    }
	}
	switch(iCode) {
	  case IONProtocolInfo.ION_MSG_GR2_OK:
	      break;
	  case IONProtocolInfo.ION_MSG_GR2_DONE:
	      IONMessage m = new IONMessage(new Integer(1), IONMessage.ION_MB_STATUS);
	      if( c_bBlocking ) c_mbOut.put(m);
	      break;
	  case IONProtocolInfo.ION_MSG_GR2_IMAGE_DATA:
	      processGR2ImageData(in);
	      break;
	  case IONProtocolInfo.ION_MSG_GR2_ERASE:
	      processGR2Erase(in);
	      break;
	  case IONProtocolInfo.ION_GR_LINE:
	      processLine(in);
	      break;
	  case IONProtocolInfo.ION_GR_LINES:
	      processLines(in);
	      break;
	  case IONProtocolInfo.ION_GR_POINT:
	      processPoints(in);
	      break;
	  case IONProtocolInfo.ION_GR_POLYGON:
	      processPolyfill(in);
	      break;
	  case IONProtocolInfo.ION_GR_ERASE:
	      processErase(in);
	      break;
	  case IONProtocolInfo.ION_GR_FLUSH:
	      if( c_drwCurrent != null )
	      c_drwCurrent.flush();
	      break;
	  case IONProtocolInfo.ION_GR_PALETTE:
	      processPalette(in);
	      break;
	  case IONProtocolInfo.ION_GR_IMAGE:
	      processImage(in);
	      break;
	  case IONProtocolInfo.ION_GR_FONTNAMES:
	      processFontnames();
	      break;
	  case IONProtocolInfo.ION_GR_FONT:
	      processFont(in);
	      break;
	  case IONProtocolInfo.ION_GR_GETFONT:
	      processGetFont();
	      break;
	  case IONProtocolInfo.ION_GR_TEXT:
	      processText(in);
	      break;
	  case IONProtocolInfo.ION_GR_COPY:
	      processCopy(in);
	      break;
	  case IONProtocolInfo.ION_GR_SETFUNC:
	      processSetFunc(in);
	      break;
	  case IONProtocolInfo.ION_GR_GETFUNC:
	      try {
		  c_commThread.writeIONInt(c_iGrMode);
	      } catch (IOException e) {}
	      break;
	  case IONProtocolInfo.ION_GR_SCREEN_SZ:
	      processScreenSize();
	      break;
	  case IONProtocolInfo.ION_GR_DECOMPOSE:
	      processDecompose(in);
	      break;
	  case IONProtocolInfo.ION_GR_WSET:
	      processWSET(in);
	      break;
	  case IONProtocolInfo.ION_GR_MOUSE:
	      processMouse(in);
	      break;
	  default:
	      return super.handleServerAction(iCode, in);
	}
	return true;
    }

    private final void processLine(IONDataInputStream in) {
	int iCnt = 0;
	int iColor, iStyle, iPnts;
	try {
	    iColor = in.readInt();
	    iStyle = in.readInt();
	    in.readFloat();
	    iPnts = in.readInt();
	} catch( IOException e ) {
	    return;
	}
	if( iPnts < 0 || iPnts > c_vertXPnt.length || iPnts > c_vertYPnt.length ) {
	    System.out.println("Process line exception");
	    return;
	}
	try {
	    for( ; iCnt < iPnts; iCnt++ ) {
		c_vertXPnt[iCnt] = in.readInt();
		c_vertYPnt[iCnt] = in.readInt();
	    }
	} catch( IOException e ) {
	    System.out.println("Process line exception");
	    return;
	}
	drawLine(c_vertXPnt, c_vertYPnt, iPnts, iColor, iStyle);
    }

    private final void processLines(IONDataInputStream in) {
	int iLineCnt = 0;
	try {
	    iLineCnt = in.readInt();
	} catch( IOException e ) {
	    return;
	}
	for( int i = 0; i < iLineCnt; i++ ) {
	    processLine(in);
	}
    }

    private final void processPoints(IONDataInputStream in) {
	int		nPoints;
	int[]		xpt;
	int[]		ypt;
	int		color;
	
	/* Read the point list. */
	try {
	    color = in.readInt();
	    nPoints = in.readInt();
	    if( nPoints < 0 ) {
		System.err.println("Error reading in the polygon");
		return;
	    }
	    xpt = new int[nPoints];
	    ypt = new int[nPoints];
	    for (int i = 0; i < nPoints; i++) {
		xpt[i] = in.readInt();
		ypt[i] = in.readInt();
	    }
	    
	} catch (IOException e) {
	    System.err.println("Error reading in the polygon");
	    return;
	}
	if( c_drwCurrent != null ) {
	    drawPoints(xpt, ypt, nPoints, color);
	}
    }

    private void processPolyfill(IONDataInputStream in) {
	int		nPoints;
	int[]		xpt;
	int[]		ypt;
	int		color;
	
	/* Read the polygon description. */
	try {
	    color = in.readInt();
	    nPoints = in.readInt();
	    if( nPoints < 0 ) {
		System.err.println("Error reading in the polygon");
		return;
	    }
	    xpt = new int[nPoints];
	    ypt = new int[nPoints];
	    for (int i = 0; i < nPoints; i++) {
		xpt[i] = in.readInt();
		ypt[i] = in.readInt();
	    }
	    
	} catch (IOException e) {
	    /* Error in reading the polygon */
	    System.err.println("Error reading in the polygon");
	    return;
	}
	if( c_drwCurrent != null ) {
	    drawPolygon(xpt, ypt, nPoints, color);
	}
    }

    private final void processErase(IONDataInputStream in) {
	int iColor = 0;
	try {
	    iColor = in.readInt();
	} catch( IOException e ) {
	    System.out.println("-processErase exception caught msg=" +
			       e.getMessage());
	}
	erase(iColor);
	if( c_drwCurrent != null ) c_drwCurrent.flush();
    }

    private final void processPalette(IONDataInputStream in) {
	byte bytBlue[] = new byte[256];
	byte bytGreen[] = new byte[256];
	byte bytRed[] = new byte[256];
	try {
	    in.readFully(bytRed, 0, 256);
	    in.readFully(bytGreen, 0, 256);
	    in.readFully(bytBlue, 0, 256);
	} catch (java.io.IOException e) {
	    return;
	}
	c_palFilter = new IONPaletteFilter(bytRed, bytGreen, bytBlue);
    }

    private final void processImage(IONDataInputStream in) {
	int iType;
	int iX, iY;
	int iWidth, iHeight;

	try {
	    iType = in.readInt();
	    iX = in.readInt();
	    iY = in.readInt();
	    iWidth = in.readInt();
	    iHeight = in.readInt();
	} catch (IOException e) {
	    System.err.println("Read error: im params");
	    return;
	}
	if (iWidth < 0 || iHeight < 0 ||
	    (long)iWidth * (long)iHeight > Integer.MAX_VALUE) {
	    System.err.println("Read error: im params");
	    return;
	}
	if (iType == 0) {
	    // w*h byte array of palette indices
	    byte[] pSrcData = new byte[iWidth*iHeight];

	    try {
		in.readFully(pSrcData, 0, iWidth*iHeight);
	    } catch (IOException e) {
		System.err.println("Read Error: byte image");
		return;
	    }
	    drawImage(pSrcData, iX, iY, iWidth, iHeight);
	} else {
	    // TRUE packed color and depth.
	    int[] pSrcData = new int[iWidth*iHeight];
	    byte[] pData = new byte[3];
	    int iXInd = 0, iYInd = 0;
	    
	    try {
		for( iYInd = 0; iYInd < iHeight; iYInd++ ) {
		    int y = iYInd*iWidth;
		    for( iXInd = 0; iXInd < iWidth; ++iXInd ) {
			in.readFully(pData, 0, 3);
			pSrcData[y+iXInd] |=
			    ((0xff << 24) & 0xff000000) |
			    ((pData[0] << 16) & 0x00ff0000)|
			    ((pData[1] << 8) & 0x0000FF00)|
			    (pData[2] & 0x000000FF);
		    }
		}
	    } catch (IOException e) {
		System.err.println("Read Error: byte image");
		return;
	    }
	    drawImage(pSrcData, iX, iY, iWidth, iHeight);
	}
    }

    private int packRGB(byte[] pBytes, boolean bAlpha) {
	int iResult = 0;
	int i = 0;
	int[] iVal = new int[3];
	
	iVal[2] = iVal[1] = iVal[0] = 0;

	for( i = 0; i < 3; i++ ) {
	    if( pBytes[i] < 0 ) iVal[i] |= 0x80;
	    iVal[i] |= (pBytes[i] & 0x7F);
	}

	iResult |= ((0xFF << 24) & 0xFF000000) |
	    ((iVal[0] << 16) & 0x00ff0000) |
	    ((iVal[1] << 8) & 0x0000ff00) |
	    ((iVal[2]) & 0x000000ff);
	return iResult;
    }

    void processFontnames() {
	Toolkit tk;
	if( c_drwCurrent != null )
	    tk = c_drwCurrent.getToolkit();
	else
	    tk = (new java.awt.Panel()).getToolkit();
	String[] fontnames = tk.getFontList();
	try {
	    c_commThread.writeIONInt(fontnames.length);
	    for (int i = 0; i < fontnames.length; i++) {
		c_commThread.writeIONString(fontnames[i]);
	    }
	} catch (IOException e) {
	    System.err.println("Fontname error");
	}
    }

    private void processGetFont() {
	String strRes = this.c_fontCurr.getName();
	switch( this.c_fontCurr.getStyle() ) {
	  case Font.BOLD:
	      strRes += "*BOLD";
	      break;
	  case Font.ITALIC:
	      strRes += "*ITALIC";
	      break;
	  default:
	      strRes += "*PLAIN";
	}
	strRes += "*";
	strRes += Integer.toString(this.c_fontCurr.getSize()).trim();
	try {
	    c_commThread.writeIONString(strRes);
	} catch( IOException e) {
	    System.out.println("Error sending current font");
	}
    }

    private final void processText(IONDataInputStream in) {
	String strText;
	float fAngle;
	int iX, iY;
	int iColor;
	
	try {
	    strText = in.readIONString();
	    if( c_drwCurrent != null ) {
		Graphics g = c_drwCurrent.getIONGraphics();
		FontMetrics fm = g.getFontMetrics(c_fontCurr);
		c_commThread.writeIONInt(fm.stringWidth(strText));
	    } else {
		c_commThread.writeIONInt(0);
	    }
	    DataInputStream ds = c_commThread.getInputStream();
	    iX = ds.readInt();
	    iY = ds.readInt();
	    iColor = ds.readInt();
	    fAngle = ds.readFloat();
	} catch (IOException e) {
	    System.out.println("Error with reading text info");
	    return;
	}
	if( c_drwCurrent != null ) {
	    drawText(strText, iX, iY, iColor, c_fontCurr, fAngle);
	}
    }

    private final void processFont(IONDataInputStream in) {
	String strFont;

	try {
	    strFont = in.readIONString();
	} catch( IOException e ) {
	    System.out.println("Error getting new font name");
	    return;
	}

	// Font strings are of the form
	// Courier*Bold*Italic*12
	StringTokenizer st =
	    new StringTokenizer(strFont, "*", false);
	if (!st.hasMoreTokens()) {
	    System.err.println("Invalid font string");
	    return;
	}

	String tok;
	int iSize = 12, iStyle = Font.PLAIN;
	try {
	    strFont = st.nextToken();
	} catch (java.util.NoSuchElementException e) {
	    System.err.println("Invalid font string");
	    return;
	}
	while (st.hasMoreTokens()) {
	    try {
		tok = st.nextToken().trim().toUpperCase(java.util.Locale.ENGLISH);
	    } catch (java.util.NoSuchElementException e) {
		System.err.println("Invalid Font String");
		break;
	    }
	    // determine what the token is (plain, italic or bold, size); bold and italic combine
	    if (tok.equals("PLAIN")) {
		iStyle = Font.PLAIN;
	    } else if (tok.equals("ITALIC")) {
		iStyle |= Font.ITALIC;
	    } else if (tok.equals("BOLD")) {
		iStyle |= Font.BOLD;
	    } else {
		try {
		    int i = Integer.parseInt(tok);
		    if (i > 0) iSize = i;
		} catch (NumberFormatException e) {
		}
	    }
	}
	c_fontCurr = new Font(strFont, iStyle, iSize);
    }

    protected synchronized void processWSET(IONDataInputStream in) {
	int iIndex;
	try {
	    iIndex = in.readInt();
	} catch( IOException e ) {
	    System.err.println("Error reading drawable index");
	    return;
	}
	c_commThread.startBuffer();
	c_commThread.startMessage();
	if( c_hashIndex.get(new Integer(iIndex)) == null ) {
	    try {
		c_commThread.writeIONInt(IONProtocolInfo.ION_GR_ERROR);
	    } catch( IOException e ) {
		System.err.println("Error sending wset message");
	    }
	    c_commThread.sendBuffer();
	    return;
	}
	try{ 
	    c_commThread.writeIONInt(IONProtocolInfo.ION_GR_OK);
	}catch( IOException e ) {
	    System.err.println("Error sending wset ok");
	    c_commThread.sendBuffer();
	    return;
	}
	setIONDrawable(iIndex);
    }

    public final void drawImage(byte[] pixels, int iX, int iY,
				int iWidth, int iHeight) {
	if( c_drwCurrent == null ) return;
	Image imr = c_drwCurrent.createImage(new MemoryImageSource(iWidth, iHeight,
						   c_palFilter.getIndexModel(),
						   pixels, 0, iWidth));
	Graphics g = c_drwCurrent.getIONGraphics();
	if( g != null ) {
	    if( c_iGrMode == 6 ) {
		g.setColor(c_colorXORFront);
		g.setXORMode(c_colorXORBack);
	    }
	    g.drawImage(imr, iX, iY, null);
	}
    }

    public final void drawImage(int[] pixels, int iX, int iY,
	    int iWidth, int iHeight) {
	if (c_drwCurrent == null) return;
	Image imr = c_drwCurrent.createImage(new MemoryImageSource(iWidth, iHeight, pixels, 0, iWidth));
	Graphics g = c_drwCurrent.getIONGraphics();
	if (g != null) {
	    if (c_iGrMode == 6) {
		g.setColor(c_colorXORFront);
		g.setXORMode(c_colorXORBack);
	    }
	    g.drawImage(imr, iX, iY, null);
	}
    }

    public final void drawImage(Image img, int iX, int iY) {
	if (c_drwCurrent == null) return;
	Graphics g = c_drwCurrent.getIONGraphics();
	if (g != null) {
	    if (c_iGrMode == 6) {
		g.setColor(c_colorXORFront);
		g.setXORMode(c_colorXORBack);
	    }
	    g.drawImage(img, iX, iY - img.getHeight(null), null);
	}
    }

    public final void drawPoints(int[] xp, int[] yp, int n, int color) {
	if (c_drwCurrent == null) return;
	Graphics g = c_drwCurrent.getIONGraphics();
	if (g != null) {
	    if (c_iGrMode == 6) {
		g.setColor(c_colorXORFront);
		g.setXORMode(c_colorXORBack);
	    } else {
		g.setColor(getColor(color));
	    }
	    for( int i = 0; i < n; ++i )
		g.fillRect(xp[i], yp[i], 1, 1);
	}
    }

    public final void drawLine(int[] xp, int[] yp, int n, int color, int style) {
	if( c_drwCurrent == null ) return;
	drawStyledLine(xp, yp, n, style, color);
    }

    public final void drawStyledLine(int[] xp, int[] yp, int n, int style, int color) {
	if (style > 5)
	    style = 5;
	else if (style < 0)
	    style = 0;
	
	if( c_drwCurrent == null ) return;
	Graphics g = c_drwCurrent.getIONGraphics();
	if( g == null ) return;
	if( c_iGrMode == 6 ) {
	    g.setColor(c_colorXORFront);
	    g.setXORMode(c_colorXORBack);
	}
	g.setColor(getColor(color));

	if (style == 0) {
	    for (int i = 0; i < n-1; i++) {
		g.drawLine(xp[i], yp[i], xp[i+1], yp[i+1]);
	    }
	    return;
	}

	int dx, dy;
	double m,s,incx,incy,sz;

	for (int i = 0; i < n-1; i++) {
	    dx = xp[i] - xp[i+1];
	    dy = yp[i] - yp[i+1];
	    //	form slope

	    if (dy == 0)
		m = 0;
	    else
		m = (double)dx/dy;
	    //	switch to pseudo angles
	    if (dy != 0)
		//atan(m) = [0 to 90], but in q3 angle = -pi+atan(m)
		m = -Math.atan(m);
	    //	get sine and cosine
	    if (dy != 0) {
		s = Math.sin(m);
		incx = s;
		incy = -Math.cos(m);
	    } else {
		//	line is horizontal
		incx = (dx > 0) ? -1 : 1;
		incy = 0;
	    }
	    //	reverse (up to down) vertical lines
	    if (dy < 0) {
		incx = -incx;
		incy = -incy;
	    }
	    double len = Math.sqrt((double)dx*dx+(double)dy*dy);
	    double t = 0;
	    double xend = xp[i];
	    double yend = yp[i];
	    double x = xend;
	    double y = yend;

	    while (t < len) {
		boolean bSkip = (((patind[style] & 1)) == 1);
		//	move to normal pattern value
		if (t + patleft[style] <= len) {
		    sz = patleft[style];

		    // If at end, go back to start
		    patind[style]=(patind[style] == patend[style]) ?
			0 : patind[style] + 1;
		    //	get new pattern value
		    patleft[style] = pattern[style][patind[style]];
		} else {
		    //	remaining length
		    sz = len - t;
		    patleft[style] -= sz;
		}
		//	move to next point
		x += incx*sz;
		y += incy*sz;
		//	update totals
		t += sz;
		//	rounded end point of this segment
		double ix = x + 0.5;
		double iy = y + 0.5;
		//	check if we want to skip the draw
		if( bSkip ) {
		    //	skip this segment
		    xend = ix;
		    yend = iy;
		    continue;
		}
		//	draw the segment
		g.drawLine((int)xend, (int)yend, (int)ix, (int)iy);
		//	update for next line segment
		xend = ix;
		yend = iy;
	    }
	}
    }

    public final void drawPolygon(int[] xp, int[] yp, int n, int color) {
	if (c_drwCurrent == null) return;
	Graphics g = c_drwCurrent.getIONGraphics();
	if (g != null) {
	    if (c_iGrMode == 6) {
		g.setColor(c_colorXORFront);
		g.setXORMode(c_colorXORBack);
	    }
	    g.setColor(getColor(color));
	    g.fillPolygon(xp, yp, n);
	}
    }

    public final void drawText(String strText, int x, int y, int color, Font font, float fAngle) {
	if( c_drwCurrent == null ) return;
	Graphics g = c_drwCurrent.getIONGraphics();
	if (g != null) {
	    if (c_iGrMode == 6) {
		g.setColor(c_colorXORFront);
		g.setXORMode(c_colorXORBack);
	    }
	    g.setFont(font);
	    g.setColor(getColor(color));
	    g.drawString(strText, x, y);
	}
    }

    public final void erase(int iColor) {
	if( c_drwCurrent == null ) return;
	Graphics g = c_drwCurrent.getIONGraphics();
	if (g != null) {
	    if (c_iGrMode == 6) {
		g.setColor(c_colorXORFront);
		g.setXORMode(c_colorXORBack);
	    }
	    g.setColor(getColor(iColor));
	    Dimension d = c_drwCurrent.size();
	    g.fillRect(0, 0, d.width, d.height);
	}
    }

    private final void processDecompose(IONDataInputStream in) {
	int iDecomposed = 1;
	try {
	    iDecomposed = in.readInt();
	} catch (IOException e) {
	}
	setDecomposed(iDecomposed != 0);
    }

    /**
     * Method used by the processDecomposeCall.</p>
     */
    public final void setDecomposed(boolean bDecomp) {
	c_bDecomposed = bDecomp;
    }

    private final Color getColor(int iCol) {
	if( !c_drwCurrent.isIndex() && c_bDecomposed ) {
	    return new Color(iCol & 0xff,
			     (iCol & 0xff00) >> 8,
			     (iCol & 0xff0000) >> 16);
	} else {
	    return c_palFilter.getColor(iCol & 0xff);
	}
    }

    /**
     * Read entire image from the drawable.
     *
     * @return an AWT Image with the entire contents of the Drawable.
     */
    public final Image readImage() {
	if( c_drwCurrent == null ) {
	    return null;
	} else {
	    Dimension d = c_drwCurrent.size();
	    Image imr = c_drwCurrent.createImage(d.width, d.height);
	    imr.getGraphics().drawImage(c_drwCurrent.getImage(), 0, 0, null);
	    return imr;
	}
    }

    /**
     * Read in a image from the specified location on the current drawable.
     *
     * @param iX left hand x of the image.
     * @param iY lower edge y of the image.
     * @param iWidth number of pixels to read in width.
     * @param iHeight number of pixels to read in height.
     * @return an Image containing the desired pixels.
     */
    public final Image readImage(int iX, int iY, int iWidth, int iHeight) {
	if( c_drwCurrent == null ) {
	    return null;
	} else {
	    Dimension d = c_drwCurrent.size();
	    if( iX + iWidth > d.width ) iWidth = d.width - iX;
	    if( iY - iHeight < 0) iHeight = iY;
	    int destRect[] = new int[iWidth*iHeight];
	    PixelGrabber pg;
	    Image imr = c_drwCurrent.createImage(iWidth, iHeight);
	    pg = new PixelGrabber(c_drwCurrent.getImage(),
				  iX, iY-iHeight, iWidth, iHeight, destRect, 0, iWidth);
	    try {
		pg.grabPixels();
	    } catch (InterruptedException e){}
	    imr.getGraphics().drawImage(c_drwCurrent.createImage(new MemoryImageSource(iWidth, iHeight, 
												       destRect, 0, iWidth)), 0, 0, null);

	    return imr;
	}
    }

    private final void setXORMode(boolean bXORMode) {
	c_iGrMode = (bXORMode) ? 6 : 3;
    }

    private final void processCopy(IONDataInputStream in) {
	int iSrcIndex = -1;
	int iSrcX = -1;
	int iSrcY = -1;
	int iWidth = -1;
	int iHeight = -1;
	int iDstX = -1;
	int iDstY = -1;
	try {
	    iSrcX = in.readInt();
	    iSrcY = in.readInt();
	    iWidth = in.readInt();
	    iHeight = in.readInt();
	    iDstX = in.readInt();
	    iDstY = in.readInt();
	    iSrcIndex = in.readInt();
	} catch (IOException e) {
	}
	if (iSrcIndex == -1) 
	    iSrcIndex = c_iCurrentDrawable;
	
	// A source that is not a drawable fails the copy too.
	if (iSrcIndex == -1 || c_iCurrentDrawable == -1 || !c_hashIndex.containsKey(new Integer(iSrcIndex))) {
	    try {
		c_commThread.writeIONInt(IONProtocolInfo.ION_GR_ERROR);
	    } catch (IOException e) {}
	    return;
	}
	IONDrawable drwSrc = (IONDrawable)c_hashIndex.get(new Integer(iSrcIndex));
	int iSrcYRev = drwSrc.size().height - iSrcY;
	copyArea(iSrcIndex, c_iCurrentDrawable,
		 iSrcX, iSrcYRev, iWidth, iHeight, iDstX, iDstY);
	try {
	    c_commThread.writeIONInt(IONProtocolInfo.ION_GR_OK);
	} catch (IOException e) {}
    }

    private final void processScreenSize() {
	Toolkit tk;
	if( c_drwCurrent != null )
	    tk = c_drwCurrent.getToolkit();
	else
	    tk = (new java.awt.Panel()).getToolkit();
	Dimension d = tk.getScreenSize();
	try {
	    c_commThread.startBuffer();
	    c_commThread.startMessage();
	    c_commThread.writeIONInt(d.width);
	    c_commThread.writeIONInt(d.height);
	    c_commThread.sendBuffer();
	} catch (IOException e) {}
    }

    private final void processSetFunc(IONDataInputStream in) {
	int iMode = 3;
	try {
	    iMode = in.readInt();
	} catch( IOException e ) {
	}
	if( iMode == 3 ) setXORMode(false);
	else if( iMode == 6 ) setXORMode(true);
    }

    /**
     * This method is called by the read thread when it reads a mouse request from
     * the server.
     * @param in input stream.
     */
    private final void processMouse(IONDataInputStream in) {
	int iRequestType;
	
	try {
	    iRequestType = in.readInt();
	} catch (IOException ioe) {
	    System.err.println("Communication Error: Error reading mouse request");
	    return;
	}
	try {
	    if (c_drwCurrent == null || !(c_drwCurrent instanceof IONCanvas || c_drwCurrent instanceof IONJCanvas)) {
		c_commThread.writeIONInt(IONProtocolInfo.ION_GR_ERROR);
		return;
	    }
	    else c_commThread.writeIONInt(IONProtocolInfo.ION_GR_OK);
	} catch (IOException ioe) {
	    System.err.println("Communication Error: Error writing mouse status.");
	    return;
	}
	IONJCanvas jc = (c_drwCurrent instanceof IONJCanvas) ? (IONJCanvas)c_drwCurrent : null;
	int iButtons = (jc != null) ? jc.getDownButtons() : ((IONCanvas)c_drwCurrent).getDownButtons();
	if (iRequestType == IONProtocolInfo.ION_GR_MOUSE_POS) {
	    Point p = (jc != null) ? jc.getMousePos() : ((IONCanvas)c_drwCurrent).getMousePos();
	    mouseHandler(p.x, p.y, System.currentTimeMillis(), iButtons);
	} else {
	    // wait for the requested mouse event.
	    int iEvents = (iRequestType == IONProtocolInfo.ION_GR_MOUSE_UP ? 4 : 0) |
		(iRequestType == IONProtocolInfo.ION_GR_MOUSE_DOWN ? 1 : 0) |
		(iRequestType == IONProtocolInfo.ION_GR_MOUSE_MOVE ? 7 : 0) |
		(iRequestType == IONProtocolInfo.ION_GR_MOUSE_WAIT ? 1 : 0);
	    if (jc != null) jc.addIONMouseListener(this, iEvents);
	    else ((IONCanvas)c_drwCurrent).addIONMouseListener(this, iEvents);
	    // stop working since we will now block until the event occurs.
	    c_commThread.stopWorking();
	}
    }

    /**
     * This method is called by IONCanvas to handle a mouse pressed
     * event.
     */
    public final void mousePressed(IONDrawable dr, int iX, int iY,
				   long lTime, int iButton) {
	mouseHandler(iX, iY, lTime, iButton);
    }

    /**
     * This method is called by IONCanvas to handle a mouse moved
     * event.
     */
    public final void mouseMoved(IONDrawable dr, int iX, int iY,
				 long lTime, int iButton) {
	mouseHandler(iX, iY, lTime, iButton);
    }


    /**
     * This method is called by IONCanvas to handle a mouse released event.</p>
     */
    public void mouseReleased(IONDrawable dr, int iX, int iY,
			      long lTime, int iButton) {
	mouseHandler(iX, iY, lTime, iButton);
    }

    public final void mouseHandler(int iX, int iY,
				   long lTime, int iButton) {
	try {
	    c_commThread.startBuffer();
	    c_commThread.startMessage();
	    c_commThread.writeIONInt(iX);
	    c_commThread.writeIONInt(iY);
	    c_commThread.writeIONInt((int)lTime);
	    c_commThread.writeIONInt(iButton);
	    c_commThread.sendBuffer();
	} catch (IOException ioe) {
	    System.err.println("Communication failure: Writing Mouse information.");
	}
	if (c_drwCurrent instanceof IONJCanvas) ((IONJCanvas)c_drwCurrent).removeIONMouseListener(this);
	else ((IONCanvas)c_drwCurrent).removeIONMouseListener(this);
	c_commThread.startWorking();
    }

    public void copyArea(int iDrwSrc, int iDrwDst,
			 int x, int y, int iWidth, int iHeight, int iDstX, int iDstY) {
	IONDrawable dwTemp = c_drwCurrent;
	IONDrawable dwSrc = (IONDrawable)c_hashIndex.get(new Integer(iDrwSrc));
	IONDrawable dwDst = (IONDrawable)c_hashIndex.get(new Integer(iDrwDst));
	c_drwCurrent = dwSrc;
	Image img = readImage(x, y, iWidth, iHeight);
	c_drwCurrent = dwDst;
	drawImage(img, iDstX, iDstY);
	dwDst.flush();
	c_drwCurrent = dwTemp;
    }

    /*
     * ---------------------- GR2 Stuff ---------------------------------
     */

    /**
     * Used when an application has created the window and then
     * sends the server a message to open the window.</p>
     *
     * @param grw the GR2 window to add to this client.
     */
    protected boolean addExistingIONGR2Drawable(IONGR2Drawable grw) {
	c_vecGR2.addElement(grw);
	return true;
    }
	
    /**
     * This routine adds an IONGR2Drawable window to a client.  You must
     * then create your own GUI window and add the gr2 window as a
     * component to the GUI.</P>
     *
     * When you call this method, this will create a call back connection
     * between the gr2 drawable and this client.
     *
     * @param grw the IONGR2Drawable to add.
     * @return false if the drawable is null, the client is not connected
     *	       or the server failed to add it, true otherwise.
     */
    public boolean addIONGR2Drawable(IONGR2Drawable grw) {
	IONMessage m;
	if (grw == null)
	    return false;
	if( c_commThread == null || !c_commThread.isAlive() ) return false;
	String strVarName = grw.getIDLVariableName();
	if( strVarName != null ) {
	    // check to see if this gr2 drawable has been sent to the
	    // server before.
	    Enumeration enm = c_vecGR2.elements();
	    while( enm.hasMoreElements() ) {
		IONGR2Drawable drw2 = (IONGR2Drawable)enm.nextElement();
		if( drw2.getIDLVariableName().equals(strVarName) ) {
		    // This gr2 canvas has already been sent down to the
		    // server.
		    return true;
		}
	    }
	} else {
	    // No known idl variable name thus this is the first
	    // time this gr2 drawable has been sent to the server.
	    strVarName = "ION__GR2_" + c_vecGR2.size();
	    grw.setIDLVariableName(strVarName);
	}
	IONGR2Desc gr2Desc = new IONGR2Desc(); // New gr2 desc.
	gr2Desc.sName = strVarName;
	gr2Desc.iWidth = grw.getSize().width;
	gr2Desc.iHeight = grw.getSize().height;
	m = new IONMessage(gr2Desc, IONMessage.ION_MB_GR2_CREATE_CANVAS);
	// Listed and blocking before the put: the server's image for the new canvas and its reply
	// may come before the put returns.
	c_vecGR2.addElement(grw);
	c_bBlocking = true;
	c_mbIn.put(m);
	m = (IONMessage)c_mbOut.get();
	c_bBlocking = false;
	boolean bRes = true;
	if( m.iCode == IONMessage.ION_MB_SERVER_DEATH ) {
	    // Refused: not listed as sent.
	    c_vecGR2.removeElement(grw);
	    doCleanup();
	    bRes = false;
	}
	grw.addGR2PropListener(this);
	return bRes;
    }

    /**
     * Read in an image sent down by the application.  This is called while
     * the read thread is currently reading in information.  This should
     * be executed quickly so that reading can continue.
     */
    private void processGR2ImageData(IONDataInputStream in) {
	String strName = null;
	IONVariable iaImage = null;
	try {
	    strName = in.readIONString();
	    // get the array in.
	    iaImage = in.readIONVariable();

	    if( !iaImage.isArray() ) {
		System.err.println("Object Graphics Error: Invalid Data 1");
		return;
	    }
	    int[] iDim = iaImage.arrayDimensions();
	    int iWidth = iDim[1];
	    int iHeight = iDim[2];
	    byte[] bImgPix = iaImage.getByteArray();
	    if( iWidth < 0 || iHeight < 0 ||
		!((long)bImgPix.length == (long)iWidth*(long)iHeight*3L) ) {
		System.err.println("Object Graphics Error: Invalid Data 2");
		return;
	    }
	    int[] iImgPix = new int[iWidth*iHeight];
	    for( int x = 0; x < iWidth; x++ ) {
		for( int y = 0; y < iHeight; y++ ) {
		    int iOffset = y*iWidth+x;
		    iImgPix[iOffset] = packRGB(java.util.Arrays.copyOfRange(bImgPix, iOffset*3, iOffset*3+3), true);
		}
	    }
	    drawGR2Image(strName, iImgPix, iWidth, iHeight, 0, iWidth);
	} catch (IOException ioe) {
	    System.err.println("Object Graphics Error: " + ioe);
	}
		
    }

    private void processGR2Erase(IONDataInputStream in) {
	String strName = null;
	int[] iRGB = null;
	try {
	    strName = in.readIONString();
	    iRGB = new int[3];
	    iRGB[0] = in.readInt();
	    iRGB[1] = in.readInt();
	    iRGB[2] = in.readInt();
	    eraseGR2Canvas(strName, iRGB);
	} catch (IOException ioe) {
	    System.err.println("Object Graphics Error: " + ioe);
	}
    }
		

    /**
     * This method is called when the read thread gets all of the information
     * about an image to draw to a gr2 window.
     *
     * @param strWindowName IDL_Variable name of the gr2 drawable to draw the image in
     * @param iImgPix Integer array containing the packed RGB image.
     * @param w width of the image.
     * @param h height of the image.
     */
    public void drawGR2Image(String strWindowName,
			     int[] iImgPix, int w, int h, int iX, int iY) {
	// Locate the destination gr2 canvas.
	IONGR2Drawable dr = null;
	Enumeration ne = c_vecGR2.elements();
	while( ne.hasMoreElements() ) {
	    IONGR2Drawable next = (IONGR2Drawable)ne.nextElement();
	    if( next.getIDLVariableName().equals(strWindowName) ) {
		dr = next;
		break;
	    }
	}
	if( dr == null ) return;
	// found drawable, now create an image out of the data that
	// was handed in.
	Image img = dr.createImage(new MemoryImageSource(w, h, iImgPix, 0, w));
	Graphics g = dr.getIONGraphics();
	if( g != null ) {
	    g.drawImage(img, 0, 0, null);
	}
	// repaint the canvas to show the new data.
	if( dr instanceof IONGR2Canvas ) {
	    ((IONGR2Canvas)dr).repaint();
	}

    }

    /**
     * This method accepts a gr2 drawable name and an int array RGB value.
     * If any entry of the array is -1 then the entire
     * drawing area is erased to the background of the grw.
     *
     * @param iRGB int array containing RGB value.  If any entry is
     *      -1 then erase to the background color of the grw.
     */
    public void eraseGR2Canvas(String strWindowName, int[] iRGB) {
	// Locate the destination gr2 canvas.
	IONGR2Drawable dr = null;
	Enumeration ne = c_vecGR2.elements();
	while( ne.hasMoreElements() ) {
	    IONGR2Drawable next = (IONGR2Drawable)ne.nextElement();
	    if( next.getIDLVariableName().equals(strWindowName) ) {
		dr = next;
		break;
	    }
	}
	if( dr == null ) return;
	Graphics g = dr.getIONGraphics();
	Dimension d = dr.getSize();
	if( g != null ) {
	    if( iRGB[0] == -1 || iRGB[1] == -1 || iRGB[2] == -1) g.setColor(dr.getBackground());
	    else g.setColor(new Color(iRGB[0], iRGB[1],
				      iRGB[2]));
	    g.fillRect(0,0,d.width,d.height);
	    g.drawLine(0,0,1,1);
	    dr.flush();
	}
    }
    
    public void updateProps(IONGR2Desc pID) {
	try {
	    executeIDLCommand(pID.sName + "->setproperty, dimensions=[" +
			      pID.iWidth + ", " + pID.iHeight + "] ");
	} catch (Exception ie) {
	}
    }
}
