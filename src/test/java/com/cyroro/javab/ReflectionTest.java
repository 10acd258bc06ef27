/*
 * Checks the lookups of the IDL-Java bridge against the nested Base and Target classes.
 * Constructors, methods and fields are found by JNI-style signatures, with "Xnull;" standing for a
 * null argument. Flags widen a search: DATA_PROMOTION_MATCH allows promoted argument types,
 * CHECK_SUPERCLASSES adds inherited members, METHODNAME_MATCH_EXACTCASE turns off case-insensitive
 * names, and RETURNTYPE_NOCHECK ignores the return type. Where several members fit, the narrowest
 * promotion wins and a tie gives null. Further tests cover the promotion rules, signature parsing
 * and printing, class and array checks, the session's stored exception, and what the main methods
 * print.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The lookups the IDL-Java bridge makes, by the rules they rest on. */
public class ReflectionTest {
	/**
	 * Base's double count is shadowed by Target's int count, and inherited exists only in Base.
	 */
	public static class Base {
		public double count;

		public void inherited() {
		}
	}

	/**
	 * Overloaded constructors and add methods give promotion something to choose between;
	 * Name/name and run/Run differ only in case.
	 */
	public static class Target extends Base {
		public int count;
		public String Name, name;

		public Target(String s) {
		}

		public Target(int i) {
		}

		public Target(long l) {
		}

		public Target(int i, long l) {
		}

		public Target(long l, int i) {
		}

		public void run() {
		}

		public void Run() {
		}

		public int add(int a) {
			return a;
		}

		public static long add(long a) {
			return a;
		}
	}

	/**
	 * A private nested class, which doesClassExist reports as JB_PROTECTED_MEMBER.
	 */
	private static class Hidden {
	}

	static final int PROMOTE = ReflObject.DATA_PROMOTION_MATCH, SUPERS = ReflObject.CHECK_SUPERCLASSES;
	static final String TARGET = Target.class.getName();

	@Test
	public void constructorsExactlyOrByPromotion() throws Exception {
		// Exact signatures match without any flags.
		assertEquals(Target.class.getConstructor(String.class), ReflClass.getCtorByNameAndSig(TARGET, "(Ljava/lang/String;)V", 0));
		assertEquals(Target.class.getConstructor(int.class), ReflClass.getCtorByNameAndSig(TARGET, "(I)V", 0));
		// A single candidate is taken by promotion only when promotion is asked for.
		assertEquals(Target.class.getConstructor(String.class), ReflClass.getCtorByNameAndSig(TARGET, "(Xnull;)V", PROMOTE));
		// byte fits int and long: the narrower int wins.
		assertNull(ReflClass.getCtorByNameAndSig(TARGET, "(B)V", 0));
		// With promotion, byte fits both the int and long constructors, and int, the narrower, is
		// chosen.
		assertEquals(Target.class.getConstructor(int.class), ReflClass.getCtorByNameAndSig(TARGET, "(B)V", PROMOTE));
		// (int, int) fits (int, long) and (long, int), neither narrower: ambiguous.
		assertNull(ReflClass.getCtorByNameAndSig(TARGET, "(II)V", PROMOTE));
		// An exact match returns its own signature even when promotion is allowed.
		assertEquals("(IJ)V", ReflClass.getCtorSignatureByNameAndSig(TARGET, "(IJ)V", PROMOTE));
		assertNull(ReflClass.getCtorByNameAndSig("no.such.Class", "()V", PROMOTE));
	}

	@Test
	public void methodNamesMatchByCaseAndSuperclasses() {
		// Names match regardless of case by default, so "RUN" fits both run and Run and is not
		// unique, while "ADD" fits only add.
		assertEquals("run", ReflObject.getMethodNameUniqueMatch(Target.class, "run", 0));
		assertNull(ReflObject.getMethodNameUniqueMatch(Target.class, "RUN", 0));
		assertEquals("add", ReflObject.getMethodNameUniqueMatch(Target.class, "ADD", 0));
		assertNull(ReflObject.getMethodNameUniqueMatch(Target.class, "ADD", ReflObject.METHODNAME_MATCH_EXACTCASE));
		assertEquals("Run", ReflObject.getMethodNameUniqueMatch(Target.class, "Run", ReflObject.METHODNAME_MATCH_EXACTCASE));
		// inherited is declared in Base, so it is found only when superclasses are searched.
		assertNull(ReflObject.getMethodNameUniqueMatch(Target.class, "inherited", 0));
		assertEquals("inherited", ReflObject.getMethodNameUniqueMatch(Target.class, "inherited", SUPERS));
		assertEquals(1, ReflObject.doesClassHaveMethod(TARGET, "Inherited", SUPERS));
	}

