/*
 * Lays out a horizontal row with a blank spacer followed by the given cells in order, and forwards
 * width changes and cloning to each cell.
 */
package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.top.Constants;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class UsageRow extends JPanel {
    
   
    private static final long serialVersionUID = 1L;
    private int m_numberOfStrings;
    private BlankCellEditor m_spacer = new BlankCellEditor();
    private UsageCell[] m_cells;
       
    public UsageRow(UsageCell[] cells){
        m_cells = cells;
        // Counts cells only; the spacer is not included, and getCell indexes the cells array the
        // same way.
        m_numberOfStrings = m_cells.length;
        createDisplay();
    }
    
    public int getNumberOfCells(){
        return m_numberOfStrings;
    }
    
    public UsageCell getCell(int i){
        return m_cells[i];
    }
    
    private void createDisplay(){
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    
        setBackground(Constants.BACKGROUND);
        add(m_spacer);
        for (int i = 0 ; i < m_cells.length; i++){
            add(m_cells[i]);
        }
    }
    
    public void resizeFrets(int width){
        // Non-positive widths are ignored, so no cell is given a zero or negative width.
        if (width > 0){
            for (int i = 0; i < m_cells.length; i++){
                m_cells[i].setWidth(width);
            }
        }

    }
    
    /**
     * Each cell is cloned, and the copy gets a fresh spacer from the constructor.
     */
    public Object clone(){
        UsageCell[] cells = new UsageCell[m_cells.length];
        for (int i = 0; i < cells.length; i++){
            cells[i] = (UsageCell)m_cells[i].clone();
        }
        return new UsageRow(cells);
    }
    
    
    
    
    

}
