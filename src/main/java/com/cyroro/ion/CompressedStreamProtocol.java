/*
 * Defines the integer IDs of the compressed stream protocol; CompressedInputStream matches block
 * tags against COMPRESSED_BLOCK and COMPRESSED_FINAL.
 */
package com.cyroro.ion;

/** 
 * Provides constants for IONMessages
 *
 */

public interface CompressedStreamProtocol {
	/* ION Message Protocol IDs */
	public static final int 
		ION_COMPR_BASE				= 2000,
		COMPRESSED_STREAM			= 2001,
		COMPRESSED_BLOCK			= 2002,
		COMPRESSED_FINAL			= 2003,
		ION_COMPR_MAX				= COMPRESSED_FINAL;

	/**
	 * Each name sits at its ID minus ION_COMPR_BASE, so 2002 - 2000 = 2 gives COMPRESSED_BLOCK.
	 */
	public static final String[] c_sIONMsgComprStrings = {
				"unused",
				"COMPRESSED_STREAM",
				"COMPRESSED_BLOCK",
				"COMPRESSED_FINAL",
				"end of command list"
	};
}
