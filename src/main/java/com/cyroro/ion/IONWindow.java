/*
 * Frame with a one-cell grid layout, so a single child fills it; closing it asks the owner to
 * delete window c_id on the server.
 */
package com.cyroro.ion;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class IONWindow extends java.awt.Frame
{
    public IONWindow(String title)
    {
	super(title);
	setLayout( new GridLayout(1,1) );
        c_mouseDown = false;
        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    MainWindow_WindowClosing(e);
                }
            }
        );
	    
    }

	public void setOwner(IONWindowingClient owner)
	{
	    this.owner = owner;
	}
	public void setId(int num)
	{
	    c_id = num;
	}
	
    /**
     * Uses owner and c_id as set by setOwner and setId, so both must be called before the window
     * can be closed.
     */
    void MainWindow_WindowClosing(WindowEvent e)
    {
       owner.deleteWindowFromServer(c_id);
    }
   
        IONWindowingClient owner;
        int c_id;
        boolean c_mouseDown;	
    
}
