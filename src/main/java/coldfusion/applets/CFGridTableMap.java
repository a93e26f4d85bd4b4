package coldfusion.applets;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/*
This class tracks the model in use.
*/
class CFGridTableMap extends AbstractTableModel implements TableModelListener
{
	/**
	 * Base wrapper that forwards TableModel calls to m_model and re-fires its change events to
	 * this model's own listeners.
	 */
	protected TableModel m_model;

	public TableModel getModel() {
		return m_model;
	}

	/**
	 * model must be non-null. Registering this wrapper as a listener is what makes tableChanged
	 * receive the model's events.
	 */
	public void setModel( TableModel model ) 
	{
		// set new model and remember it and remember we listen to these model events
		m_model = model;
		m_model.addTableModelListener( this );
	}

	/**
	 * Unlike the two counts below, these accessors require a model to be set.
	 */
	public Object getValueAt( int aRow, int aColumn ) {
		return m_model.getValueAt( aRow, aColumn );
	}

	public void setValueAt( Object aValue, int aRow, int aColumn )
	{
		// set the value at the specified location
   	    m_model.setValueAt( aValue, aRow, aColumn );
	}

	/**
	 * The counts report 0 when no model is set, so a table can be built before data arrives.
	 */
	public int     getRowCount()    { return m_model==null ? 0 : m_model.getRowCount();    }
	public int     getColumnCount() { return m_model==null ? 0 : m_model.getColumnCount(); }
	public String  getColumnName( int aColumn ) {  return m_model.getColumnName( aColumn ); }
	public Class   getColumnClass( int aColumn ) { return m_model.getColumnClass( aColumn ); }
	public boolean isCellEditable( int row, int column ) { return m_model.isCellEditable( row, column ); }

	/**
	 * The same event object is passed on unchanged to this model's listeners.
	 */
	public void tableChanged( TableModelEvent e ) {
	  fireTableChanged( e );
	}
}
