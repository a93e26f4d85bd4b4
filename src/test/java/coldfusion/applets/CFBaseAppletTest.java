/*
 * Starts the text page with the common size, colour and font params and checks that the text field
 * the applet builds takes each one; tearDown disposes every started window.
 */
package coldfusion.applets;

import static coldfusion.applets.Pages.find;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class CFBaseAppletTest
{
	@After
	public void tearDown() throws Exception
	{
		Pages.closeAll();
	}

	@Test
	public void commonParametersReachTheControl() throws Exception
	{
		// Each name and value pair replaces the page's param of that name, or is added before the
		// applet's end tag when the page lacks it.
		JTextField field = find(Pages.applet(Pages.start("text.html", "width", "150", "height", "30",
			"background", "yellow", "textcolor", "FF0000", "font", "Serif", "fontsize", "18",
			"fontweight", "bold")), JTextField.class);
		assertEquals(new Dimension(150, 30), field.getPreferredSize());
		assertEquals(Color.yellow, field.getBackground());
		assertEquals(new Color(0xFF0000), field.getForeground());
		assertEquals(new Font("Serif", Font.BOLD, 18), field.getFont());
	}
}
