/*
 * Parses a URL-encoded grid descriptor into grid-wide display settings and an array of per-column
 * descriptions, then answers read-only queries about them. The constructor does all the parsing
 * once. The string is decoded and split on \001 into one grid segment followed by one segment per
 * column. Each segment is split on \002 into positional fields read in a fixed order. Grid-level
 * values are parsed first because setCFColumnDefaults copies them into every column before each
 * column segment overrides single fields. Most column getters return the column's own value for an
 * index inside the array and otherwise fall back to a grid-wide value or a fixed default.
 */
package coldfusion.applets;

import coldfusion.util.URLDecoder;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Holds only parsed state; the class and its constructor have package access, so only code in this
 * package can create one.
 */
class CFGridDescription
{
    // grid format variables
    // number of columns in the grid
    private int TotalColumns = 0;

    // number of rows
    private int Rows = 0;

    /**
     * Counts columns whose visibility field is absent or is anything other than N.
     */
    private int Columns = 0; // this is the number of visible columns

    /**
     * Read from the grid segment; stays 0 when the field is absent or \003.
     */
    private int MaxRows = 0; // maximum number of rows the grid displays

    /**
     * Fallback data alignment, also copied into each column's data alignment by
     * setCFColumnDefaults.
     */
    private int iGridAlignment = LEFT_ALIGN;

    private int iColHeaderAlignment = LEFT_ALIGN;

    private int iRowHeaderAlignment = LEFT_ALIGN;

    /**
     * Grid background, and the fallback passed to convertStringToColor for per-column background
     * tokens.
     */
    private Color GridColor = Color.white;

    private Color SelectColor = Color.pink;

    private Color TextColor = Color.black;

    private Color ColHeaderTextColor = Color.black;

    private Color RowHeaderTextColor = Color.black;

    /**
     * Holds one of SINGLE, ROW, COLUMN, READONLY or EDIT; it is parsed before the insert and
     * delete flags, which are honoured only in EDIT.
     */
    private int SelectMode = READONLY;

    /**
     * Bit set of the *_BUTTON values; 0 means no action bar.
     */
    private int iActionBar = NO_ACTIONBUTTONS;

    private boolean bUseColumnHeaders = true;

    private boolean bUseRowHeaders = true;

    private Font GridFont = null;

    private Font ColumnHeaderFont = null;

    private Font RowHeaderFont = null;

    /**
     * Stays 0 when the descriptor gives no row height.
     */
    private int iRowHeight = 0;

    private int iRowHeaderWidth = 0;

    /**
     * Set when either a grid-level or a column-level URL token is present.
     */
    private boolean bHasUrls = false;

    private boolean bHighlightRefs = true;

    private boolean bAppendKeys = true;

    private boolean bGridLines = true;

    private boolean bPictureBar = false;

    /**
     * Set when any column's type code is 2, which maps to TYPE_IMAGE.
     */
    private boolean bLoadImages = false;

    // default values supplied as URL values, when no override in column
    // description
    private String grid_url = null;

    private String grid_urldestination = null;

    private String grid_urlkey = null;

    /**
     * Button captions keep these words unless the grid segment's caption fields replace them.
     */
    private String strinsert = "Insert";

    private String strdelete = "Delete";

    private String strsortasc = "SortAsc";

    private String strsortdsc = "SortDesc";

    // matrix of column descriptions.
    private CFGridFormColumn[] ColumnDesc = null;

    // Public constants
    // selection mode for the grid
    public static final int SINGLE = 101;

    public static final int ROW = 102;

    public static final int COLUMN = 103;

    public static final int READONLY = 104;

    public static final int EDIT = 105;

    // alignment definitions for the grid or column headers
    public static final int CENTER_ALIGN = 201;

    public static final int LEFT_ALIGN = 202;

    public static final int RIGHT_ALIGN = 203;

    // grid action buttons
    private static final int NO_ACTIONBUTTONS = 0;

    /**
     * Powers of two, so the buttons can be OR-ed into iActionBar and tested independently.
     */
    private static final int INSERT_BUTTON = 1;

    private static final int DELETE_BUTTON = 2;

    private static final int SORT_BUTTON = 4;

    private static final int FILTER_BUTTON = 16;

    // column format definitions
    private static final int FORMAT_STRING = 0;

    /**
     * Only FORMAT_NUMBER is ever assigned from the descriptor; every other column keeps
     * FORMAT_STRING.
     */
    private static final int FORMAT_NUMBER = 1;

    private static final int FORMAT_DATE = 2;

    private static final int FORMAT_TIME = 3;

    private static final int FORMAT_DATETIME = 4;

    /**
     * The descriptor's type codes differ from these values: for example, code 2 yields TYPE_IMAGE
     * (5) and code 3 yields TYPE_STRING_NOCASE (6), as mapped in parseGridDescription.
     */
    public static final int TYPE_STRING = 0;

