/*
 * Keeps a JList of row numbers in step with the alias table's row count by rebuilding the list's
 * contents on each countChanged. Nothing happens until setRowHeader has been called.
 */
package com.valsatec.sound.toneCluster.editor.AliasEditor;

import java.util.Vector;

import javax.swing.JList;

public class RowHeaderController implements RowCountListener {

	private JList m_rowHeader;

	public RowHeaderController() {

	}

	public void setRowHeader(JList rowHeader) {
		m_rowHeader = rowHeader;
	}

	public void countChanged(int newCount) {

		if (m_rowHeader != null) {
			Vector<String> model = createHeaderModel(newCount);
			m_rowHeader.setListData(model);
		}
	}

	// strings are row numbers starting with 0...
	private Vector<String> createHeaderModel(int numRows) {

		Vector<String> model = new Vector<String>();

		// For example, numRows 3 gives "0", "1", "2"; zero or a negative count gives an empty
		// list.
		for (int ii = 0; ii < numRows; ii++) {
			model.add(Integer.toString(ii));
		}

		return model;
	}

}
