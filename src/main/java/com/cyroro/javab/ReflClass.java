package com.cyroro.javab;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Vector;

//  Reflection helpers for looking up public constructors by JNI signature.
//
public class ReflClass
{
			
	// Method returns a constructor object for the class using a sig.
	public static Constructor getCtorByNameAndSig(String className, String JNISig, int dataPromotion)
	{
        Constructor cnstr = null;

        try
        {
        	// Class.forName also initializes the class. Load, link and initializer failures all
        	// end in a null result, and only other throwables are printed.
        	Class c = Class.forName(className);
        	cnstr = getCtorByNameAndSig(c, JNISig, dataPromotion);        	
        }
        catch (ClassNotFoundException e)
        {
        }
        catch (ExceptionInInitializerError e)
        {
        }
        catch (LinkageError e)
        {
        }
        catch (Throwable e)
        {
        	System.out.println("ERR -ReflClass::getCtorsByNameAndSig exc:"+
        	e.getMessage());
        }

        return cnstr;
	}
	

    // Method checks to see whether the class has a constructor with the indicated
    //  Signature.
	public static  Constructor getCtorByNameAndSig(Class c, String JNISig, int dataPromotion)
	{
        Constructor retCtor = null;
    	boolean dataExact = false;
		Vector ctorArray = null;
		int     numParms;
		Class	parmClasses[];

        //  If data promotion is not allowed, only a constructor with the exact
        //  signature is accepted. Otherwise promotion rules are applied to match
        //  the arguments to a constructor (where possible).
        dataExact = ReflObject.isDataPromotionMatch(dataPromotion);

		// Get the number of parms
		parmClasses = ReflUtil.sigToClassArray(JNISig);
        // A signature that yields a null array counts as zero parameters.
        numParms = parmClasses == null ? 0 : parmClasses.length;

        // Next, try to do a match using the number of parameters.
        ctorArray = getMatchingCtorsNParmsPromotable(c, numParms, JNISig, dataPromotion);

		// With no candidate left after filtering by count and promotability, the result is null.
		if (!ctorArray.isEmpty()) 
		{			 
			// SO, if there is only one match for our number then we will probably assume it is right.
	        if (ctorArray.size() == 1) 
	        {
	        	// In the dataExact branch a single candidate is accepted as filtered. Otherwise it
	        	// must also match the signature exactly.
	        	if (dataExact)
	        		retCtor = (Constructor)ctorArray.elementAt(0);
	        	else
	        	{
				    Constructor tmpCtor = (Constructor)ctorArray.elementAt(0);	
				    if (ReflPromotion.doesCtorHaveExactSig(tmpCtor, JNISig) == true)
				    	retCtor = tmpCtor;
	        	}
	        }
	        else // So we have more than one candidate:
		    {
	    		// Data promotion is false
			    if (!dataExact) 
			    {
			    	// This walks from c up the superclass chain and stops at the first class that
			    	// gives a match. java.lang.Object itself is never examined.
			    	Class nxtCls = c;
			    	while (nxtCls != null)
			    	{
					    // Check for exact match
					    retCtor = findExactMatch(ctorArray, nxtCls, JNISig);			    	
					    if (retCtor != null)
					    	nxtCls = null;
					    else
					    {
					    	// Otherwise, get superclass, loop back
					    	nxtCls = nxtCls.getSuperclass();
					    	if (nxtCls.getName().equals("java.lang.Object"))
					    		nxtCls = null;			    	
		            	}
			    	}
			    }
			    
	    		// Data promotion is true
			    else 
			    {
				    //  Okay, we need to find the correct ctor to be matched.
				    retCtor = findExactMatch(ctorArray, c, JNISig);
				    if (retCtor == null)
				    {
					    Class nxtCls = c;
				    	while (nxtCls != null)
				    	{
							// Filter the array to get just the objects declared by that class.
							Vector possCtorsList = findPossibleMatches(ctorArray, nxtCls, JNISig);					    		
							if (possCtorsList.size() == 1)
								retCtor = (Constructor)possCtorsList.elementAt(0);
							else if (possCtorsList.size() > 1)
							{
								// Several promotable constructors are first narrowed. If more than
								// one remains, the match is ambiguous and null is returned at
								// once, without trying superclasses.
								Vector reducedList = ReflPromotion.eliminatePromotableCtors(possCtorsList);
								if (reducedList.size() == 1)
								{
									Constructor tmpCtor = (Constructor)reducedList.elementAt(0);
									if (ReflPromotion.maySigBePromotedToCtor(JNISig, tmpCtor, dataPromotion))
										retCtor = tmpCtor;
								}
								else if (reducedList.size() > 1)
									return retCtor;  // still ambiguous, no match
							}
					    	
					    	if (retCtor != null)
						    	nxtCls = null;
						    else
						    {
					    		nxtCls = nxtCls.getSuperclass();
						    	if (nxtCls.getName().equals("java.lang.Object"))
					    			nxtCls = null;
						    }
				    	}
				    }
			    }
	        }
		}

		return retCtor;
	}



    // Method returns the JNI signature of the matching constructor, or null.
	public static String getCtorSignatureByNameAndSig(
			String className, 
			String JNISig,
			int    dataPromotion)
	{
        Constructor matchedCtor = null;
        String rtnVal = null;
        
        // This is null when the class cannot be loaded or no constructor matches.
        matchedCtor = getCtorByNameAndSig(className, JNISig, dataPromotion);
        
        if (matchedCtor != null)
        	rtnVal = ReflUtil.ctorToJNISig(matchedCtor);
        
        return rtnVal;
	}



