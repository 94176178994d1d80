/*
 * Runs a shooting game: each call to Flip handles one frame, using the stage field to choose what
 * happens. Depending on the stage, a frame spawns targets from per-level tables, moves and
 * resolves the player's single plasma shot, or draws the score, timer, ammo and hits panels. Mouse
 * presses fire or reload. Key releases skip a level, toggle mute or request a pause, and they only
 * change shared fields that the next Flip acts on. The stage moves from title to level-clear
 * waits, play, pause, game over and win, and Reset_Game returns it to the title. Time left is
 * derived from the frames counter at TIME_FPS frames per second, so anything that sets frames or
 * time_start moves the clock.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import sun.audio.AudioDataStream;

/**
 * Listens on the screen component, but only mousePressed and keyReleased act on input.
 */
public class Pdh extends t_Applet implements MouseMotionListener, MouseListener, KeyListener
{
	final String GAME_VERSION = "2.87";

	static t_Screen screen = null;
	static t_Sound sound = null;
	static t_Random random = null;

	static Carve[] carve = null;

	boolean audio;

	final Font FONT_BAR = new Font("TimesRoman", Font.BOLD, 14);
	final FontMetrics METRICS_BAR = getFontMetrics(FONT_BAR);
	final Color COLOR_BAR = new Color(255,130,130);
	final Color LIGHT_BLUE = new Color(200,200,255);

	final Font FONT_SMALL = new Font("Arial", Font.PLAIN, 9);
	final FontMetrics METRICS_SMALL = getFontMetrics(FONT_SMALL);
	final Font FONT_BANNER = new Font("TimesRoman", Font.BOLD, 20);
	final FontMetrics METRICS_BANNER = getFontMetrics(FONT_BANNER);
	Image dhlogo;

	boolean gameover;

	boolean loading;
	/**
	 * wait_count is the number of frames left in STAGE_WAIT before stage becomes wait_stage;
	 * Stage_Wait sets the two together.
	 */
	int wait_count;
	int wait_stage;
	String msg_string;
	int msg_wait;
	/**
	 * Grows by 10 on every frame the RELOAD prompt shows, and only its low byte is used as the
	 * grey level, so the prompt cycles.
	 */
	int color_fade;
	/**
	 * Advances only in the play, wait and clear stages, and the timer is measured against it.
	 */
	long frames;


	final Font FONT_STAT = new Font("Courier", Font.BOLD, 11);
	final FontMetrics METRICS_STAT = getFontMetrics(FONT_STAT);

	final int TIME_FPS = 60;
	final int TIME_LIMIT = 30;
	final int STAT_PADDING = 5;
	final int STAT_TWEEN = 3;
	/**
	 * time_start is the frames value when play began, time_span is the seconds left, and
	 * time_pause is the frozen value shown instead while time_stop is set.
	 */
	int time_start;
	int time_span;
	int time_last;
	int time_pause;
	long pause_frame;
	boolean time_stop;

	Color stat_color;

	int score;
	int level;

	final int HITS_TOTAL = 10;
	final int AMMO_TOTAL = 10;
	Image[] hits_img;
	Image[] ammo_img;

	/**
	 * hits_left drops by the cost of each kill and ends the level at zero; ammo_left runs from 0
	 * to AMMO_TOTAL and, minus one, indexes ammo_img.
	 */
	int hits_left;
	int ammo_left;

	/**
	 * Height in pixels of the strip at the bottom of the screen where a press reloads instead of
	 * firing.
	 */
	final int SHOT_LOADBASE = 40;
	Carve shot_carve;
	Beam shot_beam;
	/**
	 * shot_out is true while the single beam is in flight; shot_disabled blocks firing outside
	 * play and during pause.
	 */
	boolean shot_out;
	boolean shot_disabled;
	boolean say_reload;

	/**
	 * Each value is the index passed to sound.Play, which is the position of its stream in the
	 * array built in Initialize.
	 */
	final int AUDIO_WIN = 0;
	final int AUDIO_RELOAD = 1;
	final int AUDIO_CLICK = 2;
	final int AUDIO_CHOT = 3;
	final int AUDIO_DROP = 4;
	final int AUDIO_QUACK = 5;
	final int AUDIO_CHIRP = 6;
	final int AUDIO_LAUNCH = 7;
	final int AUDIO_BLAST = 8;
	final int AUDIO_OINK = 9;
	final int AUDIO_RELOADER = 10;
	final int AUDIO_LOOSER = 11;
	// *** Order of the names must match above order ***
	final String[] AUDIO_FILES = {
		"win",
		"reload",
		"click",
		"chot",
		"drop",
		"quack",
		"chirp",
		"launch",
		"blast",
		"oink",
		"reloader",
		"looser"
	};

