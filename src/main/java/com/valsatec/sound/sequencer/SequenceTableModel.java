/*
 * Presents a list of SequencerRow objects to a JTable, with one tone cluster per row and one
 * Boolean selection per column. It also holds the index of the column being played, which the
 * renderer reads, and collects the notes of the checked rows for a column.
 */
package com.valsatec.sound.sequencer;

import com.valsatec.sound.note.Note;
import com.valsatec.sound.toneCluster.ToneCluster;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table data model for the Sequencer
 */
public class SequenceTableModel  extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private List<SequencerRow> m_rows;
	
	/**
	 * A value of -1 matches no column, so no column is highlighted until playback sets it.
	 */
	private int m_currentlyPlayingColIndex = -1;
	
	/**
	 * This fires no table event, so the highlight moves only when the table next repaints.
	 */
	public void setPlayingColIndex (int index) {
		m_currentlyPlayingColIndex = index;
	}
	
	public int getPlayingColIndex () {
		return m_currentlyPlayingColIndex;
	}
	
	public int getRowCount() {
		return m_rows.size();
	}

	/**
	 * The list is kept by reference, so row edits made here also change the caller's list.
	 */
	public SequenceTableModel (List<SequencerRow> rows) {
		m_rows = rows;
	}
	
	public List<SequencerRow> getAllData () {
		return m_rows;
	}
	
	public void removeRow (int index) {
		m_rows.remove (index);
		alertDataChange ();
	}
	
	public void addRow (ToneCluster toneCluster) {
		SequencerRow next = new SequencerRow (toneCluster);
		m_rows.add (next);
		alertDataChange ();
	}
	
	public void alertDataChange () {
		fireTableDataChanged();
	}
	
	public int getColumnCount () {
		return SequencerRow.COLUMN_COUNT;
	}
	
	public String getColumnName (int col) {
		return Integer.toString (col);
	}

	public Class<?> getColumnClass (int columnIndex) {
		return Boolean.class;
	}
	
	public Object getValueAt (int rowIndex, int columnIndex) {
		SequencerRow row = m_rows.get (rowIndex);
		return row.getSelection (columnIndex);
	}
	
	public void setValueAt (Object value, int row, int col) {
		SequencerRow foundRow = m_rows.get (row);
		foundRow.setSelection(col, (Boolean) value);
	}
	
	public boolean isCellEditable (int row, int col) {
		return true;
	}
	
	public List<Note> getNotes (int columnIndex) {
		if (columnIndex > getColumnCount()) return null;
		
		List<Note> notes = new ArrayList<Note> ();
		
		// The notes of each checked row are appended in row order, with duplicates kept; for
		// example, if rows 0 and 2 are checked, row 0's notes come first.
		for (int row=0;row<getRowCount();row++) {
			if (((Boolean) getValueAt (row, columnIndex)).booleanValue()) {
				notes.addAll (m_rows.get (row).getToneCluster().getNotes());
			}
		}
		
		return notes;
	}

	/**
	 * @param rows the m_rows to set
	 */
	public void setRows(List<SequencerRow> rows) {
		m_rows = rows;
		alertDataChange ();
	}
}