	@Test
	public void methodSignaturesAndReturnTypes() {
		// add(int) is an instance method, so JB_DYNAMIC_MEMBER; asking for a long return from it
		// fails, while add(long) is static.
		assertEquals(ReflObject.JB_DYNAMIC_MEMBER, ReflObject.doesClassHaveMethodAndSig(Target.class, "add", "(I)I", 0));
		assertEquals(ReflObject.JB_DNE, ReflObject.doesClassHaveMethodAndSig(Target.class, "add", "(I)J", 0));
		assertEquals(ReflObject.JB_STATIC_MEMBER, ReflObject.doesClassHaveMethodAndSig(TARGET, "add", "(J)J", 0));
		// byte fits both adds; the checked return type long picks the static one ...
		assertEquals(ReflObject.JB_STATIC_MEMBER, ReflObject.doesClassHaveMethodAndSig(Target.class, "add", "(B)J", PROMOTE));
		// ... and unchecked, the narrower add(int) wins.
		assertEquals(ReflObject.JB_DYNAMIC_MEMBER,
				ReflObject.doesClassHaveMethodAndSig(Target.class, "add", "(B)J", PROMOTE | ReflObject.RETURNTYPE_NOCHECK));
		// The result is the method's real return type, J, although the query's signature ends in
		// V.
		assertEquals("J", ReflObject.getMethodRTNameByNameAndSig(TARGET, "add", "(J)V", 0));
		// Here the signature has no return part, and short promotes to substring(int).
		assertEquals("Ljava/lang/String;", ReflObject.getMethodRTNameByNameAndSig("java.lang.String", "substring", "(S)", PROMOTE));
	}

	@Test
	public void promotionRules() {
		// Primitives widen only, null fits references only, arrays need the same depth and
		// widening elements, subclasses fit superclasses, and int does not box to Integer.
		assertTrue(ReflPromotion.mayClassBePromoted(int.class, long.class));
		assertFalse(ReflPromotion.mayClassBePromoted(long.class, int.class));
		assertTrue(ReflPromotion.mayClassBePromoted(null, String.class));
		assertFalse(ReflPromotion.mayClassBePromoted(null, int.class));
		assertTrue(ReflPromotion.mayClassBePromoted(int[][].class, long[][].class));
		assertFalse(ReflPromotion.mayClassBePromoted(long[].class, int[].class));
		assertTrue(ReflPromotion.mayClassBePromoted(Target.class, Base.class));
		assertFalse(ReflPromotion.mayClassBePromoted(int.class, Integer.class));
	}

	@Test
	public void fieldsByNameAndType() throws Exception {
		// Target's int count is found, not Base's double one.
		assertEquals(Target.class.getField("count"), ReflObject.getFieldByNameAndType(Target.class, "count", "I", 0));
		assertNull(ReflObject.getFieldByNameAndType(Target.class, "count", "B", 0));
		// With promotion, a byte type matches the int field.
		assertEquals(Target.class.getField("count"), ReflObject.getFieldByNameAndType(Target.class, "count", "B", PROMOTE));
		assertEquals(Target.class.getField("count"), ReflObject.getFieldByNameAndType(TARGET, "count", "B", PROMOTE | SUPERS));
		assertEquals(ReflObject.JB_DYNAMIC_MEMBER, ReflObject.doesClassHaveFieldWithType(TARGET, "count", "I", 0));
		// Case-insensitive, "COUNT" finds the int; adding superclasses also brings in Base's count
		// and gives null, while "count" still gives I.
		assertEquals("I", ReflObject.getTypeByFieldName(Target.class, "COUNT", 0));
		assertNull(ReflObject.getTypeByFieldName(Target.class, "COUNT", SUPERS));
		assertEquals("I", ReflObject.getTypeByFieldName(Target.class, "count", SUPERS));
		// "NAME" fits both Name and name and is not unique; "Name" resolves to exactly Name.
		assertNull(ReflObject.getFieldUniqueMatch(TARGET, "NAME", 0));
		assertEquals("Name", ReflObject.getFieldNameUniqueMatch(TARGET, "Name", 0));
	}

