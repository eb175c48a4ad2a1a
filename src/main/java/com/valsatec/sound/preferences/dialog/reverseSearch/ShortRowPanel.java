package com.valsatec.sound.preferences.dialog.reverseSearch;

import com.valsatec.sound.preferences.ReverseSearchPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 
 * A JPanel for one checkbox: use half-height neck frets.
 * 
 *
 */
public class ShortRowPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JCheckBox 						m_shortCheckbox = new JCheckBox("Use half-height neck frets");;

	
	/**
	 * Constructor for the preferences panel.
	 * 
	 * @param prefs the initial settings for the controls
	 */
	public ShortRowPanel(ReverseSearchPreferences prefs)
	{
		createDisplay();
		// With no preferences the checkbox starts unchecked.
		if (prefs != null) {
				m_shortCheckbox.setSelected(prefs.getShortRows());
		} else {
			m_shortCheckbox.setSelected(false);
		}
	}
	
	/**
	 * In here we create the GUI.
	 * 
	 */
	private void createDisplay()
	{
		this.setLayout(new BorderLayout());
		this.setBackground(Constants.BACKGROUND);
		m_shortCheckbox.setBackground(Constants.BACKGROUND);
		add(m_shortCheckbox, BorderLayout.CENTER);
	}
	

	/**
	 * These are all OK so always true
	 * @return true
	 */
	boolean validateInput() {
		// A single checkbox always holds a valid state, so nothing can be rejected.
		return true;
	}

	/**
	 * Set the checkbox to the given value
	 * @param selected true iff the checkbox is to be checked
	 */
	public void setSelection(boolean selected) {
		m_shortCheckbox.setSelected(selected);		
	}

	/**
	 * 
	 * @return the setting for this - true if we are to use short rows
	 */
	public boolean getSelection() {
		// True means the neck displays draw frets at half height.
		return m_shortCheckbox.isSelected();
	}
}
