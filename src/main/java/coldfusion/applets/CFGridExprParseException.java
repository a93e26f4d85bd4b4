package coldfusion.applets;

/**
 * Thrown when a CFGridExpr cannot be parsed.
 */
class CFGridExprParseException extends Exception
{
	public CFGridExprParseException(int exceptionID)
	{
		// The message is only the id; the same numbers mean different failures than in evaluation.
		super( String.valueOf(exceptionID) );
	}
}
