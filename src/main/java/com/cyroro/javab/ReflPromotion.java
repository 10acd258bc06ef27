package com.cyroro.javab;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * a class of static functions used to handle the possibility
 * of upcasting to reflective types.
 *
 */
public class ReflPromotion {
	
	//------------------------------------------------------
	// C O N S T A N T S  &  V A R I A B L E S
	//------------------------------------------------------
	//
	private static boolean DEBUG_CTOR_PROM = false;

	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//				M E T H O D S
	//
	public static Vector eliminatePromotableCtors(Vector v_ctors) {
		// Removes every entry whose parameter list some other entry's parameter list can be
		// promoted to. The vector is changed in place and the same object is returned.
		Constructor cdr1 = null;
		Constructor cdr2 = null;
		int nNumCtors = v_ctors.size();
		// Marks are gathered against the full list before anything is removed, so each comparison
		// sees every candidate and indexes stay fixed during the scan.
		boolean[] elimVec = new boolean[nNumCtors];
		for (int x=0;x<nNumCtors;x++) {
			elimVec[x] = false;
		}
		//search for ctors to remove
		for (int x=0;x<nNumCtors;x++) {
			cdr1 = (Constructor)v_ctors.elementAt(x);
			for (int y=0;y<nNumCtors;y++) {
				if (y != x) {
					cdr2 = (Constructor)v_ctors.elementAt(y);
					// The pair is skipped only when cdr1 is declared in a strict superclass of
					// cdr2's class. Same-class, unrelated and cdr2-in-superclass pairs are all
					// compared.
					if ((whichCtorIsSuperclass(cdr1,cdr2)==null)||(whichCtorIsSuperclass(cdr1,cdr2)==cdr2)) {//not of same class
						// If every parameter of cdr1 can be promoted to the matching one of cdr2,
						// cdr2 is the more general entry and is marked.
						if (mayCtorBePromotedToCtor(cdr1,cdr2)) {
							elimVec[y] = true;
						}
					}
					else {
					}
				}
			}
		}
		//clear ctors from vector
		for (int x=nNumCtors-1;x>=0;x--) {
			// Removal runs from the highest index down so Vector.remove does not shift entries
			// still to be checked.
			if (elimVec[x]) {
				v_ctors.remove(x);
			}
		}
		return v_ctors;
	}
	
	//-------------------------------------------------------------
	public static boolean doesCtorHaveExactSig(Constructor ctor, String sSig) {
		// Parameter classes must match by identity, in order. A return type written in sSig takes
		// no part.
		boolean bRetVal=false;
		Class classArr[];
		classArr = ReflUtil.sigToClassArray(sSig);
		bRetVal = areClassArraysEqual(classArr, ctor.getParameterTypes());
		return bRetVal;
	}
	
	//-------------------------------------------------------------
	private static Constructor whichCtorIsSuperclass(Constructor ctor1, Constructor ctor2) {
		// Returns the constructor whose declaring class is a supertype of the other's. Returns
		// null when both come from the same class or the classes are unrelated.
		Constructor superCtor = null;
		Class cls1 = ctor1.getDeclaringClass();
		Class cls2 = ctor2.getDeclaringClass();
		if (cls1!=cls2) {
			if (cls1.isAssignableFrom(cls2)) {
				superCtor = ctor1;
			}
			else if (cls2.isAssignableFrom(cls1)) {
				superCtor = ctor2;
			}
		}
		else {
		}	
		return superCtor;
	}


