/*
 * Holds one IDL value, either a scalar or an array, as a type code plus a Java value, and renders
 * it as IDL source text. Each constructor sets the type code from the Java argument type: byte
 * gives TYPE_BYTE, short gives TYPE_INT and int gives TYPE_LONG. The array constructors first
 * check the dimension list through verifyDims and then store the flat values and the dims.
 * toString either writes a scalar literal with an IDL suffix or hands the value to the private
 * ArrToString helper for its element type, which writes every element in flat order between
 * brackets. The scalar getters convert the stored value through Number methods, or parse it when
 * it is a string. The array getters return the stored flat array, or, in the getDimensioned
 * methods, copy it into a nested Java array shaped by the dims in row-major order.
 */
package com.cyroro.ion;

import java.lang.reflect.Array;

/**
 A class that represents an IDL variable. It stores the IDL data type and
 value (scalar or array) corresponding to an IDL variable.
*/
public class IONVariable {
    /** Undefined type. */
    public static final int TYPE_UNDEFINED = 0;
    /** Byte type. */
    public static final int TYPE_BYTE = 1;
    /** Int type. */
    public static final int TYPE_INT = 2;
    /** Long type. */
    public static final int TYPE_LONG = 3;
    /** Float type. */
    public static final int TYPE_FLOAT = 4;
    /** Double type. */
    public static final int TYPE_DOUBLE = 5;
    /** Complex type. */
    public static final int TYPE_COMPLEX = 6;
    /** String type. */
    public static final int TYPE_STRING = 7;
    /** Dcomplex type. */
    public static final int TYPE_DCOMPLEX = 9;

    /**
     * IDL type code, one of the TYPE_ constants. It decides the toString format and which Java
     * array type the array getters and getDimensioned methods expect to find in c_Value.
     */
    int c_type;
    /**
     * Set only by the array constructors. Every array getter checks it first, and every scalar
     * getter refuses to run when it is set.
     */
    boolean c_bIsArray = false;
    /**
     * Dimension list for arrays in row-major order, held by verifyDims to 1 to 8 entries that are
     * each at least 1. It is the very array the caller passed in, not a copy, and it stays null
     * for scalars.
     */
    int[] c_Dims;
    /**
     * Either a boxed scalar (Integer, Long, Float, Double, String or a complex object) or a flat
     * primitive or object array in row-major order. It stays null for the no-argument constructor.
     */
    Object c_Value;
    /**
     * Read only by the scalar string branch of toString. String arrays are written with double
     * quotes whatever this flag holds.
     */
    boolean c_bQuotes = true;

    /** Constructor for IONVariable objects. */
    public IONVariable() {
        // No value is stored, so c_Value stays null. toString returns an empty string, but
        // getString and the numeric getters throw NullPointerException when they dereference it.
        c_type = TYPE_UNDEFINED;
    }

    /**
     Constructor for IONVariable objects representing a byte scalar.
     @param value Byte scalar value.
    */
    public IONVariable(byte value) {
        c_type = TYPE_BYTE;
        // A Java byte is boxed as Integer under the byte code, so toString prints the signed
        // value, e.g. -1 gives "-1b".
        c_Value = new Integer(value);
    }

    /**
     Constructor for IONVariable objects representing a short scalar.
     @param value Short scalar value.
    */
    public IONVariable(short value) {
        // A Java short maps to TYPE_INT. toString has no case for that code, so the default branch
        // writes the bare number, e.g. 7 gives "7".
        c_type = TYPE_INT;
        c_Value = new Integer(value);
    }

    /**
     Constructor for IONVariable objects representing an int scalar.
     @param value Int scalar value.
    */
    public IONVariable(int value) {
        // A Java int maps to TYPE_LONG and is boxed as Long, so toString appends "L", e.g. 42
        // gives "42L".
        c_type = TYPE_LONG;
        c_Value = new Long(value);
    }

    /**
     Constructor for IONVariable objects representing a float scalar.
     @param value Float scalar value.
    */
    public IONVariable(float value) {
        // TYPE_FLOAT has no case in the scalar switch of toString, so the value is written by
        // Float.toString alone, e.g. 1.5f gives "1.5".
        c_type = TYPE_FLOAT;
        c_Value = new Float(value);
    }

    /**
     Constructor for IONVariable objects representing a double scalar.
     @param value Double scalar value.
    */
    public IONVariable(double value) {
        // TYPE_DOUBLE scalars get a "d" suffix in toString, e.g. 2.5 gives "2.5d".
        c_type = TYPE_DOUBLE;
        c_Value = new Double(value);
    }

    /**
     Constructor for IONVariable strings. The string
     will need to be in an IDL syntax suitable for execution.
     Apply 'bQuotes' parameter to automatically put quotes around
     the string (in IDL format).
     @param value IDL syntaxed string.
    */
    public IONVariable(String value) {
        // The quote flag keeps its default of true, so toString wraps the text in single quotes,
        // e.g. abc gives 'abc'.
        c_type = TYPE_STRING;
        c_Value = value;
    }

    /**
     Constructor for IONVariable strings. The string
     will need to be in an IDL syntax suitable for execution.
     Apply 'bQuotes' parameter to automatically put quotes around
     the string (in IDL format).
     @param value IDL syntaxed string.
     @param put_quotes True to put quotes around the string in toString.
    */
    public IONVariable(String value, boolean put_quotes) {
        c_type = TYPE_STRING;
        c_Value = value;
        // With put_quotes false, toString returns the text exactly as given, so it is emitted as
        // IDL source rather than as a quoted literal.
        c_bQuotes = put_quotes;
    }

    /** Constructor for IONVariable objects representing a complex scalar. */
    IONVariable(IONComplex value) {
        // Package-private, unlike the other scalar constructors. toString has no TYPE_COMPLEX
        // case, so the output is just the value's own toString.
        c_type = TYPE_COMPLEX;
        c_Value = value;
    }

