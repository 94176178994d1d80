import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.DataInputStream;

import sun.audio.AudioDataStream;
import sun.audio.AudioStream;

/**
	An applet subclass that provides some commonly used calls.

        wide = Current applet width
        deep = Current applet height

		int Initialize()

			Called once by the applet thread before the frame loop starts.
			A value of -1 shuts the applet down.

        void Flip()

			Called once per frame by the applet thread.

        void Destroy()

			Called when the applet is destroyed.

			Thread timing:-

            void Rate( int rate )           saves the fps value and sets the sleep slice
            int Rate()                      returns the fps value
            void Delay( long millis )       busy-waits for the given millisecs

*/
public class t_Applet extends Applet implements Runnable {

	/**
	 * These are static, so every applet instance in the same VM shares the size set by the last
	 * init().
	 */
	public static int wide;						/*  Current Width            */
	public static int deep;						/*  Current Height           */

	private Thread _thread;						/*  Thread stuff             */
	private int _rate;							/*  Raw rate requested       */
	private int _sleep;							/*  Thread slice in millisecs*/
	private String _info = null;				/*  Information block        */
												/*  for the applet           */
	private String[][] _params = null;			/*  Parameter block for info */

	private boolean _running = false;			/*  Running flag             */

	// ---------------------------------------------INFORMATION----------------
	public void Information(String i, String[][] p) {
		_info = i; _params = p;
		Console("\n" + i);
	}

	// ---------------------------------------------APPLET INFO----------------
	public String getAppletInfo() {
		return _info;
	}

	public String[][] getParameterInfo() {
		return _params;
	}

	// ---------------------------------------------INITIALIZE-----------------
	public int Initialize() {

		// Returning -1 makes run() exit the VM, so a subclass must override
		// this to keep running.
		return -1;
	}

	public void Destroy() {

	}

	// ---------------------------------------------INIT-----------------------
	public void init() {

		wide = getSize().width;
		deep = getSize().height;

		Status("");
		// The default of 30 frames per second gives a 33 ms sleep (1000/30, truncated).
		Rate( 30 );
	}

	// ---------------------------------------------DESTROY--------------------
	public void destroy() {

		_thread.stop();
		Destroy();
	}

	// ---------------------------------------------PARAMETER BOOLEAN----------
	public boolean ParameterBoolean( String name ) {

		String value = getParameter( name );
		// Only the exact value "N" yields false; any other text, or none, counts as true.
		return ("N".equals( value )) ? false : true;
	}

	// ---------------------------------------------PARAMETER STRING-----------
	public String ParameterString( String name, String def ) {

		String value = getParameter( name );
		return (value == null) ? def : value;
	}

	// ---------------------------------------------PARAMETER INTEGER----------
	public int ParameterInteger( String name, int def ) {

		// A missing parameter makes parseInt throw NumberFormatException, so absent and malformed
		// values both keep def.
		try { def = Integer.parseInt( getParameter( name )); }
		catch ( NumberFormatException e ) {}
		return def;
	}

	// ---------------------------------------------LOAD AUDIO FILE------------
	public AudioDataStream Audio( String f ) {

		AudioDataStream ads = null;

		try {

			AudioStream as = new AudioStream( getClass().getResourceAsStream( f ));
			ads = new AudioDataStream( as.getData() );

		} catch ( Exception e ) {}

		// Null when the resource is missing or cannot be read.
		return ads;
	}

	// ---------------------------------------------LOAD IMAGE FILE------------
	public Image Image( String f ) {

		Image image = Toolkit.getDefaultToolkit().createImage( getData( f ));

		MediaTracker tracker = new MediaTracker( this );
		tracker.addImage( image, 0 );

		// Busy-wait until the image has been loaded
		while ( !tracker.checkAll( true ));

		return image;
	}

	// ---------------------------------------------READ FILE------------------
	public byte[] getData( String f ) {

		byte[] data = null;
		DataInputStream in = new DataInputStream( getClass().getResourceAsStream( f ));

		try {

			// Read to the end, since available() may tell less than the whole resource.
			data = in.readAllBytes();
			in.close();

		} catch ( Exception e ) {
		}

		return data;
	}

	// ---------------------------------------------OUT TO CONSOLE-------------
	public void Console( String msg ) { System.err.println( msg ); }

	// ---------------------------------------------OUT TO STATUS--------------
	public void Status( String msg ) { showStatus( msg ); }

	// ---------------------------------------------RATE-----------------------
	public void Rate( int r ) {

		_rate = r;
		// Throws on 0, and above 1000 the sleep becomes 0. Each frame lasts Flip's run time plus
		// this sleep, so the real rate is below r.
		_sleep = 1000/_rate;
	}

	public int Rate() { return _rate; }

	// ---------------------------------------------DELAY----------------------
	public void Delay( long ms ) {

		// Spins the CPU for the whole wait instead of sleeping.
		long start = System.currentTimeMillis();
		while (( System.currentTimeMillis() - start ) < ms );
	}

	// ---------------------------------------------APPLET THREAD LOOP---------
	public void start() {

		_thread = new Thread( this );
		_running = true;
		_thread.start();
	}

	public void Flip() {}

	public void run() {

		if ( Initialize() == -1 ) {
			
			// Exits first: stopping the current thread throws at once, so nothing after it runs.
			System.exit( -1 );
			_thread.stop();
			
		}

		// _running is only ever set true, so the loop ends only when the thread is stopped.
		while ( _running ) {

			Flip();
			
			try {
				           
				Thread.sleep (_sleep);
			
			} catch (InterruptedException e){}
		
		}
	
	}

	public void stop() { _thread.stop(); }
}
