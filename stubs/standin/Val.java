package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for the data-analysis server (see StandIn): a value of its small IDL subset,
 * a scalar or an array of one type, with the two wire formats a variable travels in.
 */
final class Val {
	static final int UNDEF = 0, BYTE = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, COMPLEX = 6, STRING = 7, DCOMPLEX = 9;
	/** Promotion order of the types, indexed by type code: the higher one wins in arithmetic. */
	private static final int[] RANK = {0, 1, 2, 3, 4, 5, 6, 8, 0, 7};

	final int type;
	/** Null for a scalar. A 2-D array is {rows, columns}, stored row by row. */
	final int[] dims;
	/** Numbers, and the imaginary parts of complex types; null for strings. */
	final double[] re, im;
	final String[] s;

	Val(int type, int[] dims, int n) {
		this.type = type;
		this.dims = dims;
		s = type == STRING ? new String[n] : null;
		re = type == STRING ? null : new double[n];
		im = type == COMPLEX || type == DCOMPLEX ? new double[n] : null;
	}

	static Val num(int type, double v) {
		Val r = new Val(type, null, 1);
		r.put(0, v, 0, null);
		return r;
	}

	static Val str(String v) {
		Val r = new Val(STRING, null, 1);
		r.s[0] = v;
		return r;
	}

	/** 0 .. n-1 as a 1-D array of the type. */
	static Val ramp(int type, int n) {
		if (n < 1)
			throw new Parser.Fail(Parser.SYNTAX);
		Val r = new Val(type, new int[] {n}, n);
		for (int i = 0; i < n; i++)
			r.put(i, i, 0, null);
		return r;
	}

	int n() {
		return s != null ? s.length : re.length;
	}

	/** Element i as a number; a one-element value stands for every element. */
	double d(int i) {
		if (re == null)
			throw new Parser.Fail(Parser.SYNTAX);
		return re[re.length == 1 ? 0 : i];
	}

	int rows() {
		return dims != null && dims.length == 2 ? dims[0] : 1;
	}

	double min() {
		double m = d(0);
		for (int i = 1; i < n(); i++)
			m = Math.min(m, d(i));
		return m;
	}

	double max() {
		double m = d(0);
		for (int i = 1; i < n(); i++)
			m = Math.max(m, d(i));
		return m;
	}

	void put(int i, double x, double y, String t) {
		if (s != null)
			s[i] = t;
		else {
			re[i] = cast(type, x);
			if (im != null)
				im[i] = cast(type, y);
		}
	}

	/** Copies element i of v to element k here. */
	void put(int k, Val v, int i) {
		int j = v.n() == 1 ? 0 : i;
		put(k, v.re == null ? 0 : v.re[j], v.im == null ? 0 : v.im[j], v.s == null ? null : v.s[j]);
	}

	static double cast(int type, double v) {
		switch (type) {
		case BYTE: return (long) v & 0xff;
		case INT: return (short) (long) v;
		case LONG: return (int) (long) v;
		case FLOAT: case COMPLEX: return (float) v;
		default: return v;
		}
	}

	/** Arithmetic with scalar broadcast; the result takes the higher type. */
	static Val op(char o, Val a, Val b) {
		if (a.type == UNDEF || b.type == UNDEF || (a.type == STRING) != (b.type == STRING)
				|| (a.type == STRING && o != '+'))
			throw new Parser.Fail(Parser.SYNTAX);
		Val shape = a.dims == null || (b.dims != null && b.n() < a.n()) ? b : a;
		int n = shape.n(), t = RANK[a.type] >= RANK[b.type] ? a.type : b.type;
		Val r = new Val(t, shape.dims, n);
		for (int i = 0; i < n; i++) {
			if (t == STRING) {
				r.s[i] = a.s[a.n() == 1 ? 0 : i] + b.s[b.n() == 1 ? 0 : i];
				continue;
			}
			double ar = a.d(i), br = b.d(i), ai = a.im == null ? 0 : a.im[a.n() == 1 ? 0 : i],
					bi = b.im == null ? 0 : b.im[b.n() == 1 ? 0 : i], x, y = 0;
			if (o == '+') { x = ar + br; y = ai + bi; }
			else if (o == '-') { x = ar - br; y = ai - bi; }
			else if (o == '*') { x = ar * br - ai * bi; y = ar * bi + ai * br; }
			else if (r.im != null) {
				double q = br * br + bi * bi;
				x = (ar * br + ai * bi) / q;
				y = (ai * br - ar * bi) / q;
			} else if (t <= LONG)
				x = br == 0 ? 0 : (long) (ar / br);
			else
				x = ar / br;
			r.put(i, x, y, null);
		}
		return r;
	}

