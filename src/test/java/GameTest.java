import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import sun.audio.AudioPlayer;

/**
 * The game's jobs, driven as a player drives them: Pdh in the Viewer's window, the mouse and key
 * events that the screen hands it, and Flip called frame by frame.
 */
class GameTest
{
	Viewer viewer;
	/** The clips handed to the player, in order; the test's player only records them. */
	static final List<InputStream> played = new ArrayList<InputStream>();

	static
	{
		AudioPlayer.player = new AudioPlayer()
		{
			public void start(InputStream in)
			{
				played.add(in);
			}
		};
	}

	/** Starts Pdh as Viewer does, but calls Initialize here in place of the frame loop's thread. */
	Pdh game(String... args)
	{
		viewer = new Viewer(args);
		viewer.setVisible(true);
		viewer.applet.init();
		viewer.applet.Initialize();
		played.clear();
		return(viewer.applet);
	}

	static void frames(Pdh pdh, int count)
	{
		while(count-->0) pdh.Flip();
	}

	static void click(Pdh pdh, int x, int y)
	{
		pdh.mousePressed(new MouseEvent(Pdh.screen, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static void key(Pdh pdh, char c)
	{
		pdh.keyReleased(new KeyEvent(Pdh.screen, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}

	static Object field(Object object, String name) throws Exception
	{
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return(field.get(object));
	}

	/** Frames until the stage is left, at most limit of them. */
	static void until(Pdh pdh, int stage, int limit)
	{
		while(pdh.stage==stage && limit-->0) pdh.Flip();
	}

	/** The title click, the banner and its wait, up to the first frame of play. */
	static void play(Pdh pdh)
	{
		click(pdh, 240, 290);
		until(pdh, pdh.STAGE_LEVELCLEAR, 1000);
		until(pdh, pdh.STAGE_WAIT, 200);
		pdh.Flip();
	}

	/** An actor of the type that hangs still at x,y, as the newest in the list. */
	static Actor hover(Pdh pdh, int type, int x, int y) throws Exception
	{
		Actor actor = new Actor(pdh.actor_target[type]);
		Path path = (Path)field(actor, "_path");
		path.Set(x, y);
		path.Target(x+1000, y, 0, 1);
		pdh.actor_list.addElement(actor);
		return(actor);
	}

	/** The index in AUDIO_FILES of the last clip played, -1 if none. */
	static int sound() throws Exception
	{
		if (played.isEmpty()) return(-1);
		return(Arrays.asList((Object[])field(Pdh.sound, "_clip")).indexOf(played.get(played.size()-1)));
	}

	/** Clicks at x,y and runs the frames until the beam has reached its end. */
	static void shoot(Pdh pdh, int x, int y)
	{
		click(pdh, x, y);
		for(int i=0;i<20 && pdh.shot_out;i++) pdh.Flip();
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

	@Test
	void clickOnTitleShowsBannerThenPlay() throws Exception
	{
		Pdh pdh = game();
		click(pdh, 240, 290);
		assertEquals("Level 1", pdh.msg_string);
		assertEquals(pdh.STAGE_LEVELCLEAR, pdh.stage);
		pdh.Flip();
		assertEquals(pdh.AMMO_TOTAL, pdh.ammo_left);
		assertEquals(pdh.HITS_TOTAL, pdh.hits_left);
		// The banner shows for its wait, then play begins.
		frames(pdh, 100);
		assertEquals(pdh.STAGE_WAIT, pdh.stage);
		frames(pdh, 1);
		assertEquals(pdh.STAGE_PLAYINIT, pdh.stage);
		frames(pdh, 2);
		assertEquals(pdh.STAGE_PLAY, pdh.stage);
		assertEquals(0, pdh.level);
		assertEquals(30, pdh.time_span);
		Actor duck = (Actor)pdh.actor_list.firstElement();
		assertEquals(pdh.ACTOR_DUCK, duck.data.type);
		int x = ((Path)field(duck, "_path")).x;
		frames(pdh, 60);
		assertEquals(29, pdh.time_span);
		assertNotEquals(x, ((Path)field(duck, "_path")).x);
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
