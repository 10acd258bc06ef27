package com.cyroro.ion;

import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;

/** Handles the multithreaded communication aspects of the Applet.
 * This is necessary so that ION can handle communication and asynchronous requests
 * independent of current GUI interaction.
 */
 public class IONCommThread extends Thread
{
	// disable diagnostic messages
	private static final boolean DEBUG_MODE = false;
	private static final int OUTBOX_TIMEOUT = 250;
	IONDataInputStream c_diIn;
	IONDataOutputStream c_doOut;
	IONMessageBox c_mbIn;
	IONCallableClient c_cClient;
	/**
	 * c_iCon picks the transport. In HTTP mode the streams are fetched again from c_httpCon before
	 * each read or write.
	 */
	static final int CON_HTTP = 0;
	static final int CON_SOCK = 1;
	 IONHTTPConnection c_httpCon;
	int c_iCon;
	boolean c_bBuffer;
	boolean c_bMsgSent;
	volatile boolean c_bPleaseStop;
	volatile boolean c_stopWorking;

	IONCommThread(IONDataInputStream diIn,
	IONDataOutputStream doOut, IONMessageBox mbIn,
	 IONCallableClient cClient) {
	 	// In socket mode c_httpCon stays null, so HTTP branches must never run.
	 	c_bBuffer = c_bMsgSent = c_bPleaseStop = c_stopWorking = false;
		c_diIn = diIn;
		c_doOut = doOut;
		c_mbIn = mbIn;
		c_cClient = cClient;
		c_iCon = CON_SOCK;
	 	setName("IONCommThread-"+hashCode());
	}

	IONCommThread(IONHTTPConnection con, IONMessageBox mbIn,
	IONCallableClient cClient) {

	 	c_bBuffer = c_bMsgSent = c_bPleaseStop = c_stopWorking = false;
		c_httpCon = con;
		// In HTTP mode c_diIn and c_doOut stay null until taken from the connection.
		c_mbIn = mbIn;
		c_cClient = cClient;
		c_iCon = CON_HTTP;
	 	setName("IONCommThread-"+hashCode());
	}

	/** Thread's run routine */

