package coldfusion.applets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

class CFGridHeaderTableCellRenderer extends DefaultTableCellRenderer
{
	// member vars
    private final JTableHeader m_header;
    private final Font m_font;
    private final int m_iHorizontalAlignment;
    private final boolean m_bIsRowHeader;
	private final Color m_colorForeground;

	/**
	 * Builds the header renderer for one column. Alignment, font and colour are resolved once here
	 * and reused on every paint.
	 */
	CFGridHeaderTableCellRenderer( int column,
	                               CFGridDescription cfGridDesc,
	                               JTableHeader header )
	{
        // remember renderer for header table
		m_header = header;

		// check if this cell is being rendered for row headers
		m_bIsRowHeader = (column == 0 && cfGridDesc.getUseRowHeaders());

		// get reference to data model
		TableModel tableModel = m_header.getTable().getModel();

		// get column properties..
		int columnAlignment = CFGridDescription.LEFT_ALIGN;
		Font columnHeaderFont = null;
		Color columnHeaderColor = null;
		if( tableModel instanceof CFGridTableModelAdapter )
		{
            // get table model adapter (local class)
			CFGridTableModelAdapter cfmodel = (CFGridTableModelAdapter)tableModel;

			// get column header properties
			columnAlignment    = cfmodel.getColumnDesc(column).getColumnAlignment();
			columnHeaderFont   = cfmodel.getColumnDesc(column).getColumnHeaderFont();
			columnHeaderColor  = cfmodel.getColumnDesc(column).getColumnHeaderTextColor();
		}

		// determine horizontal alignment for use by getTableCellRendererComponent
		int iAlignment = DefaultTableCellRenderer.LEFT;
		// Alignment comes from the grid-wide header setting. CENTER_ALIGN, LEFT_ALIGN and
		// RIGHT_ALIGN map to CENTER, LEFT and RIGHT, and any other value keeps LEFT.
		switch( cfGridDesc.getColHeaderAlignment() )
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
		m_iHorizontalAlignment = iAlignment;

		// determine (row header) font for use by getTableCellRendererComponent
		if( m_bIsRowHeader )
		{
			m_font = cfGridDesc.getRowHeaderFont();
		}
		else {
			// A null font passed to setFont makes the label fall back to the font it inherits from
			// its parent.
			m_font = columnHeaderFont; // note: may be null
		}

		// determine (row header font color) for use by getTableCellRendererComponent
		m_colorForeground = columnHeaderColor; // note: may be null
	}

    /**
     * Delegates to the header's default renderer so this cell matches the look of the other header
     * cells. It then overrides alignment, font and colour.
     */
    public Component getTableCellRendererComponent( JTable table
                                                  , Object value
                                                  , boolean isSelected
                                                  , boolean hasFocus
												  , int row
												  , int col )
    {
		// use default for JTable being rendered
		Component component = m_header.getDefaultRenderer().getTableCellRendererComponent( table
			                                                                             , value
				                                                                         , isSelected
																				         , hasFocus
																				         , row
																				         , col );

		// set horizontal alignment?
		if( component instanceof JLabel )
		{
			// get reference to JLabel
			JLabel label = (JLabel)component;

			// set horiz alignment
			label.setHorizontalAlignment( m_iHorizontalAlignment );

			// set font (may be null)
			label.setFont( m_font );

			// set font color (may be null)
			if( m_colorForeground != null )
			{
				// The colour is set only when one is configured, otherwise the default renderer's
				// foreground stays. The font, by contrast, is always applied, null included.
				label.setForeground( m_colorForeground );
			}
		}
		return( component );
    }
}
