/*
 * Answers reflection questions about classes given either as a Class or as a class name: whether a
 * class loads and is public, whether a public method or field exists under a name, whether a
 * method matches a signature string, what a method returns, and how deep or primitive an array
 * object is. A bitmask of the flag constants controls whether superclasses are walked, whether
 * name case must match, whether argument or field types may be promoted, and whether the return
 * type is checked. Typed lookups first turn the caller's spelling into the one declared name, and
 * only then match parameters or types against it. Signature parsing, promotion rules and JNI
 * string conversion are left to ReflUtil and ReflPromotion. String-name overloads load the class
 * with Class.forName and pass it to the Class overload, turning failures into null or JB_DNE.
 */
package com.cyroro.javab;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class ReflObject {
  /**
   * Bits of the tFlags mask, combined with OR; for example CHECK_SUPERCLASSES |
   * DATA_PROMOTION_MATCH gives 5. The zero-valued constants name the default state of a bit, so
   * ORing METHODNAME_MATCH_LOOSE, DATA_NOPROMOTION_MATCH or RETURNTYPE_CHECK into a mask changes
   * nothing. The case bit also governs field-name matching.
   */
  public static final int CHECK_NOSUPERCLASSES    = 0;
  public static final int CHECK_SUPERCLASSES      = 1;
  public static final int METHODNAME_MATCH_LOOSE  = 0;
  public static final int METHODNAME_MATCH_EXACTCASE = 2;
  public static final int DATA_PROMOTION_MATCH         = 4;
  public static final int DATA_NOPROMOTION_MATCH       = 0;
  public static final int RETURNTYPE_CHECK        = 0;
  public static final int RETURNTYPE_NOCHECK      = 8;

  /**
   * Result codes overlap across families: JB_EXISTS, JB_DYNAMIC_MEMBER and JB_PUBLIC_MEMBER are
   * all 1, and JB_STATIC_MEMBER and JB_PROTECTED_MEMBER are both 2, so a code can only be read
   * together with the method that returned it; JB_DNE (0) means not found in every family.
   */
  public static final int JB_DNE                  = 0;
  public static final int JB_EXISTS               = 1;
  public static final int JB_DYNAMIC_MEMBER       = 1;
  public static final int JB_STATIC_MEMBER        = 2;
  public static final int JB_PUBLIC_MEMBER        = 1;
  public static final int JB_PROTECTED_MEMBER     = 2;
  public static final int JB_PRIVATE_MEMBER       = 3;


  /*
   *  Object check set
   */
  public static Class clsObject;

  static {
      try {
          // Kept for the array helpers at the end, where clsComponent.isAssignableFrom(clsObject)
          // is true only when the component type is exactly Object; a failed load leaves it null.
          clsObject = Class.forName("java.lang.Object");
      }
      catch (ClassNotFoundException xcnf) {
          clsObject = null;
      }
  }

  /**
   * Each predicate tests a single bit. checkReturnType and isLooseMatch are true when their bit is
   * clear, so a mask of 0 means: no superclass walk, case-insensitive names, no promotion, and a
   * return-type check.
   */
  public static boolean checkReturnType(int flags)
      { return (flags & RETURNTYPE_NOCHECK) != RETURNTYPE_NOCHECK;}
  public static boolean isCheckSupers(int flags)
      { return (flags & CHECK_SUPERCLASSES) == CHECK_SUPERCLASSES;}
  public static boolean isLooseMatch(int flags)
      { return (flags & METHODNAME_MATCH_EXACTCASE) != METHODNAME_MATCH_EXACTCASE;}
  public static boolean isDataPromotionMatch(int flags)
      { return (flags & DATA_PROMOTION_MATCH) == DATA_PROMOTION_MATCH;}

  /**
   * Returns the one public method matching a name and a signature string, or null. Without
   * promotion this is an exact lookup that also compares the return type. With promotion it builds
   * the candidates the signature can be promoted to. It accepts a single candidate. Among several,
   * it prefers the one declared in c with an exact signature, and otherwise accepts only the
   * single survivor that ReflPromotion leaves after elimination.
   */
  private static Method getMethodByNameAndSig(Class c,
                                              String sMethodName,
                                              String sSignature,
                                              int    tFlags)
  {
      Method mResult = null;
      Vector vMethods = null;

      // Replaces the caller's spelling with the declared spelling; null when nothing matches or
      // when a loose query hits several names, e.g. "SIZE" against both "size" and "Size".
      sMethodName = getMethodNameUniqueMatch(c, sMethodName, tFlags);
      if (sMethodName == null)
          return(null);

      // The parsed parameter classes are used only for the count below; a null array from the
      // parser is counted as zero parameters.
      Class [] ltc = ReflUtil.sigToClassArray(sSignature);

      if (!isDataPromotionMatch(tFlags)) {
          // Without promotion the parameter list must match exactly, and the return type must
          // match as well.
          mResult = getMatchingMethodExactSigAndReturnType(c, sMethodName, sSignature);
      }
      else {  // data promotion possible
          // Candidates share the resolved name and parameter count, and the signature must be
          // promotable to each of them.
          vMethods = getMatchingMethodsNParmsPromotable(c, sMethodName, (ltc == null) ? 0 : ltc.length, sSignature, tFlags);

          if (vMethods.isEmpty() == true)
              return(null);

          // A lone candidate was already screened for promotion by the filter above, and it is
          // checked once more before being accepted.
          if (vMethods.size() == 1) {
              Method mp = (Method)vMethods.elementAt(0);
              if (ReflPromotion.maySigBePromotedToMethod(sSignature, mp, tFlags))
                  mResult = mp;
          }
          else {
              // Several candidates arise mainly from the superclass walk, where an overridden
              // method appears once for each class that declares it. The one declared in c itself
              // whose parameters match exactly wins.
              Iterator it = vMethods.iterator();
              while (it.hasNext()) {
                  Method mp = (Method)it.next();
                  Class cls = mp.getDeclaringClass();
                  if (cls != c)
                      continue;

                  if (!ReflPromotion.doesMethodHaveExactSig(mp, sSignature))
                      continue;

                  mResult = mp;
                  break;

              }  // endwhile

              // eliminate promotables and see if only one left
              if (mResult == null) {
                  // No exact local match, so ReflPromotion narrows the list; a result is given
                  // only if exactly one method remains and still accepts the signature.
                  vMethods = ReflPromotion.eliminatePromotableMethods(vMethods);
                  if (vMethods.size() == 1) {
                      Method mt = (Method)vMethods.elementAt(0);
                      if (ReflPromotion.maySigBePromotedToMethod(sSignature, mt, tFlags))
                          mResult = mt;
                  }
              }
          }
      } // endif

      return (mResult);
  }


/**
 * Despite its name, collects every public method declared in c without any name filter, plus those
 * of each superclass when CHECK_SUPERCLASSES is set. Methods of c come first, then each ancestor's
 * in turn. Interfaces are not visited, and an overridden method appears once for every class that
 * declares it.
 */
private static Vector getMethodsByName(Class c, int tFlags) {
    Vector vResults = new Vector();
    Method mList[] = null;
    boolean bCheckSupers = isCheckSupers(tFlags);

    Class cCu = c;  // current class

    while (cCu != null) {
        mList = cCu.getDeclaredMethods();

        for (int j=0; j < mList.length; j++) {
            int mod = mList[j].getModifiers();
            if (Modifier.isPublic(mod) == true)
                vResults.add(mList[j]);
        } // endfor

        // Without the flag the loop runs once. With it the loop ends after java.lang.Object, whose
        // getSuperclass() is null.
        if (bCheckSupers)
            cCu = cCu.getSuperclass();
        else
            cCu = null;
    }

    return(vResults);
}

/**
 * Returns null both for an unknown class and for any other throwable; only the latter is printed.
 */
private static Vector getMethodsByName(String sClassName, int tFlags) {
    Vector vResults = null;
    Class cls = null;

    try {
        cls = Class.forName(sClassName);
        vResults = getMethodsByName(cls, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        cls = null;
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getMethodsByName exc:" + x.getMessage()));
        ; // ignore
    }

    return(vResults);
}


/**
 * Loads the class by name and delegates; an unknown class or any other throwable gives null.
 */
private static Class getMethodRTByNameAndSig(String sClassName,
                                             String sMethodName,
                                             String sSignature,
                                             int    tFlags)
{
    Class cls = null;

    try {
        cls = Class.forName(sClassName);
        cls = getMethodRTByNameAndSig(cls, sMethodName, sSignature, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        cls = null;
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getMethodRTByNameAndSig exc:" + x.getMessage()));
        cls = null;
    }

    return(cls);
}


/**
 * Returns the return type of the first public method with the resolved name whose parameters fit
 * the signature, or null. The scan uses c.getMethods(), which includes inherited and interface
 * methods whatever CHECK_SUPERCLASSES says; the flags only steer name resolution and whether
 * parameters may be promoted. getMethods has no defined order, so when a promoting signature fits
 * several overloads, which one's return type comes back is not fixed.
 */
private static Class getMethodRTByNameAndSig(Class c,
                                             String sMethodName,
                                             String sSignature,
                                             int    tFlags) {
    Class cRtn = null;

    sMethodName = getMethodNameUniqueMatch(c, sMethodName, tFlags);

    if (sMethodName == null)
        return(null);

    try {
        Method[] m = c.getMethods();
        if (m == null)
            return(null);

        int j;
        // Stays -1 until a method matches, and -1 leads to a null result.
        int tIndex = -1;  // flag that we found it
        Class [] cFormalArgs = ReflUtil.sigToClassArray(sSignature);

        for (j=0; j < m.length; j++) {
            if (sMethodName.equals(m[j].getName()) == true) {
                Class [] cActualArgs = m[j].getParameterTypes();
                // A null parsed argument list means the signature has no parameters, so only a
                // zero-argument overload matches.
                if (cFormalArgs == null) {
                    // match if no actual args
                    if (cActualArgs.length == 0) {
                        tIndex = j;
                        break;
                    }
                } else if (cFormalArgs.length == cActualArgs.length) {
                    int k;
                    for (k=0; k < cActualArgs.length; k++) {
                        // With promotion each parameter is checked by ReflPromotion. Otherwise the
                        // Class toString forms must be equal, so "int" and "class
                        // java.lang.Integer" do not match.
                        if (isDataPromotionMatch(tFlags)) {
                            if (ReflPromotion.mayClassBePromoted(cFormalArgs[k], cActualArgs[k]) == false)
                                break; // not a match
                        } else if (cActualArgs[k].toString().equals(cFormalArgs[k].toString()) == false)
                            break; // not a match
                    }
                    // k reaches the length only when no parameter caused a break; with zero
                    // parameters the loop is skipped and k == 0 == length counts as a match.
                    if (k == cActualArgs.length) {
                        tIndex = j;
                        break; // we have a match
                    }
                }
            }
        }

        if (tIndex >= 0)
            cRtn = m[tIndex].getReturnType();

        return (cRtn);
    }
    catch (Throwable x) {
        System.out.println(new String("ERR getMethodRTByNameAndSig exc:" + x.toString()));
        ; // ignore
    }

    return (null);
}





/**
 * Keeps the public methods whose name equals sMethodName, case included; callers pass a name
 * already resolved by getMethodNameUniqueMatch.
 */
private static Vector getMatchingMethods(Class c, String sMethodName, int tFlags) {
    Vector vMethods = getMethodsByName(c, tFlags);
    Vector vResults = new Vector();
    int    j;

    for (j=0; j < vMethods.size(); j++) {
        Method mp = (Method)vMethods.elementAt(j);
        if (sMethodName.equals(mp.getName()) == true)
            vResults.add(mp);
    }

    return(vResults);
}


// get a vector of methods that match the given name and number of arguments
// WARNING: no data promotion is allowed.
private static Vector getMatchingMethodsNParms(Class c, String sMethodName, int nParms, int tFlags) {
    // Walks backwards so that remove(j) shifts only elements already visited.
    Vector vResults = getMatchingMethods(c, sMethodName, tFlags);
    int j;
    // screen out # of parms

    for (j=vResults.size()-1; j >= 0; j--) {
        Method mp = (Method)vResults.elementAt(j);
        Class[] pp = mp.getParameterTypes();
        if (nParms != pp.length)
            vResults.remove(j);
    }
    return (vResults);
}


// Screen for # of parms, and then for whether the given signature can be
// promoted to that one.
private static Vector getMatchingMethodsNParmsPromotable(Class c, String sMethodName, int nParms, String sSignature, int tFlags)
{
    // Narrows the name-and-count list to methods the signature may be promoted to; it walks
    // backwards for the same reason as the count filter.
    Vector vResults = getMatchingMethodsNParms(c, sMethodName, nParms, tFlags);
    int  j;

    // screen out promotable args
    for (j=vResults.size()-1; j >= 0; j--) {
        Method mp = (Method)vResults.elementAt(j);

        if (ReflPromotion.maySigBePromotedToMethod(sSignature, mp, tFlags) == false)
            vResults.remove(j);
    }
    return (vResults);
}



/*
 * Look up the public method with this name and the exact target signature,
 * and return it only if its return type matches as well.
 */
private static Method getMatchingMethodExactSigAndReturnType(Class c,
                                                             String sMethodName,
                                                             String sSignature)
{
    Method mResult = null;

    // Class.getMethod treats a null parameter array as empty, so a no-argument signature finds the
    // no-argument method.
    Class [] ltc = ReflUtil.sigToClassArray(sSignature);

    try {
        // getMethod searches public methods, including inherited ones, regardless of the flags,
        // and throws NoSuchMethodException when there is none; that case becomes null below.
        mResult = c.getMethod(sMethodName,ltc);
        if (mResult != null) {
           Class rt = ReflUtil.sigToReturnType(sSignature);
           Class rt1 = mResult.getReturnType();
           // Compares Class objects by identity; a signature returning int against a method
           // returning long gives null.
           if (rt1 != rt)
               mResult = null;
        }
    }
    catch (NoSuchMethodException e) {
        mResult = null;
    }
    catch (SecurityException e) {
        System.out.println(new String("ERR getMatchingMethodExactSigAndReturnType exc:" + e.toString()));
        mResult = null;
    }
    catch (Throwable t) {
        System.out.println(new String("ERR getMatchingMethodExactSigAndReturnType exc:" + t.toString()));
        mResult = null;
    }

    return (mResult);
}


/**
 * Produces the JNI signature of the method chosen by getMethodByNameAndSig, or null when no single
 * method is chosen.
 */
private static String getSignatureByNameAndSig(Class c,
                                               String sMethodName,
                                               String sSignature,
                                               int tFlags) {
    String sResult = null;

    Method m = getMethodByNameAndSig(c, sMethodName, sSignature, tFlags);

    if (m != null)
        sResult = ReflUtil.methodToJNISig(m);

    return(sResult);
}



/**
 * Reports JB_PUBLIC_MEMBER for a public class, and JB_PROTECTED_MEMBER for any class not declared
 * public, package-private included. Class.forName initializes the class, so its static
 * initializers run during this check and their errors are caught below.
 */
public static int doesClassExist(String sClassName) {
    int tRtn = JB_DNE;
    java.lang.Class c = null;

    try {
        // Accepts slash-separated names: "java/lang/String" becomes "java.lang.String", the form
        // Class.forName takes.
        sClassName = sClassName.replace('/','.');
        c = Class.forName(sClassName);
        int mod = c.getModifiers();
        if (Modifier.isPublic(mod) == true)
            tRtn = JB_PUBLIC_MEMBER;
        else
            tRtn = JB_PROTECTED_MEMBER;
    }
    catch (ClassNotFoundException cnfe) {
        tRtn = JB_DNE;
        ;
    }
    catch (ExceptionInInitializerError eie) {
        // ExceptionInInitializerError is a subclass of LinkageError, so this handler has to come
        // before the LinkageError one to be reached.
        System.out.println(new String("ERR -ReflObject::doesClassExist ExceptionInInitailizerError:" + eie.getMessage()));
        eie.printStackTrace();
        System.out.println(new String("ERR -ReflObject::doesClassExist ExceptionInInitailizerError:" + eie.getException()));
        System.out.println(new String("ERR -ReflObject::doesClassExist ExceptionInInitailizerError:" + eie.getException().getMessage()));
        eie.getException().printStackTrace();
        tRtn = JB_DNE;
    }
    catch (LinkageError le) {
        // Other link failures while loading, such as NoClassDefFoundError, also count as the class
        // not existing.
        System.out.println(new String("ERR -ReflObject::doesClassExist LinkageError:" + le.getMessage()));
        le.printStackTrace();
        tRtn = JB_DNE;
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::doesClassExist exc:" + x.getMessage()));
        x.printStackTrace();
        tRtn = JB_DNE;
    }
    return tRtn;
}



/**
 * An unknown class gives null silently; other throwables are printed and also give null.
 */
public static String getMethodNameUniqueMatch(String sClassName,
                                 String sMethodName,
                                 int    tFlags)
{
    String name = null;
    Class c = null;

    try {
     c = Class.forName(sClassName);
     name = getMethodNameUniqueMatch(c, sMethodName, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        ; // ignore
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getMethodNameUniqueMatch exc:" + x.getMessage()));
        ; // ignore
    }

    return(name);
}

/**
 * Resolves a method name against the sorted set of public method names, in which overloads and
 * overrides collapse into one entry. In strict mode only an exact match counts. In loose mode an
 * exact match wins at once; otherwise case-insensitive matches are counted and only a single one
 * is returned. Example: with "GetValue" and "getValue" present, "getValue" iterates past
 * "GetValue" (a loose hit) and then exact-matches, resetting the count to 1; "GETVALUE" finds two
 * loose hits and gives null.
 */
public static String getMethodNameUniqueMatch(Class c,
                                 String sMethodName,
                                 int    tFlags) {
    String sRetorno = null;
    int    nMatches = 0;

    TreeSet tsList = getMethodNamesByName(c, tFlags);
    Iterator it = tsList.iterator();

    while (it.hasNext()) {
        String sCandidate = (String)it.next();

        // Strict case: skips every name that is not exactly equal, so loose hits are never
        // counted.
        if (isLooseMatch(tFlags) != true) {
            if (sMethodName.equals(sCandidate) == true) {
                nMatches = 1;
                sRetorno = sCandidate;
                break;
            }
            continue;
        }

        // try for an exact case match
        if (sMethodName.equals(sCandidate) == true) {
            sRetorno = sCandidate;
            nMatches = 1;
            break;
        }

        // No exact case match; try for loose match
        if (sMethodName.compareToIgnoreCase(sCandidate) == 0) {
            sRetorno = sCandidate;
            nMatches++;
        }
    }

    // Zero hits or an ambiguous loose match (two or more) both come out as null.
    if (nMatches != 1)
        sRetorno = null;

    return (sRetorno);
}


// check whether given method name exists, and whether it is unique.  Flags
// determine specifics of the search.
// RET 0: D.N.E.
// RET 1: exists as unique

public static int doesClassHaveMethod(Class c,
                                      String sMethodName,
                                      int    tFlags) {
  // Overloads share one name entry, so this reports whether the name exists, not which overloads
  // there are.
  String name  = getMethodNameUniqueMatch(c,sMethodName,tFlags);
  if (name != null) return JB_EXISTS; else return JB_DNE;
}


/**
 * An unknown class, or any throwable while checking, leaves the result at JB_DNE.
 */
public static int doesClassHaveMethod(String sClassName,
                                      String sMethodName,
                                      int    tFlags) {
    int tResult = JB_DNE;
    Class c;

    try {
        c = Class.forName(sClassName);
        tResult = doesClassHaveMethod(c, sMethodName, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        ; //ignore
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::doesClassHaveMethod exc:" + x.getMessage()));
        ; //ignore
    }
    return(tResult);
}


// RET 0: D.N.E., 1: dynamic member, 2: static member
public static int doesClassHaveMethodAndSig(Class c, String sM, String sS, int tF) {
  // A found method is reported as JB_STATIC_MEMBER (2) or JB_DYNAMIC_MEMBER (1); an unmatched name
  // or signature gives JB_DNE.
  Method m = getMethodByNameAndSig(c,sM,sS,tF);
  int rtn = JB_DNE;
  if (m != null) {
      int mod = m.getModifiers();
      if (Modifier.isStatic(mod) == true)
          rtn = JB_STATIC_MEMBER;
      else
          rtn = JB_DYNAMIC_MEMBER;
  }
  return(rtn);
}



/**
 * Walks the same class chain as getMethodsByName but keeps only the names. The TreeSet drops
 * duplicates from overloads and overrides, and orders names by String order, uppercase before
 * lowercase.
 */
public static TreeSet getMethodNamesByName(Class c, int tFlags) {
    TreeSet tsResults = new TreeSet();
    Method mList[] = null;
    boolean bCheckSupers = isCheckSupers(tFlags);

    Class cCu = c;  // current class

    while (cCu != null) {
        mList = cCu.getDeclaredMethods();

        for (int j=0; j < mList.length; j++) {
            int mod = mList[j].getModifiers();
            if (Modifier.isPublic(mod) == true)
                tsResults.add(mList[j].getName());
        }

        if (bCheckSupers)
            cCu = cCu.getSuperclass();
        else
            cCu = null;
    }

    return(tsResults);
}


/**
 * Null for an unknown class or for any other throwable, which is printed.
 */
public static TreeSet getMethodNamesByName(String sClassName, int tFlags) {
    TreeSet tsResults = null;
    Class cls = null;

    try {
        cls = Class.forName(sClassName);
        tsResults = getMethodNamesByName(cls, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        cls = null;
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getMethodNamesByName exc:" + x.getMessage()));
        ; // ignore
    }

    return(tsResults);
}



/**
 * The return-type class is null when no method fits, and it is handed to
 * ReflUtil.convertClassToString in either case.
 */
public static String getMethodRTNameByNameAndSig(Class c,
                                          String sM,
                                          String sS,
                                          int tF) {
   // get the class for this method with this name and signature
  Class cls = getMethodRTByNameAndSig(c,sM,sS,tF);
  return ReflUtil.convertClassToString(cls);
}


/**
 * Loads the class inline; an unknown class gives null silently, and other throwables are printed
 * and give null.
 */
public static String getMethodRTNameByNameAndSig(String sClassName,
                                  String sMethodName,
                                  String sSig,
                                  int    tFlags)
{
    String name = null;

    try {
     name = getMethodRTNameByNameAndSig(Class.forName(sClassName),
                                     sMethodName,
                                     sSig,
                                     tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        ; // ignore
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getMethodRTNameByNameAndSig exc:" + x.getMessage()));
        ; // ignore
    }

    return(name);
}





// This is a convenience method.
public static int doesClassHaveMethodAndSig(String sClassName,
                                            String sMethodName,
                                            String sSig,
                                            int    tFlags) {
  // Any throwable while loading the class, not only ClassNotFoundException, returns JB_DNE without
  // printing anything.
  int tRtn = JB_DNE;

  Class c = null;
  try {
      c = Class.forName(sClassName);
  }
  catch (Throwable q) {
      return(tRtn);
  }

  return (doesClassHaveMethodAndSig(c, sMethodName, sSig, tFlags));
}


/**
 * Names of public fields declared in c and, with the flag, in each superclass; a field hidden in a
 * subclass adds its name only once.
 */
private static TreeSet getFieldNamesByName(Class c, int tFlags) {
  TreeSet tsResults = new TreeSet();
  Field  fList[] = null;
  boolean bCheckSupers = isCheckSupers(tFlags);

  Class cCu = c;  // current class

  while (cCu != null) {
    fList = cCu.getDeclaredFields();

    for (int j=0; j < fList.length; j++) {
        int mod = fList[j].getModifiers();
        if (Modifier.isPublic(mod) == true)
            tsResults.add(fList[j].getName());
    }

    if (bCheckSupers)
        cCu = cCu.getSuperclass();
    else
        cCu = null;
  }

  return(tsResults);
}


/**
 * Null for an unknown class or for any other throwable, which is printed.
 */
private static TreeSet getFieldNamesByName(String sClassName, int tFlags)
{
    TreeSet tsResults = null;
    Class cls = null;

    try {
        cls = Class.forName(sClassName);
        tsResults = getFieldNamesByName(cls, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        cls = null;
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getFieldNamesByName exc:" + x.getMessage()));
        ; // ignore
    }

    return(tsResults);
}


/**
 * Field objects in walk order, c first. A field name declared again in a superclass therefore
 * appears twice, the subclass's copy first.
 */
private static Vector getFieldsByName(Class c, int tFlags) {
    Vector vResults = new Vector();
    Field  fList[] = null;
    boolean bCheckSupers = isCheckSupers(tFlags);

    Class cCu = c;  // current class

    while (cCu != null) {
        fList = cCu.getDeclaredFields();

        for (int j=0; j < fList.length; j++) {
            int mod = fList[j].getModifiers();
            if (Modifier.isPublic(mod) == true)
                vResults.add(fList[j]);
        }

        if (bCheckSupers)
            cCu = cCu.getSuperclass();
        else
            cCu = null;
    }

    return(vResults);
}


/**
 * Null for an unknown class or for any other throwable, which is printed.
 */
private static Vector getFieldsByName(String sClassName, int tFlags)
{
    Vector vResults = null;
    Class cls = null;

    try {
        cls = Class.forName(sClassName);
        vResults = getFieldsByName(cls, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        cls = null;
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getFieldsByName exc:" + x.getMessage()));
        ; // ignore
    }

    return(vResults);
}

/**
 * Keeps fields whose name equals sName exactly; more than one survives only when several classes
 * in the walk declare that name.
 */
private static Vector getMatchingFields(Class c,
                                        String sName,
                                        int tFlags)
{
    Vector vFields = getFieldsByName(c, tFlags);
    Vector vResults = new Vector();
    int    j;

    for (j=0; j < vFields.size(); j++) {
        Field fp = (Field)vFields.elementAt(j);
        if (sName.equals(fp.getName()) == true)
            vResults.add(fp);
    }

    return(vResults);
}



/**
 * getField finds public fields, including inherited and interface ones, whatever the flags. The
 * type is compared as text, so sType must be in the form ReflUtil.convertClassToString produces.
 */
private static Field getMatchingFieldExactType(Class c,
                                               String sFieldName,
                                               String sType)
{
    Field fResult = null;

    try {
        fResult = c.getField(sFieldName);

        if (fResult != null) {
            String sActualType = ReflUtil.convertClassToString(fResult.getType());
            if (sActualType.equals(sType) == false)
                     fResult = null;
        }
    }
    catch (NoSuchFieldException e) {
      fResult = null;
    }
    catch (SecurityException e) {
        System.out.println(new String("ERR getMatchingFieldExactType exc:" + e.toString()));
        fResult = null;
    }
    catch (Throwable t) {
        System.out.println(new String("ERR getMatchingFieldExactType exc:" + t.toString()));
        fResult = null;
    }

    return (fResult);
}


/**
 * JNI type string of the field chosen by name and type, or null when no field is chosen.
 */
public static String getTypeByFieldNameAndType(Class c,
                                               String fieldName,
                                               String fieldType,
                                               int tFlags)
{
    String retorno = null;

    Field field = getFieldByNameAndType(c, fieldName, fieldType, tFlags);

    if (field != null)
        retorno = ReflUtil.fieldToJNIType(field);

    return(retorno);
}



/**
 * JNI type string of the field found by name alone, or null when the name is absent or ambiguous.
 */
public static String getTypeByFieldName(Class c,
                                        String fieldName,
                                        int tFlags)
{
    String retorno = null;

    Field field = getFieldUniqueMatch(c, fieldName, tFlags);

    if (field != null)
        retorno = ReflUtil.fieldToJNIType(field);

    return(retorno);
}


/**
 * An unknown class gives null silently; other throwables are printed and give null.
 */
public static String getFieldNameUniqueMatch(String sClassName,
                                             String sFieldName,
                                             int    tFlags)
{
    String name = null;
    Class c = null;

    try {
     c = Class.forName(sClassName);
     name = getFieldNameUniqueMatch(c, sFieldName, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        ; // ignore
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getFieldNameUniqueMatch exc:" + x.getMessage()));
        ; // ignore
    }

    return(name);
}



/**
 * Resolves a field name with the same strict and loose rules as getMethodNameUniqueMatch, over the
 * deduplicated set of public field names.
 */
public static String getFieldNameUniqueMatch(Class c,
                                             String sFieldName,
                                             int    tFlags)
{
    String sRetorno = null;
    int nMatches = 0;

    TreeSet tsList = getFieldNamesByName(c, tFlags);
    Iterator it = tsList.iterator();

    while (it.hasNext()) {
        String sCandidate = (String)it.next();

        if (isLooseMatch(tFlags) == false) {
            if (sFieldName.equals(sCandidate) == true) {
                sRetorno = sCandidate;
                nMatches = 1;
                break;
            }
            continue;
        }

        // try for an exact case match

        if (sFieldName.equals(sCandidate) == true) {
            sRetorno = sCandidate;
            nMatches = 1;
            break;
        }


        // No exact case match; try for loose match

        if (sFieldName.compareToIgnoreCase(sCandidate) == 0) {
            sRetorno = sCandidate;
            nMatches++;
        }
    }

    if (nMatches != 1)
        sRetorno = null;

    return (sRetorno);
}




/**
 * An unknown class gives null silently; other throwables are printed and give null.
 */
public static Field getFieldUniqueMatch(String sClassName,
                                        String sFieldName,
                                        int    tFlags)
{
    Field f = null;
    Class c = null;

    try {
     c = Class.forName(sClassName);
     f = getFieldUniqueMatch(c, sFieldName, tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        ; // ignore
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::getFieldUniqueMatch exc:" + x.getMessage()));
        ; // ignore
    }

    return(f);
}


/**
 * Like getFieldNameUniqueMatch, but it walks Field objects, which are not deduplicated. An exact
 * hit returns the copy nearest to c, because c's fields come first. In loose mode, a case-variant
 * name declared in both a subclass and a superclass counts twice, so the result is null.
 */
public static Field getFieldUniqueMatch(Class c,
                                        String sFieldName,
                                        int    tFlags)
{
    Field fRet = null;
    int   nMatches = 0;
    Vector vFields = getFieldsByName(c, tFlags);

    String sCandidate = null;
    Field  f  = null;
    int    j;

    for (j=0; j < vFields.size(); j++) {
        f = (Field)vFields.elementAt(j);
        sCandidate = f.getName();

        if (isLooseMatch(tFlags) == false) {
            if (sFieldName.equals(sCandidate) == true) {
                fRet = f;
                nMatches = 1;
                break;
            }
            continue;
        }

        // try for an exact case match

        if (sFieldName.equals(sCandidate) == true) {
            fRet = f;
            nMatches = 1;
            break;
        }


        // No exact case match; try for loose match

        if (sFieldName.compareToIgnoreCase(sCandidate) == 0) {
            fRet = f;
            nMatches++;
        }
    }

    if (nMatches != 1)
        fRet = null;

    return (fRet);
}


public static int doesClassHaveField(Class c,
                                     String sFieldName,
                                     int    tFlags)
{
  // Only tests that the name resolves; the field's type and modifiers are not consulted.
  String name = getFieldNameUniqueMatch(c, sFieldName, tFlags);
  if (name != null)
      return JB_EXISTS;
  else
      return JB_DNE;
}


public static int doesClassHaveFieldWithType(Class c,
                                             String sFieldName,
                                             String sFieldType,
                                             int    tFlags)
{
  // A found field is reported as JB_STATIC_MEMBER (2) or JB_DYNAMIC_MEMBER (1); otherwise JB_DNE.
  int tRtn = JB_DNE;

  Field f = getFieldByNameAndType(c, sFieldName, sFieldType, tFlags);
  if (f != null) {
      int mod = f.getModifiers();
      if (Modifier.isStatic(mod) == true)
          tRtn = JB_STATIC_MEMBER;
      else
          tRtn = JB_DYNAMIC_MEMBER;
  }
  return(tRtn);
}


public static int doesClassHaveFieldWithType(String sClassName,
                                             String sFieldName,
                                             String sFieldType,
                                             int    tFlags)
{
    int tResult = JB_DNE;
    Class c;

    try {
        // Any throwable while loading the class returns JB_DNE silently.
        c = Class.forName(sClassName);
    }
    catch (Throwable x) {
        return(tResult);
    }

    return(doesClassHaveFieldWithType(c,sFieldName,sFieldType,tFlags));
}

public static Field getFieldByNameAndType(String sClassName,
                                   String sFieldName,
                                   String sFieldType,
                                   int    tFlags) {
    Field fRet = null;
    Class cls;
    try {
     // An unknown class gives null; other throwables are printed and give null.
     cls = Class.forName(sClassName);
     fRet = getFieldByNameAndType(cls,sFieldName,sFieldType,tFlags);
    }
    catch (ClassNotFoundException cnfe) {
        ; // ignore
    }
    catch (Throwable x) {
        System.out.println(new String("ERR -ReflObject::doesClassHaveField exc:" + x.getMessage()));
        ; // ignore
    }

    return(fRet);
}

/**
 * Returns the public field with the resolved name whose type equals, or with promotion may be
 * promoted to, sFieldType. Without promotion it uses getMatchingFieldExactType. With promotion a
 * single candidate is tested directly. With several same-named fields from the superclass walk,
 * only those declared in c itself are considered.
 */
public static Field getFieldByNameAndType(Class c, String sFieldName,
                                          String sFieldType, int tFlags) {
  Field fRet = null;

  // Obtain the unique field name

  String sCaseFieldName = getFieldNameUniqueMatch(c,sFieldName, tFlags);
  if (sCaseFieldName == null)
      return(null);

  if (isDataPromotionMatch(tFlags) == false) {
      fRet = getMatchingFieldExactType(c, sCaseFieldName, sFieldType);
  }
  else {  // Data promotion possible

      Iterator it;
      // The resolved name is already the declared spelling, so exact-name matching is enough here.
      Vector vMatches = getMatchingFields(c, sCaseFieldName, tFlags);
      if (vMatches.isEmpty() == true)
          return(null);

      // if we only have one with this name, promote
      if (vMatches.size() == 1) {
          Field fp = (Field)vMatches.elementAt(0);
          if (ReflPromotion.mayTypeBePromotedToField(sFieldType, fp, tFlags))
              fRet = fp;
      }
      else {
          // need to differentiate between <x>.f1<type> and <x> extends <base>.f1<type>
          // Look for the one declared in the class itself.

          it = vMatches.iterator();
          // Only fields declared in c are tried. If none of them accepts the type, the result
          // stays null even when a superclass's field would have accepted it.
          while (it.hasNext()) {
            Field fp = (Field)it.next();
            Class cls = fp.getDeclaringClass();
            if (cls != c)
                continue;

            if (!ReflPromotion.mayTypeBePromotedToField(sFieldType, fp, tFlags))
                continue;

            fRet = fp;
            break;
          }
      }
  }

  return(fRet);
}



/**
 * Returns 1 for an array and 0 otherwise; obj must be non-null, since getClass on null throws
 * NullPointerException.
 */
public static int isObjectAnArray(Object obj) {
    Class cls = null;
    int rtn=0;

    cls = obj.getClass();
    // check if this is an array
    if (cls != null)
        if (cls.isArray()) rtn = 1;

    return(rtn);
}


/**
 * Returns the JVM name of a primitive array, e.g. int[] gives "[I", adding one "[" for each
 * enclosing Object or array level. It returns null for a non-array, for arrays of other reference
 * types such as String[], and when no non-null element exists to look into.
 */
public static String isObjectPrimitiveArray(Object obj) {
    Class cls = null;
    Class clsComponent = null;
    Object objO [] = null;
    String sReturn = null;


    cls = obj.getClass();
    // check if this is an array
    if (cls == null)
        return(sReturn);

    if (cls.isArray()) {
        clsComponent = cls.getComponentType();
        // For a primitive array getName is already the descriptor form, e.g. "[D" for double[].
        if (clsComponent.isPrimitive()) {
              sReturn = cls.getName();
        }
        else if (clsComponent.isArray() || clsComponent.isAssignableFrom(clsObject) == true) {
            // recursive since object may be an array
            objO = (Object [])obj;
            // Only the first non-null element is examined; the remaining elements are not checked.
            for (int i=0; i < objO.length; i++) {
                if (objO[i] != null) {
                    sReturn = isObjectPrimitiveArray(objO[i]);
                    break;
                }
            }
            // Prefixes this level: an Object[] whose first non-null element is int[] gives "[[I",
            // and so does int[][].
            if (sReturn != null)
                sReturn = new String ("[" + sReturn);
        }
    }

    return (sReturn);
}


/**
 * Returns 0 for a non-array. An array whose component is neither an array nor Object, such as
 * int[] or String[], gives 1. Deeper levels are found by following the first non-null element: an
 * Object[] holding an int[] gives 2, and an Object[] of all nulls gives 1.
 */
public static int getObjectArrayDepth(Object obj) {
    Class cls = null;
    Class clsComponent = null;
    Object objO [] = null;
    int iDepth = 0;

    cls = obj.getClass();
    // check if this is an array
    if (cls != null) {
        if (cls.isArray()) {
            clsComponent = cls.getComponentType();
            if (clsComponent.isArray() || clsComponent.isAssignableFrom(clsObject) == true) {
                // recursive, required since object is possibly an array
                objO = (Object [])obj;
                for (int i=0;i<objO.length;i++) {
                    if (objO[i] != null) {
                        iDepth = getObjectArrayDepth(objO[i]);
                        break;
                    }
                }
                // Adds this array's own level after the child's depth, so an inner non-array
                // element (depth 0) still yields 1.
                iDepth++;
            }
            else {
                // this is a one dimensional array
                iDepth = 1;
            }
        }
    }

    return(iDepth);
}


} // endclass ReflObject
