/*
 * Builds a Swing panel that wraps a JTable in a scroll pane and can add a bar of insert, delete
 * and sort buttons along its bottom edge. The constructor reads the grid description to find the
 * largest header font size, creates the table and any requested buttons, and only then sets the
 * init flag. Most public methods forward to the inner table and return a neutral value (null, -1,
 * 0, false or the argument) until that flag is set. The button action commands are the keys that
 * CFGridActionListener compares against, and addActionListener attaches one listener to every
 * button that was created.
 */
package coldfusion.applets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * CF Grid class.
 * A table in a scroll pane with an optional action bar of buttons.
 */
class CFGrid extends JPanel
{
	// instance data constants -- data members
	private boolean m_bInited = false, m_bUsingHorizontalScrollBar = true;
	/**
	 * Copied from the description in the constructor.
	 */
	private boolean m_bUsingColumnHeaders = false;
	/**
	 * Created once in the constructor and never replaced, so the delegators below always reach the
	 * same table.
	 */
	private JTable m_table;
	private JScrollPane m_scrollPane;
	/**
	 * A button stays null unless the description asked for it, and the null checks in the button
	 * methods rely on that.
	 */
	private JButton m_buttonInsert, m_buttonDelete, m_buttonSortAsc, m_buttonSortDsc;
	private JPanel m_panelButtons;
	private int m_iMaxHeaderFontSize;	// The maximum font size of any header.

	/**
	 * Type codes accepted by setButtonText, setButtonIcon and usingButton. Any other value selects
	 * no button, so those calls do nothing or return false.
	 */
	public static final int BUTTON_INSERT	= 1;
	public static final int BUTTON_DELETE	= 2;
	public static final int BUTTON_SORT_ASC	= 3;
	public static final int BUTTON_SORT_DSC	= 4;

	// action keys for the various buttons in the grid
	public static final String strInsertButtonId  = "insert";
	/**
	 * Set as each button's action command, so one shared ActionListener can tell the buttons apart
	 * by comparing these strings.
	 */
	public static final String strDeleteButtonId  = "delete";
	public static final String strSortAscButtonId = "sortasc";
	public static final String strSortDscButtonId = "sortdsc";