    /** Constructor for IONVariable objects representing a dcomplex scalar. */
    public IONVariable(IONDComplex value) {
        // toString handles TYPE_DCOMPLEX in the same case as TYPE_DOUBLE and appends "d" after
        // whatever the complex value's toString returns.
        c_type = TYPE_DCOMPLEX;
        c_Value = value;
    }

    /**
     * Accepts 1 to 8 dimensions, each at least 1, and throws IONIllegalArrayException otherwise.
     * {2,3} passes, while {}, {3,0} and any nine-entry list fail. A null list throws
     * NullPointerException when its length is read. The product of the dims is not compared with
     * the length of the value array.
     */
    private void verifyDims(int[] d) {
        if((d.length < 1) || (d.length > 8))
            throw new IONIllegalArrayException();

        // Every entry is checked, so a zero or negative size in any position is refused, not only
        // in the first.
        for(int i = 0; i < d.length; i++)
            if(d[i] < 1)
                throw new IONIllegalArrayException();
    }

    /**
     Constructor for IONVariable objects representing an array.
     The array will be a scalar array if the 'dims' parameter
     is of length 1 or a multidimensional array.
     @param value Byte array values.
     @param dims Array dimensions (row major order).
     @throws IONIllegalArrayException If 'dims' is < 1 or > 8 or any of the dimensions are < 1
    */
    public IONVariable(byte[] value, int[] dims) throws IONIllegalArrayException {
        // Validation runs before any field is set, so an invalid dims list throws first. The byte
        // array is stored as given, so later writes by the caller show up in getByteArray and
        // toString.
        verifyDims(dims);
        c_Dims = dims;
        c_Value = value;
        c_bIsArray = true;
        c_type = TYPE_BYTE;
    }

    /**
     Constructor for IONVariable objects representing an array.
     The array will be a scalar array if the 'dims' parameter
     is of length 1 or a multidimensional array.
     @param value Short array values.
     @param dims Array dimensions (row major order).
     @throws IONIllegalArrayException If 'dims' is < 1 or > 8 or any of the dimensions are < 1
    */
    public IONVariable(short[] value, int[] dims) throws IONIllegalArrayException {
        // Shorts map to TYPE_INT. The value array needs at least the product of dims elements,
        // e.g. 6 for {2,3}, or getDimensionedShortArray reads past its end.
        verifyDims(dims);
        c_Dims = dims;
        c_Value = value;
        c_bIsArray = true;
        c_type = TYPE_INT;
    }

    /**
     Constructor for IONVariable objects representing an array.
     The array will be a scalar array if the 'dims' parameter
     is of length 1 or a multidimensional array.
     @param value Int array values.
     @param dims Array dimensions (row major order).
     @throws IONIllegalArrayException If 'dims' is < 1 or > 8 or any of the dimensions are < 1
    */
    public IONVariable(int[] value, int[] dims) throws IONIllegalArrayException {
        // Java int arrays map to TYPE_LONG, matching the int scalar constructor. They are read
        // back by getIntArray and getDimensionedIntArray.
        verifyDims(dims);
        c_Dims = dims;
        c_Value = value;
        c_bIsArray = true;
        c_type = TYPE_LONG;
    }

    /**
     Constructor for IONVariable objects representing an array.
     The array will be a scalar array if the 'dims' parameter
     is of length 1 or a multidimensional array.
     @param value Float array values.
     @param dims Array dimensions (row major order).
     @throws IONIllegalArrayException If 'dims' is < 1 or > 8 or any of the dimensions are < 1
    */
    public IONVariable(float[] value, int[] dims) throws IONIllegalArrayException {
        // Float arrays keep TYPE_FLOAT. floatArrToString writes each element without a suffix.
        verifyDims(dims);
        c_Dims = dims;
        c_Value = value;
        c_bIsArray = true;
        c_type = TYPE_FLOAT;
    }

    /**
     Constructor for IONVariable objects representing an array.
     The array will be a scalar array if the 'dims' parameter
     is of length 1 or a multidimensional array.
     @param value Double array values.
     @param dims Array dimensions (row major order).
     @throws IONIllegalArrayException If 'dims' is < 1 or > 8 or any of the dimensions are < 1
    */
    public IONVariable(double[] value, int[] dims) throws IONIllegalArrayException {
        // Double arrays become TYPE_DOUBLE. Each element is written with a trailing "d".
        verifyDims(dims);
        c_Dims = dims;
        c_Value = value;
        c_bIsArray = true;
        c_type = TYPE_DOUBLE;
    }

    /**
     Constructor for IONVariable objects representing an array.
     The array will be a scalar array if the 'dims' parameter
     is of length 1 or a multidimensional array.
     @param value String array values.
     @param dims Array dimensions (row major order).
     @throws IONIllegalArrayException If 'dims' is < 1 or > 8 or any of the dimensions are < 1
    */
    public IONVariable(String[] value, int[] dims) throws IONIllegalArrayException {
        // String arrays are always written with double quotes by strArrToString. The quote flag
        // stays at true and is not consulted for arrays.
        verifyDims(dims);
        c_Dims = dims;
        c_Value = value;
        c_bIsArray = true;
        c_type = TYPE_STRING;
    }

    /**
     Constructor for IONVariable objects representing an array.
     The array will be a scalar array if the 'dims' parameter
     is of length 1 or a multidimensional array.
     @param value Complex array values.
     @param dims Array dimensions (row major order).
     @throws IONIllegalArrayException If 'dims' is < 1 or > 8 or any of the dimensions are < 1
    */
    public IONVariable(IONComplex[] value, int[] dims) throws IONIllegalArrayException {
        // No getDimensioned method exists for complex arrays, so getComplexArray, which returns
        // the flat array, is their only reader.
        verifyDims(dims);
        c_Dims = dims;
        c_Value = value;
        c_bIsArray = true;
        c_type = TYPE_COMPLEX;
    }

