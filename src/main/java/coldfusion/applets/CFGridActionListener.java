package coldfusion.applets;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableModel;

/**
 * 
 *   Action listener for all the buttons 
 */
class CFGridActionListener implements ActionListener
{
	private final CFGridDescription m_gridDesc;
	private final CFGrid m_table;
	private final TableModel m_tm;

	/**
	 * Constructor
	 */
	CFGridActionListener( CFGrid table, CFGridDescription desc )
	{
        m_gridDesc = desc;
        m_table = table;
        // The model is read once here, so this listener must be built after the grid's model is
        // set. A later setModel is not seen.
        m_tm = m_table.getModel();
	}

	/**
	 * Action listener for button on the grid action bar
	 */
	public void actionPerformed( ActionEvent evt )
	{
        String strButtonId = evt.getActionCommand();
        if ( strButtonId.equals( CFGrid.strInsertButtonId ) )
        {
        	insertRow();
        }
        else if ( strButtonId.equals( CFGrid.strDeleteButtonId ) )
        {
        	deleteRow();
		}
        else if ( strButtonId.equals( CFGrid.strSortAscButtonId ) )
        {
        	sort( ASCENDING );
		}
        else if ( strButtonId.equals( CFGrid.strSortDscButtonId ) )
        {
        	sort( DESCENDING );
		}
	}

    /**
     * the last column a user selected to sort
     */
    private int m_iLastSelectedCol = -1;

    private final int ASCENDING 	= 1;
    private final int DESCENDING = 2;

    private void sort( int dir )
    {
		// With no column selected, the last selected column is reused so sorting repeats on it.
		// Before any selection, sort does nothing.
		int col = m_table.getSelectedColumn();
		if ( col == -1 )
		{
	    	col = m_iLastSelectedCol;
		}
		else
		{
	    	m_iLastSelectedCol = col;
		}
		// Sort the column.
		if ( (col != -1) && (m_tm instanceof CFGridTableModelAdapter) )
		{
			((CFGridTableModelAdapter) m_tm).sortByColumn( col, (dir == ASCENDING) );
		}
    }

    private void insertRow()
    {
		if ( m_tm instanceof CFGridTableModelAdapter )
		{
			((CFGridTableModelAdapter) m_tm).insertRow();

			// The inserted row is taken to be the last row of the table.
			int row = m_table.getRowCount() - 1;
			if ( m_gridDesc.getRowHeight() > 0 )
			{
	    		m_table.setRowHeight( row, m_gridDesc.getRowHeight() );
			}

			// scroll to the new row
			Rectangle r = m_table.getCellRect( row, 0, false );
			m_table.scrollRectToVisible( r );

			// switch into edit mode on the first editable cell
			int numColsMinusOne = m_table.getColumnCount() - 1;
			// editCellAt returns false for a cell that cannot be edited, so the loop moves on.
			for ( int c = 0; c <= numColsMinusOne; c++ )
			{
	    		if ( m_table.editCellAt( row, c ) )
	    		    break;
			}
		}
    }

    private void deleteRow()
    {
		int row = m_table.getSelectedRow();
		if ( (row != -1) && (m_tm instanceof CFGridTableModelAdapter) )
		{
			((CFGridTableModelAdapter) m_tm).deleteRow( row );
		}
    }
}
