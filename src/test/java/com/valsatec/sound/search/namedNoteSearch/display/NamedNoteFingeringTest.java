/*
 * Checks the fingering display of a named note search when it is given that search's fretboard
 * editor. On each result, the display must mark every string whose note is one of the named notes,
 * open strings included.
 */
package com.valsatec.sound.search.namedNoteSearch.display;

import static org.junit.Assert.assertEquals;

import com.valsatec.sound.SwingTestUtil;
import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.preferences.GuitarNeckPreferences;
import com.valsatec.sound.search.fingeringSearch.display.ChordNoteNamesProvider;
import com.valsatec.sound.search.fingeringSearch.display.FingeringDisplayGuiPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * Fingering results of a named note search mark every named note.
 */
public class NamedNoteFingeringTest {

	@Test
	public void aNamedNoteOnAnOpenStringIsMarkedInTheResults() {
		NamedNoteSearchDisplay search = new NamedNoteSearchDisplay();
		@SuppressWarnings("unchecked")
		JComboBox<String> notes = SwingTestUtil.findAll(search.getDisplay(), JComboBox.class, b -> true).get(0);
		for (String note : new String[] {"E", "G"}) {
			notes.setSelectedItem(note);
			SwingTestUtil.button(search.getDisplay(), "add").doClick();
		}
		// What the Query button runs; the low E string holds the E at fret 0.
		search.createReverseSearchCalculator();
		NamedNoteFingeringSearchDisplay results = new NamedNoteFingeringSearchDisplay(new FingeringDisplayGuiPanel() {
			private static final long serialVersionUID = 1L;
			public void updateDisplay() {
			}
			public ChordNoteNamesProvider getChordNoteNamesProvider() {
				return new ChordNoteNamesProvider();
			}
		}, search.getFretboardEditor());
		// E min as 022000.
		FretboardEditor eMinor = new FretboardEditor(GuitarNeckPreferences.get6StringNotes());
		// Strings 1 and 2 are set through the fret array, and strings 0, 3, 4 and 5 through their
		// open-string dropdowns.
		eMinor.setCalculatedFingerings(new int[] {-1, 1, 1, -1, -1, -1});
		for (int string : new int[] {0, 3, 4, 5}) {
			eMinor.setCalcOpenStringDropdown(string);
		}
		List<FretboardEditor> editors = new ArrayList<FretboardEditor>(List.of(eMinor));

		results.addQuery(editors);

		List<String> marked = new ArrayList<String>();
		for (GuitarString string : editors.get(0).getUserNeck(false).getOrderedStrings()) {
			if (string.getSelectedFret() >= 0) {
				marked.add(string.getSelectedNote().getNoteName() + string.getSelectedNote().getOctave());
			}
		}
		// In standard tuning, 022000 sounds E2 B2 E3 G3 B3 E4; only the E and G notes are marked,
		// in string order, so both B notes drop out while the open low and high E are kept.
		assertEquals(List.of("E2", "E3", "G3", "E4"), marked);
	}
}
