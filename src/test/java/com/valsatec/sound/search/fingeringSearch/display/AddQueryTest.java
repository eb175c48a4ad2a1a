/*
 * Checks that addQuery merges a reverse-search query into a calculated result editor. Strings the
 * query leaves unused stay unplayed in the result's calc neck, while the played and open strings
 * keep their frets.
 */
package com.valsatec.sound.search.fingeringSearch.display;

import static org.junit.Assert.assertEquals;

import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.fretboard.editor.FretboardEditor;
import com.valsatec.sound.preferences.GuitarNeckPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Fingering results drawn over a reverse-search query.
 */
public class AddQueryTest {

	@Test
	public void stringsTheFingeringDoesNotUseStayUnplayed() {
		FretboardEditor query = new FretboardEditor(GuitarNeckPreferences.get6StringNotes());
		query.setUserFingerings(new int[] {-1, 2, 1, -1, 0, -1});
		query.setUsageDropdownPreset(1, "X");
		FingeringSearchDisplay display = new FingeringSearchDisplay(new FingeringDisplayGuiPanel() {
			private static final long serialVersionUID = 1L;
			public void updateDisplay() {
			}
			public ChordNoteNamesProvider getChordNoteNamesProvider() {
				return new ChordNoteNamesProvider();
			}
		}, query);
		// A result as the search display builds it: x32010, the low E unused.
		FretboardEditor result = new FretboardEditor(GuitarNeckPreferences.get6StringNotes());
		// Strings 3 and 5 are made open through their open-string dropdowns rather than through
		// the fret array.
		result.setCalculatedFingerings(new int[] {-3, 2, 1, -1, 0, -1});
		for (int string : new int[] {3, 5}) {
			result.setCalcOpenStringDropdown(string);
		}
		List<FretboardEditor> editors = new ArrayList<FretboardEditor>(List.of(result));

		display.addQuery(editors);

		// String 0 stays at -1 (unplayed), string 1 reads fret 3, and the two open strings read
		// fret 0.
		GuitarString[] strings = editors.get(0).getCalcNeck(true).getOrderedStrings();
		assertEquals(-1, strings[0].getSelectedFret());
		assertEquals(3, strings[1].getSelectedFret());
		assertEquals(0, strings[3].getSelectedFret());
		assertEquals(0, strings[5].getSelectedFret());
	}
}