    /**
     Constructor for IONVariable objects representing an array.
     The array will be a scalar array if the 'dims' parameter
     is of length 1 or a multidimensional array.
     @param value Dcomplex array values.
     @param dims Array dimensions (row major order).
     @throws IONIllegalArrayException If 'dims' is < 1 or > 8 or any of the dimensions are < 1
    */
    public IONVariable(IONDComplex[] value, int[] dims) throws IONIllegalArrayException {
        // DComplex arrays, like complex ones, come back only in flat form through
        // getDComplexArray.
        verifyDims(dims);
        c_Dims = dims;
        c_Value = value;
        c_bIsArray = true;
        c_type = TYPE_DCOMPLEX;
    }

    /**
     * Element 0 opens the list and each later element is prefixed with a comma and a space, so no
     * trailing separator appears: {4,5,6} gives "[4b, 5b, 6b]". An empty array throws
     * ArrayIndexOutOfBoundsException on the first read. The dims are not used, so a 2x3 array
     * prints as one flat list of six.
     */
    private final String byteArrToString(byte[] b) {
        String v = Integer.toString(b[0]) + "b";

        // The loop starts at 1 because element 0 was already written without a leading separator.
        for(int i = 1; i < b.length; i++)
            v += ", " + Integer.toString(b[i]) + "b";

        // The brackets are added once, around the whole joined list.
        return "[" + v + "]";
    }

    /**
     * Shorts get no suffix, which matches the scalar TYPE_INT output: {1,-2} gives "[1, -2]".
     */
    private final String intArrToString(short[] s) {
        String v = Integer.toString(s[0]);

        for(int i = 1; i < s.length; i++)
            v += ", " + Integer.toString(s[i]);

        return "[" + v + "]";
    }

    /**
     * Each int carries an "L" so IDL reads it as a long: {7,8} gives "[7L, 8L]".
     */
    private final String longArrToString(int[] i) {
        String v = Integer.toString(i[0]) + "L";

        for(int j = 1; j < i.length; j++)
            v += ", " + Integer.toString(i[j]) + "L";

        return "[" + v + "]";
    }

    /**
     * Floats are joined through Float.toString with no suffix, e.g. {0.5f, 2f} gives "[0.5, 2.0]".
     */
    private final String floatArrToString(float[] f) {
        String v = Float.toString(f[0]);

        for(int i = 1; i < f.length; i++)
            v += ", " + Float.toString(f[i]);

        return "[" + v + "]";
    }

    /**
     * Each double gets a "d" suffix, e.g. {1.0, 2.5} gives "[1.0d, 2.5d]".
     */
    private final String doubleArrToString(double[] d) {
        String v = Double.toString(d[0]) + "d";

        for(int i = 1; i < d.length; i++)
            v += ", " + Double.toString(d[i]) + "d";

        return "[" + v + "]";
    }

    /**
     * Each element's own toString is used, so a null element throws NullPointerException.
     */
    private final String complexArrToString(IONComplex[] c) {
        String v = c[0].toString();

        for(int i = 1; i < c.length; i++)
            v += ", " + c[i].toString();

        return "[" + v + "]";
    }

    /**
     * Works like complexArrToString but for IONDComplex elements. Unlike the scalar dcomplex path
     * in toString, no "d" is appended here.
     */
    private final String dcomplexArrToString(IONDComplex[] c) {
        String v = c[0].toString();

        for(int i = 1; i < c.length; i++)
            v += ", " + c[i].toString();

        return "[" + v + "]";
    }

    /**
     * Each element is wrapped in double quotes whatever c_bQuotes holds, so {"a","b"} gives ["a",
     * "b"]. Quote characters inside an element are copied as they are.
     */
    private final String strArrToString(String[] c) {
        String v = "\"" + c[0] + "\"";

        for(int i = 1; i < c.length; i++)
            v += ", \"" + c[i] + "\"";

        return "[" + v + "]";
    }

    /** Returns the representation of this IDL variable as source code in IDL
    (i.e., '[4b,5b,6b]'). */
    public final String toString() {
        // Every branch below assigns s, so a normal return is never null.
        String s = null;
        
        // Scalars are formatted from the boxed value with a suffix chosen by type. Arrays go to
        // the helper for their Java element type.
        if(!c_bIsArray) {
            switch(c_type) {
                // An undefined variable renders as the empty string, so the null c_Value is never
                // touched.
                case TYPE_UNDEFINED:
                    s = "";
                    break;

                // The Integer stored by the byte constructor prints signed, e.g. 5 gives "5b".
                case TYPE_BYTE:
                    s = c_Value.toString();
                    s += "b";
                    break;

                // The Long from the int constructor is printed with "L", e.g. 42 gives "42L".
                case TYPE_LONG:
                    s = c_Value.toString();
                    s += "L";
                    break;

                // Double and dcomplex share the "d" suffix. For dcomplex it is appended after the
                // full text of the complex value.
                case TYPE_DOUBLE:
                case TYPE_DCOMPLEX:
                    s = c_Value.toString();
                    s += "d";
                    break;

                // Only this branch reads the quote flag. When the flag is set, x becomes 'x` in
                // single quotes, while string arrays use double quotes.
                case TYPE_STRING:
                    if(c_bQuotes)
                        s = "'" + c_Value.toString() + "'";
                    else
                        s = c_Value.toString();
                    break;

                // TYPE_INT, TYPE_FLOAT and TYPE_COMPLEX scalars land here and are printed with no
                // suffix.
                default:
                    s = c_Value.toString();
            }
        } else {
            // Each cast matches the array constructor that set c_type: byte[] for TYPE_BYTE,
            // short[] for TYPE_INT, int[] for TYPE_LONG, and the same pairing for the rest.
            switch(c_type) {
                case TYPE_BYTE:
                    s = byteArrToString( (byte[]) c_Value);
                    break;

                case TYPE_INT:
                    s = intArrToString( (short[]) c_Value);
                    break;

                case TYPE_LONG:
                    s = longArrToString( (int[]) c_Value);
                    break;

                case TYPE_FLOAT:
                    s = floatArrToString( (float[]) c_Value);
                    break;

                case TYPE_DOUBLE:
                    s = doubleArrToString( (double[]) c_Value);
                    break;

                case TYPE_STRING:
                    s = strArrToString( (String[]) c_Value);
                    break;

                case TYPE_COMPLEX:
                    s = complexArrToString( (IONComplex[]) c_Value);
                    break;

                case TYPE_DCOMPLEX:
                    s = dcomplexArrToString( (IONDComplex[]) c_Value);
                    break;

                // No array constructor sets a type outside the cases above, and any other code
                // yields an empty string.
                default:
                    s = "";
            }
        }

        return s;
    }

