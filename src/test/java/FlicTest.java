import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

/** t_Flic on FLIC files built here, chunk by chunk, and the t_Reader under it. */
class FlicTest
{
	static final int BLACK = 0xFF000000, RED = 0xFFFC0000, GREEN = 0xFF00FC00, GREY = 0xFF010203;

	static ByteBuffer buffer(int size)
	{
		return(ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN));
	}

	static byte[] chunk(int type, int... data)
	{
		ByteBuffer chunk = buffer(6+data.length).putInt(6+data.length).putShort((short)type);
		for(int d : data) chunk.put((byte)d);
		return(chunk.array());
	}

	static byte[] frame(byte[]... chunks)
	{
		int size = 16;
		for(byte[] c : chunks) size += c.length;
		ByteBuffer frame = buffer(size).putInt(size).putShort((short)0xF1FA).putShort((short)chunks.length).putLong(0);
		for(byte[] c : chunks) frame.put(c);
		return(frame.array());
	}

	/** A 4x3 FLIC; the FLC form puts its first frame at start, the FLI form always at 128. */
	static byte[] flic(int magic, int start, byte[]... frames)
	{
		int size = start;
		for(byte[] f : frames) size += f.length;
		ByteBuffer flic = buffer(size).putInt(size).putShort((short)magic).putShort((short)frames.length);
		flic.putShort((short)4).putShort((short)3).putShort((short)8).putShort((short)0);
		if (magic==0xAF11) flic.putShort((short)5);
		else flic.putInt(5).position(80).putInt(start);
		flic.position(start);
		for(byte[] f : frames) flic.put(f);
		return(flic.array());
	}

	/** Indices 0-2 at 64 levels (black, red, green), then index 3 at 256 levels. */
	static final byte[][] FIRST = {
		chunk(11, 1, 0, 0, 3, 0, 0, 0, 63, 0, 0, 0, 63, 0),
		chunk(4, 1, 0, 3, 1, 1, 2, 3),
		chunk(15, 2, 3, 1, 255, 2, 1, 252, 0, 1, 2, 3, 1, 4, 3) };

	static void assertPixels(t_Flic flic, int... indices)
	{
		int[] palette = { BLACK, RED, GREEN, GREY };
		for(int i=0;i<indices.length;i++) assertEquals(palette[indices[i]], flic.buffer[i], "pixel "+i);
	}

	@Test
	void decodesEachChunkFrameByFrame()
	{
		byte[] data = flic(0xAF12, 128, frame(FIRST),
			frame(chunk(12, 1, 0, 1, 0, 2, 1, 2, 3, 3, 0, 255, 2)),
			frame(chunk(7, 2, 0, 1, 0, 2, 1, 3, 1, 0xFF, 0xFF, 0, 0x80, 1, 0, 0, 255, 1, 2)),
			frame(chunk(13)),
			frame(chunk(16, 3, 2, 1, 0, 0, 1, 2, 3, 3, 2, 1, 0)),
			frame());
		t_Flic flic = new t_Flic(data);
		assertEquals(6, flic.count);
		assertEquals(4, flic.wide);
		assertEquals(3, flic.deep);
		// BRUN: a run of 3 and 1 literal; 4 literals; a run of 4.
		assertPixels(flic, 1, 1, 1, 2, 0, 1, 2, 3, 3, 3, 3, 3);
		assertFalse(flic.Next());
		// LC: one line skipped, then 2 literals after 1 pixel and a run of 1.
		assertPixels(flic, 1, 1, 1, 2, 0, 3, 3, 2, 3, 3, 3, 3);
		assertFalse(flic.Next());
		// DELTA: a literal pair on line 0; a line skipped; a repeated pair and the last pixel.
		assertPixels(flic, 1, 1, 3, 1, 0, 3, 3, 2, 1, 2, 0, 3);
		flic.Next();
		assertPixels(flic, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		flic.Next();
		assertPixels(flic, 3, 2, 1, 0, 0, 1, 2, 3, 3, 2, 1, 0);
		assertTrue(flic.Changed());
		assertTrue(flic.Next());
		assertFalse(flic.Changed());
		assertTrue(flic.Next());
		// Past the last frame, a seek back starts again from the first.
		flic.Seek(2);
		assertPixels(flic, 1, 1, 1, 2, 0, 3, 3, 2, 3, 3, 3, 3);

		flic.Rewind();
		flic.Next();
		assertPixels(flic, 1, 1, 1, 2, 0, 1, 2, 3, 3, 3, 3, 3);
		flic.Seek(3);
		assertPixels(flic, 1, 1, 3, 1, 0, 3, 3, 2, 1, 2, 0, 3);
		flic.Seek(2);
		assertPixels(flic, 1, 1, 1, 2, 0, 3, 3, 2, 3, 3, 3, 3);
		flic.Seek(3);
		flic.Seek(3);
		assertPixels(flic, 1, 1, 3, 1, 0, 3, 3, 2, 1, 2, 0, 3);
	}

	@Test
	void headerFormsAndTransparentIndex()
	{
		// An FLC whose first frame lies past a gap, an FLI with its word speed, and an unknown chunk.
		byte[] flc = flic(0xAF12, 140, frame(FIRST));
		byte[] fli = flic(0xAF11, 128, frame(chunk(99, 1, 2, 3, 4), FIRST[0], FIRST[1], FIRST[2]));
		assertPixels(new t_Flic(flc), 1, 1, 1, 2, 0, 1, 2, 3, 3, 3, 3, 3);
		assertPixels(new t_Flic(fli), 1, 1, 1, 2, 0, 1, 2, 3, 3, 3, 3, 3);
		t_Flic clear = new t_Flic(flc, 0);
		assertEquals(0, clear.palette[0]);
		assertEquals(0, clear.buffer[4]);
		assertEquals(RED, clear.buffer[0]);
		// A colour packet with a count of 0 sets all 256 entries.
		int[] all = new int[772];
		all[0] = 1;
		all[769] = 7;
		assertEquals(0xFF070000, new t_Flic(flic(0xAF12, 128, frame(chunk(4, all)))).palette[255]);
	}

	@Test
	void readerReadsLittleEndianAndSeeks()
	{
		t_Reader in = new t_Reader(new byte[] { 0x34, 0x12, 0x78, 0x56, 0x34, 0x12, -1, -1, -1, -1 });
		assertEquals(0x34, in.Byte());
		in.Rewind();
		assertEquals(0x1234, in.Word());
		assertEquals(0x12345678, in.Dword());
		assertEquals(-1, in.Dword());
		in.Seek(-4, t_Reader.END);
		assertEquals(6, in.Position());
		in.Seek(-3, t_Reader.CURRENT);
		assertEquals(0x56, in.Byte());
		in.Seek(1, t_Reader.START);
		in.Skip(1);
		assertEquals(0x78, in.Byte());
		byte[] bytes = new byte[4];
		in.Seek(2);
		in.Read(bytes, 1, 2);
		assertArrayEquals(new byte[] { 0, 0x78, 0x56, 0 }, bytes);
		in.Read(bytes);
		assertArrayEquals(new byte[] { 0x34, 0x12, -1, -1 }, bytes);
		assertEquals(8, in.Position());
	}
}
