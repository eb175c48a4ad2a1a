/*
 * Collects chords without repeats and merges their base notes into one list with duplicates
 * removed, cached until the next new chord is added. Adding a chord clears the cache so the next
 * getNotes call rebuilds it.
 */
package com.valsatec.sound.chord;

import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Container object that holds chords.
 * 
 */
public class ChordHolder {
	
	
	private List<Note> m_notes = null;
	private List<Chord> m_chords = new ArrayList<Chord>();
	
	public void addChord(Chord chord) {
		
		if(m_chords.contains(chord) != true) {
			
			m_chords.add(chord);
			m_notes = null;
		}
	}
	
	public List<Note> getNotes() {
		
		// The cached list itself is returned, so callers share it with later calls until a new
		// chord is added.
		if(m_notes != null) return m_notes;
		
		List<Note> notes = new ArrayList<Note>();
		
		if(m_chords.isEmpty()) return notes;
		
		for(Chord chord : m_chords) {
			
			notes.addAll(chord.getNotes());
		}
		
		m_notes = cloneAndRemoveDupes(notes);
		
		return m_notes;
	}
	
	private List<Note> cloneAndRemoveDupes(List<Note> rawNotes) {
		
		List<Note> notes = new ArrayList<Note>();
		
		for(Note note : rawNotes) {
			
			if(notes.contains(note) == false) notes.add((Note)note.clone());
		}
		
		return notes;
	}

}
