/*
 * Swing panel holding a single checkbox for whether the suggestor uses optional intervals, centred
 * at the top of the panel. The checkbox is seeded from the preferences passed to the constructor,
 * updated by setPreferencesSafely, and read back by getPreferences into a new SuggestorPreferences
 * object on each call.
 */
package com.valsatec.sound.preferences.dialog.suggestor;

import com.valsatec.sound.preferences.SuggestorPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SuggestorPreferencesPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    public JCheckBox m_useOptional = new JCheckBox("Use Optional Intervals");

    public SuggestorPreferencesPanel(SuggestorPreferences prefs) {
	if (prefs != null) {
	    // The checkbox exists from field initialisation, so it can be set before createDisplay
	    // lays it out.
	    m_useOptional.setSelected(prefs.getUseOptional());
	}
	createDisplay();
    }

    public boolean validateInput() {
	return true;
    }

    public void setPreferencesSafely(final SuggestorPreferences prefs) {
	// From a thread other than the event dispatch thread, a showing panel is updated later through
	// invokeLater. Otherwise the checkbox is set at once.
	if (SwingUtilities.isEventDispatchThread() == false
		&& this.isShowing() == true) {
	    Runnable setPrefs = new Runnable() {

		public void run() {
		    setPreferences(prefs);
		}
	    };
	    SwingUtilities.invokeLater(setPrefs);
	} else {
	    setPreferences(prefs);
	}
    }

    private void setPreferences(SuggestorPreferences prefs) {
	if (prefs == null) {
	    return;
	}
	m_useOptional.setSelected(prefs.getUseOptional());
    }

    private void createDisplay() {
	m_useOptional.setBackground(Constants.BACKGROUND);
	this.setLayout(new BorderLayout());
	JPanel wrapperPanel = new JPanel();
	wrapperPanel.setBackground(Constants.BACKGROUND);
	wrapperPanel.setLayout(new BoxLayout(wrapperPanel, BoxLayout.X_AXIS));
	wrapperPanel.add(Box.createHorizontalGlue());
	wrapperPanel.add(m_useOptional);
	wrapperPanel.add(Box.createHorizontalGlue());
	this.add(wrapperPanel, BorderLayout.NORTH);
	this.setBackground(Constants.BACKGROUND);
    }

    public SuggestorPreferences getPreferences() {
	SuggestorPreferences returnValue = new SuggestorPreferences();
	returnValue.setUseOptional(m_useOptional.isSelected());
	return returnValue;
    }
}
