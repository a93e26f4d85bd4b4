package coldfusion.applets;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import browser.AppletHost;
import coldfusion.util.URLDecoder;
import coldfusion.util.URLEncoder;
import netscape.javascript.JSObject;

/**
 * Starts the example pages of stubs/pages in the applet host, as a user would, and reads what
 * the applets posted to the page's window.
 */
final class Pages
{
	private static final List<Window> s_windows = new ArrayList<Window>();

	/**
	 * Starts a page with params replaced or added, given as name and value pairs. The applet's
	 * form field is cleared first, so a value read later was posted by this applet.
	 */
	static AppletHost start(String strPage, String... params) throws Exception
	{
		File page = new File("stubs/pages", strPage);
		if (params.length > 0)
		{
			String strHtml = new String(Files.readAllBytes(page.toPath()), "UTF-8");
			for (int i = 0; i < params.length; i += 2)
			{
				String strTag = "<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">";
				Matcher m = paramPattern(params[i]).matcher(strHtml);
				strHtml = m.find() ? strHtml.substring(0, m.start()) + strTag + strHtml.substring(m.end())
								   : strHtml.replace("</applet>", strTag + "\n</applet>");
			}
			page = File.createTempFile("page", ".html");
			page.deleteOnExit();
			Files.write(page.toPath(), strHtml.getBytes("UTF-8"));
		}
		AppletHost host = new AppletHost(page);
		window().call("_CF_setFormParam", new Object[] { host.getParameter("CF_form_name"),
														   host.getParameter("CF_param_name"), null });
		s_windows.add(SwingUtilities.getWindowAncestor(host.start()));
		return host;
	}

	static Applet applet(AppletHost host)
	{
		return host.getApplets().nextElement();
	}

	/**
	 * The value of a param of a page of stubs/pages, as the page holds it.
	 */
	static String param(String strPage, String strName) throws Exception
	{
		String strHtml = new String(Files.readAllBytes(new File("stubs/pages", strPage).toPath()), "UTF-8");
		Matcher m = paramPattern(strName).matcher(strHtml);
		m.find();
		return m.group(1);
	}

	private static Pattern paramPattern(String strName)
	{
		return Pattern.compile("<param name=\"" + strName + "\" value=\"([^\"]*)\">", Pattern.CASE_INSENSITIVE);
	}

	/**
	 * An encoded GRIDDESCRIPTION with one field of a segment replaced: segment 0 is the grid's,
	 * segment n that of the nth column.
	 */
	static String withField(String strEncoded, int iSegment, int iField, String strValue) throws Exception
	{
		String[] segments = URLDecoder.decode(strEncoded).split("\001", -1);
		String[] fields = segments[iSegment].split("\002", -1);
		fields[iField] = strValue;
		segments[iSegment] = String.join("\002", fields);
		return URLEncoder.encode(String.join("\001", segments));
	}

	/**
	 * What the applet last posted to its form field.
	 */
	static Object posted(Applet applet)
	{
		JSObject form = (JSObject) window().getMember(applet.getParameter("CF_form_name"));
		return form == null ? null : form.getMember(applet.getParameter("CF_param_name"));
	}

	private static JSObject window()
	{
		return JSObject.getWindow(null);
	}

	static void closeAll() throws Exception
	{
		edt(() -> { for (Window w : s_windows) w.dispose(); s_windows.clear(); return null; });
	}

	static <T> T edt(Callable<T> task) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(task.call());
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	static <T extends Component> T find(Component c, Class<T> type)
	{
		return find(c, type, found -> true);
	}

	static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test)
	{
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Presses, releases and clicks the left button at p, once per click, as a user does.
	 */
	static void click(Component c, Point p, int iClicks) throws Exception
	{
		click(c, p, iClicks, 0);
	}

	/**
	 * The same, with the given modifier keys held down.
	 */
	static void click(Component c, Point p, int iClicks, int iModifiers) throws Exception
	{
		edt(() -> {
			for (int i = 1; i <= iClicks; i++)
			{
				long lWhen = System.currentTimeMillis();
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, lWhen, InputEvent.BUTTON1_DOWN_MASK | iModifiers,
											   p.x, p.y, i, false, MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, lWhen, iModifiers, p.x, p.y, i, false,
											   MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, lWhen, iModifiers, p.x, p.y, i, false,
											   MouseEvent.BUTTON1));
			}
			return null;
		});
	}
}