    public static final int TYPE_NUMBER = 1;

    public static final int TYPE_DATE = 2;

    public static final int TYPE_TIME = 3;

    public static final int TYPE_DATETIME = 4;

    public static final int TYPE_IMAGE = 5;

    public static final int TYPE_STRING_NOCASE = 6;

    public static final int TYPE_BOOLEAN = 7;

    /**
     * All parsing happens here, so every getter reflects the descriptor as it stood at
     * construction; initial_font supplies the font name wherever a font name field is absent.
     */
    CFGridDescription(String griddescription, Font initial_font,
	    JApplet applet)
    {
	parseGridDescription(griddescription, initial_font);
    }

    /**
     * Returns the declared count from the first grid field, hidden columns included, not the
     * number of column segments actually parsed.
     */
    public int getColumnCount()
    {
	return TotalColumns;
    }

    public int getRowCount()
    {
	return Rows;
    }

    /**
     * The column index must be non-negative here; an index at or past the array length returns
     * null.
     */
    public String _getColumnDisplayName(int column)
    {
	String value = null;
	if ((column < ColumnDesc.length) && (ColumnDesc[column] != null))
	    value = ColumnDesc[column].m_header;
	return (value);
    }

    public String _getColumnDBName(int column)
    {
	String value = null;
	if ((column < ColumnDesc.length) && (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_name;
	}
	return (value);
    }

    /**
     * setCFColumnDefaults seeds every column with the grid alignment, so the grid value itself
     * comes back only for an out-of-range index.
     */
    public int _getColumnAlignment(int column)
    {
	int value = iGridAlignment;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_dataAlign;
	}
	return (value);
    }

