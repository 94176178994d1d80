/**
* Point unit.<p>
* This unit defines geometric Point.<p>
* Members:<p>
*   x,y        Point's coordinates.<p>
*<p>
* Methods:<p>
*   public void Set(p_x,p_y)<br>
*     p_x,p_y    New coordinates.<p>
*     Sets x,y to p_x,p_y.<p>
*<p>
*   public t_Point Add(p_x,p_y)<br>
*     p_x,p_y    Delta values.<p>
*     return  New Point<p>
*     Adds p_x,p_y to x,y<p>
*<p>
*   public t_Point Add(p_point)<br>
*     p_point    Other t_Point.<p>
*     return  New Point<p>
*     Adds p_point.x,p_point.y to x,y<p>
*<p>
*   public t_Point Clone()<br>
*     return  New, identical Point<p>
*     Configure another Point exactly like this one.<p>

*   public boolean Collide(p_point)<br>
*     p_point    Location to check. <p>
*     return     True if Point collides.<br>
*     False otherwise.<p>
*     Checks Point for collision with a location.<p>
*<p>
*   public boolean Collide(p_bounds)<br>
*     p_bounds    Bounds to check. <p>
*     return  True if Point collides.<br>
*     False otherwise.<p>
*     Checks Point for collision with a bounds.<p>
*<p>
*/

public class t_Point {
  public int x;
  public int y;
  public t_Point () {
    x=0;
    y=0;
  }
  public t_Point (int p_x,int p_y) {
    Set(p_x,p_y);
  }
  public void Set(int p_x,int p_y) {
    x=p_x;
    y=p_y;
  }
  /**
   * Returns a new point; this point is left unchanged. 3,4 plus 1,-2 gives 4,2.
   */
  public t_Point Add(int p_x,int p_y) {
    return new t_Point(p_x+x,p_y+y);
  }
  public t_Point Add(t_Point p_point) {
    return new t_Point(p_point.x+x,p_point.y+y);
  }
  /**
   * The copy is independent; moving it does not move this point.
   */
  public t_Point Clone() {
    return new t_Point(x,y);
  }
  public boolean Collide(int p_x,int p_y) {
    if (x==p_x && y==p_y)
      return (true);
    return (false);
  }
  public boolean Collide(t_Point p_point) {
    if (x==p_point.x && y==p_point.y)
      return (true);
    return (false);
  }
  /**
   * All four edges are inclusive, so a point exactly on x2 or y2 counts as colliding.
   */
  public boolean Collide(t_Bound p_bounds) {
    if (x>=p_bounds.x1 && x<=p_bounds.x2 &&
        y>=p_bounds.y1 && y<=p_bounds.y2)
      return (true);
    return (false);
  }
}
