package com.cyroro.ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.Test;

import standin.StandIn;

/** An object-graphics canvas that the stand-in erases and draws by name. */
public class GR2CanvasTest {

	@Test
	public void serverErasesAndDrawsTheCanvas() throws Exception {
		StandIn server = StandIn.start("-port", "0");
		IONGraphicsClient c = new IONGraphicsClient();
		c.connect("localhost", server.port());
		IONGR2Canvas canvas = new IONGR2Canvas(120, 80);
		canvas.setBackground(java.awt.Color.white);
		Frame frame = Drawn.show(canvas);

		// The server's first image, black, shows at once.
		assertTrue(c.addIONGR2Drawable(canvas));
		assertEquals(0, Drawn.rgb(canvas.getImage(), 60, 40));
		assertEquals("ION__GR2_0", canvas.getIDLVariableName());
		assertEquals(0, c.executeIDLCommand("ION__GR2_0->Erase, COLOR=[200, 30, 140] & ION__GR2_0->Draw"));
		assertEquals(0xc81e8c, Drawn.rgb(canvas.getImage(), 60, 40));
		assertEquals(0xff, ((BufferedImage) canvas.getImage()).getRGB(60, 40) >>> 24);

		// The new size reaches the server, whose next image is that size: it covers the new corner.
		canvas.setSize(150, 100);
		assertEquals(0xffffff, Drawn.rgb(canvas.getImage(), 149, 99));
		assertEquals(0, c.executeIDLCommand("ION__GR2_0->Draw"));
		assertEquals(0xc81e8c, Drawn.rgb(canvas.getImage(), 149, 99));

		frame.dispose();
		c.disconnect();
		server.close();
	}
}