	public final void run() {

 		IONMessage hmsg;

		DEBUG_LOG("> run()");
		while (c_bPleaseStop == false) {
			// While c_stopWorking is set, this loop spins without reading the mailbox or the
			// connection.
			if (c_stopWorking) {
				//Messages are not read while waiting for the reply from a command.
				DEBUG_LOG("-IONCommThread::run c_stopWorking!!!");
			} else {
				//Grab off-queue info
				hmsg = (IONMessage)c_mbIn.get(OUTBOX_TIMEOUT);
		 	// An empty mailbox means polling for server-initiated actions. available() is checked
		 	// first so readInt does not block the loop.
		 	if (hmsg == null) {
					if (c_bPleaseStop) {
				  		break;
					}
				 	try {
				 		if (c_iCon == CON_SOCK) {
				 			if (c_diIn.available() > 0) {
				  		// There's data available to be read
								int iCode = c_diIn.readInt();
				 			 	DEBUG_LOG("- (else case) Message "+IONProtocolInfo.getActionString(iCode));
		   					c_cClient.handleServerAction(iCode, c_diIn);
				 			}
		 			} else {
		 					if (c_httpCon.available() > 0) {
		 			 					c_diIn = c_httpCon.getInputStream();
		 			 	if (c_diIn != null) {
									int iCode = c_diIn.readInt();
				 			 			DEBUG_LOG("- (else case) Message "+IONProtocolInfo.getActionString(iCode));
		   					 c_cClient.handleServerAction(iCode, c_diIn);
				 			 	}
		 			}
				 		}
				 	} catch (IOException e) {
				   // A read error ends the thread only if a stop has been requested.
				   System.err.println("Error reading server initiated action:"+e.getMessage());
					 	if (c_bPleaseStop) {
				  		break;
					 	}
				 	}
			 	continue;
				}

				if (c_bPleaseStop) {
					break;
				}

			  switch (hmsg.iCode) {
					//Execute a remote command.  The cmd string is held in oData.
			 case IONMessage.ION_MB_COMMAND:
				try {
			 		doCommand((String)hmsg.oData);
			 	} catch (IOException e) {
			 		System.err.println("IOException in ION_MB_COMMAND:"+e.getMessage());
			 		// The connection is lost: a blocked caller is told, as of a dying server.
			 		c_cClient.handleServerAction(IONProtocolInfo.ION_MSG_DYING, c_diIn);
				 };
			 	break;
				//Send a variable to the server.  oData is the name of the variable to send.
				case IONMessage.ION_MB_VARNAME:
			 	// ION_MB_VARNAME expects a second mailbox message holding the variable. This get
			 	// has no timeout and waits for it.
			 	String strName = (String)hmsg.oData;
			 	hmsg = (IONMessage)c_mbIn.get();
			  try {
					sendVariable(strName, (IONVariable)hmsg.oData);
			  } catch (IOException e) {
					System.err.println("Exception in ION_MB_VARNAME:"+e.getMessage());
					c_cClient.handleServerAction(IONProtocolInfo.ION_MSG_DYING, c_diIn);
			 	}
				break;

				//Get a variable from the server.  oData is the name of the variable
			case IONMessage.ION_MB_GETVAR:
				strName = (String)hmsg.oData;
				try {
					getVariable(strName);
				} catch (IOException e) {
					System.err.println("IOException in ION_MB_GETVAR:"+e.getMessage());
					c_cClient.handleServerAction(IONProtocolInfo.ION_MSG_DYING, c_diIn);
				}
				break;


			 	 	//Create a remote canvas.
			case IONMessage.ION_MB_GR2_CREATE_CANVAS:
				 	try {
				 		createCanvas((IONGR2Desc)hmsg.oData);
				 	} catch(IOException e) {
						 	System.err.println("Exception in ION_MB_GR2_CREATE_CANVAS:"+e.getMessage());
						 	c_cClient.handleServerAction(IONProtocolInfo.ION_MSG_DYING, c_diIn);
				 			}
				 		break;
		default:
			System.err.println("Unknown Comm message");
				}
			}
	 	}
		DEBUG_LOG("< run");
	}

	/** Signal to stop execution of the thread.
	*/

	public void requestStop() {
		DEBUG_LOG("IONCommThread::requestStop");
		c_bPleaseStop = true;
}

