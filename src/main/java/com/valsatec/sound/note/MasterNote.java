package com.valsatec.sound.note;

// This is a singleton, Factory.  It's main responsibilty is to 
// hand out the twelve tones and the notes built from them.
public class MasterNote {
	
	//singleton
	private static MasterNote m_instance = new MasterNote();
	
	//the twelve tones of the chromatic scale, indexed by rank
	private TwelveTone[] m_twelveTones;
	
	private MasterNote() {
		populateTwelveTones();
	}
	
	public static MasterNote getInstance() {
		return m_instance;
	}
	
	
	private void populateTwelveTones() {
		m_twelveTones = new TwelveTone[12];
		
		for (int i = 0; i<m_twelveTones.length; i++ ) {
			m_twelveTones[i] = new TwelveTone(i);
		}
		
	}
	
	public TwelveTone getTwelveToneByRank(int rank) {
		// Each call returns a new copy from the table. A rank outside 0..11 throws
		// ArrayIndexOutOfBoundsException.
		return (TwelveTone) m_twelveTones[rank].clone();
	}

	
	
	public Note getHigherNote(Note note, int halfStepDistance) {
		if (null == note || halfStepDistance < 0) {
			return null;
		}
 		// The octave goes up once for every wrap past rank 11. Example: rank 9 in octave 4, up 5,
 		// gives rank 2 in octave 4 + 14/12 = 5.
 		return getHigherTwelveTone(note.getTwelveToneRank(),halfStepDistance).createNote(note.getOctave() + (note.getTwelveToneRank() + halfStepDistance) / 12);
	}
	
	public TwelveTone getHigherTwelveTone(int startingRank, int halfStepDistance) {
		
		if (startingRank > 11 || startingRank < 0 || halfStepDistance < 0) {
			return null;
		}
		
		
		// Example: 11 + 3 = 14, and 14 % 12 = 2.
		int newRank = (startingRank + halfStepDistance) % 12;
		return (TwelveTone) m_twelveTones[newRank].clone();
	}
	
	public Note getLowerNote(Note note, int halfStepDistance) {
		
		if (null == note || halfStepDistance < 0) {
			return null;
		}
		
		TwelveTone lowerTone = getLowerTwelveTone(m_twelveTones[note.getTwelveToneRank()],halfStepDistance);
		
		int lowerOctave = note.getOctave();
		int checkOctave = halfStepDistance/12;
		
		//the remaining half steps (beyond whole octaves) that go below rank 0
		//wrap into the next lower octave, so one more octave has to be decremented
		if ((halfStepDistance % 12) > 0) {
			
			// Example: D (rank 2) down 14 gives 14/12 = 1 and 2 - 2 = 0, so one octave lower on C.
			// Down 15 gives 2 - 3 < 0, so two octaves lower on B.
			if ((note.getTwelveToneRank() - (halfStepDistance % 12)) < 0) {
				checkOctave++;
			}
		}	
		lowerOctave -= checkOctave;
		// A result below octave 0 is reported as null, not as a note.
		if (lowerOctave < 0) {
			return null;
		}
		return lowerTone.createNote(lowerOctave);
	}
	
	public TwelveTone getLowerTwelveTone(TwelveTone startingTone, int halfStepDistance) {
		
		if (null == startingTone || halfStepDistance < 0) {
			return null;
		}
		
		// Only the distance within the octave matters here. Example: rank 1 down 3 gives -2, which
		// wraps to 10.
		int newRank = startingTone.getTwelveToneRank() - (halfStepDistance % 12);
		
		if (newRank < 0 ) {
			newRank = 12 + newRank;
		}
		return (TwelveTone) m_twelveTones[newRank].clone();
	}
	
}
