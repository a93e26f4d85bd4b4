/*
 * Checks the CFCtrlUtils conversions of param strings: hex digits or colour names to colours with
 * a fallback, face, size and weight words to a derived font, true words to booleans, and image
 * words to 16 by 16 icons.
 */
package coldfusion.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;

import org.junit.Test;

public class CFCtrlUtilsTest
{
	@Test
	public void colours()
	{
		assertEquals(new Color(0xFF0000), CFCtrlUtils.convertStringToColor("FF0000"));
		assertEquals(new Color(0x00FF80), CFCtrlUtils.convertStringToColor(" 00ff80 "));
		assertEquals(Color.blue, CFCtrlUtils.convertStringToColor(" blue "));
		assertEquals(Color.pink, CFCtrlUtils.convertStringToColor("Pink"));
		// An unknown name falls back to light gray when no default is passed.
		assertEquals(Color.lightGray, CFCtrlUtils.convertStringToColor("nonsense"));
		// A leading # isn't accepted, so the given default comes back.
		assertEquals(Color.green, CFCtrlUtils.convertStringToColor("#FF0000", Color.green));
	}

	@Test
	public void fonts()
	{
		Font base = new Font("Dialog", Font.PLAIN, 12);
		// A null face keeps the base face while the size and weight replace the base's.
		assertEquals(new Font("Dialog", Font.BOLD, 14), CFCtrlUtils.synthesizeNewFont(base, null, "14", "bold"));
		assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 12),
					 CFCtrlUtils.synthesizeNewFont(base, " Serif ", "x", "BoldItalic"));
		// The same Font object comes back when nothing changes: a blank face, a size with a
		// leading space and a plain weight leave the base as it was.
		assertSame(base, CFCtrlUtils.synthesizeNewFont(base, " ", " 14", "plain"));
		assertSame(base, CFCtrlUtils.synthesizeNewFont(base, null, "0", null));
	}

	@Test
	public void booleans()
	{
		for (String strTrue : new String[] { "y", "YES", " true ", "T" })
			assertTrue(strTrue, CFCtrlUtils.convertStrToBool(strTrue));
		// 1, the empty string and null all read as false here, unlike CFBoolHelper, where 1 is
		// true.
		for (String strFalse : new String[] { "no", "1", "", null })
			assertFalse(strFalse, CFCtrlUtils.convertStrToBool(strFalse));
	}

	@Test
	public void knownImageWordsLoadTheirImages()
	{
		for (String strWord : new String[] { "folder", "computer", "floppy", "fixed", "remote", "cd", "document",
											 "element", "insert", "delete", "sortasc", " SortDesc " })
		{
			ImageIcon icon = CFCtrlUtils.convertStringToImageIcon(null, strWord);
			assertEquals(strWord, 16, icon.getIconWidth());
			assertEquals(strWord, 16, icon.getIconHeight());
		}
		// A name that isn't one of the image words gives null.
		assertNull(CFCtrlUtils.convertStringToImageIcon(null, "chart.gif"));
	}
}
