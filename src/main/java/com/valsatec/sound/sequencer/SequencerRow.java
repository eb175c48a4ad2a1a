/*
 * A single sequencer row: a private copy of a tone cluster and one Boolean per step, all false at
 * the start. Columns outside 0 to COLUMN_COUNT - 1 are ignored on set and read as false. The
 * cluster is cloned going in and coming out, so changes made by callers never reach the stored
 * copy.
 */
package com.valsatec.sound.sequencer;

import com.valsatec.sound.toneCluster.ToneCluster;

public class SequencerRow
{
    /**
     * Fixed step count; each row's array gets this size at construction, and it stays that size.
     */
    public static final int COLUMN_COUNT = 50;

    private ToneCluster m_cluster;
    private Boolean[] m_columnSelections;

    public SequencerRow(ToneCluster cluster)
    {
        // Clones on the way in, so cluster must not be null.
        m_cluster = (ToneCluster)cluster.clone();
        m_columnSelections = new Boolean[COLUMN_COUNT];

        for (int i = 0; i < m_columnSelections.length; i++)
        {
            m_columnSelections[i] = false;
        }
    }

    public void setSelection(int col, Boolean val)
    {
        if (col >= 0 && col < m_columnSelections.length)
            m_columnSelections[col] = val;
    }

    public int getSelectionColumnCount()
    {
        return m_columnSelections.length;
    }

    public Boolean getSelection(int col)
    {
        if (col >= 0 && col < m_columnSelections.length)
            return m_columnSelections[col];

        return false;
    }

    public ToneCluster getToneCluster()
    {
        return (ToneCluster)m_cluster.clone();
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        if (m_cluster != null)
            sb.append(m_cluster.toString());

        for (int i = 0; i < m_columnSelections.length; i++)
        {
            sb.append("\n column ");
            sb.append(i);
            sb.append(" value ");
            sb.append(m_columnSelections[i]);
        }

        return sb.toString();
    }
}
