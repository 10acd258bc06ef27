/*
 * Checks what IONGraphicsClient's canvases show after IDL graphics commands run on a new StandIn
 * server for each test. Two AWT canvases are shown and added before each test, and commands draw
 * on whichever drawable is current. Pixels are read back through Drawn and values through
 * getIDLVariable.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandIn;

/** What the stand-in's graphics operations draw on IONGraphicsClient's drawables. */
public class GraphicsClientTest {
	StandIn server;
	IONGraphicsClient client;
	IONCallableClientTest.Log log = new IONCallableClientTest.Log();
	IONCanvas a = new IONCanvas(200, 150), b = new IONCanvas(200, 150);
	Frame frame;

	@Before
	public void connect() throws Exception {
		server = StandIn.start("-port", "0");
		client = new IONGraphicsClient();
		client.addIONOutputListener(log);
		client.connect("localhost", server.port());
		frame = Drawn.show(a, b);
		// a gets index 32 and b gets 33; b, added last, is where commands draw until WSET picks
		// another.
		assertEquals(32, client.addIONDrawable(a));
		assertEquals(33, client.addIONDrawable(b));
	}

	@After
	public void disconnect() throws Exception {
		frame.dispose();
		client.disconnect();
		server.close();
	}

	int run(String command) throws Exception {
		return client.executeIDLCommand(command);
	}

