/*
 * Draws plots, contours, surfaces and maps through both the AWT and the Swing drawable of each
 * kind, each on its own connection to a StandIn server that the whole class shares. connect() ends
 * the previous connection and frame, opens a connection of the class the drawable needs, shows the
 * drawable and adds it. A test then sets data and properties, draws, and checks pixels in
 * fractional regions, the output log and the IDL variables the drawing left behind.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/** The AWT and Swing drawables on their connections, drawing through the stand-in. */
public class DrawablesTest {
	static StandIn server;
	IONCallableClientTest.Log log;
	IONGraphicsClient connection;
	Frame frame;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandIn.start("-port", "0");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	@After
	public void disconnect() {
		frame.dispose();
		connection.disconnect();
	}

	/** Shows the drawable and adds it to a new connection of its kind, IONGrConnection or IONJGrConnection. */
	IONGraphicConnection connect(IONGraphicDrawable d) throws Exception {
		// Each test loops over two drawables, so the first connection is closed here and the last
		// one by the @After method.
		if (frame != null)
			disconnect();
		log = new IONCallableClientTest.Log();
		connection = d instanceof IONJGrDrawable ? new IONJGrConnection() : new IONGrConnection();
		connection.addIONOutputListener(log);
		connection.connect("localhost", server.port());
		frame = Drawn.show((Component) d);
		((IONGraphicConnection) connection).addDrawable(d);
		return (IONGraphicConnection) connection;
	}

	/**
	 * Regions are x0, y0, x1, y1 fractions with y counted from the top: for a 200 by 150 image,
	 * LOWER_LEFT spans x 40 to 90 and y 82 to 120.
	 */
	static final double[] LOWER_LEFT = {.2, .55, .45, .8}, UPPER_LEFT = {.2, .2, .45, .45};

	static int lit(Image img, double[] r) {
		return Drawn.lit(img, r[0], r[1], r[2], r[3]);
	}

	@Test
	public void plotsDrawTheirData() throws Exception {
		float[] rising = {0, 1, 2, 3}, falling = {3, 2, 1, 0};
		for (IONGraphicDrawable d : new IONGraphicDrawable[] {new IONPlot(200, 150, rising), new IONJPlot(200, 150, rising)}) {
			connect(d);
			IONGrPlot plot = d instanceof IONPlot ? ((IONPlot) d).c_grPlot : ((IONJPlot) d).c_grPlot;
			d.draw();
			Image img = d.getImage();
			// Rising data starts low on the left, so only the lower-left region is lit.
			assertTrue(lit(img, LOWER_LEFT) > 0);
			assertEquals(0, lit(img, UPPER_LEFT));

			plot.setYValue(falling);
			d.setNoErase(true);
			d.draw();
			// With no erase the falling line is added to the rising one, lighting both corners.
			assertTrue(lit(img, LOWER_LEFT) > 0 && lit(img, UPPER_LEFT) > 0);

			d.setNoErase(false);
			plot.setProperty("COLOR", new IONVariable(255));
			d.draw();
			// Erasing again leaves only the falling line, and COLOR=255 makes every drawn pixel in
			// column 60 pure red, so the axes and the data share that colour.
			assertEquals(0, lit(img, LOWER_LEFT));
			assertTrue(lit(img, UPPER_LEFT) > 0);
			for (int y = 0; y < 150; y++)
				assertTrue(Drawn.rgb(img, 60, y) == 0 || Drawn.rgb(img, 60, y) == 0xff0000);
		}
	}

	@Test
	public void contoursDrawTheirData() throws Exception {
		double[][] z = new double[12][16];
		double[] x = new double[16], y = new double[12];
		for (int r = 0; r < 12; r++)
			for (int c = 0; c < 16; c++) {
				// Z is each cell's distance from row 6, column 8, giving rings around the middle.
				z[r][c] = Math.hypot(r - 6, c - 8);
				x[c] = c;
				y[r] = r;
			}
		for (IONGraphicDrawable d : new IONGraphicDrawable[] {new IONContour(200, 150, z, x, y), new IONJContour(200, 150, z, x, y)}) {
			IONGraphicConnection c = connect(d);
			IONGrContour contour = d instanceof IONContour ? ((IONContour) d).c_grContour : ((IONJContour) d).c_grContour;
			contour.setZValue("NO_SUCH_VARIABLE");
			d.draw();
			// Naming an undefined variable makes the draw fail with a syntax error in the log.
			assertEquals("% Syntax error.", log.last());
			// The array replaces the name set before it.
			contour.setZValue(z);
			d.draw();
			// The draw stores Z as a 2-D IDL variable and Y with its 12 row positions.
			assertEquals(2, c.getIDLVariable("_$IONGRCONTOUR_Z").getNumberDimensions());
			assertEquals(12, c.getIDLVariable("_$IONGRCONTOUR_Y").getTotalElements());
			assertTrue(Drawn.lit(d.getImage(), .15, .15, .9, .85) > 100);
			assertEquals(1, log.lines.size() - 1);
		}
	}

