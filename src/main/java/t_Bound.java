/**
 *		BOUNDING BOX
 */

public class t_Bound {

	/**
	 * Corners are inclusive: a box covers x1..x2 and y1..y2, so (0,0,0,0) is one pixel.
	 */
	public int x1,
				y1,
				x2,
				y2;

	public t_Bound() { x1 = 0; y1 = 0; x2 = 0; y2 = 0; }
	public t_Bound( int ax1, int ay1, int ax2, int ay2 ) {

		Set( ax1, ay1, ax2, ay2 );
	}
	
	public t_Bound( t_Bound b ) { Set( b ); }

	public void Set( int ax1, int ay1, int ax2, int ay2 ) {

		x1 = ax1;
		y1 = ay1;
		x2 = ax2;
		y2 = ay2;
	}

	public void Set( t_Bound b ) {

		x1 = b.x1;
		y1 = b.y1;
		x2 = b.x2;
		y2 = b.y2;
	}
	
	public t_Bound Clone() { return new t_Bound( x1, y1, x2, y2 ); }
	
	/**
	 * Width and height count both edges, so x1 = 2, x2 = 5 gives 4.
	 */
	public int Wide() { return ( x2 - x1 + 1 ); }
	public int Deep() { return ( y2 - y1 + 1 ); }
		
	/**
	 * Returns a new box shifted by pt; this box stays unchanged.
	 */
	public t_Bound Add( t_Point pt ) {
		
		return new t_Bound( pt.x + x1, pt.y + y1, pt.x + x2, pt.y + y2 );
	}

	public boolean Collide( int x, int y ) {

		if ( x >= x1 && x <= x2 && y >= y1 && y <= y2 ) return true;
		return false;
	}
	
	public boolean Collide( t_Point pt ) {
		
		if ( pt.x >= x1 && pt.x <= x2 && pt.y >= y1 && pt.y <= y2 ) return true;
		return false;
   }

	/**
	 * Edges are inclusive, so (0,0,4,4) and (4,0,9,4) collide because both hold column 4.
	 */
	public boolean Collide( t_Bound box ) {

		// True when the two boxes share a pixel, also when one holds the other.
		if (
			( ( y1 <= box.y2 ) && ( y2 >= box.y1 ) ) &&
			( ( x1 <= box.x2 ) && ( x2 >= box.x1 ) )
		) return true;

		return false;
	}

	/**
	 * Grows this box outward to cover r as well and never shrinks an edge; (0,0,5,5) with
	 * (3,3,8,8) becomes (0,0,8,8).
	 */
	void Clip( t_Bound r ) {

		if ( r.x1 < x1 ) x1 = r.x1;
		if ( r.y1 < y1 ) y1 = r.y1;
		if ( r.x2 > x2 ) x2 = r.x2;
		if ( r.y2 > y2 ) y2 = r.y2;
	}

	void Clip( int rx1, int ry1, int rx2, int ry2 ) {

		if ( rx1 < x1 ) x1 = rx1;
		if ( ry1 < y1 ) y1 = ry1;
		if ( rx2 > x2 ) x2 = rx2;
		if ( ry2 > y2 ) y2 = ry2;
	}

	public String toString() {
		
		return "(" + x1 + "," + y1 + "," + x2 + "," + y2 + ")";
	}
}
