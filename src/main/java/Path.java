/**
 * Moves a point toward a target, multiplying the speed by accel each step. Set places the point,
 * Target fixes the end point and step sizes, and each Next call then advances one step.
 */
class Path extends t_Point {
    double speed;
    double accel;

    int x1,y1;
    int x2,y2;		// Ending point

    private double distance;
    private double _xs,_ys;		// Speed and x and y axis
    private double _x,_y;

    private byte _option;
    private boolean _stop;

    public Path() {}

    public void Set(int ax1,int ay1) {
	x = ax1;
	y = ay1;
	_x = x;
	_y = y;
    }

    public void Set(t_Point pt) {Set(pt.x,pt.y);}

    public void Stop() {_stop = true;}

    public void Target(int ax2,int ay2,double newSpeed,double newAccel) {
	x2 = ax2;
	y2 = ay2;

	speed = newSpeed;
	accel = newAccel;

	_stop = false;

	x1 = x;
	y1 = y;

	double dx = x2 - x;
	double dy = y2 - y;
	// At least 1, so a target at the current point gives steps of 0, not 0/0.
	double abs_dx = Math.max(Math.abs(dx), 1);
	double abs_dy = Math.abs(dy);

	// The longer axis moves one pixel per unit of speed: from (0,0) to (10,5), _xs is 1, _ys is
	// 0.5 and distance is about 11.18.
	if (abs_dx >= abs_dy) { _xs = dx / abs_dx; _ys = dy / abs_dx; }
	else { _xs = dx / abs_dy; _ys = dy / abs_dy; }

	distance = Math.sqrt(dx * dx + dy * dy);
    }

    public boolean Next() {
	if (_stop) return true;

        _x += _xs * speed;
	_y += _ys * speed;

        speed *= accel;

        x = (int) _x;
	y = (int) _y;

  	int dx = x - x1;
        int dy = y - y1;

	// Stops once the distance covered from the start reaches the straight-line distance, or once a
	// slowing path falls below speed 0.01, and snaps to the end point.
	if (Math.sqrt(dx * dx + dy * dy) >= distance || (speed < 0.01 && accel < 1.0)) {
	    _stop = true;

            x = x2;
	    y = y2;
	}

	return false;
    }
	
}
