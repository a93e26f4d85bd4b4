/*
 * Stand-in for the browser's Java plug-in: the JavaScript window of the page that holds the
 * applet. The page defines one function, _CF_setFormParam(formName, paramName, value), which sets
 * field paramName of form formName to value. Each form is kept as a JSObject whose members are
 * its fields, and each call prints one line "formName.paramName=value" to standard output.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;

public class JSObject
{
	/**
	 * The one window of the page; the host runs one page at a time.
	 */
	private static final JSObject m_window = new JSObject();

	/**
	 * The members of this object: the forms of the window, or the fields of a form.
	 */
	private final Map<String, Object> m_members = new HashMap<String, Object>();

	public static JSObject getWindow(Applet applet) throws JSException
	{
		return m_window;
	}

	public Object getMember(String strName)
	{
		return m_members.get(strName);
	}

	/**
	 * Runs the page's function of that name; only _CF_setFormParam is defined on the page.
	 */
	public Object call(String strFunction, Object[] args) throws JSException
	{
		if (!"_CF_setFormParam".equals(strFunction))
			throw new JSException(strFunction + " is not a function");

		String strForm = String.valueOf(args[0]);
		JSObject form = (JSObject) m_members.get(strForm);
		if (form == null)
		{
			form = new JSObject();
			m_members.put(strForm, form);
		}
		form.m_members.put(String.valueOf(args[1]), args[2]);
		System.out.println(strForm + "." + args[1] + "=" + args[2]);
		return null;
	}
}
