package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

import standin.Parser.Node;

/**
 * Part of the stand-in for the data-analysis server (see StandIn): one client's session. It speaks
 * the wire protocol as the client reads and writes it, keeps the client's variables and current
 * drawable, runs command lines of the IDL subset and sends the graphics operations they draw.
 * Drawing is the plain thing STANDIN.md says: device pixels, x right and y down.
 */
final class Session implements Runnable {
	private final StandIn server;
	private final Socket socket;
	private final BufferedInputStream peek;
	private final DataInputStream in;
	/** Where bursts go on a socket; null for a tunnel session, whose output the broker takes. */
	private final OutputStream raw;
	final StandIn.Pipe pipe;
	private Deflater deflater;
	/** Server messages not yet sent, and how many (the broker's items). */
	final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(pending);
	int items;

	private final Map<String, Val> vars = new HashMap<String, Val>(), sysvars = new HashMap<String, Val>();
	/** An object-graphics canvas the client added (4004): its name as sent, size and colour. */
	private static final class Canvas {
		String name;
		int width, height;
		int[] rgb = new int[3];
	}

	/** The canvases by upper-case name. */
	private final Map<String, Canvas> canvases = new HashMap<String, Canvas>();
	/** The current drawable from the last 8010, and how many 8010s have come. */
	private int drawable = -1, width = 640, height = 512, updates;
	/** The MAP_SET border: left, top, right, bottom, centre longitude. */
	private double[] map;

	Session(StandIn server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		peek = new BufferedInputStream(socket.getInputStream());
		in = new DataInputStream(new FilterInputStream(peek) {
			// Reading from the client ends a burst: what is pending goes out first.
			public int read() throws IOException {
				flush();
				return super.read();
			}

			public int read(byte[] b, int off, int len) throws IOException {
				flush();
				return super.read(b, off, len);
			}
		});
		raw = new BufferedOutputStream(socket.getOutputStream());
		pipe = null;
	}

	Session(StandIn server, StandIn.Pipe pipe) {
		this.server = server;
		this.pipe = pipe;
		socket = null;
		peek = null;
		raw = null;
		in = new DataInputStream(pipe);
	}

	public void run() {
		try {
			if (socket == null || handshake())
				serve();
			flush();
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
			if (pipe != null)
				pipe.close();
		}
	}

	private boolean handshake() throws IOException {
		int cookie = in.readInt();
		out.writeInt(19777791);
		if (cookie != 19772000 && cookie != 19772001)
			return false;
		for (String line : StandIn.STARTUP)
			print(line);
		out.writeInt(server.refusal);
		flush();
		if (cookie == 19772001)
			deflater = new Deflater();
		return server.refusal == 8001;
	}

	private void serve() throws IOException {
		for (;;) {
			int code = next();
			if (code == 8003 || (code == 8009 && !command(Val.readString(in))))
				return;
			if (code == 8010)
				drawable();
			else if (code == 8018) {
				vars.put(Val.readString(in).toUpperCase(), Val.readClient(in));
				msg(8019);
			} else if (code == 8021) {
				Val v = vars.get(Val.readString(in).toUpperCase());
				if (v != null) {
					out.writeInt(8018);
					v.writeServer(out);
				}
				msg(v == null ? 8020 : 8019);
			} else if (code == 4004) {
				Canvas c = new Canvas();
				c.name = Val.readString(in);
				c.width = in.readInt();
				c.height = in.readInt();
				canvases.put(c.name.toUpperCase(), c);
				image(c);
				msg(4003);
			} else if (code == 8007)
				msg(8008);
			else if (code == 8006)
				server.pingReplies.incrementAndGet();
		}
	}

	/** The client's next message; while the client is idle, pings it every -ping seconds. */
	private int next() throws IOException {
		flush();
		while (socket != null && server.ping > 0) {
			socket.setSoTimeout(server.ping * 1000);
			try {
				peek.mark(1);
				if (peek.read() < 0)
					throw new EOFException();
				peek.reset();
				break;
			} catch (SocketTimeoutException e) {
				msg(8005);
				flush();
			} finally {
				socket.setSoTimeout(0);
			}
		}
		return in.readInt();
	}

