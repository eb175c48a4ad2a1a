package com.valsatec.sound.progression.editor.singleProgressionElement.editor;

import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.progression.editor.singleProgressionElement.ProgressionElement;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.rootChooser.PlayerData;
import com.valsatec.sound.widgets.rootChooser.PlayerHost;
import com.valsatec.sound.widgets.rootChooser.RootChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class implements the basic editor for the
 * progression element.
 */
public class ProgressionElementEditor 
    implements PlayerHost
{
    /**
     * Plain constructor, creates the editor.
     */
    public ProgressionElementEditor()
    {
        // m_interval, m_chordTypes and m_pictureWindow are created by their field initializers
        // before this body. m_player must exist before createDisplay adds its panel. compileData
        // must follow createDisplay because it reads m_display.
        m_player = new RootChooser(this, "Play", null);
        createDisplay();
        compileData();
    }

    
    /**
     * Allows user to access a copy of the data that
     * was used to create this object
     * 
     * @return The progression element
     */
    public ProgressionElement getData()
    {
        // A clone, so changes made by the caller never reach m_data.
        return (ProgressionElement) m_data.clone();
    }
    
    
    /**
     * Sets the data element of this object to 
     * the one in the given object
     * 
     * @param a_data The data to get ready to edit
     */
    public void setData(final ProgressionElement a_data)
    {
        //
        // The next interaction is with SWING, if we're not on the
        // dispatch thread, then schedule the GUI updating on that
        // thread.
        //
        if (!SwingUtilities.isEventDispatchThread() &&
              m_display.isShowing())
        {
            // Off the event thread with a visible display, the update is queued. Off the thread
            // but not yet showing, it runs directly below. a_data is final so the Runnable can
            // capture it.
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        m_interval.setValue(a_data.getRootRelationShip());
                        m_chordTypes.setValue(a_data.getChordType());
                    }
                });
            return;
        }

        // m_data is not assigned here. Selecting in the combo boxes fires ComboListener, which
        // rebuilds m_data through compileData.
        m_interval.setValue(a_data.getRootRelationShip());
        m_chordTypes.setValue(a_data.getChordType());
    }
  
    
    /**
     * Compiles the data of this object from
     * the combo boxes 
     */
    private void compileData()
    {
        // Built from the current combo box selections. At start-up these are each list's first
        // entry.
        m_data = new ProgressionElement(m_chordTypes.getSelectedChordType(), m_interval.getSelectedInterval());

        //
        // The next interaction is with SWING, if we're not on the
        // dispatch thread, then schedule the GUI updating on that
        // thread.
        //
        if (!SwingUtilities.isEventDispatchThread() &&
              m_display.isShowing())
        {
            // Only the text field update is deferred; m_data has already been replaced.
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        m_pictureWindow.setText(m_data.getDisplayString());
                    }
                });
            return;
        }

        m_pictureWindow.setText(m_data.getDisplayString());
}

    
    /**
     * This method creates the display for this object
     * from the choosers, the value window and the player.
     */
    private void createDisplay()
    {
        //
        // Create the top row
        //
        JPanel top = new JPanel();
        top.setBackground(Constants.BACKGROUND);
        top.setMaximumSize(new Dimension(350,  80));
        top.setPreferredSize(new Dimension(350, 80));
        top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));
        top.add(Box.createHorizontalGlue());
        top.add(m_interval.getDisplay());
        top.add(Box.createHorizontalStrut(10));
        top.add(m_chordTypes.getDisplay());
        top.add(Box.createHorizontalGlue());

        //
        // Add the combo box listeners
        //
        m_interval.getComboBox().addActionListener(new ComboListener());
        m_chordTypes.getComboBox().addActionListener(new ComboListener());
        
        //
        // Create a window to see dynamically what
        // the progression looks like
        //
        JPanel topLabelRow = new JPanel();
        topLabelRow.setBackground(Constants.BACKGROUND);
        topLabelRow.setMaximumSize(new Dimension(250, 80));
        topLabelRow.setLayout(new BoxLayout(topLabelRow, BoxLayout.X_AXIS));
        topLabelRow.add(Box.createHorizontalGlue());
        topLabelRow.add(new JLabel("Progression Element Value"));
        topLabelRow.add(Box.createHorizontalGlue());
 
        m_pictureWindow.setEditable(false);
        m_pictureWindow.setToolTipText("Representation of this progression element");
        JPanel second = new JPanel();
        second.setBackground(Constants.BACKGROUND);
        second.setMaximumSize(new Dimension(180, 80));
        second.setLayout(new BoxLayout(second, BoxLayout.X_AXIS));
        second.add(Box.createHorizontalGlue());
        second.add(m_pictureWindow);
        second.add(Box.createHorizontalGlue());
        
        //
        // Now put the panels into a Y_AXIS BoxLayout. 
        // Then create the main window display
        //
        m_mainPanel = new JPanel();
        m_mainPanel.setBackground(Constants.BACKGROUND);
        m_mainPanel.setLayout(new BoxLayout(m_mainPanel, BoxLayout.Y_AXIS));
        m_mainPanel.add(top);
        m_mainPanel.add(Box.createVerticalStrut(10));
        m_mainPanel.add(topLabelRow);
        m_mainPanel.add(second);
        m_mainPanel.add(Box.createVerticalStrut(10));
        m_mainPanel.add(m_player.getDisplay());
        
        m_display = new JPanel();
        m_display.setBackground(Constants.BACKGROUND);
        m_display.setLayout(new BorderLayout());
        m_display.add(m_mainPanel, BorderLayout.CENTER);
   }
    
    
   /**
    * Returns the display of this object
    * 
    * @return Non-null panel
    */
    public JPanel getDisplay()
    {
        return m_display;
    }

    
    /**
     * Returns the player data created from the
     * current progression element
     */
    public PlayerData getSinglePlayNotes() 
    {
        // Passes m_data itself, not a copy.
        return PlayerData.Create(m_data);
    }

    
    /**
     * Currently a null value is returned, no progression
     * available
     * 
     * @return null.
     */
    public PlayerData getSequencePlayNotes() 
    {
        return null;
    }
    
    
    /**
     * Implements the listener that resets the data
     * when a new selection has been made.
     *
     */
    private class ComboListener
        implements ActionListener
    {
        /**
         * Both combo boxes share this behaviour: any selection change rebuilds m_data and the
         * display text.
         */
        public void actionPerformed(ActionEvent event)
        {
            compileData();
        }
    }

    
    /**
     * Test main to exercise the editor
     * 
     * @param args - not used
     */
    public static void main(String[] args) 
    {
        ProgressionElementEditor test = new ProgressionElementEditor();
        ProgressionElement newdata = new ProgressionElement(MasterChordType.getInstance().getChordTypeByName("maj"),
                                                  MasterInterval.getInstance().getIntervalByName("P11"));
        // P11 is among the intervals IntervalChooser offers, so both choosers can take the new
        // values.
        test.setData(newdata);
        JFrame frame = new JFrame();
        frame.setContentPane(test.getDisplay());
        
        frame.setSize(400, 400);
        frame.setVisible(true);
    }
    
    private ProgressionElement m_data;
    
    /**
     * Holds the interval combo box
     */
    private IntervalChooser m_interval = new IntervalChooser();
    
    /**
     * Holds a reference to the root player object
     */
    private RootChooser m_player;
        
    
    /**
     * Holds a reference to the chord type combo box
     */
    private ChordTypeChooser m_chordTypes = new ChordTypeChooser();

    
    /**
     * Holds the progression picture text window
     */
    private JTextField m_pictureWindow = new JTextField();
    
    private JPanel m_mainPanel;
    
    /**
     * Holds the main display panel
     */
    private JPanel m_display;
}
