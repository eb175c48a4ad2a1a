/*
 * Wraps an AliasJTable and its AliasTableModel, sets up the single "Tone Cluster Alias" column,
 * and turns row additions and deletions into model calls. Row count listeners are passed on to the
 * model.
 */
package com.valsatec.sound.toneCluster.editor.AliasEditor;

import com.valsatec.sound.top.Constants;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

public class AliasTable {

	private JTable table;

	private AliasTableModel model;

	public AliasTable() {

		table = new AliasJTable();

		model = new AliasTableModel();

		initDisplay();
	}

	private void initDisplay() {

		// The model must be installed before the column lookup below, because the table builds its
		// one column from the model's column count.
		if (model != null)
			table.setModel(model);

		table.setBackground(Constants.BACKGROUND);

		// don't allow column reordering...
		table.getTableHeader().setReorderingAllowed(false);

		table.getColumnModel().getColumn(0).setHeaderValue("Tone Cluster Alias");
	}

	public AliasTableModel getModel() {
		return model;
	}

	public JTable getDisplay() {
		return table;
	}

	public void addRowCountListener(RowCountListener rowCountListener) {
		model.addRowCountListener(rowCountListener);
	}

	public void addRow() {
		model.addRow();
	}

	public void deleteRow(int[] rows) {

		if (rows == null || rows.length == 0)
			return;

		// Cancelling any open editor discards its text, so it cannot write into a row that is
		// about to be removed or shifted.
		ChangeEvent event = new ChangeEvent(table);
		table.editingCanceled(event);

		// delete from the highest index to the lowest so earlier removals
		// don't shift the remaining indices...
		for (int ii = rows.length - 1; ii >= 0; ii--) {

			// sanity check...
			if (rows[ii] < 0 || rows[ii] >= table.getRowCount())
				continue;

			model.deleteRow(rows[ii]);
		}
	}

}
