package com.cyroro.ion;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is an extendable applet that can communicate with an IDL object server.
 * The applet either owns the server connection itself or uses the connection of
 * another applet named in the ION_CONNECTION_NAME parameter. IDL commands are read
 * from the IDL_COMMAND_n parameters and sent to the server once the connection is up.
 */
public class IONGraphicApplet extends Applet implements IONCommandDoneListener, IONAppListener
{
    private static final boolean DEBUG_FORCE_TUNNEL_BROKER = false;

    /** link URL used with the awt mouse events */
    String c_sLinkURL; 
    /** server name entered in tag */
    String c_sServer; 
    /** http server name, for the tunnel broker */
    String c_sHttpServer; 
    /** name of this applet */
    String c_sName;
    /** name of applet that starts connection, from tag */
    String c_sConnection;
    /** port number from tag */
    int c_nPort = -1; 
    /** http server port number, for the tunnel broker */
    int c_nHttpPort = -1;
    /** color loading flag value */
    int c_nColorTable = -1;
    /** disconnect flag from tag */
    boolean c_bDisconnect = false;
    /** debug mode flag */
    protected boolean c_bDebug = false;
    /** if true this applet owns the connection to the server */
    boolean c_bConnection = false;
    /** if true each command is sent after the previous one has completed */
    boolean c_bAsyncMode = false;
    /** decomposed color flag */
    boolean c_bDecomposed = true;
    
    /** connection to IDL process */
    protected IONGrConnection c_ionCon;
    /** drawable for sending commands */
    protected IONGrDrawable c_ionDrw;
    /** IONGraphic Applet that controls connection */
    protected IONGraphicApplet c_appCon;
    /** reference to the currently executing applet */
    IONGraphicApplet c_appCurrent = null;
    /** list of commands this applet wants to send to server */
    Vector c_vecCommands = null;
    /** list of applets this connection will serve */
    Vector c_vecClients = null; 
    /** first time flag */
    boolean c_bFirstTime = true; 
    
    /** thread used to post delayed connection events */
    IONAppThread c_thrd;
    /** number of attempts made while waiting for other applets */
    int c_trys = 0;
    /** IONApp listener */
    private IONAppListener listener;
    /** number of client applets expected by the connection applet */
    private int c_nClients;
    /** command enumeration list */
    Enumeration c_eCommands;

    /**
     * This method performs the normal applet initialization functions
     * i.e. initialize variables, read parameters and build the GUI
     */
    public void init()
    {
        initVars();
        parseParams();
        buildGUI();
        addIONAppListener(this);
        enableEvents(0L);
    }

    /** Start method controls connection to server.
     * This method posts the first app event so that the connection
     * to the server is initialized. The connection is completed
     * in the processEvent() method
     */
    public void start()
    {
        super.start();
        // The connection is set up once; a browser starts the applet again on each visit.
        if (!c_bFirstTime) return;
        c_bFirstTime = false;
        // This posts ION_TM_CONNECT after a short delay; processEvent() turns it into
        // getConnection().
        c_thrd = new IONAppThread(100, this, IONAppEvent.ION_TM_CONNECT);
        c_thrd.start();
    }

    /**
     * Disconnects from the server when the applet is destroyed
     */
    public final void destroy() 
    {
	disconnectServer();
    }

    /**
     * add the listener who receives events 
     * @param lis
     */
    public void addIONAppListener(com.cyroro.ion.IONAppListener lis) 
    {
	listener = lis;
    }

    /**
     * if this is the connection applet it sets up the
     * connection, otherwise it looks for the connection applet
     */
    public void getConnection() 
    {
        if(c_bConnection) {
            writeMessage("Connecting to Server ...");
            initIONConnection();

            // When the connection type is NO_CON, no commands are queued, this applet is not
            // registered and no client is drawn.
            if (c_ionCon.getConnectionType() != IONCallableClient.NO_CON) 
            {
                // In async mode this sends the first command. Later commands follow from
                // IONCommandComplete, which has drawApplets() run after the last one.
                initCommands();
                addIONGraphicApplet(this);
                if (!c_bAsyncMode)drawApplets();
            }
        }
        else {
	    checkConnectionUp();
	}
    }	
    
    /**
     * Takes the connection from the connection applet
     * if this applet has no connection of its own
     */
    public final void setConnection(IONGrConnection con) 
    {
        // drawApplets() calls this on every registered applet, including the connection applet
        // itself. The guard keeps a drawable from being added to the connection twice.
        if (c_bConnection || (c_ionCon != null))return;
        c_ionCon = con;
        c_ionCon.addDrawable(c_ionDrw);
    }
    
