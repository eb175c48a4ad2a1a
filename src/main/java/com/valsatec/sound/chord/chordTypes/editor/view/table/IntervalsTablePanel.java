package com.valsatec.sound.chord.chordTypes.editor.view.table;

import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Class to display the Table and Column & Title layout of the JPanel
 * 
 *         
 *         Interval Table Panel Class
 * 
 * 
 */
public class IntervalsTablePanel extends JPanel
{
	/**
	 * Serializable Version for Inheriting Class
	 * @category Serializable Version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The table model
	 */
	private IntervalsTableModel m_model;

	/**
	 * The JTable
	 */
	private JTable m_table;
	
	/**
	 * Read by createTablePanel, so the constructor must set it before building the table.
	 */
	private String m_title;
	/**
	 * Kept as a field so setEnabled can grey the title along with the table.
	 */
	private JLabel m_label;

	public IntervalsTablePanel(String title)
	{
		m_title = title;
		setBackground(Constants.BACKGROUND);
		setLayout(new BorderLayout());

		// Creates m_model and m_table, which every other method uses, so this must run in the
		// constructor.
		add(createTablePanel(), BorderLayout.CENTER);
	}

	/**
	 * Method to set the intervals in the table
	 * 
	 * @param data
	 * 			The new interval list
	 */
	public void setData(List<Interval> data)
	{
		m_model.setData(data);

		m_table.repaint();
	}

	/**
	 * Method to add an interval to the current table.  
	 * 
	 * @param intr
	 * 			The interval to be added.  null is ignored.
	 * 
	 */
	public void addItem(Interval intr)
	{
		if ( intr != null )
		{
			m_model.addItem(intr);
		}
	}

	/**
	 * Method to return the current data in the table
	 * 
	 * @return
	 * 			Current intervals in the table
	 */
	public List<Interval> getData()
	{

		return m_model.getData();
	}

	/**
	 * Method to delete the currently selected row
	 * 
	 */
	public void deleteSelection()
	{
		int row = m_table.getSelectedRow();

		// getSelectedRow gives -1 with no selection. While disabled the model reports 0 rows, so
		// nothing is deleted.
		if (row < 0 || row >= m_model.getRowCount())
		{
			return;
		}

		m_model.removeItem(row);
	}

	/**
	 * Method to create the TablePanel layout of the ListPanel.
	 * 
	 * @return
	 * 			JPanel that holds the table display.
	 */
	private JPanel createTablePanel()
	{
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBackground(Constants.BACKGROUND);

		m_model = new IntervalsTableModel();
		m_table = new JTable(m_model);
		// Single selection keeps getSelectedRow as the only row deleteSelection can remove.
		m_table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		JScrollPane tablePane = new JScrollPane(m_table);
		tablePane.getViewport().setBackground(Constants.BACKGROUND);

		tablePanel.add(tablePane, BorderLayout.CENTER);

		m_label = new JLabel(m_title);
		m_label.setBackground(Constants.BACKGROUND);
		tablePanel.add(m_label, BorderLayout.NORTH);

		return tablePanel;
	}

	/**
	 * Also disables the model, which hides every row. Re-enabling shows the kept data again.
	 */
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		m_table.setEnabled(enable);
		m_label.setEnabled(enable);
		m_model.setEnabled(enable);
	}

	/**
	 * Testor main method
	 * 
	 * @param arg
	 */
	public static void main(String[] arg)
	{
		// Test harness that fills the table with every interval from MasterInterval.
		MasterInterval master = MasterInterval.getInstance();

		List<Interval> data = master.getAllIntervals();

		IntervalsTablePanel panel = new IntervalsTablePanel("Test Table");

		panel.setData(data);

		JFrame jframe = new JFrame();

		jframe.setSize(100, 400);

		jframe.setContentPane(panel);

		jframe.setVisible(true);
	}
}
