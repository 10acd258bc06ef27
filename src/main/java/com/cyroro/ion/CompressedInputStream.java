package com.cyroro.ion;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * In implementation purposes, it is best to think of this class as
 * having two separate stages between which data must be 
 * transferred: a DataInputStream (c_diInput) supplying the compressed
 * data block by block, and an Inflater (c_inf) inflating that data
 * into the caller's byte array.
 *
 * readCompressed() serves as a drop-in replacement for the read() 
 * methods of DataInputStream.
 *
 * getNextBlock() attempts to fill a compressed buffer from the underlying 
 * DataInputStream.  It reads a complete block, so there should be
 * no need to call read() if it returns.  It returns true if compressed data 
 * was read, or false if the block tag is unknown, a block size is negative,
 * or the underlying stream ends before the block is complete.
 *
 */
public class CompressedInputStream extends InputStream {

	/**
	 * Diagnostics below print only when this is true; the EOFException message prints regardless.
	 */
	private static final boolean DEBUG_MODE = false;
	private static final int INITIAL_BLOCK_BUFFER = 8192;
	/**
	 * Set once the inflater reports the end of the deflate data; never cleared afterwards.
	 */
	boolean c_bFinished;
	DataInputStream		c_diInput;
	Inflater			c_inf;
	/**
	 * Both counts are -1 after an unknown tag or a negative size field.
	 */
	int					c_nCompressedBytes;
	int					c_nUncompressedBytes;
	/**
	 * Counts inflated bytes since the last block header; getNextBlock sets it back to 0.
	 */
	int					c_nUncompressedBytesRead;

	public CompressedInputStream(InputStream inputStream) {
		c_diInput = new DataInputStream(inputStream);
		c_inf = new Inflater();
		c_nCompressedBytes = 0;
		c_nUncompressedBytes = 0;
		c_nUncompressedBytesRead = 0;
		c_bFinished = false;
	}


	protected boolean getNextBlock() throws IOException {

		int tag;
		int size;
		int nominalUnsize;
		boolean result;
		byte[] buffer;

		result = true;
		tag = -1;
		size = -1;
		nominalUnsize = -1;
		// Input left over from the previous block is discarded before the next block is fed.
		if (c_inf.getRemaining() > 0) c_inf.reset();

		// A stream that ends before a tag makes readInt throw EOFException to the caller.
		tag = c_diInput.readInt();
		if ((tag == CompressedStreamProtocol.COMPRESSED_BLOCK)
				|| (tag == CompressedStreamProtocol.COMPRESSED_FINAL)) {

			size = c_diInput.readInt();
			if (size < 0) {
				if (DEBUG_MODE) System.err.println("Compression BlockReader: readInt ompressed block size");
				result = false;
			} else {
				nominalUnsize = c_diInput.readInt();
				if (nominalUnsize < 0) {
					if (DEBUG_MODE) System.err.println("Compression BlockReader: readInt() fail reading uncompressed block size");
					result = false;
				} else {
					// Allocation starts at no more than 8192 bytes, so a large declared size costs
					// nothing until data arrives.
					buffer = new byte[Math.min(size, INITIAL_BLOCK_BUFFER)];
					int nTotalRead = 0;
					int nLastRead = 0;
					try {
						while (nTotalRead < size) {
							if (nTotalRead == buffer.length) {
								// Doubling is done in long so it cannot overflow; it is capped at
								// size. For size 20000: 8192, 16384, 20000.
								buffer = Arrays.copyOf(buffer, (int) Math.min((long) size, (long) buffer.length * 2));
							}
							nLastRead = c_diInput.read(buffer, nTotalRead, buffer.length - nTotalRead);
							if (nLastRead == -1) {
								if (DEBUG_MODE) System.err.println("Compressed Stream: Error reading compressed bytes");
								result = false;
								break;
							} else {
								if (nLastRead > 0) nTotalRead += nLastRead;
							} // end if else input was read
						} // while
						// The buffer length now equals size exactly, so the whole array is the
						// block's input. With size 0 it is empty, and the inflater asks for
						// another block.
						if (result) c_inf.setInput(buffer);
					} catch (EOFException e) {
						System.err.println("Compressed Stream: EOFException " + nTotalRead + "/" + size);
					}
				} // if else fail reading uncompressed block size
			} // if else compressed block size
		} // if known block tag
		else if (DEBUG_MODE) System.err.println("Compression Block Tag Unknown: 0x" + Integer.toHexString(tag) + " (" + tag + ")");
		// Recorded even when the block failed.
		c_nCompressedBytes = size;
		c_nUncompressedBytes = nominalUnsize;
		c_nUncompressedBytesRead = 0;

		return result;
	}

