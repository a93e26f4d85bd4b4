package coldfusion.applets;

import java.awt.Color;

/**
 * Same as CFGridExpr, but provides color result
 */
class CFGridExprColor extends CFGridExpr
{
	public CFGridExprColor(String strExpr)
	{
		super(strExpr);
	}


	/**
	 * This routine turns the strBlob into a color,
	 * with black as the fallback.
	 */
	protected Object
	parseResultObject(String strBlob) throws CFGridExprParseException
	{
		// The text between the separators arrives untrimmed, with the surrounding spaces still in
		// it.
		return CFCtrlUtils.convertStringToColor( strBlob, Color.black );
	}
}
