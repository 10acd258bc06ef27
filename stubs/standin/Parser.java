/*
 * Splits one command line, up to its first ';', into literal values, upper-cased names and
 * operator strings. parse() then reads those tokens by recursive descent into statements separated
 * by '&', and their expressions become trees of Node closures that the Session evaluates later.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the data-analysis server (see StandIn): reads a command line of its
 * small IDL subset into statements joined by '&amp;'. Names are case-insensitive.
 */
final class Parser {
	static final String SYNTAX = "% Syntax error.";

	/** An IDL error: its text becomes an output line and the command's status is nonzero. */
	static final class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	interface Node {
		Val eval();
	}

	/** A bare variable name, which a procedure may also store into. */
	static final class Ref implements Node {
		final String name;
		final Session session;

		Ref(Session session, String name) {
			this.session = session;
			this.name = name;
		}

		public Val eval() {
			return session.get(name);
		}
	}

	/** An assignment (target), an object method call (object->name) or a procedure call (name). */
	static final class Stmt {
		String target, object, name;
		Node value;
		final List<Node> args = new ArrayList<Node>();
		final Map<String, Node> keys = new LinkedHashMap<String, Node>();
	}

	/**
	 * Number literals take at most one suffix letter: B, S, L or D. IDL's unsigned and 64-bit
	 * suffixes, such as U, UL and LL, and its hexadecimal and octal constants are not read here.
	 */
	private static final Pattern NUMBER = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)([eEdD][+-]?\\d+)?([bBlLsSdD]?)");
	private static final Pattern REFUSED =
			Pattern.compile("(?i)(?<![\\w$])(SPAWN|FILE_DELETE|OPENW|OPENU|CALL_EXTERNAL)(?![\\w$])");

	private final Session session;
	/** Literal values (Val), names, system variables ("!P.MULTI") and operators, in order. */
	private final List<Object> toks = new ArrayList<Object>();
	private int p;

	/** 8014 for an empty or unbalanced line, 8015 for a refused call, else 0. */
	static int refusal(String line) {
		StringBuilder code = new StringBuilder();
		int parens = 0, brackets = 0;
		for (int i = 0; i < line.length() && line.charAt(i) != ';'; i++) {
			char c = line.charAt(i);
			if (c == '\'' || c == '"') {
				i = line.indexOf(c, i + 1);
				if (i < 0)
					return 8014;
				c = ' ';
			}
			parens += c == '(' ? 1 : c == ')' ? -1 : 0;
			brackets += c == '[' ? 1 : c == ']' ? -1 : 0;
			if (parens < 0 || brackets < 0)
				return 8014;
			code.append(c);
		}
		if (parens != 0 || brackets != 0 || code.toString().trim().isEmpty())
			return 8014;
		return REFUSED.matcher(code).find() ? 8015 : 0;
	}

	Parser(Session session, String line) {
		this.session = session;
		Matcher m = NUMBER.matcher(line);
		for (int i = 0; i < line.length() && line.charAt(i) != ';';) {
			char c = line.charAt(i);
			if (Character.isWhitespace(c))
				i++;
			else if (c == '\'' || c == '"') {
				StringBuilder b = new StringBuilder();
				// A doubled quote stands for one quote character; refusal() has checked the closing one.
				for (i++; i < line.length() && (line.charAt(i) != c || line.startsWith("" + c + c, i)); i++)
					b.append(line.charAt(line.charAt(i) == c ? i++ : i));
				toks.add(Val.str(b.toString()));
				i++;
			} else if (Character.isLetter(c) || c == '_' || c == '$' || c == '!') {
				int j = i + 1;
				while (j < line.length() && (Character.isLetterOrDigit(line.charAt(j)) || "_$".indexOf(line.charAt(j)) >= 0
						|| (c == '!' && line.charAt(j) == '.')))
					j++;
				toks.add(line.substring(i, j).toUpperCase());
				i = j;
			} else if (m.region(i, line.length()).lookingAt()) {
				toks.add(number(m.group(1), m.group(2), m.group(3).toUpperCase()));
				i = m.end();
			} else if (line.startsWith("->", i)) {
				toks.add("->");
				i += 2;
			} else if ("+-*/=,()[]&".indexOf(c) >= 0) {
				toks.add(String.valueOf(c));
				i++;
			} else
				throw new Fail(SYNTAX);
		}
	}

	private static Val number(String digits, String exp, String suffix) {
		boolean dbl = suffix.equals("D") || (exp != null && Character.toUpperCase(exp.charAt(0)) == 'D');
		double v = Double.parseDouble(digits + (exp == null ? "" : "e" + exp.substring(1)));
		if (dbl || digits.indexOf('.') >= 0 || exp != null)
			return Val.num(dbl ? Val.DOUBLE : Val.FLOAT, v);
		if (suffix.equals("B"))
			return Val.num(Val.BYTE, v);
		boolean fitsInt = v <= Short.MAX_VALUE && !suffix.equals("L");
		return Val.num(suffix.equals("S") || fitsInt ? Val.INT : Val.LONG, v);
	}

	List<Stmt> parse() {
		List<Stmt> list = new ArrayList<Stmt>();
		do {
			list.add(statement());
		} while (accept("&"));
		if (p != toks.size())
			throw new Fail(SYNTAX);
		return list;
	}

	private Stmt statement() {
		Stmt st = new Stmt();
		String w = word();
		if (accept("="))
			st.target = w;
		else if (w.charAt(0) == '!')
			throw new Fail(SYNTAX);
		else if (accept("->")) {
			st.object = w;
			st.name = word();
		} else
			st.name = w;
		if (st.target != null)
			st.value = expr();
		else
			while (accept(","))
				argument(st.args, st.keys);
		return st;
	}

	private Object peek(int k) {
		return p + k < toks.size() ? toks.get(p + k) : null;
	}

	private boolean accept(String op) {
		if (!op.equals(peek(0)))
			return false;
		p++;
		return true;
	}

	private static boolean isWord(Object t) {
		return t instanceof String && (Character.isLetter(((String) t).charAt(0)) || "_$!".indexOf(((String) t).charAt(0)) >= 0);
	}

	private String word() {
		if (!isWord(peek(0)))
			throw new Fail(SYNTAX);
		return (String) toks.get(p++);
	}

	/** A positional argument, KEY=value, or /KEY (which is KEY=1). */
	private void argument(List<Node> args, Map<String, Node> keys) {
		if (accept("/"))
			keys.put(word(), constant(Val.num(Val.INT, 1)));
		else if (isWord(peek(0)) && "=".equals(peek(1))) {
			String key = word();
			p++;
			keys.put(key, expr());
		} else
			args.add(expr());
	}

	private static Node constant(final Val v) {
		return new Node() {
			public Val eval() {
				return v;
			}
		};
	}

	private static Node operation(final char o, final Node a, final Node b) {
		return new Node() {
			public Val eval() {
				return Val.op(o, a.eval(), b.eval());
			}
		};
	}

	private Node expr() {
		Node a = term();
		while ("+".equals(peek(0)) || "-".equals(peek(0)))
			a = operation(((String) toks.get(p++)).charAt(0), a, term());
		return a;
	}

	private Node term() {
		Node a = unary();
		while ("*".equals(peek(0)) || "/".equals(peek(0)))
			a = operation(((String) toks.get(p++)).charAt(0), a, unary());
		return a;
	}

	private Node unary() {
		if (accept("-")) {
			final Node a = unary();
			return new Node() {
				public Val eval() {
					Val v = a.eval();
					return Val.op('-', Val.num(v.type == Val.STRING ? Val.UNDEF : v.type, 0), v);
				}
			};
		}
		accept("+");
		return primary();
	}

	private Node primary() {
		Object t = peek(0);
		if (t instanceof Val) {
			p++;
			return constant((Val) t);
		}
		if (accept("(")) {
			Node e = expr();
			if (!accept(")"))
				throw new Fail(SYNTAX);
			return e;
		}
		if (accept("["))
			return list();
		final String w = word();
		if (w.charAt(0) == '!')
			return new Node() {
				public Val eval() {
					return session.sysvar(w);
				}
			};
		if (!accept("("))
			return new Ref(session, w);
		final List<Node> args = new ArrayList<Node>();
		final Map<String, Node> keys = new LinkedHashMap<String, Node>();
		if (!accept(")")) {
			do {
				argument(args, keys);
			} while (accept(","));
			if (!accept(")"))
				throw new Fail(SYNTAX);
		}
		return new Node() {
			public Val eval() {
				return session.function(w, args, keys);
			}
		};
	}

	private Node list() {
		final List<Node> items = new ArrayList<Node>();
		boolean nested = true;
		do {
			nested &= "[".equals(peek(0));
			items.add(expr());
		} while (accept(","));
		if (!accept("]"))
			throw new Fail(SYNTAX);
		final boolean rows = nested;
		return new Node() {
			public Val eval() {
				List<Val> values = new ArrayList<Val>();
				for (Node n : items)
					values.add(n.eval());
				return Val.join(values, rows);
			}
		};
	}
}
