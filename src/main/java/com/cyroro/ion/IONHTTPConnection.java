/*
 * Carries a session with a server over a series of HTTP requests, each made of one write phase and
 * one read phase on a fresh URLConnection. openConnection does a handshake that obtains a session
 * id. After that, every openWrite from STATE_NOCON starts a new request whose body begins with
 * that id, closeWrite sends the body and opens the response, and openRead and closeRead consume
 * it, counting the items announced at the start of each response. The typed read and write helpers
 * drive these transitions themselves, so callers only choose to read or write while c_iState moves
 * among the four states. Buffer mode holds one write phase open across many writes until
 * sendBuffer.
 */
package com.cyroro.ion;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;


public class IONHTTPConnection {

	/**
	 * Target of every request; it stays null if the host or port made a malformed URL.
	 */
	URL c_urlServer;
	/**
	 * Connection of the current request; openWrite replaces it each time it leaves STATE_NOCON.
	 */
	URLConnection c_uCon;
	/**
	 * Response stream of the current request; it is set to null once closed.
	 */
	IONDataInputStream c_strIn;
	/**
	 * Body stream of the current request; it is set to null once closed, which sends the request.
	 */
	IONDataOutputStream c_strOut;
	int c_iState;
	static final int STATE_DEAD = 0;
	static final int STATE_READ = 1;
	static final int STATE_WRITE = 2;
	static final int STATE_NOCON = 3;
	/*
		when are in dead state it means that no connections have been opened on this port/stream
		or there was an error on startup and have backed out all allocations
		when are in read state it means that have either opened stream or are in middle of reading
		when are in write state, inis are invalid and have an open ous
		when are in nocon state, have read stream and have closed a write stream but
			don't have a valid receiving stream
	*/

	// size of the write buffer
	static final int BUFFER_SIZE = 2048;


	/**
	 * Session id from the handshake; openWrite refuses to start a request while it is -1, and
	 * closeConnection sets it back to -1.
	 */
	int c_nId; //must start out as -1!!!
	/**
	 * Items the current response announced in its leading int; closeRead decrements it and closes
	 * the response when it reaches zero.
	 */
	int c_nReadItems;
	/**
	 * Number of body streams opened, reported by getNConnections.
	 */
	int c_nConnections;
	/**
	 * While true, writes build up in one request body, and openRead and closeWrite return true at
	 * once without changing state.
	 */
	boolean c_bBuffer;
	// if initialization data sent on this connection
	boolean c_bInUsed;
	/**
	 * Every assignment in this class sets it to the same stream as c_strIn, but it is not cleared
	 * when c_strIn is closed.
	 */
	IONDataInputStream c_strRawIn;	// use Open/Close methods to set/reset

	/**
	 * Only builds the URL; nothing goes over the network until openConnection.
	 */
	public IONHTTPConnection( String strHostname, int iPort ) {
		c_nId = -1;
		c_nReadItems = 0;
		c_nConnections = 0;
		c_bBuffer = false;
		c_bInUsed = false;
		try {
			c_urlServer = new URL( "http://" + strHostname + ":" + iPort);
		} catch ( MalformedURLException ex ) {
			System.err.println("(" + c_nId + ") " + "URL Error: IONHTTPConnection bad Hostname or Port Number");
		}
		c_iState = STATE_DEAD;
	}

