package com.valsatec.sound.chord.chordTypes.editor.view.table;

import com.valsatec.sound.chord.chordTypes.ChordType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model class
 * 
 * 
 *         ChordType Table Model Class
 * 
 * 
 */

public class TypeTableModel extends AbstractTableModel
{
	/**
	 * Serializable Version ID for Inheriting Class
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Storage Location for the chordTypes
	 *
	 */
	private List<ChordType> m_data;

	public TypeTableModel(List<ChordType> chordTypes)
	{
		// Keeps the caller's list itself, not a copy, so addItem and removeItem change that same
		// list and the caller sees the changes.
		m_data = chordTypes;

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
		return m_data.size();
	}
	
	/**
	 * Method to add a chord type to the list
	 * 
	 * @param type
	 * 			ChordType to add
	 */
	public void addItem ( ChordType type )
	{
		m_data.add ( type );
		
		alertDataChange();
	}
	

	/**
	 * Method to set the chord types (keeps their order).
	 * null or empty lists are ignored.
	 * 
	 * @param data
	 * 			New List of chordTypes
	 */
	public void setData ( List<ChordType> data )
	{
		// Null or empty input leaves the previous types in place, so the table cannot be cleared
		// through setData.
		if ( data == null || data.size() == 0 )
		{
			return;
		}

		// Like the constructor, adopts the given list itself.
		m_data = data;
		
		alertDataChange();
	}

	/**
	 * Method to return a copy of the current data list.  
	 * 
	 * @return
	 * 			Current List of chordTypes
	 */
	public List<ChordType> getData()
	{
		// Copies the list but not the ChordType objects. Renaming an entry of the copy changes the
		// model's entry.
		List<ChordType> newData = new ArrayList<ChordType>();

		for ( ChordType type : m_data )
		{
			newData.add(type);
		}

		return newData;
	}
	
	/**
	 * Method to remove the chord type at the numbered index
	 * 
	 * @param index
	 * 			Index of the chord type to remove
	 */
	public void removeItem ( int index )
	{
		m_data.remove ( index );

		alertDataChange();
	}
	
	/**
	 * Method to return whether the ChordType exists in the model.  
	 * A null name is treated as a duplicate.
	 * 
	 * @param name
	 * 			Name of the ChordType to search for
	 * 
	 * @return
	 * 			true if name exists, false otherwise
	 */
	public boolean isDupe ( String name )
	{
		if ( name == null )
		{
			// A null name counts as a duplicate, so createType and renameSelection reject it.
			return true;
		}

		for ( ChordType type : m_data )
		{
			// Exact match through equals, so "Maj" and "maj" are different names.
			if ( type.getName().equals ( name ) )
			{
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Method to return the ChordType at the specified row, or null
	 * if the row is out of range.  
	 * 
	 * @param row
	 * 			Row of the selection
	 * 
	 * @return
	 * 			The ChordType at the given row, or null if the row is out of range.
	 */
	public ChordType getRow ( int row )
	{
		// A -1 from an empty table selection falls here and yields null.
		if ( row < 0 || row >= m_data.size() )
		{
			return null;
		}
		
		return m_data.get(row);
	}

	/**
	 * Method to recompute stuff when the model is changed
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
		return m_data.get(rowIndex).getName();
	}

}
