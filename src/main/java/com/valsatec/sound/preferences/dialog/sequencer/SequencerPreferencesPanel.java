package com.valsatec.sound.preferences.dialog.sequencer;

import com.valsatec.sound.preferences.SequencerPreferences;
import com.valsatec.sound.top.Constants;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 * A JPanel for one checkbox: add imported tones to the tone cluster selector.
 * 
 *
 */
public class SequencerPreferencesPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JCheckBox 						m_addFromImport = new JCheckBox("add imported tones to tone cluster selector");

	
	/**
	 * Constructor for the preferences panel.
	 * 
	 * @param prefs the initial settings for the controls
	 */
	public SequencerPreferencesPanel(SequencerPreferences prefs)
	{
		// With null prefs the checkbox keeps its default unchecked state; setting it before layout
		// is fine because layout does not read it.
		if (prefs != null) {
				m_addFromImport.setSelected(prefs.getImportTonesToClusterList());
		}
		createDisplay();
	}
	
	/**
	 * In here we create the GUI.
	 * 
	 */
	private void createDisplay()
	{
		// No layout is set, so JPanel's default flow layout places the checkbox.
		this.setBackground(Constants.BACKGROUND);
		m_addFromImport.setBackground(Constants.BACKGROUND);
		add(m_addFromImport);
	}
	

	/**
	 * These are all OK so always true
	 * @return true
	 */
	public boolean validateInput() {
		return true;
	}

	/**
	 * This must be called to set the preferences.
	 * It makes sure it's done in the swing thread by task dispatching if it has to.
	 *  
	 * @param prefs preference settings to apply
	 */
	public void setPreferencesSafely(final SequencerPreferences prefs) {
		// Queues the update on the event thread only when called from another thread while
		// showing; otherwise it applies immediately on the caller's thread.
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
	 * This actually sets the checkbox from the preferences.
	 * Do not call this directly.
	 *  
	 * @param prefs preference settings to apply
	 */
	private void setPreferences(SequencerPreferences prefs) {
		// A null argument leaves the checkbox unchanged.
		if (prefs == null) {
			return;
		}
		
		m_addFromImport.setSelected(prefs.getImportTonesToClusterList());
	
	}
	
	/**
	 * 
	 * @return preferences currently set from the controls
	 */
	public SequencerPreferences getPreferences() {
		// Returns a new object on each call, holding only the current checkbox state.
		SequencerPreferences retval = new SequencerPreferences();
		
		retval.setImportTonesToClusterList(m_addFromImport.isSelected());
		
		return retval;
	}
}
