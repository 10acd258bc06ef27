/*
 * Acts as the browser for applets run as a desktop program. The constructor scans an HTML file for
 * applet tags, builds each applet with a stub that answers from that tag's attributes and
 * parameters, and adds it to one Frame. start() then shows the frame and runs each applet's init
 * and start steps, and closing the window stops and destroys them and ends the process. The host
 * is itself the context every applet sees, so getApplet and getApplets read the shared name map,
 * and status and document requests become printed lines.
 */
package examples;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the browser's part for the applets, and no more: reads an HTML page, makes each
 * &lt;APPLET CODE=... NAME=... WIDTH=... HEIGHT=...&gt; with its &lt;PARAM NAME=... VALUE=...&gt;
 * tags, gives each one AppletStub and all of them one AppletContext (showStatus and showDocument
 * print to standard output), lays them out in one Frame, then calls init() and start() on each.
 * Argument: the page's file.
 */
public class AppletHost implements AppletContext {
	/**
	 * APPLET matches case-insensitively and across lines: group 1 holds the opening tag's
	 * attributes and group 2 lazily holds the body up to the nearest closing tag. ATTRIBUTE takes
	 * a name and a value that is double-quoted, single-quoted or bare up to whitespace or '>'; in
	 * <param name=N value='a b'> the value a b arrives in group 3.
	 */
	private static final Pattern APPLET = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)</applet>"),
			PARAM = Pattern.compile("(?is)<param\\b([^>]*)>"),
			ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	final Map<String, Applet> applets = new LinkedHashMap<String, Applet>();
	public final Frame frame;
	private final URL page;

	public AppletHost(File file) throws Exception {
		page = file.toURI().toURL();
		frame = new Frame(file.getName());
		frame.setLayout(new FlowLayout());
		Matcher m = APPLET.matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		while (m.find()) {
			// Attributes are parameters too; PARAM tags come after them.
			final Map<String, String> params = attributes(m.group(1));
			// A PARAM whose name matches an attribute in any case replaces that attribute's value,
			// because the map ignores case.
			for (Matcher p = PARAM.matcher(m.group(2)); p.find();) {
				Map<String, String> param = attributes(p.group(1));
				params.put(param.get("NAME"), param.get("VALUE"));
			}
			// CODE may end in .class, which is cut off, so Foo.class loads class Foo; the class is
			// found by name on this program's class path and built with its public no-argument
			// constructor.
			final Applet applet = (Applet) Class.forName(params.get("CODE").replaceFirst("\\.class$", "")).newInstance();
			applet.setStub(new AppletStub() {
				public boolean isActive() {
					return true;
				}

				public URL getDocumentBase() {
					return page;
				}

				public URL getCodeBase() {
					return page;
				}

				public String getParameter(String name) {
					return params.get(name);
				}

				public AppletContext getAppletContext() {
					return AppletHost.this;
				}

				public void appletResize(int width, int height) {
					applet.setSize(width, height);
				}
			});
			Dimension size = new Dimension(Integer.parseInt(params.get("WIDTH")), Integer.parseInt(params.get("HEIGHT")));
			applet.setSize(size);
			// The preferred size is what FlowLayout and pack() use, so the frame sizes itself to
			// the declared dimensions.
			applet.setPreferredSize(size);
			// An applet without NAME is keyed by how many applets came before it: an unnamed
			// applet after one named applet becomes applet1.
			applets.put(params.containsKey("NAME") ? params.get("NAME") : "applet" + applets.size(), applet);
			frame.add(applet);
		}
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				for (Applet a : applets.values()) {
					a.stop();
					a.destroy();
				}
				System.exit(0);
			}
		});
	}

	private static Map<String, String> attributes(String tag) {
		Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		// &amp; is replaced last, so &amp;lt; becomes the text &lt; rather than <.
		for (Matcher a = ATTRIBUTE.matcher(tag); a.find();)
			map.put(a.group(1), (a.group(2) != null ? a.group(2) : a.group(3) != null ? a.group(3) : a.group(4))
					.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&"));
		return map;
	}

	/** Shows the page, then inits and starts each applet. */
	public void start() {
		frame.pack();
		frame.setVisible(true);
		// Every applet is initialised before any is started; validate() lays out the components
		// that init() added.
		for (Applet a : applets.values()) {
			a.init();
			a.validate();
		}
		for (Applet a : applets.values())
			a.start();
	}

	public static void main(String[] args) throws Exception {
		new AppletHost(new File(args[0])).start();
	}

	public Applet getApplet(String name) {
		return applets.get(name);
	}

	public Enumeration<Applet> getApplets() {
		return new Vector<Applet>(applets.values()).elements();
	}

	public void showStatus(String status) {
		System.out.println("status: " + status);
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("show document: " + url + " in " + target);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return new Vector<String>().iterator();
	}
}
