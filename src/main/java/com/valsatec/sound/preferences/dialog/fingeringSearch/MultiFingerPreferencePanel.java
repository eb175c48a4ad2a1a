/*
 * Shows a check box and a small number field for a limit on fretted notes in a fingering search,
 * loaded from and read back as a single int where -1 means the filter is off. The constructor
 * loads the preference values and then lays out the row. Callers run validateInput before
 * getValue, since getValue parses the field text without checking it. Ticking or clearing the box
 * enables or disables the field through the listener.
 */
package com.valsatec.sound.preferences.dialog.fingeringSearch;

import com.valsatec.sound.preferences.FingeringSearchPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel containing text field for entering max number of fingers 
 * that can be used to fret a chord.
 * 
 */

public class MultiFingerPreferencePanel
extends JPanel {
	
	/**
	 * The field starts empty and is filled only when the loaded preference is non-negative.
	 */
	private static final long serialVersionUID = 1L;
	private JCheckBox m_box = new JCheckBox("Filter Max fretted notes in result ");
	private JTextField m_field = new JTextField(5);

    public MultiFingerPreferencePanel(FingeringSearchPreferences preferences) {
		super();
        setPreferences(preferences);
		createDisplay();
	}
    
    /**
     * Synch up display with preferences if necessary.
     * 
     * @param prefs
     */
    void setPreferencesSafely(final FingeringSearchPreferences prefs) {
		// Off the event thread while the panel is showing, the update is queued for the event
		// thread; otherwise it runs at once on the calling thread, so a hidden panel can be loaded
		// from any thread.
		if(!SwingUtilities.isEventDispatchThread() && 
				this.isShowing()) {   // if code not called by AWT Thread, invoke later.
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							setPreferences(prefs);
						}
					});
			return;
		}      
        setPreferences(prefs);
    }
    
    /**
     * Set actual preferences.
     * 
     * @param preferences
     */
    private void setPreferences(FingeringSearchPreferences preferences) {
    	// A negative count means the filter is off: the box is cleared, the field disabled, and
    	// its old text left in place.
    	int count = preferences.getFilterOutHighFingeringChords();
    	if (count < 0) {
    		m_box.setSelected(false);
    		m_field.setEnabled(false);
    	} else {
    		m_box.setSelected(true);
    		m_field.setText(Integer.toString(count));
    		m_field.setEnabled(true);
    	}
    }
    
    /**
     * With the box cleared any text passes; with it ticked the text must parse to an int of zero
     * or more, e.g. "3" passes, while "-1", "abc" or an empty field show the warning dialog and
     * return false.
     */
    public boolean validateInput() {
        if (!m_box.isSelected()) {
        	return true;
        }
        String countText = m_field.getText();
        Integer count = Integer.valueOf(-1);
        try {
            count = Integer.valueOf(Integer.parseInt(countText));
            if (count.intValue() >= 0) {
            	return true;
            }
        }
        catch (NumberFormatException e1) {
        }
         
        JOptionPane.showMessageDialog(
                this, "Fingering Search Preferences - Fingering Fret Count - please specify a non-negative number");
        
        return false;

    }
    
    
    /**
     * Return search fret count (-1 if not specified).
     * @return
     */
    public int getValue() {
    	// The text is parsed again here, so unparsable text would throw NumberFormatException;
    	// validateInput having passed is what makes this call safe.
    	if (m_box.isSelected()) {
    		return Integer.parseInt(m_field.getText());
    	} else {
    		return -1;
    	}
    }
    
	private void createDisplay() {
		m_box.setBackground(Constants.BACKGROUND);
		m_box.addActionListener(new CheckListener());
		m_field.setPreferredSize(FingeringSearchPreferencesPanel.TEXT_FIELD_SIZE);
		m_field.setMaximumSize(FingeringSearchPreferencesPanel.TEXT_FIELD_SIZE);
		m_field.setMinimumSize(FingeringSearchPreferencesPanel.TEXT_FIELD_SIZE);
		
		// setup panel display.
		this.setBackground(Constants.BACKGROUND);
		// Laid out left to right: box, field, then glue that takes up any extra width so both stay
		// at the left.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(m_box);
		this.add(m_field);
		this.add(Box.createHorizontalGlue());
	}

	private class CheckListener 
	implements ActionListener {
		/**
		 * The field's enabled state follows the box on every toggle, matching what setPreferences
		 * sets on load.
		 */
		public void actionPerformed(ActionEvent e) {
			m_field.setEnabled(m_box.isSelected());
		}
	}
}