    /**
     * Executes an IDL command through this applet's drawable
     */
    public void executeIDLCommand(String cmd) {
        try {
            c_ionDrw.executeIDLCommand(cmd);  // send command
        }
        catch(IOException e) {
            System.err.println("Error: Communication error");
            e.printStackTrace();
        }
        catch(IONIllegalCommandException em) {
            System.err.println("Error: Illegal Command");
            em.printStackTrace();
        }
        catch(IONSecurityException es) {
            System.err.println("Error: Security Violation");
            es.printStackTrace();
        }
    }

    /**
      * if this is connection applet then call the disconnect
      * method.  If not, decouple connection variables
      * Called by destroy method
      */
    public void disconnectServer() 
    {
        if(c_bConnection) {
            c_ionCon.disconnect();
        }
        else {
            // A client only drops its references. Only the connection applet closes the
            // connection.
            c_appCon = null;
            c_ionCon = null;
        }
    }

    /*************** event methods *****************/

    /**
     * if mouse down and link URL is set then show
     * the linked web page
     */
    public boolean mouseDown (Event evt, int x, int y) 
    {  
        if (c_sLinkURL != null) 
        {
            try 
            { 
	        // A relative LINK_URL is resolved against the page. A malformed URL is ignored, but
	        // the click is still reported as handled.
	        getAppletContext().showDocument(new URL(getDocumentBase(),
                             c_sLinkURL),"_self");
	    }
	    catch (MalformedURLException e) {}    
            return true;
	}
	return false;
    }
    
    /**
     * if mouse enters area and link URL is set then show text
     */
    public final boolean mouseEnter (java.awt.Event evt, int x, int y) 
    {
        if (c_sLinkURL != null)
        {
            try 
            {
		URL url = new   URL(getDocumentBase(),
                c_sLinkURL);
	        showStatus(url.toExternalForm());
	    }
	    catch (MalformedURLException e) {}
            return true;        
	}        
        return false;
    }
    
    /**************** initialization methods ***********/
    
    /**
     * Initializes all local and instance variables
     * and methods
     */
    protected void initVars()
    {
        // This must run before parseParams(), which fills the vector. The drawable takes the
        // applet size at init time.
        c_vecCommands = new Vector();

        // create internal drawable 
        c_ionDrw = new IONGrDrawable(getSize().width, getSize().height);
    }
            
    /**
     * This method loads external parameters
     */
    protected void parseParams() 
    {
        if ((c_sName = getParameter("NAME")) == null) 
        {
            System.err.println("NAME attribute for applet not present");
            // Returning here leaves every later parameter at its default and the command
            // enumeration unset.
            return;
        }
        
        if ((c_sServer = getParameter("SERVER_NAME")) == null) 
        {
            // If SERVER_NAME is missing, the server defaults to the host the applet code was
            // loaded from.
            c_sServer = getCodeBase().getHost(); // if server not set then assume default
        }

       
        // get value of link_url
        c_sLinkURL = getParameter("LINK_URL");
        
        // determine if this applet is connection or client
        if ((c_sConnection = getParameter("ION_CONNECTION_NAME")) == null) {
            // connection applet
            if (c_ionCon == null) {
                c_ionCon = new IONGrConnection();
            }
            if (c_vecClients == null) {
                c_vecClients = new Vector();
            }
            c_bConnection = true;
            // The connection applet names itself as its connection.
            c_sConnection = c_sName;  // set this applet as the client of itself
            // get number of clients to send to
            try {
                // Integer.parseInt(null) throws NumberFormatException, so a missing N_CLIENTS also
                // ends up as 0.
                c_nClients = Integer.parseInt(getParameter("N_CLIENTS"));
            } catch (NumberFormatException ne) {
                c_nClients = 0;
            }
            // The connection applet registers itself as a client, so one is added to N_CLIENTS.
            // For example, N_CLIENTS=2 expects 3 registrations; a missing, non-numeric, zero or
            // negative value expects 1, which is only itself.
            c_nClients = (c_nClients <= 0) ? 1 : c_nClients + 1;
        }
        else c_bConnection = false;  // client applet

        // Find and save the IDL commands until connection established.
        int i = 0;
        String sCommand = null;
        while ((sCommand = getParameter("IDL_COMMAND_" + i)) != null) 
        {
            // Commands are read from IDL_COMMAND_0 upward and stop at the first missing index. For
            // example, 0, 1 and 3 yield only 0 and 1.
            c_vecCommands.insertElementAt(sCommand, i++);
        }
        // save position in command enumeration
        c_eCommands = c_vecCommands.elements();
        
       // get value of selected port
        try { 
            c_nPort = Integer.parseInt(getParameter("PORT_NUMBER"));
        }
        catch (NumberFormatException ne) { 
            c_nPort = -1; // use default value when port = -1
        }
        // get color loading flag value
        try {
            c_nColorTable = Integer.parseInt(getParameter("COLOR_TABLE"));
        }
        catch (NumberFormatException ne) {
            c_nColorTable = -1;
        }
        
        // get debug flag
        try {
            // A missing parameter gives null, and the NullPointerException is caught, so the flag
            // keeps its default. A match is case-insensitive.
            String sDebug = getParameter("DEBUG_MODE");
            if(sDebug.equalsIgnoreCase("YES")) {
	        c_bDebug = true;
            }
        }
        catch(NullPointerException epe) {}
        
        // get disconnect flag
        try {
            String sDiscon = getParameter("SERVER_DISCONNECT");
            if(sDiscon.equalsIgnoreCase("YES")) {
	        c_bDisconnect = true;
            }
        }
        catch(NullPointerException epe) {}
        
        // get async flag
        try {
            String sAsync = getParameter("ASYNC_COMMANDS");
            // Async mode and the decomposed setting apply only to the connection applet.
            if(c_bConnection && sAsync.equalsIgnoreCase("YES")) {
                c_bAsyncMode = true;
            }
        }
        catch(NullPointerException epe) {}
        
        // get decomposed flag
        try {
            String sDecompose = getParameter("DECOMPOSED_COLOR");
            if(c_bConnection && sDecompose.equalsIgnoreCase("NO")) {
	        c_bDecomposed = false;
            }
        }
        catch(NullPointerException epe) {}
    }

