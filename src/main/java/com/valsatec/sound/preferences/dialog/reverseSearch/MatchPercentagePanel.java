package com.valsatec.sound.preferences.dialog.reverseSearch;

import com.valsatec.sound.preferences.ReverseSearchPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * A JPanel for one percentage entry field. 
 * 
 *
 */
public class MatchPercentagePanel extends JPanel {
	/**
	 * Selects which preference seeds the field and which label text is shown.
	 */
	public enum PercentType {QUERY_MATCH, CHORD_MATCH}

	private static final long serialVersionUID = 1L;
	private JTextField 						m_entryField = new JTextField(5);
	/**
	 * Holds the value accepted by the last successful validateInput; it stays 0 until then.
	 */
	private int								m_percentage;
	private JLabel							m_label;
	private ReverseSearchPreferences 		m_prefs;

	
	/**
	 * Constructor for the preferences panel.
	 * 
	 * @param prefs the initial settings for the controls
	 * @param type what percentage is this checking (query or chord match)
	 */
	public MatchPercentagePanel(ReverseSearchPreferences prefs, PercentType type)
	{			
		m_prefs = prefs;
		createDisplay(type);
	}
	
	/**
	 * In here we create the GUI.
	 * 
	 * That consists of a field and a label, which gets set depending on the type
	 * @param type What is this percentage for?
	 */
	private void createDisplay(PercentType type)
	{
		this.setLayout(new BorderLayout());
		this.setBackground(Constants.BACKGROUND);
		
		// If prefs is null the field starts empty, so validateInput fails until the user types a
		// value.
		switch (type) {
			case CHORD_MATCH:
				if (m_prefs != null) {
					m_entryField.setText(Integer.toString(m_prefs.getChordMatchPercentage()));
				}
				m_label = new JLabel("Percent of Chord intervals that must match to be a hit");
				break;
			case QUERY_MATCH:
				if (m_prefs != null) {
					m_entryField.setText(Integer.toString(m_prefs.getQueryMatchPercentage()));
				}
				m_label = new JLabel("Percent of Query values that must match to be a hit");
				break;
		}
		
		// this is the panel that goes below the percentage field, so it can set a fixed size for the entry field
		JPanel entry = new JPanel();
		entry.setBackground(Constants.BACKGROUND);
		entry.setLayout(new BoxLayout(entry, BoxLayout.X_AXIS));
		
		entry.add(Box.createHorizontalStrut(5));
		entry.add(m_entryField);
		entry.add(Box.createHorizontalGlue());
		// A fixed 30x30 size keeps BoxLayout from stretching the field; the glue after it takes up
		// the spare width.
		Dimension d = new Dimension(30, 30);
		m_entryField.setPreferredSize(d);
		m_entryField.setMaximumSize(d);
		m_entryField.setMinimumSize(d);
		
		// this is the panel
		this.add(m_label, BorderLayout.NORTH);
		this.add(entry, BorderLayout.CENTER);
	}
	

	/**
	 * Check that the percentage is an integer that's within range
	 * 
	 * @return true iff the percentage is within range and is an integer
	 */
	boolean validateInput() {
		String entry = m_entryField.getText();
		// An empty field gets its own message before any parsing is tried.
		if (entry.length() == 0) {
			JOptionPane.showMessageDialog(getParent(), "Please specify a match percentage");
			return false;
		}
		try {
			// Only plain integer text parses; "12.5" or " 50" with a space throws
			// NumberFormatException. 0 and 100 are both accepted.
			int percentage = Integer.parseInt(entry);
			if ((percentage < 0) || (percentage > 100)) {
				JOptionPane.showMessageDialog(getParent(), "Please specify a match percentage between 0 and 100");
				return false;
			}
			// The stored value changes only when the entry passes, so a rejected entry leaves the
			// previous value.
			m_percentage = percentage;
			return true;
			
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(getParent(), "Please specify an integer value for match percentage " + entry);
		}
		
		return false;
	}
	
	/**
	 * Set the field to this value
	 * @param percentage the percent value
	 */
	public void setMatchPercentage(int percentage) {
		// This changes only the text; getMatchPercentage reports the new value only after the next
		// successful validateInput.
		m_entryField.setText(Integer.toString(percentage));
	}

	/**
	 * Get the current percentage
	 * 
	 * @return current match percentage
	 */
	public int getMatchPercentage() {
		return m_percentage;
	}
}
