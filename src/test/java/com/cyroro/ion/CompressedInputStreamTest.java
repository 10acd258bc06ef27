/*
 * Checks CompressedInputStream against frames built here with java.util.zip.Deflater. Each frame
 * is a block tag, the compressed length, the uncompressed length and then the deflated bytes. One
 * test reads ION values split across two blocks; the other reads single bytes and arrays up to the
 * end of a final block.
 */
package com.cyroro.ion;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.Test;

public class CompressedInputStreamTest {

	/** Frames each part as a COMPRESSED_BLOCK of one zlib stream, flushed with SYNC_FLUSH. */
	static byte[] blocks(byte[]... parts) throws IOException {
		Deflater def = new Deflater();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		for (byte[] p : parts) {
			def.setInput(p);
			byte[] buf = new byte[p.length + 64];
			// SYNC_FLUSH ends each block on a byte boundary so it can be inflated alone, while the
			// shared Deflater makes later blocks continue the same zlib stream; the 64 spare bytes
			// cover data that does not shrink.
			int n = def.deflate(buf, 0, buf.length, Deflater.SYNC_FLUSH);
			out.writeInt(CompressedStreamProtocol.COMPRESSED_BLOCK);
			out.writeInt(n);
			out.writeInt(p.length);
			out.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	@Test
	public void readsValuesAcrossBlocks() throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		IONDataOutputStream out = new IONDataOutputStream(bo);
		out.writeInt(8013);
		out.writeInt(8012);
		out.writeIONString("hello");
		byte[] all = bo.toByteArray();
		// The split falls inside the string's bytes, so one read(byte[], off, len) spans both blocks.
		byte[] first = Arrays.copyOfRange(all, 0, 18), second = Arrays.copyOfRange(all, 18, all.length);
		CompressedInputStream cin = new CompressedInputStream(new ByteArrayInputStream(blocks(first, second)));
		IONDataInputStream in = new IONDataInputStream(cin);

		assertEquals(8013, in.readInt());
		// After one 4-byte int, 14 of the first block's 18 bytes remain: available counts only the
		// current block.
		assertEquals(14, cin.available());
		assertEquals(8012, in.readInt());
		assertEquals("hello", in.readIONString());
	}

	/** One COMPRESSED_FINAL block holding the whole, finished zlib stream of data. */
	static CompressedInputStream finished(byte[] data) throws IOException {
		Deflater def = new Deflater();
		def.setInput(data);
		def.finish();
		byte[] buf = new byte[data.length + 64];
		int n = def.deflate(buf);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		out.writeInt(CompressedStreamProtocol.COMPRESSED_FINAL);
		out.writeInt(n);
		out.writeInt(data.length);
		out.write(buf, 0, n);
		return new CompressedInputStream(new ByteArrayInputStream(bo.toByteArray()));
	}

	/**
	 * The timeout fails the test if a read at the end waits for more input instead of returning.
	 */
	@Test(timeout = 10000)
	public void theEndOfTheDataGivesAShortCountThenMinusOne() throws IOException {
		byte[] data = {1, 2, 3, 4, 5}, buf = new byte[10];
		CompressedInputStream cin = finished(data);
		assertEquals(0, cin.read(buf, 0, 0));
		assertEquals(1, cin.read());
		// Ten bytes are asked for, but only the 4 that are left come back; -1 follows.
		assertEquals(4, cin.read(buf, 0, 10));
		assertEquals(5, buf[3]);
		assertEquals(-1, cin.read());
		assertEquals(-1, cin.read(buf, 0, 10));
		cin = finished(data);
		assertEquals(5, cin.read(buf));
		assertEquals(-1, cin.read(buf));
	}
}
