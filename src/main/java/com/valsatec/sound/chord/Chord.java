package com.valsatec.sound.chord;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Holds a root, the chord type it was built from and the chord notes. The notes are kept once, as
 * clones, ordered lowest frequency first.
 */
public class Chord implements Cloneable {
	
	private String m_name;
	private ChordType m_chordType;
	private List<String> m_aliases = new ArrayList<String>();
	private Note[] m_orderedNotes; //Ordered by lowest to highest frequency.
	private List<Note> m_rawNotes = null; //original ChordType -> Note conversion, before adding the fifth/4th/octaves
	private Note m_root;
	
	public void setName(String name) {
		
		m_name = name;
	}
	
	public String getName() {
		
		return m_name;
	}
	
	/**
	 * Changes the root note and the chord type of the chord,
	 * and rebuilds the chord notes from them.
	 * 
	 */
	public void setChordType(Note root, ChordType chordType) {
		
		m_chordType = chordType;
		
		List<Note> notes = generateNotesFromChordType(root, chordType);
		setNotes(notes, root);
	}
	
	public ChordType getChordType() {
		
		// Returns a clone, so inverting or editing the result leaves this chord alone. Requires
		// setChordType to have been called first.
		return (ChordType)m_chordType.clone();
	}
	
	private List<Note> generateNotesFromChordType(Note root, ChordType chordType) {
		
		List<Note> notes = new ArrayList<Note>();
		
		for(Interval interval : chordType.getIntervals()) {
			
			notes.add(interval.getNextNote(root));
		}
		
		return notes;
	}

	/**
	 * Additional names for a chord.
	 * 
	 */
	public void addAlias(String alias) {
		
		if(alias != null && m_aliases.contains(alias) == false) m_aliases.add(alias);
	}
	
	public boolean isAlias(String name) {
		
		if(m_aliases.contains(name)) return true;
		return false;
	}
	
	/**
	 * Sets the root and the chord notes. The notes are cloned, 
	 * duplicates are dropped and the rest is ordered by frequency.
	 * 
	 */
	public void setNotes(List<Note> notes, Note root) {
		
		// The root is stored as a clone, so the caller's later changes to its Note do not reach
		// this chord.
		m_root = (Note)root.clone();
		Note[] rawNotes = cloneConvertAndRemoveDupes(notes);
		//order the notes //lowest to highest.
		Arrays.sort(rawNotes, new NoteComparator());	
		
		m_orderedNotes = rawNotes;
		// Built from the sorted, deduplicated array, so getNotes() also returns the notes lowest
		// first.
		m_rawNotes = generateRawNotes(m_orderedNotes);
	}
	
	private Note[] cloneConvertAndRemoveDupes(List<Note> rawNotes) {
		
		List<Note> notes = new ArrayList<Note>();
		
		for(Note note : rawNotes) {
			
			// Duplicates are judged by Note.equals, and the first occurrence wins.
			if(notes.contains(note) == false) notes.add((Note)note.clone());
		}
		
		return notes.toArray(new Note[0]);
	}
	
	/**
	 * Returns the base notes in the chord, no additional fifth, fourth, octave.
	 * 
	 */
	public List<Note> getNotes() {
		
		// Empty until setNotes has run. Clones are returned, so callers may change the list and
		// its notes freely.
		if(m_rawNotes != null) return cloneRawNotes(m_rawNotes);
		else return new ArrayList<Note>();
	}
	
	/**
	 * Adds the fifth, fourth and octaves to the chord notes.
	 * 
	 */
	public List<Note> getNotes(boolean addFifth, boolean addFourth, boolean addHigherOctave, boolean addLowerOctave) {
		
		if(addFifth == false && addFourth == false && addHigherOctave == false && addLowerOctave == false) {
			
			return getNotes();
		}
		
		//getNotes() returns new notes
		List<Note> notes = getNotes();
		
		//add the new notes to the base notes
		Note note = (Note)m_root.clone();
		
		// Order matters: each add is refused once the list holds six notes. With a four-note chord
		// and all extras requested, the fifth and fourth can still be added, but then both octaves
		// are dropped.
		if(addFifth) addHigherNoteToCollection(note, notes, 7);
		if(addFourth) addLowerNoteToCollection(note, notes, 5);
		if(addHigherOctave) addHigherNoteToCollection(note, notes, 12);
		if(addLowerOctave) addLowerNoteToCollection(note, notes, 12);
			
		return notes;
	}
	
