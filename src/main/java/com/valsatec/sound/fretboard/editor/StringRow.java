/*
 * Lays out a horizontal row of a blank leading cell followed by one drop-down cell per string,
 * used either to choose how each string is used or to name the strings. Cell names are applied by
 * position to cells 1 onward. Background, font and width changes are passed on to the cells.
 */
package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.top.Constants;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class StringRow extends JPanel {

  private static final long serialVersionUID = 1L;
  private int m_numberOfStrings;
  private AbstractFretEditor[] m_cells;
  private int m_cellType;
  private Color m_background = Constants.BACKGROUND;

  /** Signals to create cells for allowing string usage selection.  */
  public static final int USAGE_CELL = 1;

  /** Signals to create cells for allowing string name editing.  */
  public static final int NAMING_CELL = 2;

  public StringRow(int numberOfStrings, int cellType, String[] cellNames, boolean editable) {
    m_cellType = cellType;
    m_numberOfStrings = numberOfStrings;
    // One extra slot so that index 0 holds a blank cell; cell i takes cellNames[i - 1]. Example: 6
    // strings give 7 cells.
    m_cells = new AbstractFretEditor[m_numberOfStrings + 1];
    m_cells[0] = new BlankCellEditor();
    for (int i=1; i<m_cells.length; i++) {
      if (cellType == USAGE_CELL) {
        UsageCell usg = new UsageCell();
        m_cells[i] = usg;
      } else if (cellType == NAMING_CELL) {
        StringNamingCell name = new StringNamingCell();
        m_cells[i] = name;
      }
      // A null or shorter cellNames array leaves the remaining cells without a preset name.
      if ( (m_cells[i] != null) && (cellNames != null) && (cellNames.length > i - 1) ) {
        ((AbstractDropDownCell)m_cells[i]).setPresetSafely(cellNames[i - 1]);
      }
      if ( (cellType == USAGE_CELL) || (cellType == NAMING_CELL) ) {
        ((AbstractDropDownCell)m_cells[i]).setEditableSafely(editable);
      }
    }
    createDisplay();
  }

  @Override
  public void setBackground(Color c) {
    m_background = c;
    // The null check covers calls made before the constructor has built the cells.
    if ( m_cells != null) {
      for (int i = 0; i < m_cells.length; i++) {
        m_cells[i].setBackground(c);
      }
    }
  }
  
  /**
   * Returns the string count, which is one less than the number of cells; getCell(0) is the blank
   * cell.
   */
  public int getNumberOfCells() {
    return m_numberOfStrings;
  }

  public AbstractFretEditor getCell(int cellIndex) {
    return m_cells[cellIndex];
  }

  private void createDisplay(){
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    this.setBackground(m_background);
    for (int i=0; i<m_cells.length; i++){
      add(m_cells[i]);
    }
  }

  public void setNameFont(Font argFont) {
    // Only naming rows hold StringNamingCell instances from index 1 on, so the cast below is
    // limited to them.
    if (m_cellType != NAMING_CELL) {
      return;
    }
    for (int i=1; i<m_cells.length; i++) {
      StringNamingCell strn = (StringNamingCell) m_cells[i];
      strn.setFont(argFont);
      strn.setNameFontSafely(argFont);
    }
    
  }
  
  public void resizeFrets(int newWidth) {
    if (newWidth > 0) {
      for (int i=0; i<m_cells.length; i++) {
        m_cells[i].setWidth(newWidth);
      }
    }
  }

}