	/**
	 * Handshake request whose body is the id -1, HTTP_OPEN and nCookie. The response carries an
	 * item count or HTTP_DIE, then any number of ION_MSG_OUTPUT text messages relayed to the
	 * IONOutputListener objects in v. It ends with HTTP_OK followed by the session id, or with
	 * another code followed by an error code that selects the exception thrown. On success the
	 * response is closed and the state is STATE_NOCON, ready for the first openWrite.
	 */
	public void openConnection( int nCookie, int nServerCookie, Vector v  ) throws IONLicenseException, IOException {
		try {
			c_uCon = c_urlServer.openConnection();
		} catch ( IOException e ) {
			c_iState = STATE_DEAD;
			throw new IOException( "openConnection failed." );
		}

		// doOutput lets the request carry a body, and the content type marks that body as this
		// protocol.
		c_uCon.setDoOutput( true );
		c_uCon.setRequestProperty( "Content-type", "x/ion" );

		OutputStream os = null;
		try {
			os = c_uCon.getOutputStream();
			c_strOut = new IONDataOutputStream( new BufferedOutputStream( os ));
		} catch( IOException e )  {
			c_iState = STATE_DEAD;
			System.err.println("(" + c_nId + ") " + "IONHTTPConnection getOutputStream exception:" + e.getMessage() );
			throw e;
		}
		c_nConnections++;

		// This will write the default Id to the stream (-1).
		c_strOut.writeInt( c_nId );

		c_strOut.writeInt( IONHTTPProtocol.HTTP_OPEN );
		c_strOut.writeInt( nCookie );

		boolean bClosed = false;
		try {
			// Closing the body stream completes the request, so the server's response can then be
			// read.
			c_strOut.close();
			c_strOut = null;
			bClosed = true;
		} catch (IOException e) {
			throw e;
		}

		try {
			InputStream is = c_uCon.getInputStream();
			c_strIn = new IONDataInputStream( new BufferedInputStream(is) );
		} catch( IOException e ) {
			c_iState = STATE_DEAD;
			System.err.println("(" + c_nId + ") " + "IONHTTPConnection getInputStream exception:" + e.getMessage() );
			throw e;
		}

		c_strRawIn = c_strIn;
		// Until the handshake ends, a refusal's cleanup closes this response.
		c_iState = STATE_READ;
		// The first int of a response is its item count; here HTTP_DIE in its place means the
		// server refused the session.
		c_nReadItems = c_strIn.readInt();
		c_bInUsed = true;


		if( c_nReadItems == IONHTTPProtocol.HTTP_DIE ) {
			System.err.println("(" + c_nId + ") " + "Undetermined Startup Error: The ION Java Server may not be running or there may not be enough licenses available");
			cleanup();
			throw new IOException( "Undetermined Startup Error" );
		}

		int nMsg;
		String temp = "";
		// pass server output text to the listeners
		while( (nMsg = c_strIn.readInt()) == IONProtocolInfo.ION_MSG_OUTPUT ) {
			temp = c_strIn.readIONString();
			if ( v.size() > 0 ) {
				Enumeration en = v.elements();
				while(en.hasMoreElements() ) {
					IONOutputListener l = (IONOutputListener)en.nextElement();
					l.IONOutputText( temp );
				}
			} // if any listeners
		} // while loop reading

		// Any code other than HTTP_OK is followed by an error code, and codes the switch does not
		// know fall through to the generic exception.
		if( nMsg != IONHTTPProtocol.HTTP_OK )  {
			int nError = c_strIn.readInt();
			switch( nError ) {
				case IONProtocolInfo.ION_MSG_NO_LICENSE:
					DEBUG_LOG("(" + c_nId + ") " + "Startup Error: No license available");
					cleanup();
					throw new IONLicenseException( "No license available" );

				case IONHTTPProtocol.HTTP_ERR_COOKIE:
					DEBUG_LOG("(" + c_nId + ") " + "Startup Error: Bad Cookie");
					cleanup();
					throw new IOException( "Bad Cookie" );

				case IONHTTPProtocol.HTTP_ERR_NOSERV:
					DEBUG_LOG("(" + c_nId + ") " + "Startup Error: ION Java Server Cannot be Reached");
					cleanup();
					throw new IOException( "Server Unavailable" );

				case IONHTTPProtocol.HTTP_ERR_START:
					DEBUG_LOG("(" + c_nId + ") " + "Startup Error: Error starting ION Java");
					cleanup();
					throw new IOException( "Error Starting ION Java" );

				case IONHTTPProtocol.HTTP_ERR_MAXPEER:
					DEBUG_LOG("(" + c_nId + ") " + "Startup Error: Maximum Number of Connections Reached");
					cleanup();
					throw new IOException( "Maximum Number of Connections Reached" );
			}

			DEBUG_LOG("(" + c_nId + ") " + "Startup Error: Unknown Startup Error");
			cleanup();
			throw new IOException( "Unknown Startup Error" );
		} // if nMsg not OK

		try  {
			// The id read here is written at the start of every later request by openWrite.
			c_nId = c_strIn.readInt();
		} catch ( IOException e ) {
			cleanup();
			throw new IOException( "Error retrieving ID from server " );
		}

		// A failure to close is ignored because the id has already been read.
		try {
			c_strIn.close();
			c_strIn = null;
		} catch (IOException e) {
		}	// was closed on Server side

		if ( bClosed == false ) {
			c_iState = STATE_DEAD;
			return;
		}

		// No request is open now; the next read or write starts one through openWrite.
		c_iState = STATE_NOCON;
	}

