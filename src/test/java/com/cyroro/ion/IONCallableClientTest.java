/*
 * Runs IONCallableClient against a StandIn, as a program would. The class shares one server
 * started in @BeforeClass. connect registers a Log, which records output lines and disconnect
 * events, before connecting, so the startup text is captured. The tests cover plain and compressed
 * connections and the connect failures, each mapped to an exception type. They also check command
 * status and output, asynchronous sends, round trips of every variable type, and disconnects from
 * either side. The last test answers pings while idle.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/** IONCallableClient against the stand-in server (stubs/), as a program would use it. */
public class IONCallableClientTest {
	/**
	 * Shared by every test that does not need special server flags; tests that need them start
	 * their own StandIn.
	 */
	static StandIn server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = StandIn.start("-port", "0");
	}

	@AfterClass
	public static void stopServer() throws IOException {
		server.close();
	}

	/** Collects the output lines and disconnect events a client reports. */
	static class Log implements IONOutputListener, IONDisconnectListener {
		/**
		 * Both containers hold events that may come from the client's own thread: the synchronized
		 * list takes output lines, and the queue lets a test block in poll with a timeout until a
		 * disconnect arrives.
		 */
		final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Capacity 10: ArrayBlockingQueue.add throws IllegalStateException once full, which would
		 * surface inside the client's callback.
		 */
		final BlockingQueue<Integer> disconnects = new ArrayBlockingQueue<Integer>(10);

		public void IONOutputText(String s) {
			lines.add(s);
		}

		public void IONDisconnection(int type) {
			disconnects.add(type);
		}

		String last() {
			// Throws IndexOutOfBoundsException if no line has been recorded yet.
			return lines.get(lines.size() - 1);
		}
	}

	static IONCallableClient connect(StandIn to, Log log) throws Exception {
		IONCallableClient c = new IONCallableClient();
		c.addIONOutputListener(log);
		c.addIONDisconnectListener(log);
		c.connect("localhost", to.port());
		return c;
	}

	@Test
	public void connectsCompressedAndPlain() throws Exception {
		// The same checks run twice, first with compression on, then off.
		for (boolean compressed : new boolean[] {true, false}) {
			Log log = new Log();
			IONCallableClient c = new IONCallableClient();
			c.addIONOutputListener(log);
			c.setCompression(compressed);
			c.setConnectionTimeout(2000);
			c.connect("localhost", server.port());
			assertEquals(IONCallableClient.SOCK_CON, c.getConnectionType());
			assertTrue(log.lines.get(0).startsWith("% Stand-in server"));
			// [1.5, 2] * 2 gives [3.0, 4.0], and PRINT puts x and 'done' on one line, so the last
			// line is "3.0 4.0 done".
			assertEquals(0, c.executeIDLCommand("x = [1.5, 2] * 2 & PRINT, x, 'done'"));
			assertEquals("3.0 4.0 done", log.last());
			c.disconnect();
		}
	}

	@Test
	public void refusedConnections() throws Exception {
		int free;
		// Opening and closing a ServerSocket on port 0 yields a port that nothing is listening on.
		ServerSocket s = new ServerSocket(0);
		free = s.getLocalPort();
		s.close();
		try {
			new IONCallableClient().connect("localhost", free);
			fail("connected without a server");
		} catch (IOException e) {
		}
		// Each flag makes the server fail one way, and each failure must reach the caller as its
		// own exception type.
		StandIn noLicense = StandIn.start("-port", "0", "-nolicense"), failing = StandIn.start("-port", "0", "-startupfail");
		try {
			connect(noLicense, new Log());
			fail("connected without a license");
		} catch (IONLicenseException e) {
		}
		try {
			connect(failing, new Log());
			fail("connected to a server that failed to start");
		} catch (IONServerStartupException e) {
		}
		noLicense.close();
		failing.close();
		// An output listener that fails on the startup text fails the connect.
		IONCallableClient c = new IONCallableClient();
		c.addIONOutputListener(new IONOutputListener() {
			public void IONOutputText(String s) {
				throw new IllegalStateException(s);
			}
		});
		try {
			c.connect("localhost", server.port());
			fail("connected past a failed listener");
		} catch (IOException e) {
		}
		// The failed connect leaves no connection open.
		assertEquals(IONCallableClient.NO_CON, c.getConnectionType());
	}

	@Test
	public void executeReturnsStatusAndOutput() throws Exception {
		Log log = new Log();
		IONCallableClient c = connect(server, log);
		// a = 5, so a * 2 + 1 prints 11; status 0 means success.
		assertEquals(0, c.executeIDLCommand("a = 5 & PRINT, a * 2 + 1"));
		assertEquals("11", log.last());
		// A failing command still returns a status, nonzero here, and its error message arrives as
		// ordinary output.
		assertTrue(c.executeIDLCommand("NOSUCH, 1") != 0);
		assertEquals("% Attempt to call undefined procedure: 'NOSUCH'.", log.last());
		// A blank command, an unclosed parenthesis and an unclosed string are each rejected with
		// IONIllegalCommandException.
		for (String bad : new String[] {"  ", "PRINT, (1", "PRINT, 'open"})
			try {
				c.executeIDLCommand(bad);
				fail("illegal command ran: " + bad);
			} catch (IONIllegalCommandException e) {
			}
		try {
			// SPAWN is refused with IONSecurityException, and the next command shows the
			// connection survives.
			c.executeIDLCommand("SPAWN, 'ls'");
			fail("SPAWN ran");
		} catch (IONSecurityException e) {
		}
		assertEquals(0, c.executeIDLCommand("PRINT, 'still here'"));
		c.disconnect();
		try {
			// A client that was never connected throws IOException instead of returning a status.
			new IONCallableClient().executeIDLCommand("PRINT, 1");
			fail("ran without a connection");
		} catch (IOException e) {
		}
	}

	@Test
	public void sendReachesDoneListener() throws Exception {
		final BlockingQueue<int[]> done = new ArrayBlockingQueue<int[]>(10);
		IONCallableClient c = connect(server, new Log());
		c.addIONCommandDoneListener(new IONCommandDoneListener() {
			public void IONCommandComplete(int what, int status) {
				done.add(new int[] {what, status});
			}
		});
		c.sendIDLCommand("b = 1");
		// sendIDLCommand does not wait for the result; the done listener later gets (1, 0) for
		// success and (1, 1) when the command uses an undefined name.
		assertTrue(Arrays.equals(new int[] {1, 0}, done.poll(5, TimeUnit.SECONDS)));
		c.sendIDLCommand("b = undefinedname");
		assertTrue(Arrays.equals(new int[] {1, 1}, done.poll(5, TimeUnit.SECONDS)));
		c.disconnect();
	}

	/** Type, shape and every value, imaginary parts included. */
	static String show(IONVariable v) {
		// Scalars give "type:value/imaginary"; arrays give "type:[dims]" followed by every
		// element, with real/imaginary pairs for complex types.
		StringBuilder b = new StringBuilder(v.type() + ":");
		if (!v.isArray())
			return b.append(v.getString()).append('/').append(v.getDImaginary()).toString();
		b.append(Arrays.toString(v.arrayDimensions()));
		switch (v.type()) {
		case IONVariable.TYPE_BYTE: return b.append(Arrays.toString(v.getByteArray())).toString();
		case IONVariable.TYPE_INT: return b.append(Arrays.toString(v.getShortArray())).toString();
		case IONVariable.TYPE_LONG: return b.append(Arrays.toString(v.getIntArray())).toString();
		case IONVariable.TYPE_FLOAT: return b.append(Arrays.toString(v.getFloatArray())).toString();
		case IONVariable.TYPE_DOUBLE: return b.append(Arrays.toString(v.getDoubleArray())).toString();
		case IONVariable.TYPE_STRING: return b.append(Arrays.toString(v.getStringArray())).toString();
		case IONVariable.TYPE_COMPLEX:
			for (IONComplex x : v.getComplexArray())
				b.append(x.floatValue()).append('/').append(x.getImaginary()).append(' ');
			return b.toString();
		// Every type not listed above, double complex here, is read as a double complex array.
		default:
			for (IONDComplex x : v.getDComplexArray())
				b.append(x.doubleValue()).append('/').append(x.getDImaginary()).append(' ');
			return b.toString();
		}
	}

	@Test
	public void variablesOfEveryTypeRoundTrip() throws Exception {
		// {2, 3} gives a two-by-three shape, so those arrays hold six elements.
		int[] d3 = {3}, d23 = {2, 3};
		// One value per constructor, scalars then arrays; the no-argument IONVariable() is the
		// undefined variable.
		IONVariable[] values = {
			new IONVariable((byte) -5), new IONVariable((short) -300), new IONVariable(70000), new IONVariable(1.25f),
			new IONVariable(-2.5e10), new IONVariable("text"), new IONVariable(new IONComplex(1.5f, -2f)),
			new IONVariable(new IONDComplex(3.25, 4.5)), new IONVariable(),
			new IONVariable(new byte[] {1, -2, 3}, d3), new IONVariable(new short[] {1, 2, 3, 4, 5, 6}, d23),
			new IONVariable(new short[] {-1, 2, 3}, d3), new IONVariable(new int[] {7, -8, 9}, d3),
			new IONVariable(new float[] {0.5f, 1, 2, 3, 4, 5}, d23), new IONVariable(new double[] {1e-3, 2, 3}, d3),
			new IONVariable(new String[] {"a", "bc", "def"}, d3),
			new IONVariable(new IONComplex[] {new IONComplex(1, 2), new IONComplex(3, 4), new IONComplex(5, 6)}, d3),
			new IONVariable(new IONDComplex[] {new IONDComplex(1, 2), new IONDComplex(3, 4), new IONDComplex(5, 6)}, d3)};
		IONCallableClient c = connect(server, new Log());
		for (int i = 0; i < values.length; i++) {
			c.setIDLVariable("v" + i, values[i]);
			// Undefined values are compared as the fixed text "0:" and never passed through show.
			String sent = values[i].type() == IONVariable.TYPE_UNDEFINED ? "0:" : show(values[i]);
			IONVariable got = c.getIDLVariable("v" + i);
			assertEquals(sent, got.type() == IONVariable.TYPE_UNDEFINED ? "0:" : show(got));
		}
		try {
			// Reading a name that was never set throws IOException.
			c.getIDLVariable("NEVER_SET");
			fail("got a variable that was never set");
		} catch (IOException e) {
		}
		c.disconnect();
	}

	/**
	 * The 20 s timeout ends the test if a disconnect event or a thread join never completes.
	 */
	@Test(timeout = 20000)
	public void disconnectAndServerExitReachListener() throws Exception {
		Log log = new Log();
		IONCallableClient c = connect(server, log);
		c.disconnect();
		// A disconnect from the client side reports type 0.
		assertEquals(Integer.valueOf(0), log.disconnects.poll(5, TimeUnit.SECONDS));
		assertEquals(IONCallableClient.NO_CON, c.getConnectionType());

		log = new Log();
		c = connect(server, log);
		try {
			// EXIT ends the server session, so the command has no status to return and throws
			// IOException, yet still reports a type-0 disconnect.
			c.executeIDLCommand("EXIT");
			fail("EXIT returned a status");
		} catch (IOException e) {
		}
		assertEquals(Integer.valueOf(0), log.disconnects.poll(5, TimeUnit.SECONDS));
		c.c_commThread.join(2000);
		assertFalse(c.c_commThread.isAlive());
		assertEquals(IONCallableClient.NO_CON, c.getConnectionType());

		// A connection lost during a command fails it, as a dying server does.
		log = new Log();
		c = connect(server, log);
		// Shutting down the socket's input makes the next read hit end of stream, as if the server
		// had gone.
		c.c_Socket.shutdownInput();
		try {
			c.executeIDLCommand("PRINT, 1");
			fail("a lost connection returned a status");
		} catch (IOException e) {
		}
		assertEquals(Integer.valueOf(0), log.disconnects.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void answersPingsWhileIdle() throws Exception {
		// The server is started with -ping; the waits below are just over a second and grow by 70
		// ms each, so the commands land at different offsets after a ping.
		StandIn pinging = StandIn.start("-port", "0", "-ping", "1");
		Log log = new Log();
		IONCallableClient c = connect(pinging, log);
		// Each command goes out just after a ping, while the client may not have read it yet.
		for (int wait : new int[] {1050, 1120, 1190}) {
			Thread.sleep(wait);
			assertEquals(0, c.executeIDLCommand("PRINT, " + wait));
			assertEquals("" + wait, log.last());
		}
		// The server counts the replies it got, so this proves the client answered pings between
		// commands.
		assertTrue(pinging.pingReplies() >= 2);
		c.disconnect();
		pinging.close();
	}
}