	@Test
	public void signaturesParseAndPrint() throws Exception {
		// "Xnull;" parses to a null entry in the class array.
		assertArrayEquals(new Class[] {int.class, long[].class, String.class, null},
				ReflUtil.sigToClassArray("(I[JLjava/lang/String;Xnull;)V"));
		assertArrayEquals(new Class[] {String[][].class}, ReflUtil.sigToClassArray("([[Ljava/lang/String;)V"));
		assertSame(long[].class, ReflUtil.sigToReturnType("(I)[J"));
		assertSame(void.class, ReflUtil.sigToReturnType("()V"));
		assertEquals("(II)Ljava/lang/String;", ReflUtil.methodToJNISig(String.class.getMethod("substring", int.class, int.class)));
		assertEquals("(Ljava/lang/String;)V", ReflUtil.ctorToJNISig(StringBuffer.class.getConstructor(String.class)));
		assertEquals("D", ReflUtil.fieldToJNIType(Base.class.getField("count")));
	}

	@Test
	public void classesAndArrayShapes() {
		// Slashed and dotted class names are both accepted.
		assertEquals(ReflObject.JB_PUBLIC_MEMBER, ReflObject.doesClassExist("java/lang/String"));
		assertEquals(ReflObject.JB_PROTECTED_MEMBER, ReflObject.doesClassExist(Hidden.class.getName()));
		assertEquals(ReflObject.JB_DNE, ReflObject.doesClassExist("no/such/Class"));
		assertEquals(1, ReflObject.isObjectAnArray(new int[0]));
		assertEquals(0, ReflObject.isObjectAnArray("x"));
		// The result is the array's JNI type name; for an Object[] the depth of its first non-null
		// element is added, giving [[[I.
		assertEquals("[[I", ReflObject.isObjectPrimitiveArray(new int[3][4]));
		assertEquals("[[[I", ReflObject.isObjectPrimitiveArray(new Object[] {null, new int[2][2]}));
		assertNull(ReflObject.isObjectPrimitiveArray(new String[2]));
		// Depth counts nested array levels, including one for an Object[] holding arrays; a
		// non-array gives 0.
		assertEquals(2, ReflObject.getObjectArrayDepth(new int[3][4]));
		assertEquals(3, ReflObject.getObjectArrayDepth(new Object[] {new int[2][2]}));
		assertEquals(1, ReflObject.getObjectArrayDepth(new String[] {"a"}));
		assertEquals(0, ReflObject.getObjectArrayDepth("x"));
	}

	@Test
	public void sessionKeepsOneException() {
		// getException returns the stored exception and clears it, so a second call gives null.
		IDLJavaBridgeSession session = new IDLJavaBridgeSession();
		Exception e = new IllegalStateException("from a call");
		session.setException(e);
		assertSame(e, session.getException());
		assertNull(session.getException());
	}

	/**
	 * Redirects both System.out and System.err into one buffer, restores them in finally even if r
	 * throws, and strips "\r" so the assertions see "\n" line ends on every platform.
	 */
	static String printed(Runnable r) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		System.setErr(new PrintStream(b, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return b.toString().replace("\r", "");
	}

	@Test
	public void mainsPrintTheirResults() {
		// ReflQuery prints a "Class" heading, then constructors, methods and fields, one
		// declaration per line.
		String query = printed(new Runnable() {
			public void run() {
				ReflQuery.main(new String[] {"java.awt.Point"});
			}
		});
		assertTrue(query.startsWith("Class java.awt.Point\n------ Ctors:\n"));
		assertTrue(query.contains("\npublic java.awt.Point(int, int);\n"));
		assertTrue(query.contains("\npublic void translate(int, int);\n"));
		assertTrue(query.contains("------ Fields:\npublic int x;\npublic int y;\n"));
		assertEquals("  Usage: java com.cyroro.javab.ReflQuery <classname>\n", printed(new Runnable() {
			public void run() {
				ReflQuery.main(new String[0]);
			}
		}));
		String version = printed(new Runnable() {
			public void run() {
				IDLJavaVersion.main(new String[0]);
			}
		});
		// Only the Build date and Shared lib lines are checked, the latter at the end of the
		// output.
		assertTrue(version.contains("\nBuild date    : today\n"));
		assertTrue(version.endsWith("\nShared lib    : 1.0\n"));
		// dumpSystemProperties prints each property as "name : value".
		assertTrue(printed(new Runnable() {
			public void run() {
				DebugTools.dumpSystemProperties();
			}
		}).contains("java.version : " + System.getProperty("java.version") + "\n"));
	}
}
