/*
 * Checks that CFJvmVersion compares versions part by part, counting the update after _, against
 * 1.3.0_01.
 */
package coldfusion.applets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CFJvmVersionTest
{
	@Test
	public void comparesPartByPart()
	{
		CFJvmVersion minimum = new CFJvmVersion("1.3.0_01");
		for (String strNewer : new String[] { "1.3.0_01", "1.3.0_02", "1.3.1", "1.4", "17.0.15", "21" })
			assertTrue(strNewer, new CFJvmVersion(strNewer).isAtLeast(minimum));
		// A missing or empty update number, text and null all count as older.
		for (String strOlder : new String[] { "1.3.0", "1.3.0_", "1.2.9_99", "0.9", "abc", null })
			assertFalse(strOlder, new CFJvmVersion(strOlder).isAtLeast(minimum));
	}
}