	/**
	 * An array literal. Rows ([[..],[..]]) stack equal shapes into one more dimension; otherwise the
	 * elements, scalars or arrays, are concatenated.
	 */
	static Val join(List<Val> items, boolean rows) {
		int t = UNDEF, n = 0;
		for (Val v : items) {
			if (RANK[v.type] >= RANK[t])
				t = v.type;
			n += v.n();
		}
		for (Val v : items)
			if (v.type == UNDEF || (v.type == STRING) != (t == STRING) || (rows && !Arrays.equals(v.dims, items.get(0).dims)))
				throw new Parser.Fail(Parser.SYNTAX);
		int[] inner = items.get(0).dims, dims = {n};
		if (rows && inner != null) {
			dims = new int[inner.length + 1];
			dims[0] = items.size();
			System.arraycopy(inner, 0, dims, 1, inner.length);
		}
		Val r = new Val(t, dims, n);
		int k = 0;
		for (Val v : items)
			for (int i = 0; i < v.n(); i++)
				r.put(k++, v, i);
		return r;
	}

	/** The elements separated by spaces, as PRINT shows them. */
	String format() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n(); i++) {
			if (i > 0)
				b.append(' ');
			if (type == STRING)
				b.append(s[i]);
			else if (type == UNDEF)
				b.append("<Undefined>");
			else if (im != null)
				b.append('(').append(number(re[i])).append(',').append(number(im[i])).append(')');
			else
				b.append(number(re[i]));
		}
		return b.toString();
	}

	private String number(double v) {
		if (type <= LONG)
			return Long.toString((long) v);
		return type == FLOAT || type == COMPLEX ? Float.toString((float) v) : Double.toString(v);
	}

	static String readString(DataInputStream in) throws IOException {
		int n = in.readInt();
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, 0, n, "ISO-8859-1");
	}

	static void writeString(DataOutputStream out, String v) throws IOException {
		out.writeInt(v.length());
		out.writeInt((v.length() + 3) / 4 * 4);
		out.writeBytes(v);
		for (int i = v.length(); i % 4 != 0; i++)
			out.writeByte(0);
	}

	/** A variable as the client sends it with 8018: arrays flagged in the type, padded counts. */
	static Val readClient(DataInputStream in) throws IOException {
		int type = in.readInt(), n = 1, count = 1;
		int[] dims = null;
		if ((type & 0x10000000) != 0) {
			type &= ~0x10000000;
			dims = new int[in.readInt()];
			for (int i = 0; i < dims.length; i++)
				n *= dims[i] = in.readInt();
			count = in.readInt();
		}
		Val v = new Val(type, dims, n);
		for (int i = 0; i < count; i++) {
			double x, y = 0;
			String t = null;
			if (type == STRING) { t = readString(in); x = 0; }
			else if (type == FLOAT) x = in.readFloat();
			else if (type == DOUBLE) x = in.readDouble();
			else if (type == COMPLEX) { x = in.readFloat(); y = in.readFloat(); }
			else if (type == DCOMPLEX) { x = in.readDouble(); y = in.readDouble(); }
			else if (dims == null || type == LONG) x = in.readInt();
			else x = type == INT ? in.readShort() : in.readUnsignedByte();
			if (i < n)
				v.put(i, x, y, t);
		}
		return v;
	}

	/** The variable as the server sends it after 8018: type, rank, dims and exact counts. */
	void writeServer(DataOutputStream out) throws IOException {
		out.writeInt(type);
		out.writeInt(dims == null ? 0 : dims.length);
		if (dims != null) {
			for (int d : dims)
				out.writeInt(d);
			out.writeInt(n());
		}
		for (int i = 0; i < n() && type != UNDEF; i++) {
			if (type == STRING) writeString(out, s[i]);
			else if (type == FLOAT) out.writeFloat((float) re[i]);
			else if (type == DOUBLE) out.writeDouble(re[i]);
			else if (type == COMPLEX) { out.writeFloat((float) re[i]); out.writeFloat((float) im[i]); }
			else if (type == DCOMPLEX) { out.writeDouble(re[i]); out.writeDouble(im[i]); }
			else if (dims == null || type == LONG) out.writeInt((int) re[i]);
			else if (type == INT) out.writeShort((int) re[i]);
			else out.writeByte((int) re[i]);
		}
	}
}
