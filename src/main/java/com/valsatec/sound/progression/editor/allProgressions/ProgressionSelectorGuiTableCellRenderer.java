/*
 * Renders table cells as centered, opaque labels showing a Progression's display string, white on
 * blue when selected and black on white otherwise. The table reuses this one label for every cell,
 * so each call resets colors and text.
 */
package com.valsatec.sound.progression.editor.allProgressions;

import com.valsatec.sound.progression.Progression;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ProgressionSelectorGuiTableCellRenderer extends JLabel implements TableCellRenderer{

	private static final long serialVersionUID = 1L;
	
	public ProgressionSelectorGuiTableCellRenderer() {
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		// center the text
		setHorizontalAlignment(JLabel.CENTER);
		// If the cell is selected, set the background to blue.
		setOpaque(true);
		if (!isSelected) {
			setBackground(Color.white);
			setForeground(Color.black);
		} else {
			setBackground(Color.blue);
			setForeground(Color.white);
		}

		// set the text
		if (value instanceof Progression) {
			Progression c=(Progression)value;
			setText(c.getDisplayString());
		} else {
			// Any other value, including null, gets empty text so the reused label never keeps the
			// previous cell's string.
			setText("");
		}
		
		// done
		return this;
	}
}
