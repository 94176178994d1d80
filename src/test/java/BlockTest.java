/*
 * Checks t_Block on hand-built buffers: construction from images and arrays, fill and compare,
 * clone, intersect, crop and bound, recolouring, fade and transparency, the cached image, the flip
 * modes, and Put's clipping. Many of the calls change the block they are called on and return it,
 * as Crop shows by changing framed's width, so each case starts from a fresh six().
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** t_Block on small buffers that the test makes. */
class BlockTest
{
	/** A 3x2 block: 1 2 3 over 4 5 6. */
	static t_Block six()
	{
		return(new t_Block(new int[] { 1, 2, 3, 4, 5, 6 }, 3, 2));
	}

	@Test
	void buffersAreMadeChangedAndTurnedIntoImages()
	{
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0xFF112233);
		image.setRGB(1, 0, 0xFF445566);
		t_Block block = new t_Block(image);
		assertArrayEquals(new int[] { 0xFF112233, 0xFF445566 }, block.buffer);
		int[] pixels = { 1, 2, 3, 4, 5, 6 };
		// The array is kept, not copied, so the block shares it with the caller.
		assertSame(pixels, new t_Block(pixels, 3, 2).buffer);
		block = new t_Block(2, 3);
		assertTrue(block.Compare(0));
		assertTrue(block.Fill(9).Compare(9));

		t_Block copy = six().Clone();
		assertTrue(copy.Compare(six()));
		assertFalse(copy.Compare(block));
		copy.buffer[4] = 0;
		// Intersect keeps this block's pixel where the two differ and 0 where they match: only
		// index 4 differs, giving 5 there.
		assertArrayEquals(new int[] { 0, 0, 0, 0, 5, 0 }, six().Intersect(copy).buffer);
		// block is 2x3, so the same six pixels in another shape give null.
		assertNull(six().Intersect(block));

		// Corners are inclusive: columns 1 to 2 and rows 0 to 1 of 1 2 3 over 4 5 6 leave 2 3 over
		// 5 6.
		assertArrayEquals(new int[] { 2, 3, 5, 6 }, six().Crop(1, 0, 2, 1).buffer);
		t_Block framed = new t_Block(new int[] { 0, 0, 0, 0, 7, 0, 0, 8, 0 }, 3, 3);
		assertEquals("(1,1,1,2)", framed.Bound().toString());
		assertArrayEquals(new int[] { 7, 8 }, framed.Clone().Crop(framed.Bound()).buffer);
		assertArrayEquals(new int[] { 7, 8 }, framed.Crop(0).buffer);
		assertEquals(1, framed.wide);
		// With every pixel the colour given there is no box, and the block stays whole.
		assertEquals(2, new t_Block(2, 3).Crop(0).wide);

		assertArrayEquals(new int[] { 1, 9, 3, 4, 5, 6 }, six().Recolor(2, 9).buffer);
		// Pairs are taken once each, so a swap works.
		assertArrayEquals(new int[] { 2, 1, 3, 4, 5, 6 }, six().Recolor(new int[] { 1, 2 }, new int[] { 2, 1 }).buffer);
		int[] palette = { 10, 20, 30 };
		t_Block indexed = new t_Block(new int[] { 10, 20, 30 }, 3, 1);
		// The byte arrays index the palette, so 0 to 2 and 2 to 0 swap 10 and 30.
		assertArrayEquals(new int[] { 30, 20, 10 }, indexed.Recolor(palette, new byte[] { 0, 2 }, new byte[] { 2, 0 }).buffer);

		t_Block faded = new t_Block(new int[] { 0xFF123456, 0 }, 2, 1).Fade(0x80);
		assertArrayEquals(new int[] { 0x80123456, 0x80000000 }, faded.buffer);
		faded = new t_Block(new int[] { 0xFF123456, 0 }, 2, 1).Transparent().Fade(0x80);
		// After Transparent, the 0 pixel keeps alpha 0, whereas without it Fade set that pixel's
		// alpha too.
		assertArrayEquals(new int[] { 0x80123456, 0 }, faded.buffer);
		assertArrayEquals(new int[] { 7, 0 }, new t_Block(new int[] { 0xFF123456, 0 }, 2, 1).Transparent().Blue(7).buffer);
		assertArrayEquals(new int[] { 7, 7 }, new t_Block(new int[] { 0xFF123456, 0 }, 2, 1).Blue(7).buffer);

		block = new t_Block(new int[] { 0xFF0000FF, 0xFF00FF00 }, 2, 1);
		java.awt.Image first = block.Image();
		assertFalse(block.Changed());
		// The image is cached until State(REIMAGE) marks the buffer changed.
		assertSame(first, block.Image());
		block.buffer[0] = 0xFFFF0000;
		block.State(t_Block.REIMAGE);
		assertTrue(block.Changed());
		assertArrayEquals(block.buffer, new t_Block(block.Image()).buffer);
		block.Flip(t_Block.X);
		assertArrayEquals(new int[] { 0xFF00FF00, 0xFFFF0000 }, new t_Block(block.Image()).buffer);
	}

	@Test
	void flipModes()
	{
		assertArrayEquals(new int[] { 3, 2, 1, 6, 5, 4 }, six().Flip(t_Block.X).buffer);
		assertArrayEquals(new int[] { 4, 5, 6, 1, 2, 3 }, six().Flip(t_Block.Y).buffer);
		assertArrayEquals(new int[] { 6, 5, 4, 3, 2, 1 }, six().Flip(t_Block.Z).buffer);
		t_Block turned = six().Flip(t_Block.R);
		// R turns the block a quarter turn clockwise: the first column, read from the bottom as 4
		// 1, becomes the top row.
		assertArrayEquals(new int[] { 4, 1, 5, 2, 6, 3 }, turned.buffer);
		assertEquals(2, turned.wide);
		assertEquals(3, turned.deep);
		assertArrayEquals(new int[] { 6, 3, 5, 2, 4, 1 }, six().Flip(t_Block.RX).buffer);
		assertArrayEquals(six().buffer, six().Flip(t_Block.X+t_Block.Y).buffer);
	}

	@Test
	void putClipsAtEachEdgeAndSkipsTransparentPixels()
	{
		t_Block sprite = new t_Block(new int[] { 1, 2, 3, 4 }, 2, 2);
		t_Block target = new t_Block(4, 4);
		sprite.Put(target, -1, -1);
		sprite.Put(target, 3, -1);
		sprite.Put(target, -1, 3);
		sprite.Put(target, 3, 3);
		sprite.Put(target, 4, 1);
		sprite.Put(target, 1, 4);
		sprite.Put(target, -2, 1);
		// Each corner placement leaves just the sprite's opposite corner pixel on the target; the
		// three placements wholly outside add nothing.
		assertArrayEquals(new int[] { 4, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 1 }, target.buffer);
		t_Block one = new t_Block(1, 1);
		new t_Block(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, 3, 3).Put(one, -1, -1);
		assertEquals(5, one.buffer[0]);
		sprite.Put(target, new t_Point(1, 1));
		assertArrayEquals(new int[] { 4, 0, 0, 3, 0, 1, 2, 0, 0, 3, 4, 0, 2, 0, 0, 1 }, target.buffer);

		target.Fill(9);
		new t_Block(new int[] { 5, 0, 0, 5 }, 2, 2).Transparent().Put(target);
		new t_Block(new int[] { 6, 7 }, 2, 1).Transparent(7).Put(target, 2, 3);
		assertArrayEquals(new int[] { 5, 9, 9, 9, 9, 5, 9, 9, 9, 9, 9, 9, 9, 9, 6, 9 }, target.buffer);
	}
}