    /**
      * Sets whether or not this String should automatically be constructed with
      * quotes when toString is called.
      */
    public final void setQuotes(boolean bQuotes) {
        // Prints the new flag to standard output and then stores it. The flag affects only the
        // output of scalar strings.
        System.out.println("setting: " + bQuotes);

        c_bQuotes = bQuotes;
    }

    /* INFO FUNCTIONS ******************************************************* */

    /** Returns the type of the IDL variable (TYPE_BYTE, ...). */
    public final int type() {
        // Returns the raw code, e.g. 3 (TYPE_LONG) for a variable built from a Java int or int
        // array.
        return c_type;
    }

    /** Returns whether the IDL variable is an array. */
    public final boolean isArray() {
        return c_bIsArray;
    }

    /** Returns the number of dimensions (0 if scalar).*/
    public final int getNumberDimensions() {
        // Scalars report 0. Arrays report how many dims they have, which verifyDims keeps between
        // 1 and 8.
        if(!c_bIsArray)
            return 0;
        else
            return c_Dims.length;
    }

    /** Returns the total number of elements in the array (1 if scalar). */
    public final int getTotalElements() {
        // Scalars count as one element, including an undefined variable.
        if(!c_bIsArray)
            return 1;
        else {
            // Multiplies the dims together, so {2,3,4} gives 24. The product uses int arithmetic
            // and wraps without error, e.g. {65536, 65536} gives 0.
            int total = 1;
            
            for(int i = 0; i < c_Dims.length; i++)
                total *= c_Dims[i];

            return total;
        }
    }

    /** Returns the dimensions if array (row-major order).
     @throws IONNotAnArrayException */
    public final int[] arrayDimensions() throws IONNotAnArrayException {
        // Scalars have no dims, so this throws instead of returning the null c_Dims.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();
        // Returns the array the constructor received, so changing its entries also changes
        // getTotalElements and the shapes the getDimensioned methods build.
        return c_Dims;
    }

    /** Returns the scalar byte value of a variable.
     @throws IONIsAnArrayException */
    public final byte getByte() throws IONIsAnArrayException,
                                       NumberFormatException {
        // Array variables are refused first. The rest of the method converts the boxed scalar.
        if(c_bIsArray)
            throw new IONIsAnArrayException();
        // A non-string value must be a Number, and narrowing keeps the low 8 bits, so a stored 300
        // returns 44. A string is parsed as a decimal integer, so "12" gives 12 and "1.5" throws
        // NumberFormatException.
        if(c_type != TYPE_STRING)
            return (byte) ( (Number) c_Value).intValue();
        else
            return (byte) Integer.valueOf( (String) c_Value).intValue();
    }

    /** Returns the scalar short value of a variable.
     @throws IONIsAnArrayException */
    public final short getShort() throws IONIsAnArrayException,
                                         NumberFormatException {
        // Arrays are refused before any cast of c_Value.
        if(c_bIsArray)
            throw new IONIsAnArrayException();
        // Narrowing to short keeps the low 16 bits, so 70000 returns 4464. Strings go through
        // Integer.valueOf, so a text value outside int range throws NumberFormatException before
        // any narrowing.
        if(c_type != TYPE_STRING)
            return (short) ( (Number) c_Value).intValue();
        else
            return (short) Integer.valueOf( (String) c_Value).intValue();
    }

    /** Returns the scalar int value of a variable.
     @throws IONIsAnArrayException */
    public final int getInt() throws IONIsAnArrayException,
                                     NumberFormatException {
        if(c_bIsArray)
            throw new IONIsAnArrayException();
        // Number.intValue truncates floating values toward zero, so 2.9 gives 2. Strings must hold
        // a decimal integer.
        if(c_type != TYPE_STRING)
            return ( (Number) c_Value).intValue();
        else
            return Integer.valueOf( (String) c_Value).intValue();
    }

    /** Returns the scalar float value of a variable.
     @throws IONIsAnArrayException */
    public final float getFloat() throws IONIsAnArrayException,
                                         NumberFormatException {
        if(c_bIsArray)
            throw new IONIsAnArrayException();
        // Strings are parsed by Float.valueOf, so "1e3" gives 1000.0. A stored double is rounded
        // to the nearest float.
        if(c_type != TYPE_STRING)
            return ( (Number) c_Value).floatValue();
        else
            return Float.valueOf( (String) c_Value).floatValue();
    }

    /** Returns the scalar double value of a variable.
     @throws IONIsAnArrayException */
    public final double getDouble() throws IONIsAnArrayException,
                                           NumberFormatException {
        if(c_bIsArray)
            throw new IONIsAnArrayException();

        // Values from the byte, short, int and float constructors widen to double exactly. Strings
        // are parsed by Double.valueOf.
        if(c_type != TYPE_STRING)
            return ( (Number) c_Value).doubleValue();
        else
            return Double.valueOf( (String) c_Value).doubleValue();
    }

    /** Returns the scalar value of a variable as a string.
     @throws IONIsAnArrayException */
    public final String getString() throws IONIsAnArrayException {
        // The value's own toString is used with no quotes or suffix, so the Long 42 gives "42",
        // not "42L". An undefined variable holds null and throws NullPointerException.
        if(c_bIsArray)
            throw new IONIsAnArrayException();

        return c_Value.toString();
    }

