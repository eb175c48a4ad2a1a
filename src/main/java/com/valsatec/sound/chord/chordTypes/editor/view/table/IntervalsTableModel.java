package com.valsatec.sound.chord.chordTypes.editor.view.table;

import com.valsatec.sound.interval.Interval;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 
 *         Interval Table model class
 * 
 * 
 */

public class IntervalsTableModel extends AbstractTableModel
{
	/**
	 * Serializable Version ID for Inheriting Class
	 * @category Serializable Version ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Storage Location for the intervals
	 *
	 */
	private List<Interval> m_data;
	
	/**
	 * When false the model reports zero rows and null cells, so a disabled table shows nothing
	 * while m_data is kept for when it is enabled again.
	 */
	private boolean m_enabled;

	public IntervalsTableModel()
	{
		m_data = new ArrayList<Interval>();

		m_enabled = true;
	}

	/**
	 * method to return the number of columns
	 */
	public int getColumnCount()
	{
		return 1;
	}

	/**
	 * Method to return the name of a column
	 * 
	 * @param column
	 * 			Column number
	 * @return
	 * 			Column name
	 */
	public String getColumnName(int column)
	{
		return "";
	}

	/**
	 * Method to return the number of rows
	 * 
	 * @return
	 * 			Number of rows
	 */
	public int getRowCount()
	{
		if ( !m_enabled )
		{
			return 0;
		}

		return m_data.size();
	}

	/**
	 * Method to set the enable state of the model
	 * @param enable
	 */
	public void setEnabled ( boolean enable )
	{
		m_enabled = enable;
	}
	
	/**
	 * Method to set the intervals of the model (keeps their order)
	 * 
	 * @param data			New List of intervals
	 */
	public void setData ( List<Interval> data )
	{
		m_data.clear();

		for ( Interval element : data )
		{
			// Stores clones of the caller's intervals rather than the objects passed in, and
			// getData hands out clones in turn.
			m_data.add ( (Interval)element.clone() );
		}

		alertDataChange();
	}

	/**
	 * Method to return a copy of the current data.  
	 * 
	 * @return
	 * 			Current List of intervals
	 */
	public List<Interval> getData()
	{
		List<Interval> newList = new ArrayList<Interval>();

		for ( Interval element : m_data )
		{
			newList.add ( (Interval)element.clone() );
		}

		return newList;
	}

	/**
	 * Method to add an interval to the list
	 * 
	 * @param intr
	 * 			Interval to add
	 */
	public void addItem ( Interval intr )
	{
		if ( intr == null )
		{
			return;
		}

		/*---------- Find duplicate Interval, if found return -----------*/
		for ( Interval element : m_data )
		{
			// Duplicates are judged by name only, so a second interval with an existing name is
			// dropped without notice.
			if ( element.getName().equals ( intr.getName() ) )
			{
				return;
			}
		}

		// Unlike setData, the interval is stored as given, not cloned.
		m_data.add ( intr );

		alertDataChange();
	}

	/**
	 * Method to remove the interval at the numbered index
	 * 
	 * @param index
	 * 			Index to remove interval
	 */
	public void removeItem ( int index )
	{
		// The index must be 0 to size-1, or ArrayList throws IndexOutOfBoundsException.
		m_data.remove ( index );

		alertDataChange();
	}

	/**
	 * Method to recompute stuff when the model is changed...fires the tableChanged Event.
	 */
	public void alertDataChange()
	{
		fireTableDataChanged();
	}

	/**
	 * Returns the cell.  
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if ( !m_enabled )
		{
			return null;
		}

		// There is a single column, so columnIndex is ignored and the cell is the interval name.
		return m_data.get(rowIndex).getName();
	}
}
