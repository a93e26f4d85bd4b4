package coldfusion.applets;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Turns row and column selection changes into a form parameter string for the host applet,
 * according to the grid's select mode.
 */
class CFGridListSelectionListener implements ListSelectionListener
{
    // member vars
    private final CFBaseApplet m_applet;
    private final CFGridDescription m_gridDesc;
	private final CFGrid m_table;
	private final CFGridTableModelAdapter m_tmSortedOnly;
	private final TableModel m_tm;

	// used for selection
	private int m_iColSelected = 0;
	/**
	 * Both indices persist across events. Row and column selections arrive as separate events from
	 * different selection models, and each event updates only one of them.
	 */
	private int m_iRowSelected = 0;

    CFGridListSelectionListener( CFBaseApplet applet, 
    							 CFGrid table, 
    							 CFGridDescription gridDesc, 
    							 CFGridTableModelAdapter tmSortedOnly )
	{
    	// remember host applet
    	m_applet = applet;
    	
        // remember host table description
        m_gridDesc = gridDesc;

        // remember host table
        m_table = table;

        // table model and SortedModel
        m_tm = m_table.getModel();
        m_tmSortedOnly = tmSortedOnly;
	}

    public void valueChanged(ListSelectionEvent e)
    {
		// only when changed...
		if( e.getValueIsAdjusting() )
		{
			// Intermediate events are skipped while a drag is still adjusting, so only the final
			// selection is reported.
			return;
		}
		
		// get source of event
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();

        // event source is empty? (possible if using ctrl to deselect)
        if( lsm.isSelectionEmpty() )
        {
        	return;
        }
        
		// get selected indices
		boolean isRowSelection = (m_table.getSelectionModel() == lsm);
		// The table's own selection model carries rows. Any other source is treated as the column
		// model.
		if( isRowSelection ) {
			m_iRowSelected = lsm.getMinSelectionIndex();
		}
		else {
			m_iColSelected = lsm.getMinSelectionIndex();
		}

		// handle per select mode
		switch( m_gridDesc.getSelectMode() )
		{
			// single cell mode?
			case CFGridDescription.SINGLE:
			{
				// is column read-only?
				if( (m_tm instanceof CFGridTableModelAdapter) &&
					((CFGridTableModelAdapter)m_tm).getColumnDesc(m_iColSelected).columnIsReadOnly() )
				{
					// cant edit a read-only column...
					lsm.clearSelection();

					// deselect - no value
					String stringValue = "";
					// In this mode read-only columns cannot be selected: the selection is cleared
					// and an empty value is sent so the form does not keep a stale value.
					m_applet.setBrowserFormParam(stringValue);
					return;
				}
			}
			break;
			
			// row only...
			case CFGridDescription.ROW:
			{
				// ignore column selection changes if row selecting
				if( !isRowSelection ) {
					return;
				}
			}
			break;

			// column only...
			case CFGridDescription.COLUMN:
			{
				// is column read-only?
				if( (m_tm instanceof CFGridTableModelAdapter) &&
					((CFGridTableModelAdapter)m_tm).getColumnDesc(m_iColSelected).columnIsReadOnly() )
				{
					// cant edit a read-only column...
					lsm.clearSelection();

					// deselect - no value
					String stringValue = "";
					m_applet.setBrowserFormParam(stringValue);
					return;
				}
	
				// ignore row selection changes if column selecting
				if( isRowSelection ) {
					return;
				}
			}
			break;
			
			// view mode?
			case CFGridDescription.READONLY:
			{
				// clear any selections that may have occurred
				lsm.clearSelection();

				// deselect - no value
				String strValue = "";
				// READONLY and EDIT always return in this first switch, so only SINGLE, ROW and
				// COLUMN reach the value switch below.
				m_applet.setBrowserFormParam(strValue);

				// done, ignore selection
				return;
			}
			
			// edit mode?
			case CFGridDescription.EDIT:
			{
				// ignore - may be using overlapping selections for rows/columns
				return;
			}
		}

		// value will contain data selection
		String strValue = null;

		// handle select modes
		switch( m_gridDesc.getSelectMode() )
		{
			// Any select mode not listed here leaves strValue null, and then nothing is sent to
			// the applet.
			case CFGridDescription.SINGLE:
			case CFGridDescription.READONLY:
				// get value of selected cell
				strValue = getSingleSelectionData();
				break;

			case CFGridDescription.ROW:
				// get selection of row
				strValue = getRowSelectionData();
				break;
				
			case CFGridDescription.COLUMN:
				// get selection of column
				strValue = getColumnSelectionData();
				break;
				
			// default ignore select mode
		}

		// pass selection data to applet instance
		if( strValue != null )
		{
			m_applet.setBrowserFormParam(strValue);
		}
    }

