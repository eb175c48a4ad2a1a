/*
 * Holds the aliases as a list of strings behind a one-column table model. Both table listeners and
 * RowCountListeners are notified when the list is replaced, grown or shrunk. Cell edits arrive
 * through setValueAt and change the list in place without firing events.
 */
package com.valsatec.sound.toneCluster.editor.AliasEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class AliasTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * This field is still null while the DefaultTableModel constructor runs, before this
	 * initializer, which is why the accessors below check aliases for null.
	 */
	private List<String> aliases = new ArrayList<String>();

	private List<RowCountListener> rowListeners = new ArrayList<RowCountListener>();

	public AliasTableModel() {
	}

	public void addRowCountListener(RowCountListener rowCountListener) {
		rowListeners.add(rowCountListener);
	}

	private void fireRowCountChanged(int count) {
		for (RowCountListener listener : rowListeners) {
			listener.countChanged(count);
		}
	}

	/**
	 * Copies the input, and null gives an empty list. The table and the row count listeners are
	 * notified.
	 */
	public void setData(List<String> data) {
		aliases = new ArrayList<String>();

		if (data != null)
			aliases.addAll(data);

		fireTableDataChanged();
		fireRowCountChanged(aliases.size());
	}

	public void addRow() {
		// default for new row
		aliases.add("NAME");

		fireTableDataChanged();
		fireRowCountChanged(aliases.size());
	}

	public void deleteRow(int row) {

		if (row < 0 || aliases == null || row >= aliases.size())
			return;

		aliases.remove(row);

		fireRowCountChanged(aliases.size());
		fireTableDataChanged();
	}

	/**
	 * Returns a new list on each call, so callers can change it without touching the model.
	 */
	public List<String> getData() {
		List<String> data = new ArrayList<String>();
		if (aliases != null) {
			for (String element : aliases) {
				data.add(element);
			}
		}

		return data;
	}

	public int getRowCount() {
		if (aliases == null)
			return 0;

		return aliases.size();
	}

	public int getColumnCount() {
		return 1;
	}

	public Object getValueAt(int row, int col) {

		if (col != 0)
			return null;

		if (aliases == null || row >= aliases.size())
			return null;

		return aliases.get(row);
	}

	public void setValueAt(Object value, int row, int col) {

		// Null values are ignored, so a cell can never be set to null through editing.
		if (value == null || aliases == null || row >= aliases.size())
			return;

		if (col == 0)
			aliases.set(row, (String) value);
	}
}
