package coldfusion.applets;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

/**
 * Mouse listener on the grid body that saves the cell being edited when the user clicks
 * elsewhere in the grid, so a value typed into a cell whose editing began from the keyboard
 * reaches the model.
 */
class CFGridEditSaveMouseListener extends MouseAdapter
{
	private final CFGrid m_table;

	CFGridEditSaveMouseListener( CFGrid table )
	{
		super();
		m_table = table;
	}

	public void mousePressed( MouseEvent e )
	{
		Point pt = new Point( e.getX(), e.getY() );
		if ( !m_table.pointInViewport( pt ) || !m_table.isEditing() )
			return;

		// The cell under the mouse is left alone: Swing's own handler runs first and may just
		// have started editing it.
		int row = m_table.getEditingRow();
		int col = m_table.getEditingColumn();
		if ( row == m_table.rowAtPoint( pt ) && col == m_table.columnAtPoint( pt ) )
			return;

		TableCellEditor editor = m_table.getCellEditor( row, col );
		if ( editor != null )
			editor.stopCellEditing();
	}
}
