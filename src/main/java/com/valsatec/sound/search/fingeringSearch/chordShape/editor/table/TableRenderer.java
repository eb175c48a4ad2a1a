/*
 * Draws each chord shape row as the parent name of its first element, on blue when selected and
 * white otherwise.
 */
package com.valsatec.sound.search.fingeringSearch.chordShape.editor.table;

import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShape;
import com.valsatec.sound.search.fingeringSearch.chordShape.ChordShapeElement;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableRenderer extends JLabel implements TableCellRenderer
{
  private static final long serialVersionUID = 1L;
  
  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
  {
    // Set opaque so the background color is painted; one label instance is reused for every cell.
    setOpaque(true);
    // Values that are not shapes keep the text set for the previous cell.
    if (value instanceof ChordShape)
    {
      List<ChordShapeElement> elements=((ChordShape)value).getElements();
      ChordShapeElement element=elements.get(0);
      setText(element.getParentElementName());
    }
    
    if (isSelected)
    {
      setBackground(Color.blue);
    }
    else
    {
      setBackground(Color.white);
    }
    return this;
  }
}
