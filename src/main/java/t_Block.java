import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 *                  T_BLOCK - Buffer stuff for use in an applet.
 *
 *	Contains methods for manipulating pixel buffers with an Image object.
 *  All colors are packed into integers using the standard packing.
 *
 */

public class t_Block {

    //------------------------------------- Change Flags
    //
    //      REALLOC and REIMAGE are passed to State(); X, Y, Z and R to Flip().
 
    public final static int REALLOC = 1,
                            REIMAGE = 2;
                            
    /**
     * X, Y and Z each pick one mirror, and R adds a quarter turn done after it. Flip masks the
     * mirror part with 7, so only one of X, Y or Z may be set.
     */
    public final static int X = 1, Y = 2, Z = 4, R = 8;
    public final static int RX = (X + R), RY = (Y + R), RZ = (Z + R);

    //------------------------------------- Data

    public int[] buffer;
    
    public int wide,
				deep;

	public boolean _changed;

    private Image         _image;
    private MemoryImageSource _mis;

	/**
	 * Always wide * deep. Loops run to _mass rather than buffer.length, so any change to wide or
	 * deep must update it.
	 */
	private int _mass;
	private boolean _transparent,
                    _realloc;

    //------------------------------------- Constructors{c}

    public t_Block() {}
    
    private void init() {
    	_transparent = false;
    	// True at start so the first Image() call builds the image source.
    	_realloc = true;
    	_image = null;
	    _changed = true;
    }

    public t_Block( Image img ) { Create( img ); }
    public t_Block( int[] b, int w, int h ) { Create( b, w, h ); }
    public t_Block( int w, int h ) { Create( w, h ); }

    //------------------------------------- Buffer Manipulation{w}
    //
	//	CREATE FROM AN IMAGE
	//		Grabs the pixels of img into a new buffer.


    public t_Block Create( Image img ) {

    	init();
    	
        // The image must already be loaded, because getWidth and getHeight return -1 before that.
        wide = img.getWidth( null );
        deep = img.getHeight( null );
        _mass = deep * wide;
        buffer = new int[ wide * deep ];
        PixelGrabber pg = new PixelGrabber( img, 0, 0, wide, deep, buffer, 0, wide );

        try {

            pg.grabPixels();

        } catch ( InterruptedException e ) { Thread.currentThread().interrupt(); }
        
        return this;
    }


    //	CREATE USING AN ARRAY
    //		Uses the given array as the buffer.

    public t_Block Create( int[] b, int w, int h ) {

        init();
        // The array is used as is, not copied, so the caller and this block share pixels.
        buffer = b;
        wide = w;
        deep = h;
        _mass = w * h;
        return this;
    }


    //  CREATE A BLANK BUFFER
    //  	Creates a blank buffer.

    public t_Block Create( int w, int h ) {

		init();
    	buffer = new int[w * h];
    	wide = w;
    	deep = h;
    	_mass = wide * deep;
    	
    	return this;
    }


	// FILL
	// 		Fills the buffer with a single color.

	public t_Block Fill( int c ) {

	    for (int i = 0; i < _mass; i++) { buffer[i] = c; }
	    _changed = true;
	    return this;
	}


	// COMPARE
	//		Returns a true if the buffer is all a 
	//		single color.

	public boolean Compare( int c ) {

	    for ( int i = 0; i < _mass; i++ ) { if ( buffer[i] != c ) return false; }
	    return true;
	}
    
                     
	// COMPARE BUFFERS
	//		Returns true if compare buffers are identical

	public boolean Compare( t_Block blk ) {

	    // With equal sizes, both buffers are read for _mass pixels.
	    if (( wide != blk.wide ) || ( deep != blk.deep )) return false;
	
		
	    for ( int i = 0; i < _mass; i++ ) { 

			if ( blk.buffer[i] != buffer[i] ) return false;
		}
		
	    return true;
	}


	// Intersect
	//		Returns a buffer with all pixels that aren't the same.
	//		Similar to compute logical XOR.

	public t_Block Intersect( t_Block lastframe ) {

	    if (( wide != lastframe.wide ) || ( deep != lastframe.deep )) return null;
	
		t_Block result = new t_Block( wide, deep );
		
	    // Unchanged pixels stay 0, which a transparent Put skips.
	    for ( int i = 0; i < _mass; i++ ) {	if ( buffer[i] != lastframe.buffer[i] ) result.buffer[i] = buffer[i]; }
		
	    return result;
	}


	// CLONE
	//		Returns a clone buffer of this one.