	/**
	 * Each value indexes the carve array built from CARVE_FILES in Initialize.
	 */
	final int CARVE_PLAZMA = 0;
	final int CARVE_DUCK = 1;
	final int CARVE_DUCKX = 2;
	final int CARVE_BFLYRED = 3;
	final int CARVE_BFLYGRN = 4;
	final int CARVE_BFLYPUR = 5;
	final int CARVE_BFLYX = 6;
	final int CARVE_CHICK = 7;
	final int CARVE_CHICKX = 8;
	final int CARVE_DISC = 9;
	final int CARVE_DISCX = 10;
	final int CARVE_PORK = 11;
	final int CARVE_PORKH = 12;
	final int CARVE_PORKX = 13;
	// Order of the names must match above order
	final String[] CARVE_FILES = {
		"plazma",
		"duck",
		"duckx",
		"bflyred",
		"bflygrn",
		"bflypur",
		"bflyx",
		"chick",
		"chickx",
		"disc",
		"discx",
		"pork",
		"porkh",
		"porkx",
	};

	final int STAGE_NONE = 0;
	final int STAGE_PLAY = 1; 
	final int STAGE_PAUSE = 2;
	final int STAGE_WAIT = 3;
	final int STAGE_LEVELCLEAR = 4;
	final int STAGE_GAMEOVER = 5; 
	final int STAGE_GAMECLEAR = 6;
	final int STAGE_SKIPLEVEL = 7;
	final int STAGE_BEGIN = 9;
	final int STAGE_PLAYINIT = 10;
	final int STAGE_WINCLEAR = 11;
	final int STAGE_WIN = 12;
	final int STAGE_PLZWAIT = 13;
	final int STAGE_SAVE = 14;

	/**
	 * Flip dispatches on this each frame; for none, pause, save and please-wait there is no case,
	 * so Flip does nothing in those stages.
	 */
	int stage;

	final int ACTOR_DUCK = 0;
	final int ACTOR_BFLYPUR = 1;
	final int ACTOR_BFLYGRN = 2;
	final int ACTOR_BFLYRED = 3;
	final int ACTOR_CHICK = 4;
	final int ACTOR_DISC = 5;
	final int ACTOR_PORK = 6; // kind of like a boss

	final int MOVE_DUCK = 1;
	final int MOVE_DISC = 2;

	/**
	 * Holds actors in spawn order; only the front element is ever removed, at most one per frame.
	 */
	Vector actor_list;

