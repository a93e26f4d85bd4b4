/*
 * Shows another table model's rows in sorted order without moving them. m_indexes maps each
 * displayed row to a row of the wrapped model m_model, and cell reads, writes and row deletions go
 * through that map. setModel and every tableChanged reset the map to identity, so any change in
 * the wrapped model drops the current sort. sortByColumn records one sort column, reorders
 * m_indexes with a stable merge sort driven by compare and compareRowsByColumn, and then notifies
 * listeners.
 */
package coldfusion.applets;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

class CFGridTableSorter extends CFGridTableMap implements CFGridTableModelAdapter
{
	/**
	 * View-to-model row map. Its length is the model's row count at the last reset, so it must be
	 * rebuilt whenever rows are added or removed.
	 */
	private int             m_indexes[];
	/**
	 * Columns are compared in order and the first non-zero result decides. sortByColumn keeps
	 * exactly one entry here.
	 */
	private Vector          m_sortingColumns = new Vector();
	private boolean         m_ascending = true;

	public CFGridTableSorter()
	{
		m_model = null;
	}

	public void setModel(TableModel providedModel)
	{
		super.setModel(providedModel);
		reallocateIndexes();
	}

	/**
	 * Any model change, including an inserted or deleted row, resets the map before the event is
	 * forwarded. This keeps the row counts matching, but the earlier sort order is lost.
	 */
	public void tableChanged(TableModelEvent providedTableModelEvent)
	{
		if (m_model == null) return;
		reallocateIndexes();
		super.tableChanged(providedTableModelEvent);
	}

