/*
 * Builds grid descriptions by hand and checks how CFGridDescription reads them. The grid segment
 * and column segments are joined with \001, their fields with \002, written | here, and the whole
 * string is URL-encoded as a page would pass it; fields written \003 are the ones treated as not
 * given.
 */
package coldfusion.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;

import org.junit.Test;

import coldfusion.util.URLEncoder;

public class CFGridDescriptionTest
{
	private static CFGridDescription describe(String strGrid, String... columns) throws Exception
	{
		StringBuilder sb = new StringBuilder(strGrid.replace('|', '\002'));
		for (String strColumn : columns)
			sb.append('\001').append(strColumn.replace('|', '\002'));
		return new CFGridDescription(URLEncoder.encode(sb.toString()), null, null);
	}

	@Test
	public void notGivenFieldsKeepTheirDefaults() throws Exception
	{
		// Apart from the two counts, only a 1, the colour red and mode E are given, so background,
		// text colour, max rows and headers keep their defaults.
		CFGridDescription desc = describe("2|3|\003|\003|1|\003|\003|\003|red|\003|\003|\003|E|\003",
			"NAME|N|Y|\003|\003|\003");
		assertEquals(2, desc.getColumnCount());
		assertEquals(3, desc.getRowCount());
		assertEquals(Color.white, desc.getBackgroundColor());
		assertEquals(Color.red, desc.getSelectionColor());
		assertEquals(Color.black, desc.getTextColor());
		assertEquals(CFGridDescription.EDIT, desc.getSelectMode());
		assertEquals(0, desc.getMaxRows());
		assertTrue(desc.getUseRowHeaders() && desc.getUseColumnHeaders());

		// The unset column 0 reads as hidden, read-only, unnamed and right-aligned, while column 1
		// is visible with no DB name.
		assertFalse(desc._columnIsVisible(0));
		assertTrue(desc._columnIsReadOnly(0));
		assertNull(desc._getColumnDisplayName(0));
		assertEquals(CFGridDescription.RIGHT_ALIGN, desc._getColumnAlignment(0));
		assertTrue(desc._columnIsVisible(1));
		assertNull(desc._getColumnDBName(1));
	}

	@Test
	public void valueListsExpandNumericRanges() throws Exception
	{
		// Field 25 holds the list, split on ;: empty entries and surrounding spaces drop out, 3-5
		// expands to 3, 4, 5, the reversed 9-7 expands upward to 7, 8, 9, while -5 and 0-5 stay as
		// written.
		String strColumn = "CODE|Y|N|Code" + "|\003".repeat(20) + "|;|3-5;-5;0-5;9-7; x ;|\003";
		CFGridDescription desc = describe("1|1", strColumn);
		assertEquals(Arrays.asList("3", "4", "5", "-5", "0-5", "7", "8", "9", "x"), desc._getColumnValues(0));
		// The display list, given as \003, stays null.
		assertNull(desc._getColumnValuesDisplay(0));
	}

	@Test
	public void badNumbersAndUndecodableDescriptions() throws Exception
	{
		// A grid count that isn't a number throws, a \003 in the first count throws since it has
		// no default, and so does text in field 4 of a column.
		assertThrows(NumberFormatException.class, () -> describe("1|x"));
		assertThrows(NumberFormatException.class, () -> describe("\003|1"));
		assertThrows(NumberFormatException.class, () -> describe("1|1", "A|Y|N|A|wide"));
		// A string that fails URL decoding, %zz, gives an empty read-only grid instead of
		// throwing.
		CFGridDescription desc = new CFGridDescription("1%zz", null, null);
		assertEquals(0, desc.getColumnCount());
		assertEquals(CFGridDescription.READONLY, desc.getSelectMode());
	}
}
