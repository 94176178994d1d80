import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The game's jobs, driven as a player drives them: Pdh in the Viewer's window, the mouse and key
 * events that the screen hands it, and Flip called frame by frame.
 */
class GameTest
{
	Viewer viewer;

	/** Starts Pdh as Viewer does, but calls Initialize here in place of the frame loop's thread. */
	Pdh game(String... args)
	{
		viewer = new Viewer(args);
		viewer.setVisible(true);
		viewer.applet.init();
		viewer.applet.Initialize();
		return(viewer.applet);
	}

	@AfterEach
	void close()
	{
		viewer.dispose();
	}

	@Test
	void startShowsLoadingTextThenTitle() throws Exception
	{
		viewer = new Viewer(new String[0]);
		viewer.setVisible(true);
		Pdh pdh = viewer.applet;
		pdh.init();
		assertEquals(480, t_Applet.wide);
		assertEquals(320, t_Applet.deep);
		// Initialize's first step; paint writes the loading text only in this stage.
		pdh.stage = pdh.STAGE_PLZWAIT;
		BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
		pdh.paint(image.getGraphics());
		assertTrue(greens(image) > 0);

		pdh.start();
		for(int i=0;i<200 && pdh.stage!=pdh.STAGE_BEGIN;i++) Thread.sleep(50);
		pdh.stop();
		assertEquals(pdh.STAGE_BEGIN, pdh.stage);
		assertSame(pdh, Pdh.screen.getParent());
		assertEquals(480, Pdh.screen.wide);
		assertEquals(320, Pdh.screen.deep);
		image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
		pdh.paint(image.getGraphics());
		assertEquals(0, greens(image));
	}

	static int greens(BufferedImage image)
	{
		int n = 0;
		for(int y=0;y<image.getHeight();y++)
			for(int x=0;x<image.getWidth();x++)
				if ((image.getRGB(x,y)&0xFF00)>0x8000 && (image.getRGB(x,y)&0xFF0000)<0x800000) n++;
		return(n);
	}
}
