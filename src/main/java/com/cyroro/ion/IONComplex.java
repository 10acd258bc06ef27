package com.cyroro.ion;

/** The class for 'complex' data types.
 *
 * Complex data being a pair of float numbers.
 * 
 * @see IONVariable
 * @see IONArray
 */

public class IONComplex extends Number {

       /**
        * c_f holds the real part and c_i the imaginary part.
        */
       float c_i;
       float c_f;

/** Creates an IONComplex from two values.
 * @param r float real part.
 * @param i float imaginary part.
 */

public IONComplex (float r, float i) {
        c_f = r;
        c_i = i;
}

/** Returns the real value as a float.
 * @return float real part.
 */
public final float floatValue() { return c_f; }
/** Returns the imaginary part as a float.
 * @return float imaginary part.
 */
public final float getImaginary() { return c_i; }
/** Returns the imaginary part as a double.
 * @return double imaginary part.
 */
public final double getDImaginary() { return (double)c_i; }
/** Returns the real value as a double.
 * @return double real part.
 */
public final double doubleValue() { return (double)c_f; }

/** Returns the real value as a int.
 * @return int real part.
 */
public final int intValue() { return (int) c_f; }
/** Returns the real value as a long.
 * @return long real part.
 */
public final long longValue() { return (long) c_f; }



/**
 * Only the real part is shown, so IONComplex(1.5f, 2f) prints "1.5".
 */
public final String toString() {
       return Float.toString (c_f);
	 }
}
