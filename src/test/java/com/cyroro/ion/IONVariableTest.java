/*
 * Checks how IONVariable prints values as IDL literals, how it reshapes a flat array by its
 * dimensions, and how each complex type gives its imaginary part.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IONVariableTest {

	@Test
	public void scalarsPrintInIdlSyntax() {
		// Suffixes follow the type: b for byte, none for short, L for int, none for float, d for
		// double.
		assertEquals("4b", new IONVariable((byte) 4).toString());
		assertEquals("5", new IONVariable((short) 5).toString());
		assertEquals("5L", new IONVariable(5).toString());
		assertEquals("1.5", new IONVariable(1.5f).toString());
		assertEquals("2.5d", new IONVariable(2.5).toString());
		assertEquals("'abc'", new IONVariable("abc").toString());
		// The false argument drops the single quotes that the plain String constructor adds.
		assertEquals("abc", new IONVariable("abc", false).toString());
		// Both complex types print only their real part, with the float or double suffix.
		assertEquals("1.5", new IONVariable(new IONComplex(1.5f, 2f)).toString());
		assertEquals("1.5d", new IONVariable(new IONDComplex(1.5, 2)).toString());
		// An undefined variable prints as the empty string.
		assertEquals("", new IONVariable().toString());
	}

	@Test
	public void arraysPrintInIdlSyntax() {
		int[] d2 = {2};
		assertEquals("[1b, 2b]", new IONVariable(new byte[] {1, 2}, d2).toString());
		assertEquals("[1, 2]", new IONVariable(new short[] {1, 2}, d2).toString());
		assertEquals("[7L, 8L]", new IONVariable(new int[] {7, 8}, d2).toString());
		assertEquals("[1.5, 2.0]", new IONVariable(new float[] {1.5f, 2f}, d2).toString());
		assertEquals("[1.5d, 2.0d]", new IONVariable(new double[] {1.5, 2}, d2).toString());
		// Array strings use double quotes, unlike the single-quoted scalar string.
		assertEquals("[\"a\", \"b\"]", new IONVariable(new String[] {"a", "b"}, d2).toString());
		assertEquals("[1.5, 2.5]", new IONVariable(new IONComplex[] {new IONComplex(1.5f, 0), new IONComplex(2.5f, 1)}, d2).toString());
		assertEquals("[1.5, 2.5]", new IONVariable(new IONDComplex[] {new IONDComplex(1.5, 0), new IONDComplex(2.5, 1)}, d2).toString());
	}

	@Test
	public void dimensionedArrayIsRowMajor() {
		// Dimensions {2, 3} make two rows of three, filled row by row: element k goes to a[k /
		// 3][k % 3], so 3 lands at a[1][0] and 5 at a[1][2].
		IONVariable v = new IONVariable(new float[] {0, 1, 2, 3, 4, 5}, new int[] {2, 3});
		float[][] a = (float[][]) v.getDimensionedFloatArray();
		assertEquals(2, a.length);
		assertEquals(3, a[0].length);
		assertEquals(2f, a[0][2], 0);
		assertEquals(3f, a[1][0], 0);
		assertEquals(5f, a[1][2], 0);
	}

	@Test
	public void imaginaryPartsOfBothComplexTypes() {
		// The float and double getters each read the imaginary part of either complex type, and a
		// non-complex value gives 0.
		assertEquals(2f, new IONVariable(new IONDComplex(1, 2)).getImaginary(), 0);
		assertEquals(3.0, new IONVariable(new IONComplex(1, 3)).getDImaginary(), 0);
		assertEquals(0.0, new IONVariable(4.5).getDImaginary(), 0);
	}
}
