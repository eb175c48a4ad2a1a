package com.valsatec.sound.progression.editor.singleProgression;

import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.progression.Progression;
import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;
import com.valsatec.sound.top.Constants;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Shows a progression as the column headers of a table with no rows. Each header value is a
 * ProgressionElement, and getCurrentProgression reads the headers back, not the model.
 */
public class ProgressionOrderTable
{
    private JTable m_table;

    
    private TableModel m_model;
    
    private Progression m_data;
    
    /**
     * Creates a ProgressionOrderTable.
     * @param a_data The new progression.
     */
    public ProgressionOrderTable(Progression a_data)
    {
        // Must be set before createTable, because the model's column count and the header values
        // both read m_data.
        m_data = a_data;
        
        createTable();
    }
    
    
    /**
     * Returns this object's table
     */
    public JTable getTable()
    {
        return m_table;
    }
    
    
    /**
     * Creates the table 
     */
    private void createTable()
    {
        m_model = new SelectorTableModel();
        
        m_table = new JTable(m_model);
        m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.setColumnSelectionAllowed(true);
        m_table.getColumnModel().setColumnSelectionAllowed(true);
        m_table.setBackground(Constants.BACKGROUND);
        m_table.setDefaultRenderer(ProgressionElement.class, new OrderTableCellRenderer());
        m_table.setDefaultRenderer(Object.class, new OrderTableCellRenderer());
        // Runs after the JTable has built its columns from the model, so there is one column for
        // each element of m_data.
        setHeaderValues();
        m_table.getTableHeader().setDefaultRenderer(new OrderTableCellRenderer());
        // Dragging headers reorders the columns in view order, which is the order
        // getCurrentProgression returns.
        m_table.getTableHeader().setReorderingAllowed(true);
    }
    
    
    /**
     * Sets the column header values and adds the
     * column selection action on the header
     */
    private void setHeaderValues()
    {
        int columnCount = m_table.getColumnModel().getColumnCount();
        
        TableColumn column;
        for (int i=0; i<columnCount; i++)
        {
            column = m_table.getColumnModel().getColumn(i);
            // Column i takes element i, which relies on the auto-created columns matching m_data
            // one to one.
            column.setHeaderValue(m_data.getData().get(i));
        }
        
        m_table.getTableHeader().addMouseListener(new HeaderMouseListener());
    }
    
    
    /**
     * Adds a new progression element to this
     * object's list of elements
     */
    public void addElement()
    {
        // The new column starts as a major chord on P1.
        TableColumn column = new TableColumn();
        column.setHeaderValue(new ProgressionElement(MasterChordType.getInstance().getChordTypeByName("maj"),
                                                 MasterInterval.getInstance().getIntervalByName("P1")));
        // The column goes only into the column model and m_data is left unchanged, so the element
        // lives only in the header.
        m_table.addColumn(column);
    }
    
    
    /**
     * Deletes the currently selected column
     * from the table
     */
    public void deleteSelectedElement()
    {
        //
        // Make sure we have a selected column
        // and remove it from the table.
        //
        if (m_table.getSelectedColumn() < 0)
        {
            return;
        }
        
        // Only the first selected column is removed. With nothing selected the method has already
        // returned.
        int[] rows = m_table.getColumnModel().getSelectedColumns();
        if (rows != null && rows.length > 0)
        {
            TableColumn column = m_table.getColumnModel().getColumn(rows[0]);
            m_table.getColumnModel().removeColumn(column);
        }
    }
    
    
    /**
     * Returns the selected progression
     * element
     */
    public ProgressionElement getSelectedElement()
    {
        //
        // Make sure we have a selected column
        // and return its header value
        //
        if (m_table.getSelectedColumn() < 0)
        {
            return null;
        }
        
        int[] rows = m_table.getColumnModel().getSelectedColumns();
        if (rows != null && rows.length > 0)
        {
            return (ProgressionElement) m_table.getColumnModel().getColumn(rows[0]).getHeaderValue();
        }
        
        return null;
    }
    
    
    /**
     * Replaces the selected element in the table
     * 
     * @param a_element The new progression element
     */
    public void replaceSelectedElement(ProgressionElement a_element)
    {
        //
        // Make sure we have a selected column
        // and replace its header value
        //
        if (m_table.getSelectedColumn() < 0)
        {
            return;
        }
        
        int[] rows = m_table.getColumnModel().getSelectedColumns();
        if (rows != null && rows.length > 0)
        {
            m_table.getColumnModel().getColumn(rows[0]).setHeaderValue(a_element);
            // Revalidate and repaint so the header shows the new element's text at once.
            m_table.getTableHeader().revalidate();
            m_table.getTableHeader().repaint();
        }
    }
    
    
    /**
     * Returns the current progression from this
     * component
     * 
     * @return The single progression instance
     */
    public Progression getCurrentProgression()
    {
        // Walks the columns in view order, so dragged, added and deleted columns are all
        // reflected. An empty table gives an empty progression.
        List<ProgressionElement> elements = new ArrayList<ProgressionElement>();
        for (int i=0; i<m_table.getColumnCount(); i++)
        {
            elements.add((ProgressionElement) m_table.getColumnModel().getColumn(i).getHeaderValue());
        }
        
        return new Progression(elements);
    }
    
    
    /**
     * Implements the header mouse listener
     */
    private class HeaderMouseListener implements MouseListener
    {
        /**
         * @inheritDoc
         */
        public void mouseClicked(MouseEvent e)
        {
            ; // left blank
        }

        
        /**
         * @inheritDoc
         */
        public void mouseEntered(MouseEvent e)
        {
            ; // left blank
        }

        
        /**
         * @inheritDoc
         */
        public void mouseExited(MouseEvent e)
        {
            ; // left blank
        }

        
        /**
         * When the mouse is pressed, select the
         * column under the mouse
         */
        public void mousePressed(MouseEvent e)
        {
            if (e != null)
            {
                // A header press selects a whole column, which deleteSelectedElement,
                // getSelectedElement and replaceSelectedElement then act on.
                int selectedColumn = m_table.getColumnModel().getColumnIndexAtX(e.getX());
                m_table.setColumnSelectionInterval(selectedColumn, selectedColumn);
                m_table.getTableHeader().repaint();
            }            
        }

        
        /**
         * @inheritDoc
         */
        public void mouseReleased(MouseEvent e)
        {
            ; // left blank;
        }
    }
    
    
    /**
     * Implements the progression element data whose columns represent
     * the progression elements.
     */
    private class SelectorTableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        
        /**
         * @inheritDoc
         */
        public int getColumnCount()
        {
            // Fixed at the size of m_data. Columns added or removed later change only the column
            // model.
            return m_data.getData().size();
        }

        
        /**
         * No cells are editable
         * 
         * @param row The row of the cell in question
         * @param column The column of the cell in question
         * 
         * @return Always false, no editing here allowed
         */
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        
        /**
         * Always returns 0
         */
        public int getRowCount()
        {
            // With no rows the table body is empty and only the header is shown.
            return 0;
        }

        
        /**
         * Returns the progression element of the given column
         * 
         * @param rowIndex The row
         * @param columnIndex The column
         * 
         * @return The progression element of the column
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            return (ProgressionElement) m_data.getData().get(columnIndex);
        }
    }
}
