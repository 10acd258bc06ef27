package examples;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import com.cyroro.javab.IDLJavaBridgeSession;
import com.cyroro.javab.ReflClass;
import com.cyroro.javab.ReflObject;
import com.cyroro.javab.ReflPromotion;

/**
 * Plays the IDL-Java bridge's part, and no more: it asks the reflection helpers for a constructor,
 * a method and a field by name, JNI signature and flag bits, makes an instance and calls the
 * method through java.lang.reflect with sample values, keeping a thrown exception in an
 * IDLJavaBridgeSession. Arguments: class, constructor signature, method name, method signature,
 * field name (default: java.awt.Point (II)V translate (II)V x).
 */
public class BridgeCaller {
	public static void main(String[] args) throws Exception {
		String[] a = {"java.awt.Point", "(II)V", "translate", "(II)V", "x"};
		System.arraycopy(args, 0, a, 0, Math.min(args.length, a.length));
		int flags = ReflObject.CHECK_SUPERCLASSES | ReflObject.DATA_PROMOTION_MATCH;
		IDLJavaBridgeSession session = new IDLJavaBridgeSession();
		Class c = Class.forName(a[0]);

		Constructor ctor = ReflClass.getCtorByNameAndSig(a[0], a[1], flags);
		System.out.println("constructor " + a[1] + ": " + (ctor == null ? "not found" : ctor));
		Object obj = null;
		try {
			if (ctor != null)
				obj = ctor.newInstance(samples(ctor.getParameterTypes()));
		} catch (InvocationTargetException e) {
			session.setException(e.getCause());
		}
		System.out.println("instance: " + obj);

		String[] kinds = {"not found", "dynamic", "static"};
		String name = ReflObject.getMethodNameUniqueMatch(c, a[2], flags);
		System.out.println("method " + a[2] + a[3] + ": " + kinds[ReflObject.doesClassHaveMethodAndSig(c, a[2], a[3], flags)]
				+ ", named " + name + ", returns " + ReflObject.getMethodRTNameByNameAndSig(c, a[2], a[3], flags));
		for (Method m : c.getMethods())
			if ((obj != null || Modifier.isStatic(m.getModifiers())) && m.getName().equals(name) && ReflPromotion.maySigBePromotedToMethod(a[3], m, flags | ReflObject.RETURNTYPE_NOCHECK)) {
				try {
					System.out.println("call " + m + ": returned " + m.invoke(obj, samples(m.getParameterTypes())));
				} catch (InvocationTargetException e) {
					session.setException(e.getCause());
				}
				break;
			}

		Field f = ReflObject.getFieldUniqueMatch(c, a[4], flags);
		System.out.println("field " + a[4] + ": " + (f == null ? "not found"
				: "type " + ReflObject.getTypeByFieldName(c, a[4], flags) + ", value "
				+ (obj != null || Modifier.isStatic(f.getModifiers()) ? f.get(obj) : "(no instance)")));
		System.out.println("exception kept: " + session.getException());
	}

	/** A value for each parameter, as IDL would pass its variables. */
	static Object[] samples(Class[] types) {
		Object[] v = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Class t = types[i];
			v[i] = t == int.class ? (Object) 42 : t == long.class ? (Object) 42L : t == short.class ? (Object) (short) 42
					: t == byte.class ? (Object) (byte) 42 : t == double.class ? (Object) 4.2 : t == float.class ? (Object) 4.2f
					: t == char.class ? (Object) 'x' : t == boolean.class ? (Object) true : t == String.class ? "IDL" : null;
		}
		return v;
	}
}
