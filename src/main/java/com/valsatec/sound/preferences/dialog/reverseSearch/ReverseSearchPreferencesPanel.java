package com.valsatec.sound.preferences.dialog.reverseSearch;

import com.valsatec.sound.preferences.ReverseSearchPreferences;
import com.valsatec.sound.top.Constants;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A JPanel containing preference controls for the reverse search set
 * of preferences:
 *    percentage checks for query and chord
 *    half-height drawings for the neck displays
 *    filter and overlay for the fretboard display
 * 
 */
public class ReverseSearchPreferencesPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private ReverseSearchPreferences 		m_preferences;
	private MatchPercentagePanel			m_queryMatchPanel;
	private MatchPercentagePanel			m_chordMatchPanel;
	private ShortRowPanel					m_shortRowPanel;
	private FretboardDisplayOptionsPanel	m_fretboardOptionsPanel;
	
	/**
	 * 
	 * Constructor for the search preferences panel.
	 * 
	 * We create a set of panels, one for each thing 
	 * 
	 * @param prefs the initial settings for the controls
	 */
	public ReverseSearchPreferencesPanel(ReverseSearchPreferences prefs)
	{
		// Every sub-panel gets the same preferences object, and each one handles null with its own
		// defaults.
		m_preferences = prefs;

		// Set up the panels, one for each subset of controls we want
		m_queryMatchPanel = new MatchPercentagePanel(m_preferences, MatchPercentagePanel.PercentType.QUERY_MATCH);
		m_chordMatchPanel = new MatchPercentagePanel(m_preferences, MatchPercentagePanel.PercentType.CHORD_MATCH);
		m_shortRowPanel = new ShortRowPanel(m_preferences);
		m_fretboardOptionsPanel = new FretboardDisplayOptionsPanel(m_preferences);
		
		this.setBackground(Constants.BACKGROUND);
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		this.add(m_queryMatchPanel);
		this.add(Box.createVerticalStrut(5));
		
		this.add(m_chordMatchPanel);
		this.add(Box.createVerticalStrut(5));
		
		this.add(m_shortRowPanel);
		this.add(Box.createVerticalStrut(5));
		
		this.add(m_fretboardOptionsPanel);
		
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}
	

	/**
	 * Check each of the controls for valid values.
	 * 
	 * Most don't need to be checked: checkboxes can always be either
	 * checked or unchecked.  We just need to do the percentages
	 * 
	 * @return true iff all of the controls have valid entries
	 */
	public boolean validateInput() {
		
		// Checks stop at the first failure, so at most one error dialog appears, and the query
		// percentage is checked before the chord percentage.
		if (!m_queryMatchPanel.validateInput()) {
			return false;
		}
		if (!m_chordMatchPanel.validateInput()) {
			return false;
		}
		if (!m_fretboardOptionsPanel.validateInput()) {
			return false;
		}
		return true;
	}
	
	/**
	 * This must be called to set the preferences.
	 * It makes sure it's done in the swing thread by task dispatching if it has to.
	 *  
	 * @param prefs preference settings to apply
	 */
	public void setPreferencesSafely(final ReverseSearchPreferences prefs) {
		// Work is queued on the event thread only when called from another thread while the panel
		// is showing; otherwise it runs at once on the calling thread.
		if (!SwingUtilities.isEventDispatchThread() && isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					setPreferences(prefs);					
				}			
			});
		} else {
			// No need - just set it now
			setPreferences(prefs);
		}		
	}
	
	/**
	 * This actually sets the member variable of preferences panels etc.
	 * Do not call this directly - use setPreferencesSafely() if at all possible.
	 *  
	 * @param prefs preference settings to apply
	 */
	private void setPreferences(ReverseSearchPreferences prefs) {
		// A null argument leaves the controls and the stored preferences as they are.
		if (prefs == null) {
			return;
		}
		m_preferences = prefs;
		// The percentage fields only get new text here; their stored values follow after
		// validateInput.
		m_queryMatchPanel.setMatchPercentage(m_preferences.getQueryMatchPercentage());
		m_chordMatchPanel.setMatchPercentage(m_preferences.getChordMatchPercentage());
		m_shortRowPanel.setSelection(m_preferences.getShortRows());
		m_fretboardOptionsPanel.setFilterSelected(m_preferences.getFilterFailedMatchesOnFingeringResults());
		m_fretboardOptionsPanel.setOverlaySelected(m_preferences.getOverlayQueryOnFingeringResults());		
	}
	
	/**
	 * 
	 * @return preferences currently set from the controls
	 */
	public ReverseSearchPreferences getPreferences() {
		
		// Builds a new object on each call and replaces the stored one. Percentages come from the
		// last successful validation, so call validateInput first.
		m_preferences = new ReverseSearchPreferences();
		
		m_preferences.setQueryMatchPercentage(m_queryMatchPanel.getMatchPercentage());
		m_preferences.setChordMatchPercentage(m_chordMatchPanel.getMatchPercentage());
		m_preferences.setShortRows(m_shortRowPanel.getSelection());
		m_preferences.setOverlayQueryOnFingeringResults(m_fretboardOptionsPanel.isOverlaySelected());
		m_preferences.setFilterFailedMatchesOnFingeringResults(m_fretboardOptionsPanel.isFilterSelected());
		
		return m_preferences;
	}

	
}
