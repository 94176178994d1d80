/*
 * Runs Pdh as a desktop program: the frame is both the applet's stub and its context, so the
 * applet's parameter, resource, audio and status calls come back to these methods. The constructor
 * fills the parameters, then sizes, adds and packs the applet; main then shows the window and only
 * after that calls init and start. Keys are upper-cased both when stored and when looked up, so
 * parameter names match in any case.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Does the applet host's part for Pdh: a window holding the 480x320 applet, and the parameters
 * its page would pass, given as NAME=VALUE arguments (AUDIO=Y unless one is given).
 */
public class Viewer extends Frame implements AppletStub, AppletContext
{
	final Map<String,String> params = new HashMap<String,String>();
	final Pdh applet = new Pdh();

	Viewer(String[] args)
	{
		super("Pdh");
		params.put("AUDIO", "Y");
		for(String arg : args)
		{
			int i = arg.indexOf('=');
			// Splits at the first '=' only, so a value may itself hold '='. A later duplicate
			// replaces an earlier one, which is how an argument overrides the AUDIO default put
			// first. An argument with no '=' makes i -1, and substring throws.
			params.put(arg.substring(0,i).toUpperCase(), arg.substring(i+1));
		}
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(480,320));
		add(applet);
		pack();
		setResizable(false);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
	}

	public static void main(String[] args)
	{
		Viewer viewer = new Viewer(args);
		// The applet must be showing before init, since its screen is made with createImage.
		viewer.setVisible(true);
		viewer.applet.init();
		viewer.applet.start();
	}

	public boolean isActive() { return(true); }
	public URL getDocumentBase() { return(getCodeBase()); }
	/**
	 * Resources resolve against the root of the class path.
	 */
	public URL getCodeBase() { return(Viewer.class.getResource("/")); }
	public String getParameter(String name) { return(params.get(name.toUpperCase())); }
	public AppletContext getAppletContext() { return(this); }
	public void appletResize(int width, int height) { }

	public AudioClip getAudioClip(URL url) { return(Applet.newAudioClip(url)); }
	public Image getImage(URL url) { return(getToolkit().getImage(url)); }
	public Applet getApplet(String name) { return(null); }
	public Enumeration<Applet> getApplets() { return(Collections.enumeration(Collections.singleton((Applet)applet))); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return(null); }
	public Iterator<String> getStreamKeys() { return(Collections.emptyIterator()); }
}