	// This method returns a vector of the public constructors
	//  of a particular class.
	public static Vector getCtorsByName(
			Class c,
			int   dataPromotion)
	{
		Vector 		localMethods;
		Class   	nxtClass;
		Constructor[]  	reflMethods;
		Constructor		nxtMeth;
		
		localMethods = new Vector();
		nxtClass = c;
    	while (nxtClass != null)
    	{
	        // This loop runs once, because nxtClass is set to null afterwards. Only c's own public
	        // constructors are collected.
	        reflMethods = nxtClass.getConstructors(); //Reflection classes methodology
	
	        for (int i = 0; i < reflMethods.length; i++) 
	        {
	           	nxtMeth = reflMethods[i];
	           	if (Modifier.isPublic(reflMethods[i].getModifiers()))
	           	{
	               	localMethods.add(nxtMeth);
	            }
	         }
    	
	         nxtClass = null;
    	}
    	
		return localMethods;
	}
	
	public static Vector getCtorsByName(
			String className,
			int    dataPromotion)
	{
		try
		{
			Class c = Class.forName(className);

			return getCtorsByName(c, dataPromotion);
			
        }
        catch (ClassNotFoundException e)
        {
        }
        catch (Throwable e)
        {
        }
        
        // Any failure gives null rather than an empty Vector, so callers must check for null.
        return null;
	}
	
	
	
	// Returns the first constructor declared by cls whose signature
	//  exactly matches sig.
	private static  Constructor findExactMatch(
			Vector ctors, 
			Class  cls, 
			String sig)
	{
		Constructor rtnObj = null;
		Class nxtCls = null;
		Constructor nxtCtor = null;

		Iterator ctorIter = ctors.iterator();
		while (ctorIter.hasNext())
		{
			nxtCtor = (Constructor)ctorIter.next();
			nxtCls = nxtCtor.getDeclaringClass();
			// The declaring class is compared by identity. The first match in vector order wins.
			if ((nxtCls == cls) && 
				ReflPromotion.doesCtorHaveExactSig(nxtCtor, sig) == true)
			{
				rtnObj = nxtCtor;
				break;
			}
		}
		
		return rtnObj;
	}
	
	
	// Returns the constructors declared by cls to which sig may be promoted.
	private static  Vector findPossibleMatches(
			Vector ctors, 
			Class  cls, 
			String sig)
	{
		// The promotion level is fixed at DATA_PROMOTION_MATCH here, whatever level the caller used.
		int dataPromotion = ReflObject.DATA_PROMOTION_MATCH;
		Class nxtCls = null;
		Constructor nxtCtor = null;
		Vector      rtnVect = new Vector();

		Iterator ctorIter = ctors.iterator();
		while (ctorIter.hasNext())
		{
			nxtCtor = (Constructor)ctorIter.next();
			nxtCls = nxtCtor.getDeclaringClass();
			if ((nxtCls == cls) && 
				ReflPromotion.maySigBePromotedToCtor(
						sig, 
						nxtCtor, 
						dataPromotion)
						== 
						true)
			{
				rtnVect.add(nxtCtor);
			}
		}
		
		return rtnVect;
	}
	
		
	
	
/////////////////////////////////////////////////////////////////////////
//                    Private Class Members
/////////////////////////////////////////////////////////////////////////
	// Returns all indicated matching constructors:
	
	private static Vector getMatchingCtors(
			Class   c, 
			int    	dataPromotion)
	{
		return getCtorsByName(c, dataPromotion);
	}
	
	// SEARCH LOGIC:  Find all public constructors with exactly numParms
	//                   arguments
	public static  Vector getMatchingCtorsNParms(
			Class   c, 
			int     numParms,
			int     dataPromotion)
	{
        Vector retVect = new Vector();
        Constructor[]  	reflMethods;
        Constructor		nxtMeth;
        Class		   	nxtCls = null;
		
		nxtCls = c;
    	while (nxtCls != null)
    	{
            reflMethods = nxtCls.getConstructors(); //Reflection classes methodology
            	
            // Now, get the best fit...
            for (int i = 0; i < reflMethods.length; i++) 
            {
               	nxtMeth = reflMethods[i];
               	if (Modifier.isPublic(nxtMeth.getModifiers()))
               	{
	            	// Only the parameter count is checked here. Parameter types are filtered
	            	// later.
	            	if (nxtMeth.getParameterTypes().length == numParms)
	            	{
	                   	retVect.add(nxtMeth);
	            	}
               	}
            }
            
            // Both branches end the loop, so only c's own constructors are considered.
            if (retVect.size() > 0)
            	nxtCls = null;
            else
            	nxtCls = null;
    	}
    	
    	return retVect;
	}
	
	// SEARCH LOGIC:  Find all public constructors with exactly numParms
	//                   arguments to which sig may be promoted
	public static  Vector getMatchingCtorsNParmsPromotable(
			Class   c, 
			int     numParms,
			String  sig,
			int     dataPromotion)
	{
        Vector retVect = null;
        Constructor nxtMeth = null;
		
        // Find all that match our parameter count - 1st pass:
        retVect = getMatchingCtorsNParms(c, numParms, dataPromotion);
        
        // Now, filter for promotion or eliminate...
        for (int i = retVect.size() - 1;  i >= 0; i--)
        {
        	// Iterating from the end lets remove(i) drop an entry without shifting entries not yet
        	// visited.
        	nxtMeth = (Constructor)retVect.elementAt(i);
        	if (ReflPromotion.
        			        maySigBePromotedToCtor(sig, nxtMeth, dataPromotion) == false)
        		retVect.remove(i);
        }
        
    	return retVect;
	}
	
	
}