	public t_Block Clone() {

		t_Block ret = new t_Block( wide, deep );
		System.arraycopy( buffer, 0, ret.buffer, 0, _mass );
		return ret;
	}
     
    
	// CROP    
	//		Crops the buffer to the specified bounds.  x2 and y2 are
	//		inclusive.

	public t_Block Crop( int x1, int y1, int x2, int y2 ) {

	    int w = ( x2 - x1 ) + 1;
	    int h = ( y2 - y1 ) + 1;
	
	    int[] temp = new int[ w * h ];
	
	    int         t = 0,
	    			s = x1 + ( y1 * wide );
	
	    // The loop counts h down to 0, so deep takes its value first. For example, Crop(2,1,5,3)
	    // keeps a 4 by 3 area starting at pixel 2 + wide.
	    deep = h;
	    while ( h-- > 0 ) {
	
	    	System.arraycopy( buffer, s, temp, t, w );
	
	        s += wide;
	    	t += w;
		}
	
		wide = w;
	    _mass = ( w * deep );
	    // A new array replaces buffer, so the image source must be rebuilt, not just refreshed.
	    _realloc = true;
	    _changed = true;
	    buffer = temp;
	    
	    System.gc();
		return this;
	}


    public t_Block Crop( t_Bound bound ) {
        
        Crop( bound.x1, bound.y1, bound.x2, bound.y2 );
        return this;
    }
    
    
    public t_Block Crop( int c ) { 
    	
    	// Shrinks the block to the smallest box holding every pixel not equal to c; with no such
    	// pixel there is no box, and the block stays as it is.
    	t_Bound bound = Bound( c );
    	if ( bound.x1 <= bound.x2 ) Crop( bound );
    	return this;
    	
    }

	// RECOLOR
	// 		Recolors all pixels of a certain color to the target.

    public t_Block Recolor( int s, int t ) {

        for ( int i = 0; i < _mass; i++ ) { if ( buffer[i] == s ) buffer[i] = t; }

		_changed = true;
        return this;
    }
    
    
    // RECOLOR
    //      Recolors all pixels in an array.
    
    public t_Block Recolor( int[] source, int[] target ) {
        
        int len = source.length;
        
        for ( int i = 0; i < _mass; i++ ) { 
            
            for ( int j = 0; j < len; j++ ) {
                            
                // The break stops a later pair from recoloring the pixel again, so a swap such as
                // {a,b} to {b,a} works.
                if ( buffer[i] == source[j] ) {
                    
                    buffer[i] = target[j];
                    break;
                }
            }
        }
        
        _changed = true;
        return this;
    }

    
    // RECOLOR
    //      Recolors all pixels in an array.
    
    public t_Block Recolor( int[] palette, byte[] source, byte[] target ) {
        
        int len = source.length; 

        // Percorre todos os pixels procurando cores correspondentes
        // na paleta e as substitui na ordem encontrada, um a um.
        
        for ( int i = 0; i < _mass; i++ ) { 
            
            for ( int j = 0; j < len; j++ ) {
                            
                // Bytes are signed in Java, so only entries 0 to 127 work as palette indices.
                if ( buffer[i] == palette[source[j]] ) {

                    buffer[i] = palette[target[j]];
                    break;
                }
            }
        }
        
        _changed = true;
        return this;
    }
    
    
    // BOUNDING BOX
    //		Find the bounding box of the pixels that are not color c.
    //		Returns a Bound object.

     private boolean _BoundX ( int y, int c ) {

    	y *= wide;
    	for ( int x = 0; x < wide; x++ ) {

    	    if ( buffer[ x + y ] != c ) return true;
    	}
    
    	return false;
    }

    private boolean _BoundY ( int x, int c ) {

    	for ( int y = 0; y < deep; y++ ) {
    		
    	    if ( buffer[ x + ( y * wide ) ] != c ) return true;
    	}
    
    	return false;
    }

    /**
     * Color 0 is the value a transparent block skips, so this bounds the visible pixels.
     */
    public t_Bound Bound() { return Bound( 0 ); }
    
    public t_Bound Bound( int c ) {
        
        int y1, y2, x1, x2;
        
        // If every pixel equals c, the result is (wide, deep, -1, -1), a box with x1 > x2.
        for ( y1 = 0; y1 < deep; y1++ ) { if ( _BoundX( y1, c )) break; }
        for ( y2 = deep - 1; y2 >= 0; y2-- ) { if ( _BoundX( y2, c )) break; }
        for ( x1 = 0; x1 < wide; x1++ ) { if ( _BoundY( x1, c )) break; }
        for ( x2 = wide - 1; x2 >= 0; x2-- ) { if ( _BoundY( x2, c )) break; }
    	return new t_Bound( x1, y1, x2, y2 );
    }

