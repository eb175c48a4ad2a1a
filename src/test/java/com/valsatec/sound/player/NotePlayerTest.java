/*
 * Plays a C major triad through NotePlayer and counts end-of-track events with a listener, and
 * checks the MIDI key number computed from a note. The tempo is first set to VERY_FAST in
 * MasterPreferences so the sequence ends quickly.
 */
package com.valsatec.sound.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valsatec.sound.note.MasterNote;
import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.preferences.dialog.soundGenerator.SoundGeneratorPreferencesPanel.Tempo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;

import org.junit.Test;

/**
 * Playback on the synthesizer, through the stand-in sound device.
 */
public class NotePlayerTest {

	private static Note note(int rank, int octave) {
		return MasterNote.getInstance().getTwelveToneByRank(rank).createNote(octave);
	}

	@Test
	public void aChordPlaysAndEachListenerHearsItsEnd() throws Exception {
		MasterPreferences.getInstance().getTopPreferences().getSoundGeneratorPreferences().setTempo(Tempo.VERY_FAST);
		final AtomicInteger ends = new AtomicInteger();
		NotePlayer.getInstance().addListener(new MetaEventListener() {
			public void meta(MetaMessage message) {
				// 47 is the MIDI end-of-track meta type; any other meta message fails the
				// assertion.
				assertEquals(47, message.getType());
				ends.incrementAndGet();
			}
		});
		assertTrue(NotePlayer.getInstance().getAvailableInstruments().length > 0);
		NotePlayer.getInstance().playNotes(List.of(note(0, 4), note(4, 4), note(7, 4)));
		// Polls for up to five seconds, then waits half a second more, so a second end event would
		// be counted.
		for (int i = 0; i < 50 && ends.get() == 0; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		assertEquals(1, ends.get());
	}

	@Test
	public void keysFollowOctaveAndRank() {
		// The key is 12 times (octave + 1) plus the rank: A4 gives 12 * 5 + 9 = 69, and E2 gives
		// 12 * 3 + 4 = 40.
		assertEquals(69, NotePlayer.getKey(note(9, 4)));
		assertEquals(60, NotePlayer.getKey(note(0, 4)));
		assertEquals(40, NotePlayer.getKey(note(4, 2)));
	}
}
