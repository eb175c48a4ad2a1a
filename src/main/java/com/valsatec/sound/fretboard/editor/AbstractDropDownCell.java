package com.valsatec.sound.fretboard.editor;

import com.valsatec.sound.top.Constants;

import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * <p>A very simple table cell renderer to actually show the dropdown function.</p>
 */
abstract public class AbstractDropDownCell extends AbstractFretEditor {
    private static final long serialVersionUID = 1L;
    
    private String[] m_options ;
    private UsageCellWidget m_selector ;
    private JLabel m_label ;

    public AbstractDropDownCell(String[] items) {
        super();
        super.setBackground(Constants.BACKGROUND);
        m_options = items;
        // The combo box is the first child. setEditable and setComboBoxOptions later swap the
        // child using removeAll.
        m_selector = new UsageCellWidget(m_options);
        super.add(m_selector);
    }

    String[] getOptions() {
        return m_options;
    }

    void setComboBoxOptionsSafely(final String[] options,
                                  final int selectedIndex) {
        // A call from off the event thread is deferred only while the cell is showing. Until then
        // it runs on the caller's thread at once. Once deferred, the change may land after this
        // method returns.
        if (isShowing() && SwingUtilities.isEventDispatchThread() == false) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setComboBoxOptions(options, selectedIndex);
                }
            });
        }
        else {
            setComboBoxOptions(options, selectedIndex);
        }
    }

    /**
     * override setEnabled to do the same to the combobox.
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        m_selector.setEditable(enabled);
        m_selector.setEnabled(enabled);
    }

    /**
     * add a deselection listener which informs when a cell has been deselected.
     * @param l
     */
    public void addDeselectListener(UserStringDeselectListener l) {
        m_selector.addDeselectListener(l);
    }

    private void setComboBoxOptions(String[] options, int selectedIndex) {
        this.m_options = options;

        /*
         * so we don't replace the selection listeners....
         */
        List<UserStringDeselectListener> listeners = null;
        if (m_selector != null) {
            listeners= m_selector.getListeners();
        }

        /*
         * have to just create a new combo since you can't set the items
         */
        m_selector = new UsageCellWidget(m_options);
        // selectedIndex refers to the new options array, not the old one.
        m_selector.setSelectedIndex(selectedIndex);

        if (listeners != null) {
            for (UserStringDeselectListener l: listeners) {
                m_selector.addDeselectListener(l);
            }
        }

        // removeAll drops whichever child was showing, label or old combo. After this the new
        // combo is shown even if the cell was in label mode.
        super.removeAll();
        super.add(m_selector);
    }

    /**
     * method sets a preset based on the selection's defaults,
     * rather than a preset at creation time, as this may change dynamically.
     * @param preset
     */
    public void setPresetSafely(final String preset) {
        if (isShowing() && SwingUtilities.isEventDispatchThread() == false) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setPreset(preset);
                }
            });
        }
        else {
            setPreset(preset);
        }
    }

    private void setPreset(String preset) {
        if (preset == null) {
            return;
        }

        // There is no break, so if the preset appears twice the last match is selected. No match
        // leaves the selection as it was.
        for (int i = 0; i < m_selector.getItemCount(); i++) {
            if (preset.equals(m_selector.getItemAt(i))) {
                m_selector.setSelectedIndex(i);
            }
        }

        revalidateAll();
    }

    /**
     * revalidate and repaint both the combo box and this cell.
     */
    void revalidateAll() {
        m_selector.revalidate();
        super.revalidate();
        m_selector.repaint();
        super.repaint();
    }

    /**
     * switch between the editable combo box and a plain label.
     */
    public void setEditableSafely(final boolean editable) {
        if (isShowing() && SwingUtilities.isEventDispatchThread() == false) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEditable(editable);
                }
            });
        }
        else {
            setEditable(editable);
        }
    }

    private void setEditable(boolean editable) {
        if (editable == false) {
            m_selector.setEnabled(editable);
            // The label captures the selection at the moment of the switch. Later selection
            // changes do not update its text.
            m_label = new JLabel((String)m_selector.getSelectedItem());
            super.removeAll();
            super.add(m_label);
        }
        else {
            super.removeAll();
            super.add(m_selector);
            m_selector.setEnabled(true);
        }
    }

    public void setNameFontSafely(final Font f) {
        if (SwingUtilities.isEventDispatchThread() == false && isShowing()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setNameFont(f);
                }
            });
        }
        else {
            setNameFont(f);
        }
    }

    /**
     * Only the label used in non-editable mode takes this font; the combo box keeps its own.
     */
    private void setNameFont(Font f) {
        if (f == null || m_label == null) {
            return;
        }

        m_label.setFont(f);
    }

    /**
     * set the width and resize the combo box.
     */
    public void setWidth(int w) {
        super.setWidth(w);
        // The combo is sized square, at the cell width in both directions.
        m_selector.setPreferredSize(new Dimension(w, w));
    }

    /**
     * get the selection.
     * @return the selection.
     */
    public String getSelection() {
        // Reads the combo even while the label is the visible child.
        return (String)m_selector.getSelectedItem();
    }

    /**
     * must override, but nothing happens -- this is not a fretted cell editor.
     */
    public void addFretSelectionListener(FretSelectionListener l) {
    }

    /**
     * override but do nothing.
     */
    public void setCalcFretted(boolean flag) {
    }

    /**
     * override but do nothing.
     */
    public void setUserFretted(boolean flag) {
    }
}
