package com.cyroro.javab;

import java.util.Enumeration;
import java.util.Properties;

/**
 *  Class provides access to components/classes/functions for debugging purposes only.
 *
 */
public class DebugTools
{
	public DebugTools() {
	}
	

	/**
	 *  dumpSystemProperties()
	 *  Function sends the runtime system properties dump to the System.Out stream.
	 */
	public static void dumpSystemProperties() 
	{
		String key;
		
		Properties props = System.getProperties();
		
		// propertyNames also lists keys that come only from default properties. The cast assumes
		// every key is a String.
		Enumeration propnames = props.propertyNames();
		while (propnames.hasMoreElements())
		{
			key = (String) propnames.nextElement();
			System.out.println(key + " : " + props.getProperty(key));
		}

		System.out.println("---------------");
		// The second listing uses Properties.list, which shortens long values.
		System.getProperties().list(System.out);
	}
}
