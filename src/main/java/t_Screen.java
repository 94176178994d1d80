import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
* Screen unit.<p>
* A screen and double buffer sized like the background image,<p>
* using colors and different types of fonts.<p>
*/

public class t_Screen extends Canvas
{
  static final int O=0;
  static final int X=1;
  static final int Y=2;
  static final int Z=3;

  static final int CENTER=0;
  static final int TOP=1;
  static final int TOP_RIGHT=2;
  static final int RIGHT=3;
  static final int BOTTOM_RIGHT=4;
  static final int BOTTOM=5;
  static final int BOTTOM_LEFT=6;
  static final int LEFT=7;
  static final int TOP_LEFT=8;

  public int wide,deep,wide2,deep2;
  private Image _image;
  private Image _buffer;
  private Graphics _graphics;
  private t_Bound _area;
  private t_Bound _last;
  private Vector _list;
  private t_Bound _held;
  private Color _background;

/**
  * Constructor.<p>
  * Sets global values, creates double buffer,<p>
  * buffers background image, prepares buffers.<p>
  */
  t_Screen (Applet applet,Image image,Color background) {
    // The image must already be loaded; an unloaded image reports -1 here. Halves truncate, e.g.
    // 641 wide gives wide2 320.
    wide=image.getWidth(null);
    deep=image.getHeight(null);
    wide2=wide/2;
    deep2=deep/2;
    _background=background;
    _held=new t_Bound();
    setBackground(_background);
    setSize(wide,deep);
    // Create Background Image Buffer
    _image=applet.createImage(wide,deep);
    Graphics o=_image.getGraphics();
    o.drawImage(image,0,0,null);
    o.dispose();
    // Create secondary buffer same size as the main screen
    _buffer=applet.createImage(wide,deep);
    _graphics=_buffer.getGraphics();
    // Initialize buffer bounds
    _area=new t_Bound(0,0,wide,deep);
    _last=new t_Bound(_area);
    //Prepare list
    _list=new Vector();
    // Queues the whole screen so the first paint fills the buffer with the background.
    _Clip(_area);
  }

/** 
* Public Interface.<p>
*/

/**
 * Print a Button<p>
 * x,y         position<p>
 * width,height size<p>
 * show        button is drawn raised or sunk<p>
 */
  public void Button(Color color,int x,int y,int width,int height,boolean show) {
    _graphics.setColor(color);
    _graphics.fill3DRect(x,y,width,height,show);
    _Clip(new t_Bound(x,y,x+width,y+height));
  }

/**
 * Clear the screen and paint it with a color.<p>
 * color        color background<p>
 */
  public void Clear(Color color) {
     _Clip(new t_Bound(0,0,wide,deep));
     _graphics.setColor(color);
     _graphics.fillRect(0,0,wide,deep);
  }

/**
 * Flip and update the screen (repaint the changed area). <p>
 */
  public void Flip() {
    // The previous frame's area is merged in because paint erased those sprites only in the
    // buffer, so their old screen pixels are still shown and must be repainted too.
    _held.Set(_last); _last.Set(_area);
    _area.Clip(_held);
    repaint(_area.x1,_area.y1,_area.x2-_area.x1,_area.y2-_area.y1);
  }

/**
 * Draw a Rectangle<p>
 * x,y         position<p>
 * width,height size<p>
 * color color rectangle<p>
 */
  public void Rectangle(Color color,int x,int y,int width,int height) {
    _graphics.setColor(color);
    _graphics.fillRect(x,y,width,height);
    _Clip(new t_Bound(x,y,x+width,y+height));
  }

/**
 * Draw a 2D sprite<p>
 * @param p_sprite Image<p>
 * @param p_x,p_y Position Image<p>
 */
  public void Sprite(Image p_sprite,int p_x,int p_y) {
    Sprite(p_sprite,p_x,p_y,p_sprite.getWidth(null),p_sprite.getHeight(null));
  }

/**
 * Draw a 2D sprite aligned to x,y<p>
 * @param p_sprite Image<p>
 * @param p_x,p_y Position Image<p>
 * @param p_center Alignment of the sprite<p>
 */
  public void Sprite(Image p_sprite,int p_x,int p_y,int p_center) {
    int width=p_sprite.getWidth(null);
    int height=p_sprite.getHeight(null);
    Sprite(p_sprite,p_x,p_y,width,height,p_center,width,height);
  }

/**
 * Draw a sprite on the screen<p>
 * with specifying position & size.<p>
 * Draw 2D Sprite at x,y position.<p>
 * @param p_sprite Image<p>
 * @param p_x,p_y Position Image<p>
 * @param p_w,p_h Size Image<p>
 */
  public void Sprite(Image p_sprite,int p_x,int p_y,int p_w,int p_h) {
    // The region uses p_w,p_h while the image is drawn at its own size, so they must cover the
    // image or its edges stay on screen.
    _Clip(new t_Bound(p_x,p_y,p_x+p_w,p_y+p_h));
    _graphics.drawImage(p_sprite,p_x,p_y,null);
  }

/**
 * Draw a sprite on the screen<p>
 * @param p_sprite Image<p>
 * @param p_x,p_y Position Image<p>
 * @param p_w,p_h Size Image<p>
 * @param p_center Alignment of the sprite<p>
 * @param p_wsprite,p_hsprite Size used for alignment<p>
 */
  public void Sprite(Image p_sprite,int p_x,int p_y,int p_w,int p_h,int p_center,int p_wsprite,int p_hsprite) {
    // Example: CENTER with a 32x16 sprite at 100,50 draws at 84,42. A value with no case, such as
    // BOTTOM_RIGHT, draws at p_x,p_y unchanged.
    switch (p_center) {
      case BOTTOM_LEFT:
        p_x-=p_wsprite;
        break;
      case BOTTOM:
        p_x-=p_wsprite/2;
        break;
      case TOP_LEFT:
        p_y-=p_hsprite;
        p_x-=p_wsprite;
        break;
      case TOP:
        p_y-=p_hsprite;
        p_x-=p_wsprite/2;
        break;
      case TOP_RIGHT:
        p_y-=p_hsprite;
        break;
      case LEFT:
        p_x-=p_wsprite;
        p_y-=p_hsprite/2;
        break;
      case RIGHT:
        p_y-=p_hsprite/2;
        break;
      case CENTER:
        p_x-=p_wsprite/2;
        p_y-=p_hsprite/2;
        break;
    }
    //Draw sprite on the screen view
    _Clip(new t_Bound(p_x,p_y,p_x+p_w,p_y+p_h));
    _graphics.drawImage(p_sprite,p_x,p_y,null);
  }

/**
 * Draw a string at specified position using a font and color.<p>
 * @param font object<p>
 * @param fontmetric object<p>
 * @param text string<p>
 * @param x x string<p>
 * @param y y string<p>
 * @param color color<p>
 */
  public void Text(Font font,FontMetrics metrics,String text,int x,int y,Color color) {
    // Color and font are compared by identity, so an equal but separate object is set again.
    if (_graphics.getColor()!=color)
      _graphics.setColor(color);
    if (_graphics.getFont()!=font)
      _graphics.setFont(font);
    _Clip(new t_Bound(x,y,x+metrics.charsWidth(text.toCharArray(),0,text.length())
      ,y+metrics.getHeight()));
    // drawString takes the baseline, so adding the ascent puts the top of the text at y.
    _graphics.drawString(text,x,y+metrics.getAscent());
  }

/**
 * Draw a string at specified position using a font and color.<p>
 * @param font object<p>
 * @param fontmetric object<p>
 * @param text string<p>
 * @param x x string<p>
 * @param y y string<p>
 * @param color color<p>
 * @param center alignment of the string<p>
 */

