package coldfusion.applets;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

// note: row header map depends only on the gridDescription...
class CFGridRowHeader extends CFGridTableMap implements CFGridTableModelAdapter
{
	// member vars
	private final boolean m_bUsingRowHeaders;
	private final boolean m_bUsingColHeaders;
	/**
	 * One shared placeholder description stands for column 0, so callers asking for the row header
	 * column's description get a non-null object.
	 */
	private final CFGridColDesc m_DummyColHeaderRowDesc;

	/**
	 * Wraps the data model. When row headers are on, it inserts a synthetic column 0 holding row
	 * numbers and shifts every other column index down by one before it reaches the wrapped model.
	 */
	public CFGridRowHeader( CFGridDescription gridDesc ) {
		// have row headers?
		m_bUsingRowHeaders = gridDesc.getUseRowHeaders();
		
		// have column headers?
		m_bUsingColHeaders = gridDesc.getUseColumnHeaders();

		// no model (data), at the start...
		m_model = null;

		// allocated dummy column description for row header support routine
		m_DummyColHeaderRowDesc = new CFGridColDesc( null, 0 );
	}

    // The setModel method calls the addTableModelListener method in order to register interest in receiving events.
	public void setModel( TableModel model ) {
	   super.setModel( model );
	}
    
    // forward model change events, once a model is set
    public void tableChanged( TableModelEvent e ) {

    	// Events arriving before a model is attached are dropped instead of re-fired.
    	if( m_model==null )
    		return;
    	
        super.tableChanged( e );
    }

	/* ------------ CFGridTableModelAdapter support -------------------*/
	//
	// Implement our own table pass through, really just for column header desc support
	//
	
	// just pass to / from model (data), inserting and removing row headers as needed...
    public int getColumnCount() {
        
    	if( m_model==null )
    		return 0;
    	
    	int cols = m_model.getColumnCount();
    	// For example, 4 data columns with row headers on report 5.
    	if( m_bUsingRowHeaders )
    		++cols;
    	return cols;
    }

    /**
     * Returns null for data columns when the wrapped model is not a CFGridTableModelAdapter.
     */
    public CFGridColDesc getColumnDesc( int col )
    {
    	// assume failure...
       	CFGridColDesc colDesc = null;
 
       	// if using row headers, adjust column (column zero / 0 is row header)
       	if( m_bUsingRowHeaders ) {
	       	if( col == 0 )
    	   		return( m_DummyColHeaderRowDesc );
       		
        	// removing row header from column
        	--col;
       	}
       	
       	// valid model
		if( m_model instanceof CFGridTableModelAdapter )
		{
			// cast base model as col desc provider
			CFGridTableModelAdapter adapter = (CFGridTableModelAdapter) m_model;
			
			// get desc from model
			colDesc = adapter.getColumnDesc( col );
		}
        return( colDesc );
     }
    
	// sorts by column, on request from column header mouse listener
    public void sortByColumn( int colNum, boolean isAscending )
    {
    	// if model is supports adapter for access to column header props
    	// use it, otherwise, ignore...
		if( m_bUsingRowHeaders ) {
	       	// The row number column cannot be sorted. Other indices are shifted to model terms
	       	// before sorting.
	       	if( colNum == 0 )
	       		return;
	       	--colNum;
		}
	   	if( m_model instanceof CFGridTableModelAdapter )
		{
	   		// cast base model as col desc provider
			CFGridTableModelAdapter adapter = (CFGridTableModelAdapter) m_model;

			// sort the model data
	   		adapter.sortByColumn( colNum, isAscending );
		}
    }
    
	// editable grid support - let base model handle
    public void insertRow() {
        // Row headers add a column, not a row, so row indices pass through unchanged here and in
        // deleteRow.
        if( m_model instanceof CFGridTableModelAdapter ) {
            ((CFGridTableModelAdapter)m_model).insertRow();
        }
	}
	
    public void deleteRow( int row ) {
        if( m_model instanceof CFGridTableModelAdapter ) {
            ((CFGridTableModelAdapter)m_model).deleteRow( row );
        }
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////
    //
    // Override the base class methods, passing raw data (ie, w/o row headers) back and forth
    // Note: row headers must be mapped and mapped invisibly
    //
    /////////////////////////////////////////////////////////////////////////////////////////
    
    public Object getValueAt( int row, int col )
    {
    	// make sure have model...
    	if( m_model==null )
    		return( null );
    	
    	// return raw data (w/o row header)
		if( m_bUsingRowHeaders ) {
            // Row numbers are 1-based, so view row 0 shows "1". They are derived from the row
            // index alone, so they stay in sequence after data is sorted.
            if( col==0 ) {
                // mapping zero column to row number; start at 1 (one)
                return String.valueOf( row+1 );
            }
			// move one over, the model has no row header column
            --col;
        }
        return m_model.getValueAt( row, col );
    }

    public void setValueAt( Object value, int row, int col )
    {
    	// make sure have model...
    	if( m_model==null )
    		return;

    	// set raw data (w/o row header)
        if( m_bUsingRowHeaders ) {
            // Writes to the row number column are silently discarded.
            if( col==0 ) {
                // row numbers cannot be updated
                return;
            }
			// move one over, the model has no row header column
            --col;
        }
        m_model.setValueAt( value, row, col );
    }

    // reports zero column is row header (with a blank name),
    // next columns have name from underlying model, if col header usage is on
    public String getColumnName( int col ) {
    	
    	// make sure have model...
    	if( m_model==null )
    		return null;
    
    	// return model header names only if desired
        String colName = null;
        // With column headers off, every name is null, including the row header column's.
        if( m_bUsingColHeaders )
        {
			// map the actual column name
			if( m_bUsingRowHeaders )
			{
				// using row headers, get name before adjusting col index
		        if( col==0 )
		        {
	                  // a blank string is better than null
		        	colName = "";
		        }
		        else {
		        	colName = m_model.getColumnName( col-1 );
		        }
	        }
	        else {
				colName = m_model.getColumnName( col );
	        }
        }
        return( colName );
    }

    // reports zero column is java string class, next columns are mapped
    //
    public Class getColumnClass( int col ) 
    {
    	// make sure have model...
    	if( m_model==null )
    		return null;
    	
        if( m_bUsingRowHeaders )
        {
            if( col == 0 )
            {
                return String.class;
            }
            --col;
        }
        return m_model.getColumnClass( col );
    }

    // reports zero column is uneditable (return false), next columns get IS mapped
    //
    public boolean isCellEditable( int row, int col )
    {
		// make sure have model...
		if( m_model==null )
			return false;
		
		// handle mapping
		if( m_bUsingRowHeaders )
		{
            if( col==0 )
            {
                // prohibit editing of row numbers
                return false;
            }
            --col;
		}
		
		// let the model decide
        return m_model.isCellEditable( row, col );
    }
}