	/**
	 * With a live session, sends HTTP_CLOSE as its own request and expects a response of an item
	 * count followed by HTTP_DIE. Whatever happens, it then closes any open stream, sets
	 * STATE_DEAD and resets the id to -1, so openWrite refuses further requests. I/O errors are
	 * swallowed.
	 */
	public void closeConnection( ) {
		DEBUG_LOG("> closeConnection");
		if( c_iState == STATE_DEAD ) {
			c_iState = STATE_DEAD;
			c_nId = -1;
			DEBUG_LOG("< closeConnection");
			return;
		}

		try {
			if( openWrite() ) {
				if ( c_strOut != null )
					c_strOut.writeInt( IONHTTPProtocol.HTTP_CLOSE );
				// When not buffering, closeWrite sends the request and opens its response, leaving
				// the state at STATE_READ.
				closeWrite();
				// Starts as HTTP_DIE, so a missing response stream is still handled as an orderly
				// close.
				int nMsg = IONHTTPProtocol.HTTP_DIE;

				if ( c_strIn != null ) {
					c_nReadItems = c_strIn.readInt();
					nMsg = c_strIn.readInt();
					}

				if( nMsg == IONHTTPProtocol.HTTP_DIE  )
					cleanup();
				else {
					System.err.println("(" + c_nId + ") " + "Die Error: Server returned " + nMsg );
					}
				}
			else
				System.err.println("(" + c_nId + ") " + "Die Error: Error getting write stream" );
			} // try
		catch (IOException e)  {
			}

		// close what is still open and reset state no matter what
		cleanup();
		c_nId = -1;
		DEBUG_LOG("< closeConnection");
	}

	/**
	 * Closes only the stream that matches the current state; in STATE_NOCON or STATE_DEAD nothing
	 * is open, so it only marks the connection dead. If a close fails, the error is printed and
	 * the state still becomes STATE_DEAD.
	 */
	public void cleanup() {
		try {

			if( c_iState == STATE_READ ) {
				if ( c_strIn != null )
					c_strIn.close();
				c_strIn = null;
			}
			else
			if( c_iState == STATE_WRITE ) {
				if ( c_strOut != null )
					c_strOut.close();
				c_strOut = null;
			}
		} catch( IOException e ) {
			System.err.println("(" + c_nId + ") " + "IO Error: Cannot close streams (cleanup)" );
		}

		c_iState = STATE_DEAD;
	}


	public boolean openRead( ) {
		// compressed should be default component order
		return ( openRead(true) );
	}

