package com.cyroro.ion;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/** 
 This class is the basic building block of all graphics.  For many operations,
 IONGrGraphic handles the nitty gritty command assembly for all 
 Java graphic objects.

 */

public abstract class IONGrGraphic {

    /**
     * Keys are upper-case property names. Subclasses fix the set at construction, and setProperty
     * cannot add to it.
     */
    Hashtable c_htProps = new Hashtable();

    /**
       Gets the value of an IDL property.  The property keys are the same
       as used by IDL, in all caps.  Returns null if the property is not
       registered.
    */
    public IONVariable getProperty(String propName) {
	// Lookup ignores case, so "color" and "COLOR" name the same property.
	if (c_htProps.containsKey(propName.toUpperCase(Locale.ENGLISH))) {
	    return(((IONVariable) c_htProps.get(propName.toUpperCase(Locale.ENGLISH))));
	}
	return(null);
    }

    /**
       Set the value of an IDL property.  If the property specified does not
       exist this method does nothing.
    */
    public void setProperty(String propName, IONVariable value) {
	// Names that were never registered are dropped silently.
	if (!c_htProps.containsKey(propName.toUpperCase(Locale.ENGLISH))) return;
	c_htProps.put(propName.toUpperCase(Locale.ENGLISH), value);
    }

    /**
       Utility to register a property to the object.
    */
    protected final void registerProperty(String property) {
	// Registering a name again replaces any value already set.
	c_htProps.put(property.toUpperCase(), new IONVariable());
    }

    protected final void registerProperties(String[] properties) {
	for (int i = 0;i < properties.length;i++) {
	    c_htProps.put(properties[i].toUpperCase(), new IONVariable());
	}
    }

    /**
       Return an enumeration of the property names associated with this 
       graphic.
    */

    public final Enumeration getPropertyNames() {
	return(c_htProps.keys());
    }

    /**
       Utility to create a string representing the property list.
       Properties whose value has no type are left out.
    */
    protected final String getPropertyString() {
	// Each typed property adds ", KEY=value", so the result is either empty or starts with a comma
	// and can be appended to a command. For example, COLOR=255 gives ", COLOR=255". The order
	// follows Hashtable enumeration, not registration order.
	String s = "";
	Enumeration e = c_htProps.keys();
	while (e.hasMoreElements()) {
	    String key = (String) e.nextElement();
	    IONVariable value = (IONVariable) c_htProps.get(key);
	    if (value.type() != IONVariable.TYPE_UNDEFINED) {
		s = s + (", " + key + "=" + value.toString());
	    }
	}
	return(s);
    }

    /**
       Draws the graphic on the server.  The default does nothing.
    */
   public void draw(IONGraphicConnection c) {}

	 /**
			Subclasses override this method to honour the drawable's
			no-erase setting.
	 */
	 public void setNoErase(boolean noerase) {}

}
