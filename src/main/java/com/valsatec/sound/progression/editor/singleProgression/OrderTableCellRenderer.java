package com.valsatec.sound.progression.editor.singleProgression;

import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Cell in the Order JTable
 */
public class OrderTableCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	
	public OrderTableCellRenderer() {
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// center the text
		setHorizontalAlignment(JLabel.CENTER);
		
		// If the selected column is the column, set the background to blue.
		setOpaque(true);
		
		// put a black border around the element
		setBorder(BorderFactory.createLineBorder(Color.black,2));
		
		if (value instanceof ProgressionElement) {
			ProgressionElement data=(ProgressionElement)value;
			setText(data.getDisplayString());
			// The highlight follows the table's selected column, not isSelected. Every cell in
			// that column turns blue. Other values get no text and a white background.
			if (table.getSelectedColumn()==column) {
				setBackground(Color.blue);
			} else {
				setBackground(Color.white);
			}
		} else {
			setText("");
			setBackground(Color.white);
		}

		return this;
	}

	
}
