/*
 * Stand-in for the web browser and its Java plug-in. It reads an HTML page and does what the
 * browser does for the page's first <applet> element: creates the class named by its code
 * attribute, hands it this stub and context, puts it in a window of width x height, and calls
 * init() and start(). showDocument navigates nowhere: it prints "showDocument <url> <target>".
 *
 * Usage: java --limit-modules java.desktop -cp target/classes browser.AppletHost page.html
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletStub, AppletContext
{
	private static final String TAG_ATTRIBUTES = "((?:[^>\"']|\"[^\"]*\"|'[^']*')*)";
	private static final Pattern PATTERN_APPLET = Pattern.compile(
		"<applet\\b" + TAG_ATTRIBUTES + ">(.*?)</applet\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PATTERN_PARAM = Pattern.compile(
		"<param\\b" + TAG_ATTRIBUTES + ">", Pattern.CASE_INSENSITIVE);
	private static final Pattern PATTERN_ATTRIBUTE = Pattern.compile(
		"([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

	private final URL m_urlPage;
	/**
	 * The applet element's attributes and params, by lower-case name.
	 */
	private final Map<String, String> m_params = new HashMap<String, String>();
	private final List<String> m_listShown = new ArrayList<String>();
	private Applet m_applet;
	private JFrame m_frame;
	private boolean m_bActive = false;

	/**
	 * Reads the first applet element of the page.
	 */
	public AppletHost(File page) throws IOException
	{
		m_urlPage = page.getAbsoluteFile().toURI().toURL();
		Matcher applet = PATTERN_APPLET.matcher(new String(Files.readAllBytes(page.toPath()), "UTF-8"));
		if (!applet.find())
			throw new IOException("no <applet> element in " + page);

		readAttributes(applet.group(1), m_params);
		Matcher param = PATTERN_PARAM.matcher(applet.group(2));
		while (param.find())
		{
			Map<String, String> attributes = new HashMap<String, String>();
			readAttributes(param.group(1), attributes);
			if (attributes.get("name") != null)
				m_params.put(attributes.get("name").toLowerCase(), attributes.get("value"));
		}
	}

	private static void readAttributes(String strTag, Map<String, String> attributes)
	{
		Matcher m = PATTERN_ATTRIBUTE.matcher(strTag);
		while (m.find())
		{
			String strValue = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			strValue = strValue.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&");
			attributes.put(m.group(1).toLowerCase(), strValue);
		}
	}

	/**
	 * Creates the applet, puts it in a window, calls init() and start() and shows the window,
	 * all on the event dispatch thread. Returns the started applet.
	 */
	public Applet start() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					String strCode = getParameter("code");
					if (strCode.endsWith(".class"))
						strCode = strCode.substring(0, strCode.length() - ".class".length());
					m_applet = (Applet) Class.forName(strCode.replace('/', '.'))
						.getDeclaredConstructor().newInstance();
				}
				catch (ReflectiveOperationException e)
				{
					throw new IllegalArgumentException("cannot create the applet", e);
				}
				m_applet.setStub(AppletHost.this);
				Dimension size = new Dimension(parseSize("width"), parseSize("height"));
				m_applet.setSize(size);
				m_applet.setPreferredSize(size);

				m_frame = new JFrame(m_urlPage.toString());
				m_frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				m_frame.getContentPane().add(m_applet);

				m_applet.init();
				m_applet.start();
				m_bActive = true;

				m_frame.pack();
				m_frame.setVisible(true);
			}
		});
		return m_applet;
	}

	private int parseSize(String strName)
	{
		try
		{
			return Integer.parseInt(getParameter(strName).trim());
		}
		catch (RuntimeException e)
		{
			return 100;
		}
	}

	/**
	 * The lines that showDocument printed, oldest first.
	 */
	public List<String> getShownDocuments()
	{
		return m_listShown;
	}

	// AppletStub

	public boolean isActive()
	{
		return m_bActive;
	}

	public URL getDocumentBase()
	{
		return m_urlPage;
	}

	public URL getCodeBase()
	{
		try
		{
			return new URL(m_urlPage, ".");
		}
		catch (IOException e)
		{
			return m_urlPage;
		}
	}

	public String getParameter(String strName)
	{
		return m_params.get(strName.toLowerCase());
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int iWidth, int iHeight)
	{
	}

	// AppletContext

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String strName)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.singletonList(m_applet));
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String strTarget)
	{
		String strLine = "showDocument " + url + " " + strTarget;
		m_listShown.add(strLine);
		System.out.println(strLine);
	}

	public void showStatus(String strStatus)
	{
	}

	public void setStream(String strKey, InputStream stream)
	{
	}

	public InputStream getStream(String strKey)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return Collections.<String>emptyIterator();
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 1)
		{
			System.err.println("usage: browser.AppletHost page.html");
			System.exit(2);
		}
		AppletHost host = new AppletHost(new File(args[0]));
		host.start();
		host.m_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
