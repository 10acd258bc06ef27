package com.cyroro.ion;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public class IONCallableClient {

    protected final static boolean ENABLE_TUNNEL_BROKER = false;
    private final static boolean DEBUG_MODE = false;
    private final static boolean DEBUG_FORCE_TUNNEL_BROKER = false;

    // Client stream mode
    private final static int ION_CLIENT_COOKIE = 19772000;
    // Client compressed stream mode
    private final static int ION_COMPRESSED_CLIENT_COOKIE = 19772001;
    // Server cookie
    private final static int ION_SERVER_COOKIE = 19777791;

    // Default port for ION
    private final static int ION_DEFAULT_PORT = 7085;
    // Default port for HTTP connection
    private final static int ION_HTTP_PORT = 9085;

    public final static int NO_CON = 6699;    // No connection made yet
    public final static int HTTP_CON = 6969;  // HTTP connection made
    public final static int SOCK_CON = 9696;  // Socket connection made
    public final static int BEST_CON = 9966;  // Use the best possible connection

    public final static String ION_CLIENT_VERSION = "ION_6.2";

    // Connection Type & method of establishing
    int c_iConnectionType;
    int c_iTryConnectionType;

    // Connection timeout
    long c_iTimeout;
    // Socket connection
    Socket c_Socket;
    // Input/Output Streams that wrap connection
    IONDataInputStream c_diInput;
    IONDataOutputStream c_doOutput;
    // Message Boxes used to sync data between the GUI thread and the comm
    // thread
    IONMessageBox c_mbIn;
    IONMessageBox c_mbOut;
    // Thread used to talk to the server
    IONCommThread c_commThread;
    // HTTP connection (applet stuff)
    IONHTTPConnection c_httpCon;
		// Vector of callbacks for command done
    Vector c_vecDone;
		// Vector of callbacks for output events
    Vector c_vecLog;
		// Vector of callbacks for the death of ion
    Vector c_vecDie;

    // Flag to cause compression on the data stream
    private boolean c_bCompressionOn;
    // Flag when we are waiting for a message
    boolean c_bBlocking;
		
    /**
     * Defaults are a 5000 ms timeout, the socket method and compression on. connect branches on
     * c_iTryConnectionType, which setConnectionMethod sets.
     */
    public IONCallableClient() {
        c_iConnectionType = NO_CON;
        c_iTimeout = 5000;
        c_iTryConnectionType = SOCK_CON;
        c_vecDone = new Vector();
        c_vecDie = new Vector();
        c_vecLog = new Vector();
        c_bBlocking = false;
        c_bCompressionOn = true;
    }   // ctor()

    /**
     * Connects to the given host on the default port.
     * The tunnel-broker host and port are assumed to be the same host and
     * the default http port (see
     * <code>connect(String, int, String, int)</code>)
     * @param host Name of host to which the application is connecting
     * @throws IOException If the connection attempt fails
     * @throws IONLicenseException Server can't find license file
     */
    public void connect(String host ) throws IOException,
        UnknownHostException, IONLicenseException {
			// Uses port 7085 for the socket and port 9085 on the same host for the tunnel broker.
			connect(host, ION_DEFAULT_PORT, host, ION_HTTP_PORT);
        }   // connect()

		/**
		 * Connects to the host/port specified by the arguments.
		 * The tunnel-broker host and port are assumed to be the same host and
		 * the default http port (see
		 * <code>connect(String, int, String, int)</code>.
		 * @param host Name of host to which the applet is connecting
		 * @param port Port for the socket connection to the server
		 * @throws IOException If the connection attempt fails
		 * @throws IONLicenseException Server can't find license file
		 */
    public void connect(String host, int port) throws IOException,
        UnknownHostException, IONLicenseException {
			connect(host, port, host, ION_HTTP_PORT);
    }   // connect()

    /**
     * Connects to the given context.
     * Opens a socket connection to the given port on the host; in
     * best-connection mode, if this fails, an HTTP connection using the
     * tunnel broker on <code>httpHost</code> is tried
     * @param host Name of host to which the application is connecting
     * @param port Port for normal socket connection to the host
     * @param httpHost Host containing the tunnel-broker
     * @param httpPort Port for the tunnel-broker
     * @throws IOException If the connection attempt fails
     * @throws IONLicenseException Server can't find license file
     */
    public void connect(String host, int port, String httpHost,
        int httpPort)
        throws IOException, UnknownHostException, IONLicenseException {

        DEBUG_LOG("= connect(" + host + " ," + "port=" + port + ", httpHost="
            + httpHost + " ," + httpPort + ")");

        // The type is updated only after a connect attempt returns normally, so any exception or
        // early return leaves NO_CON.
        c_iConnectionType = NO_CON;
        if (c_iTryConnectionType == SOCK_CON) {
            doConnection(host, port);
            c_iConnectionType = SOCK_CON;
        } else if (c_iTryConnectionType == HTTP_CON) {
            doHTTPConnection(httpHost, httpPort);
            c_iConnectionType = HTTP_CON;
        } else { // Best connection - try socket then HTTP
            try {
                doConnection(host, port);
            } catch (IOException iException) {
                // IONServerStartupException is an IOException, so it must be tested before the
                // HTTP fallback. A server that was reached but failed startup does not fall back,
                // and the type stays NO_CON.
                if (iException instanceof IONServerStartupException) {
                    System.err.println("ION Java: " + iException);
                    return;
                }
                System.err.println("IONCallableClient::connect IOExc:" +
                    iException.getMessage());
                System.err.println("ION Java: Setting up HTTP Connection");
                doHTTPConnection(httpHost, httpPort);
                c_iConnectionType = HTTP_CON;
                return;
            } catch (Exception Exc) {
                // Other exceptions are printed but not rethrown, and the type stays NO_CON.
                System.err.println("IONCallableClient::connect Exc:" +
                    Exc.getMessage());
                return;
            }
            c_iConnectionType = SOCK_CON;
        }
    }   // connect(String, int, String,int)

		/**
		 * Wait for the server to notify the client the ION is ready.
		 * Output text received before that is passed to the output
		 * listeners. The method returns the first other code read from
		 * the server.
		 */
    private final int waitForServerStartup()
			throws IOException {
				
        int iCode;
        DEBUG_LOG("> waitForServerStartup()");
        
        // This loop has no timeout or limit. Output text is forwarded to the output listeners, and
        // the first non-output code ends the loop and is returned.
        while (true) {
            iCode = c_diInput.readInt();
            DEBUG_LOG("- waitForServerStartup read:" +
                IONProtocolInfo.getActionString(iCode));
            
					// We may receive output text from the server before we get
					// the startup confirmation so pass it on to the listeners
            if (iCode == IONProtocolInfo.ION_MSG_OUTPUT) {
							String sTmp = c_diInput.readIONString();
							if (c_vecLog.size() > 0) {
								Enumeration e = c_vecLog.elements();
								while (e.hasMoreElements()) {
									IONOutputListener oListener = (IONOutputListener) e
											.nextElement();
									oListener.IONOutputText(sTmp);
								}
            	}
							continue;
						}
						break;
        }
        DEBUG_LOG("< waitForServerStartup returns iCode of "
            + IONProtocolInfo.getActionString(iCode));
        return iCode;
    }   // waitForServerStartup()

    private void doConnection(String host, 
		int port) throws IOException, UnknownHostException,
			IONLicenseException {

        DEBUG_LOG("> doConnection");
        
		IONSocket ionSocket = new IONSocket(host, port);
		// c_iTimeout applies only to this socket setup, not to the startup wait or to HTTP.
		c_Socket = ionSocket.getSocket(c_iTimeout);

        try {
            c_diInput = new IONDataInputStream(c_Socket.getInputStream());
            c_doOutput =
                new IONDataOutputStream(c_Socket.getOutputStream());
        } catch (IOException IOExc) {
            System.err.println("IONCallableClient exception creating stream:"
                + IOExc.getMessage());
            // Stream setup failures close the socket and rethrow the error to connect.
            doCleanup();
            throw IOExc;
        } catch (Exception Exc) {
            System.err.println("IONCallableClient::doConnection Exc:" +
                Exc.getMessage());
            return;
        }
        int iCode;
        try {
            // The cookie tells the server which stream mode to use. The same flag decides below
            // whether the input is wrapped in CompressedInputStream, so the two must match.
            if (c_bCompressionOn) {
               c_doOutput.writeInt(ION_COMPRESSED_CLIENT_COOKIE);
            } else {
                c_doOutput.writeInt(ION_CLIENT_COOKIE);
            }
            iCode = c_diInput.readInt();
        } catch (IOException IOExc) {
            System.err.println("IONCallableClient IOException writing CL_COOKIE:"
                + IOExc.getMessage());
            doCleanup();
            throw IOExc;
        } catch (Exception Exc) {
            System.err.println("IONCallableClient Exception writing CL_COOKIE:" +
                Exc.getMessage());
            return;
        }

        // Any reply other than ION_SERVER_COOKIE closes the socket and fails the connect with an
        // IOException.
        if (iCode != ION_SERVER_COOKIE) {
            System.err.println("IONCallableClient exception validating client");
            doCleanup();
            throw new IOException("Server validation failed");
        }

        try {
            iCode = waitForServerStartup();
        } catch (IOException IOExc) {
            System.err.println("IONCallableClient waitForServerStartup failed:"
                + IOExc.getMessage());
            doCleanup();
            throw IOExc;
        } catch (Exception Exc) {
            // An output listener failed, so the startup was not read to its end.
            System.err.println("IONCallableClient waitForServerStartup failed:" +
                    Exc.getMessage());
            doCleanup();
            throw new IOException(Exc.getMessage(), Exc);
        }
        DEBUG_LOG("- doConnection read:" +
            IONProtocolInfo.getActionString(iCode));
        
        // ION_MSG_MAX_LIMIT and ION_MSG_NO_LICENSE become IONLicenseException and ION_MSG_DYING
        // becomes IONServerStartupException, each after closing the socket. Any other code is
        // accepted and then dropped, and the connection goes on.
        switch (iCode) {
            case IONProtocolInfo.ION_MSG_MAX_LIMIT:
                doCleanup();
                throw new IONLicenseException("No license available.");
            case IONProtocolInfo.ION_MSG_DYING:
                doCleanup();
                throw new IONServerStartupException("Error with Server Setup.");
            case IONProtocolInfo.ION_MSG_NO_LICENSE:
                doCleanup();
                throw new IONLicenseException("No license available.");
            default:
                break;
        }

        // Only the input side is wrapped. The cookie exchange and startup codes above are read
        // from the raw stream, so this wrap must stay after waitForServerStartup. Its flag test
        // must also agree with the cookie chosen at the top.
        if (c_bCompressionOn) {
            c_diInput = new IONDataInputStream(new CompressedInputStream(c_diInput));
        } else {
            c_diInput = new IONDataInputStream(c_diInput);
        }

        c_mbIn = new IONMessageBox("Inbox ");
        c_mbOut = new IONMessageBox("Outbox");

				// The thread is given the inbox, which carries the commands this class puts on it.
				// Replies reach c_mbOut through handleServerAction on this object.
				c_commThread =
					new IONCommThread(c_diInput, c_doOutput, c_mbIn, this);
				c_commThread.start(); 
    }   // doConnection(String, int)

    /**
     * Closes the socket connection, cleaning up after itself.  This will not
     * shutdown the IDL server.  It will just disconnect from it.  Calling
     * connect on an object that is already connect, or failed to complete
     * the connection will result in undefined behaviour.
     */
    protected final void doCleanup() {
        DEBUG_LOG("> doCleanup");
			// Handle cleanup for an HTTP connection
        if (c_iConnectionType == HTTP_CON) {
            doHTTPCleanup();
        }
        c_iConnectionType = NO_CON;
        // Cleanup for a socket conneciton
        // If we get an exception while cleaning up, just ignore it.
        if (c_doOutput != null) {
            try {
                // ION_MSG_CLIENT_EXIT is sent to the server before closing. Write errors are
                // ignored, since the socket may already be gone.
                int iCode = IONProtocolInfo.ION_MSG_CLIENT_EXIT;
                DEBUG_LOG("- doCleanup write " +
                    IONProtocolInfo.getActionString(iCode));
                c_doOutput.writeInt(iCode);
                c_doOutput.flush();
                c_doOutput.close();
            } catch (IOException IOExc) {
                // Just ignore I guess...
            }
            c_doOutput = null;
        }
        
        if (c_diInput != null) {
            try {
                c_diInput.close();
            } catch (IOException IOExc) {
                // Just ignore I guess...
            }
            c_diInput = null;
        }
        
        if (c_Socket != null) {
            try {
                c_Socket.close();
            } catch (IOException IOExc) {
                // Just ignore I guess...
            }
            c_Socket = null;
        }
        
        DEBUG_LOG("- doCleanup call " + c_vecDie.size() +
            " IONDisconnectListners");
        
        // Disconnect listeners are called with 0 before every listener list is emptied. After any
        // cleanup, listeners must be added again for the next connection.
        if (c_vecDie.size() > 0) {
            Enumeration e = c_vecDie.elements();
            while (e.hasMoreElements()) {
                IONDisconnectListener idl =
                    (IONDisconnectListener) e.nextElement();
                idl.IONDisconnection(0);
            }
        }
        
        // Remove all listeners
        c_vecLog.removeAllElements();
        c_vecDone.removeAllElements();
        c_vecDie.removeAllElements();
                
        // Request the thread that receives data from the server to
        // stop rather than stopping it
        if (c_commThread != null) {
					// The thread is only asked to stop, and cleanup does not wait for it to
					// finish.
					if (c_commThread.isAlive()) {
						c_commThread.requestStop();
					}
				}

  DEBUG_LOG("< doCleanup");
    } // doCleanup

    public final void disconnect() {
			DEBUG_LOG("= disconnect");
			doCleanup();
    } // disconnect()

    
    protected void finalize() throws Throwable {
				DEBUG_LOG("= finalize");
				// Disconnect listeners may therefore be called from the finalizer thread.
				doCleanup();
				super.finalize();
    }   // finalize()

    public int executeIDLCommand(String cmdString)
        throws IOException, IONIllegalCommandException, IONSecurityException {
			int errCode;

			DEBUG_LOG("> executeIDLCommand cmd=" + cmdString);
			// A live comm thread is the only test of being connected.
			if (c_commThread != null && c_commThread.isAlive()) {
				IONMessage mPacket = new IONMessage(cmdString,
						IONMessage.ION_MB_COMMAND);
				DEBUG_LOG("- executeIDLCommand put " + mPacket);
				// The flag must be set before the put, so that handleServerAction routes the reply
				// to c_mbOut. The get then blocks until the comm thread posts that reply.
				c_bBlocking = true;
				c_mbIn.put(mPacket);
				DEBUG_LOG("- executeIDLCommand call get (should block");
				IONMessage tPack = (IONMessage) c_mbOut.get();
				DEBUG_LOG("- executeIDLCommand get " + tPack);
				c_bBlocking = false;
				DEBUG_LOG("- executeIDLCommand read: " +
					IONProtocolInfo.getActionString(tPack.iCode));
				
				if (tPack.iCode == IONMessage.ION_MB_SERVER_DEATH) {
					DEBUG_LOG("- executeIDLCommand ION_MB_SERVER_DEATH");
					doCleanup();
					DEBUG_LOG(
					"< executeIDLCommand throws IOException(Invalid result code)");
					throw new IOException("Invalid result code");
				} else if (tPack.iCode == IONMessage.ION_MB_COMMAND_ERR) {
					DEBUG_LOG("- executeIDLCommand ION_MB_COMMAND_ERR");
					// The error number comes from the Integer in oData. Only illegal-command and
					// security codes get their own exceptions. The rest, such as ION_MSG_PROTO_ERR
					// or an unknown code, become a generic IOException with the number.
					errCode = ((Integer) tPack.oData).intValue();
					DEBUG_LOG("- executeIDLCommand ION_MB_COMMAND_ERR errCode="
						+ IONProtocolInfo.getActionString(errCode));   			
					switch (errCode) {
						case IONProtocolInfo.ION_MSG_COMMAND_BAD:
							DEBUG_LOG(
							"< executeIDLCommand throws IONIllegalCommandException");
							throw new IONIllegalCommandException(
								"Illegal IDL command");
						case IONProtocolInfo.ION_MSG_COMMAND_SEC:
							DEBUG_LOG(
								"< executeIDLCommand throws IONSecurityError");
							throw new IONSecurityException("Security Violation");
						default:
							DEBUG_LOG(
								"< executeIDLCommand throws IOException(Unknoen error)");
							throw new IOException("Unknown Error: " +
								((Integer) tPack.oData).intValue());
					}
				} else {
					// Any other reply is expected to carry an Integer status, which is returned as
					// it stands.
					DEBUG_LOG("< executeIDLCommand returns " +
						((Integer) tPack.oData).intValue());
					return ((Integer) tPack.oData).intValue();
				}
			}
			else {
					// No connection to server...
					DEBUG_LOG(
					"< executeIDLCommand throws IOException: not connected to server");
						throw new IOException("Not connected to server");
			}
    }   // executeIDLCommand()
		
		/**
		 * Method to send an IDL command to an ION server but not wait for a
		 * return
		 */
    public void sendIDLCommand(String cmdString)
        throws IOException {
			DEBUG_LOG("> sendIDLCommand cmd=" + cmdString);
			// c_bBlocking is not set here, so the status reply is not posted to c_mbOut. Done
			// listeners still receive it.
			if (c_commThread != null && c_commThread.isAlive()) {
				IONMessage mPacket = new IONMessage(cmdString,
					IONMessage.ION_MB_COMMAND);
				c_mbIn.put(mPacket);
				DEBUG_LOG("< sendIDLCommand");
				return;
			} else {
				// No connection to server...
				DEBUG_LOG("< sendIDLCommand throws IOException(Not connected to server)");
				throw new IOException("Not connected to server");
			}
    }

    private final boolean protocolErrRecovery() {
 			int iCode;

	    DEBUG_LOG("> protoErrRecovery");
	    
 			// Attempt the protocol resync
		  try {
				// Sends ION_MSG_PROTO_ERR, then reads and discards up to 100 codes until
				// ION_MSG_PROTO_ERR_OK appears. The discarded codes are never dispatched. An
				// IOException or 100 misses gives false.
				iCode = IONProtocolInfo.ION_MSG_PROTO_ERR;
		    DEBUG_LOG("- protoErrRecovery write:" +
					IONProtocolInfo.getActionString(iCode));
				c_commThread.writeIONInt(iCode);

				// Try at most 100 times
				for (int i=0; i<100; i++) {
					iCode = c_commThread.readIONInt();
			
					DEBUG_LOG("- protoErrRecovery read:" +
						IONProtocolInfo.getActionString(iCode));

					if (iCode == IONProtocolInfo.ION_MSG_PROTO_ERR_OK) {
						// We got the ION_MSG_PROTO_ERR_OK
						DEBUG_LOG("< protoErrRecovery return true");
						return true;
					}
				}
			} catch (IOException iException) {
			}
	    DEBUG_LOG("< protoErrRecovery return false");
			return false;
    }


  public synchronized int processPing() {
				int     readVal = 0;  
			
				try {
            // The reply is written straight to c_doOutput, not through the comm thread. This
            // method is synchronized like handleServerAction, so the two never write at the same
            // time.
            c_doOutput.writeInt(IONProtocolInfo.ION_MSG_PING_REPLY);
            try {
            	if (c_iConnectionType == HTTP_CON) {
                readVal = 0;
                if (c_httpCon.available() > 0) {
                    DataInputStream di = c_httpCon.getInputStream();
                    if (di != null) {
                        readVal = di.readInt();
                    }
								}
            	} else {
		           	// The method reads only when data is already available, so it never blocks. It
		           	// returns 0 when nothing is waiting or on any error, and the caller treats 0
		           	// as "no further action".
		           	if (c_diInput.available() > 0) {
            			readVal = c_diInput.readInt();
            		} else {
            	  		readVal = 0;
		            }
            	}   // else (HTTP_CON)
            } catch (IOException io) {
            	System.err.println("Error sending command to server (1): " + io);
            	io.printStackTrace();
            	readVal = 0;
            }   // catch (IOException)
        }   // try
        catch (IOException io) {
            System.err.println("Error with ping reply: IOException:" + io.getMessage());
            readVal = 0;
        }   // catch (IOException)
        catch (Exception e) {
            System.err.println("Error with ping reply: Exception:" + e.getMessage());
            readVal = 0;
        }   // catch (Exception)
        return readVal;
    }
		
    public synchronized boolean handleServerAction(int iCode,
			IONDataInputStream diServer) {
			IONMessage mPacket;
			
			DEBUG_LOG("> handleServerAction() action=" + 
				IONProtocolInfo.getActionString(iCode) + "(" + iCode + ")");

			// Answer a ping right away; an action code read after the reply
			// is handled below
			if (iCode == IONProtocolInfo.ION_MSG_PING) {
					
				DEBUG_LOG("- handleServerAction() call processPing");
				iCode = processPing();
				if (iCode == 0) {
					DEBUG_LOG("< handleServerAction() processPing no more actions");
					return true;
			    }	
    	}


			switch (iCode) {
				case IONProtocolInfo.ION_MSG_DYING:
					DEBUG_LOG("- handleServerAction ION_MSG_DYING");
					// While a caller is blocked, the death is handed to it, and executeIDLCommand
					// runs doCleanup itself. Otherwise the cleanup happens here, on the thread
					// that called handleServerAction.
					if (c_bBlocking) {
						mPacket = new IONMessage(new Integer(iCode),
							IONMessage.ION_MB_SERVER_DEATH);
						c_mbOut.put(mPacket);
						break;
					}
					doCleanup();
					break;

				// This is a second ping read right after the first reply. It is answered through
				// the comm thread without reading any further code.
				case IONProtocolInfo.ION_MSG_PING:
					DEBUG_LOG("- handleServerAction another ping");
					try {
						c_commThread.writeIONInt(IONProtocolInfo.ION_MSG_PING_REPLY);
					}
					catch (IOException IOExc) {
						System.err.println("Error with ping reply: IOException:" + IOExc.getMessage());
					}
					catch (Exception Exc) {
						System.err.println("Error with ping reply: Exception:" + Exc.getMessage());
					}
					break;

				case IONProtocolInfo.ION_MSG_OUTPUT:
					String sTmp;
				
					try {
							sTmp = diServer.readIONString();
					} catch (IOException IOExc) {
						System.err.println("Error getting output string" + IOExc);
						IOExc.printStackTrace();
						DEBUG_LOG("< handleServerAction ION_MSG_OUTPUT read problem");
						return true;
					} catch (Exception Exc) {
						System.err.println("Error getting output string: Exception:" + Exc.getMessage());
						DEBUG_LOG("< handleServerAction ION_MSG_OUTPUT read problem");
						return true;
					}
					
					if (c_vecLog.size() > 0) {
						Enumeration e = c_vecLog.elements();
						while (e.hasMoreElements()) {
							IONOutputListener oListener = (IONOutputListener) e.nextElement();
							oListener.IONOutputText(sTmp);
						}
					}
					break;

				// A protocol error raised by the server is acknowledged with ION_MSG_PROTO_ERR_OK. A
				// blocked caller gets a COMMAND_ERR holding ION_MSG_PROTO_ERR, which
				// executeIDLCommand reports as "Unknown Error".
				case IONProtocolInfo.ION_MSG_PROTO_ERR:
					try {
						c_commThread.writeIONInt(IONProtocolInfo.ION_MSG_PROTO_ERR_OK);
					} 
					catch (IOException IOExc) {
						System.err.println("Error writing proto ok marker");
					} 
					catch (Exception Exc) {
						System.err.println("ION_MSG_PROTO_ERR: Exception:" + Exc.getMessage());
					}
					if (c_bBlocking) {
						mPacket = new IONMessage(new Integer(iCode),
							IONMessage.ION_MB_COMMAND_ERR);
							c_mbOut.put(mPacket);
					}
					break;

    		case IONProtocolInfo.ION_MSG_COMMAND_DONE: {
      		int iStatus = 0;
					try {
						DEBUG_LOG("- handleServerAction ION_MSG_COMMAND_DONE get status");
						iStatus = diServer.readInt();
						DEBUG_LOG("- handleServerAction ION_MSG_COMMAND_DONE status: " +
							IONProtocolInfo.getActionString(iStatus) + "(" + iStatus + ")" );
					} catch (IOException IOExc) {
						System.err.println("Error reading !ERR status");
						iStatus = 0;
					} catch (Exception Exc) {
						System.err.println("ION_MSG_COMMAND_DONE: Exception:" + Exc.getMessage());
						iStatus = 0;
					}	// catch
	
					DEBUG_LOG("- handleServerAction() ION_MSG_COMMAND_DONE create ION_MB_STATUS ");
					// If the status cannot be read, it becomes 0. The packet is posted only while
					// a caller is blocked, so after sendIDLCommand only the done listeners see the
					// status.
					mPacket = new IONMessage(new Integer(iStatus), IONMessage.ION_MB_STATUS);
					if (c_bBlocking) {
						DEBUG_LOG("- handleServerAction() blocking so send ION_MB_STATUS");
						c_mbOut.put(mPacket);
					} else {
						DEBUG_LOG("- handleServerAction() not blocking so we don't send ION_MB_STATUS.  IS HIS A PROBLEM??? !!! !!!");
					}

					if (c_vecDone.size() > 0) {
						Enumeration e = c_vecDone.elements();
						while (e.hasMoreElements()) {
							IONCommandDoneListener ioCmdDone = (IONCommandDoneListener) e.nextElement();
							// Listeners receive ION_COMM_OK for a completed command, together with
							// the status read above.
							ioCmdDone.IONCommandComplete(IONCommandDoneListener.ION_COMM_OK, iStatus);
						}
					}
					break;
				}	// ION_MSG_COMMAND_DONE

    		case IONProtocolInfo.ION_MSG_COMMAND_SEC:
    		case IONProtocolInfo.ION_MSG_COMMAND_BAD:
					mPacket = new IONMessage(new Integer(iCode), IONMessage.ION_MB_COMMAND_ERR);
					if (c_bBlocking) c_mbOut.put(mPacket);
					if (c_vecDone.size() > 0) {
						Enumeration e = c_vecDone.elements();
						while (e.hasMoreElements()) {
							IONCommandDoneListener ioCmdDone = (IONCommandDoneListener) e.nextElement();
							// Listeners receive ION_COMM_INVALID for an illegal command and
							// ION_COMM_SECURITY for a security error, always with a status of 0.
							if (iCode == IONProtocolInfo.ION_MSG_COMMAND_BAD)
								ioCmdDone.IONCommandComplete(IONCommandDoneListener.ION_COMM_INVALID, 0);
							else
								ioCmdDone.IONCommandComplete(IONCommandDoneListener.ION_COMM_SECURITY, 0);
						}
					}
					break;

    		case IONProtocolInfo.ION_MSG_VARIABLE:
					{
						// The variable is followed by a trailing code. Only ION_MSG_VARIABLE_DONE turns
						// the reply into an ION_MB_VARIABLE packet carrying the variable, which is the
						// packet getIDLVariable expects. Any other code becomes a STATUS packet with
						// that number.
						IONVariable ioTmpVar = null;
						int		ioCode = 0;
						try {
							ioTmpVar = diServer.readIONVariable();
							ioCode = diServer.readInt();
						} catch (IOException IOExc) {
							// On a read failure, a status of 0 is posted whether or not a caller
							// is blocked.
							mPacket = new IONMessage(new Integer(0), IONMessage.ION_MB_STATUS);
							c_mbOut.put(mPacket);
							break;
						} catch (Exception Exc) {
							// After a non-IO exception ioCode stays 0, so a STATUS packet with 0
							// is posted below.
							System.err.println("ION_MSG_VARIABLE: Exception:" + Exc.getMessage());
						}
	
						if (ioCode != IONProtocolInfo.ION_MSG_VARIABLE_DONE) {
							mPacket = new IONMessage(new Integer(ioCode), IONMessage.ION_MB_STATUS);
						} else {
							mPacket = new IONMessage(ioTmpVar, IONMessage.ION_MB_VARIABLE);
						}
						c_mbOut.put(mPacket);
						break;
					}

				// ION_MSG_VARIABLE_DONE and ION_MSG_VARIABLE_ERR post a STATUS packet even when no
				// caller is blocked.
				// setIDLVariable accepts either one, because it only checks the packet type.
				case IONProtocolInfo.ION_MSG_VARIABLE_DONE:
					mPacket = new IONMessage(new Integer(0), IONMessage.ION_MB_STATUS);
					c_mbOut.put(mPacket);
					break;

				case IONProtocolInfo.ION_MSG_VARIABLE_ERR:
					mPacket = new IONMessage(new Integer(iCode), IONMessage.ION_MB_STATUS);
					c_mbOut.put(mPacket);
					break;
    
    		default:
    		 	System.out.println("IONCallCl msg: default iCode=" + iCode);
	  		  DEBUG_LOG("- handleServerAction: Unknown Message Code: " +
						iCode);
					
					// The code that triggered recovery is reported as an error even if the resync
					// works, so false is returned either way.
					if (!protocolErrRecovery())
						System.err.println("Unable to recover from Protocol Error");

					if (c_bBlocking) {
						mPacket = new IONMessage(new Integer(iCode), IONMessage.ION_MB_COMMAND_ERR);
						c_mbOut.put(mPacket);
					}
		    	DEBUG_LOG("< handleServerAction return false (err)");
					return false;
			} 
	    DEBUG_LOG("< handleServerAction return true (OK)");
		  return true;
	  } // handleServerAction

	public final void addIONDisconnectListener(IONDisconnectListener ioListener) {
		// Duplicates are ignored, so a listener is called at most once per event. The same rule
		// holds for the other add methods.
		if (c_vecDie.contains(ioListener)) {
			return;
		}
		c_vecDie.addElement(ioListener);
    }   // addIONDisconnectListener()

    /**
     * Removes an object to the internal list of listeners that will be 
     * notified of various events.
     * @param ioListener Instance of <code>IONDisconnectListener</code> that
     * will no longer be notified of disconnection events.
     */
    public final void removeIONDisconnectListener(IONDisconnectListener 
        ioListener) {
        c_vecDie.removeElement(ioListener);
    }   // removeIONDisconnectListener()

	/**
	 * Adds an object to the internal list of listeners that will be
	 * notified of various events.
	 * @param ioListener Instance of <code>IONOutputListener</code> that
	 * will be notified of all output text events.
	 */
    public final void addIONOutputListener(IONOutputListener ioListener) {
		if (c_vecLog.contains(ioListener))
			return;
			c_vecLog.addElement(ioListener);
   	}   // addIONOutputListener()

    /**
     * Removes an object to the internal list of listeners that will be 
     * notified of various events.
     * @param ioListener Instance of <code>IONOutputListener</code> that
     * will no longer be notified of text output events.
     */
    public final void removeIONOutputListener(IONOutputListener ioListener) {
        c_vecLog.removeElement(ioListener);
    }   // removeIONOutputListener()

    /**
     * Adds an object to the internal list of listeners that will be 
     * notified of various events.
     * @param ioListener Instance of <code>IONCommandDoneListener</code> that
     * will be notified of command done event.
     */
    public final void addIONCommandDoneListener(IONCommandDoneListener
        ioListener) {
        if (c_vecDone.contains(ioListener)) {
            return;
        }
        c_vecDone.addElement(ioListener);
    }   // addIONCommandDoneListener()

    /**
     * Removes an object to the internal list of listeners that will be 
     * notified of various events.
     * @param ioListener Instance of <code>IONCommandDoneListener</code> that
     * will longer be notified when IDL command completes
     */
    public final void removeIONCommandDoneListener(IONCommandDoneListener
        ioListener) {
        c_vecDone.removeElement(ioListener);
    }   // removeIONCommandDoneListener()
    
    /**
     * Set a variable in the currently connected ION server.
     * @param sName Name of the IDL variable that will be set
     * @param ioVar IONVariable that will be sent to the ION server and have
     * <code>sName</code> set to its value
     */
    public final void setIDLVariable(String sName, IONVariable ioVar)
        throws IOException {
        if (c_commThread != null && c_commThread.isAlive()) {
            IONMessage mPacket = new IONMessage(sName,
                IONMessage.ION_MB_VARNAME);
            c_mbIn.put(mPacket);
            mPacket = new IONMessage(ioVar, IONMessage.ION_MB_VARIABLE);
            // The name packet must be queued before the value packet. The flag is
            // raised just before the second put so the reply is awaited only after both.
            c_bBlocking = true;
            c_mbIn.put(mPacket);
            mPacket = (IONMessage) c_mbOut.get();
            c_bBlocking = false;

            // Any STATUS packet counts as success. The status number itself is not examined.
            if (mPacket.iCode != IONMessage.ION_MB_STATUS) {
                throw new IOException("Invalid result code");
            }
        }
        else {
            // No connection to server...
            throw new IOException("Not connected to server");
        }
    }   // setIDLVariable()

    /**
     * Retrieve the value of a variable in the current ION session
     * @param sName Instance of String containing the name of a local
     * variable on the ION server.
     * @return The value of the variable specified by <code>sName</code>
     * @throws IOException if there are problems communicating with the
     * ION server or the variable <code>sName</code> could not be found
     */
    public final IONVariable getIDLVariable(String sName)
        throws IOException {
        // Make sure we are still connected to the IDL server
        if (c_commThread != null && c_commThread.isAlive()) {
            IONMessage mPacket = new IONMessage(sName,
                IONMessage.ION_MB_GETVAR);
            c_bBlocking = true;
            c_mbIn.put(mPacket);
            mPacket = (IONMessage) c_mbOut.get();
            c_bBlocking = false;

            // The reply must be an ION_MB_VARIABLE packet, whose oData holds the IONVariable.
            if (mPacket.iCode != IONMessage.ION_MB_VARIABLE) {
                throw new IOException("Invalid results");
            }
            return (IONVariable) mPacket.oData;
        }
        else {
            // No connection to server...
            throw new IOException("Not connected to server");
        }
    }   // getIDLVariable()

    /**
     * Retrieve the version number string associated this IONCallableClient.
     * @return Instance String containing the client version string
     */
    public final String getClientVersion() {
        return ION_CLIENT_VERSION;
    }   // getClientVersion()

    public void doHTTPConnection(String host, int port)
        throws IONLicenseException, IOException {

        DEBUG_LOG("> doHTTPConnection()");
        c_httpCon = new IONHTTPConnection(host, port);
        // The HTTP handshake always sends the uncompressed cookie, so setCompression has no effect
        // here. c_vecLog is passed so that startup output reaches the listeners, as in socket
        // mode.
        c_httpCon.openConnection(ION_CLIENT_COOKIE, ION_SERVER_COOKIE,
            c_vecLog);
        c_mbIn = new IONMessageBox("Inbox ");
        c_mbOut = new IONMessageBox("Outbox");

        c_commThread = new IONCommThread(c_httpCon, c_mbIn, this);
        c_commThread.start();
        DEBUG_LOG("< doHTTPConnection()");
    }   // doHTTPConnection()

    public void doHTTPCleanup() {
        DEBUG_LOG("> doHTTPCleanup()");
        c_httpCon.closeConnection();
        DEBUG_LOG("< doHTTPCleanup()");
    }   // doHTTPCleanup()

    /**
     * Sets the method the next connect uses to contact the server.
     * @param type Connection method to use to contact the server.  Possible values
     * are <code>BEST_CON</code>, <code>SOCK_CON</code> and <code>HTTP_CON</code>.
     */
    public final void setConnectionMethod(int type) {
        c_iTryConnectionType = type;
    }   // setConnectionMethod()

    /**
     * Set the compression flag.  If set then the data stream of the next
     * socket connection is compressed.  A connection that has already been
     * established is not affected
     * @param value Value of the compression flag.  Possible values are
     * <code>true</code> or <code>false</code>.
     */
    public final void setCompression(boolean value) {
        c_bCompressionOn = value;
    }   // setCompression()
    
		public final boolean getCompression() {
			return c_bCompressionOn;
		}

    /**
     * Returns the type of connection that this object has active with the
     * server.
     * @return An integer reperesenting the type of connection to the IDL
     * server.  Possible return values are <code>NO_CON</code>,
     * <code>HTTP_CON</code> and <code>SOCK_CON</code>.
     */
    public final int getConnectionType() {
        return c_iConnectionType;
    }   // getConnectionType()

    /**
     * Sets the timeout to use when connecting to the server.  This is not
     * used when connecting using the HTTP connection.
     * @param imSecs Number of milliseconds to wait when trying to connect
     * to the server.
     */
    public final void setConnectionTimeout(long imSecs) {
        c_iTimeout = imSecs;
    }   // setConnectionTimeout()

    /**
     * Returns the number of times there has been a socket conneciton to 
     * the server.
     * @return Number of times the socket has connected to the server.
     */
    public final int getNConnections() {
        // Requires a connection first, because c_commThread is null until then.
        return c_commThread.getNConnections();
    }   // getNConnections()

    /**
     * Resets the number of socket conneciton count to 0 (see getNConnections )
     */
    public final void resetNConnections() {
        c_commThread.resetNConnections();
    }   // resetNConnections()


   /**
    * When mode is true, prints "[millis:thread name:IONCallableClient] msg" to standard output.
    */
   void DEBUG_LOG(boolean mode, String msg) {
				if (mode) {
					String strTime = "" + System.currentTimeMillis();
					Thread thread = Thread.currentThread();
					System.out.println("[" + strTime + ":" +
						thread.getName() + ":" + "IONCallableClient" + "] " + msg);
				}
		}

    void DEBUG_LOG(String msg) {
        // DEBUG_MODE is false, so nothing is printed. Callers still build their message strings.
        if (DEBUG_MODE) {
            DEBUG_LOG(true, msg);
        }
    }

}   // class IONCallableClient
