/**
 * Decodes a FLIC animation from a byte array, one frame per Next call, into the pixel buffer
 * inherited from t_Block. The constructor reads the header through a t_Reader, sizes the buffer,
 * sets an opaque black palette and decodes the first frame. Next hands each chunk to _DecodeChunk,
 * whose decoders turn palette indices into packed colors. Buffer and palette carry over between
 * frames, and delta chunks patch only parts of the buffer, so frames must decode in order and a
 * backward Seek replays from the start.
 */
public class t_Flic extends t_Block {

    //------------------------------------- Basic Constants

    public int[] palette;
    /**
     * point is the 1-based number of the next frame to decode, or -1 once the last has been.
     */
    public int count, point;

    private final int FLI_256_COLOR = 4;
    private final int FLI_DELTA = 7;
    private final int FLI_COLOR = 11;
    private final int FLI_LC = 12;
    private final int FLI_BLACK = 13;
    private final int FLI_BRUN = 15;
    private final int FLI_COPY = 16;

    private final int COLOR_DEPTH = 256;

    //------------------------------------- Data stuff

    private t_Reader m_in;
    private byte[] m_data;

    /**
     * Palette index cleared to 0 after every color chunk; -1 leaves the palette alone.
     */
    private int m_transparent;
    private int m_mass;
    private int m_magic;
    private int m_speed;
    private int m_start;


    //------------------------------------- Constructors

    public t_Flic( byte[] data ) { this( data, -1 ); }

    public t_Flic( byte[] data, int transparent ) {
    	
    	point = 1;
    	m_transparent = transparent;
    	m_in = new t_Reader( data );

    	// File size, not used
    	m_in.Dword();
    	m_magic = m_in.Word();
    	count = m_in.Word();
    	wide = m_in.Word();
    	deep = m_in.Word();

    	m_in.Skip( 4 );

    	// 0xAF11 headers keep a word speed and frames at byte 128; others give a dword speed and a
    	// stored frame offset.
    	if ( m_magic == 0xAF11 ) {
    		
    		m_speed = m_in.Word();
    		m_start = 128;

    	} else {

    		m_speed = m_in.Dword();
    		m_in.Skip( 60 );
    		m_start = m_in.Dword();
    	}

    	m_in.Seek( m_start );

    	m_mass = wide * deep;
		super.Create( wide, deep );

        palette = new int[COLOR_DEPTH];
        // Alpha 0xff keeps unset entries opaque black until a color chunk fills them.
        for ( int i = 0; i < COLOR_DEPTH; i++ ) { palette[i] = 0xff000000; }

        Next();
    }

    //------------------------------------- Buffer Manipulation{w}

    public void Rewind() {

    	point = 1;
    	m_in.Seek( m_start );
    }

    public void Seek( int pos ) {

    	// pos is the 1-based frame to show and point - 1 the one shown; at point 2, Seek(4)
    	// decodes frames 2 to 4, while Seek(1) from point 4 rewinds and replays frame 1.
    	if ( pos == point - 1 ) return;

    	if ( point > pos || point == -1 ) {

    		Rewind();
	    	while ( pos-- > 0 ) Next();
	    	return;
    	}
    	
    	pos -= point - 1;
    	while ( pos-- > 0 ) Next();
    	
    	return;
    }

    public boolean Next() {

    	if ( point == -1 ) return true;

    	int seek = m_in.Position();

		int size = m_in.Dword();
		int magic = m_in.Word();
		int chunks = m_in.Word();
		m_in.Skip( 8 );

		if ( magic == 0xF1FA ) {

			if ( chunks != 0 ) {

				Changed( true );
				for ( int i = 0; i < chunks; i++ ) _DecodeChunk();

			} else {
				
				Changed( false );
			}
		}

		// After the last frame point becomes -1 and Next returns true; otherwise it jumps to the
		// next frame by the stored size.
		if ( point == count ) {

			point = -1;
			return true;
		}

		point++;
		m_in.Seek( seek + size );

		return false;
    }


