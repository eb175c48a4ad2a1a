/*
 * Holds the list of chord shapes shown as a single-column table, with one shape object per row.
 * Bulk reads and writes pass each shape through clone(). addItem decides whether a new shape is
 * ignored, replaces an existing row after asking the user, or is appended. Every change ends with
 * a full-table change event.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape.editor.table;

import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShape;
import com.valsatec.sound.top.FrameParentSingleton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the ChordShape list.
 *
 */
public class TableModel extends AbstractTableModel
{
  private static final long serialVersionUID = 1L;
  
  private List<ChordShape> m_data=new ArrayList<ChordShape>();
  
  public int getColumnCount()
  {
    return 1;
  }

  public String getColumnName(int columnIndex)
  {
    return "";
  }

  /**
   * Rows change only through setData, addItem and removeItem, never through cell editing.
   */
  public boolean isCellEditable(int row,int column)
  {
    return false;
  }

  public int getRowCount()
  {
    return m_data.size();
  }

  public void setData(List<ChordShape> data)
  {
    m_data.clear();
    
    Iterator<ChordShape> iter=data.iterator();
    while (iter.hasNext())
    {
      ChordShape base=iter.next();
      // The caller's list object is not kept; later changes to that list do not reach the table.
      m_data.add((ChordShape)base.clone());
    }
    
    alertDataChange();
  }
  
  public List<ChordShape> getData()
  {
    List<ChordShape> retVal=new ArrayList<ChordShape>();
    
    Iterator<ChordShape> iter=m_data.iterator();
    while (iter.hasNext())
    {
      ChordShape shape=iter.next();
      retVal.add((ChordShape)shape.clone());
    }
    
    return retVal;
  }
  
  public void addItem(ChordShape item)
  {
    if (item==null) return;
    
    //1. Check if item already exists. If it does, do nothing.
    Iterator<ChordShape> iter=m_data.iterator();
    while (iter.hasNext())
    {
      ChordShape current=iter.next();
      // A shape that is both equal to and named the same as an existing row is dropped without any
      // prompt.
      if (current.equals(item) && current.isSameName(item))
      {
        return;
      }
    }
    //2. If an equivalent item or an item with the same name exists, 
    //   ask user if it should be replaced.
    iter=m_data.iterator();
    int remove=-1;
    boolean add=true;
    int i=0;
    // i counts the rows passed without a match, so at the break it is the index of the first
    // matching row; only that first match is considered.
    while (iter.hasNext())
    {
      ChordShape current=iter.next();
      if (current.equals(item))
      {
        int choice=JOptionPane.showOptionDialog(FrameParentSingleton.getInstance(),                
                                          "An equilivent shape exists.  Replace the stored shape with this?",         
                                          "Editor Save Question",                                   
                                          JOptionPane.YES_NO_OPTION,                         
                                          JOptionPane.QUESTION_MESSAGE,                            
                                          null, //do not use a custom Icon  
                                          null, //the titles of buttons  
                                          null);
        // Closing the dialog gives CLOSED_OPTION, which, like NO, leaves the table unchanged.
        if (choice==JOptionPane.YES_OPTION) 
        {
          remove=i;
          add=true;
        }
        else add=false;
        break;
      }
      else if (current.isSameName(item))
      {
        int choice=JOptionPane.showOptionDialog(FrameParentSingleton.getInstance(),                
                                          "A stored shape with this name exists, overwrite?",         
                                          "Editor Save Question",                                   
                                          JOptionPane.YES_NO_OPTION,                         
                                          JOptionPane.QUESTION_MESSAGE,                            
                                          null, //do not use a custom Icon  
                                          null, //the titles of buttons  
                                          null);
        if (choice==JOptionPane.YES_OPTION) 
        {
          remove=i;
          add=true;
        }
        else add=false;
        break;
      }
      i++;
    }
    
    //3. Add item. (if chosen)
    if (remove>-1) m_data.remove(remove);
    // Removal happens before the append. For example, with rows [A, B] and an accepted new shape
    // equal to B, index 1 is removed and the new shape appended, giving [A, new]. The new shape is
    // stored as passed, without clone().
    if (add) m_data.add(item);
    
    alertDataChange();
  }
  
  public void removeItem(int index)
  {
    // Throws for an index outside 0 to rowCount-1; TablePanel.deleteSelection checks the range
    // first.
    m_data.remove(index);
    alertDataChange();
  }
  
  public void alertDataChange()
  {
    fireTableDataChanged();
  }

  public Object getValueAt(int row,int column)
  {
    // Returns the stored shape itself, which TableRenderer draws by name; the column argument is
    // ignored.
    return m_data.get(row);
  }
}