    /** Returns the imaginary float value of a complex variable.
     @throws IONIsAnArrayException */
    public final float getImaginary() throws IONIsAnArrayException {
        if(c_bIsArray)
            throw new IONIsAnArrayException();

        // Any non-complex scalar reports an imaginary part of 0, so this call is valid on every
        // scalar type.
        if((c_type == TYPE_COMPLEX) || (c_type == TYPE_DCOMPLEX))
            return (c_type == TYPE_COMPLEX) ? ( (IONComplex) c_Value).getImaginary() : ( (IONDComplex) c_Value).getImaginary();
        else
            return 0;
    }

    /** Returns the imaginary double value of a dcomplex variable.
     @throws IONIsAnArrayException */
    public final double getDImaginary() throws IONIsAnArrayException {
        if(c_bIsArray)
            throw new IONIsAnArrayException();

        // Dispatches like getImaginary but calls each complex class's getDImaginary and returns a
        // double. Non-complex types give 0.
        if((c_type == TYPE_COMPLEX) || (c_type == TYPE_DCOMPLEX))
            return (c_type == TYPE_COMPLEX) ? ( (IONComplex) c_Value).getDImaginary() : ( (IONDComplex) c_Value).getDImaginary();
        else
            return 0;
    }

    /** Returns the value as a byte array.
     @throws IONNotAnArrayException */
    public final byte[] getByteArray() throws IONNotAnArrayException {
        // Only the array flag is checked, so the cast throws ClassCastException when the variable
        // holds another element type.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        // Returns the stored flat array itself, so writes through it change this variable and its
        // toString output.
        return (byte[]) c_Value;
    }

    /** Returns the value as a short array.
     @throws IONNotAnArrayException */
    public final short[] getShortArray() throws IONNotAnArrayException {
        // Succeeds for TYPE_INT arrays, which were built from short[].
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        return (short[]) c_Value;
    }

    /** Returns the value as a int array.
     @throws IONNotAnArrayException */
    public final int[] getIntArray() throws IONNotAnArrayException {
        // Matches TYPE_LONG arrays, which hold a Java int[].
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        return (int[]) c_Value;
    }

    /** Returns the value as a float array.
     @throws IONNotAnArrayException */
    public final float[] getFloatArray() throws IONNotAnArrayException {
        // Any array that is not float fails the cast with ClassCastException.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        return (float[]) c_Value;
    }

    /** Returns the value as a double array.
     @throws IONNotAnArrayException */
    public final double[] getDoubleArray() throws IONNotAnArrayException {
        // Returns the data flat in row-major order. getDimensionedDoubleArray gives the nested
        // form.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        return (double[]) c_Value;
    }

    /** Returns the value as a String array.
     @throws IONNotAnArrayException */
    public final String[] getStringArray() throws IONNotAnArrayException {
        // Returns the raw strings without the quotes that toString adds.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        return (String[]) c_Value;
    }

    /** Returns the value as a IONComplex array.
     @throws IONNotAnArrayException */
    public final IONComplex[] getComplexArray() throws IONNotAnArrayException {
        // A dcomplex array fails this cast. getDComplexArray reads it instead.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        return (IONComplex[]) c_Value;
    }

    /** Returns the value as a IONDComplex array.
     @throws IONNotAnArrayException */
    public final IONDComplex[] getDComplexArray() throws IONNotAnArrayException {
        // The only reader for dcomplex arrays, and it always returns the flat form.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        return (IONDComplex[]) c_Value;
    }

