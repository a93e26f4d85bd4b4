/*
 * Plain holder of package-visible column settings, including name, visibility, header, widths,
 * alignments, fonts, URL data, format, colors, value lists with their delimiter, and color
 * expressions. It has no methods or constructor logic, so callers read and write these fields
 * directly.
 */
package coldfusion.applets;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * Support a CFForm column, without any CFGrid* baggage
 */
class CFGridFormColumn
{
	String 			m_name;
	boolean			m_visible;
	boolean     	m_readonly;
	String          m_header;
	int             m_dataWidth;
	int             m_dataAlign;
	int             m_headerAlign;
	Font            m_dataFont;
	Font            m_headerFont;
	String          m_url;
	String          m_urldestination;        
	String          m_urlkey;
	int             m_formatType;
	String 			m_formatMask;
	int			    m_dataType;
	Color           m_colorText;
	Color           m_colorHeaderText;
	Color           m_colorBg;	
	Vector          m_vecStrValues;
	Vector          m_vecStrValuesDisplay;
	String	        m_strValuesDelimiter;
	CFGridExprColor m_exprTextColor;
	CFGridExprColor m_exprBgColor;
}