	/**
	 * Makes the response stream ready from any state. In STATE_READ it reads the item count if not
	 * yet taken. From STATE_WRITE it sends HTTP_READ as the last int of the request and opens the
	 * response. From STATE_NOCON it first starts a request and then recurses to take the
	 * STATE_WRITE path. bCompressed only appears in the log. It returns false in STATE_DEAD or
	 * when an I/O call fails.
	 */
	public boolean openRead( boolean bCompressed ) {
		DEBUG_LOG("> openRead(compressed=" + bCompressed + ") state=" + getState());

		if( c_bBuffer ) { // if buffering data, no need to do block
			DEBUG_LOG("< openRead buffer==TRUE so return true");
			return( true );
		}

		boolean retVal = true;

		if( c_iState == STATE_READ ) {
			DEBUG_LOG("- openRead STATE_READ");

			if( c_nReadItems <= 0 || c_bInUsed == false ) {
				// have not read stream count yet so do now
				try {
					c_nReadItems = c_strIn.readInt();
					c_bInUsed = true;
				} catch ( IOException e )  {
					DEBUG_LOG("< openRead return false ... IO Error: Error reading nItems from READ stream:" + e.getMessage());
					return( false );
				}
			}
			retVal = true;
		}
		else
		if( c_iState == STATE_DEAD ) {
			DEBUG_LOG("- openRead STATE_DEAD");
			// NOT ERROR CASE
			retVal = false;
		} // if Dead State
		else
		if( c_iState == STATE_WRITE ) {
			DEBUG_LOG("- openRead STATE_WRITE");
			// close the output stream
			// but do not reset iId

			try {
				// Buffering is off on this path, so writeIONInt also calls closeWrite, which sends
				// the request and opens a response stream.
				writeIONInt( IONHTTPProtocol.HTTP_READ );
			} catch ( IOException e )  {
				System.err.println("(" + c_nId + ") " + "IO Error: Error closing write stream");
				DEBUG_LOG("< openRead return false ... IO Error: Error closing write stream");
				return( false );
			}

			try {
				// The response's first int is its item count; it is read here so the caller reads
				// data next.
				InputStream is = c_uCon.getInputStream();
				c_strIn = new IONDataInputStream( new BufferedInputStream(is) );
				c_strRawIn = c_strIn;
				c_nReadItems = c_strIn.readInt();
				c_bInUsed = true;
			} catch( IOException e ) {
				System.err.println("(" + c_nId + ") " + "IO Error: Error opening input stream (1)");
				// error
				retVal = false;
			}

		} // if write state
		else
		if( c_iState == STATE_NOCON ) {
			DEBUG_LOG("- openRead STATE_NOCON");
			// Starting a request moves to STATE_WRITE, so the recursive call sends a body of only
			// the id and HTTP_READ.
			if( retVal=openWrite() )
				retVal=openRead(false);
		}

		if( retVal )
			c_iState = STATE_READ;

		DEBUG_LOG("< openRead retVal=" + retVal);
		return( retVal );
	}


