/*
 * Parses an expression of the form (cN OP value ? a : b) once, in the constructor, into a column
 * selector, an operator, a comparison value and two result objects built by the subclass's
 * parseResultObject. A failed parse is swallowed and only leaves isValid false, after which
 * evaluate refuses to run. evaluate(model, row, col) reads one cell, compares its text with the
 * stored value and returns the true or false result object. Whether that comparison is numeric or
 * textual is decided at the first evaluation and kept, so instances carry mutable state across
 * calls. Failures surface as exceptions whose message is a numeric id.
 */
package coldfusion.applets;

import javax.swing.table.TableModel;

/**
 * Conditional cell expression of the form
 *
 * (cN OP value ? trueResult : falseResult)
 *
 * where N is a column number, or X for the column of the cell being
 * evaluated, and OP is EQ, LT or GT.  Subclasses turn the result
 * parts into objects.
 */
public abstract class CFGridExpr
{
	/**
	 * Whether the expression parsed successfully.
	 */
	public boolean isValid()
	{
		return m_bIsValid;
	}

	/**
	 * Checks validity, model and non-negative indexes in that order, reads the chosen cell and
	 * delegates to evaluate(String); a null cell or a null result object throws rather than
	 * returning null. For (C2 GT 5 ? red : black) at row 0, column 2 of row 0 is read whatever col
	 * is.
	 */
	public Object evaluate(TableModel model, int row, int col)
	throws CFGridExprEvalException
	{
		if( !m_bIsValid )
			throw new CFGridExprEvalException(EX_ID_3);

		if( model == null )
			throw new CFGridExprEvalException(EX_ID_4);

		if( (row < 0) || (col < 0) )
			throw new CFGridExprEvalException(EX_ID_5);

		// Without an explicit column number, the expression
		// tests the value in the given column.
		int tmpIndex = col;
		// Both COL_CURRENT, written CX, and COL_UNKNOWN fall back to the column of the cell being
		// evaluated.
		if( (m_iColIndex != COL_UNKNOWN) && (m_iColIndex != COL_CURRENT) )
			tmpIndex = m_iColIndex;

		Object obj = model.getValueAt(row, tmpIndex);

		if( obj == null )
			throw new CFGridExprEvalException(EX_ID_6);

		Object objResult = evaluate( obj.toString() );

		if( objResult == null )
			throw new CFGridExprEvalException(EX_ID_7);

		return objResult;
	}




	/**
	 * Output some internals for tracking down rogue init problems
	 */
	public void debugDump()
	{
		// Writes to standard output, not to any log.
		System.out.println(
		  "Evaluation Object:\n" +
		  "\n" +
		  " m_bIsValid: " + String.valueOf(this.m_bIsValid) + "\n" +
		  " m_iColIndex: " + String.valueOf(this.m_iColIndex) + "\n" +
		  " m_iOperator: " + String.valueOf(this.m_iOperator) + "\n" +
		  " m_iDataType: " + String.valueOf(this.m_iDataType) + "\n" +
		  " m_strValue: " + ((this.m_strValue == null) ? "NULL" : this.m_strValue.toString()) + "\n" +
		  " m_objTrue: " + ((this.m_objTrue == null) ? "NULL" : this.m_objTrue.toString()) + "\n" +
		  " m_objFalse: " + ((this.m_objFalse == null) ? "NULL" : this.m_objFalse.toString()) + "\n"
		);
	}




	/**
	 * A parse exception leaves m_bIsValid false, but fields assigned before the failing step keep
	 * their parsed values.
	 */
	protected CFGridExpr(String strExpr)
	{
		try
		{
			parse(strExpr);
			m_bIsValid = true;
		}
		catch( CFGridExprParseException cfgexpee ) { /* an unparsable expression stays invalid */ }
	}


	/**
	 * Implemented in subclasses
	 */
	protected abstract Object
	parseResultObject(String strBlob) throws CFGridExprParseException;




