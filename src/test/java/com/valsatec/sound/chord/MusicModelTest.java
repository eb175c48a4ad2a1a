/*
 * Checks the music model directly, with no windows: chords spelled from a root and a named chord
 * type, intervals found between notes and notes reached by an interval, scale entries up and down,
 * chord type inversion with clone and reset, and note and chord equality and copying. Notes come
 * from the note helper, given a twelve-tone rank (rank 0 is C, as the spelled chords show) and an
 * octave. The name helpers turn results into plain strings such as "C4", so the assertions can
 * compare lists. The inversion test changes the "maj" type that MasterChordType hands out and puts
 * it back at inversion 0 before it ends.
 */
package com.valsatec.sound.chord;

import static org.junit.Assert.assertEquals;

import com.valsatec.sound.chord.chordTypes.ChordType;
import com.valsatec.sound.chord.chordTypes.MasterChordType;
import com.valsatec.sound.interval.Interval;
import com.valsatec.sound.interval.MasterInterval;
import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.note.SevenTones;
import com.valsatec.sound.scale.BaseScale;
import com.valsatec.sound.scale.MajorScale;
import com.valsatec.sound.scale.NaturalMinorScale;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The chord, interval and scale rules that the tools rest on.
 */
public class MusicModelTest {

	/**
	 * Rank and octave are separate: note(9, 3) is A3 and note(11, 3) is B3, matching the spellings
	 * asserted below.
	 */
	static Note note(int rank, int octave) {
		return MasterNote.getInstance().getTwelveToneByRank(rank).createNote(octave);
	}

	/**
	 * Note name followed by octave, so C in octave 4 gives "C4"; order follows the given list.
	 */
	static List<String> names(List<Note> notes) {
		List<String> names = new ArrayList<String>();
		for (Note note : notes) {
			names.add(note.getNoteName() + note.getOctave());
		}
		return names;
	}

	@Test
	public void chordTypesSpellTheirChords() {
		Chord chord = new Chord();
		chord.setChordType(note(0, 4), MasterChordType.getInstance().getChordTypeByName("maj"));
		assertEquals(List.of("C4", "E4", "G4"), names(chord.getNotes()));
		// Chord notes climb from the root and carry into the next octave, so A minor from A3 gives
		// A3, C4, E4.
		chord.setChordType(note(9, 3), MasterChordType.getInstance().getChordTypeByName("min"));
		assertEquals(List.of("A3", "C4", "E4"), names(chord.getNotes()));
		chord.setChordType(note(11, 3), MasterChordType.getInstance().getChordTypeByName("dim"));
		assertEquals(List.of("B3", "D4", "F4"), names(chord.getNotes()));
	}

	@Test
	public void intervalsBetweenNotesAndTheNotesTheyReach() {
		MasterInterval intervals = MasterInterval.getInstance();
		assertEquals("M3", intervals.getIntervalBetweenNotes(note(0, 4), note(4, 4)).getName());
		// A3 up to E4 is seven halfsteps and is named P5 even though the octave changes between
		// the notes.
		assertEquals("P5", intervals.getIntervalBetweenNotes(note(9, 3), note(4, 4)).getName());
		Note fifth = intervals.getIntervalByName("P5").getNextNote(note(9, 3));
		assertEquals("E4", fifth.getNoteName() + fifth.getOctave());
		// m7 above D3 is ten halfsteps: rank 2 + 10 = 12 wraps to rank 0 and carries one octave,
		// giving C4.
		Note flatSeventh = intervals.getIntervalByName("m7").getNextNote(note(2, 3));
		assertEquals(0, flatSeventh.getTwelveToneRank());
		assertEquals(4, flatSeventh.getOctave());
	}

	static List<Integer> ranks(BaseScale scale, boolean ascending) {
		List<Integer> ranks = new ArrayList<Integer>();
		// These scales report eight entries, the eighth repeating the tonic, as the expected rank
		// lists show.
		for (int i = 0; i < scale.getScaleLength(); i++) {
			Note n = ascending ? scale.getAscendingEntryInScale(i) : scale.getDescendingEntryInScale(i);
			ranks.add(n.getTwelveToneRank());
		}
		return ranks;
	}

	@Test
	public void scalesGiveTheirNotesUpAndDown() {
		MajorScale major = new MajorScale(note(0, 4));
		assertEquals(List.of(0, 2, 4, 5, 7, 9, 11, 0), ranks(major, true));
		assertEquals(List.of(0, 11, 9, 7, 5, 4, 2, 0), ranks(major, false));
		// Entry 7 going up from C4 is the octave, so its rank is back at 0 and its octave is 5.
		assertEquals(5, major.getAscendingEntryInScale(7).getOctave());
		NaturalMinorScale minor = new NaturalMinorScale(note(9, 3));
		assertEquals(List.of(9, 11, 0, 2, 4, 5, 7, 9), ranks(minor, true));
	}

	static List<String> intervalNames(ChordType type) {
		List<String> names = new ArrayList<String>();
		for (Interval interval : type.getIntervals()) {
			names.add(interval.getName());
		}
		return names;
	}

	@Test
	public void invertedChordTypesCloneResetAndInvertFurther() {
		ChordType type = MasterChordType.getInstance().getChordTypeByName("maj");
		// invert changes the shared type in place; the clone must carry the inverted intervals,
		// not root position.
		type.invert(1);
		assertEquals(intervalNames(type), intervalNames((ChordType) type.clone()));
		type.invert(2);
		// A triad inverted three times is root position an octave up: P1, M3, P5 become P8, M10,
		// P12.
		type.invert(3);
		assertEquals(3, type.getCurrentInversion());
		assertEquals(List.of("P8", "M10", "P12"), intervalNames((ChordType) type.clone()));
		// Puts the shared "maj" type back in root position so other uses of it see P1, M3, P5.
		type.resetInversion();
		assertEquals(0, type.getCurrentInversion());
		assertEquals(List.of("P1", "M3", "P5"), intervalNames((ChordType) type.clone()));
	}

	@Test
	public void notesAndChordsKeepTheirIdentityWhenCopied() {
		Note sharp = note(1, 4);
		Note flat = note(1, 4);
		// setNoteName(1, -1) respells rank 1 with a flat; the set still holds one note, so two
		// notes of the same pitch are equal whatever their spelling.
		flat.setNoteName(1, -1);
		assertEquals(1, new HashSet<Note>(List.of(sharp, flat)).size());
		// A negative seven-tone rank wraps around: -7 is one full cycle below 0, which names C.
		assertEquals("C", SevenTones.getInstance().getSevenToneNameByRank(-7));
		Chord chord = new Chord();
		// The second argument is the root, C4, which is also the first note of the list.
		chord.setNotes(List.of(note(0, 4), note(4, 4)), note(0, 4));
		// The clone keeps the note list in order.
		assertEquals(List.of("C4", "E4"), names(((Chord) chord.clone()).getNotes()));
	}
}
