package com.valsatec.sound.note;

import java.util.Comparator;

//helper class used to sort notes by ascending frequency
public class NoteSorter implements Comparator<Note> {

	/**
	 * Sorts ascending. Notes with equal frequency compare as 0 whatever their names.
	 */
	public int compare(Note note1, Note note2) {
		if (note1.getFrequency() > note2.getFrequency()) {
			return 1;
		}
		else if (note1.getFrequency() == note2.getFrequency()) {
			return 0;
		}
		return -1;
	}
	
	
}
