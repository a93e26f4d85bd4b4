/*
 * Checks CFGridExprColor, which parses a rule of the form (column operator value ? colour :
 * colour) and evaluates it for one cell of a table model. The shared model has a numeric column N
 * and a text column S, with a non-number and a null in its last row.
 */
package coldfusion.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class CFGridExprTest
{
	private static final DefaultTableModel MODEL = new DefaultTableModel(
		new Object[][] { { "250", "open" }, { "40", "closed" }, { "abc", null } }, new Object[] { "N", "S" });

	@Test
	public void malformedExpressionsStayInvalid()
	{
		// Each is rejected for one flaw: a missing parenthesis, ? or :, a missing operator or
		// value, lower-case words, or the column names X and CZ.
		String[] exprs = { "CX GT 100 ? red : black)", "(CX GT 100 red : black)", "(CX GT 100 ? red black)",
						   "(CX GT 100 ? red : black", "(CX 100 ? red : black)", "(cx gt 100 ? red : black)",
						   "(X GT 100 ? red : black)", "(CZ GT 100 ? red : black)", "(CX GT   ? red : black)" };
		for (String strExpr : exprs)
			assertFalse(strExpr, new CFGridExprColor(strExpr).isValid());
		assertTrue(new CFGridExprColor("(CX GT 100 ? red : black)").isValid());
	}

	@Test
	public void numericAndAlphabeticComparisons() throws Exception
	{
		CFGridExprColor numeric = new CFGridExprColor("(CX LT 100 ? red : black)");
		// A number on the right compares numerically: 40 is below 100 and 250 is not.
		assertEquals(Color.red, numeric.evaluate(MODEL, 1, 0));
		assertEquals(Color.black, numeric.evaluate(MODEL, 0, 0));
		// abc can't be compared with a number, so evaluation throws.
		assertThrows(CFGridExprEvalException.class, () -> numeric.evaluate(MODEL, 2, 0));

		// A word on the right compares as text: open sorts after b and abc does not.
		CFGridExprColor alphabetic = new CFGridExprColor("(CX GT b ? red : black)");
		assertEquals(Color.red, alphabetic.evaluate(MODEL, 0, 1));
		assertEquals(Color.black, alphabetic.evaluate(MODEL, 2, 0));
		assertEquals(Color.black, new CFGridExprColor("(CX EQ closed ? red : black)").evaluate(MODEL, 0, 1));
	}

	@Test
	public void currentColumnAgainstNamedColumn() throws Exception
	{
		// C1 compares column 1 of the row, open, although the cell is in column 0; CX compares the
		// cell's own value, 250.
		assertEquals(Color.red, new CFGridExprColor("(C1 EQ open ? red : black)").evaluate(MODEL, 0, 0));
		assertEquals(Color.black, new CFGridExprColor("(CX EQ open ? red : black)").evaluate(MODEL, 0, 0));
	}

	@Test
	public void evaluationErrors()
	{
		CFGridExprColor expr = new CFGridExprColor("(CX EQ open ? red : black)");
		// An incomplete rule, a null model, a negative row and the null cell in row 2 all throw.
		assertThrows(CFGridExprEvalException.class, () -> new CFGridExprColor("(CX ? red)").evaluate(MODEL, 0, 1));
		assertThrows(CFGridExprEvalException.class, () -> expr.evaluate(null, 0, 1));
		assertThrows(CFGridExprEvalException.class, () -> expr.evaluate(MODEL, -1, 1));
		assertThrows(CFGridExprEvalException.class, () -> expr.evaluate(MODEL, 2, 1));
	}
}
