package com.cyroro.ion;

/**
 * IONDisconnectListener is the ability for an object to listen for events in the IONConnection it is
 * connected to. A connection will call IONDisconnection on any disconnection listeners it has 
 * when a disconnection occurs.
 */

public interface IONDisconnectListener
{
    /**
     * This event is called by a disconnecting IONConnection. It just means that the connection was broken in
     * some sense. The integer param tells which way the IONConnection was disconnected (ION_DIS_OK
     * for instance).
     */
    public void IONDisconnection( int fType );

    /**
     * IONDisconnection was closed successfully.
     */

    public final static int ION_DIS_OK = 0;

    /**
     * There was some internal error and thus the IONConnection broke.
     */

    public final static int ION_DIS_ERR = 1;

    /**
     * There was some internal error on the server side and the IONConnection broke.
     */

    public final static int ION_DIS_SERVER = 2;
   
}