	/**
	 * Trims and upper-cases first, so c3 gives 3 and cx gives COL_CURRENT; anything after the X is
	 * ignored. C 3 fails with EX_ID_7, since the space after the C reaches Integer.parseInt.
	 */
	protected int parseColumnNumber(String strBlob) throws CFGridExprParseException
	{
		int retValue = COL_UNKNOWN;

		String tmpString = strBlob.trim();
		tmpString = tmpString.toUpperCase();

		if( (tmpString.length() < 2) || (tmpString.charAt(0) != 'C') )
			throw new CFGridExprParseException(EX_ID_6);

		if( tmpString.charAt(1) == 'X' )
			retValue = COL_CURRENT;
		else
		{
			try
			{
				// The column number follows the 'C'.
				retValue = Integer.parseInt( tmpString.substring(1) );
			}
			catch( NumberFormatException nfe )
			{ throw new CFGridExprParseException(EX_ID_7); }
		}

		return retValue;
	}




	/**
	 * Accepts EQ, LT or GT in any case after trimming; parse always passes exactly the two
	 * characters it located.
	 */
	protected int parseOperator(String strBlob) throws CFGridExprParseException
	{
		int retValue = OP_UNKNOWN;

		String tmpString = strBlob.trim();
		tmpString = tmpString.toUpperCase();

		if( tmpString.length() < 2 )
			throw new CFGridExprParseException(EX_ID_9);

		if( tmpString.equals("EQ") )
			retValue = OP_EQUALS;
		else if( tmpString.equals("LT") )
			retValue = OP_LESSTHAN;
		else if( tmpString.equals("GT") )
			retValue = OP_GREATERTHAN;
		else
			throw new CFGridExprParseException(EX_ID_8);

		return retValue;
	}




	/**
	 * A value that is blank after trimming fails with EX_ID_10.
	 */
	protected String parseValue(String strBlob) throws CFGridExprParseException
	{
		// Any non-whitespace data is acceptable here.

		String retValue = strBlob.trim();

		if( retValue.length() == 0 )
			throw new CFGridExprParseException(EX_ID_10);

		return retValue;
	}




	/**
	 * On first use the type becomes numeric if m_strValue parses as an int, otherwise alphabetic.
	 * Numeric: value 5 against cell " 12 " gives 12 > 5, so GT returns m_objTrue, while a
	 * non-integer cell throws EX_ID_1. Alphabetic uses case-sensitive String.compareTo, so apple
	 * LT banana returns m_objTrue.
	 */
	protected Object evaluate(String strTableValue) throws CFGridExprEvalException
	{
		// If a TYPE hasn't been picked, get automated!
		if( m_iDataType == TYPE_UNKNOWN )
		{
			try
			{
				Integer.parseInt(m_strValue);
				m_iDataType = TYPE_NUMERIC;
			}
			catch( NumberFormatException nfe )
			{
				m_iDataType = TYPE_ALPHABETIC;
			}
		}

		String strTmp = strTableValue.trim();
		int iCompare = 0;


		if( m_iDataType == TYPE_NUMERIC )
		{
			int iTableValue = 0;
			int iEvalValue = 0;

			try
			{
				iTableValue = Integer.parseInt(strTmp);
				iEvalValue = Integer.parseInt(m_strValue);
			}
			catch( NumberFormatException nfe )
			{ throw new CFGridExprEvalException(EX_ID_1); }

			switch( m_iOperator )
			{
				case OP_EQUALS:
					return (iTableValue == iEvalValue) ? m_objTrue : m_objFalse;

				case OP_LESSTHAN:
					return (iTableValue < iEvalValue) ? m_objTrue : m_objFalse;

				case OP_GREATERTHAN:
					return (iTableValue > iEvalValue) ? m_objTrue : m_objFalse;
			}
		}
		else
		{
			// In this alphabetic case, the table value is compared
			// against the expression value, as in the numeric case.

			iCompare = strTmp.compareTo(m_strValue);

			switch( m_iOperator )
			{
				case OP_EQUALS:
					return (iCompare == 0) ? m_objTrue : m_objFalse;

				case OP_LESSTHAN:
					return (iCompare < 0) ? m_objTrue : m_objFalse;

				case OP_GREATERTHAN:
					return (iCompare > 0) ? m_objTrue : m_objFalse;
			}
		}

		// Reached only when m_iOperator matches none of the three operators.
		throw new CFGridExprEvalException(EX_ID_2);
	}




