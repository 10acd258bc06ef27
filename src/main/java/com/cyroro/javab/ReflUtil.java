/*
 * Translates between JNI-style type descriptor strings and reflection Class objects in both
 * directions. sigToClassArray scans a signature left to right, collecting one Class per parameter
 * descriptor and stopping at ')', with typeToClass resolving primitive arrays; sigToReturnType
 * reuses the same scanner on the text after the last ')' with void allowed. In the other direction
 * convertClassToString builds one type's descriptor, and methodToJNISig, ctorToJNISig and
 * fieldToJNIType join those pieces.
 */
package com.cyroro.javab;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

public class ReflUtil {
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//				M E T H O D S
	//
	private static Class typeToClass(String typeName, Class primClass, int numArr) {
		Class retClass = null;
		// Primitive arrays are loaded by descriptor name: typeName "I" with numArr 2 becomes
		// "[[I", which Class.forName resolves to int[][]; a failed load yields null, which the
		// caller still adds.
		if (numArr > 0) {
			String sPrefix = "";
			String sCompositClassName = "";
			for (int x=0;x<numArr;x++){
				sPrefix = "["+sPrefix;
			}
			sCompositClassName = sPrefix+typeName;
			try {
				retClass = Class.forName(sCompositClassName);
			}
			catch(Throwable e) {
				retClass = null;
			}
		}
		else {
			retClass = primClass;
		}
		return retClass;
	}

	//--------------------------------------------------------------------
	// Convert a class to a string that represents that class in JNI signatures.
	public static String convertClassToString(Class klass) {
		String retString = null;
		if (klass==null) return null;
		if (klass.isPrimitive() ) {
			String primName = klass.toString();
			if (primName.equals("int")) 		retString = "I";
			else if (primName.equals("boolean")) 	retString = "Z";
			else if (primName.equals("byte"))	retString = "B";
			else if (primName.equals("char"))	retString = "C";
			else if (primName.equals("short"))	retString = "S";
			else if (primName.equals("long"))	retString = "J";
			else if (primName.equals("float"))	retString = "F";
			else if (primName.equals("double"))	retString = "D";	
			else if (primName.equals("void"))	retString = "V";
			else retString = null;
		}
		else {
			// Class.getName already gives arrays in descriptor form, such as
			// "[Ljava.lang.String;", so only the dots become slashes; plain classes get the L...;
			// wrapper, giving "Ljava/lang/String;".
			if (klass.isArray()) {
				retString = klass.getName();
			}
			else {
				retString = "L"+klass.getName()+";";
			}
			retString = retString.replace('.','/');
		}		
		return retString;		
	}
	
	
	
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//		M e t h o d s
	//
	public static String getClassName(Object obj) {
		return obj.getClass().getName();
	}
	
