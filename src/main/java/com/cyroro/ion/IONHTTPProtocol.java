/*
 * Integer codes exchanged with the server in the HTTP exchange: status values, request commands
 * such as open, read, close, suspend and resume, and startup error codes, all between 9001 and
 * 9034.
 */
package com.cyroro.ion;

public interface IONHTTPProtocol {

	final int HTTP_OK =			9001;
	final int HTTP_ERROR =		9002;
	final int HTTP_DIE =		9003;
	final int HTTP_DEAD	=		9004;
	final int HTTP_READ	=		9011;
	final int HTTP_OPEN	=		9012;
	final int HTTP_CLOSE =		9013;
	final int HTTP_RESUME =		9014;
	final int HTTP_MSG	 =		9021;
	final int HTTP_SUSPEND =	9023;
	final int HTTP_ERR_COOKIE =	9031;
	final int HTTP_ERR_NOSERV =	9032;
	final int HTTP_ERR_START =	9033;
	final int HTTP_ERR_MAXPEER =	9034;

	// should be last item, let others know what max is
	final int ION_HTTP_BASE =	9000;
	final int ION_HTTP_MAX =	HTTP_ERR_MAXPEER; 

	/**
	 * The entry at index code minus ION_HTTP_BASE names the code; for example, HTTP_SUSPEND 9023
	 * gives index 23, and gaps hold placeholder strings.
	 */
	final String c_sIONMsgHTTPStrings[] = {
		"unused",
		"HTTP_OK",
		"HTTP_ERROR",
		"HTTP_DIE",
		"HTTP_DEAD",
		"9005: unused",
		"9006: unused",
		"9007: unused",
		"9008: unused",
		"9009: unused",
		"9010: unused",
		"HTTP_READ",
		"HTTP_OPEN",
		"HTTP_CLOSE",
		"HTTP_RESUME",
		"9015: unused",
		"9016: unused",
		"9017: unused",
		"9018: unused",
		"9019: unused",
		"9020: unused",
		"HTTP_MSG",
		"9022: unused",
		"HTTP_SUSPEND",
		"9024: unused",
		"9025: unused",
		"9026: unused",
		"9027: unused",
		"9028: unused",
		"9029: unused",
		"9030: unused",
		"HTTP_ERR_COOKIE",
		"HTTP_ERR_NOSERV",
		"HTTP_ERR_START",
		"HTTP_ERR_MAXPEER",
		"end of command list"
	};
}