    private void _DecodeColor( int type ) {

		int skip = 0;
		int packets = m_in.Word();

		for ( int i = 0; i < packets; i++ ) {

			skip += m_in.Byte();
			int change = m_in.Byte();

			// A count byte of 0 means all 256 entries; the next packet's skip counts on from where
			// this one ended.
			if ( change == 0 ) change = COLOR_DEPTH;
			change += skip;

			for ( int j = skip; j < change; j++ ) {

				if ( type == FLI_256_COLOR ) {

					palette[j] = ( m_in.Byte() << 16) | ( m_in.Byte() << 8) | m_in.Byte() | 0xff000000;

				} else {

					// These components are 6-bit, shifted up by 2 into each 8-bit channel, so 63
					// becomes 252.
					palette[j] = ( m_in.Byte() << 18) | ( m_in.Byte() << 10) | ( m_in.Byte() << 2) | 0xff000000;
				}
			}

			skip = change;
		}

		if ( m_transparent != -1 ) palette[m_transparent] = 0;
	}
    
    private void _DecodeCopy() {

		for ( int i = 0; i < m_mass; i++ ) buffer[i] = palette[m_in.Byte()];
	}

    private void _DecodeBlack() { super.Fill( palette[0] ); }

    
	private void _DecodeBrun() {
		
		int offset = 0;
	
		for ( int i = 0; i < deep; i++ ) {
	
			int packets = m_in.Byte();
	
			while ( packets-- > 0 ) {
	
				int size = m_in.Byte();
	
				// A size under 128 repeats one color; from 128 up, 256 - size literal pixels
				// follow, so 254 gives 2. The offset runs on across lines.
				if ( size < 128 ) {
	
					int color = palette[m_in.Byte()];
					while ( size-- > 0 ) buffer[offset++] = color;
	
				} else {

					size = 256 - size;
					while ( size-- > 0 ) buffer[offset++] = palette[m_in.Byte()];
				}
			}
		}
	}


	private void _DecodeLC() {

		int line = m_in.Word();
		int deep = line + m_in.Word();

		for ( int i = line; i < deep; i++ ) {

			int offset = i * wide;
			int packets = m_in.Byte();

			while ( packets-- > 0 ) {

				offset += m_in.Byte();
				int size = m_in.Byte();

				// Opposite of BRUN: a size under 128 copies literal pixels, larger ones repeat one
				// color.
				if ( size < 128 ) {

					while ( size-- > 0 ) buffer[offset++] = palette[m_in.Byte()];

				} else {

					size = 256 - size;

					int color = palette[m_in.Byte()];
					while ( size-- > 0 ) buffer[offset++] = color;
				}
			}
		}
	}


	private void _DecodeDelta() {
		
		int line = 0;
		int lines = m_in.Word();

		for ( int i = 0; i < lines; i++ ) {

			int color0 = -1;
			int packets;
			int option = m_in.Word();

			// Top bits 11 skip lines by the word's negative 16-bit value, so 0xFFFE skips 2; top
			// bits 10 carry a pixel written after the line's packets.
			while ( ( option >> 14 ) == 3 ) {

				line += 0x10000 - option;
				option = m_in.Word();
			}
			
			if ( ( option >> 14 ) == 2 ) {

				color0 = option & 0xff;
				packets = m_in.Word();

			} else {
				
				packets = option;
			}

			int offset = line * wide;
			
			for ( int j = 0; j < packets; j++ ) {

				offset += m_in.Byte();
				int size = m_in.Byte();

				if ( size < 128 ) {

					// Sizes count pixel pairs, so 3 writes 6 pixels.
					for ( int k = 0; k < size; k++ ) {

						buffer[offset++] = palette[m_in.Byte()];
						buffer[offset++] = palette[m_in.Byte()];
					}

				} else {

					int color1 = palette[m_in.Byte()];
					int color2 = palette[m_in.Byte()];
						
					size = 256 - size;
					for ( int k = 0; k < size; k++ ) {

						buffer[offset++] = color1;
						buffer[offset++] = color2;
					}
				}
			}

			if ( color0 != -1 ) {

				buffer[offset++] = palette[color0];
			}

			line++;
		}
	}


	private void _DecodeChunk() {

		int seek = m_in.Position();

	    int size = m_in.Dword();
	    int type = m_in.Word();

	    // Known types return without seeking, so each decoder must consume its whole chunk; other
	    // types are jumped over by size.
	    switch ( type ) {

			case FLI_DELTA: _DecodeDelta(); return;
			case FLI_256_COLOR: _DecodeColor( FLI_256_COLOR ); return;
			case FLI_COLOR: _DecodeColor( FLI_COLOR ); return;
			case FLI_LC: _DecodeLC(); return;
			case FLI_BLACK: _DecodeBlack(); return;
			case FLI_COPY: _DecodeCopy(); return;
			case FLI_BRUN: _DecodeBrun(); return;
	    }

		m_in.Seek( seek + size );
	}

}
