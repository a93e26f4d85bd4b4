package coldfusion.applets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Per-column cell renderer. The column description is read only in the constructor, and every
 * paint reuses the values cached in these fields.
 */
class CFGridTableCellRenderer extends DefaultTableCellRenderer
{
	// member vars
	private final JApplet m_applet;
    private final JTableHeader m_header;
    private final Font m_font;
    private final int m_iHorizontalAlignment;
    private final boolean m_bIsRowHeader;
	private final Color m_colorForeground;
    private final Color m_colorBackground;
    private final CFGridExprColor m_exprColorText;
    private final CFGridExprColor m_exprColorBg;
	private final boolean m_bUnderline;
	private final boolean m_bIsImage;
    private final boolean m_bIsCheckbox;
	private final boolean m_bUsingAlternateDisplayValues;
	private final String m_strFormatMask;

	private Vector m_vecValues;
	private Vector m_vecValuesDisplay;

	CFGridTableCellRenderer( JApplet applet, 
							 int column,
	                         CFGridDescription cfGridDesc,
	                         JTableHeader header )
	{
        // remember renderer for table
		m_header = header;

		// remember the instance of the applet, needed to eventually convert string to icon
		m_applet = applet;

        // get reference to data model
		TableModel tableModel = m_header.getTable().getModel();
		
		// get column properties?
		CFGridTableModelAdapter cfmodel = null;
		if( tableModel instanceof CFGridTableModelAdapter )
		{
            // get table model adapter (local class)
			cfmodel = (CFGridTableModelAdapter)tableModel;
		}

		// check if this cell is being rendered for row headers
		m_bIsRowHeader = (column == 0 && cfGridDesc.getUseRowHeaders());
		
		// determine default horizon alignment for use by getTableCellRendererComponent
		int iAlignment = DefaultTableCellRenderer.LEFT;
		// The row header column takes its alignment from the grid's row header setting. Other
		// columns use their own description, defaulting to LEFT_ALIGN.
		if( m_bIsRowHeader )
		{
			switch( cfGridDesc.getRowHeaderAlignment() )
			{
				case CFGridDescription.CENTER_ALIGN:
					iAlignment = DefaultTableCellRenderer.CENTER;
					break;
	
				case CFGridDescription.LEFT_ALIGN:
					iAlignment = DefaultTableCellRenderer.LEFT;
					break;
	
				case CFGridDescription.RIGHT_ALIGN:
					iAlignment = DefaultTableCellRenderer.RIGHT;
					break;
			}
		}
		else {
	    	int columnAlignment = CFGridDescription.LEFT_ALIGN;
			if( cfmodel != null )
			{
				// column can have alignment settings
				columnAlignment = cfmodel.getColumnDesc(column).getColumnAlignment();
			}
			switch( columnAlignment )
			{
				case CFGridDescription.CENTER_ALIGN:
					iAlignment = DefaultTableCellRenderer.CENTER;
					break;
	
				case CFGridDescription.LEFT_ALIGN:
					iAlignment = DefaultTableCellRenderer.LEFT;
					break;
	
				case CFGridDescription.RIGHT_ALIGN:
					iAlignment = DefaultTableCellRenderer.RIGHT;
					break;
			}
		}
		m_iHorizontalAlignment = iAlignment;
		
		// determine (row header) font for use by getTableCellRendererComponent
		Font font = null;
		if( m_bIsRowHeader )
		{
			font = cfGridDesc.getRowHeaderFont();
		}
		else if( cfmodel != null )
		{
			// column can have font settings
			font = cfmodel.getColumnDesc(column).getColumnFont();
		}
		m_font = font;

		// determine if using column data type is image
		boolean isImage = false;
		if( cfmodel != null )
		{
			// column type
			int colType = cfmodel.getColumnDesc(column).getColumnType();
			// TYPE_IMAGE selects image rendering. TYPE_BOOLEAN, below, selects checkbox rendering.
			isImage = (colType == CFGridDescription.TYPE_IMAGE);
		}
		m_bIsImage = isImage;

		// determine if using column data type is checkbox
		boolean isCheckbox = false;
		if( cfmodel != null )
		{
			// column type
			int colType = cfmodel.getColumnDesc(column).getColumnType();
			isCheckbox = (colType == CFGridDescription.TYPE_BOOLEAN);
		}
		m_bIsCheckbox = isCheckbox;

		// determine if using alternate display values being supplied
		boolean isAlternateDisplay = false;
		if( cfmodel != null )
		{
			java.util.Vector vecDisplay = cfmodel.getColumnDesc(column).getColumnValuesDisplay();
			// Alternate display values are used whenever the column supplies a display vector. The
			// matching value vector is read further down.
			isAlternateDisplay = ( vecDisplay != null );
		}
		m_bUsingAlternateDisplayValues = isAlternateDisplay;

		// used for URL links - column can have link settings
		boolean hasHREF = false;
		if( cfmodel != null )
		{
			String strHREF = cfmodel.getColumnDesc(column).getUrlHref();
			if( strHREF != null ) {
				hasHREF = true;
			}
		}
		
		// used for URL links - cfgrid level can have underline (never for images)
		boolean bUnderline = false;
		// Underlining needs all three: grid-level showLinks, a column href, and a non-image
		// column.
		if( cfGridDesc.showLinks() &&
			hasHREF &&
			!m_bIsImage ) {
			bUnderline = true;
		}
		// The underline is drawn in paintComponent, which runs only when this renderer itself is
		// the returned component. Row header, checkbox and image cells are therefore never
		// underlined.
		m_bUnderline = bUnderline;

		// now, determine column level background color
		Color colorBackground = cfGridDesc.getBackgroundColor();
		CFGridExprColor exprColorBg = null;
		if( cfmodel != null )
		{
			// column can have background expression
			CFGridExprColor bgExprColor = cfmodel.getColumnDesc(column).getColumnExprBgColor();
			if( bgExprColor != null && 
				bgExprColor.isValid() ) {
				exprColorBg = bgExprColor;
			}

			// column can have different value from cfgrid
			colorBackground = cfmodel.getColumnDesc(column).getColumnBgColor();
		}
		// When a model adapter is present, the column's background colour replaces the grid-wide
		// default.
		m_colorBackground = colorBackground;
		m_exprColorBg = exprColorBg;

		// determine column level text color, 
		// row headers can have header level text color 
		Color colorForeground = cfGridDesc.getTextColor();
		CFGridExprColor exprColorText = null;
		// Text colour precedence is row header colour, then link blue, then the column expression
		// or colour, then the grid default. Linked columns skip the expression, so they are always
		// blue when unselected.
		if( m_bIsRowHeader )
		{
			colorForeground = cfGridDesc.getRowHeaderTextColor();
		}
		else if( m_bUnderline ) {
			// links also use blue...
			colorForeground = Color.blue;
		}
		else if( cfmodel != null )
		{
			// column can have text color expression
			CFGridExprColor textExprColor = cfmodel.getColumnDesc(column).getColumnExprTextColor();
			if( textExprColor != null && 
				textExprColor.isValid() ) {
				exprColorText = textExprColor;
			}

			// column can have different value from cfgrid
			colorForeground = cfmodel.getColumnDesc(column).getColumnTextColor();
		}
		m_colorForeground = colorForeground;
		m_exprColorText = exprColorText;

		// determine column level formatting style
		String strFormatMask = null;
		if( cfmodel != null )
		{
			// column can have a format mask
			strFormatMask = cfmodel.getColumnDesc(column).getColumnFormatMask();
		}
		m_strFormatMask = strFormatMask;

		// parallel vectors to use...
		if( m_bUsingAlternateDisplayValues )
		{
			// Both vectors are read together and passed as a pair to findParallelVectorEntry.
			m_vecValues        = cfmodel.getColumnDesc(column).getColumnValues();
			m_vecValuesDisplay = cfmodel.getColumnDesc(column).getColumnValuesDisplay();
		}
	}