	private void doCommand(String cmd) throws IOException {
		DEBUG_LOG("> doCommand cmd="+cmd);

		// Opening the buffer and the HTTP_MSG header here keeps c_bBuffer true, so writeIONInt does
		// not send ION_MSG_COMMAND as a message of its own.
		if (c_iCon == CON_HTTP) {
			startBuffer();
			startMessage();
		}

		//Execute code to send cmd, then handle response
	 	int iCode;
	 	try {
		DEBUG_LOG("- doCommand() write:"+IONProtocolInfo.getActionString(IONProtocolInfo.ION_MSG_COMMAND)+"  cmd:["+cmd+"]");
		writeIONInt(IONProtocolInfo.ION_MSG_COMMAND);
		writeIONString(cmd);

		sendBuffer();

			   if  (c_iCon == CON_HTTP) {
			   	c_diIn = c_httpCon.getInputStream();
				}
				if (c_diIn == null)
					throw new IOException("Input stream is null.  There is no command to processes.");

				//Grab the response code.

		iCode = c_diIn.readInt();

	 	} catch (IOException e) {
	 		throw e;
	 	} catch (RuntimeException runEx) {
	 		throw new IOException(runEx.getMessage());
	 	}

	 	DEBUG_LOG("- doCommand iCode="+IONProtocolInfo.getActionString(iCode));
	 	// Answering the ping may replace the code that is handled next.
	 	if (iCode == IONProtocolInfo.ION_MSG_PING) {
				//Answer the ping; the value of iCode may change at this point.
				iCode = c_cClient.processPing();
					DEBUG_LOG("- doCommand processPing changes iCode to "+IONProtocolInfo.getActionString(iCode));
				// 0: the reply to the command has not come yet, so it is read now.
				if (iCode == 0) iCode = c_diIn.readInt();
		}

		DEBUG_LOG("- doCommand call closeRead");

		// Any reply other than ION_MSG_COMMAND_OK is handled once, its data read before the read
		// is closed, and ends the command. OK starts a loop that reads further replies.
		if (iCode != IONProtocolInfo.ION_MSG_COMMAND_OK) {
			c_cClient.handleServerAction(iCode, c_diIn);
			if (c_iCon == CON_HTTP)	c_httpCon.closeRead();
			DEBUG_LOG("< doCommand returns when iCode != ION_MSG_COMMAND_OK");
			return;
	 	}
	  if (c_iCon == CON_HTTP)	c_httpCon.closeRead();

		try {
			while (true) {
				//Wait while stopped
				if (c_stopWorking) continue;
				//If not using a Socket, open up to read from the server.
   			 	if (c_iCon == CON_HTTP) {
				DEBUG_LOG("- doCommand call getInputStream");

   			 		c_diIn = c_httpCon.getInputStream();
				 	}
		  		DEBUG_LOG("- doCommand read inputStream="+c_diIn);

				 	// In HTTP mode a missing stream is treated as ION_MSG_PROTO_ERR, which ends the loop.
				 	iCode = (c_diIn == null) ? IONProtocolInfo.ION_MSG_PROTO_ERR : c_diIn.readInt();

					DEBUG_LOG("- doCommand inputStream iCode="+IONProtocolInfo.getActionString(iCode));

				//Respond to ping messages
		  		if (iCode == IONProtocolInfo.ION_MSG_PING) {
				 		iCode = c_cClient.processPing();
						DEBUG_LOG("- doCommand processPing changes iCode to "+IONProtocolInfo.getActionString(iCode));
						if (iCode == 0) continue;
				}

				//Respond to the action data and determine if more is needed
				boolean bWaitForMoreAction = c_cClient.handleServerAction(iCode, c_diIn);

			   	if (c_iCon == CON_HTTP)	c_httpCon.closeRead();
				//If reached an end state, stop waiting for more data
				if (iCode == IONProtocolInfo.ION_MSG_COMMAND_DONE ||
					iCode == IONProtocolInfo.ION_MSG_PROTO_ERR ||
					iCode == IONProtocolInfo.ION_MSG_DYING ||
					//Otherwise, stop waiting if handler responds.
						(bWaitForMoreAction == false)) break;
			}
		} catch (IOException e) {
					throw e;
		}
		DEBUG_LOG("< doCommand ");
	}

	/** Turns the message passing off.  No messages are read from
	 * the Comm Thread stream while commands are being executed.
	 */

	public final void stopWorking() {
		c_stopWorking = true;
		DEBUG_LOG("= stopWorking");
	}

	/** Turns the messages passing on. Messages are now read from the
	 * Socket.
	 */

	public final void startWorking() {
		c_stopWorking = false;
		DEBUG_LOG("= startWorking");
	}

	private void sendVariable(String strName, IONVariable ivVal)
	throws IOException {

		DEBUG_LOG("> sendVariable ");
		int iCode;

		// The HTTP_MSG header is written directly rather than through startMessage, so c_bMsgSent is
		// not changed.
		if  (c_iCon == CON_HTTP) {
			c_doOut = c_httpCon.getOutputStream();
			startBuffer();
			c_doOut.writeInt(IONHTTPProtocol.HTTP_MSG);
		}
		DEBUG_LOG("- sendVariable  write:"+IONProtocolInfo.getActionString(IONProtocolInfo.ION_MSG_VARIABLE));
		c_doOut.writeInt(IONProtocolInfo.ION_MSG_VARIABLE);
		// Variable names are always sent upper-cased.
		c_doOut.writeIONString(strName.toUpperCase(Locale.ENGLISH));
		c_doOut.writeIONVariable(ivVal);

			  if  (c_iCon == CON_HTTP) {
	  		sendBuffer();
			}

		//Wait for response
		do {
			//Wait while stopped
			if (c_stopWorking) continue;
		 	// continue in a do-while jumps to the while(true) test, so a stop keeps the loop
		 	// spinning until startWorking.
		 	if (c_iCon == CON_HTTP) c_diIn = c_httpCon.getInputStream();
			iCode = c_diIn.readInt();
			DEBUG_LOG("- sendVariable  read:"+IONProtocolInfo.getActionString(iCode));
			boolean bWaitForMoreAction = c_cClient.handleServerAction(iCode, c_diIn);
			if  (c_iCon == CON_HTTP) c_httpCon.closeRead();

			//If success, then done.
			if (iCode == IONProtocolInfo.ION_MSG_VARIABLE_DONE ||
				(iCode == IONProtocolInfo.ION_MSG_PROTO_ERR) ||
				(iCode == IONProtocolInfo.ION_MSG_DYING) ||
				//Otherwise, try again if the handle routine requires it
				(bWaitForMoreAction == false)) break;

		} while (true);
	}