	/**
	 * actor_count[type] counts active, not-dead actors and is rebuilt on every Actor_Generate;
	 * actor_killed[type] counts kills in the current level.
	 */
	int[] actor_count;
	int[] actor_killed;
	/**
	 * Entry i must describe ACTOR type i, because types index this array, actor_count and
	 * actor_killed.
	 */
	Target[] actor_target = {
		new Target(ACTOR_DUCK, MOVE_DUCK, true, false, true, AUDIO_QUACK, 0.2, 1, CARVE_DUCK, 1.0, 1.3, 0.002, 1.0005, -1, 1, -1, 0, 2.0, 0.75, CARVE_DUCKX, 10, AUDIO_DROP),
		new Target(ACTOR_BFLYPUR, MOVE_DUCK, false, false, false, -1, 0, 0, CARVE_BFLYPUR, 0.06, 1.01, 0.001, 1.0004, -1, 1, -1, 0, 1, 0.5, CARVE_BFLYX, 50, -1),
		new Target(ACTOR_BFLYGRN, MOVE_DUCK, true, false, false, -1, 0, 0, CARVE_BFLYGRN, 0.07, 1.02, 0.002, 1.0004, -1, 1, -1, 0, 1.25, 0.5, CARVE_BFLYX, 75, -1),
		new Target(ACTOR_BFLYRED, MOVE_DUCK, true, false, false, -1, 0, 0, CARVE_BFLYRED, 0.09, 1.05, 0.003, 1.0005, -1, 1, -1, 0, 1.45, 0.5, CARVE_BFLYX, 100, -1),
		new Target(ACTOR_CHICK, MOVE_DUCK, true, false, true, AUDIO_CHIRP, 0.3, 1, CARVE_CHICK, 0.07, 2.0, 0.003, 1.0006, -1, 1, -1, 0, 1.5, 0.95, CARVE_CHICKX, 20, AUDIO_DROP),
		new Target(ACTOR_DISC, MOVE_DISC, true, false, false, AUDIO_LAUNCH, 1.0, 0, CARVE_DISC, 3.0, 5.0, 0.009, 0.98, -1, 1, -1, 0, 1.25, 0.6, CARVE_DISCX, 300, AUDIO_BLAST),
		new Target(ACTOR_PORK, MOVE_DUCK, true, true, true, AUDIO_OINK, 1.0, 1, CARVE_PORK, 1.3, 1.5, 0.010, 1.0006, CARVE_PORKH, 30, AUDIO_OINK, 10, 2, 0.35, CARVE_PORKX, 1200, AUDIO_DROP)
	};
	/**
	 * One row per level, indexed by level; its length decides when Next_Level declares a win, and
	 * LEVEL_NAME needs a name for every row.
	 */
	final Level[][] actor_level = {
		{
			// Duck
			new Level(ACTOR_DUCK, 9, 3, 30, 0.002),
			new Level(ACTOR_CHICK, 99, 1, 26, 0.001)
		},
		{
			new Level(ACTOR_DUCK, 99, 2, 30, 0.01),
			new Level(ACTOR_CHICK, 5, 2, 25, 0.002),
			new Level(ACTOR_BFLYRED, 1, 1, 5, 1.0)
		},
		{
			new Level(ACTOR_DUCK, 3, 1, 25, 0.02),
			new Level(ACTOR_CHICK, 99, 3, 30, 0.009),
			new Level(ACTOR_BFLYPUR, 3, 1, 25, 0.005),
			new Level(ACTOR_DISC, 1, 1, 10, 0.005)
		},
		{
			new Level(ACTOR_CHICK, 2, 2, 30, 0.008),
			new Level(ACTOR_BFLYGRN, 3, 1, 28, 0.005),
			new Level(ACTOR_BFLYPUR, 3, 1, 26, 0.001),
			new Level(ACTOR_DUCK, 1, 1, 25, 0.02),
			new Level(ACTOR_CHICK, 99, 4, 20, 0.003)
		},
		{
			new Level(ACTOR_DISC, 10, 2, 25, 0.0001),
			new Level(ACTOR_CHICK, 99, 5, 30, 0.004),
			new Level(ACTOR_BFLYRED, 1, 1, 10, 1.0)
		},
		{
			new Level(ACTOR_BFLYRED, 10, 5, 30, 0.0015),
			new Level(ACTOR_DUCK, 3, 1, 23, 0.01),
			new Level(ACTOR_CHICK, 99, 4, 15, 0.002)
		},
		{
			new Level(ACTOR_BFLYPUR, 99, 4, 30, 0.004),
			new Level(ACTOR_BFLYGRN, 99, 2, 25, 0.003),
			new Level(ACTOR_BFLYRED, 99, 2, 20, 0.0005),
			new Level(ACTOR_DUCK, 99, 2, 26, 0.01)
		},
		{
			new Level(ACTOR_DISC, 99, 2, 30, 0.001),
			new Level(ACTOR_DUCK, 3, 1, 25, 0.001),
			new Level(ACTOR_CHICK, 99, 1, 20, 0.001)
		},
		{
			new Level(ACTOR_DISC, 99, 3, 28, 0.005),
			new Level(ACTOR_CHICK, 99, 1, 29, 0.001),
			new Level(ACTOR_BFLYPUR, 99, 2, 26, 0.004),
			new Level(ACTOR_BFLYGRN, 99, 1, 25, 0.003),
			new Level(ACTOR_BFLYRED, 99, 1, 15, 0.0005)
		},
		{
			new Level(ACTOR_BFLYPUR, 3, 2, 28, 0.004),
			new Level(ACTOR_BFLYGRN, 3, 1, 25, 0.003),
			new Level(ACTOR_BFLYRED, 3, 1, 25, 0.05),
			new Level(ACTOR_DUCK, 7, 2, 29, 0.0005),
			new Level(ACTOR_CHICK, 2, 1, 25, 0.001),
			new Level(ACTOR_PORK, 1, 1, 20, 1.0),
			new Level(ACTOR_DISC, 3, 2, 10, 0.008)
		}
	};

