/*
 * An AWT event that IONAppThread dispatches to the applet with one of these IDs.
 */
package com.cyroro.ion;

import java.awt.AWTEvent;

public class IONAppEvent extends AWTEvent {
	
	static final int ION_TM_CONNECT = 3000;
	static final int ION_TM_REG_WAIT = 3001;
	
	public IONAppEvent(Object source, int id) {
		super(source, id);
	}
}
