/*
 * Builds a one-column alias table in a scroll pane, with a numbered list beside it as a row header
 * and Add/Delete buttons below. Rows live in an AliasTableModel, and each change to its size goes
 * through RowHeaderController, which refills the list with indices 0..n-1. The header is attached
 * only while there is at least one row. Rows are selected in the header list, not in the table,
 * and Delete removes the selected indices. Callers pass data in with setData, call
 * commitEditorChanges before getData so an open cell edit is kept, and place getDisplay in their
 * own container.
 */
package com.valsatec.sound.toneCluster.editor.AliasEditor;

import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellEditor;

public class AliasEditor {

	private JPanel m_display;

	private AliasTable m_table = new AliasTable();

	private JScrollPane m_scrollPane;

	private JButton m_add;

	private JButton m_delete;

	private JList m_rowHeaders;

	/**
	 * Used both as the table row height and as the fixed list cell height, so each header number
	 * lines up with its row.
	 */
	private int ROW_HEIGHT = 18;

	public AliasEditor() {

		createDisplay();
	}

	public void setData(List<String> data) {

		m_table.getModel().setData(data);

		// An empty list detaches the header. The header's contents are refreshed separately by
		// RowHeaderController, because setData fires countChanged.
		if (data != null && data.size() > 0)
			m_scrollPane.setRowHeaderView(m_rowHeaders);
		else
			m_scrollPane.setRowHeaderView(null);
	}

	public List<String> getData() {
		return m_table.getModel().getData();
	}

	public JPanel getDisplay() {
		return m_display;
	}

	/**
	 * Stopping the editor writes the typed text into the model through setValueAt; without this,
	 * getData would miss an edit that is still in progress.
	 */
	public void commitEditorChanges() {
		TableCellEditor editor = m_table.getDisplay().getCellEditor();
		if (editor != null) {
			editor.stopCellEditing();
		}
	}

	private void createDisplay() {

		m_scrollPane = new JScrollPane(m_table.getDisplay());
		m_scrollPane.setColumnHeaderView(m_table.getDisplay().getTableHeader());
		m_scrollPane.setBackground(Constants.BACKGROUND);
		m_scrollPane.getViewport().setBackground(Constants.BACKGROUND);
		m_scrollPane.getHorizontalScrollBar().setBackground(Constants.BACKGROUND);
		m_scrollPane.getVerticalScrollBar().setBackground(Constants.BACKGROUND);

		// swing tables don't have row headers, so we'll make our own...
		//
		m_rowHeaders = new JList();
		m_rowHeaders.setCellRenderer(new ListRenderer());
		m_rowHeaders.setFixedCellHeight(ROW_HEIGHT);

		// Registered before any data is set, so the first setData or addRow fills the header list.
		RowHeaderController controller = new RowHeaderController();
		controller.setRowHeader(m_rowHeaders);
		m_table.addRowCountListener(controller);

		m_table.getDisplay().setRowHeight(ROW_HEIGHT);

		// do not allow row or column selection...
		m_table.getDisplay().setRowSelectionAllowed(false);
		m_table.getDisplay().setColumnSelectionAllowed(false);

		m_table.getDisplay().getTableHeader().setBackground(Constants.BACKGROUND);

		m_display = new JPanel();
		m_display.setBackground(Constants.BACKGROUND);
		m_display.setLayout(new BorderLayout());
		m_display.add(m_scrollPane, BorderLayout.CENTER);
		m_display.add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createButtonPanel() {
		m_add = new JButton("Add Alias");
		WidgetUtils.generalButtonDecorator(m_add);
		m_add.setToolTipText("Add an alias to this tone cluster");
		m_add.addActionListener(new AddRowListener());

		m_delete = new JButton("Delete Selected");
		m_delete.setToolTipText("Delete the selected alias");
		WidgetUtils.generalButtonDecorator(m_delete);
		m_delete.addActionListener(new DeleteRowListener());

		JPanel panel = new JPanel();
		panel.setBackground(Constants.BACKGROUND);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalGlue());
		panel.add(m_add);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(m_delete);
		panel.add(Box.createHorizontalGlue());

		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		return panel;
	}

	// row headers (see createDisplay for original set up)
	//
	private void removeRowHeader() {
		m_scrollPane.setRowHeader(null);

		// force revalidate so the layout picks up the change...
		m_scrollPane.revalidate();
	}

	private void addRowHeader() {
		m_scrollPane.setRowHeaderView(m_rowHeaders);

		// see removeRowHeader for comment
		m_scrollPane.revalidate();
	}

	// ***************************************************************
	// ** INNER CLASSES **
	// ***************************************************************

	private class AddRowListener implements ActionListener {
		public void actionPerformed(ActionEvent aEvent) {
			// addRow fires countChanged synchronously, so the header list already holds the new
			// count here. A size of 1 means the table was empty before (0 rows, then add, gives 1
			// header entry), so the header is attached now.
			m_table.addRow();

			// if size of list is 1, add the row heading
			if (m_rowHeaders.getModel().getSize() == 1)
				addRowHeader();
		}
	}

	private class DeleteRowListener implements ActionListener {
		public void actionPerformed(ActionEvent aEvent) {
			// Table selection is disabled, so the indices come from the header list, whose entries
			// match the table rows one to one.
			int[] selected = m_rowHeaders.getSelectedIndices();
			m_table.deleteRow(selected);

			// if size of list is 0, remove the row heading
			if (m_rowHeaders.getModel().getSize() == 0)
				removeRowHeader();
		}
	}

	// *******************************************
	public static void main(String[] args) {
		// Stand-alone demo that shows the editor with two aliases in a frame that exits the JVM
		// when closed.
		List<String> times = new ArrayList<String>();
		times.add("First");
		times.add("Second");

		AliasEditor p = new AliasEditor();
		p.setData(times);

		JFrame frame = new JFrame();

		WindowListener wl = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		};
		frame.addWindowListener(wl);
		frame.getContentPane().add(p.getDisplay());
		frame.getContentPane().setBackground(Constants.BACKGROUND);

		frame.setSize(new Dimension(400, 400));
		frame.setVisible(true);
	}

	/**
	 * One label is reused for every header cell, so every property is reset on each call;
	 * setOpaque(true) is needed for the background colour to paint.
	 */
	private class ListRenderer extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			setOpaque(true);
			setText((String) value);
			setBorder(BorderFactory.createEmptyBorder(1, 5, 0, 5));

			if (isSelected) {
				setForeground(Color.green);
				setBackground(Color.black);
			} else {
				setForeground(Color.black);
				setBackground(Constants.BACKGROUND);
			}

			return this;
		}
	}

}