	static void resize(final Component c, final int width, final int height) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				c.setSize(width, height);
			}
		});
	}

	@Test
	public void drawsTheOperations() throws Exception {
		Image img = b.getImage();
		// With decomposed colour the value holds red in its low byte, so 16711680 (0xff0000)
		// erases to 0x0000ff in RGB and COLOR=255 draws red.
		run("ERASE, 16711680 & PLOTS, [10, 20], [10, 10], PSYM=3, COLOR=255");
		assertEquals(0x0000ff, Drawn.rgb(img, 100, 100));
		assertEquals(0xff0000, Drawn.rgb(img, 10, 10));
		run("POLYFILL, [20, 60, 60, 20], [20, 20, 60, 60], COLOR=65280");
		assertEquals(0x00ff00, Drawn.rgb(img, 40, 40));
		// Enlarged, the canvas keeps its drawing and draws on its new part too. Sized on the event
		// thread, between the frame's own layouts.
		resize(b, 300, 200);
		run("PLOTS, [299, 299], [199, 199], PSYM=3, COLOR=255");
		assertEquals(0x00ff00, Drawn.rgb(b.getImage(), 40, 40));
		assertEquals(0xff0000, Drawn.rgb(b.getImage(), 299, 199));
		resize(b, 200, 150);
		img = b.getImage();

		run("ERASE & PLOTS, [0, 199], [100, 100]");
		int solid = Drawn.lit(img, 0, 0, 1, 1);
		run("ERASE & PLOTS, [0, 199], [100, 100], LINESTYLE=2");
		int dashed = Drawn.lit(img, 0, 0, 1, 1);
		// A solid line across the 200-pixel width lights at least 199 pixels; the dashed one must
		// light more than 50 but under three quarters of that.
		assertTrue(solid >= 199 && dashed > 50 && dashed < solid * 3 / 4);

		run("DEVICE, DECOMPOSED=0 & LOADCT, 3 & ERASE, 100");
		assertEquals("% LOADCT: Loading table 3", log.last());
		// With DECOMPOSED=0, ERASE, 100 uses index 100 of table 3.
		assertEquals(0x64249b, Drawn.rgb(img, 5, 5));
		run("LOADCT, 0 & TV, [[0b, 255b], [128b, 64b]], 5, 5");
		// The 2 by 2 array is drawn from (5, 5): 255 lands at (6, 5) as white, and 128 lands at
		// (5, 6) as mid grey in table 0.
		assertEquals(0xffffff, Drawn.rgb(img, 6, 5));
		assertEquals(0x808080, Drawn.rgb(img, 5, 6));
		run("DEVICE, DECOMPOSED=1 & TV, [[[255b, 0b, 0b], [0b, 255b, 0b]]], 30, 30, TRUE=1");
		// TRUE=1 reads the array as pixel-interleaved RGB, so the two triples give a red and a
		// green pixel side by side.
		assertEquals(0xff0000, Drawn.rgb(img, 30, 30));
		assertEquals(0x00ff00, Drawn.rgb(img, 31, 30));

		run("ERASE & DEVICE, SET_FONT='Monospaced*BOLD*20' & XYOUTS, 10, 100, 'Hello'");
		assertTrue(Drawn.lit(img, 0, 0.4, 0.5, 0.7) > 30);
		run("DEVICE, GET_FONTNAMES=names, GET_CURRENT_FONT=font, GET_SCREEN_SIZE=screen, GET_GRAPHICS_FUNCTION=function");
		assertEquals("Monospaced*BOLD*20", client.getIDLVariable("font").getString());
		assertTrue(Arrays.asList(client.getIDLVariable("names").getStringArray()).contains("Monospaced"));
		int[] screen = client.getIDLVariable("screen").getIntArray();
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, screen[0]);
		// Before any change the graphics function reads 3.
		assertEquals(3, client.getIDLVariable("function").getInt());

		run("ERASE & DEVICE, SET_GRAPHICS_FUNCTION=6 & POLYFILL, [0, 50, 50, 0], [0, 0, 50, 50], COLOR=255");
		assertEquals(0x00ffff, Drawn.rgb(img, 25, 25));
		run("POLYFILL, [0, 50, 50, 0], [0, 0, 50, 50], COLOR=255 & DEVICE, GET_GRAPHICS_FUNCTION=function");
		// Function 6 is XOR: filling the same square a second time returns it to black.
		assertEquals(0, Drawn.rgb(img, 25, 25));
		assertEquals(6, client.getIDLVariable("function").getInt());
	}

	@Test(timeout = 60000)
	public void copiesAndSelectsDrawables() throws Exception {
		// Window 99 was never added, so WSET fails and logs why.
		assertTrue(run("WSET, 99") != 0);
		assertEquals("% WSET: Window is closed and unavailable.", log.last());
		assertEquals(0, run("WSET, 32 & ERASE, 255 & PLOTS, [0, 199], [149, 149], COLOR=65280 & WSET, 33 & ERASE"));
		assertEquals(33, client.getCurrentIndex());
		assertEquals(0xff0000, Drawn.rgb(a.getImage(), 100, 100));
		assertEquals(0, Drawn.rgb(b.getImage(), 100, 100));

		// COPY counts source y from the bottom; the copy lands with its lower edge at the destination y.
		assertEquals(0, run("DEVICE, COPY=[0, 0, 20, 20, 50, 50, 32]"));
		// Rows 30 to 49 receive a's bottom 20 rows: the red erase, with the green line from a's
		// last row landing at row 49.
		assertEquals(0xff0000, Drawn.rgb(b.getImage(), 60, 30));
		assertEquals(0x00ff00, Drawn.rgb(b.getImage(), 60, 49));
		assertEquals(0, Drawn.rgb(b.getImage(), 60, 60));
		// A source that is no drawable fails the copy, and the next command still runs.
		assertTrue(run("DEVICE, COPY=[0, 0, 20, 20, 50, 50, 99]") != 0);
		assertEquals(0, run("PRINT, 'after'"));

		Image region = client.readImage(50, 50, 20, 30);
		// The returned image has exactly the requested width and height.
		assertEquals(20, region.getWidth(null));
		assertEquals(30, region.getHeight(null));
		assertEquals(0xff0000, Drawn.rgb(region, 10, 25));
		assertEquals(0, Drawn.rgb(region, 10, 5));
	}

	@Test
	public void cursorReadsTheMouse() throws Exception {
		IONJCanvas swing = new IONJCanvas(120, 90);
		Frame f = Drawn.show(swing);
		f.setLocation(400, 300);
		client.addIONDrawable(swing);
		for (final java.awt.Component canvas : new java.awt.Component[] {a, swing}) {
			client.setIONDrawable(((IONDrawable) canvas).getIndex());
			new Thread() {
				public void run() {
					try {
						// Clicks once CURSOR has asked the canvas for the mouse, and again while it
						// still waits, as a click can be lost under Xvfb.
						while (listener(canvas) == null)
							Thread.sleep(20);
						Robot robot = new Robot();
						// Keeps clicking at (30, 40) inside the canvas while the listener is still
						// set, up to 50 times.
						for (int i = 0; i < 50 && listener(canvas) != null; i++) {
							Thread.sleep(100);
							Point p = canvas.getLocationOnScreen();
							robot.mouseMove(p.x + 30, p.y + 40);
							robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
							robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
							Thread.sleep(200);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}.start();
			// CURSOR with /DOWN waits for the press and returns its position in canvas pixels,
			// (30, 40).
			assertEquals(0, run("CURSOR, x, y, /DOWN"));
			assertEquals(30, client.getIDLVariable("x").getInt());
			assertEquals(40, client.getIDLVariable("y").getInt());
			// /NOWAIT returns without a new click, giving the last position again.
			assertEquals(0, run("CURSOR, x2, y2, /NOWAIT"));
			assertEquals(30, client.getIDLVariable("x2").getInt());
			assertEquals(40, client.getIDLVariable("y2").getInt());
		}
		f.dispose();
	}

	static IONMouseListener listener(java.awt.Component canvas) {
		// The listener field is read directly; it is non-null while CURSOR waits for the mouse.
		return canvas instanceof IONCanvas ? ((IONCanvas) canvas).c_mouseListener : ((IONJCanvas) canvas).c_mouseListener;
	}
}
