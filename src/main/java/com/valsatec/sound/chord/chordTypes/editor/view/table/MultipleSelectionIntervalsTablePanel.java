/*
 * Shows intervals in a one-column table where the user can select several rows at once, for
 * picking a subset from a larger list. The constructor builds the label, table and model through
 * createTablePanel, and every other method works through the m_model and m_table it creates.
 * setData hands the list to the model, which stores clones of the intervals. getSelectedData reads
 * the interval names shown in the selected rows and looks each one up in MasterInterval.
 * deleteSelections removes the selected rows from the model.
 */
package com.valsatec.sound.chord.chordTypes.editor.view.table;

import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * 
 *         This Class is used to select multiple intervals from within the
 *         complete list of intervals.
 * 
 * 
 */
public class MultipleSelectionIntervalsTablePanel extends JPanel
{
	/**
	 * Serializable version ID for inheriting class
	 * @category Serializable Version ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Interval Table model
	 */
	private IntervalsTableModel m_model;
	
	/**
	 * The actual table
	 */
	private JTable m_table;
	
	private String title;

	public MultipleSelectionIntervalsTablePanel(String title)
	{
		// The title must be assigned before createTablePanel runs, because the label built there
		// reads this field.
		this.title = title;
		setBackground(Constants.BACKGROUND);
		setLayout(new BorderLayout());

		add(createTablePanel(), BorderLayout.CENTER);
	}
	
	public void setData ( List<Interval> data )
	{
		m_model.setData ( data );
		
		m_table.repaint();
	}
	
	public void addItem ( Interval intr )
	{
		if ( intr != null )
		{
			m_model.addItem ( intr );
		}
	}
	
	public List<Interval> getSelectedData()
	{
		List<Interval> newList = new ArrayList<Interval>();
		
		int[] selectedRows = m_table.getSelectedRows();
		
		for ( int j = 0; j < selectedRows.length; j++ )
		{
			// Each name comes from the visible cell, so the values follow what the table displays
			// rather than positions in the model's own list.
			String intervalName = (String)m_table.getValueAt ( selectedRows[j], 0 );
			
			// The returned intervals are fetched by name from MasterInterval, not the clones held
			// by the model.
			Interval intr = MasterInterval.getInstance().getIntervalByName ( intervalName );
			
			newList.add ( intr );
		}
		
		return newList;
	}
	
	public List<Interval> getData()
	{
		return m_model.getData();
	}

	
	public void deleteSelections()
	{
		int[] rows = m_table.getSelectedRows();

		// remove from the highest index down so earlier removals don't shift later rows
		for ( int j = rows.length-1; j >= 0; j-- )
		{
			// A row at or past the current row count is skipped, for example when the model is
			// disabled and reports zero rows.
			if ( rows[j] < 0 || rows[j] >= m_model.getRowCount() )
			{
				continue;
			}

			m_model.removeItem (rows[j]);
		}
	}

	private JPanel createTablePanel()
	{
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBackground(Constants.BACKGROUND);

		m_model = new IntervalsTableModel();

		m_table = new JTable(m_model);

		// Allows non-contiguous picks such as rows 0, 2 and 5; getSelectedRows returns them in
		// ascending order, which the reverse loop in deleteSelections relies on.
		m_table.getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JScrollPane tablePane = new JScrollPane(m_table);
		tablePane.getViewport().setBackground(Constants.BACKGROUND);

		tablePanel.add(tablePane, BorderLayout.CENTER);

		JLabel label = new JLabel(title);
		label.setBackground(Constants.BACKGROUND);
		tablePanel.add(label, BorderLayout.NORTH);

		return tablePanel;
	}

	public static void main(String[] arg)
	{
		MasterInterval master = MasterInterval.getInstance();

		List<Interval> data = master.getAllIntervals();

		MultipleSelectionIntervalsTablePanel panel = new MultipleSelectionIntervalsTablePanel("Test Table");

		panel.setData ( data );

		JFrame jframe = new JFrame();

		jframe.setSize(400, 400);

		jframe.setContentPane(panel);

		jframe.setVisible(true);
	}
}