	private void addHigherNoteToCollection(Note root, List<Note> notes, int noteIncrement) {
		
		Note addNote = MasterNote.getInstance().getHigherNote(root, noteIncrement);
		boolean addNoteAlreadyInCollection = false;
		
		// Cap of six notes, checked before adding.
		if(notes.size() >= 6) return;
		
		//loop through all notes to see if the requested note is already in notes
		for(Note note : notes) {
			
			if(note.equals(addNote)) {
				
				addNoteAlreadyInCollection = true;
			}
		}
		
		if(addNoteAlreadyInCollection == false) {
			
			notes.add((Note)addNote.clone());
		}
	}
	
	private void addLowerNoteToCollection(Note root, List<Note> notes, int noteIncrement) {
		
		Note addNote = MasterNote.getInstance().getLowerNote(root, noteIncrement);
		boolean addNoteAlreadyInCollection = false;
		
		if(notes.size() >= 6) return;
		
		//loop through all notes to see if the requested note is already in notes
		for(Note note : notes) {
			
			if(note.equals(addNote)) {
				
				addNoteAlreadyInCollection = true;
			}
		}
		
		if(addNoteAlreadyInCollection == false) {
			
			notes.add((Note)addNote.clone());
		}
	}
	
	private List<Note> generateRawNotes(Note[] notes) {
		
		List<Note> noteSet = new ArrayList<Note>();
		
		for(int i = 0; i < notes.length; i++) {
			
			noteSet.add(notes[i]);
		}
		
		return noteSet;
	}
	
	private List<Note> cloneRawNotes(List<Note> rawNotes) {
		
		List<Note> notes = new ArrayList<Note>();
		
		for(Note note : rawNotes) {
			
			notes.add((Note)note.clone());
		}
		
		return notes;
	}
	
	public Note getRoot() {
		
		// Returns the stored root itself, not a clone, so changes to it alter the base of the
		// extra notes. Null until setNotes runs.
		return m_root;
	}
	
	/**
	 * Rebuilt from the chord type and root only, or from the notes and root when no chord type
	 * was set. Name and aliases are not copied, and notes given directly to setNotes are replaced
	 * by ones regenerated from the chord type.
	 */
	public Object clone() {
		
		Note root = (Note)m_root.clone();
		Chord chord = new Chord();
		
		if(m_chordType != null) chord.setChordType(root, (ChordType)m_chordType.clone());
		else chord.setNotes(getNotes(), root);
		
		return chord;
	}
	
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		buf.append("Chord ");
		buf.append(m_name);
		buf.append(" ");
		
		buf.append("Notes");
		
		for(int i = 0; i < m_orderedNotes.length; i++) {
			
			buf.append(m_orderedNotes[i].getNoteName());
			buf.append(" twelveTone rank: ");
			buf.append(m_orderedNotes[i].getTwelveToneRank());
			buf.append(" frequency: ");
			buf.append(m_orderedNotes[i].getFrequency());
			buf.append(": ");
		}
		
		return buf.toString();
	}
	
	//orders notes by frequency, lowest first
	private class NoteComparator implements Comparator<Note> {

		/**
		 * Equal frequencies give 0. Arrays.sort on objects is stable, so such notes keep their
		 * input order.
		 */
		public int compare(Note note1, Note note2) {
			
			double f1 = note1.getFrequency();
			double f2 = note2.getFrequency();
			
			if(f1 > f2) return 1; //greater than
			else if(f1 < f2) return -1; //lesser than
			else return 0;//equal
		}
		
		public boolean equals(Object obj) {
			
			if(obj instanceof NoteComparator) return true;
			else return false;
		}
	}
}