    /** Returns the dimensional value as a dimensional array.
     @throws IONNotAnArrayException */
    public final Object getDimensionedShortArray() throws IONNotAnArrayException {
        // Scalars are refused before c_Dims, which is null for them, is read.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        // One typed reference per possible rank. Only the one matching c_Dims.length is used, and
        // mdArray is cast to it on each write.
        short[] dummy1 = null;
        short[][] dummy2 = null;
        short[][][] dummy3 = null;
        short[][][][] dummy4 = null;
        short[][][][][] dummy5 = null;
        short[][][][][][] dummy6 = null;
        short[][][][][][][] dummy7 = null;
        short[][][][][][][][] dummy8 = null;

        // The rank comes from c_Dims.length. Array lengths cannot change, so it stays between 1
        // and 8 after verifyDims.
        int max = getNumberDimensions();
        // Array.newInstance with the whole dims list allocates every level at once, so {2,3}
        // yields a short[2][3] whose rows already exist. The component type comes from the stored
        // array, so it is short only for TYPE_INT variables. Any other stored type makes the short
        // casts below throw ClassCastException.
        Object mdArray = Array.newInstance(c_Value.getClass().getComponentType(),
                                           c_Dims); // Create the multidimensional result array
        // Holds the current index on each axis. Only the first max entries are used.
        int[] data = new int[8];
        // Running position in the flat source. It advances once per element, in the same order the
        // loops visit the cells.
        int cnt = 0;

        // Each case nests one loop per axis with the last axis innermost, so the flat data is read
        // in row-major order.
        switch(max) {
            case 1:
                data[0] = 0;

                // With one axis, output index and source index move together, and the result holds
                // the first c_Dims[0] flat values.
                while(data[0] < c_Dims[0]) {
                    dummy1 = (short[]) mdArray;
                    dummy1[data[0]] = ( (short[]) c_Value)[cnt++];

                    data[0]++;
                }
                break;
            case 2:
                data[0] = 0;

                // For dims {2,3}, cell [1][0] takes flat index 3, because the inner loop runs
                // three times for each row.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        dummy2 = (short[][]) mdArray;
                        dummy2[data[0]][data[1]] = ( (short[]) c_Value)[cnt++];

                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 3:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        // For dims {2,2,2}, cell [1][0][1] takes flat index 1*4 + 0*2 + 1 = 5.
                        while(data[2] < c_Dims[2]) {
                            dummy3 = (short[][][]) mdArray;
                            dummy3[data[0]][data[1]][data[2]] = ( (short[]) c_Value)[
                                    cnt++];

                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 4:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            // Four-deep nesting, with data[3] changing fastest and data[0]
                            // slowest.
                            while(data[3] < c_Dims[3]) {
                                dummy4 = (short[][][][]) mdArray;
                                dummy4[data[0]][data[1]][data[2]][data[3]] = ( (short[])
                                        c_Value)[cnt++];

                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 5:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                // The fifth counter is reset to 0 each time the four outer indices
                                // move on.
                                while(data[4] < c_Dims[4]) {
                                    dummy5 = (short[][][][][]) mdArray;
                                    dummy5[data[0]][data[1]][data[2]][data[3]][data[4]] = ( (
                                            short[]) c_Value)[cnt++];

                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 6:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    // Six axes. The same reset-then-loop pattern keeps the flat
                                    // order row-major.
                                    while(data[5] < c_Dims[5]) {
                                        dummy6 = (short[][][][][][]) mdArray;
                                        dummy6[data[0]][data[1]][data[2]][data[3]][data[4]][data[5]] = ( (
                                                short[]) c_Value)[cnt++];

                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 7:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        // Rank 7 adds one more inner loop over c_Dims[6].
                                        while(data[6] < c_Dims[6]) {
                                            dummy7 = (short[][][][][][][]) mdArray;
                                            dummy7[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                        data[5]][data[6]] = ( (short[]) c_Value)[cnt++];

                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 8:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            data[7] = 0;
                                            // With rank 8 and every dim equal to 2, cell
                                            // [0][0][0][0][0][0][1][1] takes flat index 3.
                                            while(data[7] < c_Dims[7]) {
                                                dummy8 = (short[][][][][][][][]) mdArray;
                                                dummy8[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                            data[5]][data[6]][data[7]] = ( (
                                                                short[]) c_Value)[cnt++];

                                                data[7]++;
                                            }
                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            default:
                // Reached only for a rank outside 1 to 8, which verifyDims rejects at
                // construction.
                throw new IONNotAnArrayException();
        }

        // Returned as Object. The caller casts it to the nested type for the rank, e.g. short[][]
        // for two dims.
        return mdArray;
    }

    /** Returns the dimensional value as a dimensional array.
     @throws IONNotAnArrayException */
    public final Object getDimensionedByteArray() throws IONNotAnArrayException {
        // Fails for scalars, whose c_Dims is null.
        if(!c_bIsArray)
         throw new IONNotAnArrayException();

        // Typed references for ranks 1 to 8. Each case casts mdArray to its own reference before
        // assigning.
        byte[] dummy1 = null;
        byte[][] dummy2 = null;
        byte[][][] dummy3 = null;
        byte[][][][] dummy4 = null;
        byte[][][][][] dummy5 = null;
        byte[][][][][][] dummy6 = null;
        byte[][][][][][][] dummy7 = null;
        byte[][][][][][][][] dummy8 = null;

        // max selects the switch case and equals c_Dims.length for arrays.
        int max = getNumberDimensions();
        // Every level is allocated with the stored array's element type, which is byte for
        // TYPE_BYTE. Any other stored type makes the byte casts below throw ClassCastException.
        Object mdArray = Array.newInstance(c_Value.getClass().getComponentType(),
                                           c_Dims); // Create the multidimensional result array
        // Eight slots, because verifyDims caps the rank at 8.
        int[] data = new int[8];
        // cnt ends equal to getTotalElements. A flat array shorter than that throws
        // ArrayIndexOutOfBoundsException partway, and the copy is left incomplete.
        int cnt = 0;

        switch(max) {
            case 1:
                data[0] = 0;

                // Single axis, so the nested result is a byte[] copy of the first c_Dims[0]
                // values.
                while(data[0] < c_Dims[0]) {
                    dummy1 = (byte[]) mdArray;
                    dummy1[data[0]] = ( (byte[]) c_Value)[cnt++];

                    data[0]++;
                }
                break;
            case 2:
                data[0] = 0;

                // The outer loop picks the row and the inner loop fills it. With {3,2}, flat
                // elements 0 to 5 go to [0][0], [0][1], [1][0], [1][1], [2][0], [2][1].
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        dummy2 = (byte[][]) mdArray;
                        dummy2[data[0]][data[1]] = ( (byte[]) c_Value)[cnt++];

                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 3:
                data[0] = 0;

                // data[2] resets to 0 for every pair of data[0] and data[1].
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            dummy3 = (byte[][][]) mdArray;
                            dummy3[data[0]][data[1]][data[2]] = ( (byte[]) c_Value)[
                                    cnt++];

                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 4:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                dummy4 = (byte[][][][]) mdArray;
                                dummy4[data[0]][data[1]][data[2]][data[3]] = ( (byte[])
                                        c_Value)[cnt++];

                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 5:
                data[0] = 0;

                // Five axes. Each inner counter is reset just before its loop starts, which is
                // what lets the outer axes advance.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    dummy5 = (byte[][][][][]) mdArray;
                                    dummy5[data[0]][data[1]][data[2]][data[3]][data[4]] = ( (
                                            byte[]) c_Value)[cnt++];

                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 6:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        dummy6 = (byte[][][][][][]) mdArray;
                                        dummy6[data[0]][data[1]][data[2]][data[3]][data[4]][data[5]] = ( (
                                                byte[]) c_Value)[cnt++];

                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 7:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            dummy7 = (byte[][][][][][][]) mdArray;
                                            dummy7[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                        data[5]][data[6]] = ( (byte[]) c_Value)[cnt++];

                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 8:
                data[0] = 0;

                // Rank 8 visits every cell of the eight-level array exactly once, in row-major
                // order.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            data[7] = 0;
                                            while(data[7] < c_Dims[7]) {
                                                dummy8 = (byte[][][][][][][][]) mdArray;
                                                dummy8[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                            data[5]][data[6]][data[7]] = ( (
                                                                byte[]) c_Value)[cnt++];

                                                data[7]++;
                                            }
                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            default:
                // This throw covers only a rank that verifyDims cannot let through.
                throw new IONNotAnArrayException();
        }

        // The caller casts the result to the byte array type for the rank, from byte[] up to eight
        // levels.
        return mdArray;
    }

    /** Returns the dimensional value as a dimensional array.
     @throws IONNotAnArrayException */
    public final Object getDimensionedIntArray() throws IONNotAnArrayException {
        // Refuses scalars before their null dims are read.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        // Only the reference whose depth equals the rank is ever assigned.
        int[] dummy1 = null;
        int[][] dummy2 = null;
        int[][][] dummy3 = null;
        int[][][][] dummy4 = null;
        int[][][][][] dummy5 = null;
        int[][][][][][] dummy6 = null;
        int[][][][][][][] dummy7 = null;
        int[][][][][][][][] dummy8 = null;

        // The rank chooses which nesting depth of loops runs.
        int max = getNumberDimensions();
        // TYPE_LONG variables store int[], so the result is an int array shaped by c_Dims.
        Object mdArray = Array.newInstance(c_Value.getClass().getComponentType(),
                                           c_Dims); // Create the multidimensional result array
        // One counter per axis, sized for the deepest allowed rank.
        int[] data = new int[8];
        // Index into the flat int source. It increases by one per cell written.
        int cnt = 0;

        // The cases differ only in depth, and each keeps the last axis as its innermost loop.
        switch(max) {
            case 1:
                data[0] = 0;

                // Rank 1 copies the flat values straight across.
                while(data[0] < c_Dims[0]) {
                    dummy1 = (int[]) mdArray;
                    dummy1[data[0]] = ( (int[]) c_Value)[cnt++];

                    data[0]++;
                }
                break;
            case 2:
                data[0] = 0;

                // With dims {2,2}, flat {10,20,30,40} becomes {{10,20},{30,40}}.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        dummy2 = (int[][]) mdArray;
                        dummy2[data[0]][data[1]] = ( (int[]) c_Value)[cnt++];

                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 3:
                data[0] = 0;

                // Three axes. The source is read sequentially while the indices count up like an
                // odometer.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            dummy3 = (int[][][]) mdArray;
                            dummy3[data[0]][data[1]][data[2]] = ( (int[]) c_Value)[
                                    cnt++];
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 4:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                dummy4 = (int[][][][]) mdArray;
                                dummy4[data[0]][data[1]][data[2]][data[3]] = ( (int[])
                                        c_Value)[cnt++];

                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 5:
                data[0] = 0;

                // Five-level nesting, with data[4] changing fastest.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    dummy5 = (int[][][][][]) mdArray;
                                    dummy5[data[0]][data[1]][data[2]][data[3]][data[4]] = ( (
                                            int[]) c_Value)[cnt++];

                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 6:
                data[0] = 0;

                // Six axes. Each completed inner pass advances the next outer counter.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        dummy6 = (int[][][][][][]) mdArray;
                                        dummy6[data[0]][data[1]][data[2]][data[3]][data[4]][data[5]] = ( (
                                                int[]) c_Value)[cnt++];

                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 7:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            dummy7 = (int[][][][][][][]) mdArray;
                                            dummy7[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                        data[5]][data[6]] = ( (int[]) c_Value)[cnt++];

                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 8:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            data[7] = 0;
                                            while(data[7] < c_Dims[7]) {
                                                dummy8 = (int[][][][][][][][]) mdArray;
                                                dummy8[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                            data[5]][data[6]][data[7]] = ( (
                                                                int[]) c_Value)[cnt++];

                                                data[7]++;
                                            }
                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            default:
                // Ranks outside 1 to 8 never pass the constructors, so this is the leftover case.
                throw new IONNotAnArrayException();
        }

        // Cast by the caller to int[] up to eight levels deep, to match c_Dims.length.
        return mdArray;
    }

    /** Returns the dimensional value as a dimensional array.
     @throws IONNotAnArrayException */
    public final Object getDimensionedFloatArray() throws IONNotAnArrayException {
        // Scalar variables have no dims, so they are refused first.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        // One reference per depth from 1 to 8. Each is used only in its own case.
        float[] dummy1 = null;
        float[][] dummy2 = null;
        float[][][] dummy3 = null;
        float[][][][] dummy4 = null;
        float[][][][][] dummy5 = null;
        float[][][][][][] dummy6 = null;
        float[][][][][][][] dummy7 = null;
        float[][][][][][][][] dummy8 = null;

        // The rank comes straight from c_Dims.length.
        int max = getNumberDimensions();
        // Uses the stored array's element type, float for TYPE_FLOAT. Other types make the float
        // casts below throw ClassCastException.
        Object mdArray = Array.newInstance(c_Value.getClass().getComponentType(),
                                           c_Dims); // Create the multidimensional result array
        // Per-axis positions. Entries beyond the rank are never read.
        int[] data = new int[8];
        // Flat read position, which must stay below the stored array's length.
        int cnt = 0;

        // Chooses the loop nest for the rank. Each nest writes every cell exactly once.
        switch(max) {
            case 1:
                data[0] = 0;

                // One axis, so element i of the flat data lands at index i.
                while(data[0] < c_Dims[0]) {
                    dummy1 = (float[]) mdArray;
                    dummy1[data[0]] = ( (float[]) c_Value)[cnt++];

                    data[0]++;
                }
                break;
            case 2:
                data[0] = 0;

                // Two axes. Each row of c_Dims[1] values is filled before the next row starts.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        dummy2 = (float[][]) mdArray;
                        dummy2[data[0]][data[1]] = ( (float[]) c_Value)[cnt++];

                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 3:
                data[0] = 0;

                // With dims {1,1,3}, the two outer loops run once each, so the flat values fill
                // [0][0][0], [0][0][1] and [0][0][2].
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            dummy3 = (float[][][]) mdArray;
                            dummy3[data[0]][data[1]][data[2]] = ( (float[]) c_Value)[
                                    cnt++];

                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 4:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                dummy4 = (float[][][][]) mdArray;
                                dummy4[data[0]][data[1]][data[2]][data[3]] = ( (float[])
                                        c_Value)[cnt++];

                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 5:
                data[0] = 0;

                // Five axes. The innermost counter resets for each combination of the outer four.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    dummy5 = (float[][][][][]) mdArray;
                                    dummy5[data[0]][data[1]][data[2]][data[3]][data[4]] = ( (
                                            float[]) c_Value)[cnt++];

                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 6:
                data[0] = 0;

                // Six axes, following the same reset-then-loop order.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        dummy6 = (float[][][][][][]) mdArray;
                                        dummy6[data[0]][data[1]][data[2]][data[3]][data[4]][data[5]] = ( (
                                                float[]) c_Value)[cnt++];

                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 7:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            dummy7 = (float[][][][][][][]) mdArray;
                                            dummy7[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                        data[5]][data[6]] = ( (float[]) c_Value)[cnt++];

                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 8:
                data[0] = 0;

                // For eight axes, the cell index read as a mixed-radix number, with the entries of
                // c_Dims as the radices, equals the flat position cnt.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            data[7] = 0;
                                            while(data[7] < c_Dims[7]) {
                                                dummy8 = (float[][][][][][][][]) mdArray;
                                                dummy8[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                            data[5]][data[6]][data[7]] = ( (
                                                                float[]) c_Value)[cnt++];

                                                data[7]++;
                                            }
                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            default:
                // Only reachable with a rank outside 1 to 8, which verifyDims rules out.
                throw new IONNotAnArrayException();
        }

        // The caller casts the result to the float array type with one level per dimension.
        return mdArray;
    }

    /** Returns the dimensional value as a dimensional array.
     @throws IONNotAnArrayException */
    public final Object getDimensionedDoubleArray() throws IONNotAnArrayException {
        // Refuses scalars, because their c_Dims is null.
        if(!c_bIsArray)
            throw new IONNotAnArrayException();

        // Typed references for each possible rank. The one used is chosen by the switch below.
        double[] dummy1 = null;
        double[][] dummy2 = null;
        double[][][] dummy3 = null;
        double[][][][] dummy4 = null;
        double[][][][][] dummy5 = null;
        double[][][][][][] dummy6 = null;
        double[][][][][][][] dummy7 = null;
        double[][][][][][][][] dummy8 = null;

        // max equals the number of dims, which is between 1 and 8.
        int max = getNumberDimensions();
        // Builds a double array with the exact shape of c_Dims. A stored array of another type
        // makes the double casts below throw ClassCastException.
        Object mdArray = Array.newInstance(c_Value.getClass().getComponentType(),
                                           c_Dims); // Create the multidimensional result array
        // Per-axis indices for the loop nest.
        int[] data = new int[8];
        // Flat position in the double source, advanced once per copied cell.
        int cnt = 0;

        // Each case copies the flat data into the nested array in row-major order.
        switch(max) {
            case 1:
                data[0] = 0;

                // Rank 1 gives a plain double[] holding the same leading c_Dims[0] values.
                while(data[0] < c_Dims[0]) {
                    dummy1 = (double[]) mdArray;
                    dummy1[data[0]] = ( (double[]) c_Value)[cnt++];

                    data[0]++;
                }
                break;
            case 2:
                data[0] = 0;

                // With dims {2,3}, flat index 4 lands at [1][1], because row 1 starts at index 3.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        dummy2 = (double[][]) mdArray;
                        dummy2[data[0]][data[1]] = ( (double[]) c_Value)[cnt++];

                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 3:
                data[0] = 0;

                // Three nested loops, with data[2] moving fastest.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            dummy3 = (double[][][]) mdArray;
                            dummy3[data[0]][data[1]][data[2]] = ( (double[]) c_Value)[
                                    cnt++];

                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 4:
                data[0] = 0;

                // Four axes. For dims {2,2,2,2}, cell [1][1][1][1] takes the last flat index, 15.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                dummy4 = (double[][][][]) mdArray;
                                dummy4[data[0]][data[1]][data[2]][data[3]] = ( (
                                        double[]) c_Value)[cnt++];

                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 5:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    dummy5 = (double[][][][][]) mdArray;
                                    dummy5[data[0]][data[1]][data[2]][data[3]][data[4]] = ( (
                                            double[]) c_Value)[cnt++];

                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 6:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        dummy6 = (double[][][][][][]) mdArray;
                                        dummy6[data[0]][data[1]][data[2]][data[3]][data[4]][data[5]] = ( (
                                                double[]) c_Value)[cnt++];

                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 7:
                data[0] = 0;

                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            dummy7 = (double[][][][][][][]) mdArray;
                                            dummy7[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                        data[5]][data[6]] = ( (double[]) c_Value)[cnt++];

                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            case 8:
                data[0] = 0;

                // Eight axes. Flat {a,b,...} fills the cells with the last index varying first.
                while(data[0] < c_Dims[0]) {
                    data[1] = 0;
                    while(data[1] < c_Dims[1]) {
                        data[2] = 0;
                        while(data[2] < c_Dims[2]) {
                            data[3] = 0;
                            while(data[3] < c_Dims[3]) {
                                data[4] = 0;
                                while(data[4] < c_Dims[4]) {
                                    data[5] = 0;
                                    while(data[5] < c_Dims[5]) {
                                        data[6] = 0;
                                        while(data[6] < c_Dims[6]) {
                                            data[7] = 0;
                                            while(data[7] < c_Dims[7]) {
                                                dummy8 = (double[][][][][][][][]) mdArray;
                                                dummy8[data[0]][data[1]][data[2]][data[3]][data[4]][
                                                            data[5]][data[6]][data[7]] = ( (
                                                                double[]) c_Value)[cnt++];

                                                data[7]++;
                                            }
                                            data[6]++;
                                        }
                                        data[5]++;
                                    }
                                    data[4]++;
                                }
                                data[3]++;
                            }
                            data[2]++;
                        }
                        data[1]++;
                    }
                    data[0]++;
                }
                break;
            default:
                // Covers only a rank that verifyDims would already have rejected.
                throw new IONNotAnArrayException();
        }

        // The caller casts the result to double[] up to eight levels deep, according to the rank.
        return mdArray;
    }

}
