package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the data-analysis server, which is a host program that can't be had here. It is
 * not the real server: it speaks the client's wire protocol as the client code reads and writes
 * it (../shared/STANDIN.md), understands a small subset of IDL, and computes every answer from
 * what the client sent. Each client gets a session of its own, with its own variables.
 *
 * Options: -port N (default 7085; 0 picks a free port), -http [N] (also run the HTTP tunnel
 * broker, default port 9085; 0 picks a free port), -nolicense (answer 8017), -startupfail
 * (answer 8004), -ping SECONDS (ping idle socket clients).
 */
public final class StandIn {
	static final String[] STARTUP = {"% Stand-in server: a small subset of IDL, for trying the client."};

	final int refusal, ping;
	final AtomicInteger pingReplies = new AtomicInteger();
	private final ServerSocket listener;
	private HttpServer broker;
	private final Map<Integer, Session> tunnels = new ConcurrentHashMap<Integer, Session>();
	private final AtomicInteger lastId = new AtomicInteger();

	private StandIn(int port, int refusal, int ping) throws IOException {
		this.refusal = refusal;
		this.ping = ping;
		listener = new ServerSocket(port);
	}

	public static StandIn start(String... args) throws IOException {
		int port = 7085, http = -1, refusal = 8001, ping = 0;
		for (int i = 0; i < args.length; i++) {
			boolean number = i + 1 < args.length && args[i + 1].matches("\\d+");
			if (args[i].equals("-port") && number)
				port = Integer.parseInt(args[++i]);
			else if (args[i].equals("-http"))
				http = number ? Integer.parseInt(args[++i]) : 9085;
			else if (args[i].equals("-ping") && number)
				ping = Integer.parseInt(args[++i]);
			else if (args[i].equals("-nolicense"))
				refusal = 8017;
			else if (args[i].equals("-startupfail"))
				refusal = 8004;
			else
				throw new IllegalArgumentException("unknown option " + args[i]);
		}
		final StandIn s = new StandIn(port, refusal, ping);
		daemon(new Runnable() {
			public void run() {
				s.accept();
			}
		});
		if (http >= 0) {
			s.broker = HttpServer.create(new InetSocketAddress(http), 0);
			s.broker.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					s.exchange(ex);
				}
			});
			s.broker.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setDaemon(true);
					return t;
				}
			}));
			s.broker.start();
		}
		return s;
	}

	public static void main(String[] args) throws Exception {
		StandIn s = start(args);
		System.out.println("Stand-in server on port " + s.port() + (s.broker == null ? "" : ", HTTP tunnel broker on port " + s.httpPort()));
		Thread.sleep(Long.MAX_VALUE);
	}

	public int port() {
		return listener.getLocalPort();
	}

	public int httpPort() {
		return broker.getAddress().getPort();
	}

	/** How many ping replies (8006) the sessions have had. */
	public int pingReplies() {
		return pingReplies.get();
	}

	public void close() throws IOException {
		listener.close();
		if (broker != null)
			broker.stop(0);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		try {
			for (;;) {
				Socket client = listener.accept();
				client.setTcpNoDelay(true);
				daemon(new Session(this, client));
			}
		} catch (IOException e) {
			// closed
		}
	}

	/**
	 * One tunnel request: int id, then 9012 cookie (open), 9021 and client messages, 9011 (read
	 * more) or 9013 (close). The response is an item count and the items.
	 */
	private void exchange(HttpExchange ex) throws IOException {
		DataInputStream in = new DataInputStream(ex.getRequestBody());
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		int id = in.readInt(), code = in.readInt();
		Session s = tunnels.get(id);
		if (code == 9012)
			open(in.readInt(), o);
		else if (code == 9013) {
			if (s != null)
				s.pipe.close();
			tunnels.remove(id);
			o.writeInt(1);
			o.writeInt(9003);
		} else if (s == null) {
			o.writeInt(1);
			o.writeInt(8004);
		} else
			synchronized (s) {
				// One request at a time per session. Answers once the session has used up the
				// request and waits for more, or has ended.
				if (code == 9021)
					s.pipe.feed(rest(in));
				s.pipe.awaitIdle();
				o.writeInt(s.items);
				s.pending.writeTo(o);
				s.pending.reset();
				s.items = 0;
				if (s.pipe.closed)
					tunnels.remove(id);
			}
		ex.sendResponseHeaders(200, bo.size());
		OutputStream body = ex.getResponseBody();
		bo.writeTo(body);
		body.close();
	}

	private void open(int cookie, DataOutputStream o) throws IOException {
		boolean ready = refusal == 8001 && cookie == 19772000;
		o.writeInt(ready ? STARTUP.length + 1 : 1);
		if (!ready) {
			o.writeInt(9002);
			o.writeInt(cookie != 19772000 ? 9031 : refusal == 8017 ? 8017 : 9033);
			return;
		}
		for (String line : STARTUP) {
			o.writeInt(8012);
			Val.writeString(o, line);
		}
		int id = lastId.incrementAndGet();
		Session s = new Session(this, new Pipe());
		tunnels.put(id, s);
		daemon(s);
		o.writeInt(9001);
		o.writeInt(id);
	}

	private static byte[] rest(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** The bytes the broker feeds a tunnel session; tells the broker when the session waits for more. */
	static final class Pipe extends InputStream {
		private byte[] buf = new byte[0];
		private int pos;
		private boolean waiting;
		volatile boolean closed;

		synchronized void feed(byte[] b) {
			byte[] all = new byte[buf.length - pos + b.length];
			System.arraycopy(buf, pos, all, 0, buf.length - pos);
			System.arraycopy(b, 0, all, buf.length - pos, b.length);
			buf = all;
			pos = 0;
			notifyAll();
		}

		public synchronized int read() throws IOException {
			while (pos == buf.length) {
				if (closed)
					return -1;
				waiting = true;
				notifyAll();
				try {
					wait();
				} catch (InterruptedException e) {
					throw new InterruptedIOException();
				}
			}
			waiting = false;
			return buf[pos++] & 0xff;
		}

		synchronized void awaitIdle() throws InterruptedIOException {
			while (!closed && !(waiting && pos == buf.length))
				try {
					wait();
				} catch (InterruptedException e) {
					throw new InterruptedIOException();
				}
		}

		public synchronized void close() {
			closed = true;
			notifyAll();
		}
	}
}