    /**
     * This method draws the applets's graphical user interface
     * by creating the widgets and setting the components.
     */
    protected void buildGUI() 
    {
        // set layout and add canvas
        setLayout(new GridLayout(1, 1));
        add(c_ionDrw);
    }
    

    
    /**
     * this method tries to connect to server using parameters
     * from the tag in the web page
     */
    protected void initIONConnection() 
    {
        try 
        {
            // A port of -1 means PORT_NUMBER was missing or not numeric, so the connection's own
            // default port is used.
            if (c_nPort == -1) 
            {
                c_ionCon.connect(c_sServer);
            } 
            else 
            {
                // The tunnel-broker form is used only when c_nHttpPort has been set to something
                // other than -1.
                if (c_nHttpPort == -1) 
                {
                    c_ionCon.connect(c_sServer, c_nPort);
                } 
                else 
                {
                    c_ionCon.connect(c_sServer, c_nPort, c_sHttpServer,
                            c_nHttpPort);
                }
            }
        } 
        catch (IOException ie) 
        {
            writeMessage("IO Error connecting to the server");
            // On failure this returns before debug mode, the drawable and the color mode are set
            // on the connection.
            return;
        }
        catch (IONLicenseException ie) 
        {
            writeMessage(ie.getMessage());
            return;
        }
        
        // set debug mode
        c_ionCon.debugMode(c_bDebug);
        
        // add graphic to server list of drawables
        c_ionCon.addDrawable(c_ionDrw);

        // set color loading mode decomposed or not
        c_ionCon.setDecomposed(c_bDecomposed);
        writeMessage(" ");
    }

    /**
     * Adds an IONGraphicApplet to the list of
     * clients which connection applet needs to send commands to
     */
    public synchronized void addIONGraphicApplet(IONGraphicApplet appPlot) 
    {
        // This is synchronized because clients register from their own event handling while the
        // connection applet may be reading the list.
        if (c_vecClients == null) c_vecClients = new Vector();
        c_vecClients.addElement(appPlot); // add new client
        // Any client in debug mode turns debug on for the shared connection. Nothing here turns it
        // off again.
        if(appPlot.c_bDebug && (c_ionCon != null)) c_ionCon.debugMode(true);
    }

    /**
     * In async mode send the first IDL command to the server
     * and set up the command enumeration
     */
    protected synchronized void initCommands() 
    {
        if(!c_bAsyncMode)return;
        // enable command done listener
        c_ionCon.addIONCommandDoneListener(this);
        // save position in command enumeration
        c_eCommands = c_vecCommands.elements();
        // simulate send of first command to server
        IONCommandComplete(-1, -1);
    }

    /**
     * Look for Applet that starts and maintains
     * connection to IDL server
     */
    private void checkConnectionUp()
    {
        // A client looks up the connection applet 11 times, at c_trys 0 to 10, one second apart,
        // before giving up with an error.
        if(c_trys > 10) 
        {
            writeMessage("Error: Unable to find connection applet " + c_sConnection);
            return;
        }
        AppletContext context = getAppletContext();
        if(context != null) 
        {
            // getApplet returns an Applet. The applet named by ION_CONNECTION_NAME must be an
            // IONGraphicApplet, or the cast throws ClassCastException.
            c_appCon = (IONGraphicApplet)context.getApplet(c_sConnection);
        }
        if(c_appCon != null) 
        {
            // register with the connection applet
            c_appCon.addIONGraphicApplet(this);
        }
        else 
        {
            // if this applet has not found connection applet then keep trying
            c_trys ++;
	    c_thrd = new IONAppThread(1000, this, IONAppEvent.ION_TM_REG_WAIT);
            c_thrd.start();
        }
    }