	//-------------------------------------------------------------
	/**
	 * this is similar to mayMethodBePromotedToMethod
	 * 
	 * @param ctor1
	 * @param ctor2
	 * @return
	 */
	private static boolean mayCtorBePromotedToCtor(Constructor ctor1, Constructor ctor2) {
		boolean bRetVal = false;
		// Promotable when the counts are equal and each parameter of ctor1 can be promoted to the
		// one at the same position in ctor2. Two empty lists give true because the loop never
		// runs.
		Class methodArr1[] = ctor1.getParameterTypes();
		Class methodArr2[] = ctor2.getParameterTypes();		
		if (DEBUG_CTOR_PROM) {
			System.out.println("   >mayCtorBePromoted");
			if (methodArr1 != null) System.out.println("    mayCtorBePromoted methodArr1 size="+methodArr1.length);
			if (methodArr2 != null) System.out.println("    mayCtorBePromoted methodArr2 size="+methodArr2.length);
		}
		if ((methodArr1 != null)&&(methodArr2 != null)) {	//well-defined methods
			if (methodArr1.length == methodArr2.length) {	//parameter counts match
				bRetVal = true;
				//now check all the parameters match...
				for (int x=0;x<methodArr1.length;x++) {
					if (!mayClassBePromoted(methodArr1[x],methodArr2[x])) {
						bRetVal = false;
						break;
					}
				}
			}
			else {
				bRetVal = false;
			}
		}
		else if ((methodArr1 == null) && (methodArr2 == null)){	//both parameterless
			bRetVal = true;	//param 1 promotable to param 2
		}
		else {
		}
		if (DEBUG_CTOR_PROM) System.out.println("   <mayCtor "+ctor1+" mayBePromotedToCtor "+ctor2+" result:"+bRetVal+"---------");			
		return bRetVal;	
	}
	
	//------------------------------------------------------
	private static boolean areCtorsOfSameClass(Constructor ctor1, Constructor ctor2) {
		boolean bRetVal=false;
		Class cls1 = ctor1.getDeclaringClass();
		Class cls2 = ctor2.getDeclaringClass();
		if (cls1==cls2) {
			bRetVal = true;
		}
		else {
		}	
		return bRetVal;
	}
		
	
	//-------------------------------------------------------------
	/**
	 * this is similar to maySigBePromotedToMethod, but only the
	 * parameters are compared.
	 * 
	 * @param sSig
	 * @param ctor
	 * @param tFlags
	 * @return
	 */
	public static boolean maySigBePromotedToCtor(String sSig, Constructor ctor, int tFlags) {
		// Only the parameter list of sSig is compared. tFlags does not change the result,
		// since a constructor has no return type.
		boolean bRetVal = false;
		Class classArr[];
		Class ctorArr[];
		classArr = ReflUtil.sigToClassArray(sSig);
		ctorArr = ctor.getParameterTypes();
		if (DEBUG_CTOR_PROM) {
			System.out.println("   maySigBePromotedToCtor sSig="+sSig);
			if (classArr != null) System.out.println("   maySigBePromotedToCtor classArr size="+classArr.length);
			if (ctorArr != null) System.out.println("   maySigBePromotedToCtor ctorArr size="+ctorArr.length);
			System.out.println("   maySigBePromotedToCtor check params first...");
		}
		//compare params
		bRetVal = mayClassArrayBePromoted(classArr,ctorArr);
		if (DEBUG_CTOR_PROM) System.out.println("   maySigBePromotedToCtor bRetVal="+bRetVal);
		return bRetVal;
	}
	
	

	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//				M E T H O D S
	//
	
	//-------------------------------------------------------------
	public static Vector eliminatePromotableMethods(Vector v_methods) {
		// Same scheme as eliminatePromotableCtors. Only parameter lists and declaring classes are
		// compared, not names or return types.
		Method m1 = null;
		Method m2 = null;
		int nNumMethods = v_methods.size();
		boolean[] elimVec = new boolean[nNumMethods];
		for (int x=0;x<nNumMethods;x++) {
			elimVec[x] = false;
		}
		//search for methods to remove
		for (int x=0;x<nNumMethods;x++) {
			m1 = (Method)v_methods.elementAt(x);
			for (int y=0;y<nNumMethods;y++) {
				if (y != x) {
					m2 = (Method)v_methods.elementAt(y);
					// Skipped only when m1's declaring class is a strict superclass of m2's.
					if ((whichMethodIsSuperclass(m1,m2)==null)||(whichMethodIsSuperclass(m1,m2)==m2)) {//not of same class
						if (mayMethodBePromotedToMethod(m1,m2)) {
							elimVec[y] = true;
						}
					}
					else {
					}
				}
			}
		}
		//clear methods from vector
		for (int x=nNumMethods-1;x>=0;x--) {
			// Descending order keeps the indexes of unvisited entries valid.
			if (elimVec[x]) {
				v_methods.remove(x);
			}
		}
		return v_methods;
	}
	
	
	//-------------------------------------------------------------
	public static boolean doesMethodHaveExactSig(Method m, String sSig) {
		// Parameters must match by identity. After that, the return type parsed after ')' must be
		// the identical class.
		boolean bRetVal=false;
		Class classArr[];
		classArr = ReflUtil.sigToClassArray(sSig);
		bRetVal = areClassArraysEqual(classArr, m.getParameterTypes());
		if (bRetVal) {
			bRetVal = areClassesEqual(ReflUtil.sigToReturnType(sSig), m.getReturnType());			
		}
		return bRetVal;
	}

	