	/**
	 * Tracing (C1 EQ 5 ? red : blue): the parenthesis is at 0 and EQ at 4, so the column text is
	 * "C1 " giving 1, the value is " 5 " trimmed to 5, and red and blue go to parseResultObject.
	 * EQ is searched first, then LT, then GT, case-sensitively, so a lowercase operator fails with
	 * EX_ID_2.
	 */
	private void parse(String strExpr)
	throws CFGridExprParseException
	{
		int oparenIndex = strExpr.indexOf('(', 0);
		if( oparenIndex == -1 )
			throw new CFGridExprParseException(EX_ID_1);

		int strIndex;

		if( (strIndex = strExpr.indexOf("EQ", oparenIndex+1)) == -1 )
			if( (strIndex = strExpr.indexOf("LT", oparenIndex+1)) == -1 )
				if( (strIndex = strExpr.indexOf("GT", oparenIndex+1)) == -1 )
					throw new CFGridExprParseException(EX_ID_2);

		int questionIndex = strExpr.indexOf('?', strIndex+2);
		if( questionIndex == -1 )
			throw new CFGridExprParseException(EX_ID_3);

		int colonIndex = strExpr.indexOf(':', questionIndex+1);
		if( colonIndex == -1 )
			throw new CFGridExprParseException(EX_ID_4);

		int cparenIndex = strExpr.indexOf(')', colonIndex+1);
		if( cparenIndex == -1 )
			throw new CFGridExprParseException(EX_ID_5);

		// Don't send any extra non-essentials down the line to the sub-parsers
		m_iColIndex  = parseColumnNumber( strExpr.substring(oparenIndex+1,strIndex) );
		m_iOperator  = parseOperator( strExpr.substring(strIndex,strIndex+2) );
		m_strValue   = parseValue( strExpr.substring(strIndex+2,questionIndex) );
		m_objTrue    = parseResultObject( strExpr.substring(questionIndex+1,colonIndex) );
		m_objFalse   = parseResultObject( strExpr.substring(colonIndex+1,cparenIndex) );

		return;
	}




	/**
	 * Set by parse during construction, except m_iDataType, which evaluate fixes on first use.
	 */
	private boolean         m_bIsValid   = false;
	private int             m_iColIndex  = COL_UNKNOWN;
	private int             m_iOperator  = OP_UNKNOWN;
	private int             m_iDataType  = TYPE_UNKNOWN;
	private String          m_strValue   = null;
	private Object          m_objTrue    = null;
	private Object          m_objFalse   = null;


	private static final int COL_UNKNOWN         = -1;
	// The column of the table cell currently being evaluated.
	private static final int COL_CURRENT         = -2;

	private static final int OP_UNKNOWN          = -1;	
	private static final int OP_EQUALS           = 1;
	private static final int OP_LESSTHAN         = 2;
	private static final int OP_GREATERTHAN      = 3;


	private static final int TYPE_UNKNOWN        = -1;
	private static final int TYPE_ALPHABETIC     = 1;
	private static final int TYPE_NUMERIC        = 2;

	/**
	 * Parse and evaluation exceptions reuse these numbers with different meanings; EX_ID_6, for
	 * example, marks a bad column when parsing and a null cell when evaluating.
	 */
	private static final int EX_ID_1               = 1;
	private static final int EX_ID_2               = 2;
	private static final int EX_ID_3               = 3;
	private static final int EX_ID_4               = 4;
	private static final int EX_ID_5               = 5;
	private static final int EX_ID_6               = 6;
	private static final int EX_ID_7               = 7;
	private static final int EX_ID_8               = 8;
	private static final int EX_ID_9               = 9;
	private static final int EX_ID_10              = 10;
}
