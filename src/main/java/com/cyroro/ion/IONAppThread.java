package com.cyroro.ion;

public class IONAppThread extends Thread {
	int 			c_iSecs;
	int				c_iType;
	IONGraphicApplet		c_app;
	
	public IONAppThread(int iSecs, IONGraphicApplet app, int iType){
		c_iSecs = iSecs;
		c_app = app;
		c_iType = iType;
		
	}
	
	public void run() {		
		try {
			// Thread.sleep counts milliseconds, so c_iSecs is a millisecond count. An interrupt
			// still dispatches the event.
			sleep(c_iSecs);
		} catch(InterruptedException e) { }
		
		IONAppEvent appEvent = new IONAppEvent(c_app, c_iType);			
		c_app.dispatchEvent(appEvent);
	}
}
