/*
 * Checks the t_Applet base through Pdh as Viewer hosts it: parameter lookups with their defaults,
 * loading of images, sounds and raw bytes, and the frame loop. One test defines a bare subclass in
 * its own class loader, whose resource streams under-report available(), to show that getData
 * still returns every byte. Another overrides Initialize and Flip to record the loop's calls while
 * start, Delay and stop drive it from the test thread.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** t_Applet's own calls, on the applet that Viewer hosts and on a small loop of the test's. */
class AppletTest
{
	@Test
	void parametersAndResources() throws Exception
	{
		Viewer viewer = new Viewer(new String[] { "AUDIO=N", "Name=Bob", "COUNT=7", "BAD=x" });
		t_Applet applet = viewer.applet;
		assertFalse(applet.ParameterBoolean("AUDIO"));
		assertTrue(new Viewer(new String[0]).applet.ParameterBoolean("AUDIO"));
		assertTrue(applet.ParameterBoolean("NONE"));
		assertEquals("Bob", applet.ParameterString("NAME", "Ann"));
		assertEquals("Ann", applet.ParameterString("NONE", "Ann"));
		assertEquals(7, applet.ParameterInteger("COUNT", 3));
		// BAD=x is not a number, so the default comes back just as it does for a missing name.
		assertEquals(3, applet.ParameterInteger("BAD", 3));
		assertEquals(3, applet.ParameterInteger("NONE", 3));

		assertEquals(300, applet.Image("image/title.gif").getWidth(null));
		assertEquals(824, applet.Audio("sound/win.au").available());
		assertNull(applet.Audio("sound/none.au"));
		assertEquals("GIF89a", new String(applet.getData("image/bullet.gif"), 0, 6, "US-ASCII"));
		assertNull(applet.getData("image/none.gif"));
	}

	/** Loaded again by the test below, whose loader's streams tell available() as 1 byte. */
	public static class Loaded extends t_Applet
	{
	}

	@Test
	void resourceIsReadWholeWhenAvailableTellsLess() throws Exception
	{
		ClassLoader parent = AppletTest.class.getClassLoader();
		ClassLoader loader = new ClassLoader(parent)
		{
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				// Only Loaded is defined here, so its class loader is this one; t_Applet and every
				// other class come from the parent, which lets the cast below hold.
				if (!name.equals(Loaded.class.getName())) return(super.loadClass(name, resolve));
				try
				{
					byte[] code = parent.getResourceAsStream(name+".class").readAllBytes();
					return(defineClass(name, code, 0, code.length));
				}
				catch(IOException e)
				{
					throw new ClassNotFoundException(name, e);
				}
			}

			public InputStream getResourceAsStream(String name)
			{
				return(new BufferedInputStream(parent.getResourceAsStream(name))
				{
					public int available()
					{
						return(1);
					}
				});
			}
		};
		t_Applet applet = (t_Applet)loader.loadClass(Loaded.class.getName()).getDeclaredConstructor().newInstance();
		assertArrayEquals(parent.getResourceAsStream("image/title.gif").readAllBytes(), applet.getData("image/title.gif"));
	}

	@Test
	void frameLoopInitializesThenFlipsAtItsRate() throws Exception
	{
		// Synchronized because the loop's own thread adds to the list while this thread later
		// copies it.
		List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		t_Applet applet = new t_Applet()
		{
			public int Initialize()
			{
				Information("Loop", new String[][] { { "A", "B", "C" } });
				Rate(100);
				calls.add("Initialize");
				return(0);
			}

			public void Flip()
			{
				calls.add("Flip");
			}
		};
		long start = System.currentTimeMillis();
		applet.start();
		applet.Delay(300);
		applet.stop();
		// Lets the loop thread finish a frame it may be in before the list is copied.
		Thread.sleep(50);
		List<String> seen = new ArrayList<String>(calls);
		assertTrue(System.currentTimeMillis()-start>=300);
		assertEquals(100, applet.Rate());
		assertEquals("Initialize", seen.get(0));
		// 10 ms frames; each lasts its Flip and the sleep.
		int flips = seen.size()-1;
		// 300 ms of 10 ms frames is about 30; the range allows for slow scheduling and one frame
		// past stop.
		assertTrue(flips>=10 && flips<=31, "flips "+flips);
		assertFalse(seen.subList(1, seen.size()).contains("Initialize"));
		assertEquals("Loop", applet.getAppletInfo());
		assertEquals("C", applet.getParameterInfo()[0][2]);
	}
}