	/** Sends the pending messages as one burst: one COMPRESSED_BLOCK in compressed mode. */
	private void flush() throws IOException {
		if (raw == null || pending.size() == 0)
			return;
		byte[] u = pending.toByteArray();
		pending.reset();
		DataOutputStream o = new DataOutputStream(raw);
		if (deflater == null)
			o.write(u);
		else {
			deflater.setInput(u);
			ByteArrayOutputStream c = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int k;
			do {
				k = deflater.deflate(buf, 0, buf.length, Deflater.SYNC_FLUSH);
				c.write(buf, 0, k);
			} while (k == buf.length);
			o.writeInt(2002);
			o.writeInt(c.size());
			o.writeInt(u.length);
			c.writeTo(o);
		}
		o.flush();
	}

	/** One message of ints. */
	private void msg(int... ints) throws IOException {
		for (int i : ints)
			out.writeInt(i);
		items++;
	}

	private void print(String line) throws IOException {
		out.writeInt(8012);
		Val.writeString(out, line);
		items++;
	}

	/** Handles an 8010, 8007 or 8006 that comes while a reply is awaited; false for anything else. */
	private boolean inPlace(int code) throws IOException {
		if (code == 8010)
			drawable();
		else if (code == 8007)
			msg(8008);
		return code == 8010 || code == 8007 || code == 8006;
	}

	/** The client's next reply inside a command. */
	private int reply() throws IOException {
		int code;
		while (inPlace(code = in.readInt()))
			;
		return code;
	}

	/** Waits for the 8010s the client sends after making, deleting or selecting drawables. */
	private void awaitDrawables(int n) throws IOException {
		for (int goal = updates + n; updates < goal;)
			inPlace(in.readInt());
	}

	private void drawable() throws IOException {
		drawable = in.readInt();
		int w = in.readInt(), h = in.readInt();
		in.readInt();
		if (w > 0 && h > 0) {
			width = w;
			height = h;
		}
		updates++;
	}

	/** Runs one command line; false when EXIT ends the session. */
	private boolean command(String line) throws IOException {
		int refused = Parser.refusal(line);
		if (refused != 0) {
			msg(refused);
			return true;
		}
		int status = 0;
		boolean started = false;
		try {
			for (Parser.Stmt st : new Parser(this, line).parse()) {
				// EXIT first is answered with 8004 alone; after other statements it ends the command.
				if ("EXIT".equals(st.name)) {
					msg(8004);
					return false;
				}
				if (!started)
					msg(8013);
				started = true;
				execute(st);
			}
		} catch (RuntimeException f) {
			// Parser.Fail carries IDL's message; any other slip in an odd command line is a syntax error.
			if (!started)
				msg(8013);
			print(f instanceof Parser.Fail ? f.getMessage() : Parser.SYNTAX);
			status = 1;
		}
		msg(8016, status);
		return true;
	}

	Val get(String name) {
		Val v = vars.get(name);
		if (v == null)
			throw new Parser.Fail(Parser.SYNTAX);
		return v;
	}

	Val sysvar(String name) {
		Val v = sysvars.get(name);
		if (v == null)
			throw new Parser.Fail(Parser.SYNTAX);
		return v;
	}

	/** Stores into an argument that names a variable, as CURSOR and the GET_ keywords do. */
	private void store(Node target, Val v) {
		if (!(target instanceof Parser.Ref))
			throw new Parser.Fail(Parser.SYNTAX);
		vars.put(((Parser.Ref) target).name, v);
	}

	private static Val arg(List<Node> args, int i) {
		if (i >= args.size())
			throw new Parser.Fail(Parser.SYNTAX);
		return args.get(i).eval();
	}

	private static int key(Map<String, Node> keys, String key, int dflt) {
		Node n = keys.get(key);
		return n == null ? dflt : (int) n.eval().d(0);
	}