   	private void getVariable(String strName) throws IOException {

	   	DEBUG_LOG("> getVariable: ");


		int iCode;

	 	if  (c_iCon == CON_HTTP) {
			startBuffer();
		 		c_doOut = c_httpCon.getOutputStream();
			c_doOut.writeInt (IONHTTPProtocol.HTTP_MSG);
	  	}

		DEBUG_LOG("- getVariable write:"+IONProtocolInfo.getActionString(IONProtocolInfo.ION_MSG_VARIABLE_GET));
	 	c_doOut.writeInt (IONProtocolInfo.ION_MSG_VARIABLE_GET);
        DEBUG_LOG("- getVariable write:"+strName.toUpperCase());
	 	c_doOut.writeIONString (strName.toUpperCase(Locale.ENGLISH));

	 	if  (c_iCon == CON_HTTP) {
	 		sendBuffer();
		}

	  	do {

		 	  //Wait while stopped
		 	  if (c_stopWorking) continue;
		 	   if (c_iCon == CON_HTTP) c_diIn = c_httpCon.getInputStream();

			   iCode = c_diIn.readInt();
				DEBUG_LOG("- getVariable read:"+IONProtocolInfo.getActionString(iCode));
			   boolean bWaitForMoreAction = c_cClient.handleServerAction(iCode, c_diIn);
			   if  (c_iCon == CON_HTTP) c_httpCon.closeRead();

			  // ION_MSG_VARIABLE also ends the wait. It is the same code sendVariable sends for a
			  // variable.
			  if (iCode == IONProtocolInfo.ION_MSG_VARIABLE_ERR ||
			  		(iCode == IONProtocolInfo.ION_MSG_VARIABLE) ||
			  		(iCode == IONProtocolInfo.ION_MSG_PROTO_ERR) ||
			  		(iCode == IONProtocolInfo.ION_MSG_DYING) ||
					(bWaitForMoreAction == false)) break;

			} while (true);
			DEBUG_LOG("< getVariable iCode="+iCode);
	   	}



	public final synchronized void writeIONString(String s) throws IOException {
	   if (c_iCon == CON_HTTP)
	    c_doOut = c_httpCon.getOutputStream();
	   c_doOut.writeIONString(s);
	}

	public final synchronized String readIONString() throws IOException, EOFException {

	   if (c_iCon == CON_HTTP)
	    c_diIn = c_httpCon.getInputStream();

		return c_diIn.readIONString();


	}

	/**
	 * If no buffer is open, this int is wrapped in its own buffered message and sent at once. In
	 * HTTP mode that means header HTTP_MSG, the int, then send.
	 */
	public final synchronized void writeIONInt(int iData) throws IOException {

		DEBUG_LOG("> writeIONInt iData="+iData);
                boolean sentMessage = false;
		if (c_bBuffer == false) {
      			startBuffer();
      			startMessage();
                     sentMessage = true;
		}
        if (c_iCon == CON_HTTP)
	    c_doOut = c_httpCon.getOutputStream();
	   c_doOut.writeInt(iData);
		//need to send message
                if (sentMessage) sendBuffer();
	}

	public final synchronized int readIONInt() throws IOException {
       if (c_iCon == CON_HTTP)
	   c_diIn = c_httpCon.getInputStream();
         // A missing input stream reads as 0.
         if (c_diIn == null) return 0;
         return c_diIn.readInt();
	}

