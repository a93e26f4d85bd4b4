/*
 * Stand-in for the browser's Java plug-in: the exception that the page's JavaScript window
 * throws when a call into the page fails.
 */
package netscape.javascript;

public class JSException extends RuntimeException
{
	public JSException(String strMessage)
	{
		super(strMessage);
	}
}
