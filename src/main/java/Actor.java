/*
 * Drives one on-screen target built from a Target's settings: the constructor copies hit points,
 * carve and stay, then starts a path, and Display is called each frame to advance a stage machine
 * (fly, hit, dying, drop) and draw the current frame. Shot and Missed react to a shot point by
 * changing hit points, stage and carve, or by re-aiming the shared Path. Every stage change resets
 * _frame to 0 so it stays within the new carve's frame count.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

final class Actor {
    final Font FONT_STAT = new Font("Courier",Font.BOLD,11);
    final FontMetrics METRICS_STAT = Toolkit.getDefaultToolkit().getFontMetrics(FONT_STAT);

    final int STAGE_FLY = 1;
    final int STAGE_DYING = 2;
    final int STAGE_DROP = 3;
    final int STAGE_HIT = 4;

    /**
     * A fall starts at 0.5 per step and the speed is multiplied by 1.098 each step, so after 10
     * steps it is about 0.5 * 2.55, roughly 1.27.
     */
    final double GRAVITY_SPEED = 0.5;
    final double GRAVITY_ACCEL = 1.098;


    Target data;
    boolean active;
    boolean dead;
    boolean stay;
    /**
     * For sideways movers this blocks a second flee until the next rebound; for rising movers it
     * marks that the fall back down has begun.
     */
    private boolean _alreadyrunning;
    private int _face;		// 0 = moving left, 1 = moving right
    private int _hitpoints;
    private int _frame;
    private Path _path;
    private int _carve;
    private int _stage;

    Actor(Target t) {
	data = t;

	active = false;
	dead = false;
	_alreadyrunning = false;
	_hitpoints = data.hit_points;
	_carve = data.fly_carve;
	_frame = 0;
	_stage = STAGE_FLY;
	_path = new Path();
	stay = data.stay;
	// Called here so the path has a target before the first Display.
	Travel();
    }

    private double _Speed() {
	// The speed is speed_start plus a random value drawn with speed_gen; _Accel builds the
	// acceleration the same way.
	return Pdh.random.Double(data.speed_gen) + data.speed_start;
    }

    private double _Accel() {
	return Pdh.random.Double(data.accel_gen) + data.accel_start;
    }

    /**
     * A random height, bounded by the screen depth less 40.
     */
    private int _Side() {return Pdh.random.Integer(Pdh.screen.deep - 40);}

    private void _Sound(int sound,double chance) {
	// A sound of -1 means none; chance is compared with Math.random, so 0.25 plays about one time
	// in four.
	if (sound == -1) return;
	if (Math.random() < chance) Pdh.sound.Play(sound);
    }

    void Travel() {
	int x1,x2;	// starting point, ending point

	active = true;

	_Sound(data.sound,data.sound_gen);

	switch (data.move_type) {
	  case 1:	// across the screen from one side to the other

	    // Each direction has even odds. Start and end are the carve's off-screen sides, so the
	    // sprite enters and leaves whole, and _face 1 (left to right) makes PutF draw the flipped
	    // images.
	    if (Math.random() < 0.5) { _face = 1;x1 = Pdh.carve[_carve].left_side;x2 = Pdh.carve[_carve].right_side; } 
            else { _face = 0;x1 = Pdh.carve[_carve].right_side;x2 = Pdh.carve[_carve].left_side; }
		
            _path.Set(x1,_Side());_path.Target(x2,_Side(),_Speed(),_Accel());break;

	  case 2:	// up from the bottom of the screen
            x1 = Pdh.random.Integer(Pdh.screen.wide);
            _path.Set(x1,Pdh.screen.deep);

	    // Rises straight up from the bottom edge to a random height below deep / 1.5, for example
	    // below 320 when deep is 480.
	    _path.Target(x1,Pdh.random.Integer((int) (Pdh.screen.deep / 1.5)),_Speed(),_Accel());break;
	}
    }

    private void _Rebound() {
	int x2;		// ending point opposite side

	// Clearing the flag lets the actor flee once more on its next pass.
	_alreadyrunning = false;
	if (_face == 1) { _face = 0;x2 = Pdh.carve[_carve].left_side; } 
        else { _face = 1;x2 = Pdh.carve[_carve].right_side; }

        _path.Target(x2,_Side(),_Speed(),_Accel());
    }

    /**
     * Returns -1 when already dead or when the point misses the current frame and force is false,
     * 1 when this hit kills, and 0 otherwise. With hit_points 2, the first hit returns 0 and plays
     * the hit animation, and the second returns 1.
     */
    int Shot(t_Point pt,boolean force) {
	if (dead) return -1;

	if (!Pdh.carve[_carve].Collide(_frame,_path.x,_path.y,pt) && !force) 
            return -1;

	_hitpoints--;

	if (_hitpoints <= 0) {
            dead = true;
            _carve = data.die_carve;
            _stage = STAGE_DYING;_frame = 0;
            return 1;
	} else {
	    Pdh.sound.Play(data.hit_sound);

	    _carve = data.hit_carve;
	    _stage = STAGE_HIT;
	    _frame = 0;

	    return 0;
        }
    }

    void Missed(t_Point pt,boolean force) {
	int x2,y2;	// end points opposite side

        // Flees at most once per pass, and never while rising or dead.
        if (_alreadyrunning || data.move_type == 2 || dead) return;

	x2 = _path.x2;
   	y2 = _path.y2;

        // Turns back only when the shot lies ahead in the direction of travel and the actor has
        // not yet crossed the middle, so the nearer edge is behind it. It heads back to its
        // starting height y1; otherwise the old end point is kept.
        if (Math.random() < data.run_gen || force) {
	    if (_face == 0 && pt.x < _path.x) {	// Moving Left
	      if (_path.x > Pdh.screen.wide / 2) {		// Still in the right half
		_face = 1;		// right-side is closest...hence turn around
		x2 = Pdh.carve[_carve].right_side;
                y2 = _path.y1;
	      } 
            }

	    else if (_face == 1 && pt.x > _path.x) {	// Moving Right
              if (_path.x < Pdh.screen.wide / 2) {		// Still in the left half
                _face = 0;			// left-side is closest...hence turn around
		x2 = Pdh.carve[_carve].left_side;
        	y2 = _path.y1;
              }
  	    }
        }

	// Nudges the end height away from the shot by a small random amount.
	if (pt.y < _path.y) y2 += Pdh.random.Integer(5);
	else if (pt.y > _path.y) y2 -= Pdh.random.Integer(5);

	_alreadyrunning = true;

        // Re-aims from the current position with speed raised by run_speed and the same
        // acceleration.
        _path.Target(x2,y2,_path.speed + data.run_speed,_path.accel);
    }


    void Display() {
	if (!active) return;
	
        switch (_stage) {
          case STAGE_FLY:
            if (++_frame >= Pdh.carve[_carve].frames) _frame = 0;

            // Path.Next reports true only on the call after the one that snaps to the end point.
            if (_path.Next()) {
              // A rising target that reaches its peak falls straight down; when it arrives again,
              // the flag is set, so it takes the other branches.
              if (data.move_type == 2 && !_alreadyrunning) {
                _path.Target(_path.x,Pdh.screen.deep,GRAVITY_SPEED,GRAVITY_ACCEL);
                _alreadyrunning = true;
              } else if (stay) _Rebound();
              else active = false;
            }
            break;

          case STAGE_DYING:
            
            // The dying animation plays once. On its last frame the die sound plays, then the
            // actor either drops or goes inactive.
            if (_frame == Pdh.carve[_carve].frames - 1) {
                if (data.die_sound != -1) Pdh.sound.Play(data.die_sound);
                if (data.drops) {
                  _path.Target(_path.x,Pdh.screen.deep,GRAVITY_SPEED,GRAVITY_ACCEL);
                  _stage =STAGE_DROP;
                } else active = false;
            } else ++_frame;

            break;

          case STAGE_DROP:
            if (_path.Next()) active = false;
            break;

          case STAGE_HIT:
            if (_frame == Pdh.carve[_carve].frames - 1) {
                _carve = data.fly_carve;
                _stage = STAGE_FLY;
                _frame = 0;
            } else ++_frame;

            break;
        }

	// The sprite is still drawn on the frame in which active turns false.
	Pdh.carve[_carve].PutF(_frame,_path.x,_path.y,_face);
    }
}
