/**
 * Moves a point in equal steps from the Start point to the Target point; Next gives c - 1
 * positions, ending on the target, then returns true.
 */
final class Beam extends t_Point {
  int frame;
  private int _count;
  private int _x;
  private int _y;
  private double _dx;
  private double _dy;

  Beam(int c) {
    _count = c - 2;
  }

  void Start(int x,int y) {
    _x = x;_y = y;
  }

  void Target(int x2,int y2) {
    frame = 0;
    x = _x;y = _y;
    _dx = (double) (x2 - x) / _count;_dy = (double) (y2 - y) / _count;
  }

  boolean Next() {
    if (frame > _count) return true;

    x = _x + (int) (_dx * frame);
    y = _y + (int) (_dy * frame);
    ++frame;

    return false;
  }

}
