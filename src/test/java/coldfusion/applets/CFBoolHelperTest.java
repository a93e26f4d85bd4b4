/*
 * Checks how CFBoolHelper reads the words 1, 0, y, n, yes, no, t, f, true and false, and how it
 * writes a value back in the style of a word it was given.
 */
package coldfusion.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CFBoolHelperTest
{
	@Test
	public void parsesBooleanWords() throws Exception
	{
		// Surrounding spaces and letter case are ignored, as " Yes " and " FALSE" show.
		for (String strTrue : new String[] { "1", "y", " Yes ", "T", "true" })
			assertTrue(strTrue, CFBoolHelper.parseStringAsBool(strTrue));
		for (String strFalse : new String[] { "0", "N", "no", "f", " FALSE" })
			assertFalse(strFalse, CFBoolHelper.parseStringAsBool(strFalse));
		// The empty string and null throw like any unknown word instead of reading as false.
		for (String strBad : new String[] { "2", "", "maybe", null })
			assertThrows(CFParseBooleanException.class, () -> CFBoolHelper.parseStringAsBool(strBad));
	}

	@Test
	public void keepsTheFirstRepresentationSeen() throws Exception
	{
		CFBoolHelper helper = new CFBoolHelper();
		// Y throws here although the static parser reads y as true, and it fixes no style, because
		// the next call's Yes does.
		assertThrows(CFParseBooleanException.class, () -> helper.getOrthoginalBooleanRepresentation("Y", true));
		assertEquals("NO", helper.getOrthoginalBooleanRepresentation("Yes", false));
		// 0 comes out as YES because the helper kept the YES/NO style of the previous call.
		assertEquals("YES", helper.getOrthoginalBooleanRepresentation("0", true));

		// On a fresh helper the result is the boolean argument in the style of the string,
		// upper-cased: 0 with true gives 1.
		assertEquals("1", new CFBoolHelper().getOrthoginalBooleanRepresentation("0", true));
		assertEquals("F", new CFBoolHelper().getOrthoginalBooleanRepresentation("t", false));
		assertEquals("TRUE", new CFBoolHelper().getOrthoginalBooleanRepresentation("false", true));
	}
}