	Val function(String name, List<Node> args, Map<String, Node> keys) {
		if (name.equals("FINDGEN") || name.equals("INDGEN"))
			return Val.ramp(name.equals("FINDGEN") ? Val.FLOAT : Val.INT, (int) arg(args, 0).d(0));
		if (name.equals("DIST")) {
			int n = (int) arg(args, 0).d(0);
			if (n < 1)
				throw new Parser.Fail(Parser.SYNTAX);
			Val d = new Val(Val.FLOAT, new int[] {n, n}, n * n);
			for (int i = 0; i < n * n; i++) {
				int y = Math.min(i / n, n - i / n), x = Math.min(i % n, n - i % n);
				d.put(i, Math.sqrt(x * x + y * y), 0, null);
			}
			return d;
		}
		if (name.equals("SIN") || name.equals("COS")) {
			Val v = arg(args, 0);
			Val r = new Val(v.type == Val.DOUBLE ? Val.DOUBLE : Val.FLOAT, v.dims, v.n());
			for (int i = 0; i < v.n(); i++)
				r.put(i, name.equals("SIN") ? Math.sin(v.d(i)) : Math.cos(v.d(i)), 0, null);
			return r;
		}
		if (name.equals("MAP_IMAGE") && args.size() == 5)
			return mapImage(args);
		throw new Parser.Fail(Parser.SYNTAX);
	}

	/** The image scaled (nearest) to the map border, as bytes; sets its position and size. */
	private Val mapImage(List<Node> args) {
		Val img = arg(args, 0);
		int rows = img.rows(), cols = img.n() / rows;
		double[] m = map != null ? map : new double[] {0, 0, width, height};
		int w = (int) (m[2] - m[0]), h = (int) (m[3] - m[1]);
		byte[] b = bytes(img);
		Val r = new Val(Val.BYTE, new int[] {h, w}, w * h);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				r.put(y * w + x, b[y * rows / h * cols + x * cols / w] & 0xff, 0, null);
		int[] place = {(int) m[0], (int) m[1], w, h};
		for (int i = 0; i < 4; i++)
			store(args.get(i + 1), Val.num(Val.LONG, place[i]));
		return r;
	}

	/** Byte values as they are; other types scaled from their range to 0..255. */
	private static byte[] bytes(Val v) {
		byte[] b = new byte[v.n()];
		double lo = v.min(), hi = v.max();
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (v.type == Val.BYTE ? v.d(i) : hi == lo ? 0 : (v.d(i) - lo) / (hi - lo) * 255);
		return b;
	}

	private void execute(Parser.Stmt st) throws IOException {
		if (st.target != null) {
			Val v = st.value.eval();
			(st.target.charAt(0) == '!' ? sysvars : vars).put(st.target, v);
		} else if (st.object != null)
			method(st);
		else
			procedure(st.name, st.args, st.keys);
	}

	/** name->Erase [, COLOR=[r,g,b]], name->Draw, name->SetProperty, DIMENSIONS=[w,h]. */
	private void method(Parser.Stmt st) throws IOException {
		Canvas c = canvases.get(st.object);
		if (c == null)
			throw new Parser.Fail(Parser.SYNTAX);
		if (st.name.equals("ERASE")) {
			Node color = st.keys.get("COLOR");
			out.writeInt(4007);
			Val.writeString(out, c.name);
			for (int i = 0; i < 3; i++) {
				c.rgb[i] = color == null ? 0 : (int) color.eval().d(i);
				out.writeInt(color == null ? -1 : c.rgb[i]);
			}
			items++;
		} else if (st.name.equals("DRAW"))
			image(c);
		else if (st.name.equals("SETPROPERTY") && st.keys.containsKey("DIMENSIONS")) {
			Val d = st.keys.get("DIMENSIONS").eval();
			c.width = (int) d.d(0);
			c.height = (int) d.d(1);
		} else
			throw new Parser.Fail(Parser.SYNTAX);
	}

	/** 4005: the canvas's image in its colour, a byte array of dims [3, w, h]. */
	private void image(Canvas c) throws IOException {
		out.writeInt(4005);
		Val.writeString(out, c.name);
		for (int i : new int[] {Val.BYTE, 3, 3, c.width, c.height, 3 * c.width * c.height})
			out.writeInt(i);
		for (int i = 0; i < c.width * c.height; i++)
			for (int k = 0; k < 3; k++)
				out.writeByte(c.rgb[k]);
		items++;
	}

	/** The procedures that end with a FLUSH. */
	private static final List<String> DRAWING =
			Arrays.asList("PLOT", "CONTOUR", "SURFACE", "SHADE_SURF", "MAP_SET", "MAP_GRID", "TV", "PLOTS", "POLYFILL", "XYOUTS");