	//-------------------------------------------------------------
	/**
	 * A sig may be promoted to the method if the number of parameters
	 * is the same and every parameter class can be promoted to the
	 * parameter of the method. The return type is compared as well
	 * when tFlags asks for it.
     *
	 * @param sSig	signature of desired method
	 * @param m		a candidate method with the legal name
	 * @param tFlags search flags; RETURNTYPE_NOCHECK leaves the return type out
	 * @return boolean TRUE if a sig can be safely changed/promoted to
	 * 		a method
	 */
	public static boolean maySigBePromotedToMethod(String sSig, Method m, int tFlags) {
		boolean bRetVal = false;
		Class classArr[];
		classArr = ReflUtil.sigToClassArray(sSig);
		Class returnType;		
		//----------compare params
		bRetVal = mayClassArrayBePromoted(classArr,m.getParameterTypes());
		//----------compare return type
		if (ReflObject.checkReturnType(tFlags)) {
			// The return type counts only when ReflObject.checkReturnType(tFlags) holds and
			// the parameters already matched.
			if (bRetVal == true) {
				returnType = ReflUtil.sigToReturnType(sSig);
				// sigToReturnType gives null when sSig has no ')', and that rejects the match.
				if (returnType == null) {
					bRetVal = false;
				}
				else {
					bRetVal = mayClassBePromoted(returnType,m.getReturnType());
				}
			}
		}
		
		return bRetVal;
	}
	
	
	
	//-------------------------------------------------------------
	// Determine if a type can be promoted to a primitive class
	private static boolean mayPrimitiveBePromoted(String fromType, String toType) {
		// Each case lists the source types accepted for one target. For int they are byte, short,
		// char and int, so long to int is refused.
		boolean bRetVal=false;
		// Names are plain primitive names such as "int". The target is picked by its first letter,
		// and for 'b' the second letter tells boolean ('o') from byte ('y').
		switch (toType.charAt(0)) {
		case 'i':	if( (fromType.equals("byte")) ||(fromType.equals("short")) ||(fromType.equals("char"))
					||(fromType.equals("int")) 		) {bRetVal=true;}		break;
		case 's':	if( (fromType.equals("byte")) ||(fromType.equals("char"))
					||(fromType.equals("short"))	) {bRetVal=true;} 		break;
		case 'b':	if(toType.charAt(1)=='o') { 
					if( (fromType.equals("boolean")) ||(fromType.equals("byte")) ||(fromType.equals("short"))
					||(fromType.equals("char"))		||(fromType.equals("int")) ||(fromType.equals("long")) )
						{bRetVal=true;} 
					}
					else if(toType.charAt(1)=='y') { //byte
						if(fromType.equals("byte")) {bRetVal=true;}
					}								break;
		case 'c':	if((fromType.equals("byte"))||(fromType.equals("char")) ) 			{bRetVal=true;} 		break;
		case 'l':	if( (fromType.equals("byte")) ||(fromType.equals("short")) ||(fromType.equals("char"))
					||(fromType.equals("int")) 	||(fromType.equals("long")) )
					{bRetVal=true;} break;
	    case 'f':	if( (fromType.equals("byte")) ||(fromType.equals("short")) ||(fromType.equals("char"))
					||(fromType.equals("int")) 	||(fromType.equals("long")) ||(fromType.equals("float")) )
					{bRetVal=true;} break;
	    case 'd':	if( (fromType.equals("byte")) ||(fromType.equals("short")) ||(fromType.equals("char"))
					||(fromType.equals("int")) 	||(fromType.equals("long")) ||(fromType.equals("float"))
					||(fromType.equals("double")) )
					{bRetVal=true;} break;
	    case 'v':	if(fromType.equals("void")) {bRetVal=true;} 	break;
		// An unmatched target is reported and gives false.
		default: System.out.println("ERR mayPrimitiveBePromoted type "+toType+" not found");				
		}
		if (DEBUG_CTOR_PROM) System.out.println("       =mayPrimitiveBePromoted: "+fromType+ (bRetVal ? " may" : " may not" ) +" be promoted to "+toType);		
		return bRetVal;
	}
	
	
	//------------------------------------------------------
	// Determine if a class can assigned to another class. Sensitive to inheritance.
	public static boolean mayClassBePromoted( Class fromClass, Class toClass) {
		// toClass must be non-null unless fromClass is null too. Otherwise a method is called on
		// the null toClass.
		boolean bRetVal = false;
		//---- if fromClass==toClass
		if (areClassesEqual(fromClass,toClass)) {
			bRetVal = true;
		}
		//---- else determine where fromClass is null or primitive
		else if (fromClass==null) {
			// A null fromClass stands for a null argument, as sigToClassArray yields for "Xnull;".
			// Null fits any reference type but no primitive.
			if (toClass.isPrimitive()) {
				bRetVal = false;
			}
			else {
				bRetVal = true;
			}
		}
		//---- are both primitive?
		else if ((fromClass.isPrimitive())&&(toClass.isPrimitive())) {		//i.e. both are primitive
			 // Class.toString of a primitive is its bare name, e.g. "int", which is the form
			 // mayPrimitiveBePromoted matches on.
			 bRetVal = mayPrimitiveBePromoted( fromClass.toString(), toClass.toString());
		}
		else if ((fromClass.isArray())&&(toClass.isArray())) {
			// Arrays are compared by component type, recursively. int[][] to long[][] passes
			// because int to long does.
			bRetVal = mayClassBePromoted(fromClass.getComponentType(), toClass.getComponentType());
		}
		//---- else use provided function to determine whether classes are in same inheritance tree
		else {
			// Mixed primitive and reference pairs end here and fail, since isAssignableFrom does
			// no boxing: int to Integer is false.
			bRetVal = toClass.isAssignableFrom(fromClass );
		}
		if (DEBUG_CTOR_PROM) System.out.println("       =mayClassBePromoted: "+
				(fromClass!=null ? fromClass.toString() : "<null>") + 
				(bRetVal ? " may" : " may not" ) +
				" be promoted to "+ toClass.toString());
		return bRetVal;
	}
	


