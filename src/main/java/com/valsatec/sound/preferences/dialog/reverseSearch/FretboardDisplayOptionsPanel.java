package com.valsatec.sound.preferences.dialog.reverseSearch;

import com.valsatec.sound.preferences.ReverseSearchPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A JPanel containing checkboxes that control display options
 * for the fretboard query view dialog.
 * 
 * There are two capabilities:
 * 
 * 1. Filter.  If this is checked, match result fingerings that
 * fail the query are not displayed.
 * 
 * 2. Overlay.  If this is checked, the query is shown
 * in the background of the fretboard match display.
 * 
 */
public class FretboardDisplayOptionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JCheckBox 						m_overlay = new JCheckBox("Show query on fretboard match display"); ;
	private JCheckBox 						m_filter = new JCheckBox("Filter out failing matches on fretboard display");
	private JLabel							label = new JLabel("Fretboard results options");
	private ReverseSearchPreferences 		m_prefs;

	
	/**
	 * Constructor for the preferences panel.
	 * 
	 * @param prefs the initial settings for the controls
	 */
	public FretboardDisplayOptionsPanel(ReverseSearchPreferences prefs)
	{			
		// Kept so the field matches the panel's other preference panels; the checkboxes below are
		// seeded from the argument, not from this field.
		m_prefs = prefs;
		createDisplay();
		// With no preferences, overlay starts off and filter starts on.
		if (m_prefs != null) {
			m_overlay.setSelected(m_prefs.getOverlayQueryOnFingeringResults());
			m_filter.setSelected(m_prefs.getFilterFailedMatchesOnFingeringResults());
		} else {
			m_overlay.setSelected(false);
			m_filter.setSelected(true);
		}
	}
	
	/**
	 * In here we create the GUI.
	 * 
	 */
	private void createDisplay()
	{
		// The label sits on top and the checkboxes stack vertically below it, overlay first.
		setLayout(new BorderLayout());
		setBackground(Constants.BACKGROUND);
		m_overlay.setBackground(Constants.BACKGROUND);
		m_filter.setBackground(Constants.BACKGROUND);
		add(label, BorderLayout.NORTH);
		JPanel choices = new JPanel();
		choices.setBackground(Constants.BACKGROUND);
		BoxLayout chooserLayout = new BoxLayout(choices, BoxLayout.Y_AXIS);
		choices.setLayout(chooserLayout);
		choices.add(m_overlay);
		choices.add(m_filter);
		
		add(choices, BorderLayout.CENTER);
	}
	

	/**
	 * These are all OK so always true
	 * @return true
	 */
	boolean validateInput() {
		// A checkbox is always either checked or unchecked, so there is nothing to reject; the
		// parent still calls this as part of its validation chain.
		return true;
	}

	/**
	 * Set the overlay checkbox to the given value
	 * @param selected true iff the overlay checkbox is to be checked
	 */
	public void setOverlaySelected(boolean selected) {
		m_overlay.setSelected(selected);		
	}

	/**
	 * 
	 * @return true iff the overlay checkbox is checked
	 */
	public boolean isOverlaySelected() {
		return m_overlay.isSelected();
	}
	
	/**
	 * Set the filter checkbox to the given value
	 * @param selected true iff the filter checkbox is to be checked
	 */
	public void setFilterSelected(boolean selected) {
		m_filter.setSelected(selected);		
	}

	/**
	 * 
	 * @return true iff the filter checkbox is checked
	 */
	public boolean isFilterSelected() {
		return m_filter.isSelected();
	}
}