	private static Class[] sigToClassArray(String sSignature, boolean bAllowVoid) {
		int numArr = 0;
		String aTyp="";
		Vector klassTyp = new Vector();
		// numArr counts '[' prefixes since the last complete type and the branches that emit a
		// type reset it, so "[[I" gives one int[][] entry rather than three.
		for(int x=0, swcond=0;x<sSignature.length();x++){
			switch(swcond=sSignature.charAt(x)){
				case '[':	numArr++; break;
				// Setting x to the length ends the loop, so the return type after ')' never enters
				// the parameter array.
				case ')':	x=sSignature.length(); break;
				case 'Z':	aTyp = ""+(char)swcond;
							klassTyp.addElement(typeToClass(aTyp, boolean.class, numArr));
							numArr=0; 
							break;
				case 'B':	aTyp = ""+(char)swcond;
							klassTyp.addElement(typeToClass(aTyp,byte.class, numArr));
							numArr=0; 
							break;
				case 'C':	aTyp = ""+(char)swcond;
							klassTyp.addElement(typeToClass(aTyp,char.class, numArr));
							numArr=0; 
							break;
				case 'S':	aTyp = ""+(char)swcond;
							klassTyp.addElement(typeToClass(aTyp,short.class, numArr));
							numArr=0; 
							break;
				case 'X':	{ // An additional (non-spec) type designator
							// Handles an "X<name>;" item: only the name null adds an entry, a null
							// Class that ReflPromotion.mayClassBePromoted accepts for any
							// non-primitive parameter; other names are only reported, and x jumps
							// to the ';' either way.
							int temp = sSignature.indexOf(';', x);
							if (sSignature.substring(x + 1, temp).equals("null")) {
								klassTyp.addElement(null);
							} else {
								System.out.println("    sigToClassArray un3expected special type: " + 
															sSignature.substring(x + 1, temp));
							}
							x = temp;
							numArr=0;
							break;
				}
				case 'I':	aTyp = ""+(char)swcond;
							klassTyp.addElement(typeToClass(aTyp,int.class, numArr));
							numArr=0; 
							break;	
				case 'J':	aTyp = ""+(char)swcond;
							klassTyp.addElement(typeToClass(aTyp,long.class, numArr));
							numArr=0; 
							break;
				case 'F':	aTyp = ""+(char)swcond;
							klassTyp.addElement(typeToClass(aTyp, float.class, numArr));
							numArr=0; 
							break;
				case 'D':	aTyp = ""+(char)swcond;
							klassTyp.addElement(typeToClass(aTyp, double.class, numArr));
							numArr=0; 
							break;
				// '(' and 'V' share this branch; with bAllowVoid false both are skipped, which is
				// how a leading '(' is passed over, and with it true each adds void.class.
				case '(':
				case 'V':
							if (bAllowVoid) {
								aTyp = ""+(char)swcond;
								klassTyp.addElement(typeToClass(aTyp, void.class, numArr));
								numArr=0; 
							}
							break;
				case 'L':	{ //expects a complex string defining a class
								int temp = sSignature.indexOf(';',x);
								String aTmpName, aFTmpName;
								// For object arrays Class.forName needs descriptor form, so
								// "[[Ljava/lang/String;" keeps "Ljava.lang.String;" and gets its
								// two brackets back; without brackets the L and ';' are stripped
								// to "java.lang.String".
								if (numArr > 0) {
									aTmpName = sSignature.substring(x, temp+1);
									aFTmpName = aTmpName.replace('/', '.');
									for (int y=0;y<numArr;y++){
										aFTmpName = "["+aFTmpName;
									}
								}
								else {
									aTmpName = sSignature.substring(x + 1, temp);
									aFTmpName = aTmpName.replace('/', '.'); //without brackets
								}								
								try {
									klassTyp.addElement(Class.forName(aFTmpName));
								}
								catch(Throwable e) {
									// A class that cannot be loaded is reported and left out, so
									// the result has fewer entries than the signature has
									// parameters.
									System.out.println("    sigToClassArray exception:"+e.toString());
								}
								// x lands on the ';' so the loop increment moves on to the next
								// descriptor.
								x = temp;
								numArr=0; 
								break;
							}
				default: System.out.println("ERR    sigToClassArray "+x+") <default>");
			}
		}
		// Entries may be null, from an "Xnull;" item or a primitive array typeToClass could not
		// load.
		Class[] classArr = (Class[])klassTyp.toArray( new Class[klassTyp.size()] );
		return classArr;	
	}
	
	//--------------------------------------------------------------------------------
	public static Class[] sigToClassArray(String sSignature) {
		// Parses parameters only, with '(' and 'V' adding nothing: "(ILjava/lang/String;)V" gives
		// int.class and String.class.
		return sigToClassArray(sSignature,false);
	}

	//--------------------------------------------------------------------------------
	// Returns first value of the class array the match the return value
	public static Class sigToReturnType(String sSignature) {
		Class retType = null;
		Class classArr[];
		boolean bIsVoidSignature = true;
		// Parses the text after the last ')' with void allowed: "()V" gives void.class and "(I)[J"
		// gives long[], while no ')', or no type that can be loaded after it, gives null.
		int nRightParen = sSignature.lastIndexOf(')');
		if (nRightParen!=-1) {
			classArr = sigToClassArray(sSignature.substring(nRightParen+1),bIsVoidSignature);
			if (classArr != null && classArr.length > 0) {
				retType = classArr[0];
			}
		}
		return retType;
	}
	
	//--------------------------------------------------------------------
	// Convert a method to a string that contains JNI method.
	public static String methodToJNISig(Method meth) {
		String defaultString = "(";
		Class methodArrP[] = meth.getParameterTypes();	//param 0
		Class returnClass = meth.getReturnType();
		for (int x=0; x<methodArrP.length; x++) {
			// A method taking an int and a String and returning void yields
			// "(ILjava/lang/String;)V".
			defaultString = defaultString+convertClassToString(methodArrP[x]);
		}
		defaultString = defaultString+")"+convertClassToString(returnClass);
		return defaultString;
	}
	
	//-----------------------------------------------------------------------
	// Convert a field's type to its JNI type string.
	public static String fieldToJNIType(Field field) {
		return convertClassToString(field.getType());		
	}
	
	//--------------------------------------------------------------------
	public static String ctorToJNISig(Constructor ctor) {
		String defaultString = "(";
		Class ctorArrP[] = ctor.getParameterTypes();	//param 0
		for (int x=0; x<ctorArrP.length; x++) {
			defaultString = defaultString+convertClassToString(ctorArrP[x]);
		}
		defaultString = defaultString+")"+"V";
		return defaultString;
	}

}
