package com.cyroro.ion;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;

/** Test helper: shows components in a Frame (under Xvfb) and reads what was drawn on them. */
final class Drawn {
	static Frame show(Component... components) throws InterruptedException {
		Frame f = new Frame();
		f.setLayout(new FlowLayout());
		for (Component c : components)
			f.add(c);
		f.pack();
		f.setVisible(true);
		for (int i = 0; i < 200 && !components[components.length - 1].isShowing(); i++)
			Thread.sleep(10);
		return f;
	}

	static int rgb(Image img, int x, int y) {
		return ((BufferedImage) img).getRGB(x, y) & 0xffffff;
	}

	/** How many pixels are not black in the region given as fractions of the image's size. */
	static int lit(Image img, double x0, double y0, double x1, double y1) {
		BufferedImage b = (BufferedImage) img;
		int n = 0;
		for (int y = (int) (y0 * b.getHeight()); y < (int) (y1 * b.getHeight()); y++)
			for (int x = (int) (x0 * b.getWidth()); x < (int) (x1 * b.getWidth()); x++)
				if ((b.getRGB(x, y) & 0xffffff) != 0)
					n++;
		return n;
	}

	/** How many pixels have the colour. */
	static int count(Image img, int rgb) {
		BufferedImage b = (BufferedImage) img;
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if ((b.getRGB(x, y) & 0xffffff) == rgb)
					n++;
		return n;
	}
}