	final String[] LEVEL_NAME = {
		"Level 1",
		"Level 2",
		"Level 3",
		"Level 4",
		"Level 5",
		"Level 6",
		"Level 7",
		"Level 8",
		"Level 9",
		"Final Level 10"
	};

	/**
	 * request_pause marks a pending pause toggle for the next Flip; pause_mode is the wanted state
	 * and flips on each p.
	 */
	boolean request_pause;
	boolean pause_mode;

	void Actor_Generate(boolean spawn)
	{
		if (spawn)
		{
			Level[] levels = actor_level[level];
			for(int i=0;i<levels.length;i++)
			{
				// An entry spawns only while fewer of its type have been killed than its count,
				// once the seconds left fall to its time or below, and while fewer than its
				// maximum are alive. Then it spawns always if none is alive, and otherwise with
				// probability generate. The alive tally read here comes from the previous call.
				if (actor_killed[levels[i].type]<levels[i].count && time_span<=levels[i].time)
				if (actor_count[levels[i].type] < levels[i].maximum)
				if (actor_count[levels[i].type]<=0 || Math.random()<levels[i].generate)
				{
					Actor actor = new Actor(actor_target[levels[i].type]);
					actor_list.addElement(actor);
				}
			}
		}

		// Rebuilt from scratch so actors that died or became inactive since the last frame no
		// longer count.
		for(int i=0;i<actor_target.length;i++)
		{
			actor_count[i] = 0;
		}

		for(int i=0;i<actor_list.size();i++)
		{
			Actor actor = (Actor)actor_list.elementAt(i);
			if (actor.active)
			{
				actor.Display();
				if (!actor.dead)
				{
					actor_count[actor.data.type]++;
				}
			}
		}

		// Only an inactive front actor is dropped, so Actor_IsClear becomes true only after every
		// actor has reached the front and left this way.
		if (actor_list.size()>0 && !((Actor)actor_list.firstElement()).active)
		{
			actor_list.removeElementAt(0);
		}
	}

	boolean Actor_IsClear()
	{
		if (actor_list.size()==0)
		{
			return(true);
		}
		return(false);
	}

	/**
	 * Forces a miss on every active actor at (wide2, deep2) and clears stay; used when a level or
	 * the game ends during play.
	 */
	void Actor_MakeClear()
	{
		for(int i=0;i<actor_list.size();i++)
		{
			Actor actor = (Actor)actor_list.elementAt(i);
			if (actor.active)
			{
				actor.Missed(new t_Point(screen.wide2,screen.deep2),true);
				actor.stay = false;
			}
		}
	}

	/**
	 * Forces a shot with the current beam on every active actor; used when the last level is won.
	 */
	void Actor_Nuke()
	{
		for(int i=0;i<actor_list.size();i++)
		{
			Actor actor = (Actor)actor_list.elementAt(i);
			if (actor.active)
			{
				actor.Shot(shot_beam, true);
				actor.stay = false;
			}
		}
	}