	//------------------------------------------------------
	private static boolean mayMethodBePromotedToMethod(Method m1, Method m2) {
		boolean bRetVal = false;
		// Same rule as mayCtorBePromotedToCtor: equal counts and position-wise promotion from m1
		// to m2.
		Class methodArr1[] = m1.getParameterTypes();
		Class methodArr2[] = m2.getParameterTypes();				
		if ((methodArr1 != null)&&(methodArr2 != null)) {	//well-defined methods
			if (methodArr1.length == methodArr2.length) {	//parameter counts match
				bRetVal = true;
				//now check all the parameters match...
				for (int x=0;x<methodArr1.length;x++) {
					if (!mayClassBePromoted(methodArr1[x], methodArr2[x])) {
						bRetVal = false;
						break;
					}
				}
			}
			else {
				bRetVal = false;
			}
		}
		else if ((methodArr1 == null) && (methodArr2 == null)){	//both parameterless
			bRetVal = true;	//param 1 promotable to param 2
		}
		else {
		}
		return bRetVal;
	}

	//-----------------------------------------------------
	// Like mayMethodBePromotedToMethod, but the parameter classes must be equal
	private static boolean doMethodsHaveExactSignatures(Method m1, Method m2) {
		boolean bRetVal = false;
		// Each position must hold the identical class. Two empty lists count as exact.
		Class methodArr1[] = m1.getParameterTypes();
		Class methodArr2[] = m2.getParameterTypes();				
		if ((methodArr1 != null)&&(methodArr2 != null)) {	//well-defined methods
			if (methodArr1.length == methodArr2.length) {	//parameter counts match
				bRetVal = true;
				//now check all the parameters match...
				for (int x=0;x<methodArr1.length;x++) {
					if (!areClassesEqual(methodArr1[x], methodArr2[x])) {
						bRetVal = false;
						break;
					}
				}
			}
			else {
				bRetVal = false;
			}
		}
		else if ((methodArr1 == null) && (methodArr2 == null)){	//both parameterless
			bRetVal = true;	//param 1 promotable to param 2
		}
		else {
		}
		return bRetVal;
	}
	
	
	//------------------------------------------------------
	private static boolean areMethodsOfSameClass(Method m1, Method m2) {
		boolean bRetVal=false;
		Class methodClass1 = m1.getDeclaringClass();
		Class methodClass2 = m2.getDeclaringClass();
		if (methodClass1==methodClass2) {
			bRetVal = true;
		}
		else {
		}	
		return bRetVal;
	}
	
	
	//-------------------------------------------------------------
	// This returns null if
	//    1. the classes of each method are the same
	//    2. the classes are not in opposite inheritance circles
	private static Method whichMethodIsSuperclass(Method m1, Method m2) {
		// Gives m1 when cls1 is a supertype of cls2, and m2 in the reverse case.
		Method superMethod = null;
		Class cls1 = m1.getDeclaringClass();
		Class cls2 = m2.getDeclaringClass();
		if (cls1!=cls2) {
			if (cls1.isAssignableFrom(cls2)) {
				superMethod = m1;
			}
			else if (cls2.isAssignableFrom(cls1)) {
				superMethod = m2;
			}
		}
		else {
		}	
		return superMethod;
	}
	
