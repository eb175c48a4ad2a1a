/*
 * Draws table cells as centered labels and highlights the column that the SequenceTableModel
 * reports as playing: red background with background-colored text there, the normal background
 * with black text elsewhere.
 */
package com.valsatec.sound.sequencer;

import com.valsatec.sound.top.Constants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * This class inverts the column highlighted by the model.
 *
 */
public class InvertedColumnRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
		
		this.setText ((String) value);
		this.setHorizontalAlignment(SwingConstants.CENTER);
		// A JLabel is transparent by default, so without this the background colors would not be
		// painted.
		this.setOpaque(true);

		SequenceTableModel model = (SequenceTableModel) table.getModel();
		if (model.getPlayingColIndex() == column) {
			setBackground(Color.red);
			setForeground(Constants.BACKGROUND);
		} else {
			setBackground (Constants.BACKGROUND);
			setForeground (Color.black);
		}
		
		return this;
	}
}
