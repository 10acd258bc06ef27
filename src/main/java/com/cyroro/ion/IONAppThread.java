/*
 * Waits the given milliseconds on its own thread, then dispatches one IONAppEvent of the given
 * type to the applet through dispatchEvent.
 */
package com.cyroro.ion;

public class IONAppThread extends Thread {
	int 			c_iMillis;
	int				c_iType;
	IONGraphicApplet		c_app;
	
	public IONAppThread(int iMillis, IONGraphicApplet app, int iType){
		c_iMillis = iMillis;
		c_app = app;
		c_iType = iType;
		
	}
	
	public void run() {		
		try {
			// An interrupt still dispatches the event.
			sleep(c_iMillis);
		} catch(InterruptedException e) { }
		
		IONAppEvent appEvent = new IONAppEvent(c_app, c_iType);			
		c_app.dispatchEvent(appEvent);
	}
}
