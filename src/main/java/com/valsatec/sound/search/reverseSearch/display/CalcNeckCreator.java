package com.valsatec.sound.search.reverseSearch.display;

import com.valsatec.sound.fretboard.GuitarNeck;
import com.valsatec.sound.fretboard.GuitarString;
import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a reduced neck with one string for each user note that can be placed on it. Each input
 * string is used at most once.
 */
public class CalcNeckCreator {

	/**
	 * Returns null when no note could be placed. Notes that find no unused string in either pass
	 * are dropped, so the result may hold fewer strings than userNotes.
	 */
	public GuitarNeck getCalcNeck(GuitarNeck inputNeck, List<Note> userNotes) {
		// create the calc neck
		List<GuitarString> calcStrings = new ArrayList<GuitarString>();

		// make a list of the strings from user input
		UsedGuitarString [] usedStrings = createUsedGuitarStrings(inputNeck.getOrderedStrings());
		
		// now run thru user notes and try and match them first by
		// finding strings that use the exact same note, then try
		// and find playable combinations (assign other notes to a new fret)
		List<Note> unmatchedNotes = new ArrayList<Note>();
		// Exact matches go first so strings already sounding a note are claimed before the second
		// pass moves other strings to new frets.
		for (Iterator<Note> iter = userNotes.iterator(); iter.hasNext();) {
			Note queryNote = iter.next();
			
			// see if there are any string that already play this note
			// (means a unison, octave, or open string)
			int queryString = getQueryStringMatchIndex(usedStrings,queryNote,true);
			if (queryString > -1) {
				GuitarString matchingString = usedStrings[queryString].getString();
				// A string matched by its open note is set open, not left at its other fret.
				GuitarString calcString = (GuitarString)matchingString.clone();
				calcString.setSelectedFret(calcString.getFretToMatchNote(queryNote));
				calcStrings.add(calcString);
				usedStrings[queryString].setUsed();
			} else {
				unmatchedNotes.add((Note)queryNote.clone());
			}
		}
		
		// see if there are any unmatched Notes. If so, take these Notes and see if there
		// are strings that match it, and add the necessary fret to the string.
		if (unmatchedNotes.size() > 0) {
			// use the prefered order of strings from above but match these to the notes
			for (Iterator<Note> iter = unmatchedNotes.iterator(); iter.hasNext();) {
				Note queryNote = iter.next();
				
				int queryString = getQueryStringMatchIndex(usedStrings,queryNote,false);
				if (queryString > -1) {
					GuitarString matchingString = usedStrings[queryString].getString();
					GuitarString calcString = (GuitarString)matchingString.clone();
					int fret = calcString.getFretToMatchNote(queryNote);
					calcString.setSelectedFret(fret);
					calcStrings.add(calcString);
					usedStrings[queryString].setUsed();
				}
			}
			
		}
		
		// now create and return a guitar neck from these strings
		if (calcStrings.size() == 0) {
			return null;
		} else {
			return new GuitarNeck(calcStrings);
		}
	}
	
	/**
	 * Returns an index into the sorted array, or -1. Only unused strings whose open note is not
	 * above the query note are considered.
	 */
	private int getQueryStringMatchIndex(UsedGuitarString [] usedStrings, Note queryNote, boolean exactNoteMatch) {
		
		// see if there are any open strings that are equivalent to this Note
		// if exactNoteMatch then require that an open string is the same Note
		// (can be different octaves, but must be the same actual Note)
		// if not exactNoteMatch then can match any string that plays this Note
		int queryString = -1;
		// Equal-note matches don't break, so among them the last in sorted order (the highest
		// sounding string) wins. A fret match, allowed only when exactNoteMatch is false, ends the
		// scan at once and replaces any earlier equal-note match.
		for (int i = 0; i < usedStrings.length; i++) {
			if (!usedStrings[i].isUsed()) {
				GuitarString matchingString = usedStrings[i].getString();
				if (queryNote.getFrequency() >= matchingString.getOpenNote().getFrequency()) {
					Note matchingNote = matchingString.getSelectedNote();
					if ((matchingNote != null) && queryNote.equals(matchingNote)) {
						queryString = i;
					} else if (queryNote.equals(matchingString.getOpenNote())) {
						queryString = i;
					} else if (!exactNoteMatch && (matchingString.getFretToMatchNote(queryNote) > -1)) {
						queryString = i;
						break;
					}
				}
			}
		}
		return queryString;
	}
	
	/**
	 * Sorted ascending by sounding pitch, so the returned indexes and the last-match-wins rule
	 * above depend on this order.
	 */
	private UsedGuitarString [] createUsedGuitarStrings(GuitarString [] sourceStrings) {
		// make a list of the strings from user input
		UsedGuitarString [] usedStrings = new UsedGuitarString[sourceStrings.length];
		for (int i = 0; i < usedStrings.length; i++) {
			usedStrings[i] = new UsedGuitarString(sourceStrings[i]);
		}
		
		// sort by frequency of each string
		Arrays.sort(usedStrings,new StringSorter());
		return usedStrings;
	}
	
	
	/**
	 * Pairs an input string with a flag so each string yields at most one calc string.
	 */
	private class UsedGuitarString {
		private GuitarString m_string;
		private boolean m_used = false;
		public UsedGuitarString(GuitarString string) {
			m_string = string;
		}
		public void setUsed() {
			m_used = true;
		}
		public boolean isUsed() {
			return m_used;
		}
		public GuitarString getString() {
			return m_string;
		}
	}
	
	private class StringSorter implements Comparator<UsedGuitarString> {

		/**
		 * Orders by the selected note's frequency, or by the open note's when no fret is selected.
		 * Arrays.sort on objects is stable, so strings of equal pitch keep the neck's order.
		 */
		public int compare(UsedGuitarString object1,UsedGuitarString object2) {
			double freq1 = 0;
			double freq2 = 0;
			
			Note selectedNote1 = object1.getString().getSelectedNote();
			if (selectedNote1 != null) {
				freq1 = selectedNote1.getFrequency();
			} else {
				freq1 = object1.getString().getOpenNote().getFrequency();
			}

			Note selectedNote2 = object2.getString().getSelectedNote();
			if (selectedNote2 != null) {
				freq2 = selectedNote2.getFrequency();
			} else {
				freq2 = object2.getString().getOpenNote().getFrequency();
			}
			
			if (freq1 > freq2) {
				return 1;
			} else if (freq1 < freq2) {
				return -1;
			} else {
				return 0;
			}
		}
		
	}

}
