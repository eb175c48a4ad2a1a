package com.valsatec.sound.widgets.rootChooser;

import com.valsatec.sound.search.fingeringSearch.display.FingeringSearchDisplay;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel holding the root note selector and the play buttons.
 */
public class PlayerPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  
  private JComboBox m_box;
  
  private String m_singleName;
  
  private String m_multiName;
  
  private JButton m_single;
  
  private JButton m_multi;
  
  private boolean m_showRootSelector = true;
  
  private boolean m_showVerticalButtons = false;
  
  private boolean m_rightJustified = false;
  
  private JLabel m_label = new JLabel("Root Chooser");
  
  private static final int MAX_HEIGHT = 25;
  private static final int MAX_WIDTH = 100;
  
  /**
   * Class constructor
   */
  public PlayerPanel(String singleName, String multiName, 
      boolean showRootSelector, boolean showVerticalButtons, boolean rightJustified) {
    m_singleName = singleName;
    m_multiName = multiName;
    m_showRootSelector = showRootSelector;
    m_showVerticalButtons = showVerticalButtons;
    m_rightJustified = rightJustified;
    createDisplay();
    
    // Must run after createDisplay, which builds m_box. The box is built even when the selector is
    // hidden, so a root is always selected. It needs at least one display value, or JComboBox
    // rejects index 0.
    m_box.setSelectedIndex(0);
  }

  /**
   * Build the widgets of this panel.
   */
  private void createDisplay() {
    setBackground(Constants.BACKGROUND);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    m_label.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
    m_label.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
    JPanel labelPanel = createHorizontalWrapper(m_label, BoxLayout.X_AXIS);
    // The label and box are built in every case, and only adding them depends on
    // m_showRootSelector.
    if (m_showRootSelector) {
      add(labelPanel);
    }
    
    m_box = new JComboBox(FingeringSearchDisplay.NoteSelection.getDisplayValues());
    m_box.setToolTipText("Select the root note");
    m_box.setBackground(Constants.BACKGROUND);
    m_box.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
    m_box.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
    JPanel boxPanel = 
      createHorizontalWrapper(m_box, BoxLayout.X_AXIS);
    if (m_showRootSelector) {
      add(boxPanel);
      add(Box.createVerticalStrut(5));
    }
    
    // Each button goes in its own wrapper, stacked down this Y_AXIS panel. rightJustified only
    // switches the wrapper axis to Y_AXIS.
    if (m_showVerticalButtons) {
      int axis = BoxLayout.X_AXIS;
      if (m_rightJustified) {
        axis = BoxLayout.Y_AXIS;
      }

      // A button is built only when its name is non-null. Otherwise its field stays null, and the
      // listener adders skip it.
      if (m_singleName != null) {
        m_single = createButton(m_singleName);
        WidgetUtils.generalButtonDecorator(m_single);
        m_single.setToolTipText("Play");
        add(createHorizontalWrapper(m_single, axis));
        add(Box.createVerticalStrut(5));
      }
      if (m_multiName != null) {
        m_multi = createButton(m_multiName);
        WidgetUtils.generalButtonDecorator(m_multi);
        m_multi.setToolTipText("Play All");
        add(createHorizontalWrapper(m_multi, axis));
      }
      
    } else {
      // Otherwise both buttons share one horizontal row.
      add(createButtonPanel());
    }
     
  }
  
  /**
   * Creates a left, right, and center wrapper of the passed in component.  
   * The pass in component is the center item.
   * @param component the centre component
   * @param axis the axis to use e.g. BoxLayout.X_AXIS
   * @return the container
   */
  private JPanel createHorizontalWrapper(JComponent component, int axis) {
    // With X_AXIS, glue on both sides centres the component.
    JPanel panel = new JPanel();
    panel.setBackground(Constants.BACKGROUND);
    panel.setLayout(new BoxLayout(panel, axis));
    panel.add(Box.createHorizontalGlue());
    panel.add(component);
    panel.add(Box.createHorizontalGlue());
    
    return panel;
  }
  

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel();
    panel.setBackground(Constants.BACKGROUND);
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createHorizontalGlue());
    
    // Always false here, so the separator is a horizontal strut.
    setButtonsOnPanel(panel, false);
    
    panel.add(Box.createHorizontalGlue());
    
    return panel;
  }
  
  /**
   * Add all available buttons to the passed panel.
   * @param panel the container
   * @param vertical is the separator strut vertical 
   */
  private void setButtonsOnPanel(JPanel panel, boolean vertical) {
    if (m_singleName != null) {
      m_single = createButton(m_singleName);
      WidgetUtils.generalButtonDecorator(m_single);
      m_single.setToolTipText("Play");
      panel.add(m_single);
      // The separator is added only when a second button follows, so a lone button has no trailing
      // gap.
      if (m_multiName != null) {
        panel.add(createStrut(vertical));
      }
    }
    
    
    if (m_multiName != null) {
      m_multi = createButton(m_multiName);
      WidgetUtils.generalButtonDecorator(m_multi);
      m_multi.setToolTipText("Play all");
      panel.add(m_multi);
    }

  }
  
  /**
   * Create the separator between the multiple buttons
   * @param vertical is the separator strut vertical 
   * @return the separator
   */
  private Component createStrut(boolean vertical) {
    if (vertical) {
      return Box.createVerticalStrut(10);
    }
    
    return Box.createHorizontalStrut(10);
  }
  
  /**
   * Button creation factory method
   * @param name the button name on the button face
   */
  private JButton createButton(String name) {
    JButton button = new JButton(name);
    // The 25 height is replaced by generalButtonDecorator, which sets 28 for all three sizes.
    button.setPreferredSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
    button.setMaximumSize(new Dimension(MAX_WIDTH, MAX_HEIGHT));
    return button;
  }
  
  /**
   * Add a button press listener of the first button
   * @param listener the listener
   */
  public void addSingleButtonListener(ActionListener listener) {
    // Calling this again adds another listener, and each press then fires both.
    if (m_single != null) {
      m_single.addActionListener(listener);
    }
  }
  
  /**
   * Add a button press listener of the second button
   * @param listener the listener
   */
  public void addMultiButtonListener(ActionListener listener) {
    if (m_multi != null) {
      m_multi.addActionListener(listener);
    }
  }
  
  /**
   * Gets the currently selected string in the 
   * combobox
   * @return the item
   */
  public String getBoxSelection() {
    // Null when nothing is selected.
    return (String)m_box.getSelectedItem();
  }
  
  /**
   * Test method
   * @param args ignored
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.setSize(400, 400);
    frame.setContentPane(new PlayerPanel("Play", "Play All", true, true, false));
    frame.setVisible(true);
  }
}
