/*
 * Drives an IONWindowingClient through IDL commands and checks the windows, canvases and pixmaps
 * it makes. The test reads the client's index maps to reach each window and drawable, and checks
 * pixel colours after commands. It also follows which index is current across WSET, deletes and
 * new windows. Windows are made on a frame made displayable without being shown; a second client
 * whose frame is not displayable covers pixmaps.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import org.junit.Test;

import standin.StandIn;

/** Windows and pixmaps the stand-in asks an IONWindowingClient for. */
public class WindowingClientTest {

	@Test(timeout = 60000)
	public void serverMakesShowsAndDeletesWindows() throws Exception {
		StandIn server = StandIn.start("-port", "0");
		Frame owner = new Frame();
		// addNotify makes the owner frame displayable without showing it, unlike the frame given
		// to the client near the end.
		owner.addNotify();
		IONWindowingClient c = new IONWindowingClient(owner);
		c.connect("localhost", server.port());

		assertEquals(0, c.executeIDLCommand("WINDOW, 1, XSIZE=200, YSIZE=150, TITLE='t'"));
		// c_hashWindows maps an index to its window and c_hashIndex to the drawable that commands
		// paint on.
		IONWindow w1 = (IONWindow) c.c_hashWindows.get(1);
		IONCanvas k1 = (IONCanvas) c.c_hashIndex.get(1);
		assertEquals("t", w1.getTitle());
		assertSame(w1, k1.getParent());
		assertEquals(new Dimension(200, 150), k1.getSize());
		assertEquals(0, c.executeIDLCommand("PLOT, [1, 3, 2]"));
		assertTrue(Drawn.lit(k1.getImage(), 0, 0, 1, 1) > 0);

		// Without TITLE the window is titled "IDL " plus its index.
		assertEquals(0, c.executeIDLCommand("WINDOW, 2, XSIZE=100, YSIZE=80 & ERASE, 255"));
		IONWindow w2 = (IONWindow) c.c_hashWindows.get(2);
		IONCanvas k2 = (IONCanvas) c.c_hashIndex.get(2);
		assertEquals("IDL 2", w2.getTitle());
		// Colour 255 comes out as 0xff0000 and 65280 (0xff00) as 0x00ff00.
		assertEquals(0xff0000, Drawn.rgb(k2.getImage(), 50, 40));
		// After WSET, ERASE paints only window 1; window 2 keeps its red.
		assertEquals(0, c.executeIDLCommand("WSET, 1 & ERASE, 65280"));
		assertEquals(0x00ff00, Drawn.rgb(k1.getImage(), 100, 75));
		assertEquals(0xff0000, Drawn.rgb(k2.getImage(), 50, 40));

		// A second argument of 0 hides the window; WSHOW with only the index shows it again.
		c.executeIDLCommand("WSHOW, 1, 0");
		assertFalse(w1.isVisible());
		c.executeIDLCommand("WSHOW, 1");
		assertTrue(w1.isVisible());

		// Deleting the current window makes the highest remaining one current, here and on the server.
		assertEquals(0, c.executeIDLCommand("WSET, 2 & WDELETE, 2 & PLOTS, [199, 199], [149, 149], PSYM=3, COLOR=255"));
		assertFalse(w2.isDisplayable());
		assertNull(c.c_hashIndex.get(2));
		// The PLOTS point (199, 149) is the far corner of the 200 by 150 window 1, so the red
		// there proves drawing went to window 1.
		assertEquals(1, c.getCurrentIndex());
		assertEquals(0xff0000, Drawn.rgb(k1.getImage(), 199, 149));

		assertEquals(0, c.executeIDLCommand("WINDOW, 3, XSIZE=60, YSIZE=40"));
		IONWindow w3 = (IONWindow) c.c_hashWindows.get(3);
		// Closing from the window system removes the window from the map and disposes it, while
		// the current index stays 1.
		w3.dispatchEvent(new WindowEvent(w3, WindowEvent.WINDOW_CLOSING));
		assertNull(c.c_hashWindows.get(3));
		assertFalse(w3.isDisplayable());
		assertEquals(1, c.getCurrentIndex());

		// createWindow makes a window without a command and returns its new index.
		int direct = c.createWindow(120, 90, "direct");
		assertEquals("direct", ((IONWindow) c.c_hashWindows.get(direct)).getTitle());
		// An index that is no window changes nothing, and later commands still run.
		assertEquals(0, c.executeIDLCommand("WSHOW, 42, 0"));

		// /PIXMAP makes an off-screen drawable rather than a window, and it becomes current.
		assertEquals(0, c.executeIDLCommand("WINDOW, 5, XSIZE=64, YSIZE=48, /PIXMAP & PLOT, [1, 2]"));
		IONDrawable pixmap = (IONDrawable) c.c_hashIndex.get(5);
		assertTrue(pixmap instanceof IONOffScreen);
		assertEquals(5, c.getCurrentIndex());
		assertTrue(Drawn.lit(pixmap.getImage(), 0, 0, 1, 1) > 0);
		// Back in copy mode after XOR, a pixmap draws plain colours again.
		assertEquals(0, c.executeIDLCommand("ERASE & DEVICE, SET_GRAPHICS_FUNCTION=6 & POLYFILL, [0, 20, 20, 0], [0, 0, 20, 20], COLOR=255"
				+ " & DEVICE, SET_GRAPHICS_FUNCTION=3 & POLYFILL, [0, 20, 20, 0], [0, 0, 20, 20], COLOR=255"));
		// After the XOR fill, the copy-mode fill of the 20 by 20 square still leaves pure red at
		// its centre.
		assertEquals(0xff0000, Drawn.rgb(pixmap.getImage(), 10, 10));
		// WSHOW acts on the window it names, whatever was made last.
		c.executeIDLCommand("WSHOW, 1, 0");
		assertFalse(w1.isVisible());

		// A client whose component is not displayable still makes pixmaps.
		IONWindowingClient plain = new IONWindowingClient(new Frame());
		// createPixmap(7, 64, 48) returns the new index; its image is 48 pixels high even though
		// this client's frame was never made displayable.
		assertEquals(48, ((IONDrawable) plain.c_hashIndex.get(plain.createPixmap(7, 64, 48))).getImage().getHeight(null));

		// The windows are disposed before disconnecting, since nothing else closes them.
		w1.dispose();
		((IONWindow) c.c_hashWindows.get(direct)).dispose();
		c.disconnect();
		server.close();
	}
}
