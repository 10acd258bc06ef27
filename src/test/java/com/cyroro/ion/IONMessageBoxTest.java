/*
 * Checks IONMessageBox: 200 Integers put by a producer thread come out in the same order through
 * get, and a timed get(50) on the empty box returns null.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IONMessageBoxTest {

	@Test
	public void handsValuesOneAtATimeBetweenThreads() throws InterruptedException {
		final IONMessageBox box = new IONMessageBox("test");
		Thread producer = new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++)
					box.put(new Integer(i));
			}
		};
		producer.start();
		for (int i = 0; i < 200; i++)
			assertEquals(new Integer(i), box.get());
		producer.join();
		assertNull(box.get(50));
	}
}