	public void Flip()
	{
		// A pending pause request takes the whole frame, so no play step runs in the same tick.
		if (request_pause)
		{
			if (pause_mode)
			{
				// Outside play nothing pauses, so the mode stays off.
				pause_mode = Pause_Game();
			}
			else
			{
				Unpause_Game();
			}
			request_pause = false;
			return;
		}

		switch(stage)
		{
		// Order matters: actors spawn and draw first, the shot is drawn over them and resolved,
		// and the panels go on top before the buffer is shown.
		case STAGE_PLAY:
			Actor_Generate(true);
			Shot_Put();
			Stats_All();
			frames++;
			screen.Flip();
			break;

		case STAGE_WAIT:
			Stats_All();
			Stats_Message(msg_string);
			// Post-decrement: Stage_Wait(s, 100) shows 101 frames before switching to s.
			if (wait_count--==0)
			{
				stage = wait_stage;
			}
			frames++;
			screen.Flip();
			break;

		case STAGE_LEVELCLEAR:
			// Draws the leaving actors without spawning new ones; once the list is empty the ammo
			// and hits refill, the clock returns to TIME_LIMIT and a 100-frame wait precedes play.
			Actor_Generate(false);
			Stats_All();
			Stats_Message(msg_string);
			if (Actor_IsClear())
			{
				Stats_Reset();
				time_pause = TIME_LIMIT;
				Stage_Wait(STAGE_PLAYINIT,100);
			}
			frames++;
			screen.Flip();
			break;

		case STAGE_GAMECLEAR:
			// Waits for the sky to empty, then holds the message for 300 frames before STAGE_WIN
			// resets to the title.
			Actor_Generate(false);
			Stats_All();
			Stats_Message(msg_string);
			if (Actor_IsClear())
			{
				Stage_Wait(STAGE_WIN,300);
			}
			frames++;
			screen.Flip();
			break;

		case STAGE_WINCLEAR:
			Actor_Generate(false);
			Stats_All();
			Stats_Message(msg_string);
			if (Actor_IsClear())
			{
				Stage_Wait(STAGE_WIN,300);
			}
			frames++;
			screen.Flip();
			break;

		case STAGE_GAMEOVER:
			Reset_Game();
			break;

		case STAGE_WIN:
			Reset_Game();
			break;

		case STAGE_SKIPLEVEL:
			Next_Level();
			break;

		case STAGE_BEGIN:
			Title_Display();
			screen.Flip();
			break;

		// Starts the clock at the current frame, so the first play frame shows the full
		// TIME_LIMIT.
		case STAGE_PLAYINIT:
			Stats_All();
			shot_disabled=false;
			time_stop=false;
			time_start=(int)frames;
			stage=STAGE_PLAY;
			break;
		}
	}

	/**
	 * Freezes the clock and lets the actors leave under STAGE_GAMECLEAR; gameover stops Stats_All
	 * from calling this again while the clock still reads 0.
	 */
	void Game_Over()
	{
		Shot_Disable();
		Stats_Halt();
		msg_string = "Game Over";
		stage = STAGE_GAMECLEAR;
		gameover = true;
		sound.Play(AUDIO_LOOSER);
		Actor_MakeClear();
	}

	public int Initialize()
	{
		String[][] info =
		{
				{ "Audio",  "Boolean",  "Never load sounds" }
		};
		audio = ParameterBoolean("AUDIO");

		// STAGE_PLZWAIT makes paint and update draw the loading text while the assets below load.
		stage = STAGE_PLZWAIT;
		Information("Plasma Duckhunt 2.87\n(C)1999 Brightwave Software\nCoded by Jordan Vale\n",info);
 		Console("Plasma Duckhunt (C)1999 Northpeak Holdings Ltd.");

		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		setBackground(Color.black);

		random = new t_Random();

		request_pause = false;
		pause_mode = false;
		repaint();
		ammo_img = Stats_Carve("image/bullet.gif", AMMO_TOTAL, STAT_TWEEN);
		hits_img = Stats_Carve("image/turkey.gif", HITS_TOTAL, STAT_TWEEN);

		stat_color = Color.blue;
		score = 0;
		// Level -1 means no level yet; the first Next_Level moves to 0 and skips the time bonus.
		level = -1;
		time_pause = TIME_LIMIT;
		time_span = TIME_LIMIT;

		time_stop = true;
		Shot_Disable();

		actor_list = new Vector();
		actor_count = new int[actor_target.length];
		actor_killed = new int[actor_target.length];

		dhlogo = Image("image/title.gif");
		color_fade=0;

		// One carve per name, indexed by the CARVE constants; the second argument is false only
		// for the plasma shot.
		carve = new Carve[CARVE_FILES.length];
		for(int i=0;i<CARVE_FILES.length;i++)
		{
			carve[i] = new Carve(getData("image/"+CARVE_FILES[i]+".gif"),i!=CARVE_PLAZMA);
		}

		// Stream i comes from AUDIO_FILES[i]; sound must exist before Reset_Game runs, because it
		// plays AUDIO_WIN.
		AudioDataStream[] stream;
		if (audio)
		{
			stream = new AudioDataStream[AUDIO_FILES.length];
			for(int i=0;i<AUDIO_FILES.length;i++)
			{
				stream[i] = Audio("sound/"+AUDIO_FILES[i]+".au");
			}
			sound = new t_Sound(stream,false);
		}
		else
		{
			sound = new t_Sound(null,true);
		}

		shot_carve=carve[CARVE_PLAZMA];
		// One beam, sized from the plasma carve's frame count, is reused for every shot.
		shot_beam = new Beam(shot_carve.frames);

		screen = new t_Screen(this, Image("image/scenery.jpg"), LIGHT_BLUE);
		screen.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		add(screen);

		// Input comes from the screen component, which is given focus so key releases reach it.
		screen.addMouseListener(this);
		screen.addMouseMotionListener(this);
		screen.addKeyListener(this);
		screen.requestFocus();

		Reset_Game();

		Rate(TIME_FPS);

		return(0);
	}