    public t_Bound Bound( int c, t_Bound bd ) {
        
        int y1, y2, x1, x2;
        
        for ( y1 = bd.y1; y1 < bd.y2; y1++ ) { if ( _BoundX( y1, c )) break; }
        for ( y2 = bd.y2; y2 >= bd.y1; y2-- ) { if ( _BoundX( y2, c )) break; }
        for ( x1 = bd.x1; x1 < bd.x2; x1++ ) { if ( _BoundY( x1, c )) break; }
        for ( x2 = bd.x2; x2 >= bd.x1; x2-- ) { if ( _BoundY( x2, c )) break; }
        return new t_Bound( x1, y1, x2, y2 );
    } 

    
	// FLIP
	//		Flips the image according to the mode parameter.  This uses an
	//		integer of bitfields: { X, Y, Z, R }.  One of X, Y or Z may be
	//		combined with R.

	// -- PRIVATE METHODS -----------------------------------------------------


    private t_Block _FlipX() {
        
	    // After each row, z sits one before that row's start; adding 2*wide moves it to the last
	    // pixel of the next row. With wide 4, z runs from 3 to -1, then -1 + 8 = 7.
	    int w = 0, z = wide - 1, a = wide << 1;
	
	    int[] temp = new int[_mass];
	
	    for ( int y = 0; y < deep; y++ ) {
	    
	        for ( int x = 0; x < wide; x++ ) { temp[w++] = buffer[z--]; }
	
	        z += a;
	    }
	
	    _realloc = true;
	    _changed = true;
	    buffer = temp;
	    System.gc();
	    return this;
	}

	private t_Block _FlipY() {
	
		// Starts at the bottom row and copies rows upward.
		int w = 0, z = _mass - wide;
	
		int[] temp = new int[_mass];
	
		for ( int y = 0; y < deep; y++ ) {
			
			System.arraycopy( buffer, z, temp, w, wide );
	
		    w += wide;
		    z -= wide;
		}
	
		_realloc = true;
		_changed = true;
		buffer = temp;
		System.gc();
		return this;
	}

	private t_Block _FlipZ() {

	    // Reversing the whole array mirrors both axes, giving a half turn.
	    int z = _mass - 1;	
	    int[] temp = new int[_mass];
	
	    for ( int w = 0; w < _mass; w++ ) { temp[w] = buffer[z--]; }
	
	    _realloc = true;
	    _changed = true;
	    buffer = temp;
	    System.gc();
	    return this;
	}

	private t_Block _FlipR() {

	    // Each output row is one source column read bottom to top, a clockwise quarter turn. With
	    // wide 3 and deep 2, z reads 3,0, then -3 + 7 = 4 reads 4,1, then 5,2; the output is 2
	    // wide and 3 deep.
	    int w = 0, z = _mass - wide, a = _mass + 1;

	    int[] temp = new int[_mass];
	
	    for ( int y = 0; y < wide; y++ ) {

	        for ( int x = 0; x < deep; x++ ) {

	            temp[w++] = buffer[z];
	
	            z -= wide;
	        }
	
	        z += a;
	    }

	    int x = wide;
	    wide = deep;
	    deep = x;
	
	    _realloc = true;
	    _changed = true;
	    buffer = temp;
	    System.gc();
	    return this;
	}


	// -- PUBLIC METHOD -------------------------------------------------------

    public t_Block Flip( int mode ) {
        
        // Combined mirror bits such as X + Y match no case and do nothing.
        switch ( mode & 7 ) {
    	
            case X:
     			_FlipX();
     			break;
     			
     		case Y:
     			_FlipY();
     			break;
     			
     		case Z:
     			_FlipZ();
     			break;
        }
        
        // The turn comes after the mirror, so RX mirrors first and then rotates.
        if (( mode & R ) == R ) _FlipR();
        
        return this;
    }


	// PUT BUFFER
	//		Copies the current buffer to the target.