	/**
	 * Constructor
	 */
	CFGrid( CFGridDescription description, boolean bUseAutoWidth )
	{
		m_bUsingHorizontalScrollBar = !bUseAutoWidth;
		m_bUsingColumnHeaders = description.getUseColumnHeaders();

		// Determine the maximum font size used by any header.
		int iMax;
		// The search starts from the font the description returns for index -1, or 12 if that is
		// null. For example, a start of 12 with column fonts of 10 and 14 gives 14.
		Font font = description._getColumnHeaderFont( -1 );
		iMax = font != null ? font.getSize() : 12;
		for ( int ii = 0; ii < description.getColumnCount(); ii++ )
		{
			font = description._getColumnHeaderFont( ii );
			if ( font != null )
			{
				int iFontSize = font.getSize();
				if ( iFontSize > iMax )
					iMax = iFontSize;
			}
	    }
		// Only fonts larger than the running maximum replace it, and null column fonts are
		// skipped.
		m_iMaxHeaderFontSize = iMax;

		// generate the table based on what need to be displayed
		setLayout( new BorderLayout( 0, 0 ) );
		setBorder( new EtchedBorder() );
		m_table = new JTable();
		// Both scrollbars appear only when the table is larger than the viewport.
		m_scrollPane = new JScrollPane( m_table,
										ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
										ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		add( m_scrollPane, BorderLayout.CENTER );

		// setup the ActionBar for the grid
		if ( description.hasActionBar() )
		{
			// The panel is added to the south region only when the description has an action bar.
			// With no bar, m_panelButtons and all four buttons stay null.
			m_panelButtons = new JPanel();
			if ( description.usingInsertButton() )
			{
				m_buttonInsert = new JButton( description.getInsertButtonText() );
				m_buttonInsert.setActionCommand( strInsertButtonId );
				m_panelButtons.add( m_buttonInsert );
			}

			if ( description.usingDeleteButton() )
			{
				m_buttonDelete = new JButton( description.getDeleteButtonText() );
				m_buttonDelete.setActionCommand( strDeleteButtonId );
				m_panelButtons.add( m_buttonDelete );
			}

			if ( description.usingSortAscendingButton() )
			{
				m_buttonSortAsc = new JButton( description.getSortAscendingButtonText() );
				m_buttonSortAsc.setActionCommand( strSortAscButtonId );
				m_panelButtons.add( m_buttonSortAsc );
			}

			if ( description.usingSortDescendingButton() )
			{
				m_buttonSortDsc = new JButton( description.getSortDescendingButtonText() );
				m_buttonSortDsc.setActionCommand( strSortDscButtonId );
				m_panelButtons.add( m_buttonSortDsc );
			}

			add( m_panelButtons, BorderLayout.SOUTH );
		}

		// Set last, because Swing's superclass constructor can call overridden setters such as
		// setFont before m_table exists. The guard in those setters keeps them from touching a
		// null table.
		m_bInited = true;
	}

	/**
	 * Determine whether a point is inside a viewport.
	 * This is needed for the MouseListeners.
	 *
	 * @param p	    The location of the mouse.
	 * @return 	    Whether the point lies inside the visible part of the table.
	 */
	public boolean pointInViewport( Point p )
	{
		if ( m_scrollPane == null )
			return false;

		Rectangle rcTablePaneBounds, rcTableBounds;
		Point pt;
		// p is compared against the viewport's view position, so the caller must pass it in table
		// coordinates.
		rcTableBounds = m_table.getBounds();
		rcTablePaneBounds = m_scrollPane.getViewportBorderBounds();
		pt = m_scrollPane.getViewport().getViewPosition();
		// The visible area runs from the view position out to the viewport size, clipped to the
		// table's own size. The inequalities are strict, so edge points do not count. Example:
		// view position (0,50), viewport 200x100 and table 150x400 accept x in (0,150) and y in
		// (50,150).
		if ( ( p.x > pt.x ) && ( p.y > pt.y ) &&
			 ( p.x < Math.min( pt.x + rcTablePaneBounds.width,
							   rcTableBounds.width ) ) &&
			 ( p.y < Math.min( pt.y + rcTablePaneBounds.height,
							   rcTableBounds.height ) ) )
		{
			return true;
		}
		else return false;
	}

    //---------------------------------------------------------------------------
    //  Delegators -- they do nothing until the grid has been initialized.
    //---------------------------------------------------------------------------

    /*
     * Setting the preferred size also makes the grid visible and sets its size.
     */

	public void setPreferredSize( Dimension d )
	{
		// Ignored before construction finishes.
		if ( !m_bInited )
			return;

        // Besides storing the preferred size, this shows the panel and resizes it right away.
        setVisible( true );

        super.setSize( d );
        super.setPreferredSize( d );
    }

    @Override
	public void setForeground( Color c )
	{
		// The panel is always updated, even before init; the table only after it exists.
		super.setForeground( c );
		if ( !m_bInited )
			return;
		m_table.setForeground( c );
	}

    @Override
	public void setBackground( Color c )
	{
		super.setBackground( c );
		if ( !m_bInited )
			return;
		m_table.setBackground( c );
	}

    @Override
	public void setFont( Font font )
	{
		super.setFont( font );
		if ( !m_bInited )
			return;
		m_table.setFont( font );
	}

    @Override
	public Font getFont()
	{
		// After init this reports the table's font, which may differ from the panel's own font.
		if ( !m_bInited )
			return super.getFont();
		return m_table.getFont();
	}

    public void setModel( TableModel tablemodel )
	{
		if ( !m_bInited )
			return;
		// The grid keeps no model of its own, so any model wrapping has to be done by the caller
		// before this call.
		m_table.setModel( tablemodel );
	}

    public TableModel getModel()
    {
		if ( !m_bInited )
			return null;
        return m_table.getModel();
    }

    public TableColumnModel getColumnModel()
    {
		if ( !m_bInited )
			return null;
        return m_table.getColumnModel();
    }

    public ListSelectionModel getSelectionModel()
    {
		if ( !m_bInited )
			return null;
        return m_table.getSelectionModel();
    }

    public void setAutoResizeMode( int n )
    {
		if ( !m_bInited )
			return;
	    m_table.setAutoResizeMode(n);
	}

    public void setShowGrid( boolean f )
    {
		if ( !m_bInited )
			return;

	    m_table.setShowGrid(f);
	}

    public void setColumnSelectionAllowed( boolean f )
    {
		if ( !m_bInited )
			return;

	    m_table.setColumnSelectionAllowed(f);
	}

    public void setRowSelectionAllowed( boolean f )
    {
		if ( !m_bInited )
			return;

	    m_table.setRowSelectionAllowed(f);
	}

    public void setCellSelectionEnabled( boolean f )
    {
		if ( !m_bInited )
			return;

        m_table.setCellSelectionEnabled(f);
    }

    public void setSelectionBackground( Color c )
    {
		if ( !m_bInited )
			return;

        m_table.setSelectionBackground(c);
    }

    public JTableHeader getTableHeader()
    {
		if ( !m_bInited )
			return null;

		return m_table.getTableHeader();
	}

    public void setSelectionMode(int n)
    {
		if ( !m_bInited )
			return;

		m_table.setSelectionMode(n);
	}

    public Object getValueAt( int iRow, int iCol )
    {
		if ( !m_bInited )
			return null;

        // Row and column are view indices of the table; use convertColumnIndexToModel to map a
        // column to the model.
        return m_table.getValueAt( iRow, iCol );
    }

    public int columnAtPoint( Point p )
    {
		if ( !m_bInited )
			return -1;

        return m_table.columnAtPoint( p );
    }

    public int getSelectedRow()
    {
		if ( !m_bInited )
			return -1;

        return m_table.getSelectedRow();
    }

    public int getSelectedColumn()
    {
		if ( !m_bInited )
			return -1;

        return m_table.getSelectedColumn();
    }

    public int rowAtPoint( Point p )
    {
		if ( !m_bInited )
			return -1;

        return m_table.rowAtPoint(p);
    }

    public void addMouseListener( MouseListener mouselistener )
    {
		if ( !m_bInited )
			return;

        // Listeners go on the inner table, not the panel, so clicks on the buttons, scrollbars or
        // header do not reach them. Listeners added before init are dropped.
        m_table.addMouseListener( mouselistener );
    }

    public int getRowCount()
    {
		if ( !m_bInited )
			return 0;

        return m_table.getRowCount();
    }

    public int getColumnCount()
    {
		if ( !m_bInited )
			return 0;

        return m_table.getColumnCount();
    }

    // Sets the text for the button.
    public void setButtonText( int iType, String strText )
    {
		if ( !m_bInited )
			return;

    	AbstractButton b = null;
    	// The button is null both for an unknown type and for a button the description did not
    	// create; either way the call does nothing.
    	switch( iType )
    	{
    		case BUTTON_INSERT:
    			b = m_buttonInsert;
    			break;
    		case BUTTON_DELETE:
    			b = m_buttonDelete;
    			break;
    		case BUTTON_SORT_ASC:
    			b = m_buttonSortAsc;
    			break;
    		case BUTTON_SORT_DSC:
    			b = m_buttonSortDsc;
    			break;
    	}
    	if ( b != null )
    		b.setText( strText );
    }

    // Set an icon for the button.
    public void setButtonIcon( int iType, Icon icon )
    {
		if ( !m_bInited )
			return;

    	AbstractButton b = null;
    	switch( iType )
    	{
    		case BUTTON_INSERT:
    			b = m_buttonInsert;
    			break;
    		case BUTTON_DELETE:
    			b = m_buttonDelete;
    			break;
    		case BUTTON_SORT_ASC:
    			b = m_buttonSortAsc;
    			break;
    		case BUTTON_SORT_DSC:
    			b = m_buttonSortDsc;
    			break;
    	}
    	// An icon replaces the button's text entirely. A null icon leaves the text as it was.
    	if (( b != null ) && ( icon != null ))
    	{
    		b.setIcon( icon );
    		b.setText( null );
    	}
    }

    /**
     * Adds the actionlistener to all buttons of the grid.
     *
     * @param a the actionlistener to add.
     */
    public void addActionListener( ActionListener a )
    {
		if ( !m_bInited )
			return;

		// Adding the same listener to each button lets one handler serve the whole action bar
		// through the action commands.
		if ( m_buttonInsert != null )
			m_buttonInsert.addActionListener( a );
		if ( m_buttonDelete != null )
			m_buttonDelete.addActionListener( a );
		if ( m_buttonSortAsc != null )
			m_buttonSortAsc.addActionListener( a );
		if ( m_buttonSortDsc != null )
			m_buttonSortDsc.addActionListener( a );
	}

	/**
     * Returns whether the grid was created
     * with a button.
	 */
	public boolean usingButton( int iType )
	{
		if ( !m_bInited )
			return false;

    	JButton b = null;
    	switch( iType )
    	{
    		case BUTTON_INSERT:
    			b = m_buttonInsert;
    			break;
    		case BUTTON_DELETE:
    			b = m_buttonDelete;
    			break;
    		case BUTTON_SORT_ASC:
    			b = m_buttonSortAsc;
    			break;
    		case BUTTON_SORT_DSC:
    			b = m_buttonSortDsc;
    			break;
    	}
    	// True only if the description asked for that button when the grid was built.
    	return ( b != null );
	}

    public void setRowHeight( int iRow, int iRowHeight )
    {
		if ( !m_bInited )
			return;

        // Sets the height of one row only; other rows keep their height.
        m_table.setRowHeight( iRow, iRowHeight );
    }

    public void scrollRectToVisible( Rectangle r )
    {
		if ( !m_bInited )
			return;

        m_table.scrollRectToVisible(r);
    }

    public Rectangle getCellRect( int iRow, int iCol, boolean bIncludeSpacing )
    {
		if ( !m_bInited )
			return null;

        return m_table.getCellRect( iRow, iCol, bIncludeSpacing );
    }

    public boolean editCellAt( int iRow, int iCol )
    {
		if ( !m_bInited )
			return false;

        return m_table.editCellAt( iRow, iCol );
    }

    public int convertColumnIndexToModel( int n )
    {
		// Before init the index is returned unchanged, as if view and model column order were the
		// same.
		if ( !m_bInited )
			return n;

        return m_table.convertColumnIndexToModel( n );
    }

    public boolean isEditing()
    {
		if ( !m_bInited )
			return false;

        return m_table.isEditing();
    }

    public int getEditingColumn()
    {
		if ( !m_bInited )
			return -1;

        return m_table.getEditingColumn();
    }

    public int getEditingRow()
    {
		if ( !m_bInited )
			return -1;

        return m_table.getEditingRow();
    }

    public TableCellEditor getCellEditor( int iRow, int iCol )
    {
		if ( !m_bInited )
			return null;

        return m_table.getCellEditor( iRow, iCol );
    }

    public void changeSelection( int iRow, int iCol, boolean bToggle, boolean bExtend )
    {
		if ( !m_bInited )
			return;

        // bToggle and bExtend follow JTable's selection rules; with both false, the selection
        // moves to this single cell.
        m_table.changeSelection( iRow, iCol, bToggle, bExtend );
    }
}
