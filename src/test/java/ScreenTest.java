import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** t_Screen on a 100x80 background, its frames painted into images that the test reads. */
class ScreenTest
{
	static final int BACK = 0x336699, RED = 0xFF0000;
	Viewer viewer;
	t_Screen screen;
	BufferedImage sprite = image(10, 6, RED);
	Font font = new Font("Courier", Font.BOLD, 11);
	FontMetrics metrics;
	/** Width and height of the text "Ab" in the font. */
	int w, h;

	static BufferedImage image(int w, int h, int rgb)
	{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for(int y=0;y<h;y++) for(int x=0;x<w;x++) image.setRGB(x, y, rgb);
		return(image);
	}

	@BeforeEach
	void open()
	{
		viewer = new Viewer(new String[0]);
		viewer.addNotify();
		screen = new t_Screen(viewer.applet, image(100, 80, BACK), Color.black);
		metrics = viewer.getFontMetrics(font);
		w = metrics.stringWidth("Ab");
		h = metrics.getHeight();
		frame();
	}

	@AfterEach
	void close()
	{
		viewer.dispose();
	}

	/** What a paint puts on the screen, over black. */
	BufferedImage frame()
	{
		BufferedImage out = image(100, 80, 0);
		screen.paint(out.getGraphics());
		return(out);
	}

	/** x1,y1,x2,y2 (exclusive) of the pixels that are not black or background. */
	static int[] box(BufferedImage image)
	{
		int[] box = { 100, 80, 0, 0 };
		for(int y=0;y<80;y++) for(int x=0;x<100;x++)
		{
			int rgb = image.getRGB(x, y)&0xFFFFFF;
			if (rgb==0 || rgb==BACK) continue;
			box[0] = Math.min(box[0], x); box[1] = Math.min(box[1], y);
			box[2] = Math.max(box[2], x+1); box[3] = Math.max(box[3], y+1);
		}
		return(box);
	}

	@Test
	void spritesTextsAndShapesLandWhereTheyAreAligned()
	{
		screen.Sprite(sprite, 5, 7);
		assertArrayEquals(new int[] { 5, 7, 15, 13 }, box(frame()));
		screen.Sprite(sprite, 5, 7, 10, 6);
		assertArrayEquals(new int[] { 5, 7, 15, 13 }, box(frame()));
		screen.Sprite(sprite, 50, 40, 10, 6, t_Screen.CENTER, 20, 12);
		assertArrayEquals(new int[] { 40, 34, 50, 40 }, box(frame()));
		screen.Rectangle(Color.green, 3, 4, 5, 6);
		assertArrayEquals(new int[] { 3, 4, 8, 10 }, box(frame()));
		screen.Button(Color.lightGray, 20, 30, 40, 10, true);
		assertArrayEquals(new int[] { 20, 30, 60, 40 }, box(frame()));
		screen.Clear(Color.white);
		assertArrayEquals(new int[] { 0, 0, 100, 80 }, box(frame()));
		screen.Text(font, metrics, "Ab", 20, 30, Color.white);
		assertInside(box(frame()), 20, 30, w, h);
	}

	static void assertInside(int[] box, int x, int y, int w, int h)
	{
		assertTrue(box[0]>=x && box[1]>=y && box[2]<=x+w && box[3]<=y+h && box[2]>box[0], Arrays.toString(box));
	}

	@Test
	void nineAlignmentsOfSpriteAndText()
	{
		// Offsets of the top left corner from the point, by alignment, for a 10x6 sprite.
		int[][] offset = { {-5,-3}, {-5,-6}, {0,-6}, {0,-3}, {0,0}, {-5,0}, {-10,0}, {-10,-3}, {-10,-6} };
		for(int a=0;a<9;a++)
		{
			screen.Sprite(sprite, 50, 40, a);
			assertArrayEquals(new int[] { 50+offset[a][0], 40+offset[a][1], 60+offset[a][0], 46+offset[a][1] }, box(frame()), "alignment "+a);
			screen.Text(font, metrics, "Ab", 50, 40, Color.white, a);
			int dx = offset[a][0]==-5 ? -w/2 : offset[a][0]==-10 ? -w : 0;
			int dy = offset[a][1]==-3 ? -h/2 : offset[a][1]==-6 ? -h : 0;
			assertInside(box(frame()), 50+dx, 40+dy, w, h);
		}
	}

	@Test
	void flipRepaintsLastFrameAreaToo()
	{
		screen.Sprite(sprite, 5, 5);
		screen.Flip();
		frame();
		screen.Sprite(sprite, 60, 50);
		screen.Flip();
		BufferedImage out = frame();
		// The old sprite's place shows the background again; outside both areas nothing is drawn.
		assertEquals(BACK, out.getRGB(7, 7)&0xFFFFFF);
		assertEquals(RED, out.getRGB(62, 52)&0xFFFFFF);
		assertEquals(0, out.getRGB(90, 70)&0xFFFFFF);
	}
}