	// helper function to return selection for 1 column
	private String getSingleSelectionData( )
	{
		// collect formated data as __CFGRID__COLUMN__=column; __CFGRID__DATA__=data;
		Object objDataElement = null;
		// Produces "__CFGRID__COLUMN__=name; __CFGRID__DATA__=value" for the selected cell, read
		// through the table's view indices.
		String strDataElement = null;
		String strColumnName = "";
		
		// get column name?
		if( m_tm instanceof CFGridTableModelAdapter )
		{
			// get the actual column name
			strColumnName = ((CFGridTableModelAdapter)m_tm).getColumnDesc(m_iColSelected).getColumnDBName();
		}

		// value of the selected cell
		objDataElement = m_table.getValueAt( m_iRowSelected, m_iColSelected );

		// format the data
		strDataElement = "__CFGRID__COLUMN__=" + strColumnName + "; __CFGRID__DATA__=" + objDataElement.toString();

		// return the data
		return( strDataElement );
	}

	// helper function to return selection for 1 column or all rows
	private String getColumnSelectionData( )
	{
		// collect formated data as __CFGRID__COLUMN__=column; __CFGRID__DATA__=data;
		Object objDataElement = null;
		// Joins the selected column's values with commas. For example, rows holding a, b and c
		// give "__CFGRID__DATA__=a,b,c".
		String strColumnName = "";
		String strValue = null;
		
		// get column name?
		if( m_tm instanceof CFGridTableModelAdapter )
		{
			// get the actual column name
			strColumnName = ((CFGridTableModelAdapter)m_tm).getColumnDesc(m_iColSelected).getColumnDBName();
		}

		// collect selected column data for all rows
		int iRowCount = m_gridDesc.getRowCount();
		// The row count comes from the grid description, not from the table model.
		for( int iRow = 0; iRow < iRowCount; iRow++ )
		{
			objDataElement = m_table.getValueAt( iRow, m_iColSelected );
			if( strValue == null )
			{
				strValue = objDataElement.toString();
			}
			else {
				strValue += ("," +objDataElement.toString());
			}
		}

		// format the data
		strValue = "__CFGRID__COLUMN__=" + strColumnName + "; __CFGRID__DATA__=" + strValue;

		// return the data
		return( strValue );
	}

	// helper function to return selection for all columns
	private String getRowSelectionData( )
	{
		// selection contains all columns for the selected row
		String strColumnName = "";
		// Emits one name/data pair per column of m_tmSortedOnly, with the pairs joined by "; ".
		// Values are read from that model rather than from the table.
		String strDataElement = null;
		String strValue = null;
		Object objDataElement = null;

		// collect all columns for the selected row
		int iColumnCount = m_tmSortedOnly.getColumnCount();
		for( int iCol = 0; iCol < iColumnCount; iCol++ )
		{
			// get value of column
			objDataElement = m_tmSortedOnly.getValueAt( m_iRowSelected, iCol );
			
			// clear name
			strColumnName = "";

			// can extract actual column name?
			if( m_tmSortedOnly instanceof CFGridTableModelAdapter )
			{
				// get the actual column name
				strColumnName = ((CFGridTableModelAdapter)m_tmSortedOnly).getColumnDesc(iCol).getColumnDBName();
			}

			// format column name / value
			strDataElement = "__CFGRID__COLUMN__=" + strColumnName + "; __CFGRID__DATA__=" + objDataElement.toString();

			// append to last row
			if( strValue == null )
			{
				strValue = strDataElement;
			}
			else {
				strValue += ("; " + strDataElement);
			}
		}

		// return the data
		return( strValue );
	}
}