	void Next_Level()
	{
		screen.Clear(Color.white);

		// Adds five points per second left, so 12 seconds add 60.
		if (level!=-1)
		{
			score += time_span*5;
		}
		// After the last of the 10 level rows, the game is won instead.
		if (level+1>=actor_level.length)
		{
			// Game completed
			Stats_Halt();
			Actor_Nuke();
			msg_string="You Won! - Score "+score;
			screen.Clear(Color.red);
			stage=STAGE_WINCLEAR;
			sound.Play(AUDIO_WIN);
			return;
		}

		level++;
		Level[] levels = actor_level[level];
		// Only the new level's types are zeroed, which is all the spawn rule reads.
		for(int i=0;i<levels.length;i++)
		{
			actor_killed[levels[i].type] = 0;
		}
		sound.Play(AUDIO_WIN);
		Shot_Disable();
		Stats_Halt();
		msg_string=LEVEL_NAME[level];
		gameover = false;
		// Actors are forced off only when this is called from play; STAGE_LEVELCLEAR then waits
		// for the list to empty.
		if (stage==STAGE_PLAY)
		{
			Actor_MakeClear();
		}
		stage = STAGE_LEVELCLEAR;
	}

	/**
	 * Acts only in play: it freezes the clock, blocks firing, saves frames and draws one paused
	 * frame, which stays up because Flip has no STAGE_PAUSE case. Returns whether it paused.
	 */
	boolean Pause_Game()
	{
		if (stage==STAGE_PLAY)
		{
			Stats_Halt();
			shot_disabled=true;
			pause_frame=frames;
			Stat_Color(Color.lightGray);
			Stats_Pause();
			Stats_All();
			Stat_Color(Color.blue);
			screen.Flip();
			stage=STAGE_PAUSE;
			return(true);
		}
		return(false);
	}

	void Reset_Game()
	{
		score = 0;
		level = -1;
		time_start=(int)frames;
		time_span = TIME_LIMIT;
		time_stop = false;
		sound.Play(AUDIO_WIN);
		stage = STAGE_BEGIN;
	}

	void Shot_Disable()
	{
		shot_out = false;
		shot_disabled = true;
	}

	void Shot_Put()
	{
		boolean hit = false;

		if (!shot_out || shot_disabled)
		{
			return;
		}

		shot_carve.Put(shot_beam.frame, shot_beam.x, shot_beam.y);
		// When Next returns true the shot resolves; actors are tested from newest to oldest, so
		// the one drawn last is hit first, and at most one actor is hit per shot.
		if (shot_beam.Next())
		{
			shot_out = false;
			for(int i=actor_list.size()-1;i>=0;i--)
			{
				Actor actor = (Actor)actor_list.elementAt(i);
				if (!actor.dead)
				if (actor.Shot(shot_beam,false)!=-1)
				{
					// An actor that survives the hit scores hit_score. A killed one scores
					// die_score, counts toward its level quota and takes its cost from hits_left,
					// but only if hits_left stays at zero or above; a cost of 2 with 1 left takes
					// nothing.
					if (actor.dead==false)
					{
						score+=actor.data.hit_score;
					}
					else
					{
						actor_killed[actor.data.type]++;
						score+=actor.data.die_score;
						if ((hits_left-actor.data.cost)>=0)
						{
							hits_left-=actor.data.cost;
							if (hits_left<=0)
							{
								Next_Level();
							}
						}
					}
					hit = true;
					break;
				}
			}
			// A miss costs one point, never going below zero.
			if (hit==false)
			{
				if (score>0)
				{
					score--;
				}
			}
			// Every living actor then gets Missed with the beam, whether the shot hit or not.
			for(int i=0;i<actor_list.size();i++)
			{
				Actor actor = (Actor)actor_list.elementAt(i);
				if (!actor.dead)
				{
					actor.Missed(shot_beam,false);
				}
			}
		}
	}

