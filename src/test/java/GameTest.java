import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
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
	/** The clips handed to the player, in order, and the bytes that each held. */
	static final List<InputStream> played = new ArrayList<InputStream>();
	static final List<Integer> sizes = new ArrayList<Integer>();

	static
	{
		AudioPlayer.player = new AudioPlayer()
		{
			public void start(InputStream in)
			{
				played.add(in);
				try
				{
					sizes.add(in.readAllBytes().length);
				}
				catch(IOException e)
				{
				}
			}
		};
	}

	/** Shows the Viewer's window and inits its Pdh, as Viewer.main does before start. */
	Pdh show(String... args)
	{
		viewer = new Viewer(args);
		viewer.setVisible(true);
		viewer.applet.init();
		return(viewer.applet);
	}

	/** Starts Pdh as Viewer does, but calls Initialize here in place of the frame loop's thread. */
	Pdh game(String... args)
	{
		show(args).Initialize();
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

	static Path path(Actor actor) throws Exception
	{
		return((Path)field(actor, "_path"));
	}

	/** An actor of the type that hangs still at x,y, as the newest in the list. */
	static Actor hover(Pdh pdh, int type, int x, int y) throws Exception
	{
		Actor actor = new Actor(pdh.actor_target[type]);
		Path path = path(actor);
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
		Pdh pdh = show();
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
		int x = path(duck).x;
		frames(pdh, 60);
		assertEquals(29, pdh.time_span);
		assertNotEquals(x, path(duck).x);
	}

	@Test
	void shotHitsAtMostOneActorAndScores() throws Exception
	{
		Pdh pdh = game();
		play(pdh);
		pdh.actor_list.removeAllElements();
		Actor other = hover(pdh, pdh.ACTOR_DUCK, 100, 60);
		Actor duck = hover(pdh, pdh.ACTOR_DUCK, 300, 100);
		click(pdh, 300, 100);
		// The beam starts on the bottom edge, a third of the way from the centre to the click.
		assertEquals(260, pdh.shot_beam.x);
		assertEquals(320, pdh.shot_beam.y);
		frames(pdh, 12);
		assertTrue(duck.dead);
		assertEquals(10, pdh.score);
		assertEquals(9, pdh.hits_left);
		assertEquals(1, pdh.actor_killed[pdh.ACTOR_DUCK]);
		// The living flee: run_speed is added to their speed.
		assertEquals(2.0, path(other).speed);
		frames(pdh, 20);
		assertTrue(path(duck).y>100);

		pdh.actor_list.removeAllElements();
		Actor pork = hover(pdh, pdh.ACTOR_PORK, 300, 150);
		shoot(pdh, 300, 150);
		assertFalse(pork.dead);
		assertEquals(20, pdh.score);
		assertEquals(9, pdh.hits_left);

		// New actors come in at the sides, too far to reach the middle by the beam's end.
		pdh.actor_list.removeAllElements();
		shoot(pdh, 240, 150);
		assertEquals(19, pdh.score);
		pdh.score = 0;
		shoot(pdh, 240, 150);
		assertEquals(0, pdh.score);

		Actor first = hover(pdh, pdh.ACTOR_CHICK, 200, 200);
		Actor second = hover(pdh, pdh.ACTOR_CHICK, 200, 200);
		shoot(pdh, 200, 200);
		assertTrue(second.dead);
		assertFalse(first.dead);
		assertEquals(20, pdh.score);
	}

	@Test
	void ammoRunsOutAndReloads() throws Exception
	{
		Pdh pdh = game();
		click(pdh, 240, 290);
		click(pdh, 100, 100);
		assertEquals(pdh.AUDIO_CLICK, sound());
		assertFalse(pdh.shot_out);
		play(pdh);

		click(pdh, 100, 100);
		assertEquals(pdh.AUDIO_CHOT, sound());
		assertEquals(9, pdh.ammo_left);
		// One shot in flight at a time.
		click(pdh, 120, 100);
		assertEquals(9, pdh.ammo_left);
		frames(pdh, 12);
		assertFalse(pdh.shot_out);
		// The bottom 40 pixels reload, or only click when full.
		click(pdh, 100, 280);
		assertEquals(pdh.AUDIO_RELOAD, sound());
		assertEquals(10, pdh.ammo_left);
		click(pdh, 100, 280);
		assertEquals(pdh.AUDIO_CLICK, sound());
		for(int i=0;i<10;i++) shoot(pdh, 100, 279);
		assertEquals(0, pdh.ammo_left);
		click(pdh, 100, 100);
		assertEquals(pdh.AUDIO_RELOADER, sound());
		assertFalse(pdh.shot_out);
		int fade = pdh.color_fade;
		pdh.Flip();
		assertEquals(fade+10, pdh.color_fade);
	}

	@Test
	void levelEndsWhenHitsRunOutAndTheTenthWins() throws Exception
	{
		Pdh pdh = game();
		play(pdh);
		frames(pdh, 121);
		pdh.hits_left = 1;
		int score = pdh.score;
		hover(pdh, pdh.ACTOR_DUCK, 300, 100);
		shoot(pdh, 300, 100);
		// The kill, and 5 points a second left on the clock.
		assertEquals(28, pdh.time_pause);
		assertEquals(score+10+28*5, pdh.score);
		assertEquals("Level 2", pdh.msg_string);
		assertEquals(pdh.STAGE_LEVELCLEAR, pdh.stage);
		until(pdh, pdh.STAGE_LEVELCLEAR, 2000);
		assertTrue(pdh.actor_list.isEmpty());
		until(pdh, pdh.STAGE_WAIT, 200);
		frames(pdh, 2);
		assertEquals(pdh.STAGE_PLAY, pdh.stage);
		assertEquals(1, pdh.level);

		pdh.level = 9;
		pdh.hits_left = 1;
		hover(pdh, pdh.ACTOR_DUCK, 300, 100);
		shoot(pdh, 300, 100);
		assertEquals("You Won! - Score "+pdh.score, pdh.msg_string);
		assertBackToTitle(pdh, pdh.STAGE_WINCLEAR);
	}

	@Test
	void clockRunsOutToGameOverThenTitle() throws Exception
	{
		Pdh pdh = game();
		play(pdh);
		pdh.score = 42;
		until(pdh, pdh.STAGE_PLAY, 2000);
		// 30 seconds at 60 frames each, from the frame at 0:30.
		assertEquals(1801, pdh.frames-pdh.time_start);
		assertEquals(0, pdh.time_span);
		assertEquals("Game Over", pdh.msg_string);
		assertEquals(pdh.AUDIO_LOOSER, sound());
		assertBackToTitle(pdh, pdh.STAGE_GAMECLEAR);
	}

	/** The actors leave the stage, its wait passes, then the title with the score reset. */
	static void assertBackToTitle(Pdh pdh, int stage)
	{
		until(pdh, stage, 2000);
		assertTrue(pdh.actor_list.isEmpty());
		until(pdh, pdh.STAGE_WAIT, 400);
		pdh.Flip();
		assertEquals(pdh.STAGE_BEGIN, pdh.stage);
		assertEquals(0, pdh.score);
	}

	@Test
	void keysPauseMuteAndSkip() throws Exception
	{
		Pdh pdh = game();
		play(pdh);
		frames(pdh, 61);
		key(pdh, 'p');
		pdh.Flip();
		assertEquals(pdh.STAGE_PAUSE, pdh.stage);
		frames(pdh, 300);
		assertEquals(29, pdh.time_span);
		click(pdh, 100, 100);
		assertEquals(pdh.AUDIO_CLICK, sound());
		key(pdh, 'p');
		frames(pdh, 60);
		assertEquals(pdh.STAGE_PLAY, pdh.stage);
		assertEquals(29, pdh.time_span);
		pdh.Flip();
		assertEquals(28, pdh.time_span);

		key(pdh, 'm');
		played.clear();
		click(pdh, 100, 100);
		assertTrue(pdh.shot_out);
		assertTrue(played.isEmpty());
		key(pdh, 'm');
		frames(pdh, 12);
		click(pdh, 100, 280);
		assertEquals(pdh.AUDIO_RELOAD, sound());

		key(pdh, 'l');
		pdh.Flip();
		assertEquals(1, pdh.level);
		assertEquals("Level 2", pdh.msg_string);
	}

	@Test
	void soundsLoadAndPlayOnlyWithAudio() throws Exception
	{
		Pdh pdh = game("AUDIO=Y");
		Object[] clips = (Object[])field(Pdh.sound, "_clip");
		assertEquals(12, Arrays.stream(clips).filter(c -> c!=null).distinct().count());
		click(pdh, 240, 290);
		assertEquals(pdh.AUDIO_WIN, sound());
		// Each play starts the clip from its beginning.
		click(pdh, 100, 100);
		click(pdh, 100, 100);
		assertEquals(pdh.AUDIO_CLICK, sound());
		assertEquals(Arrays.asList(824, 824, 824), sizes.subList(sizes.size()-3, sizes.size()));
		viewer.dispose();

		pdh = game("AUDIO=N");
		assertNull(field(Pdh.sound, "_clip"));
		play(pdh);
		click(pdh, 100, 100);
		assertTrue(pdh.shot_out);
		assertTrue(played.isEmpty());
	}

	@Test
	void appletInfoForItsHost()
	{
		Pdh pdh = game();
		assertTrue(pdh.getAppletInfo().contains(pdh.GAME_VERSION));
		assertArrayEquals(new String[][] { { "Audio", "Boolean", "Never load sounds" } }, pdh.getParameterInfo());
	}

	@Test
	void actorsSpawnByTheLevelTable() throws Exception
	{
		Pdh pdh = game();
		play(pdh);
		// Level 1's chicks come at 0:26, the first at once.
		while(pdh.time_span>26) { assertFalse(has(pdh, pdh.ACTOR_CHICK)); pdh.Flip(); }
		pdh.Flip();
		assertTrue(has(pdh, pdh.ACTOR_CHICK));
		// No more ducks once its count of them is killed.
		pdh.actor_killed[pdh.ACTOR_DUCK] = 9;
		pdh.actor_list.removeAllElements();
		frames(pdh, 300);
		assertFalse(has(pdh, pdh.ACTOR_DUCK));
		assertTrue(has(pdh, pdh.ACTOR_CHICK));
	}

	static boolean has(Pdh pdh, int type)
	{
		for(Object actor : pdh.actor_list) if (((Actor)actor).data.type==type) return(true);
		return(false);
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