  public void Text(Font font,FontMetrics metrics,String text,int x,int y,Color color,int center) {
    if (_graphics.getColor()!=color)
      _graphics.setColor(color);
    if (_graphics.getFont()!=font)
      _graphics.setFont(font);
    int width=metrics.charsWidth(text.toCharArray(),0,text.length());
    int height=metrics.getHeight();
    switch (center) {
      case CENTER:
        x-=width/2; y-=height/2; break;
      case TOP:
        y-=height; x-=width/2; break;
      case TOP_RIGHT:
        y-=height; break;
      case RIGHT:
        y-=height/2; break;
      case LEFT:
        x-=width; y-=height/2; break;
      case TOP_LEFT:
        y-=height;
      case BOTTOM_LEFT:
        x-=width; break;
      case BOTTOM:
        x-=width/2; break;
    }
    _Clip(new t_Bound(x,y,x+width,y+height));
    _graphics.drawString(text,x,y+metrics.getAscent());
  }

  /**
   * Each region widens this frame's area and is also queued so paint restores its background.
   */
  private void _Clip(t_Bound clip) {
    _area.Clip(clip);
    _list.addElement(clip);
  }

/** 
* Redraw the screen, applet need a call to Flip to redraw the screen.<p>
* @param p_graphics Graphics<p>
*/
  public void paint(Graphics p_graphics) {
    // Copy the changed area of the buffer to the screen
    int x1=_area.x1; int y1=_area.y1;
    int x2=_area.x2; int y2=_area.y2;
    // Copy to the screen first, then restore the background into the buffer, so every sprite must
    // be redrawn each frame before Flip.
    p_graphics.drawImage(_buffer,x1,y1,x2,y2,x1,y1,x2,y2,null);
    // Reset to an inverted box (x1=wide, x2=0) before the next frame's regions are gathered into
    // it.
    _area.Set(wide,deep,0,0);
    //Get Size List
    int size=_list.size();
    if (size>0) {
      //Repaint
      for (int i=0;i<size;i++) {
        // Get area coordinates hold in the changes vector
        t_Bound area=(t_Bound)_list.elementAt(i);
        x1=area.x1; y1=area.y1;
        x2=area.x2; y2=area.y2;
        // Restore the background over the changed area
        _graphics.drawImage(_image,x1,y1,x2,y2,x1,y1,x2,y2,null);
      }
      _list.removeAllElements();
    }
  }
  /**
   * Calls paint directly, skipping the default clear to background, so the screen does not flicker
   * between frames.
   */
  public void update(Graphics g) {
    paint(g);
  }
}