	/**
	 * Makes the request body stream ready from any state. It returns false when no session id is
	 * held, in STATE_DEAD, or when an I/O call fails. From STATE_NOCON it opens a new
	 * URLConnection and body stream and writes the id first. From STATE_READ it calls closeRead,
	 * then sets STATE_NOCON even if closeRead kept the response open, and recurses. In STATE_WRITE
	 * it does nothing, so consecutive writes go into the same body.
	 */
	public boolean openWrite() {

		boolean retVal = true;

		DEBUG_LOG("> openWrite  state=" + getState() );

		if( c_nId == -1 )  {
			System.err.println("Cannot connect to server: ID is out of sync");
			DEBUG_LOG("< openWrite returns false ... n_id=" + c_nId);
			return( false );
		}


		if( c_iState == STATE_WRITE ) {
			DEBUG_LOG("- openWrite STATE_WRITE");
			retVal = true;
		} // if write state
		else
		if( c_iState == STATE_DEAD ) {
			DEBUG_LOG("- openWrite STATE_DEAD");
			retVal = false;
		} // if Dead State
		else
		if( c_iState == STATE_NOCON ) {
			DEBUG_LOG("- openWrite STATE_NOCON");
			try {
				c_uCon = c_urlServer.openConnection();
				c_uCon.setDoOutput( true );
			    c_uCon.setRequestProperty( "Content-Type", "x/ion" );
			} catch( IOException e ) {
				DEBUG_LOG("- openWrite exception:" + e.getMessage() );
				System.out.println("(" + c_nId + ") " + "IO Error: Cannot set up HTTP connection to " + c_urlServer + " msg:" + e.getMessage() );
				retVal = false;
			}

			if( retVal ) {
				OutputStream os = null;
				try {
					os = c_uCon.getOutputStream();
					// BUFFER_SIZE bytes are collected before each write to the connection's
					// stream.
					c_strOut = new IONDataOutputStream( new BufferedOutputStream( os, BUFFER_SIZE ) );
					c_nConnections++;
				} catch( IOException e ) {
					DEBUG_LOG("- openWrite exception:" + e.getMessage() );
					System.out.println("(" + c_nId + ") " + "IO Error: Error getting out stream msg:" + e.getMessage() );
					retVal = false;
				}
			}

			if( retVal ) {
				try	{
					// Every request after the handshake begins with the session id.
					c_strOut.writeInt( c_nId );
				} catch( IOException e ) {
					System.out.println("(" + c_nId + ") " + "IO Error: Error sending id msg:" + e.getMessage());
					DEBUG_LOG("- openWrite exception:" + e.getMessage() );
					retVal = false;
				}
			}
		} // if no con
		else
		if( c_iState == STATE_READ ) {
			DEBUG_LOG("- openWrite STATE_READ");
			if( closeRead()==false ) {
				DEBUG_LOG("< openWrite returns false ... closeRead returned false");
				return false;
			}
			c_iState = STATE_NOCON;
			DEBUG_LOG("- openWrite put self into NOCON state and call self again...");
			retVal = openWrite();
		}

		if( retVal )
			c_iState = STATE_WRITE;

		DEBUG_LOG("< openWrite retVal=" + retVal);
		return( retVal );
	}


	/**
	 * Marks one item of the current response as consumed. Only when the count reaches zero and has
	 * been read (c_bInUsed) does it close the response and move to STATE_NOCON; otherwise the
	 * stream stays open. For example, a response announcing 2 items stays open after the first
	 * call and closes on the second. Outside STATE_READ it only adjusts the count and returns
	 * true.
	 */
	public boolean closeRead() {

		DEBUG_LOG("> closeRead (" + c_nId + ") CLOSING READ: " + c_iState + ":  state=" + getState() );
		boolean retVal = true;

		if( c_nReadItems > 0 )
			c_nReadItems--;

		if( c_iState == STATE_READ ) {
			DEBUG_LOG("- closeRead STATE_READ");

			if( c_nReadItems <= 0 && c_bInUsed == true ) {
				try {
					c_strIn.close();
					c_strIn = null;
				} catch (IOException e) {
					System.out.println("(" + c_nId + ") " + "IO Error: Cannot close read stream msg:" + e.getMessage());
					retVal = false;
				}
				c_nReadItems = 0;
				c_iState = STATE_NOCON;
			}
			else {
				// stream still has data or has not been used: keep it open
				DEBUG_LOG("< closeRead (stream still has data or has not been used) retVal=" + retVal);
				return( retVal );
			}
		}

		DEBUG_LOG("< closeRead retVal=" + retVal);
		return( retVal );
	}


