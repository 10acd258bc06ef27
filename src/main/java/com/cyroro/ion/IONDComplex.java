package com.cyroro.ion;

/**
 * IONDComplex is the analog of IONComplex stored in double precision.
 * @see com.cyroro.ion.IONComplex
 */

public class IONDComplex extends Number
{
    /**
     * The real double value.
     */

    double c_f;

    /**
     * The imaginary double value.
     */

    double c_i;

    /**
     * Constructor for IONDComplex taking the real part and the imaginary part as arguments.
     * @param f - Real double member.
     * @param dImaginary - imaginary double member.
     */

    public IONDComplex( double f, double dImaginary )
    {
        c_f = f;
        c_i = dImaginary;
    }

    /**
     * Returns the real member of the number as a double.
     * @return Real member as a double.
     */

    public final double doubleValue()
    { return c_f; }

    /**
     * Returns the imaginary member of the number as a float.
     * @return Imaginary member as a float.
     */

    public final float getImaginary()
    { return (float)c_i; }

    /**
     * Returns the imaginary member of the number as a double.
     * @return Imaginary member as a double.
     */

    public final double getDImaginary()
    { return c_i; }

    /**
     * Returns real member of the number as a float.
     * @return Real member as a float.
     */

    public final float floatValue()
    { return (float)c_f; }

    /**
     * Returns real member of the number as an integer.
     * @return Real member as an integer.
     */

    public final int intValue()
    { return (int)c_f; }

    /**
     * Returns real member of the number as a long.
     * @return Real member as a long.
     */

    public final long longValue()
    { return (long)c_f; }

    /**
     * Returns string of the real member.
     * @return String equivalent of real member.
     */

    public final String toString()
    { return Double.toString( c_f ); }
}