	void Stage_Wait(int wait_stage, int wait_count)
	{
		this.wait_stage = wait_stage;
		this.wait_count = wait_count;
		stage = STAGE_WAIT;
	}

	void Stat_Color(Color stat_color)
	{
		this.stat_color = stat_color;
	}

	void Stats_All()
	{
		screen.Text(FONT_STAT, METRICS_STAT, String.valueOf(score), screen.wide-STAT_PADDING,STAT_PADDING, stat_color, t_Screen.BOTTOM_LEFT);
		if (!time_stop)
		{
			// Seconds left equal TIME_LIMIT minus the whole seconds elapsed; 600 frames after
			// time_start give 30 - 600/60 = 20.
			time_span = TIME_LIMIT-(int)(frames-time_start)/TIME_FPS;
		}
		else
		{
			time_span = time_pause;
		}
		// Single digits get a leading zero, so 7 shows as 0:07 in red.
		if (time_span<10)
		{
			screen.Text(FONT_STAT, METRICS_STAT, "0:0"+time_span, STAT_PADDING,STAT_PADDING, Color.red);
			if (time_span==0)
			if (!gameover)
			{
				Game_Over();
			}
		}
		else
		{
			screen.Text(FONT_STAT, METRICS_STAT, "0:"+time_span, STAT_PADDING,STAT_PADDING, stat_color);
		}
		if (ammo_left==0)
		{
			// After 26 frames color_fade is 260, so the grey level is 260 & 0xFF = 4 and the
			// prompt pulses dark again.
			int m = 0xFF & color_fade;
			color_fade+=10;
			screen.Text(FONT_STAT, METRICS_STAT, "RELOAD", screen.wide-STAT_PADDING,deep-STAT_PADDING, new Color(m,m,m),t_Screen.TOP_LEFT);
		}
		else
		{
			screen.Sprite(ammo_img[ammo_left-1],screen.wide-STAT_PADDING,screen.deep-STAT_PADDING,t_Screen.TOP_LEFT);
		}
		if (hits_left>0)
		{
			screen.Sprite(hits_img[hits_left-1],STAT_PADDING,screen.deep-STAT_PADDING,t_Screen.TOP_RIGHT);
		}
	}

	/**
	 * Image n holds n+1 copies of the picture spaced one step apart; an 8-wide picture with
	 * spacing 3 gives a step of 11, and image 2 is 33 wide with copies at 0, 11 and 22.
	 */
	Image[] Stats_Carve(String file, int count, int spacing)
	{
		Image[] images = new Image[count];
		t_Block block = new t_Block(Image(file));
		int step = block.wide+spacing;
		for(int n=0;n<count;n++)
		{
			t_Block row = new t_Block(step*(n+1),block.deep);
			row.Fill(0);
			for(int k=0;k<n+1;k++)
			{
				block.Put(row,k*step,0);
			}
			images[n]=row.Image();
		}
		return(images);
	}

	/**
	 * Freezes whatever time_span Stats_All last computed as time_pause.
	 */
	void Stats_Halt()
	{
		time_stop=true;
		time_pause = time_span;
	}

	void Stats_Message(String msg)
	{
		screen.Text(FONT_BANNER, METRICS_BANNER, msg, screen.wide2, screen.deep2-40, Color.red, t_Screen.CENTER);
	}

	void Stats_Pause()
	{
		screen.Clear(Color.darkGray);
		screen.Text(FONT_STAT, METRICS_STAT, "Paused", screen.wide2,STAT_PADDING, stat_color, t_Screen.BOTTOM);
	}

	void Stats_Reset()
	{
		ammo_left = AMMO_TOTAL;
		hits_left = HITS_TOTAL;
		sound.Play(AUDIO_RELOAD);
	}

