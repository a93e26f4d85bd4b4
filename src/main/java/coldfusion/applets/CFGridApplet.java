package coldfusion.applets;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CFGridApplet extends CFBaseApplet
{
	private CFGridDescription m_gridDesc = null;
	private CFGridData m_gridData = null;
	private CFGridTableSorter m_tmSortedOnly;

	private CFGrid m_table;

	public CFGridApplet()
	{
		super();
	}

	public void init()
	{
		// An unsupported JRE gets a message and no grid, and m_table stays null.
		if ( CFCtrlUtils.isInvalidJre() )
		{
			CFCtrlUtils.runBadJreMessage( getContentPane() );
	    	return;
		}

		// create grid description from parameter - give description
		// access to application font for string measurement.
		String str = getParameter("GRIDDESCRIPTION");
		// Without GRIDDESCRIPTION no grid is built.
		if (str != null)
		    m_gridDesc = new CFGridDescription(str, getFont(), this);

	    // Create and populate grid data from parameter
	    m_gridData = new CFGridData( getParameter( "GRIDDATA" ) );

		// if we have all the data and we need to show a grid
		if ( (m_gridDesc != null) && (m_gridData != null) )
		{
	    	boolean bAutoWidth = false;
	    	String strAutoWidth = getParameter("AUTOWIDTH");
			// A missing AUTOWIDTH means false: resizing is turned off and the table scrolls
			// sideways.
			if ( strAutoWidth != null )
				bAutoWidth = CFCtrlUtils.convertStrToBool( strAutoWidth );
			final boolean USING_AUTO_WIDTH = bAutoWidth;

	    	// make the table
	    	m_table = new CFGrid( m_gridDesc, USING_AUTO_WIDTH );

	    	super.init( m_table );

		    // set the selection mode to single selection.
		    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		    // the tablemodel used by the table has to go through
			// several layers each layer adding additional features to the table model
			// 1) the bottom layer (model) is the CFGridTableModel - this model chops up the data
			//    into a two dimensional array of cells - the data is now ready to populate the table
			// 2) the sorted model is the next layer this layer allows the data to be sorted
			// 3) the hidden model is the next layer this allows columns to hidden
			// 4) the top layer is the row header model
	    	CFGridRowHeader RowHeaderModel = new CFGridRowHeader(m_gridDesc);
	    	CFGridColumnHider ColumnHidden = new CFGridColumnHider();
	    		CFGridTableSorter sorter = new CFGridTableSorter();
	    		CFGridTableModel model = new CFGridTableModel(this, m_gridData, m_gridDesc, m_table);
				sorter.setModel(model);
	    	ColumnHidden.setModel(sorter);
	    	RowHeaderModel.setModel(ColumnHidden);
	    	
	    	// The column model is created from this model, so renderers, editors and widths must
	    	// be set after this call.
	    	m_table.setModel(RowHeaderModel);
	    	// The selection and body listeners receive the sorter layer, not the top model.
	    	m_tmSortedOnly = sorter;

			// if you have buttons on the grid
		    // add action listener to buttons
	     	CFGridActionListener actionLstn = new CFGridActionListener(m_table, m_gridDesc);
	     	// This must follow setModel, because the listener reads the model once when it is
	     	// built.
	     	m_table.addActionListener(actionLstn);

			// Create and add a listener which will update the formvars when selection
			// changes.
			CFGridListSelectionListener selectionlistener =
				new CFGridListSelectionListener( this, m_table, m_gridDesc, m_tmSortedOnly );

	        // Registered on both the row and the column selection so a change in either reaches
	        // it.
	        m_table.getSelectionModel().addListSelectionListener( selectionlistener );
	        m_table.getColumnModel().getSelectionModel().addListSelectionListener( selectionlistener );

			// There is a bug whereby if you use the arrow keys to select a
			// cell and then edit that cell by selecting in it, the current
			// value does not get set. This listener handles that case.
	        CFGridEditSaveMouseListener editSaveListener = new CFGridEditSaveMouseListener( m_table );
	        m_table.addMouseListener( editSaveListener );

	        // force mouse actions in the grid to update the value of the cell being edited
	        CFGridBodyMouseListener bodyListener = new CFGridBodyMouseListener(this, m_table, m_gridDesc, m_tmSortedOnly);
	        m_table.addMouseListener(bodyListener);

	    	// Create and add a listener which listens to mouse events on the table column headers.
	        CFGridHeaderMouseListener hdrListener = new CFGridHeaderMouseListener( m_table );
	        m_table.getTableHeader().addMouseListener( hdrListener );

			// set the cell and header renderers for the columns
			final TableColumnModel OUTSIDECM = m_table.getColumnModel();
			final JTableHeader OUTSIDEHEADER = m_table.getTableHeader();
			for (int i = 0; i < OUTSIDECM.getColumnCount (); i++)
			{
				TableColumn tc = OUTSIDECM.getColumn (i);
				tc.setCellRenderer( new CFGridTableCellRenderer( this, i, m_gridDesc, OUTSIDEHEADER ) );
				tc.setHeaderRenderer( new CFGridHeaderTableCellRenderer( i, m_gridDesc, OUTSIDEHEADER ) );
			}

	    	// Do a glitch work around before the table is shown.
			final JTable FAKETABLE = OUTSIDEHEADER.getTable();
	    	// This must run after the renderers are set. Every cell renderer must be a
	    	// DefaultTableCellRenderer, or the cast inside throws.
	    	doTableDisplayGlitchWorkAround( FAKETABLE );

			// in edit form mode, initialize the form variables from the model
			if (m_gridDesc.getSelectMode() == CFGridDescription.EDIT)
			{
	    		doEditModeFormVariableInit(model);
			}

			// in edit form mode, set a cell editor for each column
			if (m_gridDesc.getSelectMode() == CFGridDescription.EDIT)
			{
				for (int i = 0; i < OUTSIDECM.getColumnCount (); i++)
				{
					// The top model must be a CFGridTableModelAdapter here and in
					// adjustColumnWidths, or the cast throws.
					TableCellEditor cellEditor = getAppropriateCellEditor(i, (CFGridTableModelAdapter) m_table.getModel());
					OUTSIDECM.getColumn(i).setCellEditor(cellEditor);
				}
			}

			if (m_gridDesc.getGridIsVisible())
		    	m_table.setShowGrid(true);
			else
		    	m_table.setShowGrid(false);

			setTableSelectionMode();
			m_table.setSelectionBackground(m_gridDesc.getSelectionColor());
	        if (m_gridDesc.hasActionBar()&& m_gridDesc.usePictures())
				setButtonImages();
	        adjustColumnWidths(OUTSIDECM, (CFGridTableModelAdapter) m_table.getModel(), USING_AUTO_WIDTH);
			adjustRowHeight();
	    }
	}

    private void doEditModeFormVariableInit( CFGridTableModel model )
    {
        model.forceFormVariableUpdate();
   }

    private void doTableDisplayGlitchWorkAround( JTable table )
    {
		// Prime each column's cell renderer once before the table is shown.

    	TableColumnModel colModel = table.getColumnModel();

		TableModel model = table.getModel();
	 	boolean bHaveModelAdapter = model instanceof CFGridTableModelAdapter;
		CFGridTableModelAdapter modelAdapter = ( bHaveModelAdapter ) ?
												((CFGridTableModelAdapter) model) :
												null;

		for ( int col = 0, cMax = colModel.getColumnCount(); col < cMax; col++ )
		{
	    	DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) colModel.getColumn(col).getCellRenderer();

	    	// Renders a null value at row 1, column 0 for every column. The returned component is
	    	// discarded.
	    	dtcr.getTableCellRendererComponent( table, null, // Arg. 2: value.
	    													false,  // Arg. 3: NO is selected,
	    													false,  // Arg. 4: NO has focus,
	    													1,		// Arg. 5: row
	    													0 ); // Arg. 6: column

	    	// image columns are also primed with a short string
	    	if ( bHaveModelAdapter && modelAdapter.getColumnDesc( col ).getColumnType() == CFGridDescription.TYPE_IMAGE )
	    	{
	    		dtcr.getTableCellRendererComponent( table, "cd", false, false, 1, 0 );
			}
		}
   }

    private TableCellEditor getAppropriateCellEditor( int iColumn, CFGridTableModelAdapter model )
    {
		Vector v = model.getColumnDesc( iColumn ).
					getColumnValues();
		Vector dv = model.getColumnDesc( iColumn ).
					getColumnValuesDisplay();

		// boolean columns get a check box editor
		if ( model.getColumnDesc( iColumn ).getColumnType() == CFGridDescription.TYPE_BOOLEAN )
		{
			JCheckBox checkBox = new JCheckBox();
			checkBox.setHorizontalAlignment( JCheckBox.CENTER );
		    checkBox.setBackground( m_gridDesc.getBackgroundColor() );
			return new DefaultCellEditor( checkBox );
		}
		else if ((v != null) && (v.size() > 0))
		{
		    // allow user to drop down the component
		    // and make a choice for the column value
	    	JComboBox comboBox = new JComboBox();
			for( int z = 0; z < v.size(); z++)
			{
		    	String s = null;
		    	// A display text is used where one exists at the same index, and the raw value
		    	// past its end. Example: values A, B, C with displays x, y give items x, y, C.
		    	// Every element used must be a non-null String.
		    	if (( dv != null ) && ( z < dv.size() ))
		    	{
		    		s = new String( (String) dv.get( z ));
		    	}
		    	else
		    	{
			    	s = new String( (String) v.get( z ) );
				}
		    	comboBox.addItem( s );
			}
		    return new DefaultCellEditor( comboBox );
		}
		else
		{
	   	 	// allow user to manually change text in cell
	    	return new DefaultCellEditor( new JTextField() );
		}
    }

    private void adjustRowHeight()
    {
		final int ROWHEIGHT = m_gridDesc.getRowHeight();
		// Only a positive height is applied, row by row. Zero or less keeps the table's default.
		if (m_gridDesc.getRowHeight() > 0)
		{
	    	final int ROWCOUNT = m_table.getRowCount();
	    	for (int i = 0; i < ROWCOUNT; i++)
	    	{
		    	m_table.setRowHeight(i, ROWHEIGHT);
	    	}
		}
    }

    private void adjustColumnWidths(TableColumnModel OUTSIDECM, CFGridTableModelAdapter model, boolean bUsingAutoWidth)
    {
		final boolean USEROWHEADER = m_gridDesc.getUseRowHeaders();
		final int COLUMNCOUNT = OUTSIDECM.getColumnCount ();
		// With auto width off, resizing is disabled so columns keep their preferred widths.
		if (bUsingAutoWidth == false) m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < COLUMNCOUNT; i++)
		{
	    	TableColumn tc = OUTSIDECM.getColumn (i);
	    	if ((i == 0) && (USEROWHEADER))
	    	{
				// this width is enough to show the # of rows
				final String STRING = "NNNN";
				Component c = ((DefaultTableCellRenderer) tc.getCellRenderer()).
					getTableCellRendererComponent(m_table.getTableHeader().getTable(),
					null, false, false, 0, 0);
				// A result of -1 leaves the column at its default width.
				int nWidth = CFCtrlUtils.computeStringDisplayWidth(STRING, c);
			    if( nWidth != -1 )
			    {
    				tc.setPreferredWidth( nWidth );
			    }
			}
	    	else
	    	{
				CFGridColDesc CD = model.getColumnDesc(i);
	    		int nWidth = CD.getColumnWidth();
			    // An explicit positive width always wins. In auto width mode the other columns are
			    // left to the table's resizing.
			    if (nWidth > 0)
			    {
					tc.setPreferredWidth( nWidth );
    			}
    			else if (bUsingAutoWidth == false)
    			{
			    	// size the column to fit its header text
			    	Component c = ((DefaultTableCellRenderer) tc.getHeaderRenderer()).
				    	getTableCellRendererComponent(m_table.getTableHeader().getTable(),
				    	null, false, false, 0, 0);
		    		// One N on each side of the trimmed name leaves a margin. Example: " Price "
		    		// is measured as "NPriceN".
		    		int nHeaderWidth =
						CFCtrlUtils.computeStringDisplayWidth
							( "N" + model.getColumnName (i).trim() + "N", c );
		    		if( nHeaderWidth != -1 )
		    		{
    					tc.setPreferredWidth( nHeaderWidth );
		    		}
			    }
	    	}
		}
    }

    private void setTableSelectionMode()
    {
		// set the underlying selection model of the table
		switch (m_gridDesc.getSelectMode())
		{
	    	// SINGLE and EDIT allow single cells, ROW whole rows and COLUMN whole columns, while
	    	// READONLY turns row, column and cell selection off. Any other mode keeps the table's
	    	// defaults.
	    	case CFGridDescription.SINGLE:
	    	case CFGridDescription.EDIT:
			{
				m_table.setCellSelectionEnabled(true);
			}
			break;

			case CFGridDescription.ROW:
			{
	    		m_table.setCellSelectionEnabled(false);
				m_table.setColumnSelectionAllowed(false);
				m_table.setRowSelectionAllowed(true);
			}
			break;

			case CFGridDescription.COLUMN:
			{
	    		m_table.setCellSelectionEnabled(false);
		    	m_table.setColumnSelectionAllowed(true);
				m_table.setRowSelectionAllowed(false);
			}
			break;

			case CFGridDescription.READONLY:
			{
	    		m_table.setCellSelectionEnabled(false);
		    	m_table.setColumnSelectionAllowed(false);
				m_table.setRowSelectionAllowed(false);
			}
			break;

			default:
			break;
	 	}
    }

    private void setButtonImages()
    {
    	ImageIcon icon = null;

		// If an image is not found, that button keeps its text.
		if ( ( icon = CFCtrlUtils.convertStringToImageIcon( this,"insert") ) != null )
	    	m_table.setButtonIcon( CFGrid.BUTTON_INSERT, icon );
		if ( (icon = CFCtrlUtils.convertStringToImageIcon( this,"delete")) != null )
	    	m_table.setButtonIcon( CFGrid.BUTTON_DELETE, icon );
		if ( (icon = CFCtrlUtils.convertStringToImageIcon( this,"sortasc")) != null )
	    	m_table.setButtonIcon( CFGrid.BUTTON_SORT_ASC, icon );
		if ( (icon = CFCtrlUtils.convertStringToImageIcon( this,"sortdesc")) != null )
	    	m_table.setButtonIcon( CFGrid.BUTTON_SORT_DSC, icon );
 	}
}
