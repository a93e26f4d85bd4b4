package coldfusion.applets;

import coldfusion.util.URLDecoder;

import java.util.StringTokenizer;

/**
 * Container for CFGrid cell data.  The data arrives URL-encoded;
 * once decoded, rows are separated by m_sRowTerminator, cells within
 * a row by m_sColumnTerminator, and a cell holding only m_sEmptyString
 * stands for an empty value.
 */
class CFGridData
{

    /**
     * Create an unsorted/unmodified CFGridData object.
     */
    CFGridData(String gridData)
    {
        this.m_data = this.parseGridData(gridData);
    }

    public void updateData(String str, int row, int col)
    {
    	if(m_data == null)
    		return;

    	this.m_data[row][col].updateData(str);
    }

    public String getData(int row, int col)
    {
    	if(m_data == null)
    		return null;

        return this.m_data[row][col].getCurrData();
    }

    public String getOrigData(int row, int col)
    {
    	if(m_data == null)
    		return null;

        return this.m_data[row][col].getOrigData();
    }

    public boolean hasBeenUpdated(int row, int col)
    {
    	if(m_data == null)
    		return false;

        return (this.m_data[row][col].getOrigData() != null) ? true : false;
    }

    public int getRowCount()
    {
        if(m_data == null)
    		return 0;
        else
        	return m_data.length;
    }

    public int getColumnCount()
    {
        if(m_data == null)
    		return 0;
        else
	        return m_data[0].length;
    }


    /**
     * Decode CFGrid data and allocate the CFGridDataObject;
     */
    private CFGridDataObject[][] parseGridData(String gridData)
    {
        CFGridDataObject[][] elements = null;
        String cfGridData;

        // Any failure while decoding leaves the grid without data.
        try
        {
            cfGridData = URLDecoder.decode(gridData,"UTF-8");
        }
        catch(Exception ex)
        {
            return null;
        }

        elements = this.allocateArray(cfGridData);

        // If malformatted data return null
        if(elements == null)
            return null;

        StringTokenizer stRows = new StringTokenizer(cfGridData,m_sRowTerminator);
        int row_idx =0;
        while (stRows.hasMoreElements())
        {
            int colIndex =0;
            String row =  stRows.nextToken();
            StringTokenizer col = new StringTokenizer(row,m_sColumnTerminator);
            while (col.hasMoreElements())
            {
                String colString = col.nextToken();
                if (colString.compareTo(m_sEmptyString)==0)
                    colString = "";
                String colStr = CFCtrlUtils.trimRight(colString);
                CFGridDataObject element = new CFGridDataObject(colStr);
                elements[row_idx][colIndex] = element;
                colIndex +=1;
            }
            row_idx +=1;
        }

        return elements;
    }


    /**
     * The decoded grid data is separated into rows by m_sRowTerminator.
     * The size of the returned array will be the number of rows, each
     * as wide as the first row.
     * If there are no rows or no columns, there is no point in even parsing
     * the grid string, return null.
     */
    private CFGridDataObject[][] allocateArray(String decodedGridData)
    {

        CFGridDataObject[][] eleArray = null;

        int colCount = 0;
        int rowCount = 0;

        StringTokenizer stRows = new StringTokenizer(decodedGridData,m_sRowTerminator);
        rowCount = stRows.countTokens();

        if (stRows.hasMoreTokens())      //Count the tokens of the FIRST row
        {
            String row = stRows.nextToken();
            StringTokenizer stColumns = new StringTokenizer(row,m_sColumnTerminator);
            colCount = stColumns.countTokens();
        }


        // Only allocate a rectangular matrix
        // if there's at least one row and column.
        if ((rowCount>0) && (colCount>0))
              eleArray = new CFGridDataObject[rowCount][colCount];

        return eleArray;
    }



    /**
     * Encapsulates the CFGrid data.
     */
    private CFGridDataObject[][] m_data = null;

    private static final String m_sRowTerminator    = "\u0001";
    private static final String m_sColumnTerminator = "\u0002";
    private static final String m_sEmptyString      = "\u0003";
}
