package com.valsatec.sound.progression.editor.singleProgressionElement.editor;

import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.top.Constants;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Implements the combo box that appears in the
 * progression editor. This is a self-contained class that gets
 * instantiated and added to a panel.
 */
public class IntervalChooser implements Chooser
{
    /**
     * Constructor, creates the list of combo box objects
     * from the interval master list.
     */
    public IntervalChooser()
    {
        // loadModel must run before createDisplay, which configures m_chooser. m_label is created
        // by the instance initializer, which runs before this body.
        loadModel();
        createDisplay();
    }
    
    
    /**
     * Creates the main display of this component.
     */
    private void createDisplay()
    {
        m_chooser.setToolTipText("Select the next progression interval.");
        
        //
        // Create the top row
        //
        JPanel top = new JPanel();
        top.setBackground(Constants.BACKGROUND);
        top.setMaximumSize(new Dimension(150, 80));
        top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));
        top.add(Box.createHorizontalGlue());
        top.add(m_label);
        top.add(Box.createHorizontalGlue());
 
        
        //
        // Create the bottom row
        //
        JPanel bottom = new JPanel();
        bottom.setBackground(Constants.BACKGROUND);
        bottom.setMaximumSize(new Dimension(150, 80));
        bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
        bottom.add(Box.createHorizontalGlue());
        bottom.add(m_chooser);
        bottom.add(Box.createHorizontalGlue());
        
        
        //
        // Create the display
        //
        m_display = new JPanel();
        m_display.setBackground(Constants.BACKGROUND);
        m_display.setMaximumSize(new Dimension(150, 160));
        m_display.setLayout(new BoxLayout(m_display, BoxLayout.Y_AXIS));
        m_label.setHorizontalAlignment(JLabel.LEFT);
        
        m_display.add(top);
        m_display.add(bottom);
        
        configurePanelSize();
    }
    
    
    /**
     * Helper method that configures all panel sizings
     * for this object.
     */
    private void configurePanelSize()
    {
        // These override the 150-wide maxima set in createDisplay, leaving the panel at
        // CHOOSER_SIZE, 85 by 40.
        m_display.setPreferredSize(CHOOSER_SIZE);
        m_display.setMaximumSize(CHOOSER_SIZE);
    }

    
    /**
     * Returns this object's main display panel
     * @return The main display component
     */
    public JPanel getDisplay()
    {
        return m_display;
    }
    
    
    /**
     * Returns the currently selected interval
     */
    public Interval getSelectedInterval()
    {
        return (Interval) m_chooser.getSelectedItem();
    }
    
    
    /**
     * Returns the combo box managed by this object
     */
    public JComboBox getComboBox()
    {
        return m_chooser;
    }
    
    
    /**
     * Loads the selectable intervals from the
     * master interval list into the combo box
     */
    private void loadModel()
    {
        m_data = new Vector<Interval>();
        // Only these named intervals are offered, in this order. The first, aug1, is the default
        // selection when the editor builds its first element.
        m_data.add(MasterInterval.getInstance().getIntervalByName("aug1"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("aug11"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("aug13"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("aug5"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("aug9"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("dim5"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("dim7"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("M13"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("M3"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("M7"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("M9"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("m13"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("m3"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("m7"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("m9"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("P1"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("P11"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("P4"));
        m_data.add(MasterInterval.getInstance().getIntervalByName("P5"));
        
        m_chooser = new JComboBox(m_data);
        m_chooser.setBackground(Constants.BACKGROUND);
        m_chooser.setRenderer(new ComboRenderer());
    }
     
    
    /**
     * Sets the display of this combo box
     * to the given value
     * 
     * @param a_interval The interval to config
     *                   the combo box to
     */
    public void setValue(Interval a_interval) 
    {
        // Linear search by equals; the first match is selected. An interval not in the list leaves
        // the current selection unchanged. Callers pass clones from ProgressionElement, so the
        // match relies on equals, not identity.
        for (int i=0; i<m_data.size(); i++)
        {
            if (((Interval)m_data.get(i)).equals(a_interval))
            {
                // Selecting an item fires the combo box's action listeners, so the editor rebuilds
                // its element.
                m_chooser.setSelectedIndex(i);
                return;
            }
        }
    }

    
    /**
     * Implements a combo box renderer
     */
    private class ComboRenderer
        extends JLabel
        implements ListCellRenderer 
    {
      public static final long serialVersionUID = 1L;

      
      /**
       * Constructor overridden to set opaque
       */
      public ComboRenderer() 
      {
          setOpaque(true);
      }

      
      /**
       * @inheritDoc
       */
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) 
      {
          // One label is reused for every row, so a value that is not an Interval keeps the
          // previous row's text.
          if (value != null && value instanceof Interval)
          {
              setText(((Interval) value).getName());
          }

          return this;
      }
    }

    
    /**
     * Holds the main display panel
     */
    private JPanel m_display;

    
    /**
     * Holds a reference to the main label of this object
     */
    private JLabel m_label;

    
    /**
     * Holds the combo box
     */
    private JComboBox m_chooser;

    
    /**
     * Holds the vector of data that is displayed
     * in the combo box.
     */
    private Vector<Interval> m_data;

    
    
    {
        // Instance initializer. It runs before the constructor body, so m_label is ready for
        // createDisplay.
        m_label = new JLabel("Interval");
    }
}
