/*
 * Builds a Swing panel for choosing a MIDI playback instrument and one of five tempos, and
 * converts between the panel's state and SoundGeneratorPreferences. The constructor creates one
 * radio button per Tempo in a shared button group, then lays out the instrument chooser and the
 * tempo buttons, then applies any preferences it was given. setPreferencesSafely pushes later
 * changes into the controls, and getPreferences reads them back into a new preferences object.
 * When the note player reports no instruments, only a notice label is shown and the chooser stays
 * null, and every method that uses the chooser checks for that.
 */
package com.valsatec.sound.preferences.dialog.soundGenerator;

import com.valsatec.sound.player.NotePlayer;
import com.valsatec.sound.preferences.SoundGeneratorPreferences;
import com.valsatec.sound.top.Constants;

import java.awt.GridLayout;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.sound.midi.Instrument;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class SoundGeneratorPreferencesPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JComboBox<Instrument> m_instrumentChooser;
    private Instrument[] m_instruments;
    /**
     * Insertion order follows Tempo.values(), so the buttons are laid out from Very Slow to Very
     * Fast.
     */
    private LinkedHashMap<Tempo, JRadioButton> m_radioHash = new LinkedHashMap<Tempo, JRadioButton>();

    /**
     * Each constant pairs the number stored in preferences with the label on its radio button; for
     * example, choosing FAST stores 50.
     */
    public enum Tempo {
	VERY_SLOW(1, "Very Slow"), SLOW(5, "Slow"), MEDIUM(10, "Medium"),
	FAST(50, "Fast"), VERY_FAST(200, "Very Fast");

	private final int m_tempo;
	private final String m_displayName;

	private Tempo(int tempo, String displayName) {
	    m_tempo = tempo;
	    m_displayName = displayName;
	}

	public int getTempo() {
	    return m_tempo;
	}

	public String getDisplayName() {
	    return m_displayName;
	}
    };

    public SoundGeneratorPreferencesPanel(SoundGeneratorPreferences prefs) {
	createRadioHash();
	createDisplay();

	// Set initial values
	if (m_instrumentChooser != null && prefs != null) {
	    // Overrides the MEDIUM default selected in createDisplay. This block is skipped when no
	    // instruments exist, and then no tempo button is selected.
	    m_instrumentChooser.setSelectedIndex(prefs.getInstrument());

	    Tempo tempo = prefs.getTempo();
	    m_radioHash.get(tempo).setSelected(true);
	}
    }

    private void createRadioHash() {
	// The group makes the buttons mutually exclusive, so selecting one tempo clears the previous
	// one.
	ButtonGroup group = new ButtonGroup();
	Tempo[] tempos = Tempo.values();
	for (Tempo tempo : tempos) {
	    JRadioButton button = new JRadioButton(tempo.getDisplayName());
	    button.setBackground(Constants.BACKGROUND);
	    group.add(button);
	    m_radioHash.put(tempo, button);
	}
    }

    private void createDisplay() {
	NotePlayer player = NotePlayer.getInstance();
	// this is the max instrument midi can have
	int maxInstruments = 128;

	Instrument[] instruments = player.getAvailableInstruments();
	// With 200 instruments available, only indexes 0 to 127 are copied, which keeps the chooser
	// index in that range. Shorter arrays are used as they are.
	if (instruments.length > maxInstruments) {
	    m_instruments = new Instrument[maxInstruments];
	    for (int i = 0; i < maxInstruments; i++) {
		m_instruments[i] = instruments[i];
	    }
	} else {
	    m_instruments = instruments;
	}

	// Only this branch adds the tempo buttons to the panel, so without instruments the user gets
	// no tempo choice.
	if (m_instruments != null && m_instruments.length != 0) {
	    m_instrumentChooser = new JComboBox<Instrument>(m_instruments);
	    m_instrumentChooser.setBackground(Constants.BACKGROUND);

	    JPanel instrumentPanel = new JPanel();
	    instrumentPanel.setBackground(Constants.BACKGROUND);
	    instrumentPanel.setLayout(new BoxLayout(instrumentPanel,
		    BoxLayout.X_AXIS));

	    JLabel instrumentLabel = new JLabel("Playback instrument");
	    instrumentPanel.add(instrumentLabel);
	    instrumentPanel.add(Box.createHorizontalGlue());

	    JPanel wrapperPanel = new JPanel();
	    wrapperPanel.setBackground(Constants.BACKGROUND);
	    wrapperPanel.setLayout(new BoxLayout(wrapperPanel, BoxLayout.Y_AXIS));
	    wrapperPanel.add(Box.createVerticalGlue());
	    wrapperPanel.add(instrumentPanel);
	    wrapperPanel.add(m_instrumentChooser);
	    wrapperPanel.add(Box.createVerticalGlue());
	    wrapperPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

	    JPanel tempoPanel = new JPanel();
	    tempoPanel.setBackground(Constants.BACKGROUND);
	    tempoPanel.setLayout(new BoxLayout(tempoPanel, BoxLayout.Y_AXIS));
	    JLabel tempoLabel = new JLabel("Tempo");
	    tempoPanel.add(tempoLabel);
	    tempoPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

	    Collection<JRadioButton> buttons = m_radioHash.values();
	    for (JRadioButton button : buttons) {
		tempoPanel.add(button);
		// Matches by label text to preselect MEDIUM before any preferences are applied.
		if (button.getText().equals(Tempo.MEDIUM.getDisplayName())) {
		    button.setSelected(true);
		}
	    }

	    setLayout(new GridLayout(2, 1));
	    setBackground(Constants.BACKGROUND);
	    add(wrapperPanel);
	    add(tempoPanel);
	} else {
	    add(new JLabel("No instruments are available at this time"));
	}
    }

    public boolean validateInput() {
	// there is no real input for this preferences panel, so just
	// return true.
	return true;
    }

    public void setPreferencesSafely(final SoundGeneratorPreferences prefs) {
	// Off the event dispatch thread, a visible panel is updated through invokeLater, so the change
	// lands after this method returns. Otherwise the controls are set directly on the calling
	// thread.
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

    private void setPreferences(SoundGeneratorPreferences prefs) {
	if (prefs == null) {
	    return;
	}
	// The chooser is null when no instruments are available.
	if (m_instrumentChooser != null) {
	    m_instrumentChooser.setSelectedIndex(prefs.getInstrument());
	}
	Set<Tempo> keys = m_radioHash.keySet();
	// Selecting the matching button lets the group clear the others.
	for (Tempo tempo : keys) {
	    if (tempo == prefs.getTempo()) {
		m_radioHash.get(tempo).setSelected(true);
	    }

	}
    }

    public SoundGeneratorPreferences getPreferences() {
	SoundGeneratorPreferences prefs = new SoundGeneratorPreferences();

	// bail out if the user input not valid
	boolean valid = validateInput();
	// validateInput always returns true, so as written this method never returns null.
	if (valid == false) {
	    return null;
	}

	// instrument, left at its default when no instruments are available
	if (m_instrumentChooser != null) {
	    prefs.setInstrument(m_instrumentChooser.getSelectedIndex());
	}

	// Tempo
	int tempo = Tempo.MEDIUM.getTempo();
	Set<Tempo> keys = m_radioHash.keySet();
	for (Tempo key : keys) {
	    if (m_radioHash.get(key).isSelected()) {
		tempo = key.getTempo();
	    }

	}
	prefs.setTempo(tempo);

	return prefs;
    }

}