	public t_Block Put( t_Block blk, int x, int y ) {	

	    int toff = 0, xs, ys;
	    
	    
	    // Adjust horizontal or clip.
	    
	    int x2 = x + wide;
	    if ( x < 0 ) { 
 	        
 	        // toff skips the left part that falls off the target, and x becomes 0.
 	        x = x + ( toff = -x );
 	        
 	        if ( x2 > blk.wide ) { x2 = blk.wide; }
	    
		} else if ( x2 >= blk.wide ) {
		    
			if ( x > blk.wide ) return this;
			x2 = blk.wide;
		}
		
		if (( xs = x2 - x ) <= 0 ) return this;
		
		
		// Adjust vertical or clip.
		
		int y2 = y + deep;
		
		if ( y < 0 ) { 
 	        
 	        // Moves toff down -y source rows to skip the rows above the target.
 	        toff -= y * wide;
 	        y = 0;
 	        
 	        if ( y2 > blk.deep ) { y2 = blk.deep; }
	    
		} else if ( y2 >= blk.deep ) {
		    
			if ( y > blk.deep ) return this;
			y2 = blk.deep;
		}
		
		if (( ys = y2 - y ) <= 0 ) return this;
		
		
		for ( int s = x + ( y * blk.wide ), j = 0; j < ys; j++ ) {
			
			if ( _transparent ) {

				for ( int i = 0; i < xs; i++ ) {

					int k = toff + i + ( j * wide );
					// Only the exact value 0 is skipped; other pixels with alpha 0 are still
					// copied.
					if ( buffer[ k ] != 0 ) blk.buffer[ s + i + ( j * blk.wide ) ] = buffer[ k ];
				}
						
			} else {
				
				for ( int i = 0; i < xs; i++ ) { 
					
					blk.buffer[ s + i + ( j * blk.wide ) ] = buffer[ toff + i + ( j * wide ) ]; 
				}
			}
		}

		return this;
	}
	
	public t_Block Put( t_Block blk, t_Point pt ) { return Put( blk, pt.x, pt.y ); }
	public t_Block Put( t_Block blk ) { return Put( blk, 0, 0 ); }    

    //------------------------------------- Effects{w}

	// TRANSPARENT
	//		Set the buffer to operate in transparent mode.  Pixels with the
	//		value 0 are skipped when the buffer is put.

	public t_Block Transparent() {

		_transparent = true;
		return this;
	}


	// TRANSPARENT COLOR
	//		Sets the color c to transparent.

	public t_Block Transparent( int c ) {

		_transparent = true;
		return Recolor( c, 0 );
	}

	// BLUE
	//		Sets every non-transparent pixel to color c.

    public t_Block Blue( int c ) {
        
       	if ( _transparent ) {

            // Pixels with alpha 0, including the transparent value 0, keep their value.
            for ( int i = 0; i < _mass; i++ ) { if (( buffer[i] & 0xff000000 ) != 0 ) buffer[i] = c; }
            _changed = true;

        } else { Fill( c ); }

		return this;
	}


	// FADE
	// 		Modulates the alpha channel.

	public t_Block Fade( int a ) {
		
		// a should be 0 to 255 and replaces the alpha byte. Fade(128) turns 0xff123456 into
		// 0x80123456.
		a <<= 24;

		if ( !_transparent ) {

   			for ( int i = 0; i < _mass; i++ ) { buffer[i] = ( buffer[i] & 0xffffff ) | a; }

		} else {

   			// Pixels with alpha 0 stay as they are, so transparent spots remain 0 for Put.
   			for ( int i = 0; i < _mass; i++ ) { if (( buffer[i] & 0xff000000 ) != 0 ) buffer[i] = ( buffer[i] & 0xffffff ) | a; }
		}

		_changed = true;
		return this;
	}

	// STATE
	//		Explicitly set modification flags.

	public void State( int f ) {

		if (( f & REALLOC ) == REALLOC ) _realloc = true;
		if (( f & REIMAGE ) == REIMAGE ) _changed = true;

	}

	public boolean Changed() { return _changed; }
	public void Changed( boolean c ) { _changed = c; }
    
    
    
    //------------------------------------- Utilities{w}
    
    
    // -- IMAGE -------------------------------------------------------------------------
	//
	//  	This makes a new or cycles the old image block according to it's state.

    public Image Image() {
        
        if ( _realloc ) {
        	
        	_realloc = false;
        	_changed = false;
            if ( _image != null ) { _image.flush(); }
            // The MemoryImageSource is built over the current buffer array and size, so replacing
            // the array or resizing must go through this path.
            _mis = new MemoryImageSource( wide, deep, buffer, 0, wide );
            _image = Toolkit.getDefaultToolkit().createImage( _mis );

			return _image;

        } else if ( _changed ) {

            // Refreshes from the same source after in-place pixel changes.
            _image.flush();
            _image = Toolkit.getDefaultToolkit().createImage( _mis );
            _changed = false;
            return _image;
        }

        return _image;
    }

}
