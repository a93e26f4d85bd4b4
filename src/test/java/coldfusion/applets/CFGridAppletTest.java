/*
 * Drives the grid applet on the grid-edit and grid-select pages with synthetic clicks and button
 * presses, then checks the table it built and the string it posted to its form field. Description
 * fields are changed with Pages.withField before a page starts, table reads go through edt so they
 * run on the event thread, and tearDown disposes the started windows.
 */
package coldfusion.applets;

import static coldfusion.applets.Pages.applet;
import static coldfusion.applets.Pages.click;
import static coldfusion.applets.Pages.edt;
import static coldfusion.applets.Pages.find;
import static coldfusion.applets.Pages.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

import browser.AppletHost;

public class CFGridAppletTest
{
	/**
	 * Field indices within a description segment as withField takes them: the first two in the
	 * grid's segment 0, the last in a column's segment.
	 */
	private static final int FIELD_SELECT_MODE = 12;
	private static final int FIELD_MAX_ROWS = 13;
	private static final int FIELD_COLUMN_URL = 15;

	@After
	public void tearDown() throws Exception
	{
		Pages.closeAll();
	}

	private static JTable table(AppletHost host)
	{
		return find(applet(host), JTable.class);
	}

	/**
	 * Clicks the centre of the cell's rectangle; with two clicks the second press carries a click
	 * count of 2.
	 */
	private static void clickCell(JTable table, int iRow, int iCol, int iClicks) throws Exception
	{
		Rectangle r = edt(() -> table.getCellRect(iRow, iCol, false));
		click(table, new Point(r.x + r.width / 2, r.y + r.height / 2), iClicks);
	}

