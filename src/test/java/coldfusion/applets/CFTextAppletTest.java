/*
 * Starts the text page and checks that the field posts its text at start and after each edit, and
 * refuses typing past its maximum length.
 */
package coldfusion.applets;

import static coldfusion.applets.Pages.edt;
import static coldfusion.applets.Pages.find;
import static coldfusion.applets.Pages.posted;
import static org.junit.Assert.assertEquals;

import java.applet.Applet;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class CFTextAppletTest
{
	@After
	public void tearDown() throws Exception
	{
		Pages.closeAll();
	}

	@Test
	public void postsItsTextOnStartAndAfterEachChangeWithinMaxLength() throws Exception
	{
		Applet applet = Pages.applet(Pages.start("text.html"));
		assertEquals("Ada", posted(applet));
		JTextField field = find(applet, JTextField.class);

		edt(() -> { field.replaceSelection(" Lovelace"); return null; });
		assertEquals("Ada Lovelace", posted(applet));
		// The field already holds 12 characters at its limit, so the ! is dropped.
		edt(() -> { field.replaceSelection("!"); return null; });
		assertEquals("Ada Lovelace", field.getText());
		// Selecting characters 3 to 12 and replacing them with nothing deletes the surname, and
		// the deletion is posted too.
		edt(() -> { field.setCaretPosition(3); field.moveCaretPosition(12); field.replaceSelection(""); return null; });
		assertEquals("Ada", posted(applet));
	}
}
