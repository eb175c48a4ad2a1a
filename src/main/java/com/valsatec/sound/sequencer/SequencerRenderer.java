/*
 * Draws Boolean table cells. One label instance is shared by all cells: each render call stores
 * the cell's value, and paint then fills the cell's clip area blue when that value is true and
 * leaves the normal label painting otherwise.
 */
package com.valsatec.sound.sequencer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SequencerRenderer extends JLabel implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;
    /**
     * Starts as TRUE and keeps the last Boolean seen, so a call with a non-Boolean value paints
     * using whichever cell was drawn before it.
     */
    private Boolean m_used = Boolean.TRUE;
    
    public SequencerRenderer()
    {
        super();
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (value instanceof Boolean)
            m_used = (Boolean)value;
                
        return this;
    }
    
    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        
        Color backup = g.getColor();
        Rectangle clipRect = g.getClipBounds();
                       
        if (m_used.booleanValue())
        {
            g.setColor(Color.blue);
            g.fillRect(clipRect.x,clipRect.y, clipRect.width, clipRect.height);
        }
        
        g.setColor(backup);
    }
}
