package coldfusion.applets;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JApplet;
import javax.swing.table.TableModel;

/**
 * Mouse listener on the grid body that follows a column's hyperlink
 * when a cell is clicked once.
 */

class CFGridBodyMouseListener extends MouseAdapter
{

	/**
	 * Unadorned constructor.
	 */
     CFGridBodyMouseListener(
         JApplet      applet,
         CFGrid       table,
         CFGridDescription   gridDesc,
         CFGridTableModelAdapter tmSortedOnly)
     {
         super();
         this.m_applet  = applet;
         this.m_table = table;
         // The model is read once here, so a model set on the table later is not seen by this
         // listener.
         this.m_tm     = this.m_table.getModel();
         this.m_gridDesc = gridDesc;
         this.m_tmSortedOnly = tmSortedOnly;
     }



    public void mouseClicked(MouseEvent e)
    {
          // check for single click
          if (e.getClickCount() == 1)
          {
               // Get column and row based on X,Y
               Point pt = new Point(e.getX(), e.getY());

               // The view column is converted to a model column so the column description still
               // matches after columns are reordered; clicks outside any cell give -1 and are
               // skipped below.
               int col = m_table.convertColumnIndexToModel(m_table.columnAtPoint(pt));
               int row = m_table.rowAtPoint(pt);

               if ((col != -1) && (row != -1))
               {

                    String urldestination = null;
                    String urlhref        = null;
                    String urlkey         = null;
                    String urltarget      = null;

                    // If the UI table model is up and kicking
                    // then get the goodies.
                    if (m_tm instanceof CFGridTableModelAdapter)
                    {
                         CFGridTableModelAdapter cftm = (CFGridTableModelAdapter) m_tm;

                         // If urlHref matches a database column name, the clicked row's value in
                         // that column becomes the link; otherwise the text itself is the link.
                         urlhref   = cftm.getColumnDesc(col).getUrlHref();
            	         urlkey    = cftm.getColumnDesc(col).getUrlKey();
            	         urltarget = cftm.getColumnDesc(col).getUrlTarget();
                    }

                    if (urlhref != null)
                    {
                    	// The lookup runs over m_tmSortedOnly, so hidden columns can supply the
                    	// link; the row index is used unchanged.
                    	int dbColumn = this.getColumnIndexFromDBColumnName(urlhref);

                    	if(dbColumn != -1)
                    	{
                    		Object dbValue = this.m_tmSortedOnly.getValueAt(row, dbColumn);

                    		if(dbValue != null)
                    		{
                    			String dbStr = dbValue.toString();

                    			if(dbStr != null)
                    				urlhref = dbStr;
                    		}
                    	}

                        // The query value is appended under the name CFGRIDKEY, and only when the
                        // description's append-key setting asks for it.
                        String queryParam = this.assembleQueryParam(row, col, urlkey);
                        CFCtrlUtils.jumpToHyperlink(
                             m_applet,
                             "CFGRIDKEY",
                             urlhref,
                             urltarget,
                             m_gridDesc.getAppendKey(),
                             queryParam);
                    }

               }
          }

    }


    /**
     * This returns the index to the column specifed by the columnName.
     */
    private int getColumnIndexFromDBColumnName(String colKey)
    {
    	// colKey must not be null. Matching ignores case, the first match wins, and -1 means no
    	// column has that name.
    	int dbIndex = -1;
    	int numCols = this.m_tmSortedOnly.getColumnCount();

    	for(int index = 0; index < numCols; index++)
    	{
    		CFGridColDesc colDesc = this.m_tmSortedOnly.getColumnDesc(index);

    		if(colKey.equalsIgnoreCase(colDesc.getColumnDBName()))
    		{
    			dbIndex = index;
    			break;
    		}
    	}

    	return dbIndex;
    }

    /**
     * This routine walks the query data and constructs
     * a parameter based on the row selection mode.
     */
    private String assembleQueryParam(
          int row,
          int col,
          String urlkey)
    {
    	String queryParam = null;


		if(urlkey != null)
     	{
    		// A non-null value in the urlkey column takes precedence over the select mode.
    		int urlKeyColumn = this.getColumnIndexFromDBColumnName(urlkey);

    		if(urlKeyColumn != -1)
    		{
            	Object colData = m_tmSortedOnly.getValueAt(row, urlKeyColumn);

                if(colData != null)
                	return colData.toString();
    		}
    	}

		// SINGLE and READONLY send the clicked cell, ROW and EDIT the whole row, and COLUMN the
		// whole column; any other mode sends null.
		switch ( m_gridDesc.getSelectMode())
		{
             case CFGridDescription.SINGLE:
             case CFGridDescription.READONLY:

                     // A null cell sends an empty value.
                     Object cellData = m_tm.getValueAt(row, col);
                     queryParam = (cellData == null) ? "" : cellData.toString();

                     break;

             case CFGridDescription.ROW:
             case CFGridDescription.EDIT:
             {
            	    int startCol = 0;                 // zero-based col counter
                  	// The count comes from the table, but values are read from m_tm by this index,
                  	// so the model order is used, not the view order.
                  	int endCol   = this.m_table.getColumnCount();

                    // If there are row headers, increment
                    // the starting column.
                    if (m_gridDesc.getUseRowHeaders())
                       startCol++;

                    // Loop thru this row and construct
                    // a string delimited by commas.
                    for (int i = startCol; i < endCol; i++)
                    {
                         // For example, a row holding a, b and c gives "a,b,c"; commas inside
                         // values are not escaped.
                         Object colData = m_tm.getValueAt(row, i);
                         String strData = (colData == null) ? "" : colData.toString();

                         if (queryParam == null)
                              queryParam = strData;
                         else
                              queryParam += "," + strData;
                    }

                    break;
             }

             case CFGridDescription.COLUMN:
             {
                   // The row count comes from the grid description, not from the model.
                   int endRow   = m_gridDesc.getRowCount();

                   // Assemble all the values from the current
                   // column, delimited by commas.
                   for (int i = 0; i < endRow; i++)
                   {
                        Object colData = m_tm.getValueAt(i, col);
                        String strData = (colData == null) ? "" : colData.toString();

                        if (queryParam == null)
                              queryParam = strData;
                        else
                              queryParam += "," + strData;
                   }

                   break;
             }

       }

       return queryParam;
    }

	private final JApplet         m_applet;
	private final CFGrid          m_table;
	private final CFGridDescription     m_gridDesc;
    private final TableModel      m_tm;
    private final CFGridTableModelAdapter m_tmSortedOnly;
}
