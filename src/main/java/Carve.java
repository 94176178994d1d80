/*
 * Builds a sprite set from flic data. Each frame is cloned into a block; with repeats, identical
 * frames share one block. Each block is then cropped to its bounds and made into a plain and a
 * horizontally flipped image. anime maps each animation frame to its block index, which Put, PutF
 * and Collide use to find the image and crop offsets, so the frame they receive must be below
 * frames.
 */
import java.awt.Image;

final class Carve {
    /**
     * The first count entries are plain images and the next count are flipped; PutF uses the
     * second half when its face argument is above 0.
     */
    Image map[];		// images, including flipped ones
    int anime[];
    int wide,deep;
    int left_side,right_side;	// maximum side left/right of screen for wide animations

    int count;
    int frames;

    int crop_x[];
    int crop_y[];
    int crop_wide[];
    int crop_deep[];

    Carve(byte[] data,boolean repeats) {
        t_Flic flc = new t_Flic(data,0);
        t_Block temp,block[];
        t_Bound bound;
        boolean match;
        int i,j;

        frames = flc.count;
        anime = new int[frames];
        wide = flc.wide;
        deep = flc.deep;
        block = new t_Block[frames];

        for (i = 0; i < frames; ++i) {
            if (repeats) {
                // An unchanged frame reuses the previous frame's cell. A changed one is compared
                // with every stored block and reuses the first match, or else is stored as a new
                // cell.
                if (flc.Changed()) {
                    match = false;

                    for (j = 0; j < count; ++j) {
                        if (flc.Compare(block[j])) {
                            anime[i] = j;
                            match = true;
                            break;
                        }
                    }

                    if (!match) {
                        block[count] = flc.Clone();
                        anime[i] = count++;
                    }
                } else anime[i] = anime[i - 1];
            } else {
                block[count] = flc.Clone();
                anime[i] = count++;
            }
        
            flc.Next();
        }

        // Two images per cell, plain and flipped.
        map = new Image[count * 2];
 
        crop_x = new int[count];
 	crop_y = new int[count];
	crop_wide = new int[count];
	crop_deep = new int[count];

        for (j = 0; j < count;++j) {                
	    temp = block[j].Clone();
            bound = block[j].Bound();

	    crop_x[j] = bound.x1;
	    crop_y[j] = bound.y1;
	    crop_wide[j] = bound.Wide();
	    crop_deep[j] = bound.Deep();

	    map[j] = block[j].Crop(bound).Image();
	    map[j + count] = temp.Crop(bound).Flip(t_Block.X).Image();
        }

        // The sides lie half a sprite width beyond the applet edges; with wide 64 and an applet
        // width of 640, they are -32 and 672.
        left_side = -wide / 2;
        right_side = t_Applet.wide + wide / 2;
    }

    void Put(int frame,int x,int y) {
	int cell = anime[frame];

	Pdh.screen.Sprite(map[cell],x + crop_x[cell],y + crop_y[cell],crop_wide[cell],crop_deep[cell],t_Screen.CENTER,wide,deep);
    }

    void PutF(int frame,int x,int y,int f) {
	int cell = anime[frame];

	Pdh.screen.Sprite(map[cell + (f > 0 ? count : 0)],x + crop_x[cell],y + crop_y[cell],crop_wide[cell],crop_deep[cell],t_Screen.CENTER,wide,deep);
    }

    boolean Collide(int f,int x1,int y1,t_Point pt) {
 	int x,y,cell;
        t_Bound bound;

	cell = anime[f];
	// x1 and y1 are the sprite centre, so half the sprite size is taken off to reach its top-left
	// corner before the crop offset is added.
	x = x1 + crop_x[cell] - wide / 2;
	y = y1 + crop_y[cell] - deep / 2;

	bound = new t_Bound(x,y,x + crop_wide[cell],y + crop_deep[cell]);

	return pt.Collide(bound);
    }

}
