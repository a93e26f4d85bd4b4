package coldfusion.applets;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

class CFGridHeaderMouseListener extends MouseAdapter
{
	// Useful member variables
	private final CFGrid m_table;
	private final TableModel m_tm;

	// cache last sort direction, which column was last sorted
	private boolean m_bLastSortWasAscending = true;
	private int m_iLastColSorted = -1;

	CFGridHeaderMouseListener( CFGrid table )
	{
        // remember host table and it's model
        m_table = table;
        m_tm = m_table.getModel();
	}

    /**
     * Single clicks return at once, so only a double click on a header cell changes the sort.
     */
    public void mouseClicked( MouseEvent me )
    {
    	// user must double click header cell to sort...
    	if( me.getClickCount() != 2 )
    	{
    		return;
    	}
    	
    	// make sure on a valid header cell
        Point p = new Point( me.getX(), me.getY() );
        int col = m_table.columnAtPoint( p );
        // Sorting is keyed by the model column, so the sort stays with the same data column after
        // the user drags columns into a new order.
        int colModel = m_table.convertColumnIndexToModel( col );
        int row = m_table.rowAtPoint( p );
        // columnAtPoint and rowAtPoint return -1 when the point is outside any cell, and such
        // clicks are ignored.
        if( colModel == -1 || row == -1 )
        {
            return;
        }

        // whether last sort on same column?
        boolean isAscendingSort = true;
        // m_iLastColSorted starts at -1, so the first sort of any column is ascending. Repeating
        // the same column flips the direction, and a different column starts again at ascending.
        if( colModel == m_iLastColSorted )
        {
        	// if so, toggle sort direction
    		isAscendingSort = !m_bLastSortWasAscending;
        }

        // check if model is table model adapter
        if( m_tm instanceof CFGridTableModelAdapter )
        {
        	// if so, re-sort the data
        	((CFGridTableModelAdapter)m_tm).sortByColumn( colModel, isAscendingSort );
        }

        // remember current direction and last column sorted
    	m_bLastSortWasAscending = isAscendingSort;
    	// This state is updated even when the model cannot sort, so the next double click still
    	// toggles.
    	m_iLastColSorted = colModel;
    }
}