	/**
	 * Joins one column's values over every row with commas, in the table's row order, so a sort
	 * shows in the result.
	 */
	private static String column(JTable table, int iCol) throws Exception
	{
		return edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < table.getRowCount(); i++)
				sb.append(i == 0 ? "" : ",").append(table.getValueAt(i, iCol));
			return sb.toString();
		});
	}

	private static String selectPageWithMode(String strMode) throws Exception
	{
		return Pages.withField(Pages.param("grid-select.html", "GRIDDESCRIPTION"), 0, FIELD_SELECT_MODE, strMode);
	}

	@Test
	public void descriptionAndDataBecomeTheTable() throws Exception
	{
		JTable table = table(Pages.start("grid-edit.html"));
		// Column 0 has an empty name and holds 1 to 4, so the table puts a numbering column ahead
		// of the data columns.
		assertEquals(",Name,Price,In stock,Category,SKU", edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < table.getColumnCount(); i++)
				sb.append(i == 0 ? "" : ",").append(table.getColumnName(i));
			return sb.toString();
		}));
		assertEquals("1,2,3,4", column(table, 0));
		assertEquals("Notebook,Hammer,Kite,Atlas", column(table, 1));
		// read on the event thread, before a repaint can reuse the shared renderer for another cell
		assertEquals("1,250.00", edt(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(1, 2), 1, 2)).getText()));
		assertEquals("Hardware", edt(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(1, 4), 1, 4)).getText()));

		// A max rows of 2 keeps only the first two of the four rows.
		String strDesc = Pages.withField(Pages.param("grid-edit.html", "GRIDDESCRIPTION"), 0, FIELD_MAX_ROWS, "2");
		assertEquals("Notebook,Hammer", column(table(Pages.start("grid-edit.html", "GRIDDESCRIPTION", strDesc)), 1));
	}

	@Test
	public void selectionPostsTheValueOfItsSelectMode() throws Exception
	{
		AppletHost host = Pages.start("grid-select.html");
		clickCell(table(host), 1, 4, 1);
		// The default mode posts each column name followed by its value for the clicked row, here
		// order 1002.
		assertEquals("__CFGRID__COLUMN__=ORDERID; __CFGRID__DATA__=1002; __CFGRID__COLUMN__=CUSTOMER; "
					 + "__CFGRID__DATA__=Alan Turing; __CFGRID__COLUMN__=AMOUNT; __CFGRID__DATA__=40; "
					 + "__CFGRID__COLUMN__=STATUS; __CFGRID__DATA__=open", posted(applet(host)));

		// Mode S posts only the clicked cell's column and value, and a click in column 2, a link
		// column per the link test, posts the empty string.
		host = Pages.start("grid-select.html", "GRIDDESCRIPTION", selectPageWithMode("S"));
		clickCell(table(host), 2, 4, 1);
		assertEquals("__CFGRID__COLUMN__=STATUS; __CFGRID__DATA__=open", posted(applet(host)));
		clickCell(table(host), 3, 4, 1);
		assertEquals("__CFGRID__COLUMN__=STATUS; __CFGRID__DATA__=shipped", posted(applet(host)));
		clickCell(table(host), 3, 2, 1);
		assertEquals("", posted(applet(host)));

		// Mode C posts the clicked column's name and all its values in row order.
		host = Pages.start("grid-select.html", "GRIDDESCRIPTION", selectPageWithMode("C"));
		clickCell(table(host), 2, 3, 1);
		assertEquals("__CFGRID__COLUMN__=AMOUNT; __CFGRID__DATA__=250,40,120,75,310", posted(applet(host)));

		host = Pages.start("grid-select.html", "GRIDDESCRIPTION", selectPageWithMode("B"));
		clickCell(table(host), 2, 4, 1);
		assertEquals("", posted(applet(host)));
	}

	/**
	 * A header double click sorts ascending and a second one descending, comparing numbers as
	 * numbers: 40 comes before 250.
	 */
	@Test
	public void headerDoubleClickAndSortButtonsSort() throws Exception
	{
		JTable table = table(Pages.start("grid-select.html"));
		JTableHeader header = edt(() -> table.getTableHeader());
		Rectangle r = edt(() -> header.getHeaderRect(3));
		Point amount = new Point(r.x + r.width / 2, r.y + r.height / 2);
		click(header, amount, 2);
		assertEquals("40,75,120,250,310", column(table, 3));
		click(header, amount, 2);
		assertEquals("310,250,120,75,40", column(table, 3));

		AppletHost host = Pages.start("grid-edit.html");
		JTable edit = table(host);
		// The buttons then sort column 1, the column of the selected cell.
		clickCell(edit, 0, 1, 1);
		button(host, "Sort ASC").doClick();
		assertEquals("Atlas,Hammer,Kite,Notebook", column(edit, 1));
		button(host, "Sort DESC").doClick();
		assertEquals("Notebook,Kite,Hammer,Atlas", column(edit, 1));
	}

	private static AbstractButton button(AppletHost host, String strText)
	{
		return find(applet(host), AbstractButton.class, b -> strText.equals(b.getText()));
	}

	@Test
	public void editModePostsUpdatedInsertedAndDeletedRows() throws Exception
	{
		AppletHost host = Pages.start("grid-edit.html");
		JTable table = table(host);
		// The header gives the column count and each column's name with a Y or N flag; the number
		// after it counts the row records that follow, 0 before any edit.
		String strHead = "__CFGRID__EDIT__=6\001ID\002N\001NAME\002Y\001PRICE\002Y\001INSTOCK\002Y"
						 + "\001CATEGORY\002Y\001SKU\002N\001";
		assertEquals(strHead + "0", posted(applet(host)));

		// A double click starts editing Hammer's name; the next click elsewhere stores it through
		// CFGridEditSaveMouseListener.
		clickCell(table, 1, 1, 2);
		edt(() -> { ((JTextField) table.getEditorComponent()).setText("Mallet"); return null; });
		clickCell(table, 0, 3, 1);
		clickCell(table, 3, 4, 1);
		edt(() -> { ((JComboBox) table.getEditorComponent()).setSelectedItem("Toys"); return null; });
		clickCell(table, 2, 1, 1);
		// Delete removes the selected Kite row and Insert adds a row at the end, index 3, with its
		// name cell already editing.
		edt(() -> { button(host, "Delete").doClick(); button(host, "Insert").doClick(); return null; });
		assertEquals(3, (int) edt(() -> table.getSelectedRow()));
		edt(() -> { ((JTextField) table.getEditorComponent()).setText("Globe"); return null; });
		clickCell(table, 0, 1, 1);

		assertEquals(strHead + "4"
					 + "\001D\002103\002Kite\00212.75\002YES\002T\002A-300"
					 + "\001I\002\002Globe\002\003\002\003\002\003\002"
					 + "\001U\002101\002Notebook\002Notebook\0024.5\0024.5\002NO\002YES\002B\002B\002A-100"
					 + "\001U\002102\002Mallet\002Hammer\0021250\0021250\002NO\002NO\002H\002H\002A-200"
					 + "\001U\002104\002Atlas\002Atlas\00235\00235\002NO\002NO\002T\002B\002A-400",
					 posted(applet(host)));
	}

	@Test
	public void linkCellShowsItsUrlWithTheKey() throws Exception
	{
		AppletHost host = Pages.start("grid-select.html");
		// Row 1 of column 2 opens the column's URL with the row's key 1002 and target _blank.
		clickCell(table(host), 1, 2, 1);
		List<String> shown = host.getShownDocuments();
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).endsWith("/detail.cfm?CFGRIDKEY=1002 _blank"));

		// a link in a row just inserted, whose cells hold nothing yet
		String strDesc = Pages.withField(Pages.param("grid-edit.html", "GRIDDESCRIPTION"), 6, FIELD_COLUMN_URL, "sku.cfm");
		// Segment 6 is the SKU column, which becomes a link; an inserted row with empty cells
		// gives a key of four encoded commas and the target _self.
		AppletHost edit = Pages.start("grid-edit.html", "GRIDDESCRIPTION", strDesc);
		edt(() -> { button(edit, "Insert").doClick(); return null; });
		clickCell(table(edit), 4, 5, 1);
		shown = edit.getShownDocuments();
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).endsWith("/sku.cfm?CFGRIDKEY=%2C%2C%2C%2C _self"));
	}

	@Test
	public void outdatedJavaShowsTheMessageInsteadOfTheGrid() throws Exception
	{
		// java.version is set to an old version for the applet to read and restored in finally, so
		// later tests see the real one.
		String strVersion = System.getProperty("java.version");
		System.setProperty("java.version", "1.2.2");
		try
		{
			Applet applet = applet(Pages.start("grid-select.html"));
			assertNull(find(applet, JTable.class));
			JLabel label = find(applet, JLabel.class);
			assertNotNull(label);
			assertEquals("Error: Browser has an outdated Java Plugin.", label.getText());
		}
		finally
		{
			System.setProperty("java.version", strVersion);
		}
	}
}
