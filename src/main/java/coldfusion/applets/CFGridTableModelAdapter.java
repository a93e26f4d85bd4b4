package coldfusion.applets;

import javax.swing.table.TableModel;

/**
 * Grid table model with extra calls; the sorter wraps another adapter and forwards these,
 * translating row indexes.
 */
interface CFGridTableModelAdapter extends TableModel
{
	// special calls the public side of the Cf Grid needs:
	public CFGridColDesc getColumnDesc(int columnIndex);
	public void sortByColumn(int columnIndex, boolean ascending);

	// last but not least, we support row insertion and deletion:
	public void insertRow();
	public void deleteRow(int rowIndex);

	public void setModel(TableModel providedModel);
};