	@Test
	public void surfacesDrawTheirData() throws Exception {
		double[][] z = {{0, 1, 0}, {1, 3, 1}, {0, 1, 0}, {0, 0, 0}};
		for (IONGraphicDrawable d : new IONGraphicDrawable[] {new IONSurface(200, 150), new IONJSurface(200, 150)}) {
			IONGraphicConnection c = connect(d);
			IONGrSurface surface = d instanceof IONSurface ? ((IONSurface) d).c_grSurface : ((IONJSurface) d).c_grSurface;
			surface.setZValue("NO_SUCH_VARIABLE");
			surface.setYValue("NO_SUCH_Y");
			surface.setXValue(new int[] {0, 1, 2});
			surface.setYValue(new int[] {0, 1, 2, 3});
			// Each value set replaces the one before it, so the draw uses only the arrays.
			surface.setZValue(z);
			surface.setProperty("SHADED", new IONVariable(1));
			d.draw();
			assertEquals(1, log.lines.size());
			assertEquals(4, c.getIDLVariable("_$IONGRSURFACE_Y").getTotalElements());
			assertTrue(Drawn.lit(d.getImage(), .1, .1, .9, .9) > 100);
			// X and Y given with Z keep their own lengths.
			new IONGrSurface(z, new double[] {0, 1, 2}, new double[] {0, 1, 2, 3}).draw(c);
			assertEquals(4, c.getIDLVariable("_$IONGRSURFACE_Y").getTotalElements());
		}
	}

	@Test
	public void mapsDrawTheirGraphics() throws Exception {
		byte[][] picture = new byte[10][20];
		for (int r = 0; r < 10; r++)
			for (int c = 0; c < 20; c++)
				picture[r][c] = (byte) (60 + c);
		for (IONGraphicDrawable d : new IONGraphicDrawable[] {new IONMap(200, 150), new IONJMap(200, 150)}) {
			IONGraphicConnection c = connect(d);
			d.addGraphic(new IONGrMapImage(picture));
			d.addGraphic(new IONGrMapGrid());
			d.addGraphic(new IONGrMapContinents());
			d.setMulti(new int[] {0, 2, 1});
			d.executeIDLCommand("ERASE, 255");
			d.draw();
			assertEquals("% MAP_CONTINENTS: the stand-in has no coastline data.", log.last());
			Image img = d.getImage();
			// The map (180 x 90 in the middle) holds the image's greys, crossed by white grid lines.
			assertEquals(0x3c3c3c, Drawn.rgb(img, 12, 40));
			assertEquals(0xffffff, Drawn.rgb(img, 100, 40));
			assertEquals(0xffffff, Drawn.rgb(img, 40, 75));
			// Maps draw with no erase.
			assertEquals(0xff0000, Drawn.rgb(img, 5, 5));
			c.executeIDLCommand("PRINT, !P.MULTI");
			// !P.MULTI reads back the three values set by setMulti.
			assertEquals("0 2 1", log.last());
		}
	}

	@Test
	public void debugWindowEchoesCommandsShowsAndOpensAbout() throws Exception {
		IONPlot plot = new IONPlot(100, 100);
		final IONGrConnection c = (IONGrConnection) connect(plot);
		c.debugMode(true);
		c.executeIDLCommand("PRINT, 6 * 7");
		assertTrue(c.c_winDebug.c_taLog.getText().endsWith("IDL:32>PRINT, 6 * 7\n42\n"));
		// The About item is clicked on the event thread, and the loop waits up to two seconds for
		// its window to show.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				c.c_winDebug.c_itmAbout.dispatchEvent(new ActionEvent(c.c_winDebug.c_itmAbout, ActionEvent.ACTION_PERFORMED, "About"));
			}
		});
		for (int i = 0; i < 200 && (c.c_winDebug.c_winAbout == null || !c.c_winDebug.c_winAbout.isShowing()); i++)
			Thread.sleep(10);
		assertTrue(c.c_winDebug.c_winAbout.c_taAbout.getText().endsWith("IONJava client version: ION_6.2"));
		c.c_winDebug.c_winAbout.dispose();

		// Shift-click on a Swing drawable shows its connection's debug window.
		IONJPlot swing = new IONJPlot(100, 100);
		IONJGrConnection j = (IONJGrConnection) connect(swing);
		j.debugMode(true);
		swing.dispatchEvent(new MouseEvent(swing, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, 10, 10, 1, false));
		assertTrue(j.c_winDebug.isShowing());
		j.c_winDebug.dispose();
		// One with no connection yet takes the shift-click quietly.
		IONJPlot alone = new IONJPlot(100, 100);
		// This passes as long as dispatching the event throws nothing.
		alone.dispatchEvent(new MouseEvent(alone, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, 10, 10, 1, false));
	}
}