	//------------------------------------------------------
	private static boolean areClassesEqual(Class klass1, Class klass2) {
		boolean bRetVal=false;
		// Class objects are compared by reference, and two nulls count as equal.
		if (klass1==klass2) {
			bRetVal = true;
		}
		else {
		}	
		return bRetVal;
	}
	


	//-------------------------------------------------------------
	private static boolean mayClassArrayBePromoted(Class fromArray[], Class toArray[]) {
		// If both arrays are null the result is true; if exactly one is null it is false. Equal
		// lengths are compared position by position, so a signature that parsed to fewer classes
		// fails on length.
		boolean	bRetVal = false;
		if ((fromArray != null) && (toArray != null)) {	//well-defined methods
			if ((fromArray.length == 0)&&(toArray.length == 0)) {
				bRetVal = true;
			}
			else if (fromArray.length == toArray.length) {	//parameter counts match
				bRetVal = true;
				//now check all the parameters match...
				for (int x=0;x<fromArray.length;x++) {
					if(!mayClassBePromoted(  fromArray[x], toArray[x])) {
						bRetVal = false;
						break;
					}
				}
			}
			else {
				bRetVal = false;
			}
		}
		else if ((fromArray == null) && (toArray == null)){	//both parameterless
			bRetVal = true;	//param 1 promotable to param 2
		}
		else {
		}
		return bRetVal;
	}
	

	//-------------------------------------------------------------
	private static boolean areClassArraysEqual(Class fromArray[], Class toArray[]) {
		// Same layout as mayClassArrayBePromoted, but each position must hold the identical class.
		boolean	bRetVal = false;
		if ((fromArray != null) && (toArray != null)) {	//well-defined methods
			if ((fromArray.length == 0)&&(toArray.length == 0)) {
				bRetVal = true;
			}
			else if (fromArray.length == toArray.length) {	//parameter counts match
				//now check all the parameters match...
				for (int x=0;x<fromArray.length;x++) {
					if(!areClassesEqual(  fromArray[x], toArray[x])) {
						bRetVal = false;
						break;
					}
					else {
						bRetVal = true;
					}
				}
			}
			else {
				bRetVal = false;
			}
		}
		else if ((fromArray == null) && (toArray == null)){	//both parameterless
			bRetVal = true;	//param 1 promotable to param 2
		}
		else {
			bRetVal = false;
		}
		return bRetVal;
	}


	//-------------------------------------------------------------
	public static boolean mayTypeBePromotedToField(String sSubSig, Field field, int tFlags) {
		boolean bRetVal = false;
		// sSubSig must parse to at least one class, or index 0 throws. Only that first class is
		// compared and any further ones are ignored.
		Class fieldClassArr[] = ReflUtil.sigToClassArray(sSubSig);	//first entry is the field's type
		Class fieldClass = field.getType();
		bRetVal = mayClassBePromoted(fieldClassArr[0], fieldClass);
		return bRetVal;
	}
	
	
	
}

/* ------------------------ */