	/**
	 * Any press on the title stage starts the game in mousePressed, not only a press on this bar.
	 */
	void Title_Display()
	{
		screen.Sprite(dhlogo,90,20);

		screen.Text(FONT_STAT, METRICS_STAT, "for 1.1", 355, 31, Color.white);

		screen.Text(FONT_SMALL, METRICS_SMALL, "Created by Jordan Vale", 96, 105, Color.gray);
		screen.Text(FONT_SMALL, METRICS_SMALL, "(C)1999 Northpeak Holdings Ltd.", 255, 105, Color.gray);
		screen.Text(FONT_SMALL, METRICS_SMALL, GAME_VERSION, screen.wide-STAT_PADDING,screen.deep-STAT_PADDING, Color.gray, t_Screen.TOP_LEFT);

		screen.Button(Color.lightGray, 95, deep-44, wide-190, 28, false);
		screen.Rectangle(COLOR_BAR, 97, deep-44+2, wide-190-4, 24);
		screen.Text(FONT_BAR, METRICS_BAR, "Click here to PLAY!", 95+(wide-190)/2, deep-44+14, Color.white, t_Screen.CENTER);
	}

	void Unpause_Game()
	{
		if (stage==STAGE_PAUSE)
		{
			stage=STAGE_PLAY;
			// Restoring frames to pause_frame makes the clock resume from the value shown at
			// pause, since time_span is measured from frames.
			frames=pause_frame;
			shot_disabled=false;
			time_stop=false;
		}
	}

	public void keyPressed(KeyEvent e)
	{
	}

	/**
	 * Keys act on release: l skips a level on the next Flip, m toggles mute, and p flips
	 * pause_mode and asks Flip to apply it.
	 */
	public void keyReleased(KeyEvent e)
	{
		switch(e.getKeyChar())
		{
		case 'l':
			stage=STAGE_SKIPLEVEL;
			break;

		case 'm':
			sound.Mute(!sound.Mute());
			break;

		case 'p':
			request_pause = true;
			pause_mode = !pause_mode;
			break;
		}
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		if (stage==STAGE_BEGIN)
		{
			Next_Level();
			return;
		}

		// Outside play a press only clicks; a press while a beam is out is ignored, so only one
		// shot is ever in flight.
		if (shot_disabled)
		{
			sound.Play(AUDIO_CLICK);
			return;
		}
		if (shot_out)
		{
			return;
		}

		int y = e.getY();

		// A press within SHOT_LOADBASE pixels of the bottom refills the ammo, or just clicks when
		// it is already full; it never fires.
		if (y>=screen.deep-SHOT_LOADBASE)
		{
			if (ammo_left==AMMO_TOTAL)
			{
				sound.Play(AUDIO_CLICK);
			}
			else
			{
				ammo_left=AMMO_TOTAL;
				sound.Play(AUDIO_RELOAD);
			}
			return;
		}

		if (ammo_left==0)
		{
			sound.Play(AUDIO_RELOADER);
			return;
		}

		int x = e.getX();

		// The beam starts at the bottom edge, with its x a third of the way from wide2 to the
		// press; with wide2 at 200 and x at 380 it starts at 260 and flies toward the press.
		shot_beam.Start(screen.wide2+(x-screen.wide2)/3,screen.deep);
		shot_beam.Target(x,y);
		sound.Play(AUDIO_CHOT);
		shot_out=true;
		ammo_left--;
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Draws only the loading text; after loading, the screen component does all the drawing.
	 */
	public void paint(Graphics g)
	{
		if (stage==STAGE_PLZWAIT)
		{
			update(g);
		}
	}

	public void update(Graphics g)
	{
		if (stage==STAGE_PLZWAIT)
		{
			g.setColor(Color.green.brighter());
			g.setFont(FONT_STAT);
			// Lines are spaced by the font ascent plus one, and an extra gap comes before the last
			// line.
			int text_height = METRICS_STAT.getAscent()+1;
			int text_x = 10;
			int text_y = 10+text_height;
			g.drawString("Plasma Duckhunt for 1.1"+" version "+GAME_VERSION, text_x, text_y);
			text_y+=text_height;
			g.drawString("(C)1999 Northpeak Holdings Ltd.", text_x, text_y);
			text_y+=text_height;
			g.drawString("Coded by Jordan Vale, last update on 03.20.00", text_x, text_y);
			text_y+=text_height;
			g.drawString("Modified for use on arcade.example!", text_x, text_y);
			text_y+=text_height*2;
			g.drawString("Please wait while loading...", text_x, text_y);
		}
	}
}
