package com.valsatec.sound.player;

import com.valsatec.sound.note.Note;
import com.valsatec.sound.preferences.MasterPreferences;
import com.valsatec.sound.preferences.SoundGeneratorPreferences;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.Instrument;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Patch;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;

/**
 * Plays chords on the MIDI synthesizer. Each chord is a one-track sequence; when it ends, every
 * listener gets its end-of-track meta event, which lets chains of chords go on.
 */
public class NotePlayer implements MetaEventListener
{
	private static final int END_OF_TRACK = 47;

	/**
	 * Ticks per quarter note; at the sequencer's 120 beats per minute one tick is a millisecond.
	 */
	private static final int RESOLUTION = 500;

	private static NotePlayer m_instance = new NotePlayer();

	private List<MetaEventListener> m_listeners = new CopyOnWriteArrayList<MetaEventListener>();

	/**
	 * Opened on the first chord played, not before.
	 */
	private Synthesizer m_synthesizer = null;
	private Sequencer m_sequencer = null;

	private NotePlayer()
	{
	}

	public static NotePlayer getInstance()
	{
		return m_instance;
	}

	/**
	 * Each listener gets one end-of-track event for every chord that plays to its end.
	 */
	public void addListener(MetaEventListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * @return the synthesizer's instruments, empty when there is no synthesizer; never null.
	 */
	public Instrument[] getAvailableInstruments()
	{
		try
		{
			return getSynthesizer().getAvailableInstruments();
		}
		catch (MidiUnavailableException e)
		{
			e.printStackTrace();
			return new Instrument[0];
		}
	}

	/**
	 * Sounds the notes together as one chord and returns at once. A chord still sounding is
	 * replaced. The instrument and the chord's length come from the sound generator preferences.
	 */
	public void playNotes(List<Note> notes) throws IOException, MidiUnavailableException, InvalidMidiDataException
	{
		SoundGeneratorPreferences prefs = MasterPreferences.getInstance().getTopPreferences().getSoundGeneratorPreferences();
		// A higher tempo gives a shorter chord: 3.25 seconds at the slowest, about a quarter at the fastest.
		long length = 3000 / prefs.getTempo().getTempo() + 250;

		Sequence sequence = new Sequence(Sequence.PPQ, RESOLUTION);
		Track track = sequence.createTrack();
		Instrument[] instruments = getAvailableInstruments();
		if (prefs.getInstrument() < instruments.length)
		{
			Patch patch = instruments[prefs.getInstrument()].getPatch();
			track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 0, patch.getBank() >> 7), 0));
			track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 32, patch.getBank() & 127), 0));
			track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, patch.getProgram(), 0), 0));
		}
		for (Note note : notes)
		{
			int key = getKey(note);
			track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, key, 100), 1));
			track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, key, 0), length));
		}

		Sequencer sequencer = getSequencer();
		sequencer.stop();
		sequencer.setSequence(sequence);
		sequencer.setTickPosition(0);
		sequencer.setTempoInBPM(120);
		sequencer.start();
	}

	/**
	 * @return the MIDI key number: A4 (440 Hz) is 69, C4 is 60.
	 */
	static int getKey(Note note)
	{
		return 12 * (note.getOctave() + 1) + note.getTwelveToneRank();
	}

	private synchronized Synthesizer getSynthesizer() throws MidiUnavailableException
	{
		if (m_synthesizer == null)
		{
			m_synthesizer = MidiSystem.getSynthesizer();
		}
		return m_synthesizer;
	}

	private Sequencer getSequencer() throws MidiUnavailableException
	{
		if (m_sequencer == null)
		{
			Synthesizer synthesizer = getSynthesizer();
			synthesizer.open();
			Sequencer sequencer = MidiSystem.getSequencer(false);
			sequencer.open();
			sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
			sequencer.addMetaEventListener(this);
			m_sequencer = sequencer;
		}
		return m_sequencer;
	}

	/**
	 * Hands the sequencer's end-of-track event on to every listener.
	 */
	public void meta(MetaMessage message)
	{
		if (message.getType() == END_OF_TRACK)
		{
			for (MetaEventListener listener : m_listeners)
			{
				listener.meta(message);
			}
		}
	}
}
