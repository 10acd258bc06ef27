/*
 * Runs the example applet pages inside AppletHost against one StandIn server that the whole class
 * shares, started on a free port, and checks what the applets draw, log and print. Each test
 * writes its page to a temporary file with the server's port put in, hosts the page, then polls
 * until the expected pixels or output appear. System.out is captured per test so that status lines
 * and document requests printed by the host can be searched. Afterwards output is restored and the
 * applets and frame are released.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import examples.AppletHost;
import standin.StandIn;

/** The example pages' applets, hosted by the example that plays the browser, against the stand-in. */
public class AppletsTest {
	static StandIn server;
	AppletHost host;
	PrintStream stdout = System.out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server take any free port; open() writes server.port() into each page.
		server = StandIn.start("-port", "0");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	@Before
	public void capture() {
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void close() {
		// Output is restored first, so anything printed while applets are destroyed goes to the
		// real console.
		System.setOut(stdout);
		for (java.util.Enumeration<Applet> e = host.getApplets(); e.hasMoreElements();)
			e.nextElement().destroy();
		host.frame.dispose();
	}

	/** Hosts the page with the stand-in's port in place of 7085. */
	AppletHost open(String html) throws Exception {
		File page = File.createTempFile("page", ".html", new File("target"));
		page.deleteOnExit();
		// Only a value written exactly as "7085", quotes included, is replaced; a bare 7085
		// elsewhere in the page stays as it is.
		Files.write(page.toPath(), html.replace("\"7085\"", "\"" + server.port() + "\"").getBytes("UTF-8"));
		host = new AppletHost(page);
		host.start();
		return host;
	}

	AppletHost example(String name) throws Exception {
		return open(page(name));
	}

	static String page(String name) throws Exception {
		return new String(Files.readAllBytes(new File("examples/applets/" + name + ".html").toPath()), "UTF-8");
	}

	IONGraphicApplet applet(String name) {
		return (IONGraphicApplet) host.getApplet(name);
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Polls every 100 ms for at most 250 tries, about 25 seconds, then checks once more, so
		// success on the last try passes and a timeout fails as an assertion.
		for (int i = 0; i < 250 && !done.call(); i++)
			Thread.sleep(100);
		assertTrue(done.call());
	}

	void awaitPixels(final String applet, final int rgb) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// More than 20 pixels of the colour counts as drawn; the null check covers a
				// drawable that has no image yet.
				return applet(applet).c_ionDrw.getImage() != null && Drawn.count(applet(applet).c_ionDrw.getImage(), rgb) > 20;
			}
		});
	}

	void awaitPrinted(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return printed.toString().contains(text);
			}
		});
	}

	@Test
	public void graphicAppletRunsItsCommands() throws Exception {
		example("graphic");
		awaitPixels("graphic", 0xffffff);
		IONGraphicApplet a = applet("graphic");
		// DECOMPOSED_COLOR=NO: the erase colour 100 is a palette index, grey in table 0.
		assertEquals(0x646464, Drawn.rgb(a.c_ionDrw.getImage(), 5, 5));
		assertTrue(a.c_ionCon.c_winDebug.c_taLog.getText().contains(">PLOT, SIN(FINDGEN(60) / 6), COLOR=255, NOERASE=1\n"));
		a.c_ionDrw.dispatchEvent(new MouseEvent(a.c_ionDrw, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
		// The press at (10, 10) asks for a document relative to the page, which open() wrote into
		// target, so the printed URL starts with that directory's URL.
		assertTrue(printed.toString().contains("show document: " + new File("target").toURI().toURL()));
		assertTrue(printed.toString().contains("plot.html in _self"));
	}

	@Test
	public void connectionAppletServesItsClients() throws Exception {
		example("shared");
		awaitPixels("connection", 0x0000ff);
		awaitPixels("client_plot", 0xffff00);
		awaitPixels("client_map", 0xffffff);
		awaitPrinted("IDL>% MAP_CONTINENTS: the stand-in has no coastline data.");
	}

	@Test
	public void asyncConnectionAppletServesItsClientsThenCloses() throws Exception {
		// The two added PARAM tags turn on ASYNC_COMMANDS and SERVER_DISCONNECT for the connection
		// applet; the test then waits for its communication thread to end.
		open(page("shared").replace("<param name=\"N_CLIENTS\" value=\"2\">",
				"<param name=\"N_CLIENTS\" value=\"2\"><param name=\"ASYNC_COMMANDS\" value=\"YES\"><param name=\"SERVER_DISCONNECT\" value=\"YES\">"));
		awaitPixels("connection", 0x0000ff);
		awaitPixels("client_plot", 0xffff00);
		awaitPixels("client_map", 0xffffff);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !applet("connection").c_ionCon.c_commThread.isAlive();
			}
		});
	}

	@Test
	public void asyncCommandsRunInOrderAndDisconnectCloses() throws Exception {
		example("async");
		final IONGraphicApplet async = applet("async"), once = applet("once");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return async.c_ionCon.c_winDebug != null && async.c_ionCon.c_winDebug.c_taLog.getText().endsWith("\nabc\n");
			}
		});
		assertEquals(0xff0000, Drawn.rgb(async.c_ionDrw.getImage(), 5, 5));
		assertEquals(0x00ff00, Drawn.rgb(async.c_ionDrw.getImage(), 100, 75));
		awaitPixels("once", 0x00ff00);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !once.c_ionCon.c_commThread.isAlive();
			}
		});
		// The async applet's thread is still running after the once applet's thread has ended.
		assertFalse(async.c_ionCon.c_commThread == null || !async.c_ionCon.c_commThread.isAlive());
	}

	@Test
	public void appletsWithoutAConnectionSayWhy() throws Exception {
		// Binding port 0 and closing the socket at once yields a port with no listener, so the
		// refused applet's connection fails.
		java.net.ServerSocket unused = new java.net.ServerSocket(0);
		unused.close();
		open("<applet code=\"com.cyroro.ion.IONGraphicApplet\" name=\"lonely\" width=\"100\" height=\"80\">"
				+ "<param name=\"ION_CONNECTION_NAME\" value=\"nobody\"></applet>"
				+ "<applet code=\"com.cyroro.ion.IONGraphicApplet\" name=\"refused\" width=\"100\" height=\"80\">"
				+ "<param name=\"SERVER_NAME\" value=\"localhost\"><param name=\"PORT_NUMBER\" value=\"" + unused.getLocalPort() + "\"></applet>");
		awaitPrinted("status: Error: Unable to find connection applet nobody");
		// The failed connection's error is the last word of the refused applet.
		assertTrue(printed.toString().contains("status: IO Error connecting to the server\n"));
		// No status line may carry only blank text.
		assertFalse(printed.toString().contains("status:  \n"));
	}

	@Test
	public void plotAppletDrawsItsValues() throws Exception {
		// Every closing applet tag in the page gets the extra XTITLE param.
		open(page("plot").replace("</applet>", "<param name=\"XTITLE\" value=\"time axis\"></applet>"));
		awaitPixels("plot", 0xff0000);
		assertTrue(Drawn.lit(applet("plot").c_ionDrw.getImage(), .15, .7, .4, .85) > 0);
		assertEquals(0, Drawn.lit(applet("plot").c_ionDrw.getImage(), .15, .15, .4, .6));
	}

	@Test
	public void contourAppletDrawsItsValues() throws Exception {
		open(page("contour").replace("</applet>", "<param name=\"DEBUG_MODE\" value=\"YES\"></applet>"));
		awaitPixels("contour", 0x00ff00);
		assertTrue(Drawn.count(applet("contour").c_ionDrw.getImage(), 0x00ff00) > 500);
		// No COLOR_TABLE, no LOADCT.
		assertFalse(applet("contour").c_ionCon.c_winDebug.c_taLog.getText().contains(">loadct"));
	}

	@Test
	public void surfaceAppletDrawsItsValues() throws Exception {
		example("surface");
		awaitPixels("surface", 0x00ffff);
		assertTrue(Drawn.count(applet("surface").c_ionDrw.getImage(), 0x00ffff) > 500);
	}

	@Test
	public void mapAppletDrawsItsGraphics() throws Exception {
		example("map");
		awaitPrinted("IDL>% MAP_CONTINENTS: the stand-in has no coastline data.");
		java.awt.Image img = applet("map").c_ionDrw.getImage();
		assertTrue(Drawn.count(img, 0xff0000) > 50 && Drawn.count(img, 0x00ff00) > 50 && Drawn.count(img, 0xffffff) > 50);
		assertTrue(Drawn.count(img, 0x808080) > 0);
		// MAP_LON=30 puts the grid's first meridian, 135 W, 14 pixels in from the border.
		int meridian = 0;
		// Counts white pixels down column 32 over the first 200 rows; more than 150 means a
		// vertical line runs there.
		for (int y = 0; y < 200; y++)
			meridian += Drawn.rgb(img, 32, y) == 0xffffff ? 1 : 0;
		assertTrue(meridian > 150);
	}
}
