package coldfusion.applets;

/**
 * Exceptions thrown from CFGridExpr.evaluate(String cellValue)
 */
class CFGridExprEvalException extends Exception
{
	public CFGridExprEvalException(int exceptionID)
	{
		// The message is only the id, such as "6" for a null cell.
		super( String.valueOf(exceptionID) );
	}
}
