package coldfusion.applets;

import java.util.Date;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class CFGridTableModel extends AbstractTableModel implements CFGridTableModelAdapter
{
	// externally provided:
	private final CFGridApplet m_applet;
	private final CFGrid m_table;

	// internal information about the table:
	private final CFGridData m_gridData;
	private final CFGridDescription m_gridDesc;
	private final int m_iMaxRows, m_iMaxCols;
	private final boolean [] m_editabilityTable;
	private final boolean [] m_dirtyFlagTable;
	private final String m_strTableColDescData;
	private final Vector m_newRows = new Vector();

	private final CFGridColDesc m_publicColDescTable[];

	private final boolean [] m_deletedRowsTable;
	private int m_iDeletedRowCount = 0;
	private int m_iLastSelectedCol = -1;
	private CFBoolHelper m_BoolHelper = new CFBoolHelper();

	private static final boolean CLEAN = false;
	private static final boolean DIRTY = true;

	private static final int ASCENDING = 1;
	private static final int DESCENDING = 2;


	CFGridTableModel(CFGridApplet applet, CFGridData gridData, CFGridDescription gridDesc, CFGrid table)
	{
		m_applet = applet;
		m_table = table;

		if (gridData == null)
			gridData = new CFGridData(null);
		m_gridData = gridData;

		if (gridDesc == null)
			gridDesc = new CFGridDescription(null, null, null);
		m_gridDesc = gridDesc;

		int rowCount = m_gridData.getRowCount();
		int maxRows = m_gridDesc.getMaxRows();
		if (maxRows > 0 && maxRows < rowCount)
			rowCount = maxRows;
		m_iMaxRows = rowCount;
		m_iMaxCols = m_gridDesc.getColumnCount();
		m_editabilityTable = setupEditabilityTable();
		m_dirtyFlagTable = setupDirtyRowTable();
		m_deletedRowsTable = setupDeletedRowsTable();
		m_strTableColDescData = getStaticTableDescData();
		m_publicColDescTable = setupPublicColumnDescTable();
	}


	public int getRowCount()
	{
        return m_iMaxRows - m_iDeletedRowCount + m_newRows.size();
	}


	public int getColumnCount()
	{
		return m_iMaxCols;
	}


	public Object getValueAt(int rowIndex, int columnIndex)
	{
		String value;

		if (m_iDeletedRowCount > 0)
			rowIndex = doRowDeletionAdjustment(rowIndex);
		
		if (rowIndex < m_iMaxRows)
			value = m_gridData.getData(rowIndex, columnIndex);
		else
			value = ((String[])m_newRows.get(rowIndex - m_iMaxRows))[columnIndex];
		return value;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		if (m_iDeletedRowCount > 0)
			rowIndex = doRowDeletionAdjustment(rowIndex);
		
		
		// ideally, some sort of validation should occur on the new value
		if (rowIndex < m_iMaxRows)
		{
			String data = m_gridData.getData(rowIndex, columnIndex);
			String newVal = value.toString();

			// boolean column: toggle the current value
			if (m_gridDesc._getColumnType(columnIndex) == CFGridDescription.TYPE_BOOLEAN)
			{
				try
				{
					boolean bOrigData = CFBoolHelper.parseStringAsBool(data);
					newVal = m_BoolHelper.getOrthoginalBooleanRepresentation(data, (bOrigData) ? false : true);
				}
				catch(CFParseBooleanException e)
				{
					// not a boolean representation: keep the value as given
				}
			}
			else if (m_gridDesc._getColumnValuesDisplay(columnIndex) != null) {
				String lup = (String)CFCtrlUtils.findParallelVectorEntry(
					m_gridDesc._getColumnValuesDisplay(columnIndex),
					m_gridDesc._getColumnValues(columnIndex),
					newVal
					);
				if (lup != null)
				{
					newVal = lup;
				}
			}
			else
			{
				// check for no real edit
				if (data.equals(newVal))
					return;
			}

			m_gridData.updateData(newVal, rowIndex, columnIndex);
			m_dirtyFlagTable[rowIndex] = true;
		}
		else
		{
			String[] row = (String[])(m_newRows.get(rowIndex - m_iMaxRows));
			if (m_gridDesc._getColumnType(columnIndex) == CFGridDescription.TYPE_BOOLEAN)
			{
				try
				{
					boolean bOrigData = CFBoolHelper.parseStringAsBool(row[columnIndex]);
					row[columnIndex] = m_BoolHelper.getOrthoginalBooleanRepresentation(row[columnIndex], (bOrigData) ? false : true);
				}
				catch(CFParseBooleanException e)
				{
					try
					{
						row[columnIndex] = m_BoolHelper.getOrthoginalBooleanRepresentation("0", true);
					}
					catch(CFParseBooleanException in_e)
					{
						row[columnIndex] = "1";
					}
				}
			}
			else if (m_gridDesc._getColumnValuesDisplay(columnIndex) != null) 
			{
				
				String lup = (String)CFCtrlUtils.findParallelVectorEntry(
					m_gridDesc._getColumnValuesDisplay(columnIndex),
					m_gridDesc._getColumnValues(columnIndex),
					value.toString()
					);

				row[columnIndex] = (lup != null) ? lup : value.toString();
			}
			else
			{
				row[columnIndex] = value.toString();
			}
		}

		String gridData = getEditSelectionData();
		if (gridData != null)
			m_applet.setBrowserFormParam(gridData);
	}

    public String getColumnName(int column) {
    	String colName = null;
    	if (m_gridDesc.getUseColumnHeaders())
    	{
    		colName = m_gridDesc._getColumnDisplayName(column);
    	}
    	return colName;
    }

	public CFGridColDesc getColumnDesc(int columnIndex)
	{
		return m_publicColDescTable[columnIndex];
	}

	public void setModel(TableModel model)
	{
	}

	public void sortByColumn(int columnIndex, boolean ascending)
	{
	}

	public Class getColumnClass(int col)
	{
		Class colClass = Object.class;
		switch (m_gridDesc._getColumnType(col))
		{
			case CFGridDescription.TYPE_STRING:
				colClass = String.class;
				break;
			case CFGridDescription.TYPE_NUMBER:
				colClass = Number.class;
				break;
			case CFGridDescription.TYPE_DATE:
			case CFGridDescription.TYPE_DATETIME:
				colClass = Date.class;
				break;
			case CFGridDescription.TYPE_TIME:
				colClass = String.class;
				break;
			case CFGridDescription.TYPE_IMAGE:
				colClass = ImageIcon.class;
				break;
			case CFGridDescription.TYPE_STRING_NOCASE:
				colClass = CFGridCaselessString.class;
				break;
		}
	return colClass;
	}

	public boolean isCellEditable(int row, int col)
    {
    	return m_editabilityTable[col];
    }

	public void insertRow()
	{
		closeAllEditors();
		String[] row = new String[m_iMaxCols];
		m_newRows.addElement(row);
		
		int newRow = getRowCount() - 1;
		fireTableRowsInserted(newRow, newRow);
		m_table.scrollRectToVisible(m_table.getCellRect(newRow, 0, true));
		m_table.changeSelection(newRow, 0, false, false);
	}

	public void deleteRow(int rowIndex)
	{
		if (rowIndex != -1)	
		{
			int originalRowIndex = rowIndex;
			closeAllEditors();
			if (m_iDeletedRowCount > 0)
				rowIndex = doRowDeletionAdjustment(rowIndex);
			if (rowIndex < m_iMaxRows)
			{
				m_deletedRowsTable[rowIndex] = true;
				m_iDeletedRowCount++;
			}
			else
			{
				int newRowIndex = rowIndex - m_iMaxRows;
				m_newRows.removeElementAt(newRowIndex);
			}

			fireTableRowsDeleted(originalRowIndex, originalRowIndex);

			String gridData = getEditSelectionData();
			if (gridData != null)
				m_applet.setBrowserFormParam(gridData);
		}
	}

	public void forceFormVariableUpdate()
	{
		// only an editable grid (select mode EDIT) posts edit data
		if (m_gridDesc.getSelectMode() == CFGridDescription.EDIT)
		{
			String gridData = getEditSelectionData();
			if (gridData != null)
				m_applet.setBrowserFormParam(gridData);
		}
	}

	// private helpers:
	private boolean[] setupEditabilityTable()
    {
		boolean [] editabilityTable = new boolean[m_iMaxCols];

		for (int col = 0; col < m_iMaxCols; col++)
		{
			// default disposition...
			editabilityTable[col] = false;

			// is this grid editable?  if not, there are no updateable columns:
            if (!(m_gridDesc.getSelectMode() == CFGridDescription.EDIT))
				continue;

	        // check explicit ReadOnly:
            if (!(m_gridDesc._columnIsReadOnly(col)))
            {
				// now we know this column is editable again:
				editabilityTable[col] = true;
			}
        }

		// finally return the table:
		return editabilityTable;
    }

	private void closeAllEditors()
	{
		if (m_table.isEditing())
		{
			CellEditor cellEditor;
			cellEditor = m_table.getCellEditor(m_table.getEditingRow(),
					m_table.getEditingColumn());
			if (cellEditor != null)
				cellEditor.stopCellEditing();
		}
	}

	private int doRowDeletionAdjustment(int rowIndex)
	{
		// rowIndex is the index of the row as seen in the table. Count the rows
		// that are not deleted until that many have been passed; the position
		// reached is the index of the row in the underlying data (new rows
		// follow the original ones).
		int viewableRowIndex = 0;

		for (int r = 0; r < (m_deletedRowsTable.length + m_newRows.size()); r++)
		{
			if (r < m_deletedRowsTable.length)
			{
				if (m_deletedRowsTable[r] == true)
					continue;
			}

			if (viewableRowIndex == rowIndex)
			{
				rowIndex = r;
				break;
			}

			viewableRowIndex += 1;
		}
		return rowIndex;
	}

	private boolean[] setupDirtyRowTable()
	{
		boolean dirtyTable[] = new boolean[m_iMaxRows];
		for (int i = 0; i < m_iMaxRows; i++)
		{
			dirtyTable[i] = false;
		}
		return dirtyTable;
	}


	private boolean[] setupDeletedRowsTable()
	{
		boolean deletedRowsTable[] = new boolean[m_iMaxRows];
		for (int i = 0; i < m_iMaxRows; i++)
		{
			deletedRowsTable[i] = false;
		}
		return deletedRowsTable;
	}


	private String getEditSelectionData()
	{
		// setup initial necessities:
		int rowCount = m_iMaxRows;

		// get static, table description data:
		String gridData = "__CFGRID__EDIT__=" + m_strTableColDescData;

		// now output basic counts:
		int dirtyRows = 0;
		for (int i = 0;i < rowCount; i++)
		{
			if (m_dirtyFlagTable[i] == DIRTY)
			{
				dirtyRows += 1;
			}
		}
		gridData += String.valueOf(dirtyRows + m_newRows.size());
		if (m_iDeletedRowCount > 0)
		{
			for (int row=0;row<m_iMaxRows;row++)
			{
				if (m_deletedRowsTable[row] == true)
				{
				    gridData += "\u0001";
				    gridData += "D";
				    for (int col=0;col<m_iMaxCols;col++)
				    {
					    String rowColData = m_gridData.getData(row, col);
					    gridData += "\u0002";
	                        if (rowColData != null && rowColData.length() != 0)
	                        {
	                            gridData += rowColData;
	                        }
	                        else
	                        {
	                            gridData += "\u0003"; // stand in for empty strings.
	                        }
				    }
				}
			}
		}
		int l = m_newRows.size();
		for (int nrow=0;nrow<l;nrow++)
		{
			String [] row = (String[])m_newRows.get(nrow);
		    gridData += "\u0001";
		    gridData += "I";
		    for (int i = 0;i < m_iMaxCols; i++)
		    {
				String val = row[i];
				gridData += "\u0002";

				if ((m_gridDesc._columnIsVisible(i)) && (!m_gridDesc._columnIsReadOnly(i)))
				{	
				if (val == null || val.length() == 0)
					{
						// stand in for empty strings
						gridData += "\u0003"; 
					}
				else
					{
						gridData += val;
					}
				}
		    }
		}
		for (int row=0; row<rowCount; row++)
		{
		    if (m_dirtyFlagTable[row] == DIRTY)
		    {
				// this row was updated:
				gridData += "\u0001";
				gridData += "U";

				for (int col=0; col<m_iMaxCols; col++)
				{
					String newVal = m_gridData.getData(row, col);
					String origVal = m_gridData.getOrigData(row, col);

					// ensure we don't pass nulls to the server
					if (origVal == null)
						origVal = newVal;

					// new data is first in the stream:
					gridData += "\u0002";
					
					if ((m_gridDesc._columnIsVisible(col)) && (!m_gridDesc._columnIsReadOnly(col)))
					{
					if (newVal != null && newVal.length() != 0)
						gridData += newVal;
					else
						gridData += "\u0003"; // stand-in for empty strings

					// orig data is last.
					gridData += "\u0002";
					}
					if (origVal != null && origVal.length() != 0)
						gridData += origVal;
					else
						gridData += "\u0003"; // stand-in for empty strings
				}
			}
		}
		return gridData;
	}


	private String getStaticTableDescData()
	{
		// signature dbColCount [ \u0001dbColSeries ]*
		// dbColSeries = dbColName\u0002editable
		String tableDescData = String.valueOf(m_iMaxCols);
		for (int col = 0; col < m_iMaxCols; col++)
		    tableDescData += "\u0001" + m_gridDesc._getColumnDBName(col) + "\u0002" + ((m_gridDesc._columnIsVisible(col) && !m_gridDesc._columnIsReadOnly(col)) ? "Y" : "N");
		tableDescData += "\u0001";

		// return this guy:
		return tableDescData;
	}

	private CFGridColDesc[] setupPublicColumnDescTable()
	{
		CFGridColDesc publicColumnDescTable[] = new CFGridColDesc[m_iMaxCols];
		for (int i=0; i<m_iMaxCols; i++)
		{
			publicColumnDescTable[i] = new CFGridColDesc(m_gridDesc, i);
		}
		return publicColumnDescTable;
	}
}
