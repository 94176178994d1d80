import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** t_Shoot's motion, the t_Point and t_Bound geometry under it, and t_Random's limits. */
class MotionTest
{
	/** Next calls until the shot reports it has stopped, at most 100. */
	static int steps(t_Shoot shot)
	{
		int n = 0;
		while(!shot.Next() && n<100) n++;
		return(n);
	}

	@Test
	void shotsSeekStopPassAndFollowVectors()
	{
		t_Shoot shot = new t_Shoot(0, 0);
		shot.Target(6, 3, 1, 0);
		assertEquals(Math.sqrt(45), shot.Distance());
		shot.Next();
		assertEquals(1, shot.x);
		assertEquals(0, shot.y);
		// The step that reaches the target snaps to it; the next one reports the stop.
		assertEquals(5, steps(shot));
		assertEquals(6, shot.x);
		assertEquals(3, shot.y);

		shot = new t_Shoot(new t_Point(0, 0));
		shot.Target(3, 0, 1, 1, t_Shoot.PASS);
		assertEquals(100, steps(shot));
		shot.Create(0, 0);
		shot.Target(100, 0, 1, 1);
		shot.Next();
		shot.Next();
		shot.Next();
		// Acceleration adds to the speed: 1, 2, 3.
		assertEquals(6, shot.x);
		shot.Stop();
		assertTrue(shot.Next());

		shot = new t_Shoot(10, 10);
		shot.Vector(90, 2, 0);
		shot.Next();
		shot.Next();
		assertEquals(14, shot.x);
		assertEquals(10, shot.y);
		shot = new t_Shoot(100, 100);
		shot.Vector(180, 1, 0, 5);
		assertEquals(5, shot.Distance());
		shot.Next();
		assertEquals(101, shot.y);
		assertEquals(4, steps(shot));
		assertEquals(105, shot.y);
		assertEquals(100, shot.x);
	}

	@Test
	void pointsAndBoundsMoveCloneAndCollide()
	{
		t_Point point = new t_Point(3, 4);
		t_Point moved = point.Add(1, -2);
		assertEquals(4, moved.x);
		assertEquals(2, moved.y);
		assertEquals(3, point.x);
		assertTrue(point.Add(moved).Collide(7, 6));
		t_Point copy = point.Clone();
		copy.Set(0, 0);
		assertTrue(point.Collide(new t_Point(3, 4)));
		assertFalse(point.Collide(copy));

		t_Bound box = new t_Bound(1, 2, 5, 6);
		assertEquals(5, box.Wide());
		assertEquals(5, box.Deep());
		// Every edge counts.
		assertTrue(new t_Point(5, 6).Collide(box));
		assertFalse(new t_Point(6, 6).Collide(box));
		assertTrue(box.Collide(1, 2));
		assertFalse(box.Collide(0, 2));
		assertTrue(box.Collide(new t_Point(5, 2)));
		assertEquals("(4,6,8,10)", box.Add(new t_Point(3, 4)).toString());
		assertTrue(box.Collide(new t_Bound(4, 5, 9, 9)));
		assertFalse(box.Collide(new t_Bound(6, 2, 9, 6)));
		// A box that holds this one, or crosses it while longer in one axis, collides too.
		assertTrue(box.Collide(new t_Bound(0, 0, 9, 9)));
		assertTrue(box.Collide(new t_Bound(3, 0, 4, 9)));

		t_Bound grown = box.Clone();
		grown.Clip(new t_Bound(0, 0, 4, 9));
		assertEquals("(0,0,5,9)", grown.toString());
		grown.Clip(-1, 1, 2, 10);
		assertEquals("(-1,0,5,10)", grown.toString());
		assertEquals("(1,2,5,6)", box.toString());
		grown.Set(box);
		assertEquals("(1,2,5,6)", new t_Bound(grown).toString());
	}

	@Test
	void randomsStayWithinTheirLimits()
	{
		t_Random random = new t_Random(1);
		boolean top = false;
		for(int i=0;i<1000;i++)
		{
			int n = random.Integer(5);
			long l = random.Long(5);
			float f = random.Float(2);
			double d = random.Double(2);
			assertTrue(n>=0 && n<=5 && l>=0 && l<=5 && f>=0 && f<2 && d>=0 && d<2);
			top |= n==5 && l==5;
		}
		// The limit itself is reached.
		assertTrue(top);
	}
}
