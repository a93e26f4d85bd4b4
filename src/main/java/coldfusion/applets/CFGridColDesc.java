/*
 * Copies one column's display, URL, editing, type, value-list, color, color-expression and format
 * settings out of a CFGridDescription at construction, then serves them through getters. Every
 * field is final, so a descriptor reflects the description as it stood when built; later changes
 * to the description need a new descriptor. The grid's table-model adapters hand these out per
 * column: the mouse listener reads the database name and URL href, key and target, and the column
 * hider reads visibility.
 */
package coldfusion.applets;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * Immutable snapshot of a column's look, feel and action attributes,
 * read from the grid description.
 */

class CFGridColDesc
{
	/**
	 * Reads every attribute for colIndex from gridDesc when gridDesc is non-null and colIndex lies
	 * between 0 and gridDesc.getColumnCount() inclusive; otherwise it fills in fixed defaults, so
	 * a null description still yields a usable descriptor instead of throwing.
	 */
	CFGridColDesc(CFGridDescription gridDesc, int colIndex)
	{
	   if(gridDesc != null && colIndex >= 0 && colIndex <= gridDesc.getColumnCount())
	   {
	      // Each value is stored exactly as the description's matching underscore accessor returns
	      // it, nulls included; nothing is checked or replaced here.
	      this.m_strColumnName         = gridDesc._getColumnDisplayName(colIndex);
		  this.m_strColumnDBName       = gridDesc._getColumnDBName(colIndex);
	      this.m_iAlign                = gridDesc._getColumnAlignment(colIndex);
	      this.m_fontBody              = gridDesc._getColumnFont(colIndex);
	      this.m_fontHeader            = gridDesc._getColumnHeaderFont(colIndex);
	      this.m_strUrl                = gridDesc._getUrlHref(colIndex);
	      this.m_strUrlKey             = gridDesc._getUrlKey(colIndex);
	      this.m_strUrlTarget          = gridDesc._getUrlTarget(colIndex);
	      this.m_bColIsReadOnly        = gridDesc._columnIsReadOnly(colIndex);
	      this.m_bColIsVisible         = gridDesc._columnIsVisible(colIndex);
	      this.m_iColWidth             = gridDesc._getColumnWidth(colIndex);
	      this.m_iColType              = gridDesc._getColumnType(colIndex);
	      this.m_vecStrValues          = gridDesc._getColumnValues(colIndex);
	      this.m_vecStrValuesDsp       = gridDesc._getColumnValuesDisplay(colIndex);
	      this.m_colorText             = gridDesc._getColumnTextColor(colIndex);
	      this.m_colorBg               = gridDesc._getColumnBgColor(colIndex);
	      this.m_colorHeaderText       = gridDesc._getColumnHeaderTextColor(colIndex);
	      this.m_exprTextColor         = gridDesc._getColumnTextColorExpr(colIndex);
	      this.m_exprBgColor           = gridDesc._getColumnBgColorExpr(colIndex);
	      this.m_strFormatMask         = gridDesc._getColumnFormatMask(colIndex);

	   }
	   else
	   {
		  // Default column: no names, fonts, URLs, value lists, color expressions or format mask;
		  // left aligned, string typed, width 0, read-only yet visible, with black text and header
		  // text on a white background.
		  this.m_strColumnName    = null;
		  this.m_strColumnDBName  = null;
	      this.m_iAlign           = CFGridDescription.LEFT_ALIGN;
	      this.m_fontBody         = null;
	      this.m_fontHeader       = null;
	      this.m_strUrl           = null;
	      this.m_strUrlKey        = null;
	      this.m_strUrlTarget     = null;
	      this.m_bColIsReadOnly   = true;
	      this.m_bColIsVisible    = true;
	      this.m_iColWidth        = 0;
	      this.m_iColType         = CFGridDescription.TYPE_STRING;
	      this.m_vecStrValues     = null;
	      this.m_vecStrValuesDsp  = null;
	      this.m_colorText        = Color.black;
	      this.m_colorBg          = Color.white;
	      this.m_colorHeaderText  = Color.black;
	      this.m_exprTextColor    = null;
	      this.m_exprBgColor      = null;
	      this.m_strFormatMask    = null;
	   }

	}

