/*
 * Loads a class named on the command line and prints its declared constructors, methods and fields
 * to standard output, one Java-like declaration per line. main resolves the name with
 * Class.forName and calls the three print methods in that order under headings; printSuperclasses
 * works from an instance instead and walks its superclass chain.
 */
package com.cyroro.javab;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

//----------------------------------------------------------------------------

/**
 * Prints the declared constructors, methods and fields of a class.
 */
public class ReflQuery
{

	//-------------------------------------------------------------
	public static void printConstructors( Class c ) {
		Constructor [] constructors = c.getDeclaredConstructors();
		for ( int i = 0 ; i < constructors.length ; i++ ) {
			Constructor ctor = constructors[i];
			Class params[] = ctor.getParameterTypes();	//param 0
			String name = ctor.getName();
			// Modifier.toString gives an empty string when there are no modifiers, so the line
			// then starts with a space.
			System.out.print( Modifier.toString( ctor.getModifiers() ) );
			System.out.print( " " + name + "(");
			for ( int j = 0; j < params.length; j++ ) {
				if ( j > 0 )
					System.out.print( ", " );
				// Class.toString prefixes reference types with "class " or "interface ", so a
				// String parameter prints as "class java.lang.String", unlike printMethods, which
				// uses getName.
				System.out.print( params[j].toString());
			}
			System.out.println( ");" );
		}
	}
	
	//-------------------------------------------------------------
	public static void printMethods( Class c ) {
		Method [] methods = c.getDeclaredMethods();
		for ( int i = 0 ; i < methods.length ; i++ ) {
			Method m = methods[i];
			Class retType = m.getReturnType();
			Class params[] = m.getParameterTypes();	//param 0
			String name = m.getName();
			System.out.print( Modifier.toString( m.getModifiers() ) );
			// getName gives array types in descriptor form, so a String[] return type prints as
			// "[Ljava.lang.String;".
			System.out.print( " " + retType.getName() + " " + name + "(");
			for ( int j = 0; j < params.length; j++ ) {
				if ( j > 0 )
					System.out.print( ", " );
				System.out.print( params[j].getName() );
			}
			System.out.println( ");" );
		}
	}

	//-------------------------------------------------------------
	public static void printFields( Class c ) {
		Field [] fields = c.getDeclaredFields();
		for ( int i = 0 ; i < fields.length ; i++ ) {
			Field f = fields[i];
			Class type = f.getType();
			String name = f.getName();
			System.out.print( Modifier.toString( f.getModifiers() ) );
			System.out.println( " " + type.getName() + " " + name + ";" );
		}
	}
	
	//-------------------------------------------------------------
	public static void printSuperclasses( Object obj ) {
		// Starts at the superclass, so the object's own class is not printed; for an ArrayList
		// this prints java.util.AbstractList, java.util.AbstractCollection and java.lang.Object,
		// and for a plain Object nothing.
		Class c = obj.getClass().getSuperclass();
		while ( c != null ) {
			System.out.println(c.getName());
			c = c.getSuperclass();
			// the superclass of Object will return null
		}
	}
	
    
	//-------------------------------------------------------------
    public static void main( String[] args )
    {
        // Exactly one argument, the fully qualified class name, is needed; otherwise the usage
        // line goes to standard error and nothing else runs.
        if ( args.length != 1 ) {
            System.err.println( "  Usage: java com.cyroro.javab.ReflQuery <classname>" );
            return;
        }
        //----------
        String className = args[0];
        try {
            Class c = Class.forName( className );
            System.out.println( "Class " + className);
            System.out.println( "------ Ctors:");
            printConstructors( c);
            System.out.println( "------ Methods:");
            printMethods( c );
            System.out.println( "------ Fields:");
            printFields( c );
        } catch ( ClassNotFoundException e ) {
            System.out.println( "Class not found." );
        }
    }
    

}
//----------------------------------------------------------------------------
