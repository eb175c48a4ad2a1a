package com.valsatec.sound.chord.chordTypes.editor.view.table;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * 
 *         ChordType Table Panel...holds table display.  
 * 
 * 
 */
public class TypeTablePanel extends JPanel
{
	/**
	 * Serializable Version ID for Inheriting Class
	 * @category Serializable Version ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ChordType Table model
	 */
	private TypeTableModel m_model;
	
	/**
	 * The Actual Table
	 */
	private JTable m_table;
	
	private String title;
	
	/**
	 * Handed to the model in createTablePanel, so it must be set before that call.
	 */
	private List<ChordType> types;

	public TypeTablePanel(String title, List<ChordType> chordTypes)
	{
		this.title = title;
		this.types = chordTypes;
		
		setBackground(Constants.BACKGROUND);
		setLayout(new BorderLayout());

		add(createTablePanel(), BorderLayout.CENTER);
	}

	/**
	 * Listeners attach to the selection model, so they hear row selection changes, not data
	 * changes.
	 */
	public void addTableSelectionListener ( ListSelectionListener listener )
	{
		m_table.getSelectionModel().addListSelectionListener ( listener );
	}
	
	/**
	 * Method to return all the data in this table panel
	 * 
	 * @return
	 * 			All chord Types
	 */
	public List<ChordType> getData()
	{
		return m_model.getData();
	}
	
	public void setData( List<ChordType> chordTypes )
	{
		m_model.setData(chordTypes);
	}
	
	/**
	 * Method to return the current selected chord type (null if none selected)
	 * 
	 * @return
	 * 		The chord type at the selection, null (if n/s)
	 */
	public ChordType getSelection()
	{
		// Returns -1 when nothing is selected, and getRow turns that into null.
		int row = m_table.getSelectedRow();
		
		return m_model.getRow(row);
	}
	
	/**
	 * Method to replace the current selection's intervals with the given ones
	 * @param data
	 */
	public void setSelectionIntervalData ( List<Interval> data )
	{
		ChordType type = getSelection();
		
		if ( type == null )
		{
			return;
		}
		
		// Replaces the intervals in the given order. The model is not notified because the table
		// shows only names.
		type.clearIntervals();
		
		for ( Interval intr : data )
		{
			type.addInterval ( intr );
		}
	}
	
	/**
	 * Method to delete the selected row
	 * 
	 */
	public void deleteSelection()
	{
		int row = m_table.getSelectedRow();

		// Only the lower bound is checked. The row comes from the table's own selection, which
		// matches the model's rows.
		if ( row >= 0 )
		{
			m_model.removeItem(row);
		}
	}
	
	/**
	 * Method to rename the singular selected chord type
	 * 
	 * @param name
	 * 			New name to set of the chord type
	 */
	public void renameSelection ( String name )
	{
		ChordType type = getSelection();
		
		// Any existing name is rejected, including the selection's own current name, so renaming
		// to the same name does nothing. A null name is rejected too.
		if ( type == null || m_model.isDupe(name))
		{
			return;
		}
		
		type.setName(name);
		
		// The displayed name changed while the list did not, so the table must be told to redraw.
		m_model.alertDataChange();
	}
	
	/**
	 * Method to create the new ChordType
	 * 
	 * @param name
	 * 			Name of the new ChordType.  
	 */
	public void createType ( String name )
	{
		// A null or existing name creates nothing.
		if ( m_model.isDupe(name))
		{
			return;
		}
		
		ChordType type = new ChordType ( name );
				
		// Appends to the list given to the constructor, so the caller's list grows as well.
		m_model.addItem(type);
	}
	
	private JPanel createTablePanel()
	{
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBackground(Constants.BACKGROUND);

		m_model = new TypeTableModel(types);

		m_table = new JTable(m_model);

		m_table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		JScrollPane tablePane = new JScrollPane(m_table);

		tablePanel.add(tablePane, BorderLayout.CENTER);

		JLabel label = new JLabel(title);
		label.setBackground(Constants.BACKGROUND);
		tablePanel.add(label, BorderLayout.NORTH);

		return tablePanel;
	}

	/**
	 * Test harness showing every chord type from MasterChordType.
	 */
	public static void main(String[] arg)
	{
		JFrame frame = new JFrame();

		frame.setSize(100, 400);

		MasterChordType master = MasterChordType.getInstance();

		TypeTablePanel panel = new TypeTablePanel("Test Panel",
				master.getAllChordTypes());

		frame.setContentPane(panel);

		frame.setVisible(true);
	}
}