	// cell level services:
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (m_model == null) return null;
		// Example: after sorting the values 10 and 2, the map is {1, 0}, so displayed row 0 reads
		// model row 1.
		return m_model.getValueAt(m_indexes[rowIndex], columnIndex);
	}

	public CFGridColDesc getColumnDesc(int columnIndex)
	{
		CFGridColDesc retColumnDesc = null;
		if (m_model instanceof CFGridTableModelAdapter)
			retColumnDesc = ((CFGridTableModelAdapter)m_model).getColumnDesc(columnIndex);
		return retColumnDesc;
	}

	public void setValueAt(Object targetObject, int rowIndex, int columnIndex)
	{
		if (m_model == null) return;
		m_model.setValueAt(targetObject, m_indexes[rowIndex], columnIndex);
	}

	public void sortByColumn(int columnModelIndex, boolean ascending)
	{
		if (m_model == null)
			return;

		m_ascending = ascending;

		m_sortingColumns.removeAllElements();
		m_sortingColumns.addElement(new Integer(columnModelIndex));
		sort(this);
		// This calls the inherited tableChanged rather than this class's own, because the override
		// would reset m_indexes and undo the sort just made.
		super.tableChanged(new TableModelEvent(this));
	}

	public void insertRow()
	{
		if (m_model instanceof CFGridTableModelAdapter)
			((CFGridTableModelAdapter)m_model).insertRow();
	}

	public void deleteRow(int rowIndex)
	{
		// The displayed index is translated so that the model removes the row the user sees.
		if (m_model instanceof CFGridTableModelAdapter)
			((CFGridTableModelAdapter)m_model).deleteRow(m_indexes[rowIndex]);
	}

	// The mapping only affects the contents of the data rows.
	// Pass all requests to these rows through the mapping array: "m_indexes".
	// sort services
	private int compareRowsByColumn(int row1, int row2, int column)
	{
		// The declared column class, not the value, picks the comparison. Values are cast to
		// String, so the model is expected to hold strings.
		Class type = m_model.getColumnClass(column);
		// Check for nulls.
		Object o1 = m_model.getValueAt(row1, column);
		Object o2 = m_model.getValueAt(row2, column);

		// If both values are null, return 0.
		if (o1 == null && o2 == null) { 
			return 0;
		}
		else if (o1 == null) { // Define null less than everything.
			return -1;
		}
		else if (o2 == null) {
			return 1;
		}

		// Values that do not parse as numbers compare as equal, so such rows keep their relative
		// order.
		if (type == Number.class || type.getSuperclass() == Number.class)
		{
			double n1 = 0, n2 = 0;
			try
			{
				String s1 = (String)m_model.getValueAt(row1, column);
				String s2 = (String)m_model.getValueAt(row2, column);
				n1 = Double.parseDouble(s1);
				n2 = Double.parseDouble(s2);
			}
			catch (NumberFormatException e)
				{
				return 0;
				}
			return n1 < n2 ? -1 : n1 > n2 ? 1 : 0;
		}
		else if (type == Date.class)
		{			
			// Dates are parsed with the default locale's date format, and an unparseable value
			// makes the pair compare as equal.
			DateFormat formatter = DateFormat.getDateInstance();
			Date date1, date2;

			try
			{
				date1 = formatter.parse((String)m_model.getValueAt(row1, column));
				date2 = formatter.parse((String)m_model.getValueAt(row2, column));
			}
			catch (ParseException e)
			{
				return 0;
			}
			
			long d1 = date1.getTime(), d2 = date2.getTime();
			return d1 < d2 ? -1 : d1 > d2 ? 1 : 0;
		}
		else if (type == Boolean.class)
		{
			String s1 = (String)m_model.getValueAt(row1, column);
			String s2 = (String)m_model.getValueAt(row2, column);
			// Boolean.valueOf gives true only for "true" in any letter case, so any other text
			// sorts as false, which comes before true.
			Boolean b1 = (Boolean.valueOf(s1));
			Boolean b2 = (Boolean.valueOf(s2));

			boolean f1 = b1.booleanValue();
			boolean f2 = b2.booleanValue();
			if (f1 == f2)
			{
				return 0;
			}
			else if (f1)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
		else if (type == CFGridCaselessString.class)
		{
			int icsResult = ((String)m_model.getValueAt(row1,column)).compareToIgnoreCase((String)m_model.getValueAt(row2, column));

			// based on that result, compare the values, to do our sort:
			if (icsResult < 0) return -1;
			if (icsResult > 0) return 1;
			return 0;
		}
		else
		{
			int icsResult = ((String)m_model.getValueAt(row1,column)).compareTo((String)m_model.getValueAt(row2, column));

			// based on that result, compare the values, to do our sort:
			if (icsResult < 0) return -1;
			if (icsResult > 0) return 1;
			return 0;
		}
	}

	private int compare(int row1, int row2)
	{
		Enumeration sortColumns = m_sortingColumns.elements();
		while (sortColumns.hasMoreElements())
		{
			Integer ix = (Integer)sortColumns.nextElement();
			int result = compareRowsByColumn(row1, row2, ix.intValue());
			if (result != 0)
				return m_ascending ? result : -result;
		}
		return 0;
	}

	private void reallocateIndexes()
	{
		int rowCount = m_model.getRowCount();
		m_indexes = new int[rowCount];
		// This builds the identity map, in which displayed row i is model row i.
		for (int i=0, iEnd=m_indexes.length; i<iEnd; i++)
			m_indexes[i] = i;
	}

	private void sort(Object sender)
	{
		// The clone is the first source array. The recursion alternates source and target so that
		// the sorted result lands in m_indexes.
		shuttlesort(m_indexes.clone(), m_indexes, 0, m_indexes.length);
	}

	private void shuttlesort(int fromReadIndexes[], int toWriteIndexes[], int startOffset, int endOffset)
	{
		if (endOffset - startOffset < 2) return;
		int middle = (startOffset + endOffset) / 2;

		// The halves are sorted into fromReadIndexes by swapping roles, ready to be merged into
		// toWriteIndexes.
		shuttlesort(toWriteIndexes, fromReadIndexes, startOffset, middle);
		shuttlesort(toWriteIndexes, fromReadIndexes, middle,      endOffset);

		int readLeftCounter=startOffset, readRightCounter=middle;
		// If the last element of the left half is no greater than the first of the right, the
		// range is already ordered and is copied straight. Only ranges of four or more take this
		// shortcut.
		if (endOffset-startOffset >= 4 && compare(fromReadIndexes[middle-1], fromReadIndexes[middle])<=0)
		{
			for (int i=startOffset; i<endOffset; i++)
				toWriteIndexes[i] = fromReadIndexes[i];
			return;
		}
		// This is the merge step. The right element is taken only when strictly smaller, so equal
		// rows keep left-first order and the sort is stable.
		for (int writeCounter=startOffset; writeCounter<endOffset; writeCounter++)
			if (readRightCounter<endOffset && (readLeftCounter>=middle || compare(fromReadIndexes[readLeftCounter], fromReadIndexes[readRightCounter])>0) )
				toWriteIndexes[writeCounter] = fromReadIndexes[readRightCounter++];
			else
				toWriteIndexes[writeCounter] = fromReadIndexes[readLeftCounter++];
	}
}
