package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.top.Constants;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * <p>Base panel for a single cell of the fret editor, sized by a width
 * and optionally cut to half height.</p>
 */
abstract public class AbstractFretEditor extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Width defaults to 1, so the cell is 1x1 until setWidth is called.
     */
    private int m_width =1, m_borderSize =1, m_rank=1;
    private boolean m_halfHeight = false;

    public AbstractFretEditor() {
    	super();
    }

    /**
     * set the width of this.
     */
    public void setWidth(int w) {
        m_width = w;
        super.setBackground(Constants.BACKGROUND);
        super.repaint();
    }

    /**
     * should the height be cut in half.
     */
    public boolean getHalfHeight() {
        return m_halfHeight;
    }

    /**
     * allows the height to be cut in half.
     */
    public void setHalfHeight(boolean flag) {
        m_halfHeight = flag;
    }

    public void setRank(int rank) {
        this.m_rank = rank;
    }

    public int getRank() {
        return m_rank;
    }

    public void setBorderSize(int size) {
        this.m_borderSize = size;
    }

    public int getBorderSize() {
        return m_borderSize;
    }

    /**
     * same as the preferred size.
     */
    public Dimension getMinimumSize() {
        // Minimum, maximum and preferred sizes are always identical, so layouts can neither
        // stretch nor shrink the cell.
        Dimension ret;
        if (m_halfHeight) {
            // Integer division: a width of 25 gives a half height of 12.
            ret = new Dimension(m_width, (m_width / 2));
        }
        else {
            ret = new Dimension(m_width, m_width);
        }
        return (ret);
    }

    /**
     * fixed in place.
     */
    public Dimension getMaximumSize() {
        Dimension ret;
        if (m_halfHeight) {
            ret = new Dimension(m_width, (m_width / 2));
        }
        else {
            ret = new Dimension(m_width, m_width);
        }
        return (ret);
    }

    public Dimension getPreferredSize() {
        Dimension ret;
        if (m_halfHeight) {
            ret = new Dimension(m_width, (m_width / 2));
        }
        else {
            ret = new Dimension(m_width, m_width);
        }
        return (ret);
    }

    abstract public void setCalcFretted(boolean flag);

    abstract public void setUserFretted(boolean flag);

    abstract public void addFretSelectionListener(FretSelectionListener l);
}