    /**
     * perform check of clients connect
     * before creating plots
     */
    private void checkConnect()
    {
        if(c_bConnection) 
	{
	    drawApplets();
	}
	else 
	{
            checkConnectionUp();
	}     
    }

    /**
     * Passes the connection to all registered client applets
     * and has each of them send its commands
     */
    protected void drawApplets()
    {
        // if all client applets are not ready  then wait one second
        if((c_vecClients.size() < c_nClients) && (c_trys < 30)) {
            c_trys++;
            c_thrd = new IONAppThread(1000, this, IONAppEvent.ION_TM_REG_WAIT);
            c_thrd.start();
            return;
        }
        if(c_vecClients.size() < c_nClients) {
            System.err.println("Error: All clients not found. Parameter N_CLIENTS correct?");
        }
        Enumeration eValue = c_vecClients.elements();
        // loop until connection applet completes forward of all its command
        while(eValue.hasMoreElements()) 
        {
            c_appCurrent = (IONGraphicApplet) eValue.nextElement();
            // Every client gets the shared connection before sending its own commands, in
            // registration order.
            c_appCurrent.setConnection(c_ionCon);
            c_appCurrent.draw();
        }
        // Every applet has drawn, so the connection may close now.
        if(c_bDisconnect) {
            disconnectServer();
        }
    }
        
    /**
     * Sends the remaining commands of this applet to the
     * server through its drawable, one after another
     */
    public void draw() 
    {
        while(c_eCommands.hasMoreElements()) 
        {
            try {
                // send it directly to keep order correct
                c_ionDrw.executeIDLCommand((String)c_eCommands.nextElement());  // send command
            }
            catch(IOException e) {
                System.err.println("Error: Communication error");
                e.printStackTrace();
                // On an error the rest of this applet's commands stay unsent in the enumeration.
                return;
            }
            catch(IONIllegalCommandException em) {
                System.err.println("Error: Illegal Command");
                em.printStackTrace();
                return;
            }
            catch(IONSecurityException es) {
                System.err.println("Error: Security Violation");
                es.printStackTrace();
                return;
            }
        }
    }
    
    /**
     * Pass app events to method to check connection is valid
     */
    public void processEvent(AWTEvent evt) 
    {
        if((evt instanceof IONAppEvent)) 
        {
            // ION_TM_CONNECT starts the connection setup, and ION_TM_REG_WAIT retries a connection
            // or client check. These IDs must match those given to IONAppThread.
            if(evt.getID() ==  IONAppEvent.ION_TM_CONNECT) 
	    {
	        getConnection();  // set up or look up the connection
	    }
            if(evt.getID() ==  IONAppEvent.ION_TM_REG_WAIT) 
	    {
	        checkConnect(); // check to see if this applet can get drawn
	    }
        }
        else super.processEvent(evt);
    }  

    /**
     * If command contained in c_vecCommand send it to server otherwise
     * remove the connection done listener and exit
     */
    public synchronized void IONCommandComplete(int nDrawId, int nComStatus)
    {
        if(c_eCommands.hasMoreElements()) 
        {
            try {
                c_ionCon.sendIDLCommand((String)c_eCommands.nextElement());  // send command
            }
            catch (IOException ex) {
                System.err.println("Error: Communication error");
                c_ionCon.removeIONCommandDoneListener(this);
            }
        }
        else 
        {
            c_ionCon.removeIONCommandDoneListener(this);
            // The clients are drawn now. This runs on the thread that reads the replies
            // drawApplets() waits for, so an IONAppThread calls it.
            c_thrd = new IONAppThread(0, this, IONAppEvent.ION_TM_REG_WAIT);
            c_thrd.start();
        }
    }
    
    /**
     * writes message to plot on frame
     */
    public void writeMessage(String sMsg)
    {
        Graphics g = c_ionDrw.getGraphics();
        if(g != null)
        {
            // This clears the lower half of the applet and writes the message 5 pixels from its
            // bottom-left corner.
            g.clearRect(0, getSize().height/2, getSize().width, getSize().height/2);
            g.setColor(Color.white);
            g.setFont(new Font("Helvetica", Font.BOLD, 12));
            g.drawString(sMsg, 5, getSize().height - 5);
            g.dispose();
        }
        showStatus(sMsg);
    }
}
