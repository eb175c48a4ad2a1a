package com.valsatec.sound.toneCluster.editor.AliasEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AliasJTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Override the editor to set the number of click required to start editing
	 * to 0.
	 */
	public TableCellEditor getCellEditor(int row, int column) {

		// The cast relies on the default editor being a DefaultCellEditor. A click count of 0 lets
		// a single click start editing.
		TableCellEditor editor = super.getCellEditor(row, column);
		((DefaultCellEditor) editor).setClickCountToStart(0);

		return editor;

	}
}