	   /**
	    * Get dropDown column values
	    */
	   public Vector getColumnValues()
	   {
	       // Returns the stored Vector itself rather than a copy, so changes made through it are
	       // seen by every holder of this descriptor; null for the default column.
	       return this.m_vecStrValues;
	   }

	   /**
	    * Get dropDown column displayed values
	    */
	   public Vector getColumnValuesDisplay()
	   {
	       return this.m_vecStrValuesDsp;
	   }

	   /**
	    * Get color of this column.
	    */
	   public Color getColumnTextColor()
	   {
		   return m_colorText;
	   }

	   public Color getColumnBgColor( )
	   {
	      return m_colorBg;
	   }

	   public Color getColumnHeaderTextColor()
	   {
		   return m_colorHeaderText;
	   }

	   /**
	    * Column display name accessor
	    */
	   public String getColumnDisplayName()
	   {
	       return m_strColumnName;
	   }

	   /**
	    * Column database name accessor
	    */
	   public String getColumnDBName()
	   {
	       // The grid's mouse listener compares this case-insensitively with a column's URL href
	       // and key to find which column holds the link data.
	       return m_strColumnDBName;
	   }



	   /**
	    * Column alignment accessor
	    */
	   public int getColumnAlignment()
	   {
	       return m_iAlign;
	   }

	   /**
	    * Get the font to render this column.
	    */
	   public Font getColumnFont()
	   {
		   return this.m_fontBody;
	   }

	   /**
	    * Get the font for this column header.
	    */
	   public Font getColumnHeaderFont()
	   {
		   return this.m_fontHeader;
	   }


	    /**
	     * Column url accessor
	     */
	   public String getUrlHref()
	   {
	       // When the href matches a column's database name, the mouse listener replaces it with
	       // that column's value in the clicked row.
	       return this.m_strUrl;
	   }

		    /**
		     * Column url key accessor
		     */
	   public String getUrlKey()
	   {
	       // When the key matches a column's database name, that column's value in the clicked row
	       // becomes the query parameter sent with the link.
	       return this.m_strUrlKey;
	   }

		    /**
		     * Column url target accessor
		     */
	   public String getUrlTarget()
	   {
	       return this.m_strUrlTarget;
	   }


	    /**
	     * Column read-only accessor
	     */
	   public boolean columnIsReadOnly()
	   {
	       return this.m_bColIsReadOnly;
	   }

	    /**
	     * Column visible accessor
	     */
	   public boolean columnIsVisible()
	   {
	       return this.m_bColIsVisible;
	   }

	    /**
	     * Column width accessor
	     */
	   public int getColumnWidth()
	   {
	       return this.m_iColWidth;
	   }


	    /**
	     * Holds whatever the description returns for this column; TYPE_STRING for the default
	     * column.
	     */
	    public int getColumnType()
	    {
		    return this.m_iColType;
	    }

	    /**
	     * Accessor for column text color expression
	     */
	   public CFGridExprColor getColumnExprTextColor()
	   {
	       // Null when no text color expression was given; a returned expression may still have
	       // failed to parse, which its isValid reports.
	       return this.m_exprTextColor;
	   }

	    /**
	     * Accessor for column background color expression
	     */
	   public CFGridExprColor getColumnExprBgColor()
	   {
	       return this.m_exprBgColor;
	   }

	   /**
	    * Accessor for format mask
	    */
	   public String getColumnFormatMask()
	   {
		   return this.m_strFormatMask;
	   }




       /**
        * All fields are final and assigned exactly once, in one of the constructor's two branches.
        */
       private final String                m_strColumnName;
       private final String                m_strColumnDBName;
	   private final int                   m_iAlign;
	   private final Font                  m_fontBody;
	   private final Font                  m_fontHeader;
	   private final String                m_strUrl;
	   private final String                m_strUrlKey;
	   private final String                m_strUrlTarget;
	   private final boolean               m_bColIsReadOnly;
	   private final boolean               m_bColIsVisible;
	   private final int                   m_iColWidth;
	   private final int                   m_iColType;
       private final Vector                m_vecStrValues;
       private final Vector                m_vecStrValuesDsp;
	   private final Color                 m_colorText;
	   private final Color                 m_colorBg;
	   private final Color                 m_colorHeaderText;
	   private final CFGridExprColor 	   m_exprTextColor;
	   private final CFGridExprColor       m_exprBgColor;
	   private final String                m_strFormatMask;

}