	private void procedure(String name, List<Node> a, Map<String, Node> k) throws IOException {
		int color = key(k, "COLOR", 16777215), style = key(k, "LINESTYLE", 0);
		if (name.equals("PRINT")) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < a.size(); i++)
				b.append(i > 0 ? " " : "").append(a.get(i).eval().format());
			print(b.toString());
		} else if (name.equals("PLOT")) {
			Val y = arg(a, a.size() - 1), x = a.size() > 1 ? arg(a, 0) : Val.ramp(Val.INT, y.n());
			erase(k);
			int[] b = box(color);
			line(color, style, scale(x, b[0], b[2]), scale(y, b[3], b[1]), Math.min(x.n(), y.n()));
		} else if (name.equals("CONTOUR"))
			contour(a, k, color, style);
		else if (name.equals("SURFACE") || name.equals("SHADE_SURF"))
			surface(a, k, color, style);
		else if (name.equals("MAP_SET")) {
			erase(k);
			int mw = Math.min(width * 9 / 10, height * 9 / 10 * 2), mh = mw / 2, l = (width - mw) / 2, t = (height - mh) / 2;
			map = new double[] {l, t, l + mw, t + mh, a.size() > 1 ? arg(a, 1).d(0) : 0};
			line(color, style, new int[] {l, l + mw, l + mw, l, l}, new int[] {t, t, t + mh, t + mh, t}, 5);
		} else if (name.equals("MAP_GRID"))
			grid(key(k, "LONDEL", 30), key(k, "LATDEL", 30), color, style);
		else if (name.equals("MAP_CONTINENTS"))
			print("% MAP_CONTINENTS: the stand-in has no coastline data.");
		else if (name.equals("TV"))
			tv(arg(a, 0), a.size() > 1 ? (int) arg(a, 1).d(0) : 0, a.size() > 2 ? (int) arg(a, 2).d(0) : 0, key(k, "TRUE", 0) != 0);
		else if (name.equals("PLOTS") || name.equals("POLYFILL")) {
			Val x = arg(a, 0), y = arg(a, 1);
			int n = Math.min(x.n(), y.n());
			if (name.equals("PLOTS") && key(k, "PSYM", 0) != 3)
				line(color, style, scale(x, 0, 0), scale(y, 0, 0), n);
			else {
				for (int i : new int[] {name.equals("PLOTS") ? 6002 : 6012, color, n})
					out.writeInt(i);
				for (int i = 0; i < n; i++) {
					out.writeInt((int) x.d(i));
					out.writeInt((int) y.d(i));
				}
				items++;
			}
		} else if (name.equals("XYOUTS")) {
			out.writeInt(6011);
			Val.writeString(out, arg(a, 2).format());
			items++;
			reply();
			for (int i : new int[] {(int) arg(a, 0).d(0), (int) arg(a, 1).d(0), color})
				out.writeInt(i);
			out.writeFloat(key(k, "ORIENTATION", 0));
			items++;
		} else if (name.equals("ERASE"))
			msg(6003, a.isEmpty() ? key(k, "COLOR", 0) : (int) arg(a, 0).d(0));
		else if (name.equals("EMPTY"))
			msg(6004);
		else if (name.equals("LOADCT")) {
			int n = (int) arg(a, 0).d(0);
			out.writeInt(6005);
			for (int c = 0; c < 3; c++)
				for (int i = 0; i < 256; i++)
					out.writeByte(n == 0 || c == 0 ? i : c == 1 ? i + 64 * n : 255 - i);
			items++;
			print("% LOADCT: Loading table " + n);
		} else if (name.equals("DEVICE"))
			device(k);
		else if (name.equals("WSET")) {
			msg(6020, (int) arg(a, 0).d(0));
			if (reply() != 6050)
				throw new Parser.Fail("% WSET: Window is closed and unavailable.");
			awaitDrawables(1);
		} else if (name.equals("CURSOR")) {
			int request = k.containsKey("NOWAIT") ? 6029 : k.containsKey("DOWN") ? 6027 : k.containsKey("UP") ? 6026
					: k.containsKey("CHANGE") ? 6028 : 6030;
			msg(6025, request);
			if (reply() != 6050)
				throw new Parser.Fail("% CURSOR: Window is closed and unavailable.");
			int x = reply(), y = reply();
			reply();
			reply();
			store(a.get(0), Val.num(Val.LONG, x));
			store(a.get(1), Val.num(Val.LONG, y));
		} else if (name.equals("WINDOW")) {
			int id = a.isEmpty() ? 0 : (int) arg(a, 0).d(0), w = key(k, "XSIZE", 640), h = key(k, "YSIZE", 512);
			if (key(k, "PIXMAP", 0) != 0)
				msg(6022, id, w, h);
			else {
				out.writeInt(6021);
				for (int i : new int[] {id, w, h})
					out.writeInt(i);
				for (String opt : new String[] {"XPOS", "YPOS", "TITLE"}) {
					out.writeInt(k.containsKey(opt) ? 1 : 0);
					if (k.containsKey(opt) && opt.equals("TITLE"))
						Val.writeString(out, k.get(opt).eval().format());
					else if (k.containsKey(opt))
						out.writeInt(key(k, opt, 0));
				}
				items++;
			}
			awaitDrawables(1);
		} else if (name.equals("WDELETE")) {
			out.writeInt(6023);
			out.writeInt(a.isEmpty() ? 1 : a.size());
			for (int i = 0; i < Math.max(1, a.size()); i++)
				out.writeInt(a.isEmpty() ? drawable : (int) arg(a, i).d(0));
			items++;
			awaitDrawables(Math.max(1, a.size()));
		} else if (name.equals("WSHOW"))
			msg(6024, (int) arg(a, 0).d(0), a.size() > 1 ? (int) arg(a, 1).d(0) : 1, 0);
		else
			throw new Parser.Fail("% Attempt to call undefined procedure: '" + name + "'.");
		if (DRAWING.contains(name))
			msg(6004);
	}

	/**
	 * DECOMPOSED=, SET_GRAPHICS_FUNCTION=, SET_FONT= and COPY=[7 values] send their operation;
	 * GET_FONTNAMES=, GET_CURRENT_FONT=, GET_GRAPHICS_FUNCTION= and GET_SCREEN_SIZE= store the reply.
	 */
	private void device(Map<String, Node> k) throws IOException {
		if (k.containsKey("DECOMPOSED"))
			msg(6017, key(k, "DECOMPOSED", 1));
		if (k.containsKey("SET_GRAPHICS_FUNCTION"))
			msg(6014, key(k, "SET_GRAPHICS_FUNCTION", 3));
		if (k.containsKey("SET_FONT")) {
			out.writeInt(6009);
			Val.writeString(out, k.get("SET_FONT").eval().format());
			items++;
		}
		if (k.containsKey("COPY")) {
			Val c = k.get("COPY").eval();
			out.writeInt(6013);
			for (int i = 0; i < 7; i++)
				out.writeInt((int) c.d(i));
			items++;
			if (reply() != 6050)
				throw new Parser.Fail("% DEVICE: Window is closed and unavailable.");
		}
		if (k.containsKey("GET_FONTNAMES")) {
			msg(6008);
			int n = reply();
			Val names = new Val(Val.STRING, new int[] {n}, n);
			for (int i = 0; i < n; i++)
				names.s[i] = Val.readString(in);
			store(k.get("GET_FONTNAMES"), names);
		}
		if (k.containsKey("GET_CURRENT_FONT")) {
			msg(6010);
			store(k.get("GET_CURRENT_FONT"), Val.str(Val.readString(in)));
		}
		if (k.containsKey("GET_GRAPHICS_FUNCTION")) {
			msg(6015);
			store(k.get("GET_GRAPHICS_FUNCTION"), Val.num(Val.LONG, reply()));
		}
		if (k.containsKey("GET_SCREEN_SIZE")) {
			msg(6016);
			Val size = new Val(Val.LONG, new int[] {2}, 2);
			size.put(0, reply(), 0, null);
			size.put(1, reply(), 0, null);
			store(k.get("GET_SCREEN_SIZE"), size);
		}
	}

	private void erase(Map<String, Node> k) throws IOException {
		if (key(k, "NOERASE", 0) == 0)
			msg(6003, 0);
	}

	/** The axes box of PLOT and CONTOUR: left, top, right, bottom. */
	private int[] box(int color) throws IOException {
		int[] b = {width / 10, height / 20, width - width / 20, height - height / 10};
		line(color, 0, new int[] {b[0], b[2], b[2], b[0], b[0]}, new int[] {b[1], b[1], b[3], b[3], b[1]}, 5);
		return b;
	}

	/** The values mapped linearly from their range onto p0..p1; as they are when p0 == p1. */
	private static int[] scale(Val v, int p0, int p1) {
		double lo = v.min(), hi = v.max();
		if (hi == lo) {
			lo -= 1;
			hi += 1;
		}
		int[] r = new int[v.n()];
		for (int i = 0; i < r.length; i++)
			r[i] = (int) Math.round(p0 == p1 ? v.d(i) : p0 + (v.d(i) - lo) / (hi - lo) * (p1 - p0));
		return r;
	}

	/** A polyline of n points: 6001, or 6007 split into pieces of at most 256 points. */
	private void line(int color, int style, int[] x, int[] y, int n) throws IOException {
		List<int[]> pieces = new ArrayList<int[]>();
		for (int from = 0; from == 0 || from < n - 1; from += 255)
			pieces.add(new int[] {from, Math.min(n, from + 256)});
		lines(color, style, x, y, pieces);
	}

	/** Pieces {from, to} of the point lists, as one LINE or as LINES. */
	private void lines(int color, int style, int[] x, int[] y, List<int[]> pieces) throws IOException {
		if (pieces.isEmpty())
			return;
		if (pieces.size() > 1)
			msg(6007, pieces.size());
		else
			out.writeInt(6001);
		for (int[] p : pieces) {
			out.writeInt(color);
			out.writeInt(style);
			out.writeFloat(1);
			out.writeInt(p[1] - p[0]);
			for (int i = p[0]; i < p[1]; i++) {
				out.writeInt(x[i]);
				out.writeInt(y[i]);
			}
		}
		items += pieces.size() > 1 ? 0 : 1;
	}

	/** Segments as two-point pieces of one LINES. */
	private void segments(int color, int style, List<int[]> segs) throws IOException {
		int[] x = new int[2 * segs.size()], y = new int[x.length];
		List<int[]> pieces = new ArrayList<int[]>();
		for (int i = 0; i < segs.size(); i++) {
			int[] s = segs.get(i);
			x[2 * i] = s[0];
			y[2 * i] = s[1];
			x[2 * i + 1] = s[2];
			y[2 * i + 1] = s[3];
			pieces.add(new int[] {2 * i, 2 * i + 2});
		}
		lines(color, style, x, y, pieces);
	}

	/** CONTOUR, z [, x, y]: NLEVELS= iso-lines (default 6) by marching squares. */
	private void contour(List<Node> a, Map<String, Node> k, int color, int style) throws IOException {
		Val z = arg(a, 0);
		int rows = z.rows(), cols = z.n() / rows, levels = key(k, "NLEVELS", 6);
		if (rows < 2 || cols < 2)
			throw new Parser.Fail(Parser.SYNTAX);
		erase(k);
		int[] b = box(color);
		int[] px = scale(a.size() > 2 ? arg(a, 1) : Val.ramp(Val.INT, cols), b[0], b[2]);
		int[] py = scale(a.size() > 2 ? arg(a, 2) : Val.ramp(Val.INT, rows), b[3], b[1]);
		if (px.length < cols || py.length < rows)
			throw new Parser.Fail(Parser.SYNTAX);
		double lo = z.min(), hi = z.max();
		List<int[]> segs = new ArrayList<int[]>();
		for (int l = 1; l <= levels; l++) {
			double level = lo + l * (hi - lo) / (levels + 1);
			for (int r = 0; r + 1 < rows; r++)
				for (int c = 0; c + 1 < cols; c++) {
					// The cell's corners in order around it; each edge the level crosses gives a point.
					int[] cr = {r, r, r + 1, r + 1, r}, cc = {c, c + 1, c + 1, c, c};
					double[] pts = new double[8];
					int m = 0;
					for (int e = 0; e < 4; e++) {
						double v0 = z.d(cr[e] * cols + cc[e]), v1 = z.d(cr[e + 1] * cols + cc[e + 1]);
						if ((v0 < level) != (v1 < level)) {
							double f = (level - v0) / (v1 - v0);
							pts[m++] = px[cc[e]] + f * (px[cc[e + 1]] - px[cc[e]]);
							pts[m++] = py[cr[e]] + f * (py[cr[e + 1]] - py[cr[e]]);
						}
					}
					for (int i = 0; i + 3 < m; i += 4)
						segs.add(new int[] {(int) Math.round(pts[i]), (int) Math.round(pts[i + 1]),
								(int) Math.round(pts[i + 2]), (int) Math.round(pts[i + 3])});
				}
		}
		segments(color, style, segs);
	}

	/** SURFACE, z [, x, y]: each row and column of z as a polyline in a simple oblique projection. */
	private void surface(List<Node> a, Map<String, Node> k, int color, int style) throws IOException {
		Val z = arg(a, 0);
		int rows = z.rows(), cols = z.n() / rows;
		int[] gx = scale(a.size() > 2 ? arg(a, 1) : Val.ramp(Val.INT, cols), 0, 1000);
		int[] gy = scale(a.size() > 2 ? arg(a, 2) : Val.ramp(Val.INT, rows), 0, 1000);
		int[] gz = scale(z, 0, 1000);
		if (rows < 2 || cols < 2 || gx.length < cols || gy.length < rows)
			throw new Parser.Fail(Parser.SYNTAX);
		erase(k);
		int[] x = new int[rows * cols], y = new int[x.length], byColumn = new int[x.length], yc = new int[x.length];
		for (int i = 0; i < x.length; i++) {
			int r = i / cols, c = i % cols;
			x[i] = width / 10 + (gx[c] * 55 + gy[r] * 30) * width / 100000;
			y[i] = height * 9 / 10 - (gy[r] * 30 + gz[i] * 55) * height / 100000;
			int j = c * rows + r;
			byColumn[j] = x[i];
			yc[j] = y[i];
		}
		for (int r = 0; r < rows; r++)
			line(color, style, Arrays.copyOfRange(x, r * cols, r * cols + cols),
					Arrays.copyOfRange(y, r * cols, r * cols + cols), cols);
		for (int c = 0; c < cols; c++)
			line(color, style, Arrays.copyOfRange(byColumn, c * rows, c * rows + rows),
					Arrays.copyOfRange(yc, c * rows, c * rows + rows), rows);
	}

	/** MAP_GRID: meridians every londel and parallels every latdel degrees on the MAP_SET border. */
	private void grid(int londel, int latdel, int color, int style) throws IOException {
		if (map == null || londel <= 0 || latdel <= 0)
			throw new Parser.Fail(Parser.SYNTAX);
		List<int[]> segs = new ArrayList<int[]>();
		double west = map[4] - 180;
		for (double lon = Math.ceil(west / londel) * londel; lon <= west + 360; lon += londel) {
			int x = (int) Math.round(map[0] + (lon - west) / 360 * (map[2] - map[0]));
			segs.add(new int[] {x, (int) map[1], x, (int) map[3]});
		}
		for (double lat = Math.floor(-90.0 / latdel) * latdel + latdel; lat < 90; lat += latdel) {
			int y = (int) Math.round(map[1] + (90 - lat) / 180 * (map[3] - map[1]));
			segs.add(new int[] {(int) map[0], y, (int) map[2], y});
		}
		segments(color, style, segs);
	}

	/** TV, img [, x, y]: 6006 type 0 with byte-scaled pixels, or type 1 for TRUE=1 on {h, w, 3}. */
	private void tv(Val img, int x, int y, boolean rgb) throws IOException {
		int[] d = img.dims == null ? new int[] {1} : img.dims;
		int h = d.length > 1 ? d[0] : 1, w = d.length > 1 ? d[1] : d[0];
		if (rgb && (d.length != 3 || d[2] != 3))
			throw new Parser.Fail(Parser.SYNTAX);
		msg(6006, rgb ? 1 : 0, x, y, w, h);
		byte[] b = rgb ? new byte[img.n()] : bytes(img);
		for (int i = 0; i < b.length; i++)
			out.writeByte(rgb ? (int) img.d(i) : b[i]);
	}
}
