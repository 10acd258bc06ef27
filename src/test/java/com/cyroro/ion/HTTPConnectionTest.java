/*
 * Checks IONCallableClient over its HTTP tunnel. Each test starts a StandIn with port "0" for both
 * its socket and HTTP listeners, reads the real ports back through port() and httpPort(), and
 * passes both to the four-argument connect. The first test runs commands and variables through the
 * tunnel, then expects a disconnect event of type 0 and the communication thread to end. The
 * second gives a port with no listener, so BEST_CON has to settle on HTTP_CON. The third expects a
 * server started with -nolicense to refuse with IONLicenseException and leave the client at
 * NO_CON.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.StandIn;

/** Connections through the stand-in's HTTP tunnel broker. */
public class HTTPConnectionTest {

	@Test
	public void commandsAndVariablesGoThroughTheBroker() throws Exception {
		StandIn server = StandIn.start("-port", "0", "-http", "0");
		IONCallableClientTest.Log log = new IONCallableClientTest.Log();
		IONCallableClient c = new IONCallableClient();
		c.addIONOutputListener(log);
		c.addIONDisconnectListener(log);
		c.setConnectionMethod(IONCallableClient.HTTP_CON);
		c.connect("localhost", server.port(), "localhost", server.httpPort());
		assertEquals(IONCallableClient.HTTP_CON, c.getConnectionType());
		// The listener is added before connect, so the server's startup banner is the first
		// recorded line.
		assertEquals("% Stand-in server: a small subset of IDL, for trying the client.", log.lines.get(0));
		assertEquals(0, c.executeIDLCommand("a = [1, 2, 3] * 2 & PRINT, a"));
		assertEquals("2 4 6", log.last());
		c.setIDLVariable("t", new IONVariable("through the tunnel"));
		assertEquals("through the tunnel", c.getIDLVariable("t").getString());
		// a was made as [1, 2, 3] * 2, so its third element is 6, read back as a short array.
		assertEquals(6, c.getIDLVariable("a").getShortArray()[2]);
		c.disconnect();
		assertEquals(Integer.valueOf(0), log.disconnects.poll(5, TimeUnit.SECONDS));
		// The join is bounded at 2 s, so a thread that never stops fails the assertion below
		// instead of hanging the test.
		c.c_commThread.join(2000);
		assertFalse(c.c_commThread.isAlive());
		server.close();
	}

	@Test
	public void bestConnectionFallsBackToTheBroker() throws Exception {
		StandIn server = StandIn.start("-port", "0", "-http", "0");
		// Binding to port 0 and closing the socket at once leaves a port with nothing listening,
		// so the direct socket attempt fails.
		ServerSocket s = new ServerSocket(0);
		int nothing = s.getLocalPort();
		s.close();
		IONCallableClient c = new IONCallableClient();
		c.setConnectionMethod(IONCallableClient.BEST_CON);
		c.connect("localhost", nothing, "localhost", server.httpPort());
		assertEquals(IONCallableClient.HTTP_CON, c.getConnectionType());
		assertEquals(0, c.executeIDLCommand("b = 1"));
		c.disconnect();
		server.close();
	}

	@Test
	public void unlicensedBrokerRefuses() throws Exception {
		StandIn server = StandIn.start("-port", "0", "-http", "0", "-nolicense");
		IONCallableClient c = new IONCallableClient();
		c.setConnectionMethod(IONCallableClient.HTTP_CON);
		try {
			c.connect("localhost", server.port(), "localhost", server.httpPort());
			fail("connected without a license");
		} catch (IONLicenseException e) {
		}
		// A refused connect leaves no connection type behind.
		assertEquals(IONCallableClient.NO_CON, c.getConnectionType());
		server.close();
	}
}