    public Component getTableCellRendererComponent( JTable table
                                                  , Object value
                                                  , boolean isSelected
                                                  , boolean hasFocus
												  , int row
												  , int col )
    {
		// the action component (if any)
		Component component = null;

		// the text to display within the cell
		Object textValue = null;
	
		// the image (if any)
		ImageIcon imageIcon = null;

		// check for null data
		if( value == null )
		{
			// Null values render as empty text, so the toString calls below never see null.
			value = new String("");
		}
		  
		if( m_bIsRowHeader )
		{
			// use default renderer for row headers
			component = m_header.getDefaultRenderer().getTableCellRendererComponent( table
							                                                       , value
								                                                   , isSelected
																			       , hasFocus
																			       , row
																			       , col );

		}
		else if( m_bIsCheckbox ) {

			// string of value (may be empty)
			String strValue = value.toString();
			boolean boolValue = false;

			// check value
            try {
				// If parsing fails, any non-empty text counts as checked.
				boolValue = CFBoolHelper.parseStringAsBool( strValue );
            }
            catch( CFParseBooleanException e ) {
            	// note: assume any non-empty string returns true...
            	boolValue = (strValue!=null && strValue.length()>0);
            }

			// use default renderer for checkboxes, has 2 states; true / false
			component = table.getDefaultRenderer( Boolean.class ).getTableCellRendererComponent( table
							                                                                  , new Boolean( boolValue )
								                                                              , isSelected
																			                  , hasFocus
																			                  , row
																			                  , col );
		}
		else {
			// check for column level type, if any
			if( m_bIsImage ) {
				// Only image columns try the conversion. If the text yields no icon, the cell
				// falls back to label rendering below.
				imageIcon = CFCtrlUtils.convertStringToImageIcon( m_applet, value.toString() );
			}
			
			// image?
			if( imageIcon != null ) {
				// use default renderer for image...
				component = table.getDefaultRenderer( ImageIcon.class ).getTableCellRendererComponent( table
								                                                                        , imageIcon
									                                                                    , isSelected
																					                    , hasFocus
																					                    , row
																					                    , col );
			}
			else {
				// update value, if using alternate display values
				if( this.m_bUsingAlternateDisplayValues )
				{
					// The substituted display text is what the format mask later reformats,
					// because the mask works on the label's text.
					Object replacementValue = CFCtrlUtils.findParallelVectorEntry( m_vecValues, m_vecValuesDisplay, value );
					if( replacementValue != null )
					{
						value = replacementValue;
					}
				}

				// use the default label rendering
				component = super.getTableCellRendererComponent( table
							                                   , value
								                               , isSelected
																    , hasFocus
																	, row
																	, col );
			}
		}

		// apply background color (note: cannot override for row header), 
		// note: cant override highlight colors
		// note: default render returns JLabel that subclasses JComponent which makes setBackground public
		if( !isSelected && !m_bIsRowHeader )
		{
			// Background is left alone for selected cells so the selection highlight shows, and it
			// is never set on row headers.
			if( m_exprColorBg != null )
			{
				// The expression is evaluated against the model column, since the view column
				// differs after columns are moved. On an evaluation error the column's background
				// is used.
				try {
					// determine background color from expression
					 Color colExpr = (Color)m_exprColorBg.evaluate( table.getModel(), row, table.convertColumnIndexToModel( col ) );
					 component.setBackground( colExpr );
				}
				catch( CFGridExprEvalException e ) {
					// the renderer is shared, so set the column color rather than keep the last cell's
					component.setBackground( m_colorBackground );
				}
			}
			else if( m_colorBackground != null )
			{
				// use background color specified (may be null)
				component.setBackground( m_colorBackground );
			}
		}

		// not for images
        if( imageIcon == null )
        {
	        // set horizontal alignment?
	        if( component instanceof JLabel )
	        {
	        	// get reference to JLabel
	        	JLabel label = (JLabel)component;

	        	// apply format mask?
	        	if( m_strFormatMask != null )
	            {
	        		// got existing label text
	        		String strText = label.getText();

					// apply format mask
					strText = CFFormat.formatNumber( strText, m_strFormatMask );

	        		// update with formatted text
	        		label.setText( strText );
	            }

				// set horiz alignment
	        	label.setHorizontalAlignment( m_iHorizontalAlignment );

				// set font (may be null)
	        	label.setFont( m_font );

	        	// apply foreground color, note: cant override highlight colors
	        	// note: default render returns JLabel that subclasses JComponent which makes setForeground public
	        	if( !isSelected )
	        	{
					if( m_exprColorText != null )
					{
						try {
							// determine text color from expression
							Color colExpr = (Color)m_exprColorText.evaluate( table.getModel(), row, table.convertColumnIndexToModel( col ) );
							label.setForeground( colExpr );
						}
						catch( CFGridExprEvalException e ) {
							// the renderer is shared, so set the column color rather than keep the last cell's
							label.setForeground( m_colorForeground );
						}
					}
					else if( m_colorForeground != null )
					{
						// use foreground color specified (may be null)
						label.setForeground( m_colorForeground );
					}
	        	}

			}
			else if( component instanceof JCheckBox )
			{
				JCheckBox checkbox = (JCheckBox)component;
				// Checkbox cells are always centred, whatever the column alignment.
				checkbox.setHorizontalAlignment( CENTER );
			}
        }
		return( component );
    }
    
    // just an override to call our helper routine for underlining the text...
    public void paintComponent( Graphics g )
    {
    	// paint normally first...
        super.paintComponent( g );

        // need an underline?
		if( this.m_bUnderline && (this instanceof JLabel) )
		{
			// draw underline for text rendered by a jlabel
			CFCtrlUtils.underlineTextInLabel( this, g );
		}
	}
}
