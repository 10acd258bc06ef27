package com.cyroro.ion;

/**
 * Interface implemented by objects that can respond to the execution of an ION command.
 */
public interface IONCommandDoneListener {
	/** Indicates the IONCommand has completed successfully
	 */
	public static final int ION_COMM_OK        = 1;

	/** Indicates the client does not have authority to send this command.
	 */
	public static final int ION_COMM_SECURITY  = 2;

	/** Indicates the IONCommand was not recognized.
	 */
	public static final int ION_COMM_INVALID   = 3;

	/** Processes the results of an ION Command.
 	 * @param iStatus	Type of results.
	 * @param iReqCode	Code of the completed request.
	 */
	public void IONCommandComplete(int iStatus, int iReqCode);
}