    public Font _getColumnFont(int column)
    {
	Font value = GridFont;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_dataFont;
	}
	return (value);
    }

    public Font _getColumnHeaderFont(int column)
    {
	Font value = ColumnHeaderFont;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_headerFont;
	}
	return (value);
    }

    public String _getUrlHref(int column)
    {
	String value = grid_url;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_url;
	}
	return (value);
    }

    public String _getUrlKey(int column)
    {
	String value = grid_urlkey;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_urlkey;
	}
	return (value);
    }

    public String _getUrlTarget(int column)
    {
	String value = grid_urldestination;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_urldestination;
	}
	return (value);
    }

    public boolean _columnIsReadOnly(int column)
    {
	boolean value = false;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_readonly;
	}
	return (value);
    }

    public boolean _columnIsVisible(int column)
    {
	boolean value = true;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_visible;
	}
	return (value);
    }

    /**
     * Returns -1 for an out-of-range index, and 0 for a column whose width field was absent or
     * \003.
     */
    public int _getColumnWidth(int column)
    {
	int value = -1;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_dataWidth;
	}
	return (value);
    }

    public int _getColumnType(int column)
    {
	int value = TYPE_STRING;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_dataType;
	}
	return (value);
    }

    /**
     * Returns null when the column had no value list, or when its list yielded no non-empty
     * entries.
     */
    public Vector _getColumnValues(int column)
    {
	Vector value = null;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_vecStrValues;
	}
	return (value);
    }

    public Vector _getColumnValuesDisplay(int column)
    {
	Vector value = null;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_vecStrValuesDisplay;
	}
	return (value);
    }

    public Color _getColumnTextColor(int column)
    {
	Color value = TextColor;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_colorText;
	}
	return (value);
    }

    public Color _getColumnHeaderTextColor(int column)
    {
	Color value = ColHeaderTextColor;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_colorHeaderText;
	}
	return (value);
    }

    public Color _getColumnBgColor(int column)
    {
	Color value = GridColor;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_colorBg;
	}
	return (value);
    }

    /**
     * Non-null only when the column's text color token parsed as a valid CFGridExprColor; in that
     * case _getColumnTextColor still returns the grid default.
     */
    public CFGridExprColor _getColumnTextColorExpr(int column)
    {
	CFGridExprColor value = null;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_exprTextColor;
	}
	return (value);
    }

    public CFGridExprColor _getColumnBgColorExpr(int column)
    {
	CFGridExprColor value = null;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_exprBgColor;
	}
	return (value);
    }

    public String _getColumnFormatMask(int column)
    {
	String value = null;
	if ((column >= 0) && (column < ColumnDesc.length)
		&& (ColumnDesc[column] != null))
	{
	    value = ColumnDesc[column].m_formatMask;
	}
	return (value);
    }

    public int getRowHeight()
    {
	return (iRowHeight);
    }

    public boolean getAppendKey()
    {
	return (bAppendKeys);
    }

    public Font getRowHeaderFont()
    {
	return (RowHeaderFont);
    }

    public int getRowHeaderAlignment()
    {
	return (iRowHeaderAlignment);
    }

    public int getColHeaderAlignment()
    {
	return (iColHeaderAlignment);
    }

    public boolean getUseRowHeaders()
    {
	return (bUseRowHeaders);
    }

    public boolean getUseColumnHeaders()
    {
	return (bUseColumnHeaders);
    }

    /**
     * Reports the grid-lines flag, which only an N token turns off.
     */
    public boolean getGridIsVisible()
    {
	return (bGridLines);
    }

    public int getMaxRows()
    {
	return (MaxRows);
    }

    public int getSelectMode()
    {
	return (SelectMode);
    }

    public Color getSelectionColor()
    {
	return (SelectColor);
    }

    public Color getBackgroundColor()
    {
	return (GridColor);
    }

    public Color getTextColor()
    {
	return (TextColor);
    }

    public Color getColHeaderTextColor()
    {
	return (ColHeaderTextColor);
    }

    public Color getRowHeaderTextColor()
    {
	return (RowHeaderTextColor);
    }

    /**
     * Insert and delete bits are set only in EDIT mode, while sort and filter bits are set in any
     * mode.
     */
    public boolean hasActionBar()
    {
	return (iActionBar != NO_ACTIONBUTTONS);
    }

    public boolean showLinks()
    {
	return (bHighlightRefs);
    }

    public String getInsertButtonText()
    {
	return (strinsert);
    }

    public String getDeleteButtonText()
    {
	return (strdelete);
    }

    public String getSortAscendingButtonText()
    {
	return (strsortasc);
    }

    public String getSortDescendingButtonText()
    {
	return (strsortdsc);
    }

    public boolean usingInsertButton()
    {
	return ((iActionBar & INSERT_BUTTON) == INSERT_BUTTON);
    }

    public boolean usingDeleteButton()
    {
	return ((iActionBar & DELETE_BUTTON) == DELETE_BUTTON);
    }

    public boolean usingSortAscendingButton()
    {
	return ((iActionBar & SORT_BUTTON) == SORT_BUTTON);
    }

    /**
     * Both sort queries test the single SORT_BUTTON bit, so ascending and descending are on or off
     * together.
     */
    public boolean usingSortDescendingButton()
    {
	return ((iActionBar & SORT_BUTTON) == SORT_BUTTON);
    }

    public boolean usingFilterButton()
    {
	return ((iActionBar & FILTER_BUTTON) == FILTER_BUTTON);
    }

    public boolean usePictures()
    {
	return (bPictureBar);
    }

    // Private methods
    private void parseGridDescription(String in_descriptor, Font initial_font)
    {
	// Fields are read strictly by position. StringTokenizer drops empty tokens between adjacent
	// delimiters, so an unset field is sent as a \003 token to keep later fields in place. A
	// missing trailing field simply leaves its default.
	int i = 0;

	String strToken = null;
	String strTokenColumn = null;

	StringTokenizer stAll = null;
	StringTokenizer stColumn = null;

	try
	{
	    // Decoding happens before splitting, so separators may arrive percent-encoded; if decoding
	    // fails, the method returns with every default kept and ColumnDesc left null.
	    in_descriptor = URLDecoder.decode(in_descriptor, "UTF-8");

	} catch (Exception e)
	{
	    // undecodable descriptor: keep the defaults
	    return;
	}

	// The first token is the grid segment; each later token describes one column, in column order.
	stAll = new StringTokenizer(in_descriptor, "\001");
	// An empty descriptor has no first token, so nextToken throws NoSuchElementException out of
	// the constructor.
	strTokenColumn = stAll.nextToken();
	stColumn = new StringTokenizer(strTokenColumn, "\002");

	// break out the top level grid format attributes
	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken();
	}
	else
	{
	    // A missing count field means zero columns, which later skips column parsing entirely.
	    strToken = "0";
	}

	// Here and at every Integer.parseInt below, a non-numeric token throws NumberFormatException
	// out of the constructor.
	TotalColumns = Integer.parseInt(strToken);

	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken();
	    // A \003 token keeps Rows at 0.
	    if (strToken.compareTo("\003") != 0)
	    {
		Rows = Integer.parseInt(strToken);
	    }

	}

	// The third and fourth fields are consumed only so that the fields after them stay in their
	// positions.
	if (stColumn.hasMoreTokens() == true)
	{
	    // token value is skipped
	    strToken = stColumn.nextToken();
	}

	if (stColumn.hasMoreTokens() == true)
	{
	    // token value is skipped
	    strToken = stColumn.nextToken();
	}

	// Code 1 gives RIGHT_ALIGN and code 2 gives CENTER_ALIGN; any other number leaves LEFT_ALIGN.
	// For example, token "2" sets CENTER_ALIGN.
	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		i = Integer.parseInt(strToken);
		if (i == 1)
		    iGridAlignment = RIGHT_ALIGN;
		else if (i == 2)
		    iGridAlignment = CENTER_ALIGN;
	    }
	}

	// Column header alignment uses the same 1/2 mapping.
	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		i = Integer.parseInt(strToken);
		if (i == 1)
		    iColHeaderAlignment = RIGHT_ALIGN;
		else if (i == 2)
		    iColHeaderAlignment = CENTER_ALIGN;
	    }
	}

	// Row header alignment uses the same 1/2 mapping.
	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		i = Integer.parseInt(strToken);
		if (i == 1)
		    iRowHeaderAlignment = RIGHT_ALIGN;
		else if (i == 2)
		    iRowHeaderAlignment = CENTER_ALIGN;
	    }

	}

	// convertStringToColor receives the current value as its fallback, so an unparseable color
	// keeps the default.
	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken(); // get the background color of the
	    // grid
	    if (strToken.compareTo("\003") != 0)
		GridColor = (CFCtrlUtils.convertStringToColor(strToken,
			GridColor));
	}

	if (stColumn.hasMoreTokens() == true)
	{ // get the current selection color
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		SelectColor = (CFCtrlUtils
			.convertStringToColor(strToken, SelectColor));
	}

	if (stColumn.hasMoreTokens() == true)
	{ // get the current text color
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		TextColor = (CFCtrlUtils.convertStringToColor(strToken,
			TextColor));
	}

	// Both header text colors fall back to the TextColor already parsed, not to their own
	// defaults.
	if (stColumn.hasMoreTokens() == true)
	{ // get the current column header text color
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		ColHeaderTextColor = (CFCtrlUtils.convertStringToColor(strToken,
			TextColor));
	}

	if (stColumn.hasMoreTokens() == true)
	{ // get the current row header text color
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		RowHeaderTextColor = (CFCtrlUtils.convertStringToColor(strToken,
			TextColor));
	}

	// The mode is given as a letter; any other token, \003 included, keeps READONLY.
	if (stColumn.hasMoreTokens() == true)
	{ // get initial selection mode
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("S") == 0)
		SelectMode = SINGLE;
	    else if (strToken.compareTo("C") == 0)
		SelectMode = COLUMN;
	    else if (strToken.compareTo("R") == 0)
		SelectMode = ROW;
	    else if (strToken.compareTo("E") == 0)
		SelectMode = EDIT;
	}

	if (stColumn.hasMoreTokens() == true)
	{ // initial max rows to process at any time
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		MaxRows = Integer.parseInt(strToken);
	}

	// Depends on the SelectMode parsed just above: with mode S, a Y here sets no bit.
	if (stColumn.hasMoreTokens() == true)
	{ // turn on the INSERT bar button
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		if (SelectMode == EDIT)
		    iActionBar |= INSERT_BUTTON;
	    }
	}

	if (stColumn.hasMoreTokens() == true)
	{ // turn on the DELETE bar button
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		if (SelectMode == EDIT)
		    iActionBar |= DELETE_BUTTON;
	    }
	}

	// Sort and filter are enabled regardless of the selection mode.
	if (stColumn.hasMoreTokens() == true)
	{ // turn on the SORT bar button
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		iActionBar |= SORT_BUTTON;
	    }
	}

	if (stColumn.hasMoreTokens() == true)
	{ // turn on the FILTER bar button
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		iActionBar |= FILTER_BUTTON;
	    }
	}

	// Only N changes this flag; any other token keeps the headers on.
	if (stColumn.hasMoreTokens() == true)
	{ // use column header?
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("N") == 0)
	    {
		bUseColumnHeaders = false;
	    }
	}

	if (stColumn.hasMoreTokens() == true)
	{ // use row header?
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("N") == 0)
	    {
		bUseRowHeaders = false;
	    }
	}

	// Each of the three default fonts starts from initial_font's name, size 12 and plain style; a
	// null initial_font leaves the name null.
	String strFontName = (initial_font != null) ? initial_font.getName()
		: null;
	int iFontSize = 12, iFontStyle = 0;

	if (stColumn.hasMoreTokens() == true)
	{
	    // get default data font name
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		strFontName = strToken;
	    }
	}

	if (stColumn.hasMoreTokens() == true)
	{
	    // get default data font size
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		iFontSize = Integer.parseInt(strToken);
	    }
	    else
	    {
		iFontSize = 12;
	    }
	}

	iFontStyle = Font.PLAIN;
	// The style is built by adding: italic Y gives Font.ITALIC (2), and a bold Y then increments
	// it to 3, which equals ITALIC|BOLD; bold alone gives 1.
	if (stColumn.hasMoreTokens() == true)
	{
	    // is default data font italic?
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		iFontStyle = Font.ITALIC;
	    }
	    else
	    {
		iFontStyle = Font.PLAIN;
	    }
	}

	if (stColumn.hasMoreTokens() == true)   
	{
	    // is default data font bold?
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		iFontStyle++; // adds Font.BOLD (1) to the style bits
	    }
	}

	// GridFont must exist before setCFColumnDefaults copies it into every column.
	GridFont = new Font(strFontName, iFontStyle, iFontSize);

	// The header font starts again from initial_font rather than reusing the data font's parsed
	// name or size.
	strFontName = (initial_font != null) ? initial_font.getName() : null;
	if (stColumn.hasMoreTokens() == true)
	{
	    // get default column header font name
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		strFontName = strToken;
	    }
	}

	iFontSize = 12;
	if (stColumn.hasMoreTokens() == true)
	{
	    // get default column header font size
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		iFontSize = Integer.parseInt(strToken);
	    }
	    else
	    {
		iFontSize = 12;
	    }
	}

	iFontStyle = Font.PLAIN;
	if (stColumn.hasMoreTokens() == true)
	{
	    // is default column header font italic?
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		iFontStyle = Font.ITALIC;
	    }
	}

	if (stColumn.hasMoreTokens() == true)
	{
	    // is default column header font bold?
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		iFontStyle++; // adds Font.BOLD (1) to the style bits
	    }
	}

	ColumnHeaderFont = new Font(strFontName, iFontStyle, iFontSize);

	// Row height and row header width stay 0 when absent or \003.
	if (stColumn.hasMoreTokens() == true)
	{// get default row height
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		iRowHeight = Integer.parseInt(strToken);
	    }
	}

	if (stColumn.hasMoreTokens() == true)
	{// get default row header width
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		iRowHeaderWidth = Integer.parseInt(strToken);
	    }
	}

	strFontName = (initial_font != null) ? initial_font.getName() : null;
	if (stColumn.hasMoreTokens() == true)
	{
	    // get default row header font name
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		strFontName = strToken;
	    }
	}

	iFontSize = 12;
	if (stColumn.hasMoreTokens() == true)
	{
	    // get default row header font size
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
	    {
		iFontSize = Integer.parseInt(strToken);
	    }
	    else
	    {
		iFontSize = 12;
	    }
	}

	iFontStyle = Font.PLAIN;
	if (stColumn.hasMoreTokens() == true)
	{
	    // is default row header font italic?
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		iFontStyle = Font.ITALIC;
	    }
	}

	if (stColumn.hasMoreTokens() == true)
	{
	    // is default row header font bold?
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
	    {
		iFontStyle++; // adds Font.BOLD (1) to the style bits
	    }
	}

	RowHeaderFont = new Font(strFontName, iFontStyle, iFontSize);

	// The grid-level URL, destination and key become every column's defaults through
	// setCFColumnDefaults.
	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken(); // get the default url part 1
	    if (strToken.compareTo("\003") != 0)
	    {
		grid_url = strToken;
		bHasUrls = true;
	    }
	}

	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		grid_urldestination = strToken;
	}

	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		grid_urlkey = strToken;
	}

	// Each of these four flags changes only on one letter: N turns off link highlighting, key
	// appending or grid lines, and Y turns on the picture bar.
	if (stColumn.hasMoreTokens() == true)
	{
	    strToken = stColumn.nextToken();// show links in text colors highlightHref flag
	    if (strToken.compareTo("N") == 0)
		bHighlightRefs = false;
	}

	if (stColumn.hasMoreTokens() == true)
	{ // append cfgridkey onto
	    // end of the href string
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("N") == 0)
		bAppendKeys = false;
	}

	if (stColumn.hasMoreTokens() == true)
	{ // show grid lines
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("N") == 0)
		bGridLines = false;
	}

	if (stColumn.hasMoreTokens() == true)
	{ // show Images in insert delete sort buttons
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("Y") == 0)
		bPictureBar = true;
	}

	// fall out the grid text elements.
	if (stColumn.hasMoreTokens() == true)
	{ // get the string value for insert button
	    // Caption fields replace the default button words unless they are \003.
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		strinsert = strToken;
	}

	if (stColumn.hasMoreTokens() == true)
	{ // get the string value for delete button
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		strdelete = strToken;
	}

	if (stColumn.hasMoreTokens() == true)
	{ // get the string value for sort button
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		strsortasc = strToken;
	}

	if (stColumn.hasMoreTokens() == true)
	{ // get the string value for sort button
	    strToken = stColumn.nextToken();
	    if (strToken.compareTo("\003") != 0)
		strsortdsc = strToken;
	}

	// A zero or negative count stops here, leaving ColumnDesc null and ignoring every column
	// segment.
	if (TotalColumns <= 0)
	    return;

	// Every slot gets an object before the defaults are applied, so no index below TotalColumns
	// holds null.
	ColumnDesc = new CFGridFormColumn[TotalColumns];
	for (int j = 0; j < TotalColumns; j++)
	{
	    ColumnDesc[j] = new CFGridFormColumn();
	}

	// Must run after all grid-level fields are read, because it copies their final values into
	// each column.
	setCFColumnDefaults(ColumnDesc);

	i = 0;
	while (stAll.hasMoreTokens() == true)
	{
	    strToken = stAll.nextToken();
	    // Segments beyond the declared count are consumed and counted but not stored, so i ends
	    // equal to the number of column segments.
	    if (i >= TotalColumns)
	    {
		i++;
		continue;
	    }
	    // record the data for the next column.
	    boolean bFontSet = false;
	    stColumn = new StringTokenizer(strToken, "\002");
	    // The first field is the column's name, which _getColumnDBName returns.
	    if (stColumn.hasMoreTokens() == true)
		ColumnDesc[i].m_name = stColumn.nextToken();
	    // Only an explicit N hides a column; a missing visibility field still counts it as
	    // visible.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("N") == 0)
		    ColumnDesc[i].m_visible = false;
		else
		    Columns++; // only increment number of visible columns.

	    }
	    else
	    {
		Columns++; // only increment number of visible columns.
	    }

	    if (stColumn.hasMoreTokens() == true)
	    {
		// read-only flag
		strToken = stColumn.nextToken();
		if (strToken.compareTo("Y") == 0)
		    ColumnDesc[i].m_readonly = true;
	    }
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		    ColumnDesc[i].m_header = strToken;
	    }

	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    ColumnDesc[i].m_dataWidth = Integer.parseInt(strToken);
		}
	    }

	    // Unlike the grid-level alignment, an unrecognised column code here sets LEFT_ALIGN
	    // explicitly instead of keeping the grid default.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    int value = Integer.parseInt(strToken);
		    if (value == 1)
		    {
			ColumnDesc[i].m_dataAlign = RIGHT_ALIGN;
		    }
		    else if (value == 2)
		    {
			ColumnDesc[i].m_dataAlign = CENTER_ALIGN;
		    }
		    else
		    {
			ColumnDesc[i].m_dataAlign = LEFT_ALIGN;
		    }
		}
	    }

	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    int value = Integer.parseInt(strToken);
		    if (value == 1)
		    {
			ColumnDesc[i].m_headerAlign = RIGHT_ALIGN;
		    }
		    else if (value == 2)
		    {
			ColumnDesc[i].m_headerAlign = CENTER_ALIGN;
		    }
		    else
		    {
			ColumnDesc[i].m_headerAlign = LEFT_ALIGN;
		    }
		}
	    }

	    // Pass k=0 reads four data-font fields and pass k=1 reads four header-font fields. A pass
	    // replaces the column default only if at least one of its four fields was given. For
	    // example, a size of 14 alone yields initial_font's name, plain style and size 14, not
	    // GridFont's name.
	    for (int k = 0; k < 2; k++)
	    {
		strFontName = (initial_font != null) ? initial_font.getName()
			: null;
		if (stColumn.hasMoreTokens() == true)
		{
		    strToken = stColumn.nextToken();
		    if (strToken.compareTo("\003") != 0)
		    {
			strFontName = strToken;
			bFontSet = true;
		    }
		}
		iFontSize = 12;
		if (stColumn.hasMoreTokens() == true)
		{
		    strToken = stColumn.nextToken();
		    if (strToken.compareTo("\003") != 0)
		    {
			iFontSize = Integer.parseInt(strToken);
			bFontSet = true;
		    }
		}

		iFontStyle = Font.PLAIN;
		if (stColumn.hasMoreTokens() == true)
		{
		    strToken = stColumn.nextToken();
		    if (strToken.compareTo("Y") == 0)
		    {
			iFontStyle = Font.ITALIC;
			bFontSet = true;
		    }
		    else if (strToken.compareTo("N") == 0)
		    {
			// An explicit N counts as setting the font, even though the style stays plain.
			iFontStyle = Font.PLAIN;
			bFontSet = true;
		    }
		}

		if (stColumn.hasMoreTokens() == true)
		{
		    strToken = stColumn.nextToken();
		    if (strToken.compareTo("Y") == 0)
		    {
			iFontStyle++; // adds Font.BOLD (1) to the style bits
			bFontSet = true;
		    }
		    else if (strToken.compareTo("N") == 0)
		    {
			bFontSet = true;
		    }
		}

		if (bFontSet == true)
		{
		    if (k == 0)
			ColumnDesc[i].m_dataFont = new Font(strFontName,
				iFontStyle, iFontSize);
		    else
			ColumnDesc[i].m_headerFont = new Font(strFontName,
				iFontStyle, iFontSize);
		    // Reset so the header pass decides independently of the data pass.
		    bFontSet = false;
		}
	    }

	    // If the segment ends before this field, the column keeps grid_url; a \003 token also
	    // leaves the default set by setCFColumnDefaults.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken(); // get the url part 1
		if (strToken.compareTo("\003") != 0)
		{
		    ColumnDesc[i].m_url = strToken;
		    bHasUrls = true;
		}
	    }
	    else if (grid_url != null)
	    {
		ColumnDesc[i].m_url = grid_url;
	    }

	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		    ColumnDesc[i].m_urldestination = strToken;
	    }

	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		    ColumnDesc[i].m_urlkey = strToken;
	    }

	    // Only format code 1 is recognised; other codes leave FORMAT_STRING.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    int value = Integer.parseInt(strToken);
		    if (value == FORMAT_NUMBER)
			ColumnDesc[i].m_formatType = FORMAT_NUMBER;
		}
	    }

	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		    ColumnDesc[i].m_formatMask = strToken;
	    }

	    // Descriptor codes map 1 to TYPE_NUMBER, 2 to TYPE_IMAGE, 3 to TYPE_STRING_NOCASE and 4 to
	    // TYPE_BOOLEAN; anything else keeps TYPE_STRING.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    int value = Integer.parseInt(strToken);
		    if (value == 2)
		    {
			ColumnDesc[i].m_dataType = TYPE_IMAGE;
			bLoadImages = true;
		    }
		    else if (value == 1)
			ColumnDesc[i].m_dataType = TYPE_NUMBER;
		    else if (value == 3)
			ColumnDesc[i].m_dataType = TYPE_STRING_NOCASE;
		    else if (value == 4)
			ColumnDesc[i].m_dataType = TYPE_BOOLEAN;
		}

	    }

	    // The token is first tried as a color expression; only if that is invalid is it parsed as
	    // a plain color, with the grid text color as the fallback.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    CFGridExprColor exprColor = new CFGridExprColor(strToken);
		    if (exprColor.isValid())
			ColumnDesc[i].m_exprTextColor = exprColor;
		    else
			ColumnDesc[i].m_colorText = (CFCtrlUtils
				.convertStringToColor(strToken, TextColor));
		}

	    }

	    // Background tokens follow the same rule, falling back to the grid background color.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    CFGridExprColor exprColor = new CFGridExprColor(strToken);
		    if (exprColor.isValid())
			ColumnDesc[i].m_exprBgColor = exprColor;
		    else
			ColumnDesc[i].m_colorBg = (CFCtrlUtils
				.convertStringToColor(strToken, GridColor));
		}
	    }

	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    // The column header color falls back to TextColor, not to ColHeaderTextColor.
		    ColumnDesc[i].m_colorHeaderText = (CFCtrlUtils
			    .convertStringToColor(strToken, TextColor));
		}
	    }

	    // Only the first non-blank character becomes the delimiter; an all-blank token makes
	    // substring throw, and catching that keeps the default comma.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    // delimiter for the value lists below
		    try
		    {
			ColumnDesc[i].m_strValuesDelimiter = strToken.trim()
				.substring(0, 1);
		    } catch (IndexOutOfBoundsException e)
		    {
			// skip it.
		    }
		}
	    }

	    // Must come after the delimiter field, because it splits on that delimiter. With a comma,
	    // "a, 3-5 ,b" yields [a, 3, 4, 5, b], and blank entries are dropped.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    // new-style tips
		    StringTokenizer stTip = null;
		    Vector strVal = new Vector();
		    stTip = new StringTokenizer(strToken,
			    ColumnDesc[i].m_strValuesDelimiter);
		    while (stTip.hasMoreTokens())
		    {
			String value = stTip.nextToken().trim();
			if (value.length() > 0)
			{
			    if (!isNumericRange(value, strVal))
				strVal.add(value);
			}
		    }

		    // Don't leave empty vectors around.
		    if (strVal.isEmpty())
			strVal = null;

		    ColumnDesc[i].m_vecStrValues = strVal;
		}
	    }

	    // Parsed with the same delimiter and range expansion as the value list above; an empty
	    // result is also stored as null.
	    if (stColumn.hasMoreTokens() == true)
	    {
		strToken = stColumn.nextToken();
		if (strToken.compareTo("\003") != 0)
		{
		    // new-style tips - contains display values to match to the
		    // actual values.
		    StringTokenizer stTip = null;
		    Vector strVal = new Vector();

		    stTip = new StringTokenizer(strToken,
			    ColumnDesc[i].m_strValuesDelimiter);
		    while (stTip.hasMoreTokens())
		    {
			String value = stTip.nextToken().trim();
			if (value.length() > 0)
			{
			    if (!isNumericRange(value, strVal))
				strVal.add(value);
			}
		    }

		    // Don't leave empty vectors around.
		    if (strVal.isEmpty())
			strVal = null;

		    ColumnDesc[i].m_vecStrValuesDisplay = strVal;
		}
	    }

	    // Reached only for stored columns; skipped segments increment i before continue.
	    i++; // increment for the next column
	}
	// A mismatch is tolerated: extra segments are ignored, and missing ones leave those columns
	// with their defaults.
	if (TotalColumns != i)
	{
	    // column count does not match the descriptor
	}
    }

    // ======================================================================
    // Method to check whether given tip contains numeric data range like
    // 10-200.
    // If it is such range, then it generates all possible tips between given
    // range.
    //
    // strValue - tip to be checked.
    //
    // Returns true if given strValue contains numeric range, otherwise false.
    // ======================================================================
    private boolean isNumericRange(String strValue, Vector strVal)
    {
	// Expanded numbers are appended to strVal in place; when false is returned, the caller adds
	// the original text itself.
	int iStIndex = -1;
	int iEdIndex = -1;
	int iDashIndex = -1;
	boolean bIsNumericRange = false;

	if (strValue != null)
	{
	    iDashIndex = strValue.indexOf('-');
	    // Only a dash after the first character can start a range, so "-5" is treated as a plain
	    // value.
	    if (iDashIndex > 0 && iDashIndex < strValue.length())
	    {
		String sVal1 = strValue.substring(0, iDashIndex);
		String sVal2 = strValue.substring(iDashIndex + 1,
			strValue.length());
		try
		{
		    // Both sides must parse as integers; "3-x" or "3-4-5" throws, is caught, and the value
		    // is then kept as literal text.
		    iStIndex = Integer.parseInt(sVal1);
		    iEdIndex = Integer.parseInt(sVal2);
		} catch (NumberFormatException nfe)
		{
		    // It's not valid number range.
		    iStIndex = -1;
		    iEdIndex = -1;
		}

		// Both bounds must be positive, so "0-3" stays a literal string.
		if (iStIndex > 0 && iEdIndex > 0)
		{
		    // swap values if end index is less than start index.
		    if (iStIndex > iEdIndex)
		    {
			// For example, "9-7" becomes 7..9 and adds "7", "8" and "9".
			int iTmp = iStIndex;
			iStIndex = iEdIndex;
			iEdIndex = iTmp;
		    }

		    // create tips from given range
		    for (int i = iStIndex; i <= iEdIndex; i++)
			strVal.add(String.valueOf(i));

		    // One entry is added per integer, so "1-1000" adds 1000 strings.
		    bIsNumericRange = true;
		}
	    }
	}
	return bIsNumericRange;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Functions used to set the CFColumnGridDescriptions
    //
    // Default settings - used only if the description is specified.
    //
    ///////////////////////////////////////////////////////////////////////////
    private void setCFColumnDefaults(CFGridFormColumn[] cd)
    {
	// The loop writes fields of each element, so every element must already be non-null;
	// parseGridDescription creates them first.
	if (cd == null)
	    return;

	for (int i = 0; i < cd.length; i++)
	{
	    cd[i].m_name = null;
	    cd[i].m_visible = true;
	    cd[i].m_readonly = false;
	    cd[i].m_header = null;
	    cd[i].m_dataWidth = 0;
	    // Alignment, fonts, URLs and colors copy the grid-level values parsed so far, which is why
	    // this runs after the grid segment.
	    cd[i].m_dataAlign = iGridAlignment;
	    cd[i].m_headerAlign = iColHeaderAlignment;
	    cd[i].m_dataFont = GridFont;
	    cd[i].m_headerFont = ColumnHeaderFont;
	    cd[i].m_url = grid_url;
	    cd[i].m_urldestination = grid_urldestination;
	    cd[i].m_urlkey = grid_urlkey;
	    cd[i].m_formatType = FORMAT_STRING;
	    cd[i].m_formatMask = null;
	    cd[i].m_dataType = TYPE_STRING;
	    cd[i].m_colorText = TextColor;
	    cd[i].m_colorHeaderText = ColHeaderTextColor;
	    cd[i].m_colorBg = GridColor;
	    cd[i].m_vecStrValues = null;
	    cd[i].m_vecStrValuesDisplay = null;
	    // The comma stays the value-list delimiter unless the column's delimiter field overrides
	    // it.
	    cd[i].m_strValuesDelimiter = ",";
	    cd[i].m_exprTextColor = null;
	    cd[i].m_exprBgColor = null;
	}
    }

}
