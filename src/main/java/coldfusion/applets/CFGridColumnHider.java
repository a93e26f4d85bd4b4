package coldfusion.applets;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Hides the invisible columns of the underlying TableModel.
 *
 * @see CFGridTableMap
 */
class CFGridColumnHider extends CFGridTableMap implements CFGridTableModelAdapter
{
    /**
     * Create an instance of CFGridColumnHider.
     */
    public CFGridColumnHider()
    {
         super();
         // Until setModel is called every method falls back to empty results.
         m_model = null;
    }


    /**
     * Set a new data model for the CFGrid.
     */
    public void setModel(TableModel model)
    {
        super.setModel(model);
        // The index map is rebuilt after the new model is in place; model must not be null,
        // because the rebuild reads its column count.
        reallocateIndexes();
    }


    /**
     * Listen for changes to the underlying model.
     */
    public void tableChanged(TableModelEvent e)
    {
        if ( m_model == null )
           return;

        // Recalculate the column indices, then dispatch this event.
        reallocateIndexes();

        // The indexes are rebuilt before the event is forwarded, so listeners already see the new
        // column count.
        super.tableChanged(e);
    }


    /**
     * Number of visible columns.
     */
    public int getColumnCount()
    {
        if ( m_model == null )
            return 0;

        // For example, five model columns with two hidden give 3.
        return m_model.getColumnCount() - this.m_iHiddenColumnCount;
    }


    /**
     * Map the index of the column in the model at the given index.
     */
    public Object getValueAt( int rowIndex, int columnIndex)
    {
        if ( m_model == null )
            return null;

        // columnIndex is a visible index; m_indexes maps it to the model column.
        return m_model.getValueAt( rowIndex, this.m_indexes[columnIndex] );
    }



    /**
     * Map the index of the column in the model at the given index.
     */
    public CFGridColDesc getColumnDesc( int columnIndex)
    {
    	CFGridColDesc colDesc = null;

        if ((this.m_model != null) && (this.m_model instanceof CFGridTableModelAdapter))
           colDesc = ((CFGridTableModelAdapter)this.m_model).getColumnDesc(this.m_indexes[columnIndex]);

        // Null when the model has no column descriptions.
        return colDesc;
    }



    public void sortByColumn(int columnIndex, boolean ascending)
    {
        if (this.m_model != null && this.m_model instanceof CFGridTableModelAdapter)
       	  ((CFGridTableModelAdapter)this.m_model).sortByColumn(this.m_indexes[columnIndex], ascending);
    }

    /**
     * Pass the row insertion on to the underlying model.
     */
    public void insertRow()
    {
        if (this.m_model != null && this.m_model instanceof CFGridTableModelAdapter)
              ((CFGridTableModelAdapter)this.m_model).insertRow();
    }


    /**
     * Pass the row deletion on to the underlying model, if it
     * implements CFGridTableModelAdapter.
     */
    public void deleteRow(int rowIndex)
    {
        // Rows are not remapped, only columns, so rowIndex passes through as is.
        if (this.m_model != null && this.m_model instanceof CFGridTableModelAdapter)
              ((CFGridTableModelAdapter)this.m_model).deleteRow(rowIndex);
    }



    /**
     * For editable models, set value in this location.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        if ( m_model == null )
            return;

        m_model.setValueAt( aValue, rowIndex, this.m_indexes[columnIndex] );
    }


    /**
     * Map the index of the column in the model at the given index.
     */
    public String getColumnName( int columnIndex )
    {
        if ( m_model == null )
            return null;

        return m_model.getColumnName(this.m_indexes[columnIndex]);
    }


    /**
     * Map the index of the column in the model at the given index.
     */
    public Class getColumnClass( int columnIndex )
    {
        if ( m_model == null )
            return null;

        return m_model.getColumnClass(this.m_indexes[columnIndex]);
    }


    /**
     * Map the index of the column in the model at the given index.
     */
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        if ( m_model == null )
            return false;

        return m_model.isCellEditable( rowIndex, this.m_indexes[columnIndex]);
    }


    /**
     * Rebuild the map from visible column index to model column index
     * and count the hidden columns.
     */
    private void reallocateIndexes()
    {
        // For example, visibility true, false, true gives m_indexes {0, 2, 0} and one hidden
        // column; a null description counts as hidden.
        this.m_iHiddenColumnCount = 0;
        int iReqVisibleCols = 0;
        int iTotalCols = this.m_model.getColumnCount();
        this.m_indexes = new int[iTotalCols];

        if ((this.m_model instanceof CFGridTableModelAdapter))
        {
             CFGridTableModelAdapter dataAdapter = (CFGridTableModelAdapter)m_model;

             for (int iPrevColIndex = 0; iPrevColIndex < iTotalCols; iPrevColIndex++)
             {
                 CFGridColDesc colDesc = dataAdapter.getColumnDesc(iPrevColIndex);

                 // Column has a description and is marked visible
                 if (colDesc != null && colDesc.columnIsVisible())
                     this.m_indexes[iReqVisibleCols++] = iPrevColIndex;
                 else
                 	this.m_iHiddenColumnCount++;
             }
        }
        else  // Without column descriptions every column is shown.
        {
             // With no descriptions nothing is hidden and the map is the identity.
             for (int i = 0; i < iTotalCols; i++)
             {
                    m_indexes[i] = i;
             }
        }
    }


    private int[] m_indexes = null;
    private int   m_iHiddenColumnCount = 0;

}
