/*
 * Checks CFFormat.formatNumber against masks built from 9 and 0 digit places, commas, a decimal
 * point, ^, sign characters, parentheses and a dollar sign.
 */
package coldfusion.applets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CFFormatTest
{
	@Test
	public void digitsSeparatorsAndPadding()
	{
		assertEquals("1,234.50", CFFormat.formatNumber("1234.5", "9,999.00"));
		assertEquals("123", CFFormat.formatNumber("123", "9,999"));
		assertEquals("007", CFFormat.formatNumber("7", "000"));
		// Digits beyond the mask's places are dropped from the left: 12345 in 999 keeps 345.
		assertEquals("345", CFFormat.formatNumber("12345", "999"));
		// Extra decimals are cut, not rounded: 1.256 gives 1.25, not 1.26.
		assertEquals("1.25", CFFormat.formatNumber("1.256", "9.99"));
		assertEquals("12", CFFormat.formatNumber("12", "999.99"));
		// Unlike the . mask, the ^ mask puts one space in front of the number.
		assertEquals(" 12", CFFormat.formatNumber("12", "999^99"));
		assertEquals(" 12.5", CFFormat.formatNumber("12.5", "999^99"));
		// Input that isn't a number comes back unchanged.
		assertEquals("abc", CFFormat.formatNumber("abc", "999"));
	}

	@Test
	public void signsParenthesesAndDollar()
	{
		// Without a sign character the minus is dropped; + shows either sign, - shows only a
		// minus, and parentheses wrap only negatives.
		assertEquals("5", CFFormat.formatNumber("-5", "999"));
		assertEquals("+5", CFFormat.formatNumber("5", "+999"));
		assertEquals("-5", CFFormat.formatNumber("-5", "+999"));
		assertEquals("5", CFFormat.formatNumber("5", "-999"));
		assertEquals("-5", CFFormat.formatNumber("-5", "-999"));
		assertEquals("(42)", CFFormat.formatNumber("-42", "(999)"));
		assertEquals("42", CFFormat.formatNumber("42", "(999)"));
		assertEquals("$1,234.00", CFFormat.formatNumber("1234", "$9,999.00"));
	}
}