	protected int readCompressed(byte bytes[], int nOffset, int nLength)
		throws DataFormatException, IOException {
		int nRead;
		int nTotalRead;
		int nResult;


		nResult = 0;
		nRead = 0;
		nTotalRead = 0;

		// A zero length reads nothing.
		while (nTotalRead < nLength) {
			nRead = c_inf.inflate(bytes, nOffset + nTotalRead, nLength - nTotalRead);
			if (nRead != 0) {
				nTotalRead += nRead;
				// Counted as it comes, since getNextBlock below sets the count back to 0.
				c_nUncompressedBytesRead += nRead;
			}
			// Stops as soon as the caller's range is full, which may leave input in the inflater.
			if (nRead != 0 && nTotalRead >= nLength) break; // buffer is full
			if (nRead == 0) {
				if (c_inf.finished()) {
					c_bFinished = true;
					if (DEBUG_MODE) System.err.println("Inflater finished");
					break;
				} // if finished
				else if (c_inf.needsInput()) {
					// A failed block returns -1, even if bytes were already written into the
					// caller's array during this call.
					if (!getNextBlock()) {
						if (DEBUG_MODE) System.err.println("Inflater needs input, but getNextBlock returned false");
						nResult = -1;
						break;
					} // if error or complete filling  compressed buffer
				} // if needs input
				else if (DEBUG_MODE) System.err.println("Inflater has stopped inflating for unexpected reason");
			} // if read nothing
		} // while not full, finished, or needs input

		if (nResult != -1) {
			nResult = nTotalRead;
		}
		return nResult;
	}

	public int available() throws IOException {
		int nResult;

		// Based on the declared uncompressed size. When that is used up, it falls back to the
		// compressed stream's count.
		nResult = c_nUncompressedBytes - c_nUncompressedBytesRead;
		if (nResult == 0) nResult = c_diInput.available();

		return nResult;
	}

	public void close() throws IOException {
		// Frees only the inflater; the wrapped stream is left open.
		c_inf.end();
	}

	public synchronized void mark(int nReadLimit) {
	}

	public boolean markSupported() {
		return false;
	}

	public int read() throws IOException {
		byte[] bytes;
		int nResult;

		bytes = new byte[1];
		try {
			nResult = readCompressed(bytes, 0, 1);
			// End of data gives -1; a failed block is reported as an IOException.
			if (nResult == 0) return -1;
			if (nResult != 1) {
				throw new IOException("Error reading compressed byte");
			}
		} catch (DataFormatException e) {
			e.printStackTrace();
			throw new IOException("DataFormatException reading compressed byte");
		}
		// Masks the byte to 0..255, as InputStream.read requires.
		return bytes[0] & 0xff;
	}

	public int read(byte bytes[]) throws IOException {
		int nResult;

		nResult = -1;
		try {
			nResult = readCompressed(bytes, 0, bytes.length);
			// A failed block throws. At the end of the data the count falls short, and is -1 once
			// nothing is left.
			if (nResult == -1) {
				throw new IOException("Error reading compressed byte array");
			}
			if (nResult == 0 && bytes.length > 0) nResult = -1;
		} catch (DataFormatException e) {
			throw new IOException("DataFormatException reading compressed byte array");
		}
		return nResult;
	}

	public int read(byte bytes[], int nOffset, int nLength) throws IOException {
		int nResult;

		nResult = -1;
		try {
			nResult = readCompressed(bytes, nOffset, nLength);
			// As read(byte[]): a short count at the end of the data, then -1.
			if (nResult == -1) {
				throw new IOException("Error reading compressed, offset byte array " + nResult + "/" + nLength);
			}
			if (nResult == 0 && nLength > 0) nResult = -1;
		} catch (DataFormatException e) {
			throw new IOException("DataFormatException reading compressed, offset byte array");
		}

		return nResult;
	}

	public synchronized void reset() throws IOException {
	}

	public long skip(long nBytes) throws IOException {
		long nSkipped;

		nSkipped = 0;

		// Nothing is skipped; the result is always 0.
		return nSkipped;
	}

	public boolean isFinished(){
		return(c_bFinished);
	}
}