	/** Sets a flag that a message is about to be sent.
	*/
	public final void startBuffer() {
		// In socket mode c_bBuffer is never set.
		if ((c_bBuffer == false) && (c_iCon == CON_HTTP)) {
			c_httpCon.startBuffer();
			c_bBuffer = true;
		}
	}

	/** Send the buffered message over the HTTP connection, if one is used.
	 */

	public final void sendBuffer() {
	   if (c_iCon == CON_HTTP) {
		    c_httpCon.sendBuffer();
			// Both flags are reset so the next message writes a fresh HTTP_MSG header.
			c_bBuffer = c_bMsgSent = false;
	   }
	}

	/** Emit a special message signaling to start communication over HTTP
	  */

	public final void startMessage() {
		DEBUG_LOG("startMessage: ");

		// The header is written at most once per buffer.
		if (c_bMsgSent == false) {
			try {
		       if (c_iCon == CON_HTTP) {
					c_httpCon.writeIONInt(IONHTTPProtocol.HTTP_MSG);
					c_bMsgSent = true;
				}
				} catch (IOException e) {
				 System.err.println("IO Error: Could not send HTTP_MSG");
			}
		}
	}

	protected final IONDataInputStream getInputStream() {
		if (c_iCon == CON_HTTP)
	return c_httpCon.getInputStream();
		return c_diIn;
	}

    protected final int getNConnections() {
        return (c_iCon == CON_HTTP) ? c_httpCon.getNConnections() : 1;
    }

    protected final void resetNConnections() {
        if (c_iCon == CON_HTTP)
           c_httpCon.resetNConnections();
    }


	private void createCanvas(IONGR2Desc gr2Desc) throws IOException {

		DEBUG_LOG("> createCanvas");

		if (c_iCon == CON_HTTP) {
			startBuffer();
			startMessage();
		}

		try {
	   	DEBUG_LOG("- createCanvas() write:"+IONProtocolInfo.getActionString(IONProtocolInfo.ION_MSG_GR2_CREATE_CANVAS));
			// All four values go into the buffer opened above and leave together in sendBuffer.
			writeIONInt(IONProtocolInfo.ION_MSG_GR2_CREATE_CANVAS);
			writeIONString(gr2Desc.sName);
			writeIONInt(gr2Desc.iWidth);
			writeIONInt(gr2Desc.iHeight);
		sendBuffer();
		} catch (IOException e) {
			System.err.println("Error sending command to server (2): "+e);
			throw e;
		}

		//Execute a loop that services messages from the server
		int iCode;
		try {
		do {
			//Wait while stopped
			if (c_stopWorking) continue;
		  if (c_iCon == CON_HTTP) c_diIn = c_httpCon.getInputStream();
			iCode = c_diIn.readInt();
		 	DEBUG_LOG("- createCanvas() read:"+IONProtocolInfo.getActionString(iCode));
			boolean bWaitForMoreAction = c_cClient.handleServerAction(iCode, c_diIn);
			if  (c_iCon == CON_HTTP) c_httpCon.closeRead();
			//If success, then done.
			if (iCode == IONProtocolInfo.ION_MSG_GR2_DONE ||
				(iCode == IONProtocolInfo.ION_MSG_PROTO_ERR) ||
				(iCode == IONProtocolInfo.ION_MSG_DYING) ||

				//Otherwise, try again if the handle routine requires it
				(bWaitForMoreAction == false)) break;

		} while (true);
		} catch (IOException e) {
			System.err.println("Error processing command output");
			throw e;
		}
	}


	/**
	 * Callers build the message string even when DEBUG_MODE is false.
	 */
	void DEBUG_LOG(boolean show, String msg) {
		if (show == true) {
			String strTime = ""+System.currentTimeMillis();
			Thread curThread = Thread.currentThread();
			System.out.println("["+strTime+":"+curThread.getName()+":"+"IONCommThread"+"] "+msg);
		}
	}

	void DEBUG_LOG(String msg) {
	  DEBUG_LOG(DEBUG_MODE, msg);
	}
}