	/**
	 * Ends the write phase: it flushes and closes the body, which sends the request, then opens
	 * the response and moves to STATE_READ without reading its item count. c_bInUsed false tells
	 * openRead to read that count first. It does nothing while buffering or outside STATE_WRITE. A
	 * null body stream returns true with no state change, and a send or open failure returns
	 * false.
	 */
	public boolean closeWrite() {

		DEBUG_LOG("> closeWrite  state=" + getState());
		if( c_bBuffer ) { // if buffering data, no need to do block
			DEBUG_LOG("< closeWrite buffer==TRUE so return true");
			return( true );
		}

		boolean retVal = true;

		if( c_iState == STATE_WRITE ) {
			DEBUG_LOG("- closeWrite STATE_WRITE");
			try {
				// flush stream
				DEBUG_LOG("- closeWrite call flush written="+c_strOut.size());
				c_strOut.flush();
				DEBUG_LOG("- closeWrite call close written"+c_strOut.size());
				c_strOut.close();
				c_strOut = null;
			} catch (IOException e) {
				System.out.println("(" + c_nId + ") " + "IO Error: Cannot close write stream msg:" + e.getMessage() );
				DEBUG_LOG("< closeWrite return false IONExc="+e.getMessage());
				return( false );
			} catch (NullPointerException e) {
				System.out.println("(" + c_nId + ") " + "IO Message: Peer has closed connection  msg:" + e.getMessage() );
				DEBUG_LOG("< closeWrite return true NULLPointerExc="+e.getMessage());
				return( true );
			}

			try	{
				DEBUG_LOG("- closeWrite uCon="+c_uCon);
				InputStream is = c_uCon.getInputStream();
				DEBUG_LOG("- closeWrite is="+is.getClass().getName()+ " "+is.toString());
				c_strIn = new IONDataInputStream( new BufferedInputStream(is) );
				DEBUG_LOG("- closeWrite c_strIn="+c_strIn);
				c_strRawIn = c_strIn;
				c_bInUsed = false; // nReadItems not read yet
			} catch( IOException e ) {
				System.out.println("(" + c_nId + ") " + "IO Error: Error opening input stream (2) msg:" + e.getMessage());
				DEBUG_LOG("< closeWrite return false IONExc="+e.getMessage());
				return( false );
			}

			c_iState = STATE_READ;

		} // if write state

		DEBUG_LOG("< closeWrite retVal=" + retVal );
		return( retVal );
	}

	/**
	 * Sends HTTP_SUSPEND as its own request and reads a status int. Only HTTP_ERROR counts as
	 * failure, after which one more int, the error code, is read. Any other status counts as
	 * success, including the 0 that readIONInt returns when no response can be opened.
	 */
	public final boolean suspend() {
		DEBUG_LOG("= suspend");
		boolean bRetVal = true;

		try		{
			writeIONInt( IONHTTPProtocol.HTTP_SUSPEND );
		} catch( IOException e )  {
			System.out.println("(" + c_nId + ") " + "IO Error: Error sending suspend code");
			// can not notify if on error notification
			return( false );
		}

		int iStatus;
		try 	{
			iStatus = readIONInt();

			if( iStatus == IONHTTPProtocol.HTTP_ERROR )
				switch( readIONInt() ) { // get error code
					case IONHTTPProtocol.HTTP_DEAD:
						System.out.println("(" + c_nId + ") " + "IO Error: Server is dead" );
						bRetVal = false;
						break;
					default:
						System.out.println("(" + c_nId + ") " + "IO Error: Error suspending" );
						bRetVal = false;
				} // switch case
		} catch( IOException e )  {
			System.out.println("(" + c_nId + ") " + "IO Error: Error reading suspend status" );
			bRetVal = false;
		}
		return( bRetVal );
	}


