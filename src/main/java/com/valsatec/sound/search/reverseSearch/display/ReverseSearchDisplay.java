/*
 * Builds the input side of a reverse chord search: a fretboard editor for entering fingerings,
 * with a button above it that starts the search through a listener given this display.
 * createTopPanel must run before createReverseSearchCalculator, because the calculator is built
 * from the neck the editor holds. The calculator gets its own clone of that neck, so the editor
 * object itself is not handed to the search.
 */
package com.valsatec.sound.search.reverseSearch.display;

import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.search.reverseSearch.ReverseSearchCalculator;
import com.valsatec.sound.top.Constants;
import com.valsatec.sound.widgets.WidgetUtils;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ReverseSearchDisplay extends AbstractReverseSearchDisplay {

	private JButton m_searchButton;


	public static final int MAX_RESULTS = 500;
	
	public ReverseSearchDisplay() {
	}

	public JPanel getDisplay() {
		return m_display;
	}
	
	protected void createTopPanel(List<Note> openNotes) {
		// create the fretboard display for taking input
		m_input = new FretboardEditor(openNotes);
		// set up the widget
		m_input.setCalcPlayButtonEnabled(false);
		m_input.setCalcSaveNotesButtonEnabled(false);
		m_input.setUsageDropdownTypeAllStrings(2);
		// Row height comes from the reverse search preferences, read once when the panel is built.
		m_input.setCellHalfHeight(MasterPreferences.getInstance().getTopPreferences().getReverseSearchPreferences().getShortRows());
		
		// button to run a search of matching reverse
		m_searchButton = new JButton("Reverse Search");
		m_searchButton.setToolTipText("Search for chords that match the selected fingerings");
		WidgetUtils.generalButtonDecorator(m_searchButton);
		
        AbstractReverseSearchListener actionListener = new AbstractReverseSearchListener(this);
		// The listener is given this display so it can reach the editor and the calculator factory
		// below.
		m_searchButton.addActionListener(actionListener);
		
		m_topPanel = new JPanel();
		m_topPanel.setBackground(Constants.BACKGROUND);
		m_topPanel.setLayout(new BorderLayout());
		JPanel inputDisplay = m_input.getDisplay();
		m_topPanel.add(inputDisplay,BorderLayout.CENTER);
		// The search button sits above the editor, and the editor fills the rest of the panel.
		m_topPanel.add(m_searchButton,BorderLayout.NORTH);
	}
	
	protected ReverseSearchCalculator createReverseSearchCalculator() {
		GuitarNeck clonedNeck = (GuitarNeck)m_input.getUserNeck(true).clone();
		return new ReverseSearchCalculator(clonedNeck);
	}

}
