package com.valsatec.sound.note;

//contains the information needed to represent and work with a distinct musical note:
//octave, twelve tone rank, display name, accidentals and frequency

//The instances are created by the MasterNote factory
public class Note implements Cloneable {
	
	//external views of a note
	private int		m_octave;//represents the octave the note is in or starts
	private int		m_twelveToneRank;	
	private String	m_displayName;
	private int 	m_sevenToneDisplayRank = -1;
	private int 	m_accidentals; //aka sharps or flats, positive for sharps, negative for flats
	private Frequency m_frequency;
	private boolean m_nameExplicitlySet = false;
	
	/**
	 * This is read only when the name is generated, so it has to be set before setNoteName. Only
	 * three-character names are affected.
	 */
	boolean preserveNoteRelationship = false; //keeps double sharp/flat names instead of simplifying them
	
	
	//package access	
	Note(int octave, int twelveToneRank, Frequency frequency) {
		m_octave = octave;
		m_twelveToneRank = twelveToneRank;
		m_frequency = frequency;
		// Until setNoteName succeeds, the name is the sharp spelling of the tone.
		m_displayName = MasterNote.getInstance().getTwelveToneByRank(twelveToneRank).getTwelveToneName(true);
	}
	
	public String getNoteName() {
		return m_displayName;
	}
	
	//takes the rank in the seven tone plane and the sharp/flat count
	public void setNoteName(int sevenToneDisplayRank, int accidentals) {
		// Example: 9 becomes 2, and 7 becomes 0.
		if (sevenToneDisplayRank > 6) {
			//if greater than 6, start from the begining
			sevenToneDisplayRank = sevenToneDisplayRank % 7;
		}
		// A negative rank leaves the name, the accidentals and the explicit-name flag unchanged.
		if (sevenToneDisplayRank < 0) {
			//ignore illegal operation
			return;
		}
		m_sevenToneDisplayRank = sevenToneDisplayRank;
		m_accidentals = accidentals;
		generateDisplayName();
		//this flag is used to indicate that the Note name was changed
		m_nameExplicitlySet = true;
	}
	
	public boolean isNameExplicitlySet() {
		return m_nameExplicitlySet;
	}
	
	public int getSevenToneDisplayRank() {
		return m_sevenToneDisplayRank;
	}
	
	//This assumes that the seven tone rank is already mapped to a proper relationship.
	//i.e. the combination of the seven tone letter name and the accidentals is correct
	private void generateDisplayName() { 
		
		// Example: rank 3 with accidentals -2 builds "Fbb", which the standard naming turns into
		// "Eb".
		final StringBuffer tempBuffer = new StringBuffer();
		
		
		tempBuffer.append(SevenTones.getInstance().getSevenToneNameByRank(m_sevenToneDisplayRank));
		
		int accidentals = m_accidentals;
		boolean sharp = true;
		if (accidentals < 0) {
			sharp = false;
			accidentals = accidentals * -1;
		}
		for(int i = 0;i<accidentals;i++) {
			if (sharp) {
				tempBuffer.append("#");
			}
			else {
				tempBuffer.append("b");
			}
		}
		
		// The shown name may be simplified, while m_sevenToneDisplayRank and m_accidentals keep
		// the spelling as given.
		m_displayName = getStandardNoteName(tempBuffer.toString());
	}
	 
	//handles the standard case for how the note should be displayed or named
	private String getStandardNoteName(String basicName) {
		if (null == basicName) {
			return null;
		}
		basicName = basicName.trim();
		// An empty name or a bare letter is returned trimmed and unchanged.
		if (basicName.length() < 2) {
			return basicName;
		}
		String uppercaseName = basicName.toUpperCase();
		// Two-character names are simplified even when preserveNoteRelationship is set.
		if (basicName.length() == 2) {
			
			//single #/b names that fall on a natural tone are replaced by the natural name
			if (uppercaseName.equals("FB")) return "E";
			if (uppercaseName.equals("CB")) return "B";
			if (uppercaseName.equals("E#")) return "F";
			if (uppercaseName.equals("B#")) return "C";
			return basicName;
		}
		
		if (preserveNoteRelationship) {
			return basicName;
		}
		// The match is on the uppercased name, so flat signs show up as "B". Names with three or
		// more accidentals reach the end unchanged.
		if (uppercaseName.equals("A##")) return "B";
		if (uppercaseName.equals("B##")) return "C#";
		if (uppercaseName.equals("C##")) return "D";
		if (uppercaseName.equals("D##")) return "E";
		if (uppercaseName.equals("E##")) return "F#";
		if (uppercaseName.equals("F##")) return "G";
		if (uppercaseName.equals("G##")) return "A";
		
		// "BBB" here is B double flat, and "ABB" is A double flat.
		if (uppercaseName.equals("ABB")) return "G";
		if (uppercaseName.equals("BBB")) return "A";
		if (uppercaseName.equals("CBB")) return "Bb";
		if (uppercaseName.equals("DBB")) return "C";
		if (uppercaseName.equals("EBB")) return "D";
		if (uppercaseName.equals("FBB")) return "Eb";
		if (uppercaseName.equals("GBB")) return "F";
		
		return basicName;
		
	}
	
	public int getOctave() {
		return m_octave;
	}
	
	public int getTwelveToneRank() {
		return m_twelveToneRank;
	}
	
	public double getFrequency() {
		// The frequency is worked out on every call from the base frequency and the octave.
		return m_frequency.getFrequencyFromOctave(m_octave);
	}
	
	public boolean equals(Object checkNote) {
		  if (!(checkNote instanceof Note)) return false;
		  // Only the exact double frequency is compared, so differently spelled names for the same
		  // pitch and octave are equal.
		  if (((Note)checkNote).getFrequency() == getFrequency()) return true;
		
		  return false;
	}
	
	public int hashCode() {
		// Built from the frequency alone, as equals is, so differently spelled equal notes match.
		return Double.hashCode(getFrequency());
	}
	
	public Object clone() {
			
		Note clonedNote = new Note(m_octave,m_twelveToneRank,(Frequency)m_frequency.clone());
		// -1 means setNoteName never succeeded. preserveNoteRelationship is copied first, so the
		// name is regenerated under the same rules.
		clonedNote.preserveNoteRelationship = preserveNoteRelationship;
		if (m_sevenToneDisplayRank != -1) {
			//carries over an explicitly set name
			clonedNote.setNoteName(m_sevenToneDisplayRank, m_accidentals);
		}
		return clonedNote;
		
	}
	
	public String toString() {
		final StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append("Note ");
		tempBuffer.append(m_displayName);
		tempBuffer.append(" octave ");
		tempBuffer.append(m_octave);
		tempBuffer.append(" m_frequency ");
		tempBuffer.append(getFrequency());
		tempBuffer.append(" sevenToneDisplayRank ");
		tempBuffer.append(m_sevenToneDisplayRank);
		tempBuffer.append(" accidentals ");
		tempBuffer.append(m_accidentals);
		tempBuffer.append(" twelveTone rank ");
		tempBuffer.append(m_twelveToneRank);
		
		
		return tempBuffer.toString();
	}

}