	/**
	 * Same exchange as suspend, using HTTP_RESUME.
	 */
	public final boolean resume() {
		DEBUG_LOG("= resume");
		boolean bRetVal = true;

		try {
			writeIONInt( IONHTTPProtocol.HTTP_RESUME );
		} catch( IOException e ) {
			System.out.println("(" + c_nId + ") " + "IO Error: Error sending resume code");
			// can not notify if on error notification
			return( false );
		}

		int iStatus;
		try {
			iStatus = readIONInt();

			if( iStatus == IONHTTPProtocol.HTTP_ERROR )
				switch( readIONInt() ) { // get error code
					case IONHTTPProtocol.HTTP_DEAD:
						System.out.println("(" + c_nId + ") " + "IO Error: Server is dead" );
						bRetVal = false;
						break;
					default:
						System.out.println("(" + c_nId + ") " + "IO Error: Error resuming" );
						bRetVal = false;
				} // switch case
		} catch( IOException e ) {
			System.out.println("(" + c_nId + ") " + "IO Error: Error reading resume status" );
			bRetVal = false;
		}
		return( bRetVal );
	}


	/**
	 * Opens the write phase and holds it; until sendBuffer, the write helpers skip closeWrite, so
	 * all values travel in one request body.
	 */
	public final void startBuffer( ) {
		c_bBuffer = true;
		if( openWrite() == false )
			System.out.println("(" + c_nId + ") " + "Error: Cannot open write stream for buffer" );
	}


	/**
	 * The flag must be cleared before closeWrite, which otherwise returns at once while buffering.
	 */
	public final void sendBuffer( ) {
		c_bBuffer = false;
		closeWrite();
	}


	/**
	 * Returns null when openRead fails; otherwise reads from the response, first starting a
	 * request if none is open.
	 */
	public IONVariable readIONvariable() throws IOException {

		DEBUG_LOG("> readIONVariable");
		IONVariable ionVar = null;

		if( openRead() )
			ionVar = c_strIn.readIONVariable();

		DEBUG_LOG("< readIONVariable returns " + ionVar);
		return( ionVar );
	}


	/**
	 * Returns null when openRead fails, as readIONvariable does.
	 */
	public String readIONString( ) throws IOException {

		DEBUG_LOG("> readIONString");
		String ionString = null;
		if( openRead() )
			ionString = c_strIn.readIONString();

		DEBUG_LOG("< readIONString returns " + ionString);
		return( ionString );
	}


	/**
	 * When openRead fails this returns 0 instead of throwing.
	 */
	public int readIONInt() throws IOException {

		DEBUG_LOG("> readIONInt");
		int iRetVal = 0;
		if( openRead() )
			iRetVal = c_strIn.readInt();

		DEBUG_LOG("< readIONInt returns " + iRetVal);
		return( iRetVal );
	}


	/**
	 * Each unbuffered write is a full round trip: openWrite starts or continues a body, and
	 * closeWrite sends it and opens the response. If openWrite fails, the value is not written and
	 * no exception is thrown.
	 */
	public void writeIONVariable( IONVariable ionVar  ) throws IOException {

		DEBUG_LOG("> writeIONVariable var=" + ionVar);
		if( openWrite() ) {
			DEBUG_LOG("- writeIONVariable openWrite==TRUE");
			if ( c_strOut != null )
				c_strOut.writeIONVariable( ionVar );
		}

		if( !c_bBuffer ) {
			DEBUG_LOG("- writeIONVariable !bBuffer so closeWrite");
			closeWrite();
		}

		DEBUG_LOG("< writeIONVariable");
	}


	/**
	 * Same write-then-send sequence as writeIONVariable, for a string.
	 */
	public void writeIONString( String ionString ) throws IOException {

		DEBUG_LOG("> writeIONString str=" + ionString);
		if( openWrite() ) {
			DEBUG_LOG("- writeIONString openWrite==TRUE");
			if ( c_strOut != null )
				c_strOut.writeIONString( ionString );
		}

		if( !c_bBuffer ) {
			DEBUG_LOG("- writeIONString !bBuffer so closeWrite");
			closeWrite();
		}

		DEBUG_LOG("< writeIONString");
	}


