/**
* Shoot unit.<p>
* This is a missile system, a normal Point plus movement.<p>
*<p>
* Members:<p>
*   x,y       Current Point position.<p>
*<p>
*   speed     Current Point speed.<p>
*     Measured at pixels/cycle.<p>
*<p>
*   accel     Current movement acceleration. <p>
*<p>
* Methods:<p>
*   public void Create(p_start)<br>
*     p_start    Start location to reuse.<p>
*     Creates a new normal shot Point.<p>
*<p>
*   public void Create(p_x,p_y)<br>
*     p_x,p_y    Location to reuse.<p>
*     Creates a new normal shot Point.<p>
*<p>
*   public double Distance()<br>
*     Distance from start to end point.<p>
*<p>
*   public void Target(x,y,speed,accel[,option])<br>
*     x,y        New location to seek.<p>
*     speed      Speed in pixels/cycle.<p>
*     accel      Acceleration per cycle.<p>
*     option     PASS keeps moving, STOP stops at target.<p>
*     Creates a seeking Point moving towards a new location.<p>
*<p>
*   public void Vector(r,s,a[,d])<br>
*     r          Direction in degrees.<p>
*     s          Speed in pixels/cycle.<p>
*     a          Acceleration per cycle.<p>
*     d          Delta pixels until stop.<p>
*     Creates a Point moving in a direction.<p>
*<p>
*   public boolean Next()<br>
*     returns    true if Point has stopped.<br>
*       false if still moving.<p>
*     Moves Point along its path.<p>
*/
public class t_Shoot extends t_Point {
  public static final byte PASS=0;
  public static final byte STOP=-1;
  public double speed;
  public double accel;
  public int _x1,_y1;
  public int _x2,_y2;
  public double _xs,_ys;
  private double _x,_y;
  private double _distance;
  private byte _option;
  private boolean _stop;
  public t_Shoot() {
    Create(0,0);
  }
  public t_Shoot(t_Point start) {
    Create(start.x,start.y);
  }
  public t_Shoot(int x,int y) {
    Create(x,y);
  }
  public void Create(int x,int y) {
    this.x=x;
    this.y=y;
    // The doubles keep the sub-pixel position, so speeds below 1 still add up while x,y hold the
    // truncated values.
    _x=this.x;
    _y=this.y;
  }
  public void Create(t_Point start) {
    this.Create(start.x,start.y);
  }
  public void Stop() {
    _stop=true;
  }
  public double Distance() {
    return _distance;
  }
  public void Target(int x,int y,double speed,double accel) {
    this.Target(x,y,speed,accel,STOP);
  }
  public void Target(int x,int y,double speed,double accel,byte option) {
    _x2=x;
    _y2=y;
    this.speed=speed;
    this.accel=accel;
    _option=option;
    _stop=false;
    _x1=this.x;
    _y1=this.y;
    double dx=x-this.x;
    double dy=y-this.y;
    double abs_dx=Math.max(Math.abs(dx),1);
    double abs_dy=Math.abs(dy);
    // Steps are scaled so the larger axis moves 1 per unit of speed; 6 right and 3 down give _xs
    // 1, _ys 0.5. abs_dx is at least 1, so a target at the current point gives steps of 0, not 0/0.
    if (abs_dx>=abs_dy) {
      _xs=dx/abs_dx;
      _ys=dy/abs_dx;
    } else {
      _xs=dx/abs_dy;
      _ys=dy/abs_dy;
    }
    // Straight-line length; Next stops once the distance travelled from _x1,_y1 reaches it.
    _distance=Math.sqrt((dx*dx)+(dy*dy));
  }
  public void Vector(double r,double speed,double accel) {
    _x2=0;
    _y2=0;
    this.speed=speed;
    this.accel=accel;
    _option=PASS;
    _stop=false;
    // Degrees to radians; 0 moves up (negative y) and 90 moves right, e.g. sin 90 is 1 and -cos 90
    // is 0.
    r=(r/360)*Math.PI*2;
    _xs=Math.sin(r);
    _ys=-Math.cos(r);
  }
  public void Vector(double r,double speed,double accel,int pixels) {
    _x2=0;
    _y2=0;
    this.speed=speed;
    this.accel=accel;
    _option=STOP;
    _stop=false;
    _x1=this.x;
    _y1=this.y;
    r=(r/360)*Math.PI*2;
    _xs=Math.sin(r);
    _ys=-Math.cos(r);
    double abs_xs=Math.abs(_xs);
    double abs_ys=Math.abs(_ys);
    double lim;
    // Rescaled like Target so the larger axis step is 1; 45 degrees gives 1,-1.
    if (abs_xs>=abs_ys)
      lim=1/abs_xs;
    else
      lim=1/abs_ys;
    _xs*=lim;
    _ys*=lim;
    _x2=x+(int)(_xs*pixels);
    _y2=y+(int)(_ys*pixels);
    int dx=_x2-this.x;
    int dy=_y2-this.y;
    _distance=Math.sqrt((dx*dx)+(dy*dy));
  }
  public boolean Next() {
    // PASS never stops and always returns false; Stop() has no effect in this mode.
    if (_option==PASS) {
      _x+=_xs*speed;
      _y+=_ys*speed;
      speed+=accel;
      x=(int)_x;
      y=(int)_y;
      return (false);
    }
    if (_stop==false) {
      _x+=_xs*speed;
      _y+=_ys*speed;
      speed+=accel;
      x=(int)_x;
      y=(int)_y;
      int dx=this.x-_x1;
      int dy=this.y-_y1;
      double dist=Math.sqrt((dx*dx)+(dy*dy));
      // On reaching or passing the target it snaps to _x2,_y2; this call still returns false and
      // the next returns true.
      if (dist>=_distance) {
        _stop=true;
        x=_x2;
        y=_y2;
      }
      return (false);
    }
    return (true);
  }
}
