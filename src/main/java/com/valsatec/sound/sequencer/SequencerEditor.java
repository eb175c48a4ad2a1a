/*
 * A Boolean cell editor whose checkbox draws itself only as a fill over its clip area: blue when
 * checked and white when not, with no check mark or text. Clicking still toggles the checkbox
 * state that DefaultCellEditor returns as the cell value.
 */
package com.valsatec.sound.sequencer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class SequencerEditor extends DefaultCellEditor
{    
    private static final long serialVersionUID = 1L;

    public SequencerEditor()
    {
        super(new DifferentSwitch());
        
        ((DifferentSwitch)getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    //inner classes///////////////////////////////////////////////////////////
        
    public static class DifferentSwitch extends JCheckBox
    {
        private static final long serialVersionUID = 1L;

        @Override
        public void paint(Graphics g)
        {
            Color backup = g.getColor();
            Rectangle clipRect = g.getClipBounds();

            if (isSelected())
                g.setColor(Color.blue);
            else
                g.setColor(Color.white);

            // Fills the whole clip rectangle instead of calling super.paint, so the fill is all
            // that is drawn; the saved color is put back afterwards.
            g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

            g.setColor(backup);
        }
    }
}
