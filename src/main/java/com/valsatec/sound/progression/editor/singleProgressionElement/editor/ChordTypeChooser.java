package com.valsatec.sound.progression.editor.singleProgressionElement.editor;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.top.Constants;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Implements the ChordType combo box that appears in the
 * progression editor. This is a self-contained class that gets
 * instantiated and added to a panel.
 */
public class ChordTypeChooser 
    implements Chooser
{
    /**
     * Constructor, creates the list of combo box objects
     * from the chord type master list.
     */
    public ChordTypeChooser()
    {
        // loadModel must run first, because createDisplay configures m_chooser, which loadModel
        // creates. m_label already exists, since the instance initializer runs before the
        // constructor body.
        loadModel();
        createDisplay();
    }
    
    
    /**
     * Creates the main display of this component.
     */
    private void createDisplay()
    {
        m_chooser.setToolTipText("Select the chord type of this progression element.");
        
        //
        // Create the top row
        //
        JPanel top = new JPanel();
        top.setBackground(Constants.BACKGROUND);
        top.setMaximumSize(WIDE_WHOLE);
        top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));
        top.add(Box.createHorizontalGlue());
        top.add(m_label);
        top.add(Box.createHorizontalGlue());
       
        
        //
        // Create the bottom row
        //
        JPanel bottom = new JPanel();
        bottom.setBackground(Constants.BACKGROUND);
        bottom.setMaximumSize(WIDE_WHOLE);
        bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
        bottom.add(Box.createHorizontalGlue());
        bottom.add(m_chooser);
        bottom.add(Box.createHorizontalGlue());
        
        
        //
        // Create the display
        //
        m_display = new JPanel();
        m_display.setBackground(Constants.BACKGROUND);
        m_display.setMaximumSize(WIDE_DOUBLE);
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
        // Replaces the WIDE_DOUBLE maximum set in createDisplay, so the panel is capped at 200 by
        // 40.
        m_display.setPreferredSize(WIDE_HALF);
        m_display.setMaximumSize(WIDE_HALF);        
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
     * Returns the currently selected chord type
     */
    public ChordType getSelectedChordType()
    {
        return (ChordType) m_chooser.getSelectedItem();
    }
    
    
    /**
     * Returns the combo box managed by this object
     */
    public JComboBox getComboBox()
    {
        return m_chooser;
    }
    
    
    /**
     * Loads all chord types from the master list
     * into the combo box
     */
    private void loadModel()
    {
        m_data = new Vector<ChordType>();
        List<ChordType> values = MasterChordType.getInstance().getAllChordTypes();
        // The order follows the master list. The combo box starts on its first entry, which is
        // what the editor reads when it is first built.
        m_data.addAll(values);
        m_chooser = new JComboBox(m_data);
        m_chooser.setBackground(Constants.BACKGROUND);
        m_chooser.setRenderer(new ChordTypeChooserRenderer());
    }
     
    
    /**
     * Sets the display of this combo box
     * to the given value
     * 
     * @param a_type The chord type to config
     *               the combo box to
     */
    public void setValue(ChordType a_type) 
    {
        // An uneditable JComboBox only selects an item equal to one in its list; otherwise the
        // selection stays as it was. The editor passes clones, so this relies on ChordType
        // equality, not identity.
        m_chooser.setSelectedItem(a_type);
    }

    
    /**
     * Implements a combo box renderer
     */
    private class ChordTypeChooserRenderer
        extends JLabel
        implements ListCellRenderer 
    {
      public static final long serialVersionUID = 1L;

      
      /**
       * Constructor overridden to set opaque
       */
      public ChordTypeChooserRenderer() 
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
          // One label is reused for every row, so a value that is not a ChordType keeps the
          // previous row's text.
          if (value != null && value instanceof ChordType)
          {
              setText(((ChordType) value).getName());
          }

          return this;
      }
    }

    
    /**
     * Holds the combo box
     */
    private JComboBox m_chooser;

    
    /**
     * Holds the vector of data that is displayed
     * in the combo box.
     */
    private Vector<ChordType> m_data;

    
    /**
     * Holds the main display panel
     */
    private JPanel m_display;

    
    /**
     * Holds a reference to the main label of this object
     */
    private JLabel m_label;

    /**
     * For combo boxes with narrow labels but wide combo boxes
     */
    public static final Dimension WIDE_HALF = new Dimension(200, 40);
    
    /**
     * For combo boxes with narrow labels and combo boxes
     */
    public static final Dimension WIDE_WHOLE = new Dimension(200,  80);
    
    /**
     * For combo boxes with wide labels and combo boxes
     */
    public static final Dimension WIDE_DOUBLE = new Dimension(200, 160);
    {
        // Instance initializer. It runs before the constructor body, so m_label is ready for
        // createDisplay.
        m_label = new JLabel("ChordType");
    }
}