	/**
	 * Same write-then-send sequence as writeIONVariable, for an int.
	 */
	public void writeIONInt( int iNum ) throws IOException {

		DEBUG_LOG("> writeIONInt i=" + iNum);

		if( openWrite() ) {
			DEBUG_LOG("- writeIONInt openWrite==TRUE");
			if ( c_strOut != null )
				c_strOut.writeInt( iNum );
		}

		if( !c_bBuffer ) {
			DEBUG_LOG("- writeIONInt !bBuffer so closeWrite");
			closeWrite();
		}

		DEBUG_LOG("< writeIONInt");
	}


	public IONDataInputStream getInputStream() {
		// compressed should be default component order
		return ( getInputStream( true ) );
	}

	/**
	 * Sends any pending body first, then prepares the response, returning null when openRead
	 * fails. The flag only picks c_strIn or c_strRawIn, which every assignment here sets to the
	 * same stream.
	 */
	public IONDataInputStream getInputStream( boolean compressed ) {
		DEBUG_LOG("> getInputStream compress=" + compressed);
		if( c_iState == STATE_WRITE )
			closeWrite();

		if( openRead(compressed) ) {
			if( compressed ) {
				DEBUG_LOG("< getInputStream c_strIn=" + c_strIn);
				return( c_strIn );
			} else {
				DEBUG_LOG("< getInputStream c_strRawIn=" + c_strIn);
				return( c_strRawIn );
			}
		}
		DEBUG_LOG("< getInputStream return null");
		return( null );
	}


	/**
	 * Returns the body stream of the current request, starting one if needed, or null when
	 * openWrite fails; what is written to it goes out at the next closeWrite.
	 */
	public IONDataOutputStream getOutputStream() {

		DEBUG_LOG("> getOutputStream");

		IONDataOutputStream os = null;
		if( openWrite() )
			os = c_strOut;
		DEBUG_LOG("< getOutputStream os=" + os);
		return( os );
	}


	/**
	 * Reports buffered response bytes only in STATE_READ; otherwise, or on error, it returns 0.
	 */
	public final int available() {
		try {
			if( c_iState == STATE_READ )
				return c_strIn.available();
		} catch (IOException e) {
			System.out.println("available exception msg:" + e.getMessage());
		}
		return( 0 );
	}


	/**
	 * Counts body streams opened by openConnection and openWrite since construction or the last
	 * resetNConnections.
	 */
	public final int getNConnections( ) {
		return( c_nConnections );
	}


	public final void resetNConnections( ) {
		c_nConnections = 0;
	}


	/**
	 * Builds a diagnostic string of the state name and counters for log messages.
	 */
	public String getState() {
		String strState = "";
		switch( c_iState ) {
			case STATE_DEAD:
				strState = "STATE_DEAD";
				break;
			case STATE_READ:
				strState = "STATE_READ";
				break;
			case STATE_WRITE:
				strState = "STATE_WRITE";
				break;
			case STATE_NOCON:
				strState = "STATE_NOCON";
				break;
			default:
				strState = "unknown connection state";
				break;
		}

		return( strState + " id=" + c_nId + " nConnection=" + c_nConnections + " nReadItems=" + c_nReadItems + " bBuffer=" + c_bBuffer + " InUsed=" + c_bInUsed );
	}

	// BEGIN DEBUG CODE!!!!
	private static final boolean DEBUG_MODE = false;

	/**
	 * Prints the message with a timestamp, the thread name and getState() only when condition is
	 * true.
	 */
	void DEBUG_LOG(boolean condition, String message) {
		if ( condition ) {
			String strTime = "" + System.currentTimeMillis();
			String threadName = Thread.currentThread().getName();
			System.out.println("[" + strTime + ":" + threadName + ":" + "IONHTTPConnectioni" + ":" + getState() + "] " + message );
		}
	}

	/**
	 * DEBUG_MODE is false, so this prints nothing, though callers still build their message
	 * strings.
	 */
	void DEBUG_LOG(String msg) {
		DEBUG_LOG(DEBUG_MODE, msg);
	}
	// END DEBUG CODE!!!!

} // class IONHTTPConnection
